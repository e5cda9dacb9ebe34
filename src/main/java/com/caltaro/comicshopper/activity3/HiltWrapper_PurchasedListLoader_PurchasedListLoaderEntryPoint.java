/*
 * Public wrapper through which Hilt exposes the purchased-list loader's entry point.
 */
package com.caltaro.comicshopper.activity3;

public interface HiltWrapper_PurchasedListLoader_PurchasedListLoaderEntryPoint
        extends PurchasedListLoader.PurchasedListLoaderEntryPoint {}
