package com.caltaro.comicshopper.util;

/**
 * Extends ShoppingListUtil.ShoppingListUtilEntryPoint and declares no members of its own.
 */
public interface HiltWrapper_ShoppingListUtil_ShoppingListUtilEntryPoint extends ShoppingListUtil.ShoppingListUtilEntryPoint {
}
