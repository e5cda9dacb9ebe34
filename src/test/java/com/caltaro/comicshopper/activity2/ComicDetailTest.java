/*
 * Exercises the comic detail screen through three ways in: a click on a current-week row, an
 * Intent carrying a model as the "comicModel" extra, and a content link resolved by the package
 * manager. openRow finds the row in MainActivity and hands the captured Intent to open, which sets
 * the detail activity up and drains the main looper. description then drives the WebView's
 * page-finished callback and returns the javascript: URL the activity loads in reply. The tests
 * search that URL for the comic's text.
 */
package com.caltaro.comicshopper.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper.activity3.SettingsActivity;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ComicDetailTest {

    /** Opens the detail page of a row of the current week, as a tap on the row does. */
    private static ActivityController<ComicDetailActivity> openRow(String title) throws Exception {
        MainActivity main = AppHost.launch();
        for (View row : AppHost.views(main.getWindow().getDecorView(), View.class)) {
            // A row is recognised by its layout id and its texts; the click goes to the sibling
            // view detail_touch_delegate, reached through the row's parent, not to the row itself.
            if (row.getId() == R.id.main_listitemv2_layout && AppHost.texts(row).contains(title)) {
                ((View) row.getParent()).findViewById(R.id.detail_touch_delegate).performClick();
                break;
            }
        }
        // Under Robolectric the click only records the started Intent; the detail activity is then
        // built from it by hand.
        Intent opened = shadowOf(main).getNextStartedActivity();
        return open(opened);
    }

    private static ActivityController<ComicDetailActivity> open(Intent intent) {
        ActivityController<ComicDetailActivity> detail = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup();
        // Idling runs the work posted during setup before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** The description as the template's setComicDescription gets it once the page has loaded. */
    private static String description(ComicDetailActivity detail) {
        WebView web = detail.findViewById(R.id.detailv4_description_webview);
        ShadowWebView shadow = shadowOf(web);
        // The template must have been loaded by loadDataWithBaseURL first. Calling onPageFinished
        // by hand stands in for the WebView finishing that load, and the last loaded URL is then
        // the script call that sets the description.
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("function setComicDescription(html)"));
        shadow.getWebViewClient().onPageFinished(web, "about:android");
        return shadow.getLastLoadedUrl();
    }

    @Test
    public void aRowOpensItsDetailPageWithTheDescriptionAndTheCoverOpensFullScreen() throws Exception {
        ComicDetailActivity detail = openRow("Night Owl").get();
        String description = description(detail);
        // The expected text keeps the escaped slashes, as in <\/u>, that appear inside the quoted
        // script argument.
        assertTrue(description, description.startsWith("javascript:setComicDescription('<u>Night Owl #1<\\/u><br><b>E. Writer<\\/b>, Writer<br>"));
        assertTrue(description, description.contains("A new hero takes to the rooftops."));
        View cover = detail.findViewById(R.id.detailv3_cover);
        assertEquals("https://img.example/covers/1000010.png", cover.getTag());

        cover.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("COVER"));
        // The cover is a fragment tagged "COVER" pushed on the back stack as "full_cover", so the
        // back press below pops it and restores the page.
        assertEquals("full_cover", detail.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        // Full screen: the action bar and the system bars hide, and come back with the detail page.
        View decor = detail.getWindow().getDecorView();
        assertFalse(detail.getSupportActionBar().isShowing());
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                decor.getSystemUiVisibility());
        detail.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("COVER"));
        assertTrue(detail.getSupportActionBar().isShowing());
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
    }

    @Test
    public void onTheWrongNetworkTheCoverGivesWayToTheSettingsButton() throws Exception {
        // The images preference asks for Wi-Fi while the shadow reports a connected mobile
        // network; this mismatch is the case the test expects to hide the cover.
        AppHost.app().getSharedPreferences("CSPREFS", 0).edit().putString("pref_image_network", "Wi-Fi").commit();
        ConnectivityManager connectivity = AppHost.app().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        ComicDetailActivity detail = openRow("Night Owl").get();

        assertEquals(View.GONE, detail.findViewById(R.id.detailv3_cover).getVisibility());
        View settings = detail.findViewById(R.id.detailv3_netsettings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        assertEquals(new ComponentName(detail, SettingsActivity.class),
                shadowOf(detail).getNextStartedActivity().getComponent());
    }

    @Test
    public void aComicWithoutDetailsShowsTheToastAndCloses() throws Exception {
        AppHost.launch();
        // A model built by hand, not taken from a week row, is passed straight in through the
        // extra.
        SelectComicModel noDetails = new SelectComicModel(5L, 5L, 1, "Lost Issue", "1", "", "$1.00",
                "Acme Comics", 101, 0L, 0L, "", false, "", 0L, true, 0L, 0, "", "", "", "", "", "");
        ComicDetailActivity detail = open(new Intent(AppHost.app(), ComicDetailActivity.class)
                .putExtra("comicModel", noDetails)).get();
        assertEquals("Details are not available for this comic", ShadowToast.getTextOfLatestToast());
        // isFinishing right after setup shows the activity called finish while being created.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theArtworkLinkOpensTheSameDetailPage() throws Exception {
        AppHost.launch();
        Context app = AppHost.app();
        Uri link = Uri.parse("content://com.caltaro.comicshopper1.provider/comics/1000010");
        // The MIME type comes from the provider for that URI, and resolveActivity proves the
        // manifest routes a VIEW of that type to ComicDetailActivity.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(link, app.getContentResolver().getType(link));
        assertEquals(ComicDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // The same Intent is given an explicit target so it can be built directly, and the page
        // must describe the same comic as the row path.
        ComicDetailActivity detail = open(view.setClassName(app, ComicDetailActivity.class.getName())).get();
        assertTrue(description(detail).contains("Night Owl #1"));
    }
}
