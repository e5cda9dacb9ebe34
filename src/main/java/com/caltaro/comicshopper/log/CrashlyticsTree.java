/*
 * Sends every log line except verbose and debug to Crashlytics as a text breadcrumb, and records
 * any attached Throwable as an exception.
 */
package com.caltaro.comicshopper.log;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        // The priority is written as its number, e.g. a warning tagged Net becomes "5/Net:
        // message".
        instance.log(priority + "/" + tag + ": " + message);
        if (t != null) {
            instance.recordException(t);
        }
    }
}
