/*
 * Shows one shopping list of comics and lets the user record, delete or move the comics marked for
 * purchase. onLoadFinished stores the loaded list in shoppingList, snapshots which bids are
 * purchase-selected, rebuilds the adapter and refreshes the menu and share intent. Check changes
 * recompute the totals shown in the toolbar subtitle and list footer, and they start or refresh
 * the contextual action mode. The buttons in that mode launch background tasks that read
 * shoppingList through a weak reference, write through the content resolver or repository, then
 * finish the mode and notify purchase-change observers. Moving runs a destination lookup task,
 * then a pick dialog or a name dialog, then MoveCheckedItemsTask.
 */
package com.caltaro.comicshopper.activity2;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity3.AddComicDialogFragment;
import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper.business.BackingDataChangedListener;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.provider.ComicShopperContract;
import com.caltaro.comicshopper.util.AppUtil;
import com.caltaro.comicshopper.util.PreferencesUtil;
import com.caltaro.comicshopper.util.PurchaseUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.ShoppingListBinding;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Strings;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Acts as the loader callback for the list contents and as the backing-data listener. Names such
 * as listView, emptyView, footerView, comicListAdapter and mListState are not declared here, so
 * they come from ComicListFragment.
 */
public class ShoppingListFragment extends ComicListFragment
        implements LoaderManager.LoaderCallbacks<List<SelectComicModel>>, BackingDataChangedListener,
        View.OnClickListener {
    /**
     * Argument key for the list's database id. An id of 0 is treated as the main list by onPause
     * and by the destination lookup, and removeCurrentList does nothing for ids of 0 or less.
     */
    static final String SHOPPING_LIST_DB_ID = "shoppingListId";
    private static final String SHOPPING_LIST_TITLE = "shoppingListTitle";
    /**
     * Argument key for the preview flag; when the key is absent the fragment is not a preview.
     */
    static final String SHOPPING_LIST_PREVIEW = "previewShoppingList";
    /**
     * Negative id that getListId reports to the base class for this kind of list.
     */
    private static final int SHOPPING_LIST_ID = -2;
    /**
     * Read from the arguments in onCreate; it stays 0, the main list, when no id was passed.
     */
    private long shoppingListId = 0;
    /**
     * Taken from the binding in onCreateView, handed to the activity in onActivityCreated and
     * resumed in onResume.
     */
    public AdView adView;

    private boolean isPreview;
    private Menu menu;
    private ActionMode shoppingListActionMode;
    /**
     * Totals from the last calculation. The tasks' onPreExecute toasts and onActionItemClicked
     * read purchaseSelected from here, so it must be computed before a button is pressed, which
     * onPrepareActionMode does.
     */
    private CostAndSelectionTotals shoppingCostTotals;
    /**
     * Bids that were purchase-selected when the list was last loaded; updatePurchasedSelected
     * compares the current selection against this baseline.
     */
    private CopyOnWriteArrayList<Long> alreadyPurchaseSelectedBid;
    private ShareActionProvider shareActionProvider;
    /**
     * Formatted price text shown as the toolbar subtitle and, when something is selected, in the
     * footer.
     */
    private String totalPriceToPurchase;
    private ShoppingListBinding binding;
    /**
     * The most recently loaded list. The background tasks read it off the main thread and clear
     * the selection flags on its items.
     */
    private List<SelectComicModel> shoppingList;

    /**
     * Records a tracking event carrying the number of comics in the list whenever a share target
     * is picked.
     */
    private final ShareActionProvider.OnShareTargetSelectedListener onShareTargetSelectedListener = new ShareActionProvider.OnShareTargetSelectedListener() {
        @Override
        public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
            HashMap<String, String> params = new HashMap<>();
            params.put("shared", Integer.toString(shoppingList.size()));
            TrackingUtil.recordEvent("ShoppingListShared", params);
            return false;
        }
    };
    /**
     * Starts the contextual action mode, passing the clicked menu item id so
     * ShoppingListActionMode shows only the button that matches it. The mode is kept in
     * shoppingListActionMode so calculateTotalPriceToPurchase can invalidate or finish it later.
     */
    private MenuItem.OnMenuItemClickListener startActionModeClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Timber.d("startActionModeClickListener(" + item.getItemId() + ")");
            FragmentActivity activity = getActivity();
            // With no activity there is nothing to attach a mode to, so the field is set to null.
            shoppingListActionMode = (null != activity) ?
                    ((AppCompatActivity) activity).startSupportActionMode(new ShoppingListActionMode(item.getItemId())) : null;
            return true;
        }
    };
    
    private MenuItem.OnMenuItemClickListener menuItemClickListener = item -> {
      // Only REMOVE_LIST_ITEM_ID is handled here; other ids return false so the normal menu handling goes
      // on.
      if (BaseActivity.REMOVE_LIST_ITEM_ID == item.getItemId()) {
        // only do this if there is a shop list to remove
        if (0 >= shoppingListId) {
          // The main list (id 0) or any id of 0 or less is never deleted; the click is still
          // reported as handled.
          return true;
        }
        return removeCurrentList();
      }
      return false;
    };

    /**
     * In preview the button is hidden and its listener cleared, so an invisible button cannot open
     * the add dialog. INVISIBLE keeps its layout space, unlike GONE.
     */
    private void setupFAB(boolean show) {
        FloatingActionButton fab = binding.fab;
        if (show) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(view -> fabClicked());
        } else {
            fab.setVisibility(View.INVISIBLE);
            fab.setOnClickListener(null);
        }
    }

    /**
     * Deletes the row for shoppingListId through its content URI, for example CONTENT_URI/7 for
     * list 7. Only when at least one row was deleted does the host switch back to the main list;
     * the cast assumes the host is MainActivity. Every path returns true so the menu click counts
     * as handled.
     */
    private boolean removeCurrentList() {
      FragmentActivity activity = getActivity();
      if (null == activity) {
        return true;
      }

      Uri shoppingListUri = ContentUris.withAppendedId(ComicShopperContract.ShoppingLists.CONTENT_URI, shoppingListId);
      ContentResolver contentResolver = activity.getContentResolver();
      if (0 < contentResolver.delete(shoppingListUri, null, null)) {
        // update main list saved state
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.setToMainShoppingList();
      }
      return true;
    }

    /**
     * Create a new instance of ShoppingListFragment for the given shopping list.
     */
    public static ShoppingListFragment newInstance(long shoppingListId, String shoppingListTitle, Boolean isPreview) {
        // A null isPreview leaves the key out of the bundle, which onCreate and onActivityCreated
        // both read as false.
        ShoppingListFragment fragment = new ShoppingListFragment();

        // arguments are stored in a Bundle that we create
        Bundle args = new Bundle();
        args.putLong(SHOPPING_LIST_DB_ID, shoppingListId);
        args.putString(SHOPPING_LIST_TITLE, shoppingListTitle);
        // putBoolean takes a primitive, so the boxed value is stored only when present.
        if (isPreview != null) {
            args.putBoolean(SHOPPING_LIST_PREVIEW, isPreview);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When creating, retrieve the shopping list id and preview flag from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null == bundle) {
            // With no arguments, the empty bundle makes getLong return its default 0, so the
            // fragment shows the main list.
            bundle = Bundle.EMPTY;
        }
        shoppingListId = bundle.getLong(SHOPPING_LIST_DB_ID, 0);
        // Both a missing key and a stored false give false.
        isPreview = bundle.containsKey(SHOPPING_LIST_PREVIEW) && bundle.getBoolean(SHOPPING_LIST_PREVIEW, false);
        Timber.d("onCreate(" + savedInstanceState + "), id == " + shoppingListId + " isPreview == " + isPreview);
    }

    /**
     * Inflates the shopping list layout through its view binding.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.v("onCreateView(" + savedInstanceState + ")");
        // The binding is kept because setEmptyView, setupFAB and the toolbar setup all read its
        // fields, so those steps must run after this.
        binding = ShoppingListBinding.inflate(inflater, container, false);
        RelativeLayout rootView = binding.getRoot();
        listView = binding.list;
        adView = binding.bottomAdContainer.adView;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Hides the empty view until a load result arrives, then sets up the list transition, the
        // add button, the toolbar and the ad view. getArguments is dereferenced directly, so the
        // fragment must be created with arguments, as newInstance does.
        super.onActivityCreated(savedInstanceState);

        setEmptyView(false);

        isPreview = getArguments().containsKey(SHOPPING_LIST_PREVIEW) 
                    && getArguments().getBoolean(SHOPPING_LIST_PREVIEW, false);
        enableTransitionOnListView();
        setupFAB(!isPreview);

        // Assumes the host is a BaseActivity; the toolbar becomes its support action bar, with the
        // menu icon as the home indicator.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSupportActionBar(binding.toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setTitle(getArguments().getString(SHOPPING_LIST_TITLE));
        // The subtitle stays empty until calculateTotalPriceToPurchase fills in the price text.
        actionBar.setSubtitle("");

        activity.setAdView(adView, null);
    }

    /**
     * The CHANGING transition type animates layout changes inside the list, such as rows changing
     * size, which other transition types would not cover.
     */
    private void enableTransitionOnListView() {
        Timber.d("enableTransitionOnListView()");
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        listView.setLayoutTransition(layoutTransition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reassigns emptyView from the binding on each call. When shown, the message depends on
     * preview mode; when hidden it uses GONE, so it takes no space.
     */
    private void setEmptyView(boolean show) {
        emptyView = binding.empty;
        if (show) {
            if (isPreview) {
                emptyView.setText(getResources().getText(R.string.empty_shopping_preview_list));
            } else {
                emptyView.setText(getResources().getText(R.string.empty_shopping_list));
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Timber.d("onCreateOptionsMenu(" + menu + ")");
        // The menu is kept so that setupOptionsMenu can rebuild the entries after each load. A new
        // share provider is created each time the menu is created.
        this.menu = menu;
        shareActionProvider = new ShareActionProvider(getActivity());
        setupOptionsMenu();

        // The share option is added inside setupOptionsMenu first, and only then does the provider
        // get its intent and listener.
        setupShareActionProvider();

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Adds the record, share, delete, move and remove-list entries to the kept menu. Both null
     * checks let it run before the menu exists. The first four are enabled only when the loaded
     * list is non-empty.
     */
    private void setupOptionsMenu() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && null != menu) {
            // add record purchases option
            activity.addRecordPurchasesOption(menu, (null != shoppingList) && !shoppingList.isEmpty(), startActionModeClickListener);

            // add share option
            if (null != shareActionProvider) {
                // Disk reads are permitted on this thread just for adding the share option, and
                // the default policy is restored right after.
                StrictModeCompat.allowThreadDiskReads(false, false);
                activity.addShareOption(menu, shareActionProvider, (null != shoppingList) && !shoppingList.isEmpty());
                StrictModeCompat.enableDefaultsIfOnMainThread();
            }
            // add delete items option
            activity.addDeleteItemsOption(menu, (null != shoppingList) && !shoppingList.isEmpty(), startActionModeClickListener);
            
            // add move items option
            activity.addMoveItemsOption(menu, (null != shoppingList) && !shoppingList.isEmpty(), startActionModeClickListener);
            
            // add option to remove list - only enabled if the list id is greater than 0
            // only canDelete if shopping list empty
            boolean canDelete = true;
            // The remove-list entry is enabled only for a non-main list with no comics. For
            // example, list 5 with three comics gives false, list 5 with none gives true, and the
            // main list (0) gives false.
            if (0 < shoppingListId) {
                if (null != shoppingList && !shoppingList.isEmpty()) {
                    canDelete = false;
                }
            } else {
                canDelete = false;
            }
            activity.addRemoveListOption(menu, canDelete, menuItemClickListener);

        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Clears the provider's listener and intent before the option is removed.
        // removeShareActionProvider expects shareActionProvider to be non-null, as set in
        // onCreateOptionsMenu.
        removeShareActionProvider();

        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && null != menu && null != shareActionProvider) {
            StrictModeCompat.allowThreadDiskReads(false, false);
            activity.removeShareOption(menu);
            StrictModeCompat.enableDefaultsIfOnMainThread();
            // Nulling the provider makes setupShareActionProvider skip its work until the menu is
            // created again.
            shareActionProvider = null;
        }

        super.onDestroyOptionsMenu();
    }


    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }


    /**
     * An empty list yields a null intent, so the provider keeps whatever intent it had. Any
     * exception while building or setting the intent removes the share option from the menu
     * instead.
     */
    private void setupShareActionProvider() {
        try {
            if (null != shareActionProvider) {
                Intent shareIntent = createShareIntent();
                if (null != shareIntent) {
                    // Disk reads are permitted around setting the intent, then the default policy
                    // is restored.
                    StrictModeCompat.allowThreadDiskReads(false, false);
                    shareActionProvider.setShareIntent(shareIntent);
                    shareActionProvider.setOnShareTargetSelectedListener(onShareTargetSelectedListener);
                    StrictModeCompat.enableDefaults();
                }
            }
        } catch (Exception e) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (null != activity && null != menu) {
                activity.removeShareOption(menu);
            }
        }
    }

    private void removeShareActionProvider() {
        shareActionProvider.setOnShareTargetSelectedListener(null);
        shareActionProvider.setShareIntent(null);
    }

    @Override
    public void onPause() {

        // if we are on the main shopping list and not previewing shopping list, save empty list setting
        if (0 == shoppingListId && !isPreview) {
            // Only the main list, outside preview, records whether it is empty; a list that never
            // loaded (null) counts as empty.
            boolean isEmptyList = (null == shoppingList || shoppingList.isEmpty());
            PreferencesUtil.getInstance().setShoppingListEmpty(isEmptyList);
        }
        super.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Timber.d("onSaveInstanceState(" + savedInstanceState + ")");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void persistSelections(ComicShopperApp application, String msg) {
        // The message is not used; only the purchase-selected state is persisted.
        updatePurchasedSelected(application);
    }

    /**
     * Updates the purchase selected state for the set of comics by setting the purchase selected state of the set to true
     * and setting the purchase selected state of set values that are no longer in the set to false.
     */
    private void updatePurchasedSelected(ComicShopperApp application) {
        Timber.d("updatePurchasedSelected()");
        // build list of all the currently selected and selected for purchase bids
        List<Long> currentSelectedBids = new ArrayList<Long>();
        List<SelectComicModel> currentSelectedComics = new ArrayList<SelectComicModel>();
        if (null != shoppingList) {
            for (SelectComicModel selectComicModel : shoppingList) {
                if (selectComicModel.purchaseSelected) {
                    currentSelectedBids.add(selectComicModel.bid);
                    currentSelectedComics.add(selectComicModel);
                }
            }
        }

        // get the selected bids that were not previously selected
        if (null != alreadyPurchaseSelectedBid){
            // get the set difference
            for (Long bid : alreadyPurchaseSelectedBid) {
                // contains on these lists is a linear scan, so the cost grows with the product of
                // the two list sizes.
                if (!currentSelectedBids.contains(bid)) {
                    comicDataRepository.updatePurchasedSelected(bid, false);
                }
            }
            for (int i = 0; i < currentSelectedBids.size(); i++) {
                Long bid = currentSelectedBids.get(i);
                if (!alreadyPurchaseSelectedBid.contains(bid)) {
                    comicDataRepository.updatePurchasedSelected(bid, true);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  the following are implementation methods for LoaderManager.LoaderCallbacks interface
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Called when the LoaderManager is requested to create a new loader.
     * <p>
     * Uses a ShoppingListLoader to load the comics of the shopping list.
     */
    @Override
    public Loader<List<SelectComicModel>> onCreateLoader(int loaderId, Bundle args) {
        Timber.d("onCreateLoader(" + loaderId + ", " + args + ")");
        // The loader gets this fragment and the loader arguments unchanged.
        return new ShoppingListLoader(this, args);
    }

    /**
     * Called when the shopping list loader has completed the loading of the shopping list.
     *
     * @param loader          the shopping list loader that is finished
     * @param shoppingList    the loaded shopping list
     */
    @Override
    public void onLoadFinished(Loader<List<SelectComicModel>> loader, List<SelectComicModel> shoppingList) {
        Timber.d("onLoadFinished(" + ((null == shoppingList) ? "[null]" : shoppingList.size()) + ")");
        // The list and the baseline are updated before the activity check, so they are current
        // even when the activity is finishing and the UI is not touched.
        this.shoppingList = shoppingList;
        recordAlreadyPurchaseSelected(shoppingList);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }

        if (null != shoppingList) {
            if (shoppingList.size() > 0) {
                setEmptyView(false);
                // The footer is added once; on an empty list it is hidden, not removed, and it is shown
                // again here.
                if (!footerViewAdded) {
                    // The footer is added as a non-selectable view, and only once, because
                    // footerViewAdded persists across loads.
                    listView.addFooterView(footerView, null, false);
                    footerViewAdded = true;
                }
                footerView.setVisibility(View.VISIBLE);
            } else {
                setEmptyView(true);
                if (footerViewAdded) {
                    footerView.setVisibility(View.GONE);
                }
            }

            // Passes false so a fresh load updates the totals but never opens the action mode by
            // itself.
            calculateTotalPriceToPurchase(false);

            // add shopping list to shopping list adapter
            getActivity().runOnUiThread(() -> {
                // A new adapter is built for every load. The menu rebuild follows it so the
                // enabled states match the new list, and the saved scroll state is applied only
                // once and then dropped.
                comicListAdapter = new ComicListAdapter(ShoppingListFragment.this, layoutInflater, shoppingList, true, getListType());
                listView.setAdapter(comicListAdapter);

                // update the options menu so that we enable/disable the Share item as needed
                if (null != menu) {
                    setupOptionsMenu();
                }

                if (null != mListState) {
                    // restore list state if needed
                    listView.onRestoreInstanceState(mListState);
                    mListState = null;
                }
            });
        } else {
            setEmptyView(true);
            if (footerViewAdded) {
                footerView.setVisibility(View.GONE);
            }
        }

        // Rebuilds the share intent from the newly loaded list.
        setupShareActionProvider();
    }

    /**
     * Returns without doing anything when there is no activity or action bar. Otherwise it
     * computes the totals and price text, then on the UI thread sets the title and subtitle. With
     * any comic selected, the footer shows the price, and if startActionMode is true it either
     * starts a mode with id 0, showing all three buttons, or invalidates the existing one so
     * onPrepareActionMode runs again. With nothing selected, any open mode is finished and the
     * footer shows its default text.
     */
    private void calculateTotalPriceToPurchase(boolean startActionMode) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (null == activity) {
            return;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (null == actionBar) {
            return;
        }
        shoppingCostTotals = CostAndSelectionUtil.calculateCostAndSelectionTotals(shoppingList, false);
        totalPriceToPurchase = CostAndSelectionUtil.calculateCurrentAndTotalPriceToPurchase(shoppingCostTotals, activity);
        // An empty title leaves the title already set on the action bar unchanged.
        final String title = getArguments().getString(SHOPPING_LIST_TITLE);
        activity.runOnUiThread(() -> {
            if (!Strings.isNullOrEmpty(title)) {
                actionBar.setTitle(title);
            }
            actionBar.setSubtitle(totalPriceToPurchase);
            
            if (shoppingCostTotals.purchaseSelected > 0) {
                if (startActionMode) {
                    if (null == shoppingListActionMode) {
                        shoppingListActionMode = (null != activity) ?
                                activity.startSupportActionMode(new ShoppingListActionMode(0)) : null;
                    } else {
                        shoppingListActionMode.invalidate();
                    }
                }
                footerView.setText(totalPriceToPurchase);
            } else {
                if (null != shoppingListActionMode) {
                    shoppingListActionMode.finish();
                }
                footerView.setText(R.string.shop_comics_footer2);
            }
        });

    }

    /**
     * Builds a new list on each load, so the baseline never carries bids from an earlier list; a
     * null list gives an empty baseline.
     */
    private void recordAlreadyPurchaseSelected(List<SelectComicModel> shoppingComicList) {
        alreadyPurchaseSelectedBid = new CopyOnWriteArrayList<>();
        if (null != shoppingComicList) {
            for (SelectComicModel selectComicModel : shoppingComicList) {
                if (selectComicModel.purchaseSelected) {
                    alreadyPurchaseSelectedBid.add(selectComicModel.bid);
                }
            }
        }
    }

    @Override
    public void onSomeCheckedChanged(Long bid, Boolean isChecked, Boolean isShoppingList) {
        Timber.d("onSomeCheckedChanged(" + bid + ", " + isChecked + ", " + isShoppingList + ")");
        // A change on a shopping list, to the purchase selection, updates the totals and action
        // mode at once; any other change only marks the list for refresh.
        if (isShoppingList) {
            calculateTotalPriceToPurchase(true);
        } else {
            needsRefresh = true;
        }
    }

    /**
     * Returns null when the list is empty or there is no activity. The subject is the
     * share_subject string plus today's date. The body lists every comic, and a release-date
     * heading is emitted each time an item's date differs from the previous item's, so a list
     * ordered by date gets one heading per date.
     */
    private Intent createShareIntent() {
        Timber.d("createShareIntent()");
        if (null != shoppingList && !shoppingList.isEmpty() && null != getActivity()) {
            // create intent from selected comics
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            // build text with selected comic list
            StringBuilder builder = new StringBuilder();

            // add subject with current date
            SimpleDateFormat df = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
            String currentDate = df.format(new Date());
            builder.append(getResources().getString(R.string.share_subject)).append(" ").append(currentDate).append("\n");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, builder.toString());

            // add items
            builder = new StringBuilder("Comic Shopping List as of ");
            builder.append(currentDate).append("\n");
            // Starting at 0 means the first comic prints a heading unless its release date is
            // itself 0.
            long latestDate = 0;
            for (SelectComicModel comic : shoppingList) {
                if (comic.releaseDate != latestDate) {
                    builder
                            .append("\nRelease Date: ")
                            .append(df.format(new Date(comic.releaseDate)))
                            .append("\n");
                    latestDate = comic.releaseDate;
                }

                builder.append(comic.title)
                        .append(" ");
                if (null != comic.issue && 0 != comic.issue.length()) {
                    // An issue starting with a digit gets a '#', so "12" becomes "#12", while
                    // "Annual 1" is written as is.
                    if (Character.isDigit(comic.issue.charAt(0))) {
                        builder.append("#").append(comic.issue);
                    } else {
                        builder.append(comic.issue);
                    }
                } else {
                    // This branch is only reached for a null or empty issue, which contributes
                    // nothing after the title's trailing space.
                    builder.append(Strings.nullToEmpty(comic.issue));
                }
                if (null != comic.variant && comic.variant.length() > 0) {
                    builder.append(", ").append(comic.variant);
                }
                if (!"".equals(comic.previewsid)) {
                    builder.append(", ").append(comic.previewsid);
                }
                builder.append(", ").append(comic.publisher);

                if (!"".equals(comic.price)) {
                    builder.append(", ").append(comic.price);
                }
                builder.append("\n");
            }

            // add credits
            ComicShopperApp application = (ComicShopperApp) getActivity().getApplication();
            // Ends the body with a credits line that carries the app's version name and a store
            // address built from the package name.
            builder.append("\n\n\n")
                    .append(" --- Created by Comic Shopper, Version ")
                    .append(AppUtil.getVersionName())
                    .append("\nhttps://market.android.com/details?id=")
                    .append(application.getPackageName());

            // put subject and body to intent
            shareIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());

            return shareIntent;
        } else {
            Timber.d("Nothing to share?");
        }

        return null;
    }

    /**
     * The dialog receives the action mode and both arrays, and it is shown only when a fragment
     * manager is available.
     */
    private void showPickShoppingListDialog(ActionMode mode, Long[] shoppingListsIds, CharSequence[] shoppingListsNames) {
        DialogFragment frag = CreatePickShoppingListDialogFragment.newInstance(this, mode, shoppingListsIds, shoppingListsNames);
        FragmentManager fragManager = getFragmentManager();
        if (null != fragManager) {
            frag.show(fragManager, "create pick list dialog");
        }
    }

    /**
     * Used when the destination list already has a known id.
     */
    private void startMoveCheckedItemsTask(ActionMode mode, String shoplistname, Long selectedListId) {
        (new MoveCheckedItemsTask(mode, this, shoplistname, selectedListId)).execute();
    }

    private void showCreateNewShoppingListDialog() {
        DialogFragment frag = CreateNewShoppingListDialogFragment.newInstance(this);
        FragmentManager fragManager = getFragmentManager();
        if (null != fragManager) {
            frag.show(fragManager, "create new list dialog");
        }
    }

    /**
     * Uses the fragment's current action mode and a null id, so the task finds the list by name or
     * creates it.
     */
    private void createListandMoveItems(String shoplistname) {
        (new MoveCheckedItemsTask(shoppingListActionMode, this, shoplistname, null)).execute();

    }

    /**
     * Builds the destination choices for a move off the main thread. It keeps only a weak
     * reference to the fragment, and each step stops if the fragment or its activity is gone.
     * onPostExecute opens the pick dialog, or the name dialog when no existing list can be chosen.
     */
    static class SelectListDestinationItemsTask extends AsyncTask<Void, Void, Void> {

        private Long[] shoppingListsIds;
        private CharSequence[] shoppingListsNames;
        private ActionMode mode = null;
        private final WeakReference<ShoppingListFragment> fragmentRef;
        private List<Long> purchasedBids;

        SelectListDestinationItemsTask(ActionMode mode, ShoppingListFragment fragment) {
            this.mode = mode;
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                activity.setProgressBarIndeterminateVisibility(true);
                // The count in the toast comes from the totals last computed by
                // onPrepareActionMode.
                Toast.makeText(activity,
                        fragment.shoppingCostTotals.purchaseSelected + " find destination",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Timber.d("%s.doInBackground()", DeleteCheckedItemsTask.class.getSimpleName());
            ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return null;
            }
            // Reads fragment.shoppingList on the background thread; this task starts only from the
            // action mode, which needs a loaded list.
            if (fragment.shoppingList.isEmpty()) {
                return null;
            }
            // The selected bids are collected only to confirm there is something to move; the move
            // task collects them again.
            purchasedBids = new ArrayList<Long>();
            for (SelectComicModel item : fragment.shoppingList) {
                if (item.purchaseSelected) {
                    purchasedBids.add(item.bid);
                    Timber.d(item.title + " " + item.issue + " " + item.variant);
                }
            }

            final FragmentActivity activity = fragment.getActivity();
            if (purchasedBids.isEmpty() || null == activity) {
                return null;
            }

            ComicShopperApp application = (ComicShopperApp) activity.getApplication();
            if (null == application) {
                return null;
            }
            Map<Long, String> shoppingListNames = new HashMap<Long, String>();
            ContentResolver contentResolver = application.getContentResolver();
            // Queries every list with the newest id first, and the current list is skipped.
            Cursor shoppingListCursor = contentResolver.query(
                    ComicShopperContract.ShoppingLists.CONTENT_URI,
                    ComicShopperContract.ShoppingLists.PROJECTION,
                    null,
                    null,
                    "_id DESC");
            // moveToFirst is false for an empty cursor, so no names are collected.
            if (null != shoppingListCursor && shoppingListCursor.moveToFirst()) {
                do {
                    int idColumnIdx = shoppingListCursor.getColumnIndex("_id");
                    long id = shoppingListCursor.getLong(idColumnIdx);
                    if (id != fragment.shoppingListId) {
                        int titleColumnIdx = shoppingListCursor.getColumnIndex("title");
                        String title = shoppingListCursor.getString(titleColumnIdx);
                        shoppingListNames.put(id, title);
                    }
                } while (shoppingListCursor.moveToNext());
            }
            if (null != shoppingListCursor && !shoppingListCursor.isClosed()) {
                shoppingListCursor.close();
            }

            // create arrays of shopping list names and ids
            int listSize = shoppingListNames.size() + ((0 != fragment.shoppingListId) ? 2 : 1);
            shoppingListsIds = new Long[listSize];
            shoppingListsNames = new CharSequence[listSize];
            int i = 0;

            // start arrays with the main list if we are not on the main list
            if (0 != fragment.shoppingListId) {
                shoppingListsIds[i] = 0L;
                shoppingListsNames[i] = "Main List";
                i++;
            }
            // continue filling arrays with rest of list of lists
            for (Map.Entry<Long, String> entry : shoppingListNames.entrySet()) {
                shoppingListsIds[i] = entry.getKey();
                shoppingListsNames[i] = entry.getValue();
                i++;
            }
            // end arrays with option to create new list
            shoppingListsIds[i] = -1L;
            shoppingListsNames[i] = "Create New List";

            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null == activity) {
                return;
            }

            // open select dialog
            if (null != shoppingListsIds) {

                // A single entry means only "Create New List" exists (main list, no other lists),
                // so the name dialog opens directly.
                if (1 < shoppingListsIds.length ){
                    fragment.showPickShoppingListDialog(mode, shoppingListsIds, shoppingListsNames);
                } else {
                    fragment.showCreateNewShoppingListDialog();
                }

                activity.setProgressBarIndeterminateVisibility(false);
            }
        }
    }

    /**
     * Records the selected comics as purchased, with the same weak-reference pattern. PurchaseUtil
     * returns the bids it recorded. If there are any, the selection diff is written, an event is
     * logged, dataChanged is set and a backup is requested. onPostExecute then notifies observers
     * with those bids.
     */
    static class RecordPurchasesTask extends AsyncTask<Void, Void, Void> {

        boolean dataChanged = false;
        private final ActionMode mode;
        private final WeakReference<ShoppingListFragment> fragmentRef;
        private List<Long> purchasedBids;

        RecordPurchasesTask(ActionMode mode, ShoppingListFragment fragment) {
            this.mode = mode;
            this.fragmentRef = new WeakReference<>(fragment);
            // An empty list rather than null, so the notification never sees null.
            purchasedBids = Collections.emptyList();
        }

        @Override
        protected void onPreExecute() {
            Timber.d("%s.onPreExecute()", RecordPurchasesTask.class.getSimpleName());
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                activity.setProgressBarIndeterminateVisibility(true);
                // The toast shows the selected count and their cost in US currency format.
                Toast.makeText(activity,
                        fragment.shoppingCostTotals.purchaseSelected + " puchased: " + CostAndSelectionUtil.currencyUSNumberFormat.format(fragment.shoppingCostTotals.purchaseSelectedCost),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Timber.d("%s.doInBackground()", RecordPurchasesTask.class.getSimpleName());
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return null;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                if (fragment.shoppingList.isEmpty()) {
                    return null;
                }

                List<SelectComicModel> selectedComics = new ArrayList<>();
                for (SelectComicModel item : fragment.shoppingList) {
                    if (item.purchaseSelected) {
                        selectedComics.add(item);
                        Timber.d(item.title + " " + item.issue + " " + item.variant);
                    }
                }
                if (selectedComics.isEmpty()) {
                    return null;
                }

                ComicShopperApp application = (ComicShopperApp) activity.getApplication();
                PurchaseUtil purchaseUtil = new PurchaseUtil(application);

                purchasedBids = purchaseUtil.recordPurchases(selectedComics);
                // When nothing was recorded, dataChanged stays false and observers are not
                // notified.
                if (!purchasedBids.isEmpty()) {
                    fragment.updatePurchasedSelected(application);
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("bought", Integer.toString(purchasedBids.size()));
                    TrackingUtil.recordEvent("PurchaseRecorded", eventParams);
                } else {
                    return null;
                }

                dataChanged = true;
                fragment.backupDataChanged(application);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            Timber.d("%s.onPostExecute()", RecordPurchasesTask.class.getSimpleName());
            // The mode is finished before the fragment check, so it closes even when the fragment
            // has been collected.
            mode.finish();
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                activity.setProgressBarIndeterminateVisibility(false);

                if (dataChanged) {
                    fragment.comicPurchaseChangedObservable.onComicPurchaseChanged(purchasedBids);
                }
            }
        }
    }

    /**
     * Moves the selected comics to another list. A null shopListId means the list is found by
     * title, using the newest match, or inserted if no match exists. The selected items' flags are
     * cleared in memory, and their rows on the current list are re-pointed to the target list with
     * a single update.
     */
    static class MoveCheckedItemsTask extends AsyncTask<Void, Void, Void> {

        private ActionMode mode = null;
        private boolean dataChanged = false;
        private Long shopListId = null;
        private final WeakReference<ShoppingListFragment> fragmentRef;
        private String shopListName;
        private List<Long> purchasedBids;

        MoveCheckedItemsTask(ActionMode mode, ShoppingListFragment fragment, String shopListName, Long shopListId) {
            this.mode = mode;
            fragmentRef = new WeakReference<>(fragment);
            this.shopListName = shopListName;
            this.shopListId = shopListId;
            purchasedBids = Collections.emptyList();
        }

        @Override
        protected void onPreExecute() {
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                activity.setProgressBarIndeterminateVisibility(true);
                Toast.makeText(activity,
                        fragment.shoppingCostTotals.purchaseSelected + " moved",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Timber.d("%s.doInBackground()", MoveCheckedItemsTask.class.getSimpleName());
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return null;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                if (fragment.shoppingList.isEmpty()) {
                    return null;
                }

                ComicShopperApp application = (ComicShopperApp) activity.getApplication();
                ContentResolver contentResolver = application.getContentResolver();

                // find the target list by name, creating it if it does not exist yet
                if (null == shopListId) {
                    Cursor shoppingListCursor = contentResolver.query(
                            ComicShopperContract.ShoppingLists.CONTENT_URI,
                            ComicShopperContract.ShoppingLists.PROJECTION,
                            "title = ?",
                            new String[]{shopListName},
                            "_id DESC");

                    if (null != shoppingListCursor && shoppingListCursor.moveToFirst()) {
                        int idColumnIdx = shoppingListCursor.getColumnIndex("_id");
                        shopListId = shoppingListCursor.getLong(idColumnIdx);
                    } else {
                        ContentValues listValues = new ContentValues();
                        listValues.put("title", shopListName);
                        Uri listUri = contentResolver.insert(ComicShopperContract.ShoppingLists.CONTENT_URI, listValues);
                        shopListId = ContentUris.parseId(listUri);
                    }
                    if (null != shoppingListCursor && !shoppingListCursor.isClosed()) {
                        shoppingListCursor.close();
                    }
                }
                // Any negative id, such as the -1 create-new marker, stops the move.
                if (0 > shopListId) {
                    return null;
                }

                // collect the selected comics and clear their selection
                purchasedBids = new ArrayList<Long>();
                for (SelectComicModel item : fragment.shoppingList) {
                    if (item.purchaseSelected) {
                        purchasedBids.add(item.bid);
                        Timber.d(item.title + " " + item.issue + " " + item.variant);
                        // Flags are cleared for every selected item before the database write,
                        // including items that the buy_date filter leaves unmoved.
                        item.purchaseSelected = false;
                        item.selected = false;
                    }
                }

                if (purchasedBids.isEmpty()) {
                    return null;
                }

                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("moved", Integer.toString(purchasedBids.size()));
                TrackingUtil.recordEvent("PurchaseMoved", eventParams);

                // List.toString gives "[3, 7, 9]". Stripping the brackets yields "bid IN (3, 7, 9)
                // AND buy_date IS NULL".
                String selection = purchasedBids.toString();
                StringBuilder where = new StringBuilder("bid IN (");
                where.append(selection.substring(1, selection.length() - 1))
                        .append(")");
                // only comics not yet bought
                where.append(" AND ")
                        .append("buy_date")
                        .append(" IS NULL");

                ContentValues shoplistComicsValues = new ContentValues();
                shoplistComicsValues.put("shoplistid", shopListId);

                // The source list comes from the arguments, defaulting to 0 (the main list). The
                // update goes to CONTENT_URI/<source id>/comics and sets shoplistid to the target.
                String currentListId = Long.toString(fragment.getArguments().getLong(ShoppingListFragment.SHOPPING_LIST_DB_ID, 0));
                contentResolver.update(
                        Uri.withAppendedPath(Uri.withAppendedPath(ComicShopperContract.ShoppingLists.CONTENT_URI, currentListId), "comics"),
                        shoplistComicsValues,
                        where.toString(),
                        null);
                fragment.backupDataChanged(application);

                dataChanged = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            // A dialog recreated after the screen turned has no action mode to finish.
            if (null != mode) {
                mode.finish();
            }
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                activity.setProgressBarIndeterminateVisibility(false);

                if (dataChanged) {
                    fragment.comicPurchaseChangedObservable.onComicPurchaseChanged(purchasedBids);
                }
            }
        }
    }

    /**
     * Deletes the purchase records of the selected comics through the repository, after clearing
     * their flags in memory and logging an event. It then requests a backup and, in onPostExecute,
     * notifies observers with the deleted bids.
     */
    static class DeleteCheckedItemsTask extends AsyncTask<Void, Void, Void> {

        ActionMode mode = null;
        boolean dataChanged = false;
        private final WeakReference<ShoppingListFragment> fragmentRef;
        private List<Long> purchasedBids;

        DeleteCheckedItemsTask(ActionMode mode, ShoppingListFragment fragment) {
            this.mode = mode;
            fragmentRef = new WeakReference<>(fragment);
            purchasedBids = Collections.emptyList();
        }

        @Override
        protected void onPreExecute() {
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                activity.setProgressBarIndeterminateVisibility(true);
                Toast.makeText(activity,
                        fragment.shoppingCostTotals.purchaseSelected + " deleted",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Timber.d("%s.doInBackground()", DeleteCheckedItemsTask.class.getSimpleName());
            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return null;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null == activity) {
                return null;
            }

            if (fragment.shoppingList.isEmpty()) {
                return null;
            }

            purchasedBids = new ArrayList<>();
            for (SelectComicModel item : fragment.shoppingList) {
                if (item.purchaseSelected) {
                    purchasedBids.add(item.bid);
                    Timber.d(item.title + " " + item.issue + " " + item.variant);
                    item.purchaseSelected = false;
                    item.selected = false;
                }
            }
            if (purchasedBids.isEmpty()) {
                return null;
            }

            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("dropped", Integer.toString(purchasedBids.size()));
            TrackingUtil.recordEvent("PurchaseDeleted", eventParams);

            ComicShopperApp application = (ComicShopperApp) activity.getApplication();

            fragment.comicDataRepository.deleteComicPurchases(purchasedBids);

            fragment.backupDataChanged(application);

            dataChanged = true;
            return null;
        }


        @Override
        protected void onPostExecute(Void nothing) {

            // The mode comes from an action button click, so it is present here.
            mode.finish();

            final ShoppingListFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            final FragmentActivity activity = fragment.getActivity();
            if (null != activity) {
                activity.setProgressBarIndeterminateVisibility(false);

                if (dataChanged) {
                    fragment.comicPurchaseChangedObservable.onComicPurchaseChanged(purchasedBids);
                }
            }
        }
    }

    private void fabClicked() {
        // The add dialog is tied to this list's id, so a comic added from it goes to the list on
        // screen.
        AddComicDialogFragment dialog = AddComicDialogFragment.Companion.newInstance(shoppingListId);
        FragmentActivity activity = getActivity();
        if (null != activity) {
            dialog.show(activity.getSupportFragmentManager(), "AddComic");
        }
    }

    @Override
    protected int getListType() {
        // Tells the base class and the adapter which kind of list this is.
        return SHOP_LIST;
    }

    @Override
    int getLayoutRes() {
        return R.layout.shopping_list;
    }

    @Override
    protected int getListId() {
        // The fixed negative id this list reports to the base class.
        return SHOPPING_LIST_ID;
    }

    /**
     * Lists the destinations built by SelectListDestinationItemsTask. Its fields are set only in
     * newInstance, not stored in arguments.
     */
    public static class CreatePickShoppingListDialogFragment extends DialogFragment {

        ShoppingListFragment shoppingListFragment;
        ActionMode mode;
        private Long[] shoppingListsIds;
        private CharSequence[] shoppingListsNames;

        public static CreatePickShoppingListDialogFragment newInstance(ShoppingListFragment shoppingListFragment,
                                                                ActionMode mode,
                                                                Long[] shoppingListsIds,
                                                                CharSequence[] shoppingListsNames) {
            CreatePickShoppingListDialogFragment f = new CreatePickShoppingListDialogFragment();
            f.shoppingListFragment = shoppingListFragment;
            f.mode = mode;
            f.shoppingListsIds = shoppingListsIds;
            f.shoppingListsNames = shoppingListsNames;
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.ic_stat_notif)
                    .setTitle("Select a list")
                    .setItems(shoppingListsNames, (dialog, which) -> {
                        Long selectedListId = shoppingListsIds[which];

                        // Ids of 0 or more (the main list or an existing list) start the move
                        // directly; the -1 create-new entry asks for a name instead.
                        if (0 <= selectedListId) {
                            shoppingListFragment.startMoveCheckedItemsTask(mode, shoppingListsNames[which].toString(), selectedListId);
                        } else {
                            shoppingListFragment.showCreateNewShoppingListDialog();
                        }
                    })
                    .create();
        }
    }

    public static class CreateNewShoppingListDialogFragment extends DialogFragment {

        ShoppingListFragment shoppingListFragment;

        public static CreateNewShoppingListDialogFragment newInstance(ShoppingListFragment shoppingListFragment) {
            CreateNewShoppingListDialogFragment f = new CreateNewShoppingListDialogFragment();
            // Kept as the target so that a dialog the system recreates finds the new fragment.
            f.setTargetFragment(shoppingListFragment, 0);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The fragment is resolved from the target each time the dialog is created, so the
            // move reaches the fragment currently attached.
            shoppingListFragment = (ShoppingListFragment) getTargetFragment();
            final View textEntryView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_text_entry, null);
            final EditText shoplistEntryView = textEntryView.findViewById(R.id.shoplistname_edit);
            shoplistEntryView.setText("");
            return new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.ic_stat_notif)
                    .setTitle("Name the list")
                    .setView(textEntryView)
                    .setPositiveButton(R.string.alert_dialog_ok, (dialog, whichButton) -> {
                        String shoplistname = shoplistEntryView.getText().toString();
                        // An empty name does nothing, and the dialog simply closes.
                        if (!shoplistname.isEmpty()) {
                            Toast.makeText(getActivity(), shoplistname, Toast.LENGTH_SHORT).show();
                            // Passing null as the list id makes MoveCheckedItemsTask look the list
                            // up by this name or create it. The action mode used is the fragment's
                            // current one, which is null once the screen has turned.
                            shoppingListFragment.createListandMoveItems(shoplistname);
                        }
                    })
                    .setNegativeButton(R.string.alert_dialog_cancel, (dialog, whichButton) -> {
                        /* nothing to do on cancel */
                    })
                    .create();
        }
    }

    /**
     * The contextual mode for one action or all three. It is an inner class, so it reads and
     * updates the fragment's totals and mode field. An originating id of 0, as used by
     * calculateTotalPriceToPurchase, shows record, delete and move; a menu item id shows only the
     * matching button.
     */
    private final class ShoppingListActionMode implements ActionMode.Callback {
        boolean showRecordActionMenuItem = false;
        boolean showDeleteActionMenuItem = false;
        boolean showMoveActionMenuItem = false;
        private final int originatingMenuItemId;
        private MenuItem recordActionMenuItem;
        private MenuItem deleteActionMenuItem;
        private MenuItem moveActionMenuItem;

        ShoppingListActionMode(int originatingMenuItemId) {
            this.originatingMenuItemId = originatingMenuItemId;

            // determine which action menus to show here based on originatingMenuItemId
            if (0 == originatingMenuItemId) {
                showRecordActionMenuItem = true;
                showDeleteActionMenuItem = true;
                showMoveActionMenuItem = true;
            } if (BaseActivity.RECORD_PURCHASES_ITEM_ID == originatingMenuItemId) {
                showRecordActionMenuItem = true;
            } if (BaseActivity.DELETE_ITEMS_ITEM_ID == originatingMenuItemId) {
                showDeleteActionMenuItem = true;
            } if (BaseActivity.MOVE_ITEMS_ITEM_ID == originatingMenuItemId) {
                showMoveActionMenuItem = true;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Timber.d("onCreateActionMode(" + mode.getTitle() + ", " + menu + ")");
            if (showRecordActionMenuItem) {
                //pick title based on options showing
                if (showDeleteActionMenuItem) {
                    mode.setTitle("Record");
                } else {
                    mode.setTitle("Action");
                }
                recordActionMenuItem = menu.add(0, BaseActivity.RECORD_PURCHASES_ITEM_ID, 1, R.string.menu_record_purchases)
                        .setIcon(android.R.drawable.ic_menu_save);
                recordActionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (showDeleteActionMenuItem) {
                if (!showRecordActionMenuItem && !showMoveActionMenuItem) {
                    //pick title based on options showing
                    mode.setTitle("Delete");
                }
                deleteActionMenuItem = menu.add(0, BaseActivity.DELETE_ITEMS_ITEM_ID, 2, R.string.menu_delete_items)
                        .setIcon(android.R.drawable.ic_menu_delete);
                deleteActionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (showMoveActionMenuItem) {
                if (!showRecordActionMenuItem && !showDeleteActionMenuItem) {
                    //pick title based on options showing
                    mode.setTitle("Move");
                }
                moveActionMenuItem = menu.add(0, BaseActivity.MOVE_ITEMS_ITEM_ID, 3, R.string.menu_move_items)
                        .setIcon(android.R.drawable.ic_menu_set_as);
                moveActionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            Timber.d("onPrepareActionMode(" + mode.getTitle() + ", " + menu + ")");
            FragmentActivity activity = getActivity();
            int orientation = (null != activity) ?
                    activity.getResources().getConfiguration().orientation
                    :
                    Configuration.ORIENTATION_PORTRAIT;

            // refresh cost and selection
            shoppingCostTotals = CostAndSelectionUtil.calculateCostAndSelectionTotals(shoppingList, false);
            String purchaseInfo;
            if (shoppingCostTotals.purchaseSelected == 0) {

                if (BaseActivity.RECORD_PURCHASES_ITEM_ID == this.originatingMenuItemId) {
                    mode.setTitle("Nothing marked as purchased");
                } else if (BaseActivity.DELETE_ITEMS_ITEM_ID == this.originatingMenuItemId) {
                    mode.setTitle("Nothing marked to delete");
                } else if (BaseActivity.MOVE_ITEMS_ITEM_ID == this.originatingMenuItemId) {
                    mode.setTitle("Nothing marked to move");
                } else {
                    mode.setTitle("Nothing selected");
                }
                // Only items that onCreateActionMode created are touched; the show flags keep the
                // other fields, which are null, from being used.
                if (showRecordActionMenuItem) {
                    recordActionMenuItem.setCheckable(false).setVisible(false).setEnabled(false);
                }
                if (showDeleteActionMenuItem) {
                    deleteActionMenuItem.setCheckable(false).setVisible(false).setEnabled(false);
                }
                if (showMoveActionMenuItem) {
                    moveActionMenuItem.setCheckable(false).setVisible(false).setEnabled(false);
                }

            } else {

                if (BaseActivity.RECORD_PURCHASES_ITEM_ID == this.originatingMenuItemId) {
                    purchaseInfo = shoppingCostTotals.purchaseSelected + " purchased, "
                            + CostAndSelectionUtil.currencyUSNumberFormat.format(shoppingCostTotals.purchaseSelectedCost);
                    mode.setTitle(purchaseInfo);
                } else if (BaseActivity.DELETE_ITEMS_ITEM_ID == this.originatingMenuItemId) {
                    mode.setTitle(shoppingCostTotals.purchaseSelected + " to delete");
                } else if (BaseActivity.MOVE_ITEMS_ITEM_ID == this.originatingMenuItemId) {
                    mode.setTitle(shoppingCostTotals.purchaseSelected + " to move");
                } else {
                    // show the cost only when not in portrait
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        purchaseInfo = shoppingCostTotals.purchaseSelected + " selected";
                    } else {
                        purchaseInfo = shoppingCostTotals.purchaseSelected + " selected, "
                                + CostAndSelectionUtil.currencyUSNumberFormat.format(shoppingCostTotals.purchaseSelectedCost);
                    }
                    mode.setTitle(purchaseInfo);
                }

                if (showRecordActionMenuItem) {
                    recordActionMenuItem.setCheckable(true).setVisible(true).setEnabled(true);
                }
                if (showDeleteActionMenuItem) {
                    deleteActionMenuItem.setCheckable(true).setVisible(true).setEnabled(true);
                }
                if (showMoveActionMenuItem) {
                    moveActionMenuItem.setCheckable(true).setVisible(true).setEnabled(true);
                }
                
            }
            return false;
        }

        /**
         * Called to report a user click on an action button.
         *
         * @param mode The current ActionMode
         * @param item The item that was clicked
         * @return true if this callback handled the event, false if the standard MenuItem invocation should continue.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            Timber.d("onActionItemClicked(" + mode.getTitle() +
                            ", " + item + ")," +
                            " purchaseSelected == " + shoppingCostTotals.purchaseSelected
            );

            if (shoppingCostTotals.purchaseSelected > 0) {


                if (null != recordActionMenuItem
                        && item.getItemId() == recordActionMenuItem.getItemId()) {
                    (new RecordPurchasesTask(mode, ShoppingListFragment.this)).execute();
                } else if (null != deleteActionMenuItem
                        && item.getItemId() == deleteActionMenuItem.getItemId()) {
                    (new DeleteCheckedItemsTask(mode, ShoppingListFragment.this)).execute();
                } else if (null != moveActionMenuItem
                        && item.getItemId() == moveActionMenuItem.getItemId()) {
                    (new SelectListDestinationItemsTask(mode, ShoppingListFragment.this)).execute();
                }
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            Timber.d("onDestroyActionMode(" + mode.getTitle() + ")");
            // Clearing the field makes the next selection start a new mode instead of invalidating
            // one that has ended.
            shoppingListActionMode = null;
        }
    } // end ShoppingListActionMode    
}
