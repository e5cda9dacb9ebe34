/*
 * Gives typed access to the purchased-list screen: bind finds the toolbar, a CoordinatorLayout,
 * the ad container and an included recycler-view page under the root, after inflate builds the
 * purchaselist layout. The two included layouts, the ad container and the recycler-view page, are
 * wrapped in their own bindings, so callers reach those layouts' children through them. Binding
 * stops at the first missing child and throws with its resource name.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;

/**
 * Binds the purchased list: toolbar, the recycler view page, the snackbar host and the ad container.
 */
public final class PurchaselistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomAdContainerBinding bottomAdContainer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Holds the included page's own binding rather than its root view.
   */
  @NonNull
  public final FragmentRecyclerviewBinding fragmentRecyclerview;

  @NonNull
  public final Toolbar toolbar;

  private PurchaselistBinding(@NonNull RelativeLayout rootView, @NonNull BottomAdContainerBinding bottomAdContainer, @NonNull CoordinatorLayout coordinatorLayout, @NonNull FragmentRecyclerviewBinding fragmentRecyclerview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomAdContainer = bottomAdContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentRecyclerview = fragmentRecyclerview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaselistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaselistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching, so the parent only supplies layout params; the root is added to
    // the parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.purchaselist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaselistBinding bind(@NonNull View rootView) {
    int id;
    // The order is ad container, coordinator, recycler page, toolbar, and id tracks the current
    // lookup; a layout missing both coordinator_layout and toolbar therefore reports only
    // coordinator_layout.
    missingId: {
      id = R.id.bottom_ad_container;
      View bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }
      BottomAdContainerBinding bindingBottomAdContainer = BottomAdContainerBinding.bind(bottomAdContainer);

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fragment_recyclerview;
      // Found as a plain View because it is the root of an included layout; the binding for that
      // layout is built from it on the next step.
      View fragmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecyclerview == null) {
        break missingId;
      }
      FragmentRecyclerviewBinding bindingFragmentRecyclerview = FragmentRecyclerviewBinding.bind(fragmentRecyclerview);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PurchaselistBinding((RelativeLayout) rootView, bindingBottomAdContainer, coordinatorLayout, bindingFragmentRecyclerview, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
