/*
 * Loader that builds the publisher display list off the main thread and keeps the result in data
 * for later starts. loadInBackground moves state from Init to Loading to Loaded around the build.
 * onStartLoading hands back the cached list or forces a new load. A null result, returned when
 * there is no publishers data map, leaves data null, so every later start loads again.
 */
package com.caltaro.comicshopper.activity2;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.util.PublishersUtil;

import java.util.List;
import java.util.Map;

public class PublisherListLoader extends AsyncTaskLoader<List<Map<String, Object>>> implements StatefulLoader {
    private static final String TAG = "PublisherListLoader";

    /**
     * Cached result, written by the background load and read in onStartLoading.
     */
    List<Map<String, Object>> data = null;
    
    protected final Object[] lock = new Object[1];
    /**
     * Volatile, so getState callers on other threads see the latest phase.
     */
    protected volatile StatefulLoader.State state = StatefulLoader.State.Init;

    public PublisherListLoader( Context context ) {
        super( context );
    }

    @Override
    public List<Map<String, Object>> loadInBackground() {
        Log.v( TAG, "loadInBackground()" );

        state = StatefulLoader.State.Loading;
        data = loadPublisherListData();

        state = StatefulLoader.State.Loaded;
        
        return data;
    }

    
    List<Map<String, Object>> loadPublisherListData() {
        Log.v( TAG, "loadPublisherListData()" );

        List<Map<String, Object>> publisherCountListMap = null;

        ComicShopperApp app = (ComicShopperApp) getContext().getApplicationContext();

        PublishersUtil publishersUtil = new PublishersUtil(app);
        // Without a publishers data map there is nothing to list, so null is returned instead of
        // an empty list.
        if (null == publishersUtil.getPublishersDataMap()) {
            Log.d(TAG, "publishersDataMap null");
            publisherCountListMap = null;
        }
        else {
            int publishersDisplayPreference = publishersUtil.getPublishersDisplayPreference();
            // The list follows the user's stored display preference.
            publisherCountListMap = publishersUtil.getPublishersDisplayList(publishersDisplayPreference,false);
            Log.d(TAG, "publisherCountListMap == " + publisherCountListMap.size());

        }

        return publisherCountListMap;
    }

    @Override
    protected void onStartLoading() {
        Log.d(TAG, "onStartLoading()");

        // A cached list is delivered at once. A new load is forced only when nothing is cached.
        if ( null != data ) {
            deliverResult( data );
        }

        if ( null == data ) {
            forceLoad();
        }
    }

    @Override
    public StatefulLoader.State getState() {
        return state;
    }
}
