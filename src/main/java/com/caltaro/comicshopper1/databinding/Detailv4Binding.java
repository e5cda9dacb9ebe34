/*
 * Holds typed references to the views of the detailv4 layout: a CoordinatorLayout root with an app
 * bar, a collapsing toolbar, a toolbar, a cover image, a Button and one WebView. The inflate
 * methods build the layout and pass its root to bind. bind looks up six views by id below the root
 * and uses the root itself as the seventh reference, coordinatorLayout. An instance is built only
 * when every lookup succeeds; the first id not found ends binding with a NullPointerException
 * naming it.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class Detailv4Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Same object as rootView, so this field and getRoot return the same view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Found by the detailv3_cover id, the same id Detailv3Binding looks up, so both bindings expose
   * their cover under one field name.
   */
  @NonNull
  public final ImageView detailv3Cover;

  @NonNull
  public final Button detailv3Netsettings;

  @NonNull
  public final WebView detailv4DescriptionWebview;

  @NonNull
  public final Toolbar toolbar;

  private Detailv4Binding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView detailv3Cover,
      @NonNull Button detailv3Netsettings, @NonNull WebView detailv4DescriptionWebview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.detailv3Cover = detailv3Cover;
    this.detailv3Netsettings = detailv3Netsettings;
    this.detailv4DescriptionWebview = detailv4DescriptionWebview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Detailv4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Detailv4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detailv4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Detailv4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a null result breaks out carrying the id of the
    // first missing view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // Not looked up: the root is cast directly, so it needs no id check and is never reported as
      // missing. A root that is not a CoordinatorLayout throws a ClassCastException here, before
      // the remaining lookups run.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.detailv3_cover;
      ImageView detailv3Cover = ViewBindings.findChildViewById(rootView, id);
      if (detailv3Cover == null) {
        break missingId;
      }

      // Like the cover, the button reuses an id named for detailv3, the same one Detailv3Binding
      // looks up.
      id = R.id.detailv3_netsettings;
      Button detailv3Netsettings = ViewBindings.findChildViewById(rootView, id);
      if (detailv3Netsettings == null) {
        break missingId;
      }

      id = R.id.detailv4_description_webview;
      WebView detailv4DescriptionWebview = ViewBindings.findChildViewById(rootView, id);
      if (detailv4DescriptionWebview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; both casts yield the same object as
      // coordinatorLayout.
      return new Detailv4Binding((CoordinatorLayout) rootView, appbar, collapsingToolbar,
          coordinatorLayout, detailv3Cover, detailv3Netsettings, detailv4DescriptionWebview, toolbar
          );
    }
    // Converts the id to its resource name, for example one ending in id/toolbar when only the
    // last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
