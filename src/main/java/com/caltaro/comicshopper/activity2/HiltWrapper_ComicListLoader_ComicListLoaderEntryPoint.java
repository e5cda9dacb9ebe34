/*
 * Inherits the loader's three accessors without adding any of its own.
 */
package com.caltaro.comicshopper.activity2;

public interface HiltWrapper_ComicListLoader_ComicListLoaderEntryPoint extends ComicListLoader.ComicListLoaderEntryPoint {
}
