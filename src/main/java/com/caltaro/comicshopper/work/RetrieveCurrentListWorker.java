/*
 * Worker for this week's comic list. doWork reads the reason from input data and runs
 * retrieveCurrentList, which checks the network and whether a fetch is due, then downloads through
 * attemptListRetrieval. On a 200 it resets the cached lists, merges the preview list into the new
 * current list, notifies observers, schedules the publisher and detail workers with the same
 * reason and purges internal files. A 304 or a fetch that is not due is a success, while any other
 * status or the wrong network fails the work.
 */
package com.caltaro.comicshopper.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.caltaro.comicshopper.business.ListLogic;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.util.ExternalFilesUtil;
import com.caltaro.comicshopper.util.InternalFileHelper;
import com.caltaro.comicshopper.util.ListResponseData;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.ShoppingListUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;

import timber.log.Timber;

public class RetrieveCurrentListWorker extends AbstractRetrieveListWorker
{
  /**
   * Holds the same "reason" key as the base class, so requests built there are read correctly
   * here.
   */
  private final static String KEY_REASON = "reason";

  public RetrieveCurrentListWorker(
      @NonNull Context context,
      @NonNull WorkerParameters params)
  {
    super(context, params);
  }

  public static void scheduleWork(@NonNull Context context, String reason)
  {
    Timber.d("scheduleWork: %s", reason);
    AbstractRetrieveListWorker.scheduleWork(context, reason, RetrieveCurrentListWorker.class);
  }

  static OneTimeWorkRequest createWorkRequest(String reason)
  {
    return AbstractRetrieveListWorker.createWorkRequest(reason, RetrieveCurrentListWorker.class);
  }

  @NonNull
  @Override
  public Result doWork()
  {
    StrictModeCompat.allowThreadDiskReads(false, true);
    ExternalFilesUtil.checkExternalFiles(getApplicationContext());

    Timber.d("doWork %s", getId());
    String reason = getInputData().getString(KEY_REASON);
    Timber.d("doWork: %s", reason);
    Result result = retrieveCurrentList(reason);
    Timber.d("doWork result: %s", result);
    Timber.d("PendingCount: %s", WorkUtil.getPendingCount(getApplicationContext()));
    return result;
  }

  Result retrieveCurrentList(String reason)
  {
    Result result = Result.success();

    if (onListNetwork(reason)) {
      ListLogic listLogic = new ListLogic(getApplicationContext());

      // Any non-null reason skips the due check; for example "uf" forces a fetch, and
      // onListNetwork lets it run on the current network.
      if (reason != null || listLogic.isTimeToGetNewList(SelectComicModelListMeta.COMIC_LIST_THIS_WEEK_TYPE)) {
        Timber.d("time to get new comic list / %s", reason);
        StrictModeCompat.permitNetwork(true,true,true);
        ListResponseData responseData = attemptListRetrieval(reason, SelectComicModelListMeta.COMIC_LIST_THIS_WEEK_TYPE);
        // The follow-up steps run only for a fresh 200; a 304 leaves the stored lists untouched
        // and succeeds.
        if (responseData.statusCode == 200) {
          ListUtil.resetAvailableLists();
          ShoppingListUtil shoppingListUtil = new ShoppingListUtil(getApplicationContext());
          shoppingListUtil.mergePreviewToCurrent();
          getBackingDataChangedObservable().backingDataChanged("retrieveCurrentList");
          RetrievePublisherListWorker.scheduleWork(getApplicationContext(), reason);
          // The detail worker enqueues unique work with KEEP, so repeated 200s do not stack detail
          // requests while one is still pending.
          RetrieveDetailListWorker.scheduleWork(getApplicationContext(), reason);
          new InternalFileHelper(getApplicationContext()).purgeFiles(30, -1, 3);
        } else if (responseData.statusCode == 304) {
          Timber.d("no new comic list");
        } else {
          Timber.i("failed to get new comic list, %s", responseData.statusCode);
          // Failing here also means no merge, notification or follow-up scheduling happened for
          // this run.
          result = Result.failure();
        }
      } else {
        Timber.d("not time to get new comic list");
      }
    } else {
      Timber.w("not on correct network to get comic list");
      result = Result.failure();
    }

    return result;
  }
}
