/*
 * Tests the tabbed pick screens of MainActivity for the current and upcoming weeks, the publishers
 * they list, and the saved lists offered beside them. shownPage finds the RecyclerView inside the
 * ViewPager2 and returns the page at the pager's current item, so tab helpers and text checks act
 * on the visible page. Ticks on a page become rows in the Comics table, read back as "title #issue
 * origin N". Favourite publishers are kept as ids in the "pref_publishers_multiselect" set of the
 * CSPREFS preferences.
 */
package com.caltaro.comicshopper.activity3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.provider.ComicShopperContract;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.PurchaseUtil;
import com.caltaro.comicshopper.util.Repository;
import com.caltaro.comicshopper1.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class PickListsTest {

    /** The page the pager shows, its rows' texts. */
    private static View shownPage(MainActivity main) {
        // ViewPager2 hosts its pages in a RecyclerView that is its direct child, which is how the
        // pager's list is picked out.
        RecyclerView pager = AppHost.views(main.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(view -> view.getParent() instanceof androidx.viewpager2.widget.ViewPager2).findFirst().get();
        int page = ((androidx.viewpager2.widget.ViewPager2) pager.getParent()).getCurrentItem();
        // findViewByPosition returns null for a page that is not laid out.
        return pager.getLayoutManager().findViewByPosition(page);
    }

    private static void showTab(MainActivity main, String title) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the title with the tab's CharSequence text; every matching
            // tab is selected, and an unknown title leaves the selection as it was.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Idling lets the pager move to the selected page before shownPage reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> tabTitles(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    private static List<String> storedComics(Context app) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(ComicShopperContract.Comics.CONTENT_URI,
                new String[]{"title", "issue", "origin"}, null, null, "title")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " #" + cursor.getString(1) + " origin " + cursor.getInt(2));
            }
        }
        return rows;
    }

    private static View publisherRow(MainActivity main, String name) {
        showTab(main, "Publishers");
        View label = AppHost.views(shownPage(main), TextView.class).stream()
                .filter(view -> view.getText().toString().equals(name)).findFirst().get();
        // The name label sits three levels below the publisher row, whose own view holds the
        // favourite checkbox and takes the click that opens the publisher.
        return (View) label.getParent().getParent().getParent();
    }

    private static void tick(View page, String title) {
        for (View row : AppHost.views(page, View.class)) {
            if (row.getId() == R.id.main_listitemv2_layout
                    && AppHost.texts(row).contains(title)) {
                ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theDrawerSwitchesWeeksAndTicksGoToTheMainOrPreviewList() throws Exception {
        MainActivity main = AppHost.launch();
        View current = shownPage(main);
        assertTrue(AppHost.texts(current).containsAll(List.of("Galaxy Rangers", "$3.99", "Cosmic House")));
        tick(current, "Night Owl");
        tick(current, "Harbor Lights");

        AppHost.chooseInDrawer(main, "Upcoming Week");
        assertEquals("Upcoming week, Dec 23, 2026", main.getSupportActionBar().getSubtitle().toString());
        View upcoming = shownPage(main);
        assertTrue(AppHost.texts(upcoming).contains("Star Diner"));
        tick(upcoming, "Star Diner");
        // The screen turns: the same week stays shown.
        AppHost.main.recreate();
        main = AppHost.main.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upcoming week, Dec 23, 2026", main.getSupportActionBar().getSubtitle().toString());
        assertTrue(AppHost.texts(shownPage(main)).contains("Star Diner"));
        // The stored rows are checked while the activity is paused, and it is resumed before the
        // drawer is used again.
        AppHost.main.pause();

        // Ticks from the current week are stored with origin 1 and the one from the upcoming week
        // with origin 2, listed by title.
        assertEquals(List.of("Harbor Lights #7 origin 1", "Night Owl #1 origin 1", "Star Diner #1 origin 2"),
                storedComics(main));

        // Unticking every comic of a week takes them all off the list.
        AppHost.main.resume();
        AppHost.chooseInDrawer(main, "Current Week");
        tick(shownPage(main), "Night Owl");
        tick(shownPage(main), "Harbor Lights");
        AppHost.main.pause();
        // Unticking both current-week comics removes their rows, leaving only the upcoming-week
        // pick.
        assertEquals(List.of("Star Diner #1 origin 2"), storedComics(main));
    }

    @Test
    public void favouritesShowTheSeriesBoughtBeforeAndFavouritePublishersGetTabs() throws Exception {
        Context app = AppHost.app();
        AppHost.startProcess();
        // A purchase of an earlier Space Cats, and Cosmic House as a favourite publisher.
        SelectComicModel earlier = new SelectComicModel(900L, 900L, 1, "Space Cats", "11", "", "$3.99",
                "Acme Comics", 101, 0L, 0L, "", false, "", 0L, false, 0L, 0, "", "", "", "", "", "");
        Repository.of(app).insertComicPurchase(earlier);
        // The earlier issue is stored and then recorded as purchased, and the Favorites tab is
        // expected to list Space Cats from it.
        new PurchaseUtil(app).recordPurchases(List.of(earlier));
        app.getSharedPreferences("CSPREFS", 0).edit()
                .putStringSet("pref_publishers_multiselect", Set.of("103")).commit();

        MainActivity main = AppHost.launch();
        assertEquals(List.of("Comics A-Z", "Favorites", "Cosmic House", "Publishers"), tabTitles(main));
        showTab(main, "Favorites");
        List<String> favourites = AppHost.texts(shownPage(main));
        assertTrue(favourites.toString(), favourites.contains("Space Cats") && !favourites.contains("Night Owl"));
        showTab(main, "Cosmic House");
        // The first row's texts include the issue with a trailing space and the publisher marked
        // with a star as a favourite.
        assertEquals(List.of("Galaxy Rangers", "#44 ", "$3.99", "Cosmic House ☆"), AppHost.texts(shownPage(main)).subList(0, 4));
    }

    @Test
    public void thePublishersTabCountsAndTicksFavouritePublishersAndOpensOne() throws Exception {
        MainActivity main = AppHost.launch();
        showTab(main, "Publishers");
        View publishers = shownPage(main);
        List<String> texts = AppHost.texts(publishers);
        // Publisher counts appear as separate texts, each with a trailing space.
        assertTrue(texts.toString(), texts.containsAll(List.of("3 ", "Acme Comics", "2 ", "Blue Moon Press")));

        ((CheckBox) publisherRow(main, "Acme Comics").findViewById(R.id.publisher_favorite_checkbox)).performClick();
        AppHost.main.pause();
        // Ticking Acme Comics' favourite box stores its id, 101, as the only entry of the set.
        assertEquals(Set.of("101"), main.getSharedPreferences("CSPREFS", 0)
                .getStringSet("pref_publishers_multiselect", Set.of()));
        AppHost.main.resume();
        AppHost.chooseInDrawer(main, "Upcoming Week");
        // After switching weeks, Acme Comics has a tab of its own.
        assertTrue(tabTitles(main).toString(), tabTitles(main).contains("Acme Comics"));
        AppHost.chooseInDrawer(main, "Current Week");

        publisherRow(main, "Acme Comics").performClick();
        // The Intent carries the publisher's name in the "NAME" extra and is used to build
        // ComicListActivity.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("Acme Comics", opened.getStringExtra("NAME"));
        ActivityController<ComicListActivity> publisher = Robolectric.buildActivity(ComicListActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(publisher.get().getWindow().getDecorView())
                .containsAll(List.of("Robot Detective", "Space Cats")));
        // The publisher's page lists only that publisher's comics, so Night Owl is left out.
        assertFalse(AppHost.texts(publisher.get().getWindow().getDecorView()).contains("Night Owl"));

        Toolbar toolbar = publisher.get().findViewById(R.id.toolbar);
        // Item 100 starts checked because Acme Comics was made a favourite above.
        assertTrue(toolbar.getMenu().findItem(100).isChecked());
        toolbar.getMenu().performIdentifierAction(100, 0); // the star: no longer a favourite
        publisher.pause();
        // After the star is toggled off and the activity paused, the set is empty.
        assertEquals(Set.of(), main.getSharedPreferences("CSPREFS", 0)
                .getStringSet("pref_publishers_multiselect", Set.of()));
    }

    @Test
    public void hiddenVariantsAndTheFavouritesOnlyPublisherDisplay() throws Exception {
        AppHost.startProcess();
        // Variants hidden, favourites-only publisher display, and publisher 102 as the only
        // favourite, all committed before the launch.
        AppHost.app().getSharedPreferences("CSPREFS", 0).edit()
                .putBoolean("pref_display_variants", false)
                .putString("pref_publishers_display", "only")
                .putStringSet("pref_publishers_multiselect", Set.of("102")).commit();
        MainActivity main = AppHost.launch();
        List<String> comics = AppHost.texts(shownPage(main));
        // With variants hidden, a series shows a count such as "2 variants" instead of each
        // variant's own row.
        assertTrue(comics.toString(), comics.contains("2 variants") && !comics.contains("Cover B Variant"));

        showTab(main, "Publishers");
        List<String> publishers = AppHost.texts(shownPage(main));
        // Only the favourite publisher is listed under Publishers: Blue Moon Press appears but not
        // Acme Comics.
        assertTrue(publishers.toString(), publishers.contains("Blue Moon Press") && !publishers.contains("Acme Comics"));
    }

    @Test
    public void otherListsOffersTheHiddenSavedListsAndShowsThePickedOne() throws Exception {
        AppHost.startProcess();
        // Two lists besides the Main and Preview lists, for the Other Lists choice to offer.
        for (String title : List.of("Convention", "Birthday")) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("title", title);
            AppHost.app().getContentResolver().insert(ComicShopperContract.ShoppingLists.CONTENT_URI, values);
        }
        MainActivity main = AppHost.launch();
        AppHost.chooseInDrawer(main, "Other Lists");
        // The screen turns while the lists are offered.
        AppHost.main.recreate();
        main = AppHost.main.get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog pick = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < pick.getListView().getAdapter().getCount(); i++) {
            offered.add(pick.getListView().getAdapter().getItem(i).toString());
        }
        assertTrue(offered.toString(), offered.containsAll(List.of("Convention", "Birthday")));
        // The item is clicked by its index among the offered titles, so the adapter's order does
        // not matter.
        shadowOf(pick).clickOnItem(offered.indexOf("Convention"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Convention", main.getSupportActionBar().getTitle().toString());
    }
}
