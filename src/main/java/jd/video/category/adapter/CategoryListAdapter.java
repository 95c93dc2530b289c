/*
 * Shows the sales title of each promotion entry as one text row in a list view, recycling rows
 * through a ViewHolder kept in the view tag. changeData swaps in a new list only when it is
 * non-empty. getItem returns the entry at the same position without wrapping it.
 */
package jd.video.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jd.tv.shopping.R;
import jd.video.category.data.CategoryBean;

public class CategoryListAdapter extends BaseAdapter {
    private ArrayList<CategoryBean.PromotionItemList> promotionItemList;
    private Context mContext;

    public CategoryListAdapter(Context context, ArrayList<CategoryBean.PromotionItemList> mItemList) {
        mContext = context;
        promotionItemList = mItemList;
    }

    /**
     * Null or empty input keeps the current list, and the swap itself does not notify observers,
     * so the caller must refresh the list view.
     */
    public void changeData(ArrayList<CategoryBean.PromotionItemList> itemList) {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }
        promotionItemList = itemList;
    }

    @Override
    public int getCount() {
        return promotionItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return promotionItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderView = null;
        // Inflate the row and cache its text view only for a new row; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            holderView = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_listview_item, null);
            holderView.listTextView = (TextView) convertView.findViewById(R.id.category_listView_item_textview);
            convertView.setTag(holderView);
        } else {
            Object object = convertView.getTag();
            if (object instanceof ViewHolder) {
                holderView = (ViewHolder) object;
            }
        }
        holderView.listTextView.setText(promotionItemList.get(position).salesTitle);
        // Re-applied on every bind, so the text view is focusable no matter which entry the
        // recycled row showed before.
        holderView.listTextView.setFocusable(true);
        return convertView;
    }

    class ViewHolder {
        TextView listTextView;
    }
}
