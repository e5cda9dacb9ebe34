/*
 * Holds one list row's views and its comic model, and reacts to input on that row. When the check
 * box changes, it sets either the model's pick flag or its purchase flag, depending on the list
 * type. It then reports the change through an app-wide observable. Touches are forwarded to the
 * touch delegate of the region around the check box. The holder also serves as a Picasso target
 * that writes into the cover view. Equality and hashing follow the cover view, so both need cover
 * to be set.
 */
package com.caltaro.comicshopper.activity2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SomeCheckedChangedObservable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dagger.hilt.android.EntryPointAccessors;

import timber.log.Timber;

/**
 * ViewHolder for a comic list row; listens for check changes, touches and cover image loads.
 */
public final class ViewHolder2 implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener, Target {

    /**
     * Hilt entry point used to reach the shared observable without field injection.
     */
    interface ViewHolder2EntryPoint {
        SomeCheckedChangedObservable someCheckedChangedObservable();
    }

    Context context;

    SomeCheckedChangedObservable getSomeCheckedChangedObservable() {
        // Looked up on each check change from the application context, so the holder keeps no
        // reference to the observable.
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), ViewHolder2EntryPoint.class).someCheckedChangedObservable();
    }

    public ViewHolder2(Context context) {
        this.context = context;
    }

    public SelectComicModel comicModel;
    public int position;

    View origin_start;
    /**
     * Provides the surrounding region for the check box; its touch delegate receives forwarded touches
     */
    View surroundsCheckbox;
    View surroundsDetails;
    View origin_end;

    CheckBox checkBox;
    /**
     * Compared against the list-type constants of ComicListFragment to pick which model flag a
     * check change writes.
     */
    int listType;
    TextView title;
    ImageView cover;
    TextView publisher;
    TextView issue;
    TextView price;
    TextView variant;
    TextView bought;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // comicModel must be set before the box is checked, or the flag writes below throw.
        Timber.d("onCheckedChanged(" + comicModel + ", " + isChecked + ")");

        // Only PICK_LIST writes selected. Every other value writes purchaseSelected.
        if (ComicListFragment.PICK_LIST == listType) {
            comicModel.selected = isChecked;
        } else {
            comicModel.purchaseSelected = isChecked;
        }

        // The last argument is true only for SHOP_LIST, so any other type but PICK_LIST updates
        // purchaseSelected but reports false.
        getSomeCheckedChangedObservable().someCheckedChanged(comicModel.bid, isChecked, (ComicListFragment.SHOP_LIST == listType));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only when a delegate exists, consuming the event; otherwise false lets
        // normal touch handling go on.
        TouchDelegate touchDelegate = surroundsCheckbox.getTouchDelegate();
        if (null != touchDelegate) {
            // The delegate's own return value is ignored; the event counts as consumed either way.
            touchDelegate.onTouchEvent(event);

            return true;
        }
        return false;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        cover.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception exception, Drawable placeHolderDrawable) {
        // On failure, the placeholder is shown again, and it may be null if none was configured.
        cover.setImageDrawable(placeHolderDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        cover.setImageDrawable(placeHolderDrawable);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof  ViewHolder2) {
            // Two holders are equal when they share the same cover view, matching hashCode below.
            return cover.equals(((ViewHolder2) o).cover);
        }
        // For any object that is not a holder, Object's identity check returns false here.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Derived from cover alone so that equal holders hash alike; it throws if cover is still
        // null.
        return cover.hashCode();
    }
}
