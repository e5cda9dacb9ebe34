/*
 * Receives the adapter position of a row the user swiped away.
 */
package com.caltaro.comicshopper.activity3;

public interface ItemTouchHelperAdapter
{
    void onItemDismiss(int position);
}
