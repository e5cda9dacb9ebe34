/*
 * Gives typed access to the pick-list pager screen: inflate builds the picklistspager layout,
 * optionally adds it to a parent, and bind finds the ad container, tab layout, toolbar and
 * ViewPager2 under the root. The ad container is an included layout, so it is held through its own
 * binding rather than as a plain view. A missing child stops binding with a NullPointerException
 * naming that child's resource.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.caltaro.comicshopper1.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds the pick-list pager: toolbar, tabs, pager and the ad container.
 */
public final class PicklistspagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomAdContainerBinding bottomAdContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewpager2;

  private PicklistspagerBinding(@NonNull RelativeLayout rootView, @NonNull BottomAdContainerBinding bottomAdContainer, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.bottomAdContainer = bottomAdContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicklistspagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicklistspagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is a separate addView, so the root passed to bind
    // is always the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.picklistspager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicklistspagerBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order ad container, tabs, toolbar, pager, and id is updated before each,
    // so the exception names the first one absent; e.g. a layout lacking tab_layout reports
    // tab_layout, and the toolbar is never looked up.
    missingId: {
      id = R.id.bottom_ad_container;
      View bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }
      BottomAdContainerBinding bindingBottomAdContainer = BottomAdContainerBinding.bind(bottomAdContainer);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      return new PicklistspagerBinding((RelativeLayout) rootView, bindingBottomAdContainer, tabLayout, toolbar, viewpager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
