/*
 * Builds a Snackbar at once but defers the action, colors, callback and show to a main-looper
 * Handler after delay milliseconds. The caller gets the unshown Snackbar back right away. The
 * constants are ready-made values for that delay.
 */
package com.caltaro.comicshopper.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltaro.comicshopper1.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil
{
  /**
   * Delays in milliseconds for postDelayed; even NO_DELAY posts the work, so the Snackbar appears
   * on a later pass of the main loop rather than inside this call.
   */
  static public final long SNACKBAR_NO_DELAY = 0;
  static public final long SNACKBAR_DEFAULT_DELAY = 300;
  static public final long SNACKBAR_MEDIUM_DELAY = 1000;
  static public final long SNACKBAR_LONG_DELAY = 1500;

  /**
   * Returns the Snackbar at once, before it is styled or shown, and returns null when view is
   * null. duration is passed to Snackbar.make.
   */
  public static Snackbar displaySnackbar(final View view, final String message,
                                         final String actionCallbackText, long delay,
                                         final int duration, final Snackbar.Callback snackbarCallback,
                                         final View.OnClickListener actionCallback)
  {
    if (view != null) {
      final Snackbar snackbar = Snackbar.make(view, message, duration);

      Handler setUpHandler = new Handler(Looper.getMainLooper());
      setUpHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // An action is added only when both a listener and its text are given; otherwise the
          // Snackbar shows without an action button.
          if (actionCallback != null && actionCallbackText != null)
            snackbar.setAction(actionCallbackText, actionCallback);
          View snackbarView = snackbar.getView();
          // The background color is resolved through the Snackbar's own view context, while the
          // action text color below uses the anchor view's context.
          snackbarView.setBackgroundColor(ContextCompat.getColor(snackbarView.getContext(), R.color.colorPrimaryDark));
          snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));
          snackbar.setCallback(snackbarCallback);
          snackbar.show();
        }
      }, delay);
      return snackbar;
    } else {
      return null;
    }
  }
}
