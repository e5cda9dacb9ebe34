/*
 * Inspects and trims the platform JobScheduler's pending job queue. clearOldJobs cancels every
 * pending job once more than 20 are queued, and otherwise only logs them. getPendingJobs and
 * getPendingCount report the queue's contents or size.
 */
package com.caltaro.comicshopper.work;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class WorkUtil {

    /**
     * Returns false only when it cancelled jobs; a missing scheduler or a queue of 20 or fewer
     * returns true.
     */
    public static boolean clearOldJobs(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        boolean retVal = true;

        if (jobScheduler!=null) {
            List<JobInfo> pending = jobScheduler.getAllPendingJobs();

            Timber.d("pending == %s", Integer.toString(pending.size()));

            // Strictly greater than 20: with 21 pending, all jobs are cancelled; with exactly 20,
            // each is logged at verbose level and left alone.
            if (20 < pending.size()) {
                Timber.w("jobScheduler.cancelAll(), pending.size == %s", pending.size());

                jobScheduler.cancelAll();
                retVal = false;
            } else {
                for (JobInfo jobInfo : pending) {
                    Timber.v(jobInfo.toString());
                }
            }
        }

        return retVal;
    }

    public static List<JobInfo> getPendingJobs(Context context) {
        // Starts empty so a missing JobScheduler service yields an empty list rather than null.
        List<JobInfo> pendingJobs = new ArrayList<>();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler!=null) {
            pendingJobs = jobScheduler.getAllPendingJobs();

            Timber.d("pending == %s", Integer.toString(pendingJobs.size()));
        }

        return pendingJobs;
    }

    /**
     * Returns 0 when the scheduler service is unavailable.
     */
    public static int getPendingCount(Context context) {
        return getPendingJobs(context).size();
    }
}
