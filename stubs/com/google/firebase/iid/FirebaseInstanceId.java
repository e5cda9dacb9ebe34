// Stand-in for Firebase Instance ID (Google's service cannot be reached or keyed here). It hands out
// the push token of this install, a random id kept on the device until deleteInstanceId; a new token
// is handed to the app's messaging service, as the real service does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.util.UUID;

import splitties.init.AppCtxKt;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppCtxKt.getAppCtx().getSharedPreferences("firebase-iid-standin", Context.MODE_PRIVATE);
    }

    public void deleteInstanceId() throws IOException {
        prefs().edit().remove("token").commit();
    }

    public synchronized String getToken() {
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs().edit().putString("token", token).commit();
            FirebaseMessagingService.deliverNewToken(AppCtxKt.getAppCtx(), token);
        }
        return token;
    }
}
