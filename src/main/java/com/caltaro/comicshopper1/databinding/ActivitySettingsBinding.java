/*
 * Binds the activity_settings layout, whose only bound view is its own FrameLayout root. Both
 * inflate methods end in bind, which wraps the root without looking up any child, so unlike the
 * other bindings it cannot fail on a missing ID.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caltaro.comicshopper1.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout settingsContainer;

  private ActivitySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout settingsContainer) {
    this.rootView = rootView;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException whose message is just rootView,
    // before the cast could be reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // settingsContainer and the root are the same FrameLayout; a root of any other type fails here
    // with ClassCastException.
    FrameLayout settingsContainer = (FrameLayout) rootView;

    return new ActivitySettingsBinding((FrameLayout) rootView, settingsContainer);
  }
}
