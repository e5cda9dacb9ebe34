/*
 * Robolectric tests of downloading the weekly comic lists from a local ListServer. Each test
 * starts the app process, then schedules a download worker or drives the UI to schedule one, and
 * runs the queued work. It checks the requests the server logged (strings such as "GET
 * /m/current?r=uf -> 200"), the lists stored in the app and the screens or notifications that
 * follow. Several tests edit the server's JSON files in its data directory to publish a changed or
 * new week. Stored lists are reread through ListUtil after its cache is cleared.
 */
package com.caltaro.comicshopper.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.ActionBar;
import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.service.ScheduleAlarmService;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.provider.ComicShopperContract;
import com.caltaro.comicshopper.util.InternalFileHelper;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.PreferencesUtil;
import com.caltaro.comicshopper.util.Repository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import listserver.ListServer;

@RunWith(RobolectricTestRunner.class)
public class ListsDownloadTest {
    private Context app;
    private ListServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.startProcess();
        app = AppHost.app();
    }

    /**
     * Gives the server's logged requests from index from onward, as strings. Callers record the
     * log size before acting, so requests made earlier, such as those at start-up, are not
     * counted.
     */
    private List<String> requestsSince(int from) {
        return server.received().subList(from, server.received().size()).stream()
                .map(Object::toString).collect(Collectors.toList());
    }

    private SelectComicModelListMeta stored(int listType) {
        // Clears ListUtil's cache of available lists so the list is read anew from storage. It
        // gives null when nothing is stored. The tests use 1 for the current week and 2 for the
        // upcoming week.
        ListUtil.resetAvailableLists();
        return new ListUtil(app).getSelectComicModelListMeta(listType, null);
    }

    @Test
    public void retrieveListDownloadsBothWeeksThenPublishersAndDetails() throws Exception {
        int from = server.received().size();
        // "uf" reaches the server as the r parameter of each request. A null reason, as in the
        // next test, sends no parameter ("GET /m/current").
        RetrieveAllListsWorker.scheduleWork(app, "uf");
        AppHost.runPendingWork();

        List<String> requests = requestsSince(from);
        assertTrue(requests.toString(), requests.containsAll(List.of("GET /m/current?r=uf -> 200",
                "GET /m/upcoming?r=uf -> 200", "GET /m/publishers?r=uf -> 200", "GET /m/details?r=uf -> 200")));
        // The server's data holds a current week of 2026-12-16 with 6 comics and an upcoming week
        // of 2026-12-23 with 4.
        assertEquals("2026-12-16", stored(1).releaseDateString);
        assertEquals(6, stored(1).getModelList().comicModels.size());
        assertEquals("2026-12-23", stored(2).releaseDateString);
        assertEquals(4, stored(2).getModelList().comicModels.size());
        assertEquals("The cats return to orbit, and the station's last can opener is missing.",
                new InternalFileHelper(app).getDetails().detailsData.get(1000001L).desc);
    }

    @Test
    public void aRoutineCheckGets304ForAnUnchangedListAndTheNewListWhenItChanged() throws Exception {
        // An old week, so that a routine check (no reason) asks for a new one.
        File current = new File(server.dataDir(), "current.json");
        Files.writeString(current.toPath(), Files.readString(current.toPath()).replace("2026-12-16", "2020-01-01"));
        // Backdates the file by a minute, so its time is well before the If-Modified-Since sent by
        // the next check.
        current.setLastModified(System.currentTimeMillis() - 60_000);
        RetrieveCurrentListWorker.scheduleWork(app, "uf");
        AppHost.runPendingWork();

        // Resets the recorded attempt time so that the routine check below is due again instead of
        // being skipped.
        PreferencesUtil.getInstance().setListLastAttemptedTime(0, 1);
        int from = server.received().size();
        RetrieveCurrentListWorker.scheduleWork(app, null);
        AppHost.runPendingWork();
        // The first request after from is the check. A 304 answer to a request carrying
        // If-Modified-Since leaves the stored week at 2020-01-01.
        ListServer.Received check = server.received().get(from);
        assertEquals("GET /m/current -> 304", check.toString());
        assertNotNull(check.ifModifiedSince);
        assertEquals("2020-01-01", stored(1).releaseDateString);

        Thread.sleep(1100); // the server compares whole seconds
        // Rewriting the file moves its time past the last download, so the next routine check gets
        // a 200 and the week 2020-01-08.
        Files.writeString(current.toPath(), Files.readString(current.toPath()).replace("2020-01-01", "2020-01-08"));
        PreferencesUtil.getInstance().setListLastAttemptedTime(0, 1);
        RetrieveCurrentListWorker.scheduleWork(app, null);
        AppHost.runPendingWork();
        assertEquals("2020-01-08", stored(1).releaseDateString);
    }

    @Test
    public void aFailedDownloadFailsTheWorkAndStoresNothing() throws Exception {
        // Without current.json the server cannot serve the current list. The worker then ends
        // FAILED and nothing is stored, which stored(1) reports as null.
        new File(server.dataDir(), "current.json").delete();
        RetrieveCurrentListWorker.scheduleWork(app, "uf");
        AppHost.runPendingWork();

        // Work is tagged with its worker's class name, and index 0 is the run scheduled above.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(RetrieveCurrentListWorker.class.getName()).get();
        assertEquals(WorkInfo.State.FAILED, infos.get(0).getState());
        assertNull(stored(1));
    }

    @Test
    public void bootSchedulesThePeriodicDownloadOnlyWhileAutoUpdateIsOn() throws Exception {
        // The boot broadcast is limited to this app's package, and idling the main looper delivers
        // it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WorkManager workManager = WorkManager.getInstance(app);
        WorkInfo lists = workManager.getWorkInfosByTag(RetrieveAllListsWorker.class.getName()).get().get(0);
        // 8 * 60 * 60 * 1000 = 28,800,000 ms, so the list download repeats every eight hours.
        assertEquals(8 * 60 * 60 * 1000L, lists.getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(1, workManager.getWorkInfosByTag(RefreshFCMTokenWorker.class.getName()).get().size());

        // Cancels all work and waits for that, then turns AU off in CSPREFS. After doSchedule,
        // every list-download work item must still be cancelled, so nothing new was enqueued.
        workManager.cancelAllWork().getResult().get();
        app.getSharedPreferences("CSPREFS", 0).edit().putBoolean("AU", false).commit();
        ScheduleAlarmService.doSchedule(app);
        assertTrue(workManager.getWorkInfosByTag(RetrieveAllListsWorker.class.getName()).get().stream()
                .allMatch(info -> info.getState() == WorkInfo.State.CANCELLED));
    }

    @Test
    public void theNewListNotificationOpensThatWeek() throws Exception {
        RetrieveAllListsWorker.scheduleWork(app, "uf");
        AppHost.runPendingWork();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notification id 2 carries the upcoming week's announcement.
        Notification upcoming = shadowOf(notifications).getNotification(2);
        assertEquals("Comics coming December 23, 2026", shadowOf(upcoming).getContentText().toString());
        // The tap opens a stack of intents, and the last one is the activity shown on top.
        Intent[] stack = shadowOf(upcoming.contentIntent).getSavedIntents();
        Intent tap = stack[stack.length - 1];

        PreferencesUtil.getInstance().setInstalledVersionCode(197); // the app has run before
        MainActivity main = AppHost.launch(tap);
        ActionBar bar = main.getSupportActionBar();
        assertEquals("Upcoming week, Dec 23, 2026", bar.getSubtitle().toString());
        // Opening that week clears its notification.
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void retrieveListInTheMenuBringsTheNewWeeksToTheDrawer() throws Exception {
        MainActivity main = AppHost.launch();
        // The server publishes the next week: the upcoming list comes out, a new one is announced.
        File upcoming = new File(server.dataDir(), "upcoming.json");
        Files.copy(upcoming.toPath(), new File(server.dataDir(), "current.json").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // After the copy, current holds the old upcoming week (2026-12-23), and the new upcoming
        // week becomes 2026-12-30.
        Files.writeString(upcoming.toPath(), Files.readString(upcoming.toPath()).replace("2026-12-23", "2026-12-30"));
        int from = server.received().size();
        // Menu item id 30 is Retrieve list, as the next test's comment names it.
        shadowOf(main).clickMenuItem(30);
        AppHost.runPendingWork();
        assertTrue(requestsSince(from).toString(), requestsSince(from).containsAll(
                List.of("GET /m/current?r=uf -> 200", "GET /m/upcoming?r=uf -> 200")));

        AppHost.chooseInDrawer(main, "Upcoming Week");
        assertEquals("Upcoming week, Dec 30, 2026", main.getSupportActionBar().getSubtitle().toString());
        AppHost.chooseInDrawer(main, "Current Week");
        assertEquals("Current week, Dec 23, 2026", main.getSupportActionBar().getSubtitle().toString());
        List<String> shown = AppHost.texts(main.getWindow().getDecorView());
        // Space Cats now shows as issue #13 with no #12, so the drawer's current week is the
        // freshly downloaded one.
        assertTrue(shown.toString(), shown.containsAll(List.of("Space Cats", "#13 ")) && !shown.contains("#12 "));
    }

    @Test
    public void onMobileDataWithListsOnWiFiOnlyARoutineDownloadWaitsButDownloadAnywayFetches() throws Exception {
        MainActivity main = AppHost.launch();
        // Lists are set to download on Wi-Fi only, while the active network is reported as a
        // connected mobile one.
        app.getSharedPreferences("CSPREFS", 0).edit().putString("pref_list_network", "Wi-Fi").commit();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        int from = server.received().size();
        PreferencesUtil.getInstance().setListLastAttemptedTime(0, 1);
        RetrieveCurrentListWorker.scheduleWork(app, null);
        AppHost.runPendingWork();
        // On mobile data the routine download sends no list request (/m/) at all.
        assertTrue(requestsSince(from).toString(), requestsSince(from).stream().noneMatch(request -> request.contains("/m/")));

        shadowOf(main).clickMenuItem(30); // Retrieve list
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Retrieve list shows a dialog fragment tagged "dialog". Its positive button downloads
        // anyway, fetching all four lists with reason uf.
        DialogFragment downloadAnyway = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) downloadAnyway.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.runPendingWork();
        assertTrue(requestsSince(from).toString(), requestsSince(from).containsAll(List.of("GET /m/current?r=uf -> 200",
                "GET /m/upcoming?r=uf -> 200", "GET /m/publishers?r=uf -> 200", "GET /m/details?r=uf -> 200")));
    }

    @Test
    public void aPreviewedComicThatComesOutMovesToTheCurrentWeek() throws Exception {
        RetrieveAllListsWorker.scheduleWork(app, "uf");
        AppHost.runPendingWork();
        // Finds comic bid 1000101 in the upcoming list so it can be stored as a purchase.
        SelectComicModel previewed = stored(2).getModelList().comicModels.stream()
                .filter(comic -> comic.bid == 1000101L).findFirst().get();
        Repository.of(app).insertComicPurchase(previewed);

        // The upcoming week comes out as the new current week, its comics listed under new ids (aid).
        Files.writeString(new File(server.dataDir(), "current.json").toPath(), Files.readString(
                new File(server.dataDir(), "upcoming.json").toPath()).replace("\"aid\": 10001", "\"aid\": 20001"));
        RetrieveCurrentListWorker.scheduleWork(app, "uf");
        AppHost.runPendingWork();

        try (Cursor row = app.getContentResolver().query(ComicShopperContract.Comics.CONTENT_URI,
                new String[]{"origin", "title", "aid"}, "bid = ?", new String[]{"1000101"}, null)) {
            assertTrue(row.moveToFirst());
            // The stored row, found by bid, now has origin 3 and the renumbered aid 2000101, and
            // its title is unchanged.
            assertEquals(3, row.getInt(0));
            assertEquals("Space Cats", row.getString(1));
            assertEquals(2000101L, row.getLong(2));
        }
    }
}
