package com.caltaro.comicshopper.activity3;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity2.BaseActivity;
import com.caltaro.comicshopper.activity2.ShoppingListFragment;
import com.caltaro.comicshopper.business.BackingDataChangedListener;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.provider.ComicShopperContract;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.PreferencesUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.ActivityMainBinding;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Hosts the navigation drawer and swaps the main content fragment to match the checked drawer
 * item. Provider change callbacks rebuild the drawer from fresh data.
 */
public class MainActivity extends BaseActivity implements BackingDataChangedListener {
  private static final String NAV_DRAWER_OPEN = "NavDrawerOpen";
  private static final String MENU_ITEM = "MenuItem";
  private ActivityMainBinding binding;
  DrawerLayout mDrawerLayout;
  private ActionBarDrawerToggle mDrawerToggle;
  private ShoppingListsObserver mShoppingListsObserver;
  private CharSequence mDrawerTitle;
  private CharSequence mTitle;
  NavigationView navigationView;
  private MenuItem previousMenuItem;
  private MenuItem currentMenuItem;
  private Fragment currentFragment;
  NavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener;
  private List<NavDrawerData.GroupItem> drawerData;

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_main;
  }

  @Override
  protected boolean doChangeWeekOptionMenu() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    mDrawerLayout = binding.drawerLayout;
    navigationView = binding.navView;

    mTitle = mDrawerTitle = getTitle();

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the sliding drawer and the action bar app icon
    mDrawerToggle = new ActionBarDrawerToggle(
      this,                  /* host Activity */
      mDrawerLayout,         /* DrawerLayout object */
      toolbar,
      R.string.drawer_open,  /* "open drawer" description */
      R.string.drawer_close  /* "close drawer" description */
    ) {

      /** Called when a drawer has settled in a completely closed state. */
      public void onDrawerClosed(@NonNull View view) {
        super.onDrawerClosed(view);
        // Each time the drawer settles, open or closed, the options menu is rebuilt so it matches
        // whether the drawer covers the content.
        invalidateOptionsMenu();
      }

      /** Called when a drawer has settled in a completely open state. */
      public void onDrawerOpened(@NonNull View drawerView) {
        super.onDrawerOpened(drawerView);
        invalidateOptionsMenu();
      }
    };

    // Set the drawer toggle as the DrawerListener
    mDrawerLayout.setDrawerListener(mDrawerToggle);

    ComicShopperApp cmsApp = (ComicShopperApp) getApplication();

    Intent intent = getIntent();
    // FIRST_TIME is false when the extra is missing.
    final boolean isFirstTime = intent.getBooleanExtra("FIRST_TIME", false);

    // The active list setup, the drawer data and the preferences lookup below read from disk on
    // the main thread, so StrictMode disk reads are allowed first.
    StrictModeCompat.allowThreadDiskReads(false, true);
    if(isFirstTime) {
      //initialize current comic list because we haven't yet
      activeComicList.setActiveListParameters(ListUtil.META_LIST_CURRENT, null);
    }

    /** Set the array adapter to the Drawer */
    drawerData = NavDrawerData.createDrawerData(cmsApp);
    // The menu must be loaded before the findItem lookups below. On an empty menu they all return
    // null, and updateContentFrame then shows nothing.
    setupDrawerContent();

    Menu menu = navigationView.getMenu();
    //select the current list option by default and set the currentMenuItem
    if(isFirstTime) {
      currentMenuItem = NavDrawerData.getCurrentListMenuItem(menu);
      Timber.d("onCreate isFirstTime, currentMenuItem == %s",currentMenuItem);
    } else {
      boolean shoppingListIsEmpty = PreferencesUtil.getInstance().isShoppingListEmpty();
      if(shoppingListIsEmpty) {
        currentMenuItem = NavDrawerData.getCurrentListMenuItem(menu);
        Timber.d("onCreate shoppingListIsEmpty, currentMenuItem == %s",currentMenuItem);
      } else {
        currentMenuItem = NavDrawerData.getMainListMenuItem(menu);
        Timber.d("onCreate !shoppingListIsEmpty, currentMenuItem == %s",currentMenuItem);
      }
    }
    // previousMenuItem keeps the item chosen from the first-time and empty-list checks, even if
    // the week id below changes currentMenuItem. It is the item unchecked on the next drawer
    // selection.
    previousMenuItem = currentMenuItem;

    // Created here so that onResume, which always follows onCreate, has an observer to register.
    mShoppingListsObserver = new ShoppingListsObserver();

    // A stored week item id of WEEK_CHOICE_CURRENT_ITEM_ID replaces the choice above with the
    // Current Week item, and WEEK_CHOICE_PREVIEW_ITEM_ID with the Upcoming Week item. Any other
    // value keeps the earlier choice.
    int weekId = activeComicList.getWeekItemId();
    if(WEEK_CHOICE_CURRENT_ITEM_ID == weekId) {
      currentMenuItem = NavDrawerData.getCurrentListMenuItem(menu);
      Timber.d("onCreate WEEK_CHOICE_CURRENT_ITEM_ID, currentMenuItem == %s",currentMenuItem);
    } else if(WEEK_CHOICE_PREVIEW_ITEM_ID == weekId) {
      currentMenuItem = NavDrawerData.getPreviewListMenuItem(menu);
      Timber.d("onCreate WEEK_CHOICE_PREVIEW_ITEM_ID, currentMenuItem == %s",currentMenuItem);
    }
    // Recreated, as on a turn of the screen: the item shown before is shown again, in the fragment
    // the manager kept for it.
    if(savedInstanceState != null) {
      currentMenuItem = menu.findItem(savedInstanceState.getInt(MENU_ITEM));
      previousMenuItem = currentMenuItem;
    }

    updateContentFrame();

    Timber.d("onCreate currentMenuItem == %s",currentMenuItem);
    Timber.d("onCreate NavDrawerData.getCurrentListMenuItem(menu) == %s",NavDrawerData.getCurrentListMenuItem(menu));
    // The permission prompt appears only when the Current Week pick list is shown. Both lookups
    // are null when the Pick Lists group is empty.
    if(currentMenuItem != null && NavDrawerData.getCurrentListMenuItem(menu) != null &&
      currentMenuItem.getItemId() == NavDrawerData.getCurrentListMenuItem(menu).getItemId()) {
      //if the currentMenuItem == getCurrentListMenuItem we have a
      //Pick List, so ask for notification permissions.
      askNotificationPermission();
    }
  }

  /**
   * Builds a new selection listener and reloads the menu from drawerData. This runs again on every
   * provider change, so loadMenu has to replace the old items.
   */
  private void setupDrawerContent() {
    navigationItemSelectedListener = new NavigationView.OnNavigationItemSelectedListener() {

      @Override
      public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // Other Lists does not switch content. It opens a dialog and leaves the checked item,
        // currentMenuItem and previousMenuItem as they were.
        if(NavDrawerData.isOtherShopListMenuItem(menuItem)) {
          showPickOtherShopListDialog();
        } else {
          // Checking is exclusive only within one group, so the previous item is unchecked by hand
          // when the selection moves to another group.
          if (previousMenuItem != null) {
            previousMenuItem.setChecked(false);
          }
          //Make selected item checked
          menuItem.setChecked(true);
          currentMenuItem = menuItem;
          updateContentFrame();
          mDrawerLayout.closeDrawers();//Closing Drawer
          previousMenuItem = currentMenuItem;
        }
        return true;
      }
    };

    //finally set the new listener to replace the old
    navigationView.setNavigationItemSelectedListener(navigationItemSelectedListener);

    Menu menu = navigationView.getMenu();
    NavDrawerData.loadMenu(drawerData, menu);

  }

  private void showPickOtherShopListDialog() {

    // The dialog gets the same listener, so a list picked there goes through the normal selection
    // path.
    CreatePickOtherShoppListDialogFragment pickOtherShoppListDialog = (CreatePickOtherShoppListDialogFragment) CreatePickOtherShoppListDialogFragment.newInstance(this,
      navigationView.getMenu(),
      navigationItemSelectedListener);
    pickOtherShoppListDialog.show(getSupportFragmentManager(), "create pick other list dialog");

  }

  @Override
  protected void onResume() {
    super.onResume();
    // The observer is registered only while resumed, so changes made while paused do not rebuild
    // the drawer. The true flag also reports changes to descendant URIs.
    getApplication().getContentResolver().registerContentObserver(ComicShopperContract.ShoppingLists.CONTENT_URI,
      true, mShoppingListsObserver);
    backingDataChangedObservable.addBackingDataChangedListener(this);
  }

  @Override
  public void onPause() {
    getApplication().getContentResolver().unregisterContentObserver(mShoppingListsObserver);
    backingDataChangedObservable.removeBackingDataChangedListener(this);
    super.onPause();
  }

  /**
   * With a null Handler, onChange arrives on a binder thread, so the drawer rebuild is posted to
   * the UI thread.
   */
  protected class ShoppingListsObserver extends ContentObserver {
    public ShoppingListsObserver() {
      super(null);
    }

    @Override
    public void onChange(final boolean selfChange) {
      //run in the UI thread
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          drawerData = NavDrawerData.createDrawerData((ComicShopperApp) getApplication());
          setupDrawerContent();
        }
      });
    }
  }

  /**
   * weekItemID is a pick list meta id, 1 to 3 when called from updateContentFrame. Nothing changes
   * when ListUtil has no meta for it.
   */
  public void updateBackingPickList(int weekItemID) {
    Timber.d("updateBackingPickList(" + weekItemID + ")");
    ComicShopperApp cmsApp = (ComicShopperApp) getApplication();
    ListUtil listUtil = new ListUtil(cmsApp);
    SelectComicModelListMeta listMeta = listUtil.getMeta(weekItemID);
    if (null != listMeta) {
      Timber.d("listMeta == %s", listMeta);
      int listWeekType = listMeta.listWeekType;
      //The current week had been changed.
      //Change the comic list to respond
      //to the newly chosen week
      String eventName = "SwitchingLists";
      Map<String, String> parms = new HashMap<>();
      parms.put("listType", Integer.toString(listWeekType));
      TrackingUtil.recordEvent(eventName, parms);

      // Switching the active list reads from disk on the main thread.
      StrictModeCompat.allowThreadDiskReads(false, true);
      activeComicList.setActiveComicModelListMeta(listMeta);

      //Removed the notification from the week type selected
      clearNotification(listWeekType);
      activeComicList.setWeekItemId(weekItemID);
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Sync the toggle state after onRestoreInstanceState has occurred.
    mDrawerToggle.syncState();
  }

  /* We can override onSaveInstanceState to save instance-specific state
   * that should not be persisted by the activity
   * even in the case where the activity is subsequently re-created.
   * In general, you should not use onSaveInstanceState to save persistent data;
   * instead, you should use onPause for this.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Save the open and selected state of the navigation drawer.
    // Note that the activity will not save the state of
    // its navigation drawer by itself,
    // so let's do this in onSaveInstanceState.
    outState.putBoolean(NAV_DRAWER_OPEN, mDrawerLayout.isDrawerOpen(GravityCompat.START));
    // MENU_ITEM is left out when nothing is selected, so the restore reads the default of 0.
    if(null != currentMenuItem) {
      outState.putInt(MENU_ITEM, currentMenuItem.getItemId());
    }
  }

  /*And we can override onRestoreInstanceState to restore what we had saved
   * in the onSaveInstanceState so that the app gives the user the impression that nothing happened.
   * Because there are no guarantees (when onRestoreInstanceState is called)
   * you should still leave state restoration to onCreate.
   * onRestoreInstanceState should be left as a backup plan in the absence of anything saved in onCreate.
   */
  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      boolean restoreOpen = savedInstanceState.getBoolean(NAV_DRAWER_OPEN, false);
      if (restoreOpen) {
        mDrawerLayout.openDrawer(GravityCompat.START);
      } else {
        mDrawerLayout.closeDrawer(GravityCompat.START);
      }
      // onCreate has already chosen and shown the saved item, so this finds the same one again.
      // Without a saved id, findItem(0) is used.
      int menuItemId = savedInstanceState.getInt(MENU_ITEM);
      Menu menu = navigationView.getMenu();
      currentMenuItem = menu.findItem(menuItemId);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mDrawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // ActionBarDrawerToggle gets the first shot at all menu item selections.
    // The return value will be 'true' if the item was handled by the toggle,
    // otherwise we process the item as usual.
    if (mDrawerToggle.onOptionsItemSelected(item)) {
      return true;
    }
    if(item.getItemId() == android.R.id.home) {
      return true; //Purposefully doing nothing even though the toolbar hamburger was selected.
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * This method will be called when an item in the list is selected.
   * Swaps fragments in the main content view
   * Insert the fragment by replacing any existing fragment
   */
  void updateContentFrame() {
    //A specific item in the drawer has been selected
    //Update the content section of the window.

    if(null == currentMenuItem) {
      //if there is no current menu item do not update the content frame.
      return;
    }
    int groupItemId = currentMenuItem.getGroupId(); //The group id of the current item,
    // one of {SHOPPING_LISTS_GROUP_ID, PICK_LISTS_GROUP_ID, PURCHASED_LIST_GROUP_ID}
    int menuItemId = currentMenuItem.getItemId(); //The id of the current item in the group,
    // which is the metaListId of the child item

    FragmentManager fragmentManager = getSupportFragmentManager();

    // This is null when drawerData has no child for the item, for example after a rebuild removed
    // that list. The frame is then left unchanged.
    NavDrawerData.ChildItem currentChildItem = NavDrawerData.findChildItem(drawerData, groupItemId, menuItemId);

    if(null == currentChildItem) {
      return;
    }
    String fragmentTag = null;
    Fragment fragment = null;
    if(NavDrawerData.PICK_LISTS_GROUP_ID == groupItemId) {

      // Pick lists also switch the app's active comic list before their fragment is shown.
      updateBackingPickList(currentChildItem.metaListId);

      // Tags are unique per drawer item, such as "PickList-2" or "ShopList-105". Coming back to an
      // item reuses its fragment while the manager still holds it.
      fragmentTag = "PickList-"+Integer.toString(menuItemId);
      fragment = fragmentManager.findFragmentByTag(fragmentTag);
      if(null == fragment) {
        //if we currently do not have a fragment for this menu item, create one.
        fragment = PickListsTabsPagerFragment.newInstance(currentChildItem.title);
      }
      mTitle = currentChildItem.title;

    } else if(NavDrawerData.SHOPPING_LISTS_GROUP_ID == groupItemId) {
      //a fragment for this shopping list does not exist, pass the shoppingListId to the new fragment.
      fragmentTag = "ShopList-"+Integer.toString(menuItemId);
      fragment = fragmentManager.findFragmentByTag(fragmentTag);
      if(null == fragment) {
        //if we currently do not have a fragment for this menu item, create one.
        fragment = ShoppingListFragment.newInstance(currentChildItem.shopListId,
          currentChildItem.title,
          currentChildItem.isPreview);
      }
      mTitle = currentChildItem.title;

    } else if(NavDrawerData.PURCHASED_LIST_GROUP_ID == groupItemId) {

      fragmentTag = "PurchaseList";
      fragment = fragmentManager.findFragmentByTag(fragmentTag);
      if(null == fragment) {
        //if we currently do not have a fragment for this menu item, create one.
        fragment = PurchasedListFragment.newInstance();
      }
      mTitle = currentChildItem.title;

    }

    // fragment stays null only when the group id matches none of the three groups.
    if (fragment != null) {
      fragmentManager.beginTransaction()
        .replace(R.id.main_content_frame, fragment, fragmentTag)
        .commit();
      this.currentFragment = fragment;
      // The item is selected no need to update it again
    }

  }

  /**
   * Call this method when the items in the comic list should be changed to the main shopping list.
   */
  public void setToMainShoppingList() {
    // previousMenuItem is set as well, so the next drawer selection unchecks the main list item.
    Menu menu = navigationView.getMenu();
    if (previousMenuItem != null) {
      previousMenuItem.setChecked(false);
    }
    currentMenuItem = NavDrawerData.getMainListMenuItem(menu);
    previousMenuItem = currentMenuItem;
    updateContentFrame();
  }

  /**
   * Called when the data in the provider is changed.
   * The code using the backing data list can update itself in this method.
   * passed - represents the type of data that has changed.
   */
  @Override
  public void onBackingDataChanged(String changedDataType) {
    // The rebuild touches views, so it is posted to the UI thread. changedDataType is not used.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        drawerData = NavDrawerData.createDrawerData((ComicShopperApp) getApplication());
        setupDrawerContent();
      }
    });
  }

  /**
   * The runtime request applies only on API 33 and up. Earlier versions post notifications without
   * one.
   */
  private void askNotificationPermission() {
    // This is only necessary for API level >= 33 (TIRAMISU)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
        // FCM SDK (and your app) can post notifications.
        Timber.d("FCM SDK (and your app) can post notifications");
      } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
        // FCM TODO: display an educational UI explaining
        Timber.d("FCM TODO: display an educational UI explaining");

        // The result of this request arrives through onRequestPermissionsResult with request code
        // 1, not through requestPermissionLauncher.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
          1);

      } else {
        // FCM Directly ask for the permission
        Timber.d("FCM Directly ask for the permission");
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
      }
    }
  }

  // Register the permissions callback, which handles the user's response to the
  // system permissions dialog.
  private final ActivityResultLauncher<String> requestPermissionLauncher =
    registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        // Receives the user's answer to the launcher request. The launcher is registered at
        // construction, before the activity starts, as registerForActivityResult requires.
        if (isGranted) {
          // FCM SDK (and your app) can post notifications.
          Timber.d("FCM SDK (and your app) can post notifications");
        } else {
          // FCM TODO: Inform user that that your app will not show notifications.
          Timber.d("FCM TODO: Inform user that that your app will not show notifications");
        }
      }
    );


} //end MainActivity
