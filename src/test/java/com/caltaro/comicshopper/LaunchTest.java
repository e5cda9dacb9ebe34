/*
 * Checks the first launch end to end. A shopping list row is inserted through the content provider
 * before launch, and it must show in the drawer of the MainActivity that AppHost.launch returns. A
 * fragment must also sit in the main content frame.
 */
package com.caltaro.comicshopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.view.Menu;
import android.view.MenuItem;

import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper.provider.ComicShopperContract;
import com.caltaro.comicshopper1.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherHandsOnToMainActivityWhoseDrawerShowsTheStoredLists() throws Exception {
        // The row goes in before the launch, so the assertion needs no later refresh of the
        // drawer.
        ContentValues values = new ContentValues();
        values.put("title", "Convention");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ComicShopperContract.ShoppingLists.CONTENT_URI, values);

        MainActivity main = AppHost.launch();

        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        // Flattens the menu into one list: each top item's title, then its submenu items prefixed
        // with two spaces, so the expected list reads like the drawer's tree and its order is
        // checked as well.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem group = menu.getItem(i);
            titles.add(group.getTitle().toString());
            if (group.getSubMenu() != null) {
                for (int j = 0; j < group.getSubMenu().size(); j++) {
                    titles.add("  " + group.getSubMenu().getItem(j).getTitle());
                }
            }
        }
        assertEquals(List.of("Pick Lists", "  Current Week", "  Upcoming Week", "Shopping Lists", "  Main List",
                "  Preview List", "  Convention", "Purchased List"), titles);
        // A first start opens on the current week.
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame));
    }
}
