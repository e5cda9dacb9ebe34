/*
 * RecyclerView adapter that shows a list of publisher maps, one row per map. Each row is inflated
 * from the publisher item layout and filled by PublisherViewHolder.bindPublisher, which receives
 * the map, its position and the owning fragment. The list is kept by reference, not copied, so
 * changes to it show up only after the adapter is notified.
 */
package com.caltaro.comicshopper.activity3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper1.R;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class PublisherAdapter extends RecyclerView.Adapter<PublisherViewHolder> {

  public static final String LIST_TIME = "LIST_TIME";
  static final String TAG = "PublisherAdapter";

  /**
   * Passed to every holder at bind time.
   */
  Fragment fragment;

  /**
   * The only view type. getItemViewType is not overridden, so RecyclerView reports 0 for every
   * row, which matches this constant.
   */
  static final int TYPE_ITEM = 0;
  private List<Map<String, Object>> mData;

  PublisherAdapter(Fragment fragment, List<Map<String, Object>> data) {
    this.fragment = fragment;
    this.mData = data;
  }

  // Create new views (invoked by the layout manager)
  @Override
  public PublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.publisher_list_item, parent, false);

    PublisherViewHolder vh = new PublisherViewHolder(view, parent);
    return vh;
  }

  // Replace the contents of a view (invoked by the layout manager)
  @Override
  public void onBindViewHolder(PublisherViewHolder holder, int position) {
    holder.bindPublisher(this.mData.get(position), position, this.fragment);
  }

  // Return the size of your dataset (invoked by the layout manager)
  @Override
  public int getItemCount() {
    return mData.size();
  }

  /**
   * Returns the row's map. An out-of-range position, such as 5 in a five-item list, logs an error
   * and returns null instead of throwing.
   */
  public Object getItem(int position) {
    Map<String, Object> result = null;
    try {
      result = mData.get(position);
    } catch (IndexOutOfBoundsException e) {
      Timber.e(e.toString());
    }
    return result;
  }

  /**
   * Lets rows report that a favorite checkbox changed. PublisherListFragment implements it to mark
   * favorites as needing to be saved.
   */
  public interface OnFavoriteCheckboxChangedListener {
    void onFavoriteCheckboxChanged();
  }
}
