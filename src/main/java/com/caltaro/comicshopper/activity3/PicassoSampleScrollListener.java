/*
 * Pauses Picasso image requests tagged with the activity while a RecyclerView is being dragged or
 * is settling, and resumes them once it comes to rest, so images load only when the list is still.
 */
package com.caltaro.comicshopper.activity3;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class PicassoSampleScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Used as the Picasso tag; only requests tagged with this same object are paused and resumed.
     */
    private final Activity activity;
 
    public PicassoSampleScrollListener(Activity activity) {
        this.activity = activity;
    }
 
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
 
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        final Picasso picasso = Picasso.get();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            picasso.resumeTag(activity);
        } else {
            picasso.pauseTag(activity);
        }
    }
}
