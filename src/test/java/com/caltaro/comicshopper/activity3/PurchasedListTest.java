/*
 * Robolectric tests for the Purchased List screen. setUp stores twenty purchased comics through
 * Repository and PurchaseUtil, launches MainActivity, opens the list from the drawer and waits
 * until rows appear. Each test reads what the list holds through titles(), which binds fresh view
 * holders straight from the live adapter, so rows outside the viewport count too. The tests cover
 * paging by scrolling, filtering through the activity's search view, and swipe removal with its
 * snackbar undo, and the last one checks the database after the activity pauses.
 */
package com.caltaro.comicshopper.activity3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.activity2.BaseActivity;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.util.PurchaseUtil;
import com.caltaro.comicshopper.util.Repository;
import com.caltaro.comicshopper1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasedListTest {
    /**
     * Set anew by setUp for each test; every helper looks its views up on it.
     */
    private MainActivity main;

    /** Twenty purchases, "Comic 01" published first, then the Purchased List from the drawer. */
    @Before
    public void setUp() throws Exception {
        AppHost.startProcess();
        Context app = AppHost.app();
        List<SelectComicModel> bought = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // Comic i gets i as both ids and a date i days after the epoch in milliseconds, so
            // "Comic 20" is the latest and "Comic 01" the earliest; %02d keeps the titles two
            // digits wide.
            SelectComicModel comic = new SelectComicModel((long) i, (long) i, 1, String.format("Comic %02d", i), "1", "",
                    "$1.00", "Acme Comics", 101, i * 86_400_000L, 0L, "", false, "", 0L, false, 0L, 0,
                    "", "", "", "", "", "");
            Repository.of(app).insertComicPurchase(comic);
            bought.add(comic);
        }
        // Comics are inserted one at a time in the loop, then recorded as purchases in one batch.
        new PurchaseUtil(app).recordPurchases(bought);
        main = AppHost.launch();
        AppHost.chooseInDrawer(main, "Purchased List");
        // Without this wait the tests could read an adapter that has not loaded yet and see no
        // rows.
        AppHost.waitFor(() -> titles().size() > 0);
    }

    /**
     * Looked up again on every call, so a RecyclerView replaced after a reload is still the one
     * found.
     */
    private RecyclerView list() {
        return main.findViewById(R.id.recycler_view);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // The condition re-checks the view and adapter on each pass, so a missing list or adapter
        // gives an empty result instead of throwing.
        for (int i = 0; list() != null && list().getAdapter() != null && i < list().getAdapter().getItemCount(); i++) {
            // A new holder is bound for every position, so items that are not laid out are read as
            // well; rows whose layout has no title view are skipped at the null check.
            RecyclerView.ViewHolder holder = list().getAdapter().createViewHolder(list(), list().getAdapter().getItemViewType(i));
            list().getAdapter().bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void theNewestComeFirstFifteenAPageAndScrollingLoadsTheNext() throws Exception {
        List<String> page = titles();
        // Newest first, fifteen to a page: the rows run from Comic 20 down to Comic 06, which is
        // 20 minus 14.
        assertEquals(15, page.size());
        assertEquals("Comic 20", page.get(0));
        assertEquals("Comic 06", page.get(14));

        // Each poll scrolls another 300 pixels and then checks whether the last five rows have
        // loaded.
        AppHost.waitFor(() -> {
            list().scrollBy(0, 300);
            return titles().size() == 20;
        });
        assertEquals("Comic 01", titles().get(19));
    }

    @Test
    public void theSearchBoxNarrowsTheListByTitle() throws Exception {
        ((BaseActivity) main).getSearchView().setQuery("1", false);
        // "1" matches Comic 01 and Comic 10 through 19, which makes eleven titles, and the newest
        // of them come first.
        AppHost.waitFor(() -> titles().size() == 11);
        assertEquals(List.of("Comic 19", "Comic 18", "Comic 17"), titles().subList(0, 3));
        ((BaseActivity) main).getSearchView().setQuery("Comic 07", false);
        AppHost.waitFor(() -> titles().equals(List.of("Comic 07")));
    }

    @Test
    public void aSwipeUnpurchasesAndUndoPutsItBack() throws Exception {
        // What the swipe does (ItemTouchHelperCallback.onSwiped): the first row goes.
        ((ItemTouchHelperAdapter) list().getAdapter()).onItemDismiss(firstComicPosition());
        // Idling runs the posted removal and shows the snackbar before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Comic 19", titles().get(0));
        View undo = main.findViewById(com.google.android.material.R.id.snackbar_action);
        // Compared in upper case so the check passes whether or not the button renders its label
        // in caps.
        assertEquals("UNDO", ((TextView) undo).getText().toString().toUpperCase());
        undo.performClick();
        AppHost.waitFor(() -> titles().get(0).equals("Comic 20"));

        ((ItemTouchHelperAdapter) list().getAdapter()).onItemDismiss(firstComicPosition());
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.main.pause();
        AppHost.waitFor(() -> Repository.of(main).loadComicIdsByIdsAndPurchased(List.of(19L, 20L), true).equals(List.of(19L)));
    }

    /**
     * Returns the position of the first row with the comic item view type, and fails the test when
     * there is none.
     */
    private int firstComicPosition() {
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            if (list().getAdapter().getItemViewType(i) == R.id.comiclistadapter_comic_itemviewtype) {
                return i;
            }
        }
        throw new AssertionError("no comic row");
    }
}
