package com.caltaro.comicshopper.util;

/**
 * Extends FavoritesUtil.FavoritesUtilEntryPoint and declares no members of its own.
 */
public interface HiltWrapper_FavoritesUtil_FavoritesUtilEntryPoint extends FavoritesUtil.FavoritesUtilEntryPoint {
}
