package com.caltaro.comicshopper.activity3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.fragment.app.DialogFragment;

import com.caltaro.comicshopper1.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a shopping list whose navigation menu item is hidden. activity, menu and
 * listener are plain fields, not arguments, so they are set only on instances made by newInstance;
 * an instance the system recreates takes the menu and listener from its MainActivity.
 */
public class CreatePickOtherShoppListDialogFragment extends DialogFragment
{
    private Menu menu;
    private NavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener;
    private Activity activity;

    public static DialogFragment newInstance(
        Activity activity,
        Menu menu,
        NavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener)
    {
        CreatePickOtherShoppListDialogFragment f =
            new CreatePickOtherShoppListDialogFragment();
        f.activity = activity;
        f.menu = menu;
        f.navigationItemSelectedListener = navigationItemSelectedListener;
        return f;
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState)
    {
        if( null == menu)
        {
            MainActivity mainActivity = (MainActivity) requireActivity();
            menu = mainActivity.navigationView.getMenu();
            navigationItemSelectedListener = mainActivity.navigationItemSelectedListener;
        }
        // build title list from hidden dropdown menu items
        List<CharSequence> titles = new ArrayList<>();
        final List<MenuItem> invisibleShoppingListsMenuItems = new ArrayList<>();

        // shopping lists live in the submenus of menu group SHOPPING_LISTS_GROUP_ID
        for( int i = 0; i < menu.size(); i++)
        {
            MenuItem groupItem = menu.getItem( i);
            if( NavDrawerData.SHOPPING_LISTS_GROUP_ID == groupItem.getGroupId() && groupItem.hasSubMenu())
            {
                SubMenu subMenu = groupItem.getSubMenu();
                for( int j = 0; j < subMenu.size(); j++)
                {
                    MenuItem item = subMenu.getItem( j);
                    if( ! item.isVisible())
                    {
                        invisibleShoppingListsMenuItems.add( item);
                        titles.add( item.getTitle());
                    }
                }
            }
        }

        // Titles and menu items are added in the same order, so a dialog index maps straight to
        // its menu item.
        CharSequence[] shoppingListTitles =
                titles.toArray( new CharSequence[titles.size()]);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity());
        // With no hidden lists, the dialog shows only its title and icon.
        return builder
                .setIcon( R.drawable.ic_stat_notif)
                .setTitle( "Select a shopping list")
                .setItems( shoppingListTitles,
                           new DialogInterface.OnClickListener()
                           {
                               @Override
                               public void onClick( DialogInterface dialog, int which)
                               {
                                   // The 'which' argument contains the index position
                                   // of the selected item
                                   // should just act like a menu selection at this point
                                   navigationItemSelectedListener.onNavigationItemSelected(
                                       invisibleShoppingListsMenuItems.get( which));
                               }
                           })
                .create();
    }
}
