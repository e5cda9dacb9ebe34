/*
 * Robolectric tests of Firebase messaging: token registration with the list server, a token reset,
 * the periodic refresh worker, and incoming messages that queue a current-list download. The test
 * ListServer from AppHost records every request; each test notes how many requests it had before
 * acting, and posted() looks only at later ones, so earlier traffic does not count. Tokens are
 * read back from the "fcmprefs" shared preferences.
 */
package com.caltaro.comicshopper.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.work.RefreshFCMTokenWorker;
import com.caltaro.comicshopper.work.RetrieveCurrentListWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import listserver.ListServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Returns the form fields of requests from index from onward whose path equals path, in
     * arrival order; subList throws if from is larger than the count.
     */
    private static List<Map<String, String>> posted(ListServer server, String path, int from) {
        return server.received().subList(from, server.received().size()).stream()
                .filter(request -> request.path.equals(path)).map(request -> request.form)
                .collect(Collectors.toList());
    }

    @Test
    public void aFreshStartRegistersTheTokenAndResettingItRegistersANewOne() throws Exception {
        ListServer server = AppHost.server();
        // Taken before launch, so only the requests that launch causes are counted.
        int from = server.received().size();
        AppHost.launch();
        Context app = AppHost.app();

        List<Map<String, String>> registered = posted(server, "/gcm/register", from);
        assertEquals(1, registered.size());
        String token = app.getSharedPreferences("fcmprefs", 0).getString("fcmtoken", "");
        // Exactly one registration is expected, carrying the stored token, the version fields and
        // reason "retrieve"; because Map.equals is used, any extra field fails the test.
        assertEquals(Map.of("regId", token, "vCode", "197", "vName", "6.7.0.0", "reason", "retrieve"), registered.get(0));

        from = server.received().size();
        app.startService(new Intent(app, DeleteTokenService.class));
        AppHost.runStartedServices();

        // The old token must be unregistered with regId as the only field, and a different token
        // must then be stored and registered.
        assertEquals(List.of(Map.of("regId", token)), posted(server, "/gcm/unregister", from));
        String newToken = app.getSharedPreferences("fcmprefs", 0).getString("fcmtoken", "");
        assertNotEquals(token, newToken);
        assertEquals(newToken, posted(server, "/gcm/register", from).get(0).get("regId"));
    }

    @Test
    public void theMonthlyTokenRefreshRegistersTheTokenFromItsWorker() throws Exception {
        ListServer server = AppHost.server();
        AppHost.startProcess();
        Context app = AppHost.app();
        int from = server.received().size();
        RefreshFCMTokenWorker.schedulePeriodicWork(app, 30, TimeUnit.DAYS);
        // The job is found by its class-name tag, and the first match is taken as the one just
        // scheduled.
        UUID refresh = WorkManager.getInstance(app).getWorkInfosByTag(RefreshFCMTokenWorker.class.getName()).get().get(0).getId();
        // The work runs on a background thread, as WorkManager's would; no service is started.
        Thread worker = new Thread(() -> {
            WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(refresh);
            WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(refresh);
        });
        worker.start();
        // join waits until the driver calls return, so the server's requests are read only after
        // they finish.
        worker.join();
        assertEquals("retrieve", posted(server, "/gcm/register", from).get(0).get("reason"));
    }

    private static List<WorkInfo> currentListWork(Context app) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(RetrieveCurrentListWorker.class.getName()).get();
    }

    private static void message(String type) {
        // aType carries the message type and py an empty payload; create followed by startCommand
        // delivers the intent to the service.
        Intent data = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("aType", type).putExtra("py", "");
        Robolectric.buildService(ComicShopperMessagingService.class, data).create().startCommand(0, 1);
    }

    @Test
    public void aListAnnouncementEnqueuesItsDownloadWhileAutoUpdateIsOn() throws Exception {
        AppHost.startProcess();
        Context app = AppHost.app();

        message("PING");
        // A PING message queues no list download.
        assertTrue(currentListWork(app).isEmpty());
        // commit writes the preference synchronously, so the service reads the new value on the
        // very next message.
        app.getSharedPreferences("CSPREFS", 0).edit().putBoolean("AU", false).commit();
        message("CURRENT_LIST_UPDATED");
        assertTrue(currentListWork(app).isEmpty());

        app.getSharedPreferences("CSPREFS", 0).edit().putBoolean("AU", true).commit();
        // The lowercase type still queues the work once AU is true, so the type is matched
        // regardless of case.
        message("current_list_updated");
        assertEquals(WorkInfo.State.ENQUEUED, currentListWork(app).get(0).getState());
    }
}
