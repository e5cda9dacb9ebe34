/*
 * Runs as a WorkManager job that downloads the publisher list. doWork reads the "reason" string
 * from the job's input data and passes it to retrievePublisherList. That method asks the inherited
 * onListNetwork check first and only then calls ListUtil to fetch the list. Any outcome other than
 * a successful retrieval is reported as Result.failure.
 */
package com.caltaro.comicshopper.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.util.ExternalFilesUtil;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;

import java.io.IOException;

import timber.log.Timber;

public class RetrievePublisherListWorker extends AbstractRetrieveListWorker {

    public RetrievePublisherListWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void scheduleWork(Context context, String reason) {
        scheduleWork(context, reason, RetrievePublisherListWorker.class);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Placed before checkExternalFiles so that the storage check runs under the StrictMode
        // settings applied here.
        StrictModeCompat.allowThreadDiskReads(false, true);

        ExternalFilesUtil.checkExternalFiles(getApplicationContext());

        Data inputData = getInputData();
        Timber.d("doWork %s", getId());

        // May be null when the work was enqueued without a reason; the null is passed on
        // unchanged.
        String reason = inputData.getString("reason");
        Timber.d("doWork: %s", reason);

        Result result = retrievePublisherList(reason);

        Timber.d("doWork result: %s", result);

        return result;
    }

    Result retrievePublisherList(String reason) {
        // Each branch below reassigns this, so this initial success is never what gets returned.
        Result result = Result.success();

        Timber.d("retrievePublisherList()");

        ComicShopperApp application = (ComicShopperApp) getApplicationContext();

        // When onListNetwork rejects the reason, no network access is attempted and the job fails.
        if (onListNetwork(reason)) {
            StrictModeCompat.permitNetwork(true, true, true);
            ListUtil listUtil = new ListUtil(application);
            try {
                // A false return and an IOException both map to failure, so the caller cannot tell
                // them apart from the Result alone.
                boolean successfullyRetrieved = listUtil.retrievePublisherList(reason, null);
                if (successfullyRetrieved) {
                    result = Result.success();
                } else {
                    result = Result.failure();
                }
            } catch (IOException e) {
                Timber.d(e.toString());
                result = Result.failure();
            }
        } else {
            Timber.w("not on correct network to get publisher list");
            result = Result.failure();
        }

        return result;
    }
}
