/*
 * Base for the app's activities. onCreate inflates the subclass's layout, installs an optional
 * toolbar as the action bar and looks up an optional ad banner. onResume, onPause and onDestroy
 * load, resume and pause that banner, guarded by the adInitialized flag. onCreateOptionsMenu asks
 * a set of overridable boolean hooks which standard items to add, and public add and remove
 * helpers let subclasses toggle contextual items later. onOptionsItemSelected dispatches on fixed
 * item IDs: week choices switch the list in the injected ActiveComicList, clear its notification
 * and set the subtitle, while other items open screens or dialogs or schedule a list download.
 */
package com.caltaro.comicshopper.activity2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity3.Info;
import com.caltaro.comicshopper.activity3.SettingsActivity;
import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.util.AdUtil;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.NetworkUtil;
import com.caltaro.comicshopper.util.NotificationUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper.work.RetrieveAllListsWorker;
import com.caltaro.comicshopper1.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import splitties.init.AppCtxKt;

import timber.log.Timber;

/**
 * Base activity that builds the shared options menu and manages the ad banner.
 */
@AndroidEntryPoint
public abstract class BaseActivity extends Hilt_BaseActivity {
    /**
     * Menu item IDs, each chained from an earlier one. The values are GO_SHOPPING 10, week group
     * 20, week submenu 21, current 22, preview 23, previous 24, retrieve 30, settings 40, info 51,
     * record purchases 60, share 70, delete 80, star 100, move 110, remove list 120, search 130
     * and purchase 140. All are distinct, which keeps the dispatch in onOptionsItemSelected
     * unambiguous.
     */
    static final int GO_SHOPPING_ITEM_ID = 10;
    static final int WEEK_CHOICE_GROUP_ID = GO_SHOPPING_ITEM_ID + 10;
    static final int WEEK_CHOICE_WEEK_ITEM_ID = WEEK_CHOICE_GROUP_ID + 1;
    public static final int WEEK_CHOICE_CURRENT_ITEM_ID = WEEK_CHOICE_GROUP_ID + 2;
    public static final int WEEK_CHOICE_PREVIEW_ITEM_ID = WEEK_CHOICE_GROUP_ID + 3;
    public static final int WEEK_CHOICE_PREVIOUS_ITEM_ID = WEEK_CHOICE_GROUP_ID + 4;
    static final int RETRIEVE_LIST_ITEM_ID = WEEK_CHOICE_PREVIOUS_ITEM_ID + 6;
    static final int SETTINGS_ITEM_ID = RETRIEVE_LIST_ITEM_ID + 10;
    static final int INFO_ITEM_ID = SETTINGS_ITEM_ID + 11;
    static final int RECORD_PURCHASES_ITEM_ID = INFO_ITEM_ID + 9;
    static final int SHARE_ITEM_ID = RECORD_PURCHASES_ITEM_ID + 10;
    static final int DELETE_ITEMS_ITEM_ID = SHARE_ITEM_ID + 10;
    public static final int STAR_ITEM_ID = DELETE_ITEMS_ITEM_ID + 20;
    static final int MOVE_ITEMS_ITEM_ID = STAR_ITEM_ID + 10;
    static final int REMOVE_LIST_ITEM_ID = MOVE_ITEMS_ITEM_ID + 10;
    static final int SEARCH_ITEM_ID = REMOVE_LIST_ITEM_ID + 10;
    static final int PURCHASE_ITEM_ID = SEARCH_ITEM_ID + 10;
    /**
     * Derived from SETTINGS_ITEM_ID rather than the chain above: 40 + 50 = 90, which falls between
     * DELETE (80) and STAR (100), so it collides with no other ID.
     */
    static final int FEEDBACK_ITEM_ID = SETTINGS_ITEM_ID + 50;
    /**
     * Stays null until addSearchListOption runs, and is replaced by a new SearchView on each call.
     */
    public SearchView mSearchView;
    /**
     * Null when the layout has no R.id.toolbar.
     */
    protected Toolbar toolbar;

    /**
     * This field and the two injected fields below are public so that BaseActivity_MembersInjector
     * can assign them directly.
     */
    @Inject
    public ActiveComicList activeComicList;

    @Inject
    public SessionData sessionData;

    @Inject
    public BackingDataChangedObservable backingDataChangedObservable;

    /**
     * True once initializeAdview has run for the current adView. onPause, onDestroy and a change
     * of view in setAdView reset it to false.
     */
    private boolean adInitialized = false;
    /**
     * Null when the layout has no R.id.adView, and in that case onResume skips all ad handling.
     */
    public AdView adView;

    /**
     * Subclasses override this to supply their own layout. onCreate reads it before any view
     * lookup.
     */
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // do this first
        setContentView(getLayoutResource());

        toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
        }

        adView = findViewById(R.id.adView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        TrackingUtil.recordPageView();

        if (null != adView) {
            // onPause clears the flag, so every resume after a pause runs initializeAdview again
            // and, on network "G", requests a new ad.
            if (!adInitialized) {
                initializeAdview(AdUtil.getAdNetwork());
            }

            // initializeAdview always sets the flag, so after the first call this branch runs in
            // the same pass.
            if (adInitialized) {
                adView.resume();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are added in this order, but where they appear is set by each item's order value
        // and show-as-action mode.
        if (doGoShoppingOptionMenu())
            addGoShoppingOption(menu);
        if (doChangeWeekOptionMenu())
            addChangeWeekOption(menu);
        if (doRetrieveListOptionMenu())
            addRetrieveListOption(menu);
        if (doSettingsOptionMenu())
            addSettingsOption(menu);
        if (doInfoOptionMenu())
            addInfoOption(menu);
        if (doFeedbackOptionMenu())
            addFeedbackOption(menu);
        if (doStarOptionMenu())
            addStarOption(menu);
        if (doPurchaseOptionMenu())
            addPurchaseOption(menu);

        return true;
    }

    /**
     * Hooks that subclasses override to choose the standard items. Purchase, feedback, settings,
     * retrieve, change-week and info default to true, while star and go-shopping default to false.
     */
    protected boolean doPurchaseOptionMenu() {
        return true;
    }

    protected boolean doFeedbackOptionMenu() {
        return true;
    }

    /**
     * Override this in subclass to not add the settings option to the options
     * menu
     *
     * @return true to add the settings option
     */
    protected boolean doSettingsOptionMenu() {
        return true;
    }

    protected boolean doRetrieveListOptionMenu() {
        return true;
    }

    protected boolean doChangeWeekOptionMenu() {
        return true;
    }

    protected boolean doInfoOptionMenu() {
        return true;
    }

    protected boolean doStarOptionMenu() {
        return false;
    }

    protected boolean doGoShoppingOptionMenu() {
        return false;
    }

    private void addGoShoppingOption(Menu menu) {
        // The ShoppingActivity.ShoppingActionProvider attached below handles this item.
        // onOptionsItemSelected returns false for its ID.
        MenuItem item = menu.add(0, GO_SHOPPING_ITEM_ID, 1, R.string.menu_go_shopping).setIcon(android.R.drawable.ic_menu_agenda);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionProvider(item, new ShoppingActivity.ShoppingActionProvider(this));
    }

    void addChangeWeekOption(Menu menu) {
        final ComicShopperApp app = (ComicShopperApp) getApplication();
        ListUtil listUtil = new ListUtil(app);
        // The Week submenu is added only when a current-week list exists. The upcoming and
        // previous entries are added only when their own lists exist, so the submenu may hold just
        // "Current Week".
        if (null != listUtil.getMeta(ListUtil.META_LIST_CURRENT)) {
            final SubMenu weekMenu = menu.addSubMenu(WEEK_CHOICE_GROUP_ID, WEEK_CHOICE_WEEK_ITEM_ID, Menu.NONE, "Week");
            weekMenu.add(WEEK_CHOICE_GROUP_ID, WEEK_CHOICE_CURRENT_ITEM_ID, 1, "Current Week");
            if (null != listUtil.getMeta(ListUtil.META_LIST_PREVIEW)) {
                weekMenu.add(WEEK_CHOICE_GROUP_ID, WEEK_CHOICE_PREVIEW_ITEM_ID, 2, "Upcoming Week");
            }
            if (null != listUtil.getMeta(ListUtil.META_LIST_PREVIOUS)) {
                weekMenu.add(WEEK_CHOICE_GROUP_ID, WEEK_CHOICE_PREVIOUS_ITEM_ID, 3, "Previous Week");
            }

            final MenuItem weekChoice = weekMenu.getItem();

            weekChoice.setIcon(android.R.drawable.ic_menu_week);
            MenuItemCompat.setShowAsAction(weekChoice, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            // Exclusive checkable group, so only one week entry shows as checked.
            // onOptionsItemSelected checks the one that was tapped.
            weekMenu.setGroupCheckable(WEEK_CHOICE_GROUP_ID, true, true);
        }
    }

    void addRetrieveListOption(Menu menu) {
        final ComicShopperApp app = (ComicShopperApp) getApplication();
        ListUtil listUtil = new ListUtil(app);
        final MenuItem retrievePicklist = menu.add(0, RETRIEVE_LIST_ITEM_ID, 0,
                R.string.menu_retrieve_list).setIcon(android.R.drawable.ic_menu_rotate);
        // With no current list yet, the retrieve action goes on the bar if there is room. Once a
        // list exists it is moved to the overflow menu.
        if (null == listUtil.getMeta(ListUtil.META_LIST_CURRENT)) {
            MenuItemCompat.setShowAsAction(retrievePicklist, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        } else {
            MenuItemCompat.setShowAsAction(retrievePicklist, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * The fragment must implement SearchView.OnQueryTextListener, or the cast throws
     * ClassCastException. The search view collapses into its icon until the user expands it.
     */
    public void addSearchListOption(Menu menu, Fragment fragment) {
        MenuItem searchItem = menu.add(0, SEARCH_ITEM_ID, 0, R.string.menu_search).setIcon(android.R.drawable.ic_menu_search);
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        mSearchView = new SearchView(this);
        mSearchView.setOnQueryTextListener((SearchView.OnQueryTextListener) fragment);
        mSearchView.setIconifiedByDefault(true);
        MenuItemCompat.setActionView(searchItem, mSearchView);
    }

    /**
     * Separate method so subclasses can get access to the view
     */
    public SearchView getSearchView() {
        return mSearchView;
    }

    void addSettingsOption(Menu menu) {
        final MenuItem preferences = menu.add(0, SETTINGS_ITEM_ID, 0, R.string.menu_preferences)
                .setIcon(android.R.drawable.ic_menu_preferences);
        MenuItemCompat.setShowAsAction(preferences, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    void addInfoOption(Menu menu) {
        final MenuItem info = menu.add(0, INFO_ITEM_ID, 0, R.string.menu_info).setIcon(android.R.drawable.ic_menu_help);
        MenuItemCompat.setShowAsAction(info, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    void addFeedbackOption(Menu menu) {
        final MenuItem feedback = menu.add(0, FEEDBACK_ITEM_ID, 0, R.string.menu_feedback)
                .setIcon(android.R.drawable.ic_menu_send);
        MenuItemCompat.setShowAsAction(feedback, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Toggles the item, so repeated calls are harmless: it is added only when it should show and
     * is absent, and removed only when it should hide and is present. A listener passed while the
     * item already exists is ignored. The share, delete, move and remove-list helpers below follow
     * the same rule, with order values 1 to 5 placing them in that sequence.
     */
    public void addRecordPurchasesOption(final Menu menu, final boolean displayOption,
                                         MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        MenuItem m = menu.findItem(RECORD_PURCHASES_ITEM_ID);
        if (displayOption && null == m) {
            MenuItem item = menu.add(0, RECORD_PURCHASES_ITEM_ID, 1, R.string.menu_record_purchases)
                    .setIcon(android.R.drawable.ic_menu_save);
            item.setOnMenuItemClickListener(onMenuItemClickListener);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        } else if (!displayOption && null != m) {
            // remove it
            menu.removeItem(RECORD_PURCHASES_ITEM_ID);
        }
    }

    public void addShareOption(Menu menu, ShareActionProvider shareActionProvider, boolean shouldDisplayShareItem) {
        MenuItem navigateItem = menu.findItem(SHARE_ITEM_ID);
        if (shouldDisplayShareItem && null == navigateItem) {
            navigateItem = menu.add(0, SHARE_ITEM_ID, 2, R.string.menu_share_with).setIcon(android.R.drawable.ic_menu_share);
            // The history file name is set on the provider before it is attached, so shares are
            // recorded in "share_history.xml".
            shareActionProvider.setShareHistoryFileName("share_history.xml");
            MenuItemCompat.setActionProvider(navigateItem, shareActionProvider);
            MenuItemCompat.setShowAsAction(navigateItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else if (!shouldDisplayShareItem && null != navigateItem) {
            // remove it
            menu.removeItem(SHARE_ITEM_ID);
        }
    }

    public void removeShareOption(Menu menu) {
        MenuItem navigateItem = menu.findItem(SHARE_ITEM_ID);
        if (null != navigateItem) {
            // detach the provider, then remove it
            MenuItemCompat.setActionProvider(navigateItem, null);
            menu.removeItem(SHARE_ITEM_ID);
        }
    }

    public void addDeleteItemsOption(Menu menu, boolean shouldDisplayDeleteItem,
                                     MenuItem.OnMenuItemClickListener listener) {
        MenuItem deleteItem = menu.findItem(DELETE_ITEMS_ITEM_ID);
        if (shouldDisplayDeleteItem && null == deleteItem) {
            deleteItem = menu.add(0, DELETE_ITEMS_ITEM_ID, 3, R.string.menu_delete_items)
                    .setIcon(android.R.drawable.ic_menu_delete);
            deleteItem.setOnMenuItemClickListener(listener);
            MenuItemCompat.setShowAsAction(deleteItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        } else if (!shouldDisplayDeleteItem && null != deleteItem) {
            // remove it
            menu.removeItem(DELETE_ITEMS_ITEM_ID);
        }
    }

    /**
     * The created item is returned so the caller can update it later, for example its icon or
     * checked state.
     */
    public MenuItem addStarOption(Menu menu) {
        MenuItem item = menu.add(0, STAR_ITEM_ID, 0, R.string.menu_star).setIcon(android.R.drawable.btn_star);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    public void addMoveItemsOption(Menu menu, boolean shouldDisplayMoveItem,
                                   MenuItem.OnMenuItemClickListener listener) {
        MenuItem moveItem = menu.findItem(MOVE_ITEMS_ITEM_ID);
        if (shouldDisplayMoveItem && null == moveItem) {
            moveItem = menu.add(0, MOVE_ITEMS_ITEM_ID, 4,
                    R.string.menu_move_items).setIcon(android.R.drawable.ic_menu_set_as);
            moveItem.setOnMenuItemClickListener(listener);
            MenuItemCompat.setShowAsAction(moveItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        } else if (!shouldDisplayMoveItem && null != moveItem) {
            // remove it
            menu.removeItem(MOVE_ITEMS_ITEM_ID);
        }
    }

    public void addRemoveListOption(Menu menu, boolean shouldDisplayRemoveItem,
                                    MenuItem.OnMenuItemClickListener listener) {
        MenuItem removeItem = menu.findItem(REMOVE_LIST_ITEM_ID);
        if (shouldDisplayRemoveItem && null == removeItem) {
            removeItem = menu.add(0, REMOVE_LIST_ITEM_ID, 5,
                    R.string.menu_remove_list).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
            removeItem.setOnMenuItemClickListener(listener);
            MenuItemCompat.setShowAsAction(removeItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        } else if (!shouldDisplayRemoveItem && null != removeItem) {
            // remove it
            menu.removeItem(REMOVE_LIST_ITEM_ID);
        }
    }

    void addPurchaseOption(Menu menu) {
        final MenuItem purchases = menu.add(0, PURCHASE_ITEM_ID, 0, R.string.menu_purchases)
                .setIcon(android.R.drawable.ic_menu_preferences);
        MenuItemCompat.setShowAsAction(purchases, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Timber.d("onOptionsItemSelected(%d)", item.getItemId());
        // The three week entries (IDs 22, 23 and 24) share one path. For example, tapping
        // "Upcoming Week" (23) checks that entry and makes the preview list active.
        if (WEEK_CHOICE_CURRENT_ITEM_ID == item.getItemId() ||
                WEEK_CHOICE_PREVIEW_ITEM_ID == item.getItemId() ||
                WEEK_CHOICE_PREVIOUS_ITEM_ID == item.getItemId()) {
            item.setChecked(true);
            updateBackingList(item.getItemId());
            return true;
        } else if (WEEK_CHOICE_WEEK_ITEM_ID == item.getItemId()) {
            Timber.d("WEEK_CHOICE_WEEK_ITEM_ID == item.getItemId, nothing to do");
            return true;
        } else if (RETRIEVE_LIST_ITEM_ID == item.getItemId()) {
            final SharedPreferences prefs = getSharedPreferences(
                    "CSPREFS", MODE_PRIVATE);
            final String netPref = prefs.getString(
                    "pref_list_network", "Any");
            // The download runs at once when the network check passes. Otherwise the dialog is
            // shown only if the preference is something other than "Any". When the preference is
            // "Any" and the check fails, nothing happens, but the tap is still consumed.
            final boolean currentNetworkIsRight = NetworkUtil.onCorrectNetwork("pref_list_network");

            if (currentNetworkIsRight) {
                retrieveList("uf");
            } else if (!"Any".equals(netPref)) {
                DialogFragment newFragment = ChangeListDownloadNetworkPrefDialogFragment.newInstance();
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
            return true;
        } else if (SETTINGS_ITEM_ID == item.getItemId()) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (INFO_ITEM_ID == item.getItemId()) {
            startActivity(new Intent(this, Info.class));
            return true;
        } else if (FEEDBACK_ITEM_ID == item.getItemId()) {
            DialogFragment newFragment = FeedbackDialogFragment.newInstance();
            newFragment.show(getSupportFragmentManager(), "dialog");
            return true;
        } else if (PURCHASE_ITEM_ID == item.getItemId()) {
            // Implicit intent whose action is the app's package name followed by
            // ".action.PURCHASE_ACTIVITY", so it targets whichever activity declares that action.
            Intent intent = new Intent(AppCtxKt.getAppCtx().getPackageName() +
                    ".action.PURCHASE_ACTIVITY");
            startActivity(intent);
            return true;
        } else if (android.R.id.home == item.getItemId()) {
            Timber.d("android.R.id.home == item.getItemId");
            finish();
            return true;
        } else if (GO_SHOPPING_ITEM_ID == item.getItemId()) {
            // do nothing
            return false;
        } else if (REMOVE_LIST_ITEM_ID == item.getItemId()) {
            // This assumes the launching intent carried extras, and it falls back to 0 when
            // "shoppingListId" is missing.
            long id = getIntent().getExtras().getLong("shoppingListId", 0L);
            Toast.makeText(this, "called to remove list " + id, Toast.LENGTH_LONG).show();
            return true;
        } else if (SEARCH_ITEM_ID == item.getItemId()) {
            return false;
        } else {
            // Any unrecognised ID shows its number, then falls through to the superclass handler.
            Toast.makeText(this, "??? " + item.getItemId(), Toast.LENGTH_SHORT)
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }

    private void retrieveList(String type) {
        TrackingUtil.recordEvent("RetrieveListRequested", null);
        // Hands the download to RetrieveAllListsWorker, so it runs outside this activity's
        // lifecycle.
        RetrieveAllListsWorker.scheduleWork(getBaseContext(), type);
    }

    /**
     * Updates content providers' backing list for displays, clears
     * NEW indicator for displayed list
     *
     * @param optionsMenuId current week, upcoming or previous
     */
    protected void updateBackingList(final int optionsMenuId) {
        Timber.d("updateBackingPickList(%d)", optionsMenuId);
        // update picklist
        final ComicShopperApp app = (ComicShopperApp) getApplication();
        ListUtil listUtil = new ListUtil(app);
        // Any ID other than current or preview maps to the previous-week list.
        final int listType;
        if (WEEK_CHOICE_CURRENT_ITEM_ID == optionsMenuId) {
            listType = ListUtil.META_LIST_CURRENT;
        } else if (WEEK_CHOICE_PREVIEW_ITEM_ID == optionsMenuId) {
            listType = ListUtil.META_LIST_PREVIEW;
        } else {
            listType = ListUtil.META_LIST_PREVIOUS;
        }
        SelectComicModelListMeta listMeta = listUtil.getMeta(listType);
        // ensure the selected meta != null
        if (null != listMeta) {
            Timber.d("listMeta == %s", listMeta);
            // record analytics
            final int listWeekType = listMeta.listWeekType;
            HashMap<String, String> variables = new HashMap<>();
            variables.put("listType", Integer.toString(listWeekType));
            TrackingUtil.recordEvent("SwitchingLists", variables);

            // Disk-read policy is relaxed before setActiveComicModelListMeta, which runs on this
            // thread.
            StrictModeCompat.allowThreadDiskReads(false, true);
            // make the selected list the active one
            activeComicList.setActiveComicModelListMeta(listMeta);

            clearNotification(listWeekType);
            // The menu ID is stored with the active list, alongside the metadata set above.
            activeComicList.setWeekItemId(optionsMenuId);
            setActionBarSubtitle(optionsMenuId);
        }
    }

    /**
     * IDs other than the three week entries leave the current subtitle unchanged.
     */
    protected void setActionBarSubtitle(int optionsMenuId) {
        if (WEEK_CHOICE_CURRENT_ITEM_ID == optionsMenuId) {
            getSupportActionBar().setSubtitle(R.string.actionbar_subtitle_current_week);
        }
        if (WEEK_CHOICE_PREVIEW_ITEM_ID == optionsMenuId) {
            getSupportActionBar().setSubtitle(R.string.actionbar_subtitle_upcoming_week);
        }
        if (WEEK_CHOICE_PREVIOUS_ITEM_ID == optionsMenuId) {
            getSupportActionBar().setSubtitle(R.string.actionbar_subtitle_previous_week);
        }
    }

    public void clearNotification(final int listType) {
        NotificationUtil.clearListDownloadedAlert(getApplicationContext(),
                listType);
    }

    public void setAdView(AdView adView, String adNetwork) {
        // Attaching a different view forces initialisation. Passing the same view again only
        // initialises if the flag is already false.
        if (this.adView != adView) {
            adInitialized = false;
        }
        this.adView = adView;
        if (!adInitialized) {
            // An empty or null network name falls back to AdUtil.getAdNetwork().
            if (TextUtils.isEmpty(adNetwork)) {
                adNetwork = AdUtil.getAdNetwork();
            }
            initializeAdview(adNetwork);
        }
    }

    /**
     * Requires adView to be non-null. Only network "G" can show a banner, and only when AdUtil
     * allows it; every other case hides the view. Either way the flag ends up true, so an ad is
     * requested at most once until the flag is cleared.
     */
    private void initializeAdview(final String adNetwork) {
        if ("G".equals(adNetwork)) {
            if (AdUtil.shouldAdviewBeVisibile()) {
                Timber.d("turning on adview banner");
                adView.setVisibility(View.VISIBLE);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                // allow disk reads while the ad loads
                StrictModeCompat.allowThreadDiskReads(
                        true, false);
                adView.loadAd(adRequest);
                StrictModeCompat.enableDefaultsIfOnMainThread();
            } else {
                Timber.d("hiding adview banner");
                adView.setVisibility(View.GONE);
            }
        } else {
            // hide for now
            Timber.d("hiding adview banner - %s", adNetwork);
            adView.setVisibility(View.GONE);
        }
        adInitialized = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart()");
        TrackingUtil.onStart(this);
    }

    @Override
    protected void onStop() {
        Timber.d("onStop()");
        TrackingUtil.onStop(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        // The flag is cleared after pausing, so the next onResume reinitialises and reloads the
        // banner.
        if (adInitialized) {
            adView.pause();
            adInitialized = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adInitialized) {
            adInitialized = false;
            adView.pause();
        }
        // Any Throwable from the superclass teardown is logged and swallowed rather than
        // propagated.
        try {
            super.onDestroy();
        } catch (Throwable t) {
            Timber.e(t, "onStop()");
        }
    }
}
