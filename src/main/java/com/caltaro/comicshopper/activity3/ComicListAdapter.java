/*
 * Adapts a list of comic models for a RecyclerView, flattening it into a display list that can
 * insert a release-date separator row before each run of comics with the same release date.
 * setComics and addComics replace or extend the backing comic list and rebuild the flat list,
 * recording separator positions in a sorted set that getItemViewType consults to pick between the
 * two view holders. For the shop list each separator also carries a price subtotal of its group.
 * The lists are guarded by a shared lock. Swiping removes a comic and lets the hosting fragment
 * offer an undo that reinserts it at its former index.
 */
package com.caltaro.comicshopper.activity3;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity2.CostAndSelectionUtil;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.util.FavoritePublishersUtil;
import com.caltaro.comicshopper.util.IntelUtil;
import com.caltaro.comicshopper.util.NetworkUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper1.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

import timber.log.Timber;

public class ComicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private static final String TAG = "ComicListAdapter";

    /**
     * Resource ids serve as the two view types; getItemViewType returns 0 for positions it cannot
     * resolve, which matches neither.
     */
    public static final int TYPE_ITEM = R.id.comiclistadapter_comic_itemviewtype;
    static final int TYPE_SEPARATOR = R.id.comiclistadapter_separator_itemviewtype;

    private final boolean useReleaseDateSeparator;
    private boolean canDownload = false;
    final Fragment fragment;

    /**
     * Monitor guarding the comic list, the flat list and the separator set.
     */
    protected final Object[] lock = new Object[0];

    /**
     * The comics in the caller's order; mData interleaves SeparatorData entries with these models,
     * and mSeparatorsSet holds the mData indexes of the separators. mData stays null until the
     * first rebuild, so the count is 0 until then.
     */
    private List<SelectComicModel> mComics;
    private ArrayList<Object> mData;
    private TreeSet<Integer> mSeparatorsSet;

    /**
     * DateFormat instances are not thread-safe, so recalculateList synchronizes on this shared one
     * while formatting.
     */
    public static final DateFormat releaseDateSeparatorFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    static {
        //Release dates are in GMT, not the local time
        releaseDateSeparatorFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private final boolean displayVariants;
    private final List<Integer> favPubIDs;
    private final int listType;

    /**
     * Favorite publishers, the variants preference and the download flag are read once here and
     * handed to every comic view holder, so later changes are not seen by this adapter.
     */
    public ComicListAdapter(Fragment fragment, boolean showReleaseDateSeparator, int listType){

        this.fragment = fragment;
        this.listType = listType;
        this.useReleaseDateSeparator = showReleaseDateSeparator;
        // The fragment must be attached to an activity, since its application supplies the
        // preferences and favorites.
        ComicShopperApp app = (ComicShopperApp)fragment.getActivity().getApplication();

        // Disk reads are briefly permitted for the preference and favorites lookups, then the
        // StrictMode defaults are restored.
        StrictModeCompat.allowThreadDiskReads(false, false);
        FavoritePublishersUtil favoritePublishersUtil = new FavoritePublishersUtil(app);
        favPubIDs = favoritePublishersUtil.getFavoritePublishers();

        SharedPreferences prefs = app.getSharedPreferences("CSPREFS", Context.MODE_PRIVATE);
        displayVariants = prefs.getBoolean("pref_display_variants", true);
        StrictModeCompat.enableDefaultsIfOnMainThread();

        canDownload = NetworkUtil.onCorrectNetwork("pref_image_network") && IntelUtil.canGetImages();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Timber.d("onCreateViewHolder("+viewType+")");

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // An unknown view type, including the 0 returned for an out-of-range position, ends in an
        // exception.
        if(R.id.comiclistadapter_comic_itemviewtype == viewType) {
            final View itemView = inflater.inflate(R.layout.listitemv2, viewGroup, false);
            return new ComicListViewHolder(context, itemView, displayVariants, favPubIDs, canDownload, fragment, listType);
        } else if(R.id.comiclistadapter_separator_itemviewtype == viewType ) {
            final View itemView = inflater.inflate(R.layout.listv2_separator, viewGroup, false);
            return new ComicListSeparatorViewHolder(itemView, listType);
        } else {
            throw new RuntimeException("Unknown viewType " + viewType);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);

        Timber.d("onBindViewHolder(" + holder + ", " + position + "), viewType " + viewType);

        if(R.id.comiclistadapter_comic_itemviewtype == viewType) {
            SelectComicModel comic = (SelectComicModel)getItem(position);
            ((ComicListViewHolder)holder).bindSelectComicModel(comic, position);
        } else  if(R.id.comiclistadapter_separator_itemviewtype == viewType ) {
            SeparatorData separatorData = (SeparatorData)getItem(position);
            ((ComicListSeparatorViewHolder)holder).bindSeparatorData(separatorData);
        } else {
            //should never get here
            throw new RuntimeException("Unknown viewType " + viewType + " at position " + position);
        }
    }

    @Override
    public int getItemCount() {
        synchronized(lock) {
            return (mData == null) ? 0 : mData.size();
        }
    }

    public void setComics(@Nullable List<SelectComicModel> comics) {
        synchronized (lock) {
            // A non-null list is kept by reference, so later additions, dismissals and reset
            // change the caller's list. Neither this nor addComics notifies observers; callers
            // must do so after the rebuild.
            mComics = comics == null ? new ArrayList<SelectComicModel>() : comics;
            Timber.v("setComics(" + mComics.size() + ")");
            recalculateList();
        }
    }

    void addComics(List<SelectComicModel> newComics) {
        Timber.v("addComics("+newComics+")");
        synchronized (lock) {
            if (mComics == null) {
                // Before any list is set, newComics itself becomes the backing list.
                setComics(newComics);
            } else {
                mComics.addAll(newComics);
                recalculateList();
            }
        }
    }

    /**
     * Subtotal stays null unless the list is the shop list and the group has comics.
     */
    class SeparatorData {
        String releaseDate;
        String subtotal;
    }

    /**
     * Rebuilds mData from mComics. For release dates A, A, B it yields [sep A, c1, c2, sep B, c3]
     * with separators {0, 3}; adding sep B first totals indexes 1 to 2 into sep A, and the final
     * call totals index 4 into sep B.
     */
    private void recalculateList() {
        if (mData == null) {
            // getItemCount is still 0 here because mData is null, so the initial capacity is 10.
            mData = new ArrayList<>(getItemCount() + 10);
            mSeparatorsSet = new TreeSet<>();
        } else {
            mData.clear();
            mSeparatorsSet.clear();
        }

        // Starting at 0 gives the first comic a separator unless its release date is exactly 0.
        long lastReleaseDate = 0L;
        int lastSeparatorIndex = -1;
        for (SelectComicModel comic : mComics) {
            if (useReleaseDateSeparator && comic.releaseDate != lastReleaseDate) {
                SeparatorData separatorData = new SeparatorData();
                synchronized (releaseDateSeparatorFormat) {
                    separatorData.releaseDate = releaseDateSeparatorFormat.format(new Date(comic.releaseDate));
                }

                // Closes the previous group before the new separator is appended, since the
                // subtotal covers every entry after lastSeparatorIndex; with -1 this does nothing.
                setLastSeparatorDataSubtotal(listType, lastSeparatorIndex);

                mData.add(separatorData);
                lastSeparatorIndex = mData.size() - 1;
                mSeparatorsSet.add(lastSeparatorIndex);
                lastReleaseDate = comic.releaseDate;
            }
            mData.add(comic);
        }

        // The last group has no following separator to trigger its subtotal.
        if (useReleaseDateSeparator) {
            setLastSeparatorDataSubtotal(listType, lastSeparatorIndex);
        }

    }

    /**
     * Only the comic list is cleared; mData and the item count keep their old contents until the
     * next rebuild.
     */
    public void reset(){
        synchronized (lock) {
            if (mComics != null) {
                mComics.clear();
            }
        }
    }

    /**
     * Every entry after the separator is a comic, because this runs before the next separator is
     * appended. An empty group returns early and leaves the subtotal null.
     */
    private void setLastSeparatorDataSubtotal(int listType, int lastSeparatorIndex) {
        // subtotals are only shown for SHOP_LIST
        if(ComicListFragment.SHOP_LIST == listType && lastSeparatorIndex >= 0) {
            int lastComicIndex = mData.size() - 1;

            final List<SelectComicModel> selectComicModels = new ArrayList<>(lastComicIndex - lastSeparatorIndex);
            for(int i = lastSeparatorIndex + 1; i <= lastComicIndex; i++) {
                selectComicModels.add((SelectComicModel)mData.get(i));
            }

            if(selectComicModels.isEmpty()){
                return;
            }

            String totalStr = CostAndSelectionUtil.calculateTotalPriceToPurchase(
                    CostAndSelectionUtil.calculateCostAndSelectionTotals(selectComicModels, false));
            ((SeparatorData) mData.get(lastSeparatorIndex)).subtotal = totalStr;
        }
    }

    @Override
    public int getItemViewType(int position) {
        synchronized (lock) {
            // Returns 0 before the first rebuild or for a position outside mData.
            if (mSeparatorsSet != null && position >= 0 && mData.size() > position) {
                final int type = mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
                Timber.d("getItemViewType(" + position + "), viewType " + type);
                return type;
            } else {
                Timber.d("getItemViewType(" + position + "), viewType " + 0);
                return 0;
            }
        }
    }

    public Object getItem(int position) {
        synchronized (lock) {
            return mData.get(position);
        }
    }

    /**
     * Only comic rows can be removed; swiping a separator just refreshes everything so the row
     * reappears.
     */
    @Override
    public void onItemDismiss(int position) {
        if(R.id.comiclistadapter_comic_itemviewtype == getItemViewType(position)) {
            boolean wasRemoved = false;
            boolean doFullNotify = false;
            SelectComicModel removed;
            int removedComicModelIndex;
            synchronized (lock) {
                removed = (SelectComicModel) mData.remove(position);
                // The index is taken before removal so undo can reinsert the comic at the same
                // place among comics.
                removedComicModelIndex = mComics.indexOf(removed);
                wasRemoved = mComics.remove(removed);

                Timber.d("onItemDismiss(" + position + ") " + removed + " wasRemoved " + wasRemoved);

                // Checked on mData after the removal and before the rebuild. For [sep, c1, sep,
                // c2], dismissing position 3 leaves [sep, c1, sep]; position 2 is a separator and
                // position 4 is out of range (type 0), so the emptied group's separator vanishes
                // on rebuild and a full refresh replaces the single-item notice. At position 0,
                // position - 1 yields type 0 and this never triggers.
                if (R.id.comiclistadapter_separator_itemviewtype == getItemViewType(position - 1)
                        && R.id.comiclistadapter_comic_itemviewtype != getItemViewType(position + 1)) {
                    doFullNotify = true;
                }

                //recalculate the data to account for the removed data and possible decrease in separators
                recalculateList();
            }

            if(doFullNotify){
                notifyDataSetChanged();
                Timber.d("notifyDataSetChanged");
            } else {
                notifyItemRemoved(position);
                Timber.d("notifyItemRemoved("+position+")");
            }

            //the removedComicModelIndex is an index into the comics list, which excludes separators
            if(wasRemoved) {
                notifyUserItemDismissed(removedComicModelIndex, removed);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * The undo offer is made only when the fragment implements DismissedItemCallback; undo
     * reinserts the comic, rebuilds the flat list and refreshes every row, because separators may
     * reappear.
     */
    private void notifyUserItemDismissed(final int position, final SelectComicModel removed) {
        if(fragment instanceof DismissedItemCallback) {
            ((DismissedItemCallback) fragment).notifyUserItemDismissed(removed, "UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.d("undo item removal(" + position + ")");

                    mComics.add(position, removed);
                    recalculateList();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Ids are the positions themselves, so they change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
