/*
 * Wraps StrictMode so each call takes effect only after employStrictMode has set the flag from the
 * debug-build check; until then every method except setMainThread does nothing. setMainThread
 * records the calling thread, and enableDefaultsIfOnMainThread compares thread ids against it.
 * allowThreadDiskReads and permitNetwork install a fresh thread policy that detects everything
 * except the operations permitted, and enableDefaults switches StrictMode's defaults back on.
 */
package com.caltaro.comicshopper.util;

import android.os.StrictMode;

import timber.log.Timber;

public class StrictModeCompat
{
  private static Thread mainThread;
  private static boolean employingStrictMode;

  static public void employStrictMode()
  {
    employingStrictMode = AppUtil.isDebugBuild();
  }

  static public void enableDefaults()
  {
    if (employingStrictMode) {
      Timber.d("Calling StrictMode.enableDefaults()");
      StrictMode.enableDefaults();
    }
  }

  static public void enableDefaultsIfOnMainThread()
  {
    // If setMainThread was never called, mainThread is null, so this is false and the method only
    // logs.
    boolean onMainThread = (mainThread != null) && (Thread.currentThread().getId() == mainThread.getId());

    if (onMainThread) {
      enableDefaults();
    } else {
      Timber.v("StrictMode enableDefaultsIfOnMainThread invoked, not on Main Thread");
    }
  }

  static public void allowThreadDiskReads(boolean permitCustomSlowCalls, boolean permitUnbufferedIo)
  {
    if (employingStrictMode) {
      // A new builder is used each time, so permits from an earlier policy are not kept; only this
      // call's flags decide.
      StrictMode.ThreadPolicy.Builder policyBuilder = new StrictMode.ThreadPolicy.Builder();
      policyBuilder.detectAll()
        .permitDiskReads();
      if (permitCustomSlowCalls)
        policyBuilder.permitCustomSlowCalls();
      if (permitUnbufferedIo)
        policyBuilder.permitUnbufferedIo();
      StrictMode.setThreadPolicy(policyBuilder.build());
    }
  }

  static public void allowThreadDiskWrites()
  {
    if (employingStrictMode)
      StrictMode.allowThreadDiskWrites();
  }

  static public void permitNetwork(boolean permitDiskReads, boolean permitDiskWrites, boolean permitUnbufferedIo)
  {
    if (employingStrictMode) {
      // Example: permitNetwork(true, true, false) allows network, disk reads and disk writes,
      // while unbuffered I/O is still detected.
      StrictMode.ThreadPolicy.Builder policyBuilder = new StrictMode.ThreadPolicy.Builder();
      policyBuilder.detectAll().permitNetwork();
      if (permitDiskReads) {
        policyBuilder.permitDiskReads();
      }
      if (permitDiskWrites) {
        policyBuilder.permitDiskWrites();
      }
      if (permitUnbufferedIo) {
        policyBuilder.permitUnbufferedIo();
      }
      StrictMode.setThreadPolicy(policyBuilder.build());
    }
  }

  static public void setMainThread()
  {
    mainThread = Thread.currentThread();
  }
}
