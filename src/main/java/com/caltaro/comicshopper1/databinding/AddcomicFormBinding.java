/*
 * Gives typed access to the nine required views of the addcomic_form layout, whose root is a
 * ScrollView: an AutoCompleteTextView, five TextInputEditText fields, one TextInputLayout and two
 * MaterialButtons. The inflate methods build the view tree and pass its root to bind. bind finds
 * each view by ID in a fixed order and returns an instance only when all nine were found. The
 * first missing view ends the search and is reported by resource name in a NullPointerException,
 * so a returned instance never holds a null field.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AddcomicFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView addcomicAutocompletePub;

  @NonNull
  public final MaterialButton addcomicCancelButton;

  @NonNull
  public final TextInputEditText addcomicIssue;

  @NonNull
  public final TextInputEditText addcomicPrice;

  @NonNull
  public final TextInputEditText addcomicReldate;

  @NonNull
  public final MaterialButton addcomicSaveButton;

  @NonNull
  public final TextInputEditText addcomicTitle;

  /**
   * Held as the TextInputLayout container, not an edit text, so it offers container features such
   * as setError and setHint rather than text entry.
   */
  @NonNull
  public final TextInputLayout addcomicTitleLabel;

  @NonNull
  public final TextInputEditText addcomicVariant;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after
   * finding it non-null.
   */
  private AddcomicFormBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView addcomicAutocompletePub,
      @NonNull MaterialButton addcomicCancelButton, @NonNull TextInputEditText addcomicIssue,
      @NonNull TextInputEditText addcomicPrice, @NonNull TextInputEditText addcomicReldate,
      @NonNull MaterialButton addcomicSaveButton, @NonNull TextInputEditText addcomicTitle,
      @NonNull TextInputLayout addcomicTitleLabel, @NonNull TextInputEditText addcomicVariant) {
    this.rootView = rootView;
    this.addcomicAutocompletePub = addcomicAutocompletePub;
    this.addcomicCancelButton = addcomicCancelButton;
    this.addcomicIssue = addcomicIssue;
    this.addcomicPrice = addcomicPrice;
    this.addcomicReldate = addcomicReldate;
    this.addcomicSaveButton = addcomicSaveButton;
    this.addcomicTitle = addcomicTitle;
    this.addcomicTitleLabel = addcomicTitleLabel;
    this.addcomicVariant = addcomicVariant;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddcomicFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddcomicFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but attached by hand below; attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.addcomic_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddcomicFormBinding bind(@NonNull View rootView) {
    // The lookups run in the order written, and id records the one in progress: with both
    // addcomic_price and addcomic_title absent, the break comes at the fourth lookup and the
    // message names addcomic_price only.
    int id;
    missingId: {
      id = R.id.addcomic_autocomplete_pub;
      AutoCompleteTextView addcomicAutocompletePub = ViewBindings.findChildViewById(rootView, id);
      if (addcomicAutocompletePub == null) {
        break missingId;
      }

      id = R.id.addcomic_cancel_button;
      MaterialButton addcomicCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (addcomicCancelButton == null) {
        break missingId;
      }

      id = R.id.addcomic_issue;
      TextInputEditText addcomicIssue = ViewBindings.findChildViewById(rootView, id);
      if (addcomicIssue == null) {
        break missingId;
      }

      id = R.id.addcomic_price;
      TextInputEditText addcomicPrice = ViewBindings.findChildViewById(rootView, id);
      if (addcomicPrice == null) {
        break missingId;
      }

      id = R.id.addcomic_reldate;
      TextInputEditText addcomicReldate = ViewBindings.findChildViewById(rootView, id);
      if (addcomicReldate == null) {
        break missingId;
      }

      id = R.id.addcomic_save_button;
      MaterialButton addcomicSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (addcomicSaveButton == null) {
        break missingId;
      }

      id = R.id.addcomic_title;
      TextInputEditText addcomicTitle = ViewBindings.findChildViewById(rootView, id);
      if (addcomicTitle == null) {
        break missingId;
      }

      id = R.id.addcomic_title_label;
      TextInputLayout addcomicTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (addcomicTitleLabel == null) {
        break missingId;
      }

      id = R.id.addcomic_variant;
      TextInputEditText addcomicVariant = ViewBindings.findChildViewById(rootView, id);
      if (addcomicVariant == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast then fails with ClassCastException
      // if the root is not a ScrollView.
      return new AddcomicFormBinding((ScrollView) rootView, addcomicAutocompletePub,
          addcomicCancelButton, addcomicIssue, addcomicPrice, addcomicReldate, addcomicSaveButton,
          addcomicTitle, addcomicTitleLabel, addcomicVariant);
    }
    // getResourceName gives the full form, for example
    // com.caltaro.comicshopper1:id/addcomic_title, so the message shows package and entry.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind declare nothing, and a
    // layout lacking a view fails at bind time rather than when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
