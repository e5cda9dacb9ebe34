package com.caltaro.comicshopper;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for ComicShopperApp, kept by hand like the other Hilt files: it builds the singleton
 * component that Dagger generates from ComicShopperApp_HiltComponents and injects in onCreate.
 */
public abstract class Hilt_ComicShopperApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerComicShopperApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ComicShopperApp.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      ((ComicShopperApp_GeneratedInjector) generatedComponent())
          .injectComicShopperApp(UnsafeCasts.<ComicShopperApp>unsafeCast(this));
    }
    super.onCreate();
  }
}
