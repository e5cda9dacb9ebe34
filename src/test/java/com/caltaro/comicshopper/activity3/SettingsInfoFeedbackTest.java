/*
 * Robolectric tests for screens reached from MainActivity's options menu: settings, a network
 * dialog, the info screen and feedback. Each test clicks a menu item by id through the shadow
 * activity, takes the next started intent and builds the target activity from it by hand, because
 * Robolectric records activity starts without performing them. The main looper is idled after each
 * step so that posted fragment transactions and dialogs exist before the assertions run. Dialog
 * fragments are found in MainActivity's fragment manager under the tag "dialog".
 */
package com.caltaro.comicshopper.activity3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.work.RetrievePublisherListWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsInfoFeedbackTest {

    /**
     * Clicks menu item 40, checks that it starts SettingsActivity, then builds and sets up that
     * activity from the same intent and idles so its preference fragment is attached.
     */
    private static SettingsActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(40);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, SettingsActivity.class), settings.getComponent());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PreferenceFragmentCompat preferences(SettingsActivity settings) {
        // Takes the first fragment the settings activity holds and expects it to be the preference
        // screen.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
    }

    private static DialogFragment dialog(MainActivity main) {
        // Idling first lets a dialog fragment shown by the last click commit; the result is null
        // when no fragment has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void settingsShowThePreferencesAndWiFiOnlyListsBringTheNetworkDialog() throws Exception {
        MainActivity main = AppHost.launch();
        SettingsActivity settings = openSettings(main);
        PreferenceFragmentCompat screen = preferences(settings);
        MultiSelectListPreference publishers = screen.findPreference("pref_publishers_multiselect");
        // Entries hold publisher names and entry values hold their ids as strings, in matching
        // order.
        assertEquals(List.of("Acme Comics", "Blue Moon Press", "Cosmic House"),
                Arrays.stream(publishers.getEntries()).map(CharSequence::toString).toList());
        assertEquals(List.of("101", "102", "103"),
                Arrays.stream(publishers.getEntryValues()).map(CharSequence::toString).toList());
        // Checks only that these texts appear somewhere in the window, so other texts and their
        // order are ignored.
        assertTrue(AppHost.texts(settings.getWindow().getDecorView()).containsAll(
                List.of("Display", "Favorite publishers", "Publishers list")));
        assertEquals("Version 6.7.0.0 From Google Play", screen.findPreference("pref_about").getSummary().toString());

        ListPreference lists = screen.findPreference("pref_list_network");
        // A Wi-Fi-only setting for lists combined with an active mobile connection is the state in
        // which retrieving a list should bring up the network dialog.
        lists.setValue("Wi-Fi");
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(main).clickMenuItem(30); // Retrieve list
        AlertDialog network = (AlertDialog) dialog(main).getDialog();
        // The dialog's neutral button is expected to start SettingsActivity, which the next
        // started intent confirms.
        network.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(main, SettingsActivity.class),
                shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void withNoPublishersStoredSettingsFetchThem() throws Exception {
        AppHost.startProcess();
        // Builds MainActivity directly after startProcess instead of using AppHost.launch; opening
        // settings in this state should enqueue exactly one job tagged with
        // RetrievePublisherListWorker's class name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSettings(main);
        List<WorkInfo> fetch = WorkManager.getInstance(main)
                .getWorkInfosByTag(RetrievePublisherListWorker.class.getName()).get();
        assertEquals(1, fetch.size());
    }

    @Test
    public void infoShowsAboutAndThisReleaseWithTheListTimes() throws Exception {
        MainActivity main = AppHost.launch();
        shadowOf(main).clickMenuItem(51);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppHost.texts(info.getWindow().getDecorView());
        // Accepts the tab titles in either casing; the failure message prints every collected
        // text.
        assertTrue(texts.toString(), texts.containsAll(List.of("ABOUT", "THIS RELEASE")) || texts.containsAll(List.of("About", "This Release")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains(" 6.7.0.0 (Google Play)")));

        com.google.android.material.tabs.TabLayout tabs = info.findViewById(com.caltaro.comicshopper1.R.id.tabs);
        // Selects the second tab and idles so its content is laid out before the texts are read
        // again.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        String release = String.join("\n", AppHost.texts(info.getWindow().getDecorView()));
        // "This week: " must be followed by something other than a line break, so a list time has
        // to be filled in rather than left blank.
        assertTrue(release, release.contains("This week: ") && !release.contains("This week: \n"));
    }

    @Test
    public void feedbackOffersRatingAndMailingTheAuthor() throws Exception {
        MainActivity main = AppHost.launch();
        shadowOf(main).clickMenuItem(90);
        AlertDialog choices = (AlertDialog) dialog(main).getDialog();
        // The feedback dialog is a plain list, and its first two items are read from the list
        // view's adapter.
        assertEquals("Rate the app on Google Play", choices.getListView().getAdapter().getItem(0).toString());
        assertEquals("E-mail the author", choices.getListView().getAdapter().getItem(1).toString());

        shadowOf(choices).clickOnItem(0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        // Choosing the first item starts an intent whose data is the market URI for the app's
        // package.
        assertEquals("market://details?id=com.caltaro.comicshopper1", rate.getDataString());

        // The menu is clicked again to reopen the list, because choosing an item closes it.
        shadowOf(main).clickMenuItem(90);
        shadowOf((AlertDialog) dialog(main).getDialog()).clickOnItem(1);
        Intent mail = shadowOf(main).getNextStartedActivity();
        // The mail intent may come wrapped in a chooser; unwrapping the inner intent lets either
        // form pass as long as it is a send.
        Intent sent = Intent.ACTION_CHOOSER.equals(mail.getAction()) ? mail.getParcelableExtra(Intent.EXTRA_INTENT) : mail;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
    }
}
