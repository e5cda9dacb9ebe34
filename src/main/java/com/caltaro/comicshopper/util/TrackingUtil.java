/*
 * Static tracking hooks for lifecycle events. onCreate loosens StrictMode for network and disk,
 * registers the stack-trace exception handler with a URL tagged by the class's simple name, saves
 * whether earlier stack traces existed in preferences, tightens StrictMode again and keeps the
 * Firebase Analytics instance. recordEvent sends select_content events through that instance.
 */
package com.caltaro.comicshopper.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nullwire.trace.ExceptionHandler;

import java.util.Map;

import timber.log.Timber;

public class TrackingUtil
{
  private static FirebaseAnalytics mFirebaseAnalytics;

  public static void onCreate(Context context, Class<?> clazz)
  {
    Timber.d("onCreate(" + clazz + ")");
    // Loosened only around the handler registration; enableDefaults below turns the defaults back
    // on.
    StrictModeCompat.permitNetwork(true,true,false);
    boolean hadStackTraces = ExceptionHandler.register(context, "https://traces.example/m/trace?c=" + clazz.getSimpleName());
    PreferencesUtil.getInstance().setHadStackTraces(hadStackTraces);
    StrictModeCompat.enableDefaults();

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
  }

  public static void recordPageView()
  {
  }

  public static void onStart(Context context)
  {
    if (context instanceof Activity) {
      StrictModeCompat.enableDefaults();
    }
  }

  public static void onStop(Context context)
  {
    // Non-Activity contexts leave StrictMode as it is on start and stop.
    if (context instanceof Activity) {
      StrictModeCompat.enableDefaults();
    }
  }

  public static void recordEvent(String category, Map<String, String> customs)
  {
    Bundle params = new Bundle();
    params.putString("item_name", category);
    if (customs != null) {
      for (Map.Entry<String, String> entry : customs.entrySet()) {
        // Each custom key gets a "__" prefix beside the category in item_name, so {"list":
        // "current"} becomes "__list" = "current"; the event is dropped when onCreate has not yet
        // set the analytics instance.
        params.putString("__" + entry.getKey(), entry.getValue().toString());
      }
    }

    if (mFirebaseAnalytics != null)
      mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
  }

}
