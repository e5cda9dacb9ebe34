/*
 * Wraps the detailv3cover layout, whose root is itself the ImageView, so there is no child lookup:
 * bind casts the root and stores that one view as both rootView and detailv3Cover.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caltaro.comicshopper1.R;

public final class Detailv3coverBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView detailv3Cover;

  private Detailv3coverBinding(@NonNull ImageView rootView, @NonNull ImageView detailv3Cover) {
    this.rootView = rootView;
    this.detailv3Cover = detailv3Cover;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static Detailv3coverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Detailv3coverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detailv3cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Detailv3coverBinding bind(@NonNull View rootView) {
    // An explicit check because there is no lookup step that could report a missing id; a null
    // root fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws a ClassCastException; both fields then point to the same
    // view.
    ImageView imageView = (ImageView) rootView;
    return new Detailv3coverBinding((ImageView) rootView, imageView);
  }
}
