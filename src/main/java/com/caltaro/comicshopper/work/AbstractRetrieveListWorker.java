/*
 * Base for WorkManager workers that download a list. createWorkRequest builds a one-time request
 * that needs a connected network and carries the reason under KEY_REASON, which subclasses read
 * back in doWork. onListNetwork decides whether this network may be used, and attemptListRetrieval
 * performs the download through ListUtil. A null reason makes the download incremental from the
 * stored last retrieval time; any non-null reason sends no from date. After a retrieval, the last
 * retrieval time is stored on every detail-list result but only on a 200 for other types, which
 * also recompute favorites for the new list. Subclasses announce new data through the
 * BackingDataChangedObservable from the entry point.
 */
package com.caltaro.comicshopper.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.util.FavoritesUtil;
import com.caltaro.comicshopper.util.ListResponseData;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.NetworkUtil;
import com.caltaro.comicshopper.util.PreferencesUtil;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import java.io.IOException;
import java.util.Date;

import timber.log.Timber;

public abstract class AbstractRetrieveListWorker extends Worker
{
  @EntryPoint
  @InstallIn(SingletonComponent.class)
  interface AbstractRetrieveListWorkerEntryPoint
  {
    BackingDataChangedObservable backingDataChangedObservable();
  }

  /**
   * Looked up from the application context on each call.
   */
  BackingDataChangedObservable getBackingDataChangedObservable()
  {
    AbstractRetrieveListWorkerEntryPoint hiltEntryPoint =
        EntryPointAccessors.fromApplication(getApplicationContext(), AbstractRetrieveListWorkerEntryPoint.class);
    return hiltEntryPoint.backingDataChangedObservable();
  }

  /**
   * Input-data key for the reason; RetrieveCurrentListWorker declares its own constant with the
   * same value, so both read the same entry.
   */
  final static String KEY_REASON = "reason";

  public AbstractRetrieveListWorker(
    @NonNull Context context,
    @NonNull WorkerParameters params)
  {
    super(context, params);
  }

  public static void scheduleWork(@NonNull Context context, String reason, Class<? extends AbstractRetrieveListWorker> workerClass)
  {
    OneTimeWorkRequest workRequest = createWorkRequest(reason, workerClass);
    // A plain enqueue, not unique work, so repeated calls can queue several requests for the same
    // worker class.
    WorkManager.getInstance(context).enqueue(workRequest);
  }

  static OneTimeWorkRequest createWorkRequest(String reason, Class<? extends Worker> workerClass)
  {
    Constraints constraints = new Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .build();
    Data inputData = new Data.Builder().putString(KEY_REASON, reason).build();
    return new OneTimeWorkRequest.Builder(workerClass)
        .setInputData(inputData)
        .setConstraints(constraints)
        .build();
  }

  /**
   * A retrieval the user asked for ("uf") runs on the current network; any other runs only on the
   * network that pref_list_network allows.
   */
  static boolean onListNetwork(String reason)
  {
    // Example: a null reason on a network that pref_list_network does not allow returns false, and
    // the callers then fail the work.
    return "uf".equals(reason) || NetworkUtil.onCorrectNetwork("pref_list_network");
  }

  ListResponseData attemptListRetrieval(String reason, int comicListType)
  {
    ListResponseData ret = new ListResponseData();
    ComicShopperApp comicShopperApp = (ComicShopperApp) getApplicationContext();
    PreferencesUtil preferencesUtil = PreferencesUtil.getInstance();
    try {
      // Stays null for any non-null reason, so those retrievals pass no since-date; if the stored
      // time is 0, fromDate is the epoch.
      Date fromDate = null;
      if (reason == null) {
        long lastComicListRetrievalTime = preferencesUtil.getListLastRetrievalTime(comicListType);
        fromDate = new Date(lastComicListRetrievalTime);
      }

      Timber.d("attemptListRetrieval(" + reason + ", " + comicListType + ") since " + fromDate);
      // The attempt time is stored before the request, so it is recorded even when retrieval
      // throws.
      preferencesUtil.setListLastAttemptedTime(System.currentTimeMillis(), comicListType);
      ListUtil listUtil = new ListUtil(comicShopperApp);
      if (comicListType == SelectComicModelListMeta.DETAIL_LIST_TYPE) {
        ret = listUtil.retrieveDetailList(fromDate, reason);
        // For the detail list the retrieval time is stored whatever the status code. Other types store
        // it only on a 200.
        preferencesUtil.setListLastRetrievalTime(System.currentTimeMillis(), comicListType);
      } else {
        ret = listUtil.retrieveComicList(fromDate, null, comicListType, reason);
        if (ret.statusCode == 200) {
          String listDate = ret.listDate;
          // The meta gets the server's list date before favorites are calculated for it.
          SelectComicModelListMeta selectComicModelListMeta = new SelectComicModelListMeta(comicListType, comicShopperApp);
          selectComicModelListMeta.releaseDateString = listDate;
          new FavoritesUtil(comicShopperApp).calculateFavorites(selectComicModelListMeta);
          preferencesUtil.setListLastRetrievalTime(System.currentTimeMillis(), comicListType);
        }
      }

    } catch (IOException e) {
      Timber.d(e.toString());
    }
    Timber.d("attemptListRetrieval() returning == %s", ret);
    return ret;
  }
}
