/*
 * Gives typed access to the twelve required views of the billing_activity layout, whose root is a
 * RelativeLayout: an AppBarLayout with a Toolbar, two CardViews, several TextViews, an EditText,
 * two LinearLayouts, a ProgressBar and a Button. The inflate methods build the view tree and hand
 * its root to bind. bind looks up each view by ID in the order the fields are declared and returns
 * an instance only when all twelve exist. The first missing view ends the search at once and
 * raises a NullPointerException naming its resource, so no field of a returned instance is null.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;
import com.google.android.material.appbar.AppBarLayout;

public final class BillingActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Both CardViews must be present for bind to succeed; the binding sets no visibility, so showing
   * one or the other is up to the caller.
   */
  @NonNull
  public final CardView billingCardviewAddfreeSubPurchased;

  @NonNull
  public final CardView billingCardviewPurchaseAddfreeSub;

  @NonNull
  public final TextView billingErrors;

  @NonNull
  public final EditText billingIdentity;

  @NonNull
  public final LinearLayout billingIdentityLayout;

  @NonNull
  public final TextView billingIdentityPreamble;

  @NonNull
  public final LinearLayout billingLayout;

  @NonNull
  public final ProgressBar billingProgress;

  @NonNull
  public final Button billingPurchaseAdFreeSubButton;

  @NonNull
  public final TextView textView;

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar, which is the type
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only source of instances and every argument reaching here was found
   * non-null.
   */
  private BillingActivityBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CardView billingCardviewAddfreeSubPurchased,
      @NonNull CardView billingCardviewPurchaseAddfreeSub, @NonNull TextView billingErrors,
      @NonNull EditText billingIdentity, @NonNull LinearLayout billingIdentityLayout,
      @NonNull TextView billingIdentityPreamble, @NonNull LinearLayout billingLayout,
      @NonNull ProgressBar billingProgress, @NonNull Button billingPurchaseAdFreeSubButton,
      @NonNull TextView textView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.billingCardviewAddfreeSubPurchased = billingCardviewAddfreeSubPurchased;
    this.billingCardviewPurchaseAddfreeSub = billingCardviewPurchaseAddfreeSub;
    this.billingErrors = billingErrors;
    this.billingIdentity = billingIdentity;
    this.billingIdentityLayout = billingIdentityLayout;
    this.billingIdentityPreamble = billingIdentityPreamble;
    this.billingLayout = billingLayout;
    this.billingProgress = billingProgress;
    this.billingPurchaseAdFreeSubButton = billingPurchaseAdFreeSubButton;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done by hand below, and a true flag
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.billing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingActivityBinding bind(@NonNull View rootView) {
    // Lookups run in declaration order: with billing_errors and toolbar both absent, the break
    // comes at the fourth lookup and only billing_errors is named; toolbar, checked last, is
    // reported only when all eleven before it exist.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.billing_cardview_addfree_sub_purchased;
      CardView billingCardviewAddfreeSubPurchased = ViewBindings.findChildViewById(rootView, id);
      if (billingCardviewAddfreeSubPurchased == null) {
        break missingId;
      }

      id = R.id.billing_cardview_purchase_addfree_sub;
      CardView billingCardviewPurchaseAddfreeSub = ViewBindings.findChildViewById(rootView, id);
      if (billingCardviewPurchaseAddfreeSub == null) {
        break missingId;
      }

      id = R.id.billing_errors;
      TextView billingErrors = ViewBindings.findChildViewById(rootView, id);
      if (billingErrors == null) {
        break missingId;
      }

      id = R.id.billing_identity;
      EditText billingIdentity = ViewBindings.findChildViewById(rootView, id);
      if (billingIdentity == null) {
        break missingId;
      }

      id = R.id.billing_identity_layout;
      LinearLayout billingIdentityLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingIdentityLayout == null) {
        break missingId;
      }

      id = R.id.billing_identity_preamble;
      TextView billingIdentityPreamble = ViewBindings.findChildViewById(rootView, id);
      if (billingIdentityPreamble == null) {
        break missingId;
      }

      id = R.id.billing_layout;
      LinearLayout billingLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingLayout == null) {
        break missingId;
      }

      id = R.id.billing_progress;
      ProgressBar billingProgress = ViewBindings.findChildViewById(rootView, id);
      if (billingProgress == null) {
        break missingId;
      }

      id = R.id.billing_purchase_ad_free_sub_button;
      Button billingPurchaseAdFreeSubButton = ViewBindings.findChildViewById(rootView, id);
      if (billingPurchaseAdFreeSubButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findChildViewById is generic, so the Toolbar cast happens at this assignment; a view with
      // this ID but of another class fails with ClassCastException instead of going through the
      // missing-ID path.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all twelve lookups and throws ClassCastException if
      // the root is of another type.
      return new BillingActivityBinding((RelativeLayout) rootView, appbar,
          billingCardviewAddfreeSubPurchased, billingCardviewPurchaseAddfreeSub, billingErrors,
          billingIdentity, billingIdentityLayout, billingIdentityPreamble, billingLayout,
          billingProgress, billingPurchaseAdFreeSubButton, textView, toolbar);
    }
    // Resolving the name needs the root's Resources; the ID number alone would not say which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
