/*
 * Periodic worker that fans out into the current-list and upcoming-list retrievals.
 * schedulePeriodicWork cancels earlier periodic work with this tag and enqueues a new
 * network-constrained periodic request. Each doWork run clears old jobs, enqueues both one-time
 * requests as the unique work "RetrieveAll", and records the alarm time. Its own result is success
 * in every case, because the child retrievals run as separate work and report their own results.
 */
package com.caltaro.comicshopper.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.caltaro.comicshopper.util.ExternalFilesUtil;
import com.caltaro.comicshopper.util.PreferencesUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RetrieveAllListsWorker extends Worker
{
  private static final String TAG = RetrieveAllListsWorker.class.getName();
  private static final String WORK_NAME= "RetrieveAll";

  public RetrieveAllListsWorker(
    @NonNull Context context,
    @NonNull WorkerParameters params)
  {
    super(context, params);
  }

  public static void scheduleWork(@NonNull Context context, String reason)
  {
    WorkUtil.clearOldJobs(context);

    Timber.d("scheduleWork: %s", reason);
    // WorkManager runs a list given to beginUniqueWork in parallel, and REPLACE cancels any
    // unfinished "RetrieveAll" work before starting these requests.
    List<OneTimeWorkRequest> workRequests = new ArrayList<>();
    workRequests.add(RetrieveCurrentListWorker.createWorkRequest(reason));
    workRequests.add(RetrieveUpcomingListWorker.createWorkRequest(reason));
    WorkManager.getInstance(context)
      .beginUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, workRequests)
      .enqueue();
  }

  public static void schedulePeriodicWork(@NonNull Context context, long interval, TimeUnit timeUnit)
  {
    Timber.d("schedulePeriodicWork");
    Constraints constraints = new Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .build();
    PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(RetrieveAllListsWorker.class,
      interval, timeUnit).addTag(TAG).setConstraints(constraints).build();

    WorkManager workManager = WorkManager.getInstance(context);
    // Cancelling by tag first leaves only the new periodic request active.
    workManager.cancelAllWorkByTag(TAG);
    workManager.enqueue(workRequest);
  }

  @NonNull
  @Override
  public Result doWork()
  {
    StrictModeCompat.allowThreadDiskReads(false, true);
    ExternalFilesUtil.checkExternalFiles(getApplicationContext());

    Timber.d("doWork %s", getId());
    // A null reason makes the children check whether a list is due and apply the pref_list_network
    // rule instead of forcing a fetch.
    scheduleWork(getApplicationContext(), null);
    Result result = Result.success();
    Timber.d("doWork result: SUCCESS");
    PreferencesUtil.getInstance().setLastAlarmTime(System.currentTimeMillis());
    return result;
  }
}
