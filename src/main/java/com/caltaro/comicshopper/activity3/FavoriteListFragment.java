/*
 * Favorites form of ComicListFragment. It supplies a FavoriteListLoader, its own empty-list
 * message, its own tracking event and a list id one above the base value. The empty view starts
 * hidden and is shown only after a finished load leaves the list empty.
 */
package com.caltaro.comicshopper.activity3;

import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;

import com.caltaro.comicshopper.activity2.FavoriteListLoader;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;

import java.util.List;

import timber.log.Timber;

public class FavoriteListFragment extends ComicListFragment
{
    public FavoriteListFragment()
    {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated( view, savedInstanceState);

        // hide button/ don't show empty view until we get the return of our first
        // query that results in an empty list
        setEmptyView( false);
    }

    @Override
    protected void setEmptyView( boolean enable)
    {
        // The empty_favorites_list text is set each time the view is shown.
        if( enable)
        {
            emptyView.setVisibility( View.VISIBLE);
            emptyView.setText( getResources().getText( R.string.empty_favorites_list));
        }
        else
        {
            emptyView.setVisibility( View.GONE);
        }
    }

    @Override
    public Loader<List<SelectComicModel>> onCreateLoader( int i, Bundle bundle)
    {
        Timber.d( "onCreateLoader(" + i + ", " + bundle + ")");
        // The loader receives this fragment and the bundle the loader was started with.
        return new FavoriteListLoader( this, bundle);
    }

    @Override
    public void onLoadFinished( Loader<List<SelectComicModel>> loader,
                                List<SelectComicModel> comicList)
    {
        // The base class handles the result before the attach check, so it gets the data even when
        // the fragment is detached.
        super.onLoadFinished( loader, comicList);

        if( null == getActivity())
            return; // fragment is no longer attached

        // This tests the superclass's comics field, not comicList.
        if(    (null == comics)
            || (comics.isEmpty()))
        {
            setEmptyView( true);
        }
        else
        {
            setEmptyView( false);
        }
    }

    @Override
    protected int getListId()
    {
        int listId = super.getListId();

        // The base id plus one; a base id of 3, for example, gives 4.
        return listId + 1;
    }

    @Override
    protected void recordEvent()
    {
        // The event is recorded under the fragment's name, with null as its second argument.
        TrackingUtil.recordEvent("FavoriteListFragment", null);
    }
}
