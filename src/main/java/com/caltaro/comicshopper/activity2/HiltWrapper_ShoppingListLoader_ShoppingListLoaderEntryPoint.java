/*
 * Empty interface that only inherits the shopping loader's nested entry point.
 */
package com.caltaro.comicshopper.activity2;

public interface HiltWrapper_ShoppingListLoader_ShoppingListLoaderEntryPoint extends ShoppingListLoader.ShoppingListLoaderEntryPoint {
}
