package com.caltaro.comicshopper.util;

/**
 * Extends PurchaseUtil.PurchaseUtilEntryPoint and declares no members of its own.
 */
public interface HiltWrapper_PurchaseUtil_PurchaseUtilEntryPoint extends PurchaseUtil.PurchaseUtilEntryPoint {
}
