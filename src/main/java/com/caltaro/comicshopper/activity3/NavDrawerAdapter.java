/*
 * Binds a list of NavDrawerData groups, each holding child items, to an animated expandable list
 * view. Group rows show a title, and child rows show a title and a hint; both come from inflated
 * drawer layouts that are reused through holders stored in each view's tag. setData must run
 * before the list asks for counts or views.
 */
package com.caltaro.comicshopper.activity3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaro.comicshopper1.R;
import com.idunnololz.widgets.AnimatedExpandableListView;

import java.util.List;

//A group can have several children
//each row is either a group or a child

public class NavDrawerAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

  protected LayoutInflater inflater;

  /**
   * Stays null until setData is called, so every count and lookup method depends on it having been
   * set.
   */
  private List<NavDrawerData.GroupItem> items;

  public NavDrawerAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public void setData(List<NavDrawerData.GroupItem> items) {
      this.items = items;
  }

  @Override
  public NavDrawerData.ChildItem getChild(int groupPosition, int childPosition) {
      // Indexes the lists directly, so a group or child position out of range throws
      // IndexOutOfBoundsException.
      return items.get(groupPosition).items.get(childPosition);
  }

  @Override
  public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

      ChildHolder holder;
      NavDrawerData.ChildItem item = getChild(groupPosition, childPosition);
      // A recycled view already carries its holder in its tag, so findViewById runs only once for
      // each inflated row.
      if (view == null) {
        holder = new ChildHolder();
        view = inflater.inflate(R.layout.drawer_list_item, parent, false);
        holder.title = (TextView) view.findViewById(R.id.textTitle);
        holder.hint = (TextView) view.findViewById(R.id.textHint);
        view.setTag(holder);
      } else {
          holder = (ChildHolder) view.getTag();
      }

      holder.title.setText(item.title);
      // Hint is null for shopping list children and for pick lists without a release date;
      // TextView shows no text for null.
      holder.hint.setText(item.hint);

      return view;
  }

  @Override
  public int getRealChildrenCount(int groupPosition) {
      return items.get(groupPosition).items.size();
  }

  @Override
  public NavDrawerData.GroupItem getGroup(int groupPosition) {
      return items.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
      return items.size();
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

      GroupHolder holder;
      NavDrawerData.GroupItem item = getGroup(groupPosition);
      if (view == null) {
          holder = new GroupHolder();
          view = inflater.inflate(R.layout.drawer_group_item, parent, false);
          holder.title = (TextView) view.findViewById(R.id.textTitle);
          view.setTag(holder);
      } else {
          holder = (GroupHolder) view.getTag();
      }

      holder.title.setText(item.title);

      return view;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
      // Ids are just positions and hasStableIds is false, so rows are not tracked across setData
      // changes.
      return childPosition;
  }

  @Override
  public long getGroupId(int groupPosition) {
      return groupPosition;
  }

  @Override
  public boolean hasStableIds() {
      return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
  }

  private static class GroupHolder {
    TextView title;
  }

  private static class ChildHolder {
    TextView title;
    TextView hint;
  }

}
