/*
 * Empty interface that only inherits the adapter's nested entry point.
 */
package com.caltaro.comicshopper.activity2;

public interface HiltWrapper_ComicListAdapter_ComicListAdapterEntryPoint extends ComicListAdapter.ComicListAdapterEntryPoint {
}
