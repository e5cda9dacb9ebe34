/*
 * Lazily creates one shared holder that sets up Firebase Remote Config once and tells waiting
 * listeners how the first fetch ended. The first call to getFirebaseRemoteConfig registers its
 * listener, applies a one-hour minimum fetch interval and defaults for four keys, and starts a
 * fetch with the holder itself as success and failure callback. onSuccess activates the fetched
 * values and reports NONE, while onFailure reports ERROR; both empty the pending-listener list.
 * isConfigured is never reset, so every later call reports NONE to its listener at once.
 */
package com.caltaro.comicshopper.business;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.caltaro.comicshopper.util.AppUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class RemoteConfigHolder
        implements OnSuccessListener, OnFailureListener {
    /**
     * Created on the first getRemoteConfigHolder call and kept for the life of the process.
     */
    private static RemoteConfigHolder INSTANCE;
    /**
     * Becomes true as soon as the first fetch has been started, not when it finishes.
     */
    private boolean isConfigured;

    /**
     * Copy-on-write lets onSuccess and onFailure remove listeners while looping over the list,
     * because each iterator walks a snapshot and never throws ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnConfigurationListener> onConfigurationListeners;

    private RemoteConfigHolder() {
        isConfigured = false;
        onConfigurationListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Synchronized on the class so two threads can't both see null and build two holders.
     */
    public static synchronized RemoteConfigHolder getRemoteConfigHolder() {
        if (INSTANCE == null) {
            INSTANCE = new RemoteConfigHolder();
        }
        return INSTANCE;
    }

    /**
     * Synchronized on the holder so only one caller can run the first-time setup. A listener
     * passed on the first call waits for the fetch outcome. On any later call it hears NONE before
     * this method returns, even while the first fetch is still pending. A null listener is allowed
     * in both branches.
     */
    public synchronized FirebaseRemoteConfig getFirebaseRemoteConfig(OnConfigurationListener onConfigurationListener) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Timber.d("getFirebaseRemoteConfig(" + onConfigurationListener + "), isConfigured == " + isConfigured);
        if (!isConfigured) {
            if (onConfigurationListener != null) {
                onConfigurationListeners.add(onConfigurationListener);
            }

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();
            Map<String, Object> configMap = getDefaultConfigMap();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(configMap);
            fetchConfig(mFirebaseRemoteConfig, this, this);
            // Set right after starting the fetch, so a second caller arriving mid-fetch is not
            // queued and instead gets NONE through reportStatus.
            isConfigured = true;
        } else {
            reportStatus(onConfigurationListener);
        }
        return mFirebaseRemoteConfig;
    }

    /**
     * Skips null listeners; the status sent is always NONE.
     */
    private void reportStatus(OnConfigurationListener onConfigurationListener) {
        if (onConfigurationListener != null) {
            Timber.d("reportStatus(" + onConfigurationListener + "), NONE");
            onConfigurationListener.onCompletion(NONE);
        }
    }

    /**
     * Supplies the values the getters return until fetched values are activated. The two day
     * counts are Long 0, so they read as 0 days.
     */
    private Map<String, Object> getDefaultConfigMap() {
        Map<String, Object> configMap = new HashMap<>();
        configMap.put("ad_network_1", "G");
        configMap.put("show_covers", true);
        configMap.put("days_after_install", Long.valueOf(0));
        configMap.put("days_after_update", Long.valueOf(0));
        return configMap;
    }


    /**
     * In debug builds the cache expiration is 0 seconds, so each fetch goes to the server;
     * otherwise it is 3600 seconds, matching the interval set in getFirebaseRemoteConfig. The
     * fetch runs asynchronously, so the task is usually still incomplete when it is logged below.
     */
    public void fetchConfig(FirebaseRemoteConfig mFirebaseRemoteConfig, OnSuccessListener successListener, OnFailureListener failureListener) {
        Timber.d("fetchConfig()");
        long cacheExpiration;
        if (AppUtil.isDebugBuild()) {
            cacheExpiration = 0;
        } else {
            cacheExpiration = 3600;
        }
        Task<Void> fetchTask = mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
        Timber.d("fetchTask == %s", fetchTask);
        Timber.d("fetchTask.isComplete() == %s", fetchTask.isComplete());
        Timber.d("fetchTask.isSuccessful() == %s", fetchTask.isSuccessful());
        if (fetchTask.isComplete()) {
            Timber.d("fetchTask.getResult() == %s", fetchTask.getResult());
        }
        Timber.d("fetchTask.getException() == %s", fetchTask.getException());
    }

    /**
     * Activates the fetched values and logs each key along with its value source. It then sends
     * NONE to every pending listener and removes it, so each listener is notified at most once.
     */
    @Override
    public void onSuccess(Object result) {
        Timber.d("Success fetching config: %s", (result == null) ? "[null]" : result.toString());
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.activate();
        Timber.d("asActivated Fetched: " + mFirebaseRemoteConfig.getString("ad_network_1") + ", " + mFirebaseRemoteConfig.getValue("ad_network_1").getSource());
        Timber.d("show: " + mFirebaseRemoteConfig.getBoolean("show_covers") + ", " + mFirebaseRemoteConfig.getValue("show_covers").getSource());
        Timber.d("days_after_install: " + mFirebaseRemoteConfig.getString("days_after_install") + ", " + mFirebaseRemoteConfig.getValue("days_after_install").getSource());
        Timber.d("days_after_update: " + mFirebaseRemoteConfig.getString("days_after_update") + ", " + mFirebaseRemoteConfig.getValue("days_after_update").getSource());

        for (OnConfigurationListener onConfigurationListener : onConfigurationListeners) {
            reportStatus(onConfigurationListener);
            onConfigurationListeners.remove(onConfigurationListener);
        }
    }

    /**
     * Sends ERROR to every pending listener and removes it. Values already set as defaults stay in
     * effect.
     */
    @Override
    public void onFailure(@NonNull Exception exception) {
        Timber.w("Error fetching config: %s", exception.getMessage());
        for (OnConfigurationListener onConfigurationListener : onConfigurationListeners) {
            onConfigurationListener.onCompletion(ERROR);
            onConfigurationListeners.remove(onConfigurationListener);
        }
    }

    /**
     * Source-only IntDef that lets lint restrict onCompletion's status argument to the four
     * constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE, CONFIGURED, ACTIVATED, ERROR})
    public @interface Status {
    }

    public static final int NONE = 0;
    public static final int CONFIGURED = 1;
    public static final int ACTIVATED = 2;
    public static final int ERROR = 3;

    public interface OnConfigurationListener<T> {
        void onCompletion(@Status int status);
    }

}
