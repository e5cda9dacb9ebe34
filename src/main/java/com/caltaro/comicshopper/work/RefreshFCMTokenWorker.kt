package com.caltaro.comicshopper.work

import android.content.Context

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.caltaro.comicshopper.fcm.RetrieveTokenService

import java.util.concurrent.TimeUnit

import timber.log.Timber

class RefreshFCMTokenWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Does the service's work here, as the app may be in the background, where Android 8 and
        // later refuse to start a service. Success is returned whatever the outcome, so
        // WorkManager never retries.
        RetrieveTokenService.retrieveToken(applicationContext, null)
        return Result.success()
    }

    companion object {
        private val TAG: String = RefreshFCMTokenWorker::class.java.name

        @JvmStatic
        fun schedulePeriodicWork(
            context: Context?,
            repeatInterval: Long,
            repeatIntervalTimeUnit: TimeUnit
        ) {
            Timber.d("schedulePeriodicWork")
            // Each run waits for a network connection.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val myWork = PeriodicWorkRequest.Builder(
                RefreshFCMTokenWorker::class.java,
                                    repeatInterval,
                                    repeatIntervalTimeUnit
                )
                .addTag(TAG)
                .setConstraints(constraints)
                .build()
            // A null context throws here, before anything is cancelled or enqueued.
            val instance = WorkManager.getInstance(context!!)
            // Replace any previously scheduled refresh work
            instance.cancelAllWorkByTag(TAG)
            // Enqueue after the cancel so this request survives; in the reverse order it would be
            // cancelled too.
            instance.enqueue(myWork)
        }
    }

}
