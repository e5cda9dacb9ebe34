/*
 * Binds the detail_frame layout, a RelativeLayout holding a content FrameLayout and a nested
 * bottom ad container, to typed fields. bind first finds the container view and binds it through
 * BottomAdContainerBinding.bind, then finds the content frame, so a returned DetailFrameBinding
 * always carries a complete nested binding. The root itself is exposed a second time as
 * detailv4Root.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;

public final class DetailFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding, not a view: the ad view is reached as bottomAdContainer.adView, and its root
   * view through bottomAdContainer.getRoot().
   */
  @NonNull
  public final BottomAdContainerBinding bottomAdContainer;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The same RelativeLayout as the root, cast from rootView in bind rather than looked up.
   */
  @NonNull
  public final RelativeLayout detailv4Root;

  private DetailFrameBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomAdContainerBinding bottomAdContainer, @NonNull FrameLayout contentFrame,
      @NonNull RelativeLayout detailv4Root) {
    this.rootView = rootView;
    this.bottomAdContainer = bottomAdContainer;
    this.contentFrame = contentFrame;
    this.detailv4Root = detailv4Root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_ad_container;
      // Fetched as a plain View because it is only handed to the nested bind, which performs its
      // own LinearLayout cast and child lookup.
      View bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }
      // If the container lacks its AdView, the nested bind throws a message naming adView; this
      // happens before content_frame is checked and skips the missingId block here.
      BottomAdContainerBinding bindingBottomAdContainer = BottomAdContainerBinding.bind(bottomAdContainer);

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Needs no lookup: the root is cast to RelativeLayout here, and a root of another type fails
      // with ClassCastException.
      RelativeLayout detailv4Root = (RelativeLayout) rootView;

      return new DetailFrameBinding((RelativeLayout) rootView, bindingBottomAdContainer,
          contentFrame, detailv4Root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
