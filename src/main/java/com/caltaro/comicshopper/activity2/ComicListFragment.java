/*
 * Shows the active comic list as a multi-choice ListView and writes the user's check marks back as
 * comic purchases. Rows come from a LoaderManager loader whose id is the list's day.
 * onActivityCreated builds the footer and an empty placeholder adapter, then forces a fresh load.
 * onLoadFinished installs a ComicListAdapter over the result and records which bids were already
 * selected. persistSelections runs from onPause and after backing-data changes; it compares the
 * current selections with that record, inserts or deletes purchases, and then notifies the
 * backing-data observable. Events that arrive while the fragment is detached, hidden or on a
 * thread without a looper only set needsRefresh, which a delayed check in onResume acts on.
 */
package com.caltaro.comicshopper.activity2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.backup.BackupUtil;
import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedListener;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.business.ComicPurchaseChangedListener;
import com.caltaro.comicshopper.business.ComicPurchaseChangedObservable;
import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.business.SomeCheckboxChangedListener;
import com.caltaro.comicshopper.business.SomeCheckedChangedObservable;
import com.caltaro.comicshopper.data.ComicDataRepository;
import com.caltaro.comicshopper.model.Detail;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.FragmentListviewBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class ComicListFragment extends Hilt_ComicListFragment implements
		LoaderManager.LoaderCallbacks<List<SelectComicModel>>, ComicPurchaseChangedListener, View.OnClickListener,
		SomeCheckboxChangedListener, BackingDataChangedListener {

	public static final int SHOP_LIST = 2;
	/**
	 * List type passed to every ComicListAdapter built here and returned by getListType.
	 */
	public static final int PICK_LIST = 1;
	/**
	 * Bundle key for the ListView's saved state; it is written in onSaveInstanceState and read
	 * back in initViews.
	 */
	private static final String LIST_STATE = "listState";

	@Inject
	public ActiveComicList activeComicList;
	@Inject
	public ComicPurchaseChangedObservable comicPurchaseChangedObservable;
	@Inject
	ComicDataRepository comicDataRepository;
	@Inject
	BackingDataChangedObservable backingDataChangedObservable;
	@Inject
	SomeCheckedChangedObservable someCheckedChangedObservable;
	@Inject
	SessionData sessionData;

	/**
	 * Holds the rows last delivered by the loader and stays null until the first load.
	 * onComicPurchaseChanged and onSomeCheckedChanged edit it in place, and persistSelections
	 * reads it.
	 */
	List<SelectComicModel> comics;

	protected TextView footerView;
	protected ComicListAdapter comicListAdapter;
	TextView emptyView;
	ListView listView;

	LayoutInflater layoutInflater;

	/**
	 * Ensures the footer is added to the ListView only once; after that it is only shown or hidden
	 * through its visibility.
	 */
	boolean footerViewAdded = false;
	/**
	 * Set when a change arrives at a moment the list cannot be reloaded; refreshLoader clears it.
	 */
	boolean needsRefresh = false;
	/**
	 * Saved ListView position, captured in onSaveInstanceState and onPause. It is applied in
	 * onViewCreated and again after a load, then cleared in onLoadFinished so later loads keep the
	 * current scroll.
	 */
	Parcelable mListState = null;
	/**
	 * Records the bids that were selected at the last load or persist, and is null before the
	 * first load. persistSelections diffs the current selections against it.
	 */
	List<Long> alreadySelectedBid;

	/**
	 * Gives the ListView an adapter before any data arrives; onLoaderReset falls back to it.
	 */
	private ComicListAdapter emptySelectComicAdapter;

	final String TAG = getClass().getSimpleName();

	private FragmentListviewBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Timber.v("onCreate(" + savedInstanceState + ")");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Timber.v("onCreateView(" + savedInstanceState + ")");
		binding = FragmentListviewBinding.inflate(inflater, container, false);

		View root = binding.getRoot();
		listView = binding.list;

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Timber.v("onViewCreated(" + view + ", " + savedInstanceState + ")");
		super.onViewCreated(view, savedInstanceState);
		if (mListState != null) {
			Timber.d("trying to restore listview state..");
			listView.onRestoreInstanceState(mListState);
		}
	}

	protected void setEmptyText(CharSequence text) {
		emptyView = binding.empty;
		if (emptyView != null) {
			emptyView.setText(text);
		}
	}

	int getLayoutRes() {
		return R.layout.fragment_listview;
	}

	/**
	 * Needs listView from onCreateView, so it is called from onActivityCreated. The footer must
	 * exist before onLoadFinished can attach it.
	 */
	protected void initViews(@Nullable Bundle savedInstanceState) {
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		footerView = new TextView(getActivity());
		footerView.setPadding(20, 10, 20, 10);
		footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.tab_unselected_pressed_comicshopper);
		footerView.setContentDescription("");
		// The footer only shows a hint, so it is hidden from accessibility services.
		ViewCompat.setImportantForAccessibility(footerView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		if (savedInstanceState != null) {
			mListState = savedInstanceState.getParcelable(LIST_STATE);
		}
	}

	private void setupLoader() {
		Timber.v("setupLoader()");
		// getLoader returns null when no loader is registered under today's id; in that case
		// nothing is done here.
		StatefulLoader loader = (StatefulLoader) getLoaderManager().getLoader(getListId());

		if (loader != null) {
			initStatefulLoader();
			switch (loader.getState()) {
			case Loading: {
				updateUiLoading();
				break;
			}
			default:
				break;
			}
		}
	}

	// one loader per list day
	protected int getListId() {
		ComicShopperApp application = (ComicShopperApp) getActivity().getApplication();

		// Treats the active list date as milliseconds and divides by 86,400,000 ms per day, so
		// every time within one day maps to the same id. For example, 1,728,000,000 gives 20.
		return (int) (activeComicList.getActiveListDate() / (1000l * 60 * 60 * 24));
	}


    private void initStatefulLoader() {
		Timber.v("initStatefulLoader()");
		// initLoader reuses a loader already registered under this id; otherwise it calls
		// onCreateLoader with the fragment arguments.
		getLoaderManager().initLoader(getListId(), getArguments(), this);
	}

	private void updateUiLoading() {
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		Timber.v("onActivityCreated(" + savedInstanceState + ")");
		super.onActivityCreated(savedInstanceState);
		initViews(savedInstanceState);

		listView.setOnScrollListener(new PicassoSampleScrollListener(getActivity()));

		setHasOptionsMenu(true);

		layoutInflater = getActivity().getLayoutInflater();

		// Installs the placeholder adapter first so the list has an adapter until the first load
		// finishes.
		emptySelectComicAdapter = new ComicListAdapter(this, layoutInflater, new ArrayList<>(), false,
				PICK_LIST);
		listView.setAdapter(emptySelectComicAdapter);

		// setupLoader reconnects any existing loader, then loadNow discards it and starts over, so
		// every activity creation triggers a fresh load.
		setupLoader();
		loadNow();
		ComicShopperApp comicShopper = (ComicShopperApp) getActivity().getApplication();
	}


	private void loadNow() {
		// Does nothing once the fragment has no activity, because the loader manager and list id
		// both need it.
		if (getActivity() == null) {
			return;
		}
		updateUiLoading();
		// Destroying before initLoader forces a new loader, so a cached result under the same id
		// is not handed back.
		getLoaderManager().destroyLoader(getListId());
		initStatefulLoader();
	}

	@Override
	public void onStart() {
		super.onStart();
		Timber.v("onStart()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Timber.v("onResume(), args = " + getArguments() + ", needsRefresh == " + needsRefresh);

		// The Handler runs on the calling thread's looper. After 1200 ms it reloads only if a
		// change was deferred while the fragment was away.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (needsRefresh) {
					refreshLoader();
				}
			}
		}, 1200l);

		// Listeners are added on every resume but removed only in onDetach.
		this.backingDataChangedObservable.addBackingDataChangedListener(this);
		comicPurchaseChangedObservable.addOnComicPurchaseChangedListener(this);
		someCheckedChangedObservable.addSomeCheckboxChangedListener(this);

		TrackingUtil.recordPageView();
		recordEvent();
	}

	protected void recordEvent() {
		Bundle args = getArguments();
		Map<String, String> parameters = null;
		// The publisher parameter is sent only when a NAME argument exists; otherwise the event is
		// recorded with null parameters.
		if (args != null && args.containsKey("NAME")) {
			parameters = new HashMap<>();
			parameters.put("publisher", args.getString("NAME"));
		}
		TrackingUtil.recordEvent("ComicListFragment", parameters);
	}

	@Override
	public void onClick(View view) {
		Timber.d("onClick(" + view + " [tag == " + view.getTag() + "])");
		// The row's tag holds its position, model and cover view for the click.
		ViewHolder2 tag = (ViewHolder2) view.getTag();
		// Only rows of view type TYPE_ITEM hold a comic that can open details.
		if (comicListAdapter.getItemViewType(tag.position) == ComicListAdapter.TYPE_ITEM) {
			SelectComicModel model = tag.comicModel;
			Timber.d("model == " + model.toString());
			if (model.hasDetails) {
					FragmentActivity activity = getActivity();
					Intent intent = new Intent(activity, ComicDetailActivity.class);
					intent.putExtra("comicModel", model);
					// With a cover bitmap the detail screen opens with a scale-up transition from
					// the thumbnail; with no drawable it opens with no options.
					BitmapDrawable drawable = (BitmapDrawable) tag.cover.getDrawable();
					ActivityCompat.startActivity(activity, intent,
							drawable == null ? null
									: ActivityOptionsCompat
									.makeThumbnailScaleUpAnimation(tag.cover, drawable.getBitmap(), 0, 0)
									.toBundle());
			}
		}
	}

	@NonNull
	@Override
	public Loader<List<SelectComicModel>> onCreateLoader(int id, Bundle args) {
		Timber.v("onCreateLoader(" + id + ", " + args + ")");
		return new ComicListLoader(this, args);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<List<SelectComicModel>> loader, List<SelectComicModel> comics) {
		Timber.v("onLoadFinished(" + loader.getId() + ", " + (comics == null ? "[null]" : comics.size())
				+ " comics)");

		// A null result keeps the previous rows and adapter and only hides the footer.
		if (comics != null) {
			this.comics = comics;
            // Records the selections as loaded, so the next persist writes only what the user
            // changed.
            recordAlreadySelected(comics);
			final FragmentActivity activity = getActivity();
			boolean activeListAPreview = activeComicList.isActiveListAPreview();
			if (comics.size() > 0) {
				if (!footerViewAdded) {
					// The footer is added as not selectable, so tapping it does nothing.
					listView.addFooterView(footerView, null, false);
					footerViewAdded = true;
				}
				footerView.setVisibility(View.VISIBLE);
				if (activeListAPreview) {
					footerView.setText(R.string.select_comics_footer_preview2);
				} else {
					footerView.setText(R.string.select_comics_footer2);
				}
			} else {
				if (footerViewAdded) {
					footerView.setVisibility(View.GONE);
				}
			}
			Bundle args = getArguments();
			// The release-date separator stays on unless the arguments explicitly turn it off.
			final boolean useReleaseDateSeparator = (args != null) ? args.getBoolean(
					"useReleaseDateSeparator", true) : true;
			// Each load builds a new adapter over the delivered list instead of updating the old
			// one.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					comicListAdapter = new ComicListAdapter(ComicListFragment.this,
							layoutInflater, comics, useReleaseDateSeparator, PICK_LIST);
					listView.setAdapter(comicListAdapter);
				}
			});
		} else {
			if (footerViewAdded) {
				footerView.setVisibility(View.GONE);
			}
		}
		// Restores the scroll position once after data is present, then clears it. A failed
		// restore is logged rather than thrown.
		try {
			if (mListState != null) {
				listView.onRestoreInstanceState(mListState);
				mListState = null;
			}
		} catch(IllegalStateException e) {
			Timber.e(e.toString());
		}
	}

	/**
	 * Always builds a fresh list, empty when comics is null. For example, rows with bids 5
	 * (selected), 7 (not selected) and 9 (selected) give [5, 9].
	 */
	void recordAlreadySelected(List<SelectComicModel> comics) {
		this.alreadySelectedBid = new CopyOnWriteArrayList<>();
		if (comics != null) {
			for (SelectComicModel aComic : comics) {
				if (aComic.selected) {
					alreadySelectedBid.add(aComic.bid);
					Timber.d("alreadySelected: " + aComic.getTitleAndIssueAndVariant());
				}
			}
		}
	}

	protected int getListType() {
		return PICK_LIST;
	}

	@Override
	public void onLoaderReset(@NonNull Loader<List<SelectComicModel>> loader) {
		Timber.v("onLoaderReset(" + loader.getId() + ")");
		// Only the field changes; the ListView keeps whatever adapter it currently shows.
		comicListAdapter = emptySelectComicAdapter;
	}

	/**
	 * onBackingDataChanged could be called from a non-UI thread, and potentially
	 * before this fragment has been added. If so remember and deal with this
	 * later
	 */
	@Override
	public void onBackingDataChanged(String reason) {
		Timber.v("onBackingDataChanged(" + reason + "), isAdded == " + isAdded());
		// A null looper means the calling thread has none, so the refresh is deferred through
		// needsRefresh.
		if (!isAdded() || Looper.myLooper() == null) {
			needsRefresh = true;
			return;
		}
		final FragmentActivity activity = getActivity();
		final ComicShopperApp application = (ComicShopperApp) activity.getApplication();
		// Persisting before the reload writes the current check marks to storage before the loader
		// replaces comics.
		activity.runOnUiThread(() -> {
			persistSelections(application, "onBackingDataChanged(" + reason + ")");
			refreshLoader();
		});
	}

	@Override
	public void onComicPurchaseChanged(List<Long> changedComicsBid) {
		Timber.v("onComicPurchaseChanged(" + changedComicsBid + "), isVisible == " + isVisible());
		// Removes only the first row matching each changed bid. The break right after remove stops
		// the for-each iterator from moving on over the modified list.
		if (comics != null && !changedComicsBid.isEmpty()) {
			for (Long aBid : changedComicsBid) {
				for (SelectComicModel aComic : comics) {
					if (aBid.equals(aComic.bid)) {
						comics.remove(aComic);
						// Out of the baseline too, so the next persist does not delete its purchase.
						alreadySelectedBid.remove(aBid);
						break;
					}
				}
			}
		}
		// A hidden fragment or a thread without a looper defers the reload to the next resume
		// check.
		if (!isVisible() || Looper.myLooper() == null) {
			needsRefresh = true;
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshLoader();
			}
		});
	}

	void refreshLoader() {
		Timber.v("refreshLoader()");
		try {
			loadNow();
		} catch(IllegalStateException e) {
			Timber.e(e.toString());
		}
		// Cleared even when loadNow threw, so a failed reload is not retried by the delayed check.
		needsRefresh = false;

	}

	@Override
	public void onSomeCheckedChanged(Long bid, Boolean isChecked, Boolean isShoppingList) {
		Timber.i("onSomeCheckedChanged(" + bid + ", " + isChecked + ", " +
				isShoppingList + ")");
		// Changes made on a shopping list are skipped here.
		if (comics == null || isShoppingList) {
			return;
		}
		for (SelectComicModel modified : comics) {
			// Only a row whose state actually differs is updated, so repeated events for the same
			// state do not redraw the list.
			if (bid.equals(modified.bid) && modified.selected != isChecked) {
				Timber.i("updating state of " + modified + " to " +
						isChecked);
				modified.selected = isChecked;
				comicListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Also kept in the field, so the position survives while the view is recreated without a
		// new instance.
		mListState = listView.onSaveInstanceState();
		outState.putParcelable(LIST_STATE, mListState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		Bundle args = getArguments();
		String msg = "onPause()" + (args == null ? "" : " " + args);
		Timber.v(msg);
		ComicShopperApp application = (ComicShopperApp) getActivity().getApplication();
		try {
			// Selections are saved on every pause. Any failure is logged so the pause still
			// completes.
			persistSelections(application, msg);
		} catch (Exception e) {
			Timber.e(e.toString());
		}
		// Captures the scroll position for onViewCreated or the next onLoadFinished to restore.
		mListState = listView.onSaveInstanceState();
		super.onPause();
	}

	@Override
	public void onStop() {
		Timber.v("onStop()");
		super.onStop();
	}

	protected void persistSelections(ComicShopperApp application, String msg) {
		Timber.v("persistSelections(" + msg + ")");
		// allSelectedBid and selectedComic are filled together, so an index in one matches the same
		// index in the other.
		List<Long> allSelectedBid = new ArrayList<>();
		List<SelectComicModel> selectedComic = new ArrayList<>();
		DetailsDataMap detailsDataMap = sessionData.getDetailsDataMap();

		if (comics != null) {
			for (SelectComicModel aComic : comics) {
				if (aComic.selected) {
                    allSelectedBid.add(aComic.bid);
					// Details held in the session are copied onto the comic before it can be
					// inserted as a purchase.
					if (detailsDataMap != null) {
                        Detail detail = detailsDataMap.detailsData.get(aComic.bid);
						if (detail != null) {
                            detail.copyToComic(aComic);
						}
					}
					selectedComic.add(aComic);
				}
			}
			Timber.v(
					"persistSelections() added " + allSelectedBid.size() + " selected");
		}
		Timber.v("persistSelections() alreadySelectedbid == %s", (alreadySelectedBid == null) ?
				"0" : alreadySelectedBid.size());
		boolean hadChange = false;
		// Nothing is written when nothing is selected and no baseline exists. For example,
		// baseline [5, 9] with selections [9, 12] deletes 5 and inserts 12.
		if (allSelectedBid.size() > 0 || alreadySelectedBid != null) {
			if (alreadySelectedBid != null) {
				for (Long aSelectedBid : alreadySelectedBid) {
					if (!allSelectedBid.contains(aSelectedBid)) {
						Timber.i("deleteComicPurchase(" + aSelectedBid + ")");
						comicDataRepository.deleteComicPurchase(aSelectedBid);
						hadChange = true;
					}
				}
				for (int i = 0; i < allSelectedBid.size(); i++) {
                    Long bid = allSelectedBid.get(i);
					if (!alreadySelectedBid.contains(bid)) {
						Timber.i("insertComicPurchase(" + bid + ")");
						comicDataRepository.insertComicPurchase(selectedComic.get(i));
						hadChange = true;
					}
				}
			} else {
				// With no baseline, every current selection is inserted.
				for (int i = 0; i < allSelectedBid.size(); i++) {
					Timber.i("insertComicPurchase(" + allSelectedBid.get(i) + ")");
					comicDataRepository.insertComicPurchase(selectedComic.get(i));
					hadChange = true;
				}
			}
		}
		// The baseline is refreshed before notifying, so a later persist with unchanged selections
		// finds no difference and sends no further event.
		recordAlreadySelected(comics);
		if (hadChange) {
			Timber.v("persistSelections() hadChange");
			// A backup is requested and other listeners are told only when at least one purchase
			// was inserted or deleted.
			backupDataChanged(application);
			backingDataChangedObservable.backingDataChanged("persistSelections(" + msg +
					") hadChange");
		}
	}

	protected void backupDataChanged(ComicShopperApp application) {
		BackupUtil.dataChanged(application);
	}

	@Override
	public void onDetach() {
		// Undoes the registrations made in onResume.
		this.someCheckedChangedObservable.removeSomeCheckboxChangedListener(this);
		this.backingDataChangedObservable.removeBackingDataChangedListener(this);
		comicPurchaseChangedObservable.removeOnComicPurchaseChangedListener(this);
		super.onDetach();
	}

	/**
	 * Pauses Picasso requests tagged with the activity while the list flings, and resumes them
	 * when it is idle or being dragged.
	 */
	private class PicassoSampleScrollListener implements AbsListView.OnScrollListener {
		private final Activity activity;

		public PicassoSampleScrollListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			final Picasso picasso = Picasso.get();
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				picasso.resumeTag(activity);
			} else {
				picasso.pauseTag(activity);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
		}
	}
}
