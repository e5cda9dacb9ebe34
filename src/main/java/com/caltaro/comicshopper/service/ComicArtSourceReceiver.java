/*
 * Turns a broadcast whose action is the app's package name plus ".action.TRY_UPDATE_ART_SOURCE"
 * into an explicit start of ComicArtSource carrying the next-artwork command id, which that
 * service answers by scheduling ComicArtWorker.
 */
package com.caltaro.comicshopper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.apps.muzei.api.MuzeiArtSource;

public class ComicArtSourceReceiver extends BroadcastReceiver {
    private static final String TAG = ComicArtSourceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive action == " + action);
        // The expected action is built from the running package name, so broadcasts with any other
        // action are only logged.
        if ((context.getPackageName() + ".action.TRY_UPDATE_ART_SOURCE").equals(action)) {
            // Forward the request to the art source as a Muzei command
            Intent updateIntent = new Intent(context, ComicArtSource.class);
            // ComicArtSource.onStartCommand checks only the COMMAND_ID extra, not this action.
            updateIntent.setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND");
            // BUILTIN_COMMAND_ID_NEXT_ARTWORK must match the command id created in ComicArtSource.onCreate.
            updateIntent.putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK);
            context.startService(updateIntent);
        }
    }
}
