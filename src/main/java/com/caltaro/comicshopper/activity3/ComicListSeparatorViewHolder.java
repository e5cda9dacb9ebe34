/*
 * Binds the date separator rows of the comic list. Each row shows a release date, and it shows the
 * subtotal only when the holder was created for a shopping list; for any other list the subtotal
 * is hidden.
 */
package com.caltaro.comicshopper.activity3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper1.databinding.Listv2SeparatorBinding;

public class ComicListSeparatorViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ComicListSeparatorViewHolder";
    private final Listv2SeparatorBinding binding;


    public int position;

    private int listType;

    /**
     * The list type is fixed when the holder is created, so every bind of the same holder takes
     * the same branch.
     */
    ComicListSeparatorViewHolder(View v, int listType) {
        super(v);
        binding = Listv2SeparatorBinding.bind(v);
        this.listType = listType;
    }

    void bindSeparatorData(ComicListAdapter.SeparatorData separatorData) {
        TextView listSepTitle = binding.listSepTitle;
        TextView listSepTotal = binding.listSepTotal;

        listSepTitle.setText(separatorData.releaseDate);
        // The subtotal is hidden and never shown again, which is enough because a holder never
        // changes its list type.
        if(ComicListFragment.SHOP_LIST == listType) {
            listSepTotal.setText(separatorData.subtotal);
        } else {
            listSepTotal.setVisibility(View.GONE);
        }
    }

}
