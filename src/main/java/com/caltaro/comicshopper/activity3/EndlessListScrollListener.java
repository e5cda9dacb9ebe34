/*
 * Asks for the next page of a RecyclerView that uses a LinearLayoutManager. On downward scrolls it
 * first waits for the item count to grow past the last recorded total, then calls loadMore once
 * the last item is on screen. The loading flag allows one request at a time. reset starts the
 * counts over for a new list.
 */
package com.caltaro.comicshopper.activity3;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

public class EndlessListScrollListener extends RecyclerView.OnScrollListener
{
    private static final String TAG = "EndlessListScrollListener";
    private int previousTotal = 0; // The total number of items in the list after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.

    private IEndlessList endlessList;

    EndlessListScrollListener( IEndlessList endlessList)
    {
        this.endlessList = endlessList;
    }

    void reset()
    {
        previousTotal = 0;
        loading = true;
    }

    @Override
    public void onScrolled( RecyclerView view, int dx, int dy)
    {
        LinearLayoutManager llm = (LinearLayoutManager) view.getLayoutManager();

        if( dy > 0) // check for scroll down
        {
            int visibleItemCount = llm.getChildCount();
            int totalItemCount = llm.getItemCount();
            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

            // A count above previousTotal means the last load has arrived. With previousTotal 20
            // and a count of 40, loading is cleared and previousTotal becomes 40. A load that adds
            // no items leaves loading set until reset.
            if( loading && (totalItemCount > previousTotal))
            {
                Timber.v( "onScrolled() loading " + loading +
                          " totalItemCount " + totalItemCount + " previousTotal " + previousTotal);
                loading = false;
                previousTotal = totalItemCount;
            }

            // This fires when the last item is visible; with the first visible position at 35, 5
            // visible items and 40 items in total, 35 + 5 >= 40, so loadMore is called.
            if( !loading && (visibleItemCount + firstVisibleItemPosition >= totalItemCount))
            {
                Timber.v( "loading " + loading +
                          " visibleItemCount " + visibleItemCount +
                          " firstVisibleItemPosition " + firstVisibleItemPosition +
                          " totalItemCount " + totalItemCount);
                loading = true;

                endlessList.loadMore();
            }
        }
    }

    interface IEndlessList
    {
        void loadMore();
    }
}
