package com.caltaro.comicshopper.activity3;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.provider.ComicShopperContract;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//A group can have several children
//each row is either a group or a child
public class NavDrawerData {
    //A row item can be a group or child.
    public static class GroupItem {
        /**
         * Children in menu order. createDrawerData replaces this list as a whole.
         */
        List<ChildItem> items = new ArrayList<ChildItem>();
        GroupType groupType;
        /**
         * Used as the MenuItem group id for every item of this group.
         */
        int groupId;
        String title;

    }

    //A row item can be a group or child.
    public static class ChildItem {
        /**
         * Provider _id of a saved shopping list, and 0 for the fixed items.
         */
        long shopListId;
        /**
         * Used as the MenuItem item id: 1 to 3 for pick lists, 98 to 100 for the fixed shopping
         * list items, _id plus 100 for saved lists, and 30 for the purchased list.
         */
        int metaListId;
        String title;
        String hint;
        /**
         * Set only for shopping list items. Pick list and purchased items leave it null.
         */
        Boolean isPreview;
    }

    public enum GroupType {PICKLIST, SHOPPINGLIST, PURCHASEDLIST}

    /**
     * Group ids double as MenuItem group ids. The purchased list's id is also its item id.
     */
    public static final int SHOPPING_LISTS_GROUP_ID = 20;
    public static final String SHOPPING_LISTS_GROUP_TITLE = "Shopping Lists";

    public static final int PICK_LISTS_GROUP_ID = 10;
    public static final String PICK_LISTS_GROUP_TITLE = "Pick Lists";

    public static final int PURCHASED_LIST_GROUP_ID = 30;
    public static final String PURCHASED_LIST_GROUP_TITLE = "Purchased List";

    public static final int PREVIEW_SHOPPING_LIST_META_ID = 99;
    public static final String PREVIEW_SHOPPING_LIST = "Preview List";

    public static final int OTHER_SHOPPING_LIST_META_ID = 98;
    public static final String OTHER_SHOPPING_LIST = "Other Lists";

    public static final int MAIN_SHOPPING_LIST_META_ID = 100;
    public static final String MAIN_SHOPPING_LIST = "Main List";

    public static final String UPCOMING_WEEK_PICK_LIST = "Upcoming Week";
    public static final String CURRENT_WEEK_PICK_LIST = "Current Week";
    public static final String PREVIOUS_WEEK_PICK_LIST = "Previous Week";

    /**
     * Upcoming and Previous Week are looked up only when Current Week has a meta, so without it
     * the Pick Lists group is empty. The order is Current, Upcoming, Previous.
     */
    private static List<ChildItem> createPickLists(ComicShopperApp comicShopperApp) {

        SelectComicModelListMeta listMeta;
        DateFormat simpleDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        List<ChildItem> pickListItems = new ArrayList<ChildItem>();
        ListUtil listUtil = new ListUtil(comicShopperApp);

        ChildItem childItem;
        //create week list item
        listMeta = listUtil.getMeta(ListUtil.META_LIST_CURRENT);
        if (null != listMeta) {
            childItem = new ChildItem();
            childItem.title = CURRENT_WEEK_PICK_LIST;
            if (null != listMeta.releaseDate) {
                childItem.hint = simpleDateFormat.format(listMeta.releaseDate);
            }
            childItem.metaListId = ListUtil.META_LIST_CURRENT;
            pickListItems.add(childItem);

            listMeta = listUtil.getMeta(ListUtil.META_LIST_PREVIEW);
            if (null != listMeta) {
                childItem = new ChildItem();
                childItem.title = UPCOMING_WEEK_PICK_LIST;
                if (null != listMeta.releaseDate) {
                    childItem.hint = simpleDateFormat.format(listMeta.releaseDate);
                }
                childItem.metaListId = ListUtil.META_LIST_PREVIEW;
                pickListItems.add(childItem);
            }

            listMeta = listUtil.getMeta(ListUtil.META_LIST_PREVIOUS);
            if (null != listMeta) {
                childItem = new ChildItem();
                childItem.title = PREVIOUS_WEEK_PICK_LIST;
                if (null != listMeta.releaseDate) {
                    childItem.hint = simpleDateFormat.format(listMeta.releaseDate);
                }
                childItem.metaListId = ListUtil.META_LIST_PREVIOUS;
                pickListItems.add(childItem);
            }

        }
        return pickListItems;
    }

    /**
     * The order is Main, Preview, then Other Lists when there is more than one saved list, then
     * the saved lists newest first by _id.
     */
    private static List<ChildItem> createShopLists(Context context) {

        List<ChildItem> shoppingListItems = new ArrayList<ChildItem>();

        ChildItem item = new ChildItem();
        item.title = MAIN_SHOPPING_LIST;
        item.shopListId = 0;
        item.metaListId = MAIN_SHOPPING_LIST_META_ID;
        item.isPreview = false;
        shoppingListItems.add(item);

        item = new ChildItem();
        item.title = PREVIEW_SHOPPING_LIST;
        item.shopListId = 0;
        item.metaListId = PREVIEW_SHOPPING_LIST_META_ID;
        item.isPreview = true;
        shoppingListItems.add(item);

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;
        // The provider query may touch disk on the calling thread, so StrictMode disk checks are
        // relaxed before it and restored after.
        StrictModeCompat.allowThreadDiskReads(false, false);
        StrictModeCompat.allowThreadDiskWrites();
        try {
            cursor = contentResolver.query(ComicShopperContract.ShoppingLists.CONTENT_URI,
                ComicShopperContract.ShoppingLists.PROJECTION, null, null, "_id DESC");
            if (null != cursor) {
                boolean hasShoppingLists = cursor.moveToFirst();
                if (hasShoppingLists) {
                    if (1 < cursor.getCount()) {
                        item = new ChildItem();
                        item.title = OTHER_SHOPPING_LIST;
                        item.shopListId = 0;
                        item.metaListId = OTHER_SHOPPING_LIST_META_ID;
                        item.isPreview = false;
                        shoppingListItems.add(item);
                    }

                    do {
                        item = new ChildItem();
                        item.shopListId = cursor.getLong(cursor.getColumnIndex("_id"));
                        // For example, _id 5 gives item id 105. The cast keeps only the low 32
                        // bits of larger ids.
                        item.metaListId = (int) item.shopListId + MAIN_SHOPPING_LIST_META_ID;
                        item.title = cursor.getString(cursor.getColumnIndex("title"));
                        item.isPreview = false;
                        shoppingListItems.add(item);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // The cursor is closed even when the query or a row read throws.
            if (null != cursor) {
                cursor.close();
            }
        }
        StrictModeCompat.enableDefaultsIfOnMainThread();
        return shoppingListItems;
    }

    private static List<ChildItem> createPurchasedLists(Context context) {
        List<ChildItem> purchasedItem= new ArrayList<ChildItem>();
        ChildItem item = new ChildItem();
        item.title = PURCHASED_LIST_GROUP_TITLE;
        item.shopListId = 0;
        // This matches the group id, so findChildItem(30, 30) finds this child from the purchased
        // menu item.
        item.metaListId = PURCHASED_LIST_GROUP_ID;
        purchasedItem.add(item);
        return purchasedItem;
    }

  /**
   * The group order here is the drawer's top-to-bottom order. Each call queries the provider
   * again.
   */
  public static List<GroupItem> createDrawerData(ComicShopperApp comicShopperApp) {
      List<GroupItem> items = new ArrayList<>();

      GroupItem groupItem;

      groupItem = new GroupItem();
      groupItem.groupId = PICK_LISTS_GROUP_ID;
      groupItem.title = PICK_LISTS_GROUP_TITLE;
      groupItem.groupType = GroupType.PICKLIST;

      List<ChildItem> childItems = createPickLists(comicShopperApp);
      groupItem.items = childItems;
      items.add(groupItem);

      groupItem = new GroupItem();
      groupItem.groupId = SHOPPING_LISTS_GROUP_ID;
      groupItem.title = SHOPPING_LISTS_GROUP_TITLE;
      groupItem.groupType = GroupType.SHOPPINGLIST;

      childItems = createShopLists(comicShopperApp);
      groupItem.items = childItems;
      items.add(groupItem);

      groupItem = new GroupItem();
      groupItem.groupId = PURCHASED_LIST_GROUP_ID;
      groupItem.title = PURCHASED_LIST_GROUP_TITLE;
      groupItem.groupType = GroupType.PURCHASEDLIST;

      childItems = createPurchasedLists(comicShopperApp);
      groupItem.items = childItems;
      items.add(groupItem);

      return items;
  }

  public static void loadMenu(List<NavDrawerData.GroupItem> drawerData, Menu menu) {

        MenuItem menuItem;
        SubMenu subMenu;
        ChildItem childItem;
        // The menu is cleared first so repeated calls replace it rather than append to it.
        menu.clear();

        for (GroupItem group : drawerData) {
            //add the group or submenu to the menu
            if (PURCHASED_LIST_GROUP_ID == group.groupId) {
                //if purchased list group, just add a menu item, not a submenu
                menuItem = menu.add(group.groupId, group.groupId, Menu.NONE, group.title);
                menuItem.setEnabled(true);
                // make it checkable at group level single choice
                menuItem.setCheckable(true);
            } else {
                // add the group as its own sub menu
                subMenu = menu.addSubMenu(group.groupId, Menu.NONE, Menu.NONE, group.title);
                subMenu.getItem().setEnabled(false); // do not allow user to select group menu options.

                //add each group item to a subMenu
                boolean otherListFound = false;
                for (int i = 0; i < group.items.size(); ++i) {
                    childItem = group.items.get(i);
                    // With saved lists _id 7 and 4, the menu shows Main, Preview and Other Lists,
                    // while 107 and 104 are hidden. With one saved list there is no Other Lists
                    // item, so that list is visible.
                    menuItem = subMenu.add(group.groupId, childItem.metaListId, Menu.NONE, childItem.title);
                    //make it checkable at group level single choice
                    menuItem.setCheckable(true);

                    if (SHOPPING_LISTS_GROUP_ID == group.groupId) {
                        // if this is a shopping list group
                        if (OTHER_SHOPPING_LIST_META_ID == childItem.metaListId) {
                            // set the flag if we found this item in the shopping list group
                            otherListFound = true;
                        } else if (otherListFound) {
                            // every shopping list after the OTHER_SHOPPING_LIST_META_ID item
                            // is not visible.
                            menuItem.setVisible(false);
                        }
                    }

                }

            }
            // set the group as being checkable so only one at a time of the group is checked
            menu.setGroupCheckable(group.groupId, true, true);
        }
    }

    //get the child item by group id and meta list id
    public static ChildItem findChildItem(List<GroupItem> drawerData,
                                          int groupItemId,
                                          int metaListId) {
        // Returns the first child in the matching group with that meta id, or null when there is
        // none.
        ChildItem result = null;
        //iterate through all the groups looking for the matching id
        for (GroupItem group : drawerData) {
            if(groupItemId == group.groupId) {
                for(int i = 0; i < group.items.size(); ++i) {
                    if(metaListId == group.items.get(i).metaListId) {
                        result = group.items.get(i);
                        break;
                    }
                }
            }

        }
        return result;
    }

    /**
     * Item id META_LIST_CURRENT is the Current Week pick list child. Menu.findItem also searches submenus and
     * returns null when that child is absent.
     */
    public static MenuItem getCurrentListMenuItem(Menu menu) {
       return menu.findItem(ListUtil.META_LIST_CURRENT);
    }

    /**
     * Item id META_LIST_PREVIEW is the Upcoming Week pick list child.
     */
    public static MenuItem getPreviewListMenuItem(Menu menu) {
        return menu.findItem(ListUtil.META_LIST_PREVIEW);
    }

    public static MenuItem getMainListMenuItem(Menu menu) {
        return menu.findItem(MAIN_SHOPPING_LIST_META_ID);
    }

    public static MenuItem getPurchasedListMenuItem(Menu menu) {
        return menu.findItem(PURCHASED_LIST_GROUP_ID);
    }

    /**
     * Both ids must match, so only the Other Lists item of the shopping lists group counts.
     */
    public static boolean isOtherShopListMenuItem(MenuItem menuItem) {
        //If this is in the SHOPPING_LIST_GROUP, and the OTHER_SHOP_LIST_META_ID,
        // only then this is an other menu item, otherwise it is not.
        return ( SHOPPING_LISTS_GROUP_ID == menuItem.getGroupId() &&
                 OTHER_SHOPPING_LIST_META_ID == menuItem.getItemId());
    }

}
