/*
 * Binds one publisher row from a map keyed "NAME", "COUNT", "TITLES", "FAV" and "ID" into a list
 * item's views, and handles taps on the row and on its favorite checkbox. bindPublisher must run
 * before any click or check event, because onClick and onCheckedChanged read the map and fragment
 * it stores. Tapping the row opens ComicListActivity for that publisher. Toggling the checkbox
 * writes the new state back into the same map and notifies the hosting fragment.
 */
package com.caltaro.comicshopper.activity3;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper1.databinding.PublisherListItemBinding;

import java.util.Map;

import timber.log.Timber;

/**
 * PublisherViewHolder: holds the required data for a single entry in a list of publishers, and manages
 * events on the entry - adding to favorites, and opening the details view onClick.
 */
class PublisherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public int position;
    Fragment fragment;
    Map<String, Object> map;
    Integer pid;
    private final PublisherListItemBinding binding;

    private static final String TAG = "PublisherViewHolder";

    public PublisherViewHolder(View itemView, View rootView) {
        super(itemView);
        binding = PublisherListItemBinding.bind(itemView);
        itemView.setOnClickListener(this);
    }

    public void bindPublisher(Map<String, Object> map, int position, Fragment fragment) {
        this.map = map;
        binding.publisherName.setText((CharSequence) map.get("NAME"));
        // COUNT must be present, because calling toString on a missing value throws
        // NullPointerException; the trailing space is part of the displayed text.
        binding.publisherCount.setText(map.get("COUNT").toString()+" ");
        binding.publisherTitles.setText((CharSequence) map.get("TITLES"));
        Boolean isFavorite = (Boolean) map.get("FAV");
        CheckBox favoriteView = binding.publisherFavoriteCheckbox;
        // The listener is detached while the checkbox is set. Otherwise, rebinding a recycled row
        // to a publisher with a different FAV value would fire onCheckedChanged, write into the
        // new map and notify the fragment as if the user had tapped.
        favoriteView.setOnCheckedChangeListener(null);
        // A missing FAV entry counts as not favorite, the same as an explicit false.
        if (isFavorite == null || Boolean.FALSE.equals(isFavorite)) {
            favoriteView.setChecked(false);
        } else {
            favoriteView.setChecked(true);
        }
        favoriteView.setOnCheckedChangeListener(this);
        pid = ListUtil.getPublisherId(map);
        this.position = position;
        this.fragment = fragment;
    }

    /**
     * Nothing is opened when NAME is absent. ID travels as an Integer extra next to the name.
     */
    @Override
    public void onClick(View view) {
        String pub_name = (String) map.get("NAME");
        Timber.v("onClick(View): " + pub_name);
        if (pub_name != null) {
            Intent detail_intent = new Intent(fragment.getActivity(), ComicListActivity.class);
            detail_intent.putExtra("NAME", pub_name);
            detail_intent.putExtra("ID", ((Integer) map.get("ID")));
            fragment.startActivity(detail_intent);
        }
    }

    /**
     * The new state is stored in the bound map, so a later rebind of this map shows it. The
     * fragment passed to bindPublisher must implement
     * PublisherAdapter.OnFavoriteCheckboxChangedListener, or the cast throws ClassCastException.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        this.map.put("FAV", b);
        PublisherAdapter.OnFavoriteCheckboxChangedListener listener = (PublisherAdapter.OnFavoriteCheckboxChangedListener) fragment;
        listener.onFavoriteCheckboxChanged();
    }
}
