package com.caltaro.comicshopper.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.caltaro.comicshopper.gcm.GCMServerHelper;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * Gets the push token, keeps it where DeleteTokenService reads it (prefs "fcmprefs", "fcmtoken")
 * and registers it with the app's server. Started on a new install or version and with a new
 * token by ComicShopperMessagingService; RefreshFCMTokenWorker calls retrieveToken every 30 days.
 */
public class RetrieveTokenService extends IntentService {
    public static final String EXTRA_TOKEN = "token";

    public RetrieveTokenService() {
        super("RetrieveTokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        retrieveToken(getApplication(), intent == null ? null : intent.getStringExtra(EXTRA_TOKEN));
    }

    /**
     * The work of one start, on the calling thread; RefreshFCMTokenWorker calls it directly, as a
     * worker in the background may not start a service.
     */
    public static void retrieveToken(Context context, String token) {
        String source = token == null ? "retrieve" : "new";
        try {
            if (token == null) {
                token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            }
        } catch (ExecutionException | InterruptedException e) {
            Timber.e(e, "no push token");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("fcmprefs", Context.MODE_PRIVATE);
        if ("new".equals(source) && token.equals(prefs.getString("fcmtoken", ""))) {
            return; // kept, so registered already
        }
        prefs.edit().putString("fcmtoken", token).apply();
        new GCMServerHelper(context).registerOnServer(token, source);
    }
}
