/*
 * Tests the shopping list screen of MainActivity on the Main List, seeded before each test with
 * three purchases over two release dates. Helpers tick a row's checkbox and click a shown toolbar
 * action by item id. Another helper reads the Comics table back through the content resolver as
 * "title list id" lines sorted by title, so each test can compare what the screen shows with what
 * was stored. The tests cover date groups and totals, recording, deleting and moving ticked
 * comics, sharing, the add form, and screen turns in the middle of an edit.
 */
package com.caltaro.comicshopper.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.provider.ComicShopperContract;
import com.caltaro.comicshopper.util.Repository;
import com.caltaro.comicshopper1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The tall screen helps keep every row and the footer laid out, since a ListView only creates
 * views for rows that fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class ShoppingListTest {
    /**
     * Reassigned after each recreate, because the old activity instance is then destroyed.
     */
    private MainActivity main;

    private static SelectComicModel comic(long bid, String title, String price, String day) throws Exception {
        // Parsing in GMT makes the millis independent of the host's time zone, so Alpha and Beta
        // share a release date and fall in one group while Gamma, a week later, forms its own.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new SelectComicModel(bid, bid, 1, title, "1", "", price, "Acme Comics", 101,
                format.parse(day).getTime(), 0L, "", false, "", 0L, false, 0L, 0, "", "", "", "", "", "");
    }

    /** A Main List of three comics over two release dates, shown from the drawer. */
    @Before
    public void setUp() throws Exception {
        AppHost.startProcess();
        Context app = AppHost.app();
        Repository.of(app).insertComicPurchase(comic(11, "Alpha", "$3.99", "2026-12-16"));
        Repository.of(app).insertComicPurchase(comic(12, "Beta", "$4.99", "2026-12-16"));
        Repository.of(app).insertComicPurchase(comic(13, "Gamma", "$2.50", "2026-12-23"));
        main = AppHost.launch();
        AppHost.chooseInDrawer(main, "Main List");
        // The list fills after the drawer choice, so the test blocks until the Gamma row is among
        // the list's texts.
        AppHost.waitFor(() -> AppHost.texts(list()).contains("Gamma"));
    }

    private ListView list() {
        return main.findViewById(android.R.id.list);
    }

    private void tick(String title) {
        for (View row : AppHost.views(list(), View.class)) {
            if (row.getId() == R.id.main_listitemv2_layout && AppHost.texts(row).contains(title)) {
                ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
                // Idling after each click lets the tick take effect before the next tick or
                // action.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private void action(int itemId) {
        for (ActionMenuItemView item : AppHost.views(main.getWindow().getDecorView(), ActionMenuItemView.class)) {
            // Only an item that is shown is clicked, so a hidden action view with the same id is
            // passed over.
            if (item.getItemData().getItemId() == itemId && item.isShown()) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no action " + itemId);
    }

    private List<String> stored(String where) {
        List<String> rows = new ArrayList<>();
        // Passing a null where returns every row; the title ordering makes the expected lists
        // alphabetical.
        try (Cursor cursor = AppHost.app().getContentResolver().query(ComicShopperContract.Comics.CONTENT_URI,
                new String[]{"title", "shoplistid"}, where, null, "title")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " list " + cursor.getLong(1));
            }
        }
        return rows;
    }

    private String subtitle() {
        // String.valueOf turns a null subtitle into the text "null", so an assertion fails with a
        // message instead of a NullPointerException.
        return String.valueOf(main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void theListGroupsByDateWithTotalsAndRecordsTheTickedPurchases() throws Exception {
        List<String> texts = AppHost.texts(list());
        assertTrue(texts.toString(), texts.containsAll(List.of("Alpha", "Beta", "Gamma")));
        // Alpha and Beta share a date, so their group total is $3.99 + $4.99 = $8.98, and it must
        // appear exactly once.
        assertTrue(texts.toString(), texts.stream().filter(text -> text.contains("$8.98")).count() == 1);

        tick("Alpha");
        tick("Gamma");
        // The subtitle sums the ticked rows across groups: Alpha $3.99 + Gamma $2.50 = $6.49.
        assertTrue(subtitle(), subtitle().startsWith("$6.49"));
        action(60);
        AppHost.waitFor(() -> !AppHost.texts(list()).contains("Alpha"));
        assertEquals("2 puchased: $6.49", ShadowToast.getTextOfLatestToast());
        // Both ticked comics now carry a buy date yet stay on list 0, while Beta, unticked, is
        // still shown.
        assertEquals(List.of("Alpha list 0", "Gamma list 0"), stored("buy_date IS NOT NULL"));
        assertTrue(AppHost.texts(list()).contains("Beta"));
    }

    @Test
    public void tickedItemsAreDeletedOrMovedToANewListWhichCanBeRemovedOnceEmpty() throws Exception {
        tick("Beta");
        action(80);
        AppHost.waitFor(() -> !AppHost.texts(list()).contains("Beta"));
        // With Beta ticked, action 80 leaves it out of every stored row, not only off the screen.
        assertEquals(List.of("Alpha list 0", "Gamma list 0"), stored(null));

        tick("Gamma");
        action(110);
        nameTheNewList("Convention");
        // The new list's id is read back from Gamma's stored row; any id above 0 shows Gamma left
        // list 0.
        long convention = Long.parseLong(stored("title = 'Gamma'").get(0).replace("Gamma list ", ""));
        assertTrue(convention > 0);

        AppHost.chooseInDrawer(main, "Convention");
        AppHost.waitFor(() -> AppHost.texts(list()).contains("Gamma"));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Item 120 is absent while the list still holds a comic. It appears only once the last
        // comic is gone, and using it returns the screen to the Main List and drops the list from
        // the drawer.
        assertFalse("a list with comics stays", toolbar.getMenu().findItem(120) != null);
        tick("Gamma");
        action(80);
        AppHost.waitFor(() -> toolbar.getMenu().findItem(120) != null);
        toolbar.getMenu().performIdentifierAction(120, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Main List", main.getSupportActionBar().getTitle().toString());
        assertTrue(AppHost.texts(main.findViewById(R.id.nav_view)).stream().noneMatch("Convention"::equals));
    }

    private void nameTheNewList(String title) throws Exception {
        // The naming dialog shows asynchronously, so the helper waits for a DialogFragment and
        // then takes the dialog of the first one.
        AppHost.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof DialogFragment));
        android.app.AlertDialog name = (android.app.AlertDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DialogFragment).map(f -> ((DialogFragment) f).getDialog())
                .findFirst().get();
        ((EditText) name.findViewById(R.id.shoplistname_edit)).setText(title);
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until Gamma leaves the shown list confirms the move was applied before the
        // caller checks storage.
        AppHost.waitFor(() -> !AppHost.texts(list()).contains("Gamma"));
    }

    @Test
    public void theListIsSharedAsText() throws Exception {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(70).isVisible());
        // What the share item offers to the share targets (its provider's chooser model).
        Class<?> model = Class.forName("androidx.appcompat.widget.ActivityChooserModel");
        java.lang.reflect.Method get = model.getDeclaredMethod("get", Context.class, String.class);
        java.lang.reflect.Method getIntent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        Intent intent = (Intent) getIntent.invoke(get.invoke(null, main, "share_history.xml"));
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Alpha") && text.contains("Gamma"));
    }

    @Test
    public void thePreviewListHasNoAddButton() throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        AppHost.chooseInDrawer(main, "Preview List");
        // The button is made INVISIBLE rather than GONE on the Preview List.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab).getVisibility());
    }

    private View addForm() {
        DialogFragment form = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AddComic");
        // A DialogFragment's content is either its own view or, when shown as a dialog, the dialog
        // window's decor view.
        return form.getView() != null ? form.getView() : form.getDialog().getWindow().getDecorView();
    }

    @Test
    public void theAddButtonSavesAComicWithATitleAndPublisherOntoTheEmptiedList() throws Exception {
        // An emptied list hides its footer; the comic added brings it back.
        tick("Alpha");
        tick("Beta");
        tick("Gamma");
        action(80);
        AppHost.waitFor(() -> !AppHost.texts(list()).contains("Gamma"));
        main.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View view = addForm();
        // Saving with an empty title must set the error on the title field; the same form is then
        // filled in for a second try.
        view.findViewById(R.id.addcomic_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Must have a title", String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) view.findViewById(R.id.addcomic_title_label)).getError()));

        ((EditText) view.findViewById(R.id.addcomic_title)).setText("Delta");
        ((EditText) view.findViewById(R.id.addcomic_price)).setText("1.50");
        ((EditText) view.findViewById(R.id.addcomic_autocomplete_pub)).setText("Blue Moon Press");
        view.findViewById(R.id.addcomic_save_button).performClick();
        AppHost.waitFor(() -> AppHost.texts(list()).contains("Delta"));
        // The saved row lands on list 0, the emptied Main List.
        assertEquals(List.of("Delta list 0"), stored("origin = 5 AND pid = 102"));
        assertTrue(AppHost.texts(list()).toString(), AppHost.texts(list()).contains("Tick the comics as you buy them."));
    }

    @Test
    public void aTurnOfTheScreenKeepsTheShownListAndItsAddForm() throws Exception {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("title", "Convention");
        // parseId gives the new list's row id, later compared with the list id the added comic
        // gets.
        long convention = android.content.ContentUris.parseId(
                main.getContentResolver().insert(ComicShopperContract.ShoppingLists.CONTENT_URI, values));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.chooseInDrawer(main, "Convention");
        main.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate stands in for a screen turn; the add form opened before it must come back with
        // the activity, so it is looked up again by tag.
        AppHost.main.recreate();
        main = AppHost.main.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Convention", main.getSupportActionBar().getTitle().toString());
        ((EditText) addForm().findViewById(R.id.addcomic_title)).setText("Delta");
        addForm().findViewById(R.id.addcomic_save_button).performClick();
        AppHost.waitFor(() -> AppHost.texts(list()).contains("Delta"));
        assertEquals(List.of("Delta list " + convention), stored("origin = 5"));
    }

    @Test
    public void aTurnOfTheScreenWhileTheNewListIsNamedStillMovesTheTickedComics() throws Exception {
        tick("Gamma");
        action(110);
        AppHost.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof DialogFragment));
        // The turn happens while the naming dialog is open, and Gamma must be shown again before
        // the dialog is answered.
        AppHost.main.recreate();
        main = AppHost.main.get();
        AppHost.waitFor(() -> AppHost.texts(list()).contains("Gamma"));
        nameTheNewList("Convention");
        // Only Alpha and Beta remain on list 0, so the move still applied to the comic ticked
        // before the turn.
        assertEquals(List.of("Alpha list 0", "Beta list 0"), stored("shoplistid = 0"));
    }
}
