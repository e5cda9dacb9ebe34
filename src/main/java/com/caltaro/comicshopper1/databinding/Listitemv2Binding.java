/*
 * Binds the listitemv2 row layout: a FrameLayout root and eighteen views below it. Among them are
 * text fields for title, issue, publisher, price, variant and bought, a cover image, a checkbox,
 * four row LinearLayouts, and plain Views with the ids checkbox_touch_delegate,
 * detail_touch_delegate, origin_start and origin_end. inflate builds the tree and passes the root
 * to bind, which looks every view up by id in alphabetical id order. bind constructs the binding
 * only after all eighteen are found, so the final fields keep the same non-null references for the
 * life of the instance.
 */
package com.caltaro.comicshopper1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltaro.comicshopper1.R;

public final class Listitemv2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bought;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; the same holds
   * for detailTouchDelegate, originEnd and originStart.
   */
  @NonNull
  public final View checkboxTouchDelegate;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final View detailTouchDelegate;

  @NonNull
  public final TextView issue;

  /**
   * The row fields are declared in alphabetical order of their ids (four, one, three, two), not in
   * row order, and the constructor takes them in that same order.
   */
  @NonNull
  public final LinearLayout listitemRowFour;

  @NonNull
  public final LinearLayout listitemRowOne;

  @NonNull
  public final LinearLayout listitemRowThree;

  @NonNull
  public final LinearLayout listitemRowTwo;

  @NonNull
  public final LinearLayout mainListitemv2Layout;

  @NonNull
  public final View originEnd;

  @NonNull
  public final View originStart;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView variant;

  /**
   * Eighteen positional view parameters follow rootView, in alphabetical id order. Many share a
   * type (six LinearLayouts, six TextViews, four plain Views), so swapping two arguments of the
   * same type still compiles but stores the wrong view in a field.
   */
  private Listitemv2Binding(@NonNull FrameLayout rootView, @NonNull TextView bought,
      @NonNull CheckBox checkbox, @NonNull View checkboxTouchDelegate, @NonNull LinearLayout content,
      @NonNull ImageView cover, @NonNull View detailTouchDelegate, @NonNull TextView issue,
      @NonNull LinearLayout listitemRowFour, @NonNull LinearLayout listitemRowOne,
      @NonNull LinearLayout listitemRowThree, @NonNull LinearLayout listitemRowTwo,
      @NonNull LinearLayout mainListitemv2Layout, @NonNull View originEnd,
      @NonNull View originStart, @NonNull TextView price, @NonNull TextView publisher,
      @NonNull TextView title, @NonNull TextView variant) {
    this.rootView = rootView;
    this.bought = bought;
    this.checkbox = checkbox;
    this.checkboxTouchDelegate = checkboxTouchDelegate;
    this.content = content;
    this.cover = cover;
    this.detailTouchDelegate = detailTouchDelegate;
    this.issue = issue;
    this.listitemRowFour = listitemRowFour;
    this.listitemRowOne = listitemRowOne;
    this.listitemRowThree = listitemRowThree;
    this.listitemRowTwo = listitemRowTwo;
    this.mainListitemv2Layout = mainListitemv2Layout;
    this.originEnd = originEnd;
    this.originStart = originStart;
    this.price = price;
    this.publisher = publisher;
    this.title = title;
    this.variant = variant;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Listitemv2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Listitemv2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches the root and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listitemv2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Listitemv2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical id order and only the first missing view is reported; for
    // example, if price and title are both absent, the message names price.
    missingId: {
      id = R.id.bought;
      TextView bought = ViewBindings.findChildViewById(rootView, id);
      if (bought == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_touch_delegate;
      // findChildViewById is generic, so a plain View target accepts any view here. The typed
      // lookups cast on assignment, and a view of a different type under their id throws a
      // ClassCastException.
      View checkboxTouchDelegate = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTouchDelegate == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.detail_touch_delegate;
      View detailTouchDelegate = ViewBindings.findChildViewById(rootView, id);
      if (detailTouchDelegate == null) {
        break missingId;
      }

      id = R.id.issue;
      TextView issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      // The row ids are looked up in the order four, one, three, two, following the alphabetical
      // order.
      id = R.id.listitem_row_four;
      LinearLayout listitemRowFour = ViewBindings.findChildViewById(rootView, id);
      if (listitemRowFour == null) {
        break missingId;
      }

      id = R.id.listitem_row_one;
      LinearLayout listitemRowOne = ViewBindings.findChildViewById(rootView, id);
      if (listitemRowOne == null) {
        break missingId;
      }

      id = R.id.listitem_row_three;
      LinearLayout listitemRowThree = ViewBindings.findChildViewById(rootView, id);
      if (listitemRowThree == null) {
        break missingId;
      }

      id = R.id.listitem_row_two;
      LinearLayout listitemRowTwo = ViewBindings.findChildViewById(rootView, id);
      if (listitemRowTwo == null) {
        break missingId;
      }

      id = R.id.main_listitemv2_layout;
      LinearLayout mainListitemv2Layout = ViewBindings.findChildViewById(rootView, id);
      if (mainListitemv2Layout == null) {
        break missingId;
      }

      id = R.id.origin_end;
      View originEnd = ViewBindings.findChildViewById(rootView, id);
      if (originEnd == null) {
        break missingId;
      }

      id = R.id.origin_start;
      View originStart = ViewBindings.findChildViewById(rootView, id);
      if (originStart == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.publisher;
      TextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.variant;
      TextView variant = ViewBindings.findChildViewById(rootView, id);
      if (variant == null) {
        break missingId;
      }

      // The arguments follow the constructor's order exactly; the root cast requires a
      // FrameLayout.
      return new Listitemv2Binding((FrameLayout) rootView, bought, checkbox,
          checkboxTouchDelegate, content, cover, detailTouchDelegate, issue, listitemRowFour,
          listitemRowOne, listitemRowThree, listitemRowTwo, mainListitemv2Layout, originEnd,
          originStart, price, publisher, title, variant);
    }
    // Turns the id of the first missing view into its resource name, for example one ending in
    // id/variant when only the last lookup fails, so the message identifies the view by name
    // instead of by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
