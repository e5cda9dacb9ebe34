/*
 * Gives typed access to a shopping-list screen's views by inflating shopping_list or by binding an
 * existing root. bind looks up each child under the root and builds the binding only when every
 * child is found. Otherwise it throws, naming the first child that is missing.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds a shopping list: toolbar, list, empty text, add button and the ad container.
 */
public final class ShoppingListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomAdContainerBinding bottomAdContainer;

  @NonNull
  public final TextView empty;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ListView list;

  @NonNull
  public final Toolbar toolbar;

  private ShoppingListBinding(@NonNull RelativeLayout rootView, @NonNull BottomAdContainerBinding bottomAdContainer, @NonNull TextView empty, @NonNull FloatingActionButton fab, @NonNull ListView list, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomAdContainer = bottomAdContainer;
    this.empty = empty;
    this.fab = fab;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root keeps no layout params
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shopping_list, parent, false);
    // attachToParent true requires a non-null parent; only the flag is checked before addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is ad container, empty, fab, list, toolbar, and id always holds the child
    // being looked up, so a break from any check leaves exactly that child's id to be named.
    missingId: {
      id = R.id.bottom_ad_container;
      View bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }
      BottomAdContainerBinding bindingBottomAdContainer = BottomAdContainerBinding.bind(bottomAdContainer);

      // The empty text and the list use platform ids, so a missing one is reported under the
      // android package's resource name rather than the app's.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShoppingListBinding((RelativeLayout) rootView, bindingBottomAdContainer, empty, fab, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
