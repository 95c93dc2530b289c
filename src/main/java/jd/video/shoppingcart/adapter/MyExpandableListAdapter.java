/*
 * Serves cart data to an ExpandableListView through the platform's BaseExpandableListAdapter. Each
 * ShoppingCartBean is one group, and that bean's groupList holds the group's children. The caller
 * supplies the data with setList and the click and key listeners with setListener, and the counts
 * report zero until a list is set. Group rows inflate the shop layout on each call. Child rows
 * take their layout from the type that the ShoppingCartData singleton reports for the position.
 */
package jd.video.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

import jd.tv.shopping.R;
import jd.video.shoppingcart.model.ShoppingCartBean;
import jd.video.shoppingcart.model.ShoppingCartData;

/**
 * 购物车适配器
 */

public class MyExpandableListAdapter extends BaseExpandableListAdapter {


    /**
     * Null until setList is called. The two count methods treat null as empty, but getGroup and
     * getChild need the list to be set.
     */
    private ArrayList<ShoppingCartBean> mshCartListData=null;

    private final boolean isSelectAll=false;

    private final Context mContext;

    private View.OnClickListener mViewClkListener;
    private View.OnKeyListener mViewKeyListener;


    public MyExpandableListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the reference it is given, so later changes to that list show through this adapter.
     */
    public void setList(ArrayList<ShoppingCartBean> shopBean){
        mshCartListData=shopBean;
    }

    public void setListener(View.OnClickListener clkListener, View.OnKeyListener keyListener){
        mViewClkListener=clkListener;
        mViewKeyListener=keyListener;
    }

    @Override
    public int getGroupCount() {
        if(mshCartListData!=null){
            return mshCartListData.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(mshCartListData!=null){
            // A group's child count is the size of its bean's groupList.
            return mshCartListData.get(groupPosition).groupList.size();
        }
        else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object returned is the bean's child list itself, not the bean.
        return mshCartListData.get(groupPosition).groupList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mshCartListData.get(groupPosition).groupList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list does not expect ids
        // to survive data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within a group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The passed convertView is replaced by a new inflation with no parent on every call.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elv_shop,null);



        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Types 1 and 3 use the group layout and type 2 the suit layout. Any other type returns
        // convertView as it came in, which is the recycled view or null.
        int type = ShoppingCartData.getInstance().getChildType(groupPosition, childPosition);
        switch (type) {
            case 1:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elv_group,null);
                break;
            case 2:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suit_parent,null);
                break;
            case 3:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elv_group,null);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
