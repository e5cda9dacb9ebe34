/*
 * Gives typed access to one publisher row's views: the count, the favourite checkbox, the name and
 * the titles text. A row is either inflated from publisher_list_item or an existing row view is
 * bound. All four children are checked before an instance exists, so its public fields are never
 * null.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;

/**
 * Binds a publisher row: name, count, sample titles and the favourite box.
 */
public final class PublisherListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView publisherCount;

  @NonNull
  public final CheckBox publisherFavoriteCheckbox;

  @NonNull
  public final TextView publisherName;

  @NonNull
  public final TextView publisherTitles;

  /**
   * Private constructor with final fields, so a binding always points at the views found when it
   * was made.
   */
  private PublisherListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView publisherCount, @NonNull CheckBox publisherFavoriteCheckbox, @NonNull TextView publisherName, @NonNull TextView publisherTitles) {
    this.rootView = rootView;
    this.publisherCount = publisherCount;
    this.publisherFavoriteCheckbox = publisherFavoriteCheckbox;
    this.publisherName = publisherName;
    this.publisherTitles = publisherTitles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublisherListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublisherListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the row is returned detached and placing it is left to the
    // caller; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.publisher_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublisherListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go count, checkbox, name, titles, with id set before each. A row with count and
    // checkbox but no publisher_name breaks with id equal to R.id.publisher_name, and
    // publisher_titles is never looked up.
    missingId: {
      id = R.id.publisher_count;
      TextView publisherCount = ViewBindings.findChildViewById(rootView, id);
      if (publisherCount == null) {
        break missingId;
      }

      id = R.id.publisher_favorite_checkbox;
      CheckBox publisherFavoriteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (publisherFavoriteCheckbox == null) {
        break missingId;
      }

      id = R.id.publisher_name;
      TextView publisherName = ViewBindings.findChildViewById(rootView, id);
      if (publisherName == null) {
        break missingId;
      }

      id = R.id.publisher_titles;
      TextView publisherTitles = ViewBindings.findChildViewById(rootView, id);
      if (publisherTitles == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type fails here with a
      // ClassCastException even when all four children are present.
      return new PublisherListItemBinding((LinearLayout) rootView, publisherCount, publisherFavoriteCheckbox, publisherName, publisherTitles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
