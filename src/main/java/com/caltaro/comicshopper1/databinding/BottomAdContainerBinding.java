/*
 * Wraps the bottom_ad_container layout, a LinearLayout holding one AdView from the Google Mobile
 * Ads library, so callers get that ad view as a typed field. The layout can be inflated on its
 * own, or an existing root can be passed to bind. DetailFrameBinding.bind takes the second route
 * for the container inside its own layout.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;
import com.google.android.gms.ads.AdView;

public final class BottomAdContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only located here; loading an ad request into it is left to callers.
   */
  @NonNull
  public final AdView adView;

  private BottomAdContainerBinding(@NonNull LinearLayout rootView, @NonNull AdView adView) {
    this.rootView = rootView;
    this.adView = adView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomAdContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomAdContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params, then attached by hand below if asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_ad_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomAdContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adView;
      // With a single lookup any failure names adView; when reached from DetailFrameBinding.bind
      // the exception passes out through that method unchanged.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the AdView is found, and throws ClassCastException
      // for a root of another type.
      return new BottomAdContainerBinding((LinearLayout) rootView, adView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
