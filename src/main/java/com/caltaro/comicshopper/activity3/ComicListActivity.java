/*
 * Shows the comic list screen, either generally or for one publisher named by the NAME and ID
 * intent extras. For a publisher it hosts a ComicListFragment under a per-publisher tag and reuses
 * it when one already exists. The BaseActivity menu hooks turn the week, retrieve and shopping
 * options off for a publisher and add a star instead. Tapping the star only toggles its checked
 * state and raises favoritesUpdated; onPause then writes the change to the favorite publishers and
 * notifies observers, while onResume reloads the star state from the stored favorites.
 */
package com.caltaro.comicshopper.activity3;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity2.BaseActivity;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.util.FavoritePublishersUtil;
import com.caltaro.comicshopper1.R;

import java.util.List;

import timber.log.Timber;

public class ComicListActivity extends BaseActivity {
    /**
     * Joined with the publisher name, e.g. "_list_" + "Acme" gives "_list_Acme", so each publisher
     * name maps to its own fragment tag.
     */
    private static final String COMIC_LIST_FRAGMENT_TAG = "_list_";
    /**
     * Stays null without a NAME extra, and that null is what every menu hook below tests.
     */
    private String publisherName;
    /**
     * Boxed and left null when no publisher was given; it is only unboxed in doStarOptionMenu
     * after publisherName has been checked.
     */
    private Integer publisherId;

    boolean isFavPublisher;
    /**
     * Null until addStarOption runs, so every helper that touches it checks for null first.
     */
    MenuItem starMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        Timber.d("onCreate(" + savedInstanceState + "), " + extras);
        final ActionBar actionBar = getSupportActionBar();

        // 2 is the preview list type
        if (SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE == activeComicList.getActiveListType()) {
            actionBar.setSubtitle(R.string.actionbar_subtitle_preview_list);
        }

        if (null != extras && null != extras.getString("NAME")) {
            publisherName = extras.getString("NAME");
            actionBar.setTitle(publisherName);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Bundle.getInt gives 0 when ID is absent, which keeps the star option hidden.
            publisherId = extras.getInt("ID");

            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            // reuse an existing list fragment for this publisher, if any
            String tag = COMIC_LIST_FRAGMENT_TAG + publisherName;
            // After the activity is recreated the fragment manager may already hold this
            // publisher's fragment, so it is looked up by tag instead of adding a second copy.
            Fragment listFragment = fragmentManager.findFragmentByTag(tag);
            if (null == listFragment) {
                // The intent extras become the fragment's arguments, so it sees the same NAME and
                // ID.
                listFragment = Fragment.instantiate(this, ComicListFragment.class.getName(), extras);
                transaction.add(R.id.listv2_content, listFragment, tag);
            } else {
                // A reused fragment may be detached or hidden, so it is both attached and shown.
                transaction.attach(listFragment);
                transaction.show(listFragment);
            }
            transaction.commit();

        } else {
            // With no publisher this is a top-level list, so no home/up button.
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * change weeks only when not viewing a publisher list
     */
    @Override
    protected boolean doChangeWeekOptionMenu() {
        return (publisherName == null);
    }

    /**
     * never retrieve a list and show a prompt when viewing a publisher list,
     * at any rate
     */
    @Override
    protected boolean doRetrieveListOptionMenu() {
        return (publisherName == null);
    }

    /**
     * never new comics for a publisher list, at any rate
     */
    @Override
    protected boolean doGoShoppingOptionMenu() {
        return (publisherName == null);
    }

    /**
     * add the star option if this list activity was launched for a publisher
     *
     */
    @Override
    protected boolean doStarOptionMenu() {
        // The name check short-circuits first, so publisherId is only unboxed once it has been
        // set; an ID of 0 or a missing ID hides the star.
        return (publisherName != null && publisherId > 0);
    }

    /**
     * Adds the star option and sets its checked state and icon from the
     * favorite publishers.
     *
     * @param menu
     * @return the star menu item
     */
    @Override
    public MenuItem addStarOption(Menu menu) {
        Timber.d("addStarOption(menu)");
        // Order matters: the favorite state is read before the checked state is set, and the icon
        // is chosen from that checked state.
        starMenuItem = super.addStarOption(menu);
        starMenuItem.setOnMenuItemClickListener(starMenuItemClickListener);

        checkIsFavPublisher();
        setStarMenuItemChecked();
        setStarMenuItemIcon();
        return starMenuItem;
    }

    /**
     * set the state of the star menu item icon
     *
     * @param menu
     * @return boolean, true if it's okay to display the menu, false otherwise
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only refreshes the star icon from its checked state, and returns true so the menu is
        // shown.
        setStarMenuItemIcon();

        return true;
    }

    void setStarMenuItemIcon() {
        if (null != starMenuItem) {
            if (starMenuItem.isChecked()) {
                starMenuItem.setIcon(android.R.drawable.star_on);
            } else {
                starMenuItem.setIcon(android.R.drawable.star_off);
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Timber.d("onOptionsItemSelected(android.R.id.home)");
                NavUtils.navigateUpFromSameTask(this);
                return true;

            // The star's own click listener does the toggling; this case only consumes the event.
            case STAR_ITEM_ID:
                Timber.d("onOptionsItemSelected(STAR_ITEM_ID)");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favorites are reloaded because they may have changed while the activity was paused, and
        // the flag is cleared so only taps made after this point get saved.
        checkIsFavPublisher();
        favoritesUpdated = false;
        Timber.d("onResume(), isFavPublisher == " + isFavPublisher + ", starMenuItem == " + starMenuItem);
        setStarMenuItemChecked();
        setStarMenuItemIcon();
    }

    /**
     * True once the star has been tapped since the last resume; when false, updateFavorites writes
     * nothing.
     */
    boolean favoritesUpdated;
    @Override
    public void  onPause() {
        Timber.d("onPause()");
        // Pending star changes are saved before the activity pauses.
        updateFavorites();
        super.onPause();
    }

    MenuItem.OnMenuItemClickListener starMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Timber.d("starMenuItemClickListener.onClick()");

            if (item.getItemId() == starMenuItem.getItemId()) {
                // Changes only the in-memory checked state; nothing is stored until
                // updateFavorites.
                starMenuItem.setChecked(!starMenuItem.isChecked());

                // saved in updateFavorites() when the activity pauses
                favoritesUpdated = true;
                setStarMenuItemIcon();
                return true;
            }
            return false;
        }
    };

    /**
     * Saves the star state of this publisher to the favorite publishers
     * and notifies observers when the list changed.
     */
    private void updateFavorites() {
        Timber.d("updateFavorites(), favoritesUpdated == " + favoritesUpdated);
        if (favoritesUpdated) {
            if (null != starMenuItem) {
                ComicShopperApp app = (ComicShopperApp) getApplication();
                FavoritePublishersUtil favoritePublishersUtil = new FavoritePublishersUtil(app);
                List<Integer> favoritePublishers = favoritePublishersUtil.getFavoritePublishers();

                boolean favIsModified;
                if (starMenuItem.isChecked()) {
                    // publisherId is an Integer, so remove below is remove(Object) and removes the
                    // value, e.g. id 42 removes the element 42, not the element at index 42.
                    favIsModified = favoritePublishers.add(publisherId);
                } else {
                    favIsModified = favoritePublishers.remove(publisherId);
                }
                Timber.d("updateFavorites(), favIsModified == " + favIsModified);
                // Writes and notifies only when the list really changed, e.g. unchecking a
                // publisher that was never stored makes remove return false and nothing is saved.
                if (favIsModified) {
                    favoritePublishersUtil.setFavoritePublishers(favoritePublishers);
                    // Observers get the key "favoritesUpdated" and can refresh anything built from
                    // the favorites.
                    backingDataChangedObservable.backingDataChanged("favoritesUpdated");
                }
            }
        }
    }

    void setStarMenuItemChecked() {
        if (null != starMenuItem) {
                starMenuItem.setChecked(isFavPublisher);
        }
    }

    void checkIsFavPublisher() {
        ComicShopperApp app = (ComicShopperApp) getApplication();
        FavoritePublishersUtil favPubUtil = new FavoritePublishersUtil(app);
        List<Integer> favoritePublishers = favPubUtil.getFavoritePublishers();
        // contains compares with equals, so the boxed id matches stored values by number.
        isFavPublisher = favoritePublishers.contains(publisherId);
    }

    @Override
    protected int getLayoutResource() {
        // This layout must provide listv2_content, the container the list fragment is added to.
        return R.layout.listv2;
    }

}
