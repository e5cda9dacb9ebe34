/*
 * Holds typed references to the views of the detailv3 layout: a LinearLayout root, two
 * LinearLayout halves, a cover ImageView, two WebViews and a Button. Callers either use an inflate
 * method, which ends in bind, or pass an already inflated root straight to bind. bind looks each
 * view up by id below the root and builds the instance only when all six are found, so every
 * public field is set once and is non-null from then on. The first id that is not found ends
 * binding with a NullPointerException naming that id.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;

public final class Detailv3Binding implements ViewBinding {
  /**
   * Same object that was passed to bind; getRoot hands it out so callers can place the whole
   * layout on screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailv3Bottomhalf;

  @NonNull
  public final ImageView detailv3Cover;

  @NonNull
  public final WebView detailv3DescriptionWebview;

  @NonNull
  public final WebView detailv3DetailsWebview;

  @NonNull
  public final Button detailv3Netsettings;

  @NonNull
  public final LinearLayout detailv3Tophalf;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private Detailv3Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout detailv3Bottomhalf,
      @NonNull ImageView detailv3Cover, @NonNull WebView detailv3DescriptionWebview,
      @NonNull WebView detailv3DetailsWebview, @NonNull Button detailv3Netsettings,
      @NonNull LinearLayout detailv3Tophalf) {
    this.rootView = rootView;
    this.detailv3Bottomhalf = detailv3Bottomhalf;
    this.detailv3Cover = detailv3Cover;
    this.detailv3DescriptionWebview = detailv3DescriptionWebview;
    this.detailv3DetailsWebview = detailv3DetailsWebview;
    this.detailv3Netsettings = detailv3Netsettings;
    this.detailv3Tophalf = detailv3Tophalf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Detailv3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Detailv3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params while the attach step stays under this
    // method's control; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.detailv3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Detailv3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with that id still held;
    // lookups run in this order, and the first missing view is the one reported.
    missingId: {
      id = R.id.detailv3_bottomhalf;
      LinearLayout detailv3Bottomhalf = ViewBindings.findChildViewById(rootView, id);
      if (detailv3Bottomhalf == null) {
        break missingId;
      }

      id = R.id.detailv3_cover;
      ImageView detailv3Cover = ViewBindings.findChildViewById(rootView, id);
      if (detailv3Cover == null) {
        break missingId;
      }

      id = R.id.detailv3_description_webview;
      WebView detailv3DescriptionWebview = ViewBindings.findChildViewById(rootView, id);
      if (detailv3DescriptionWebview == null) {
        break missingId;
      }

      id = R.id.detailv3_details_webview;
      WebView detailv3DetailsWebview = ViewBindings.findChildViewById(rootView, id);
      if (detailv3DetailsWebview == null) {
        break missingId;
      }

      id = R.id.detailv3_netsettings;
      Button detailv3Netsettings = ViewBindings.findChildViewById(rootView, id);
      if (detailv3Netsettings == null) {
        break missingId;
      }

      id = R.id.detailv3_tophalf;
      LinearLayout detailv3Tophalf = ViewBindings.findChildViewById(rootView, id);
      if (detailv3Tophalf == null) {
        break missingId;
      }

      // The cast requires the root of detailv3 to be a LinearLayout; any other root type fails
      // here with a ClassCastException.
      return new Detailv3Binding((LinearLayout) rootView, detailv3Bottomhalf, detailv3Cover,
          detailv3DescriptionWebview, detailv3DetailsWebview, detailv3Netsettings, detailv3Tophalf);
    }
    // Turns the integer id into its full resource name, for example one ending in
    // id/detailv3_tophalf when only the last lookup fails, so the message names the layout entry
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
