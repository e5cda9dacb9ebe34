package com.caltaro.comicshopper.util;

/**
 * Extends PublishersUtil.ActiveComicListEntryPoint and declares no members of its own.
 */
public interface HiltWrapper_PublishersUtil_ActiveComicListEntryPoint extends PublishersUtil.ActiveComicListEntryPoint {
}
