/*
 * Swipe-to-dismiss handler for a RecyclerView. Only swipes toward the end edge are enabled, and
 * moving and long-press dragging are turned off. A finished swipe hands the holder's adapter
 * position to the ItemTouchHelperAdapter.
 */
package com.caltaro.comicshopper.activity3;

import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback
{
    private static final String TAG = "ItemTouchHelperCallback";
    private final ItemTouchHelperAdapter mItemTouchHelperAdapter;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter itemTouchHelperAdapter)
    {
        // Drag directions are 0 (none) and the swipe direction is END, which is right in
        // left-to-right layouts and left in right-to-left ones.
        super(0, ItemTouchHelper.END);
        mItemTouchHelperAdapter = itemTouchHelperAdapter;
    }

    @Override
    public boolean onMove(
        RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
    {
        // getAdapterPosition returns NO_POSITION (-1) when the holder no longer maps to an item,
        // and that value is passed on unchanged.
        int adapterPosition = viewHolder.getAdapterPosition();
        int layoutPosition = viewHolder.getLayoutPosition();

        Log.i( TAG, "onSwiped(" + viewHolder + ") adapterPosition==" + adapterPosition + " layoutPosition==" + layoutPosition);

        mItemTouchHelperAdapter.onItemDismiss(adapterPosition);
    }
}
