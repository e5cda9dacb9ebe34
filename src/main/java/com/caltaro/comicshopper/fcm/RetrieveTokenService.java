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
 * and registers it with the app's server. Started on a new install or version, by
 * RefreshFCMTokenWorker every 30 days, and with a new token by ComicShopperMessagingService.
 */
public class RetrieveTokenService extends IntentService {
    public static final String EXTRA_TOKEN = "token";

    public RetrieveTokenService() {
        super("RetrieveTokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = intent == null ? null : intent.getStringExtra(EXTRA_TOKEN);
        String source = token == null ? "retrieve" : "new";
        try {
            if (token == null) {
                token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            }
        } catch (ExecutionException | InterruptedException e) {
            Timber.e(e, "no push token");
            return;
        }
        SharedPreferences prefs = getApplication().getSharedPreferences("fcmprefs", Context.MODE_PRIVATE);
        if ("new".equals(source) && token.equals(prefs.getString("fcmtoken", ""))) {
            return; // kept, so registered already
        }
        prefs.edit().putString("fcmtoken", token).apply();
        new GCMServerHelper(getApplication()).registerOnServer(token, source);
    }
}
