/*
 * Base adapter for an Android ExpandableListView whose groups are themselves lists of children, so
 * a group's size is its child count and each child lookup indexes into its group. Data arrives
 * through update, which stores the given list and triggers a redraw; the count and getter methods
 * accept a null list and return zero or null. Each view is built through ViewHolder.getHolder with
 * a layout picked from the layout arrays by view type, and the holder and item then go to the
 * abstract bind methods that subclasses implement.
 */
package jd.video.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class AbstractExpandableListAdapter<G extends List<C>, C> extends BaseExpandableListAdapter{

    protected List<G> mDataList;
    /**
     * One layout resource per group view type. getGroupType must return an index within this
     * array, and its length is reported as the type count.
     */
    protected final int[] mGroupLayouts;
    protected final int[] mChildLayouts;

    protected AbstractExpandableListAdapter(int[] groupLayout, int[] childLayout) {
        mGroupLayouts = groupLayout;
        mChildLayouts = childLayout;
    }

    @Override
    public int getGroupCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getGroupTypeCount() {
        return mGroupLayouts.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList == null ? null : mDataList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false, so ids change
        // whenever the data shifts.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // BaseExpandableListAdapter's default getGroupType returns 0, so without an override the
        // first group layout is the one used.
        ViewHolder holder = ViewHolder.getHolder(parent.getContext(), convertView, mGroupLayouts[getGroupType(groupPosition)]);
        bindGroupViewHolder(holder, mDataList.get(groupPosition), groupPosition, isExpanded);
        return holder.getConvertView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position beyond the list, or a null group, counts as zero children instead of
        // throwing.
        return (mDataList == null || mDataList.size() <= groupPosition || mDataList.get(groupPosition) == null) ?
                0 : mDataList.get(groupPosition).size();
    }

    @Override
    public int getChildTypeCount() {
        return mChildLayouts.length;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (mDataList == null || mDataList.size() <= groupPosition || mDataList.get(groupPosition) == null) ?
                null : mDataList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getHolder(parent.getContext(), convertView, mChildLayouts[getChildType(groupPosition,childPosition)]);
        bindChildViewHolder(holder, mDataList.get(groupPosition).get(childPosition), groupPosition, childPosition, isLastChild);
        return holder.getConvertView();
    }

    protected abstract void bindGroupViewHolder(ViewHolder holder, G group, int groupPosition,boolean isExpanded);

    protected abstract void bindChildViewHolder(ViewHolder holder, C child, int groupPosition, int childPosition, boolean isLastChild);


    public void update(List<G> dataList) {
        this.mDataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    protected boolean isEmptyData(){
        return mDataList == null || mDataList.size() ==0;
    }
}
