package com.caltaro.comicshopper.gcm;

import android.content.Context;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.util.AppUtil;
import com.caltaro.comicshopper.util.HTTPUtil;
import com.caltaro.comicshopper1.R;

import java.io.IOException;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import timber.log.Timber;

/**
 * Helper class providing methods and constants common to the device
 * registration and unregistration processes.
 */
public class GCMServerHelper {

    /**
     * Base URL of the server.
     */
    private static final String SERVER_URL = "https://api.example";
    /**
     * Maximum number of attempts to register this device on the server.
     */
    private static final int MAX_ATTEMPTS = 5;
    /**
     * Initial backoff before retrying registration of the device on
     * the server.
     */
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    /**
     * Random number generator for exponential backoff when retrying
     * registration.
     */
    private static final Random random = new Random();
    private final Context context;

    public GCMServerHelper(Context context) {
        this.context = context;
    }

    /**
     * Register this account/device pair within the server.
     *
     * @param regId  id of device in GCM system
     * @param regSrc where did this reg call originate
     */
    public void registerOnServer(final String regId, String regSrc) {
        // Blocks the calling thread on network I/O and on the retry sleeps, so it must run off the
        // main thread.
        Timber.i("registering device (regId = " + regId + ", " + regSrc + ")");
        ComicShopperApp app = (ComicShopperApp) context.getApplicationContext();
        String serverUrl = SERVER_URL + "/gcm/register";
        FormBody.Builder bodyBuilder = new FormBody.Builder()
                .add("regId", regId)
                .add("vCode", Integer.toString(AppUtil.getVersionCode()))
                .add("vName", AppUtil.getVersionName())
                .add("reason", regSrc);

        FormBody formBody = bodyBuilder.build();

        Request req = new Request.Builder()
                .url(serverUrl)
                .post(formBody)
                .build();

        // The first wait is 2000 to 2999 ms and doubles after each failure. With a 2500 ms start
        // the waits are 2500, 5000, 10000 and 20000 ms, four at most for five attempts.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000); // add some jitter

        OkHttpClient client = HTTPUtil.getClient();

        // Once GCM returns a registration id, we need to register it in the
        // backend server
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            Timber.d("Attempt #" + i + " to register");

            try {
                // The message resource takes the current attempt number and MAX_ATTEMPTS as format
                // arguments.
                Timber.d(context.getString(R.string.server_registering, i, MAX_ATTEMPTS));

                // Only an IOException counts as a failure. The response status is not checked, so
                // any reply from the server ends the retries as a success.
                client.newCall(req).execute().close();

                // Here we are returning 'success'
                Timber.i(context.getString(R.string.server_registered));
                return;
            } catch (IOException ioe) {
                Timber.e("Failed to register on attempt " + i + ":" + ioe);

                // No sleep follows the last failed attempt; control falls through to the final
                // warning.
                if (i == MAX_ATTEMPTS) {
                    break;
                }

                try {
                    Timber.d("Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Timber.d("Thread interrupted: abort remaining retries!");
                    // Restores the interrupt flag so callers can still see the interruption.
                    // Returning here also skips the final warning.
                    Thread.currentThread().interrupt();
                    return;
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }

        Timber.w(context.getString(R.string.server_register_error, MAX_ATTEMPTS));
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public void unregister(final String regId) {
        Timber.i("unregistering device (regId = " + regId + ")");
        String serverUrl = SERVER_URL + "/gcm/unregister";
        FormBody.Builder bodyBuilder = new FormBody.Builder()
                .add("regId", regId);
        FormBody formBody = bodyBuilder.build();

        Request req = new Request.Builder()
                .url(serverUrl)
                .post(formBody)
                .build();

        OkHttpClient client = HTTPUtil.getClient();
        try {
            // Unlike registration, this is a single attempt with no retry, and a failure is only
            // logged.
            client.newCall(req).execute().close();

            Timber.i(context.getString(R.string.server_unregistered));
        } catch (IOException ioe) {
            Timber.w(context.getString(R.string.server_unregister_error, ioe.getMessage()));
        }
    }


}
