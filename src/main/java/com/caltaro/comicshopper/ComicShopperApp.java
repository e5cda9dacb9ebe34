package com.caltaro.comicshopper;

import com.caltaro.comicshopper.log.CrashlyticsTree;
import com.caltaro.comicshopper.util.AppStoreInfo;
import com.caltaro.comicshopper.util.StrictModeCompat;

import dagger.hilt.android.HiltAndroidApp;
import splitties.init.AppCtxKt;
import timber.log.Timber;

/**
 * The application: Hilt's singleton component, and the application-wide setup the rest of the code
 * expects to have happened (the application context for splitties, logging, the app store).
 */
@HiltAndroidApp
public class ComicShopperApp extends Hilt_ComicShopperApp {

  @Override
  public void onCreate() {
    super.onCreate();
    AppCtxKt.injectAsAppCtx(this);
    Timber.plant(new CrashlyticsTree());
    AppStoreInfo.setAppStore();
    StrictModeCompat.employStrictMode();
  }
}
