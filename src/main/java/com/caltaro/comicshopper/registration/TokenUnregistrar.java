package com.caltaro.comicshopper.registration;

import android.content.Context;
import android.text.TextUtils;

import com.caltaro.comicshopper.gcm.GCMServerHelper;

/**
 * Takes a push token off the app's server, so it gets no more announcements.
 */
public class TokenUnregistrar {
    private final Context context;

    public TokenUnregistrar(Context context) {
        this.context = context;
    }

    /** An empty token was never registered, so there is nothing to take off. */
    public void unregister(String token) {
        if (!TextUtils.isEmpty(token)) {
            new GCMServerHelper(context).unregister(token);
        }
    }
}
