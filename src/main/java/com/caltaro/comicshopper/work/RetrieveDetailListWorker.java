/*
 * Worker for the detail list, gated like the current-list worker: the network must be allowed and
 * the list must be due unless a reason is given. A 200 notifies observers of changed backing data,
 * a 304 or a fetch that is not due succeeds, and any other status or the wrong network fails the
 * work. scheduleWork enqueues the request as unique work named "RetrieveDetails" with KEEP.
 * attemptListRetrieval stores the detail list's retrieval time whatever the response status is.
 */
package com.caltaro.comicshopper.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.business.ListLogic;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.util.ExternalFilesUtil;
import com.caltaro.comicshopper.util.ListResponseData;
import com.caltaro.comicshopper.util.StrictModeCompat;

import timber.log.Timber;

public class RetrieveDetailListWorker extends AbstractRetrieveListWorker
{
  private static final String WORK_NAME= "RetrieveDetails";

  public RetrieveDetailListWorker(
      @NonNull Context context,
      @NonNull WorkerParameters params)
  {
    super(context, params);
  }

  public static void scheduleWork(@NonNull Context context, String reason)
  {
    OneTimeWorkRequest workRequest = createWorkRequest(reason, RetrieveDetailListWorker.class);
    // With KEEP, a new request is dropped, along with its reason, while a "RetrieveDetails"
    // request is still enqueued or running.
    WorkManager.getInstance(context)
      .beginUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, workRequest)
      .enqueue();
  }

  @NonNull
  @Override
  public Result doWork()
  {
    StrictModeCompat.allowThreadDiskReads(false, true);
    ExternalFilesUtil.checkExternalFiles(getApplicationContext());

    Timber.d("doWork %s", getId());
    // Read through the base class's key, the same key that createWorkRequest wrote.
    String reason = getInputData().getString(AbstractRetrieveListWorker.KEY_REASON);
    Timber.d("doWork: %s", reason);
    Result result = retrieveDetailList(reason);
    Timber.d("doWork result: %s", result);
    Timber.d("PendingCount: %s", WorkUtil.getPendingCount(getApplicationContext()));
    return result;
  }

  Result retrieveDetailList(String reason)
  {
    Result result = Result.success();
    ComicShopperApp comicShopperApp = (ComicShopperApp) getApplicationContext();

    if (onListNetwork(reason)) {
      ListLogic listLogic = new ListLogic(comicShopperApp);

      // Any non-null reason skips the due check, as in the current-list worker.
      if (reason != null || listLogic.isTimeToGetNewList(SelectComicModelListMeta.DETAIL_LIST_TYPE)) {
        Timber.d("time to get new detail list / %s", reason);
        StrictModeCompat.permitNetwork(true,true,true);
        ListResponseData responseData = attemptListRetrieval(reason, SelectComicModelListMeta.DETAIL_LIST_TYPE);
        // Unlike the comic list, no favorites are recalculated here; only observers are told.
        if (responseData.statusCode == 200) {
          getBackingDataChangedObservable().backingDataChanged("retrieveDetailList");
        } else if (responseData.statusCode == 304) {
          Timber.d("no new detail list");
        } else {
          Timber.d("failed to get new detail list, %s", responseData.statusCode);
          // The last retrieval time was already updated inside attemptListRetrieval, even though
          // this run reports failure.
          result = Result.failure();
        }
      } else {
        Timber.d("not time to get new detail list");
      }
    } else {
      Timber.w("not on correct network to get detail list");
      result = Result.failure();
    }

    return result;
  }
}
