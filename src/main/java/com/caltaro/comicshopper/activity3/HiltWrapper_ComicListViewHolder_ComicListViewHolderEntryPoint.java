/*
 * Public wrapper through which Hilt exposes the view holder's package-private entry point.
 */
package com.caltaro.comicshopper.activity3;

public interface HiltWrapper_ComicListViewHolder_ComicListViewHolderEntryPoint
        extends ComicListViewHolder.ComicListViewHolderEntryPoint {}
