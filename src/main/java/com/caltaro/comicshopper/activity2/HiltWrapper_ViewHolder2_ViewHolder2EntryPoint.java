package com.caltaro.comicshopper.activity2;

/**
 * Empty interface that only inherits the nested ViewHolder2 entry point.
 */
public interface HiltWrapper_ViewHolder2_ViewHolder2EntryPoint extends ViewHolder2.ViewHolder2EntryPoint {
}
