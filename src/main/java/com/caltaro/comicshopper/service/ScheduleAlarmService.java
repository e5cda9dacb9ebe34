/*
 * Schedules the periodic background work, either as a short-lived service or through a direct call
 * to doSchedule. The service does its work in onCreate and then stops itself, and it refuses
 * binding.
 */
package com.caltaro.comicshopper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper.work.RefreshFCMTokenWorker;
import com.caltaro.comicshopper.work.RetrieveAllListsWorker;
import com.caltaro.comicshopper.work.WorkUtil;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * This service schedules the periodic shoplist update and FCM token refresh work,
 * then stops itself.
 */
public class ScheduleAlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TrackingUtil.onCreate(this, ScheduleAlarmService.class);
        // Scheduling runs synchronously before stopSelf, so the service ends as soon as the work
        // is queued.
        doSchedule(this);
        this.stopSelf();
    }

    /**
     * Reads the auto-update preference, then clears old jobs and schedules new work only if that
     * clearing reports success. The list retrieval is added only when auto-update is on. The token
     * refresh is added whenever scheduling is allowed.
     */
    public static void doSchedule(Context context) {
        StrictModeCompat.allowThreadDiskReads(false, false);
        // The preferences file is opened between the two StrictModeCompat calls, so the disk read
        // falls inside that window.
        final SharedPreferences prefs = context.getSharedPreferences("CSPREFS", MODE_PRIVATE);
        StrictModeCompat.enableDefaultsIfOnMainThread();
        // A missing "AU" key counts as enabled.
        final boolean autoUpdateSetting = prefs.getBoolean("AU", true);
        Timber.d("autoUpdateSetting == %s", autoUpdateSetting);

        final boolean safeToSchedule = WorkUtil.clearOldJobs(context);
        Timber.d("safeToSchedule: %s", safeToSchedule);

        if (safeToSchedule) {
            if (autoUpdateSetting) {
                RetrieveAllListsWorker.schedulePeriodicWork(context, 8, TimeUnit.HOURS);
            }
            RefreshFCMTokenWorker.schedulePeriodicWork(context,30, TimeUnit.DAYS);
        }
    }

}
