/*
 * Draws the theme's list divider below each visible row of a RecyclerView, spanning the list's
 * width inside its horizontal padding. The drawable is read once from android.R.attr.listDivider
 * when the decoration is built, and onDrawOver positions it for each child on every frame. It sets
 * no item offsets, so dividers are painted over the list rather than given their own space.
 */
package com.caltaro.comicshopper.activity3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {

        final TypedArray areas = context.obtainStyledAttributes(new int[] {
                android.R.attr.listDivider
        });
        mDivider = areas.getDrawable( 0 );

        // The TypedArray is recycled once the drawable has been read from it.
        areas.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for( int i = 0; i < childCount; i++ ){
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // Example: a child whose bottom is 200 px, with a 4 px bottom margin and a 2 px
            // divider, gets a divider spanning 204 to 206.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds( left, top, right, bottom );
            mDivider.draw( c );
        }
    }
}
