/*
 * Reschedules alarms through ScheduleAlarmService after boot completes or when the app's own
 * schedule action arrives.
 */
package com.caltaro.comicshopper.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.caltaro.comicshopper.util.ExternalFilesUtil
import timber.log.Timber

class ScheduleAlarmServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Runs for every broadcast received, before the action is checked.
        ExternalFilesUtil.checkExternalFiles(context)
        Timber.i("onReceive($context, $intent)")
        val action = intent.action
        // The custom action is the package name followed by ".action.SCHEDULE_ALARMS"; any other
        // action does nothing further.
        if (Intent.ACTION_BOOT_COMPLETED == action ||
            context.packageName + ".action.SCHEDULE_ALARMS" == action) {
            ScheduleAlarmService.doSchedule(context)
        }
    }
}
