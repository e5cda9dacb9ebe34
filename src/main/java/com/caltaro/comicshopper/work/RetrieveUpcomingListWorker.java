/*
 * Runs as a WorkManager job that fetches the upcoming preview list and, when a new list arrives,
 * schedules the dependent publisher and detail workers. doWork reads the reason from input data
 * under KEY_REASON and hands it to retrieveUpcomingList. That method checks onListNetwork, then
 * either the reason or ListLogic's schedule, before calling attemptListRetrieval. The HTTP status
 * code of the response decides between refreshing state, doing nothing or failing.
 */
package com.caltaro.comicshopper.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.caltaro.comicshopper.business.ListLogic;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.util.ExternalFilesUtil;
import com.caltaro.comicshopper.util.ListResponseData;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;

import timber.log.Timber;

public class RetrieveUpcomingListWorker extends AbstractRetrieveListWorker {
    /**
     * Input-data key read by doWork; RetrievePublisherListWorker reads the same literal "reason".
     */
    static final String KEY_REASON = "reason";

    public RetrieveUpcomingListWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void scheduleWork(Context context, String reason) {
        Timber.d("scheduleWork: %s", reason);

        scheduleWork(context, reason, RetrieveUpcomingListWorker.class);
    }

    /**
     * Builds the request without enqueuing it, so the caller decides when and how to submit it.
     */
    static OneTimeWorkRequest createWorkRequest(String reason) {
        return createWorkRequest(reason, RetrieveUpcomingListWorker.class);
    }

    @NonNull
    @Override
    public Result doWork() {
        StrictModeCompat.allowThreadDiskReads(false, true);

        ExternalFilesUtil.checkExternalFiles(getApplicationContext());

        Data inputData = getInputData();
        Timber.d("doWork %s", getId());

        String reason = inputData.getString(KEY_REASON);
        Timber.d("doWork: %s", reason);

        Result result = retrieveUpcomingList(reason);

        Timber.d("doWork result: %s", result);

        return result;
    }

    /**
     * Success is returned both when a list was fetched and when nothing needed fetching (304 or
     * not yet due); only a wrong network or an unexpected status gives failure.
     */
    Result retrieveUpcomingList(String reason) {
        Result result = Result.success();

        if (onListNetwork(reason)) {
            ListLogic listLogic = new ListLogic(getApplicationContext());

            // an explicit reason forces a fetch regardless of the schedule
            if (reason!=null || listLogic.isTimeToGetNewList(SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE)) {
                Timber.d("time to get new preview list / %s", reason);
                StrictModeCompat.permitNetwork(true, true, true);

                ListResponseData responseData = attemptListRetrieval(reason, SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE);

                // 200 means fresh data: cached list availability is reset before observers are
                // told, then both follow-up workers receive the same reason so their own fetches
                // are also forced.
                if (responseData.statusCode == 200) {
                    ListUtil.resetAvailableLists();

                    getBackingDataChangedObservable().backingDataChanged("retrieveUpcomingList");

                    RetrievePublisherListWorker.scheduleWork(getApplicationContext(), reason);
                    RetrieveDetailListWorker.scheduleWork(getApplicationContext(), reason);
                } else if (responseData.statusCode == 304) {
                    Timber.d("no new preview list");
                } else {
                    Timber.i("failed to get new preview list, %s", responseData.statusCode);
                    result = Result.failure();
                }
            } else {
                Timber.d("not time to get new preview list");
            }
        } else {
            Timber.w("not on correct network to get preview list");
            result = Result.failure();
        }

        return result;
    }
}
