/*
 * Wraps a separator row so its title and subtotal text views can be reached as fields. inflate
 * builds the row from the listv2_separator layout and passes it to bind, which looks up both
 * children and throws if either is absent.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;

/**
 * Binds a date separator row: its title and subtotal.
 */
public final class Listv2SeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listSepTitle;

  @NonNull
  public final TextView listSepTotal;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it actually
   * found.
   */
  private Listv2SeparatorBinding(@NonNull LinearLayout rootView, @NonNull TextView listSepTitle, @NonNull TextView listSepTotal) {
    this.rootView = rootView;
    this.listSepTitle = listSepTitle;
    this.listSepTotal = listSepTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Listv2SeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Listv2SeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the root handed to bind is the layout's own root; with
    // attachToParent true the parent must not be null, since only the flag is checked before
    // addView.
    View root = inflater.inflate(R.layout.listv2_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Listv2SeparatorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first child not found, checked
    // title then total; e.g. a row without list_sep_total reports that id.
    missingId: {
      id = R.id.list_sep_title;
      TextView listSepTitle = ViewBindings.findChildViewById(rootView, id);
      if (listSepTitle == null) {
        break missingId;
      }

      id = R.id.list_sep_total;
      TextView listSepTotal = ViewBindings.findChildViewById(rootView, id);
      if (listSepTotal == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast even when both
      // children are present.
      return new Listv2SeparatorBinding((LinearLayout) rootView, listSepTitle, listSepTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
