/*
 * Gives typed access to the EditText and TextView of the alert_dialog_text_entry layout, whose
 * root is a LinearLayout. The inflate methods build the tree and pass the root to bind. bind looks
 * up the edit field, then the text view, and returns an instance only when both exist. Otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;

public final class AlertDialogTextEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText shoplistnameEdit;

  @NonNull
  public final TextView shoplistnameView;

  private AlertDialogTextEntryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText shoplistnameEdit, @NonNull TextView shoplistnameView) {
    this.rootView = rootView;
    this.shoplistnameEdit = shoplistnameEdit;
    this.shoplistnameView = shoplistnameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogTextEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not built for any container and nothing is
    // attached; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogTextEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.alert_dialog_text_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogTextEntryBinding bind(@NonNull View rootView) {
    int id;
    // If the edit field is missing the break comes before the text view is checked, so
    // shoplistname_edit is named even when both are absent.
    missingId: {
      id = R.id.shoplistname_edit;
      EditText shoplistnameEdit = ViewBindings.findChildViewById(rootView, id);
      if (shoplistnameEdit == null) {
        break missingId;
      }

      id = R.id.shoplistname_view;
      TextView shoplistnameView = ViewBindings.findChildViewById(rootView, id);
      if (shoplistnameView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed and throws ClassCastException
      // for a root of another type.
      return new AlertDialogTextEntryBinding((LinearLayout) rootView, shoplistnameEdit,
          shoplistnameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
