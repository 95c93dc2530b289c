/*
 * Feeds the search-tips ListView from its own list of SearchTip entries. replace copies new
 * entries in and notifies the list, and getView inflates or reuses a row that shows the keyword
 * and a result count. Rows keep their two TextViews in a ViewHolder stored in the view's tag.
 */
package jd.video.search.searchbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.search.searchbar.model.SearchTips.SearchTip;

public class SearchTipsAdapter extends BaseAdapter {
    private final Context mContext;
    private final Typeface mChineseTf;
    /**
     * Owned by the adapter; replace copies into it, so later changes to the caller's list do not
     * show here.
     */
    private List<SearchTip> mSearchTipList;
    /**
     * Holds only the tip for the row currently being bound.
     */
    private SearchTip mTempSearchTip;

    public SearchTipsAdapter(Context context, Typeface chineseTf) {
        this.mContext = context;
        this.mChineseTf = chineseTf;
        mSearchTipList = new ArrayList<>();
    }

    /**
     * A null list is ignored and the old rows stay; an empty list clears the rows.
     */
    public void replace(List<SearchTip> list) {
        if (list != null) {
            mSearchTipList.clear();
            mSearchTipList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mSearchTipList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers read a row's text from its view, as SearchBar's item click does.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated without attaching, and the typeface is set once at creation;
        // reused rows keep it.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.product_item_searchtips, viewGroup, false);
            holder = new ViewHolder();
            holder.searchTipName = (TextView) view.findViewById(R.id.searchtip_name);
            holder.searchNum = (TextView) view.findViewById(R.id.search_num);
            holder.searchTipName.setTypeface(mChineseTf);
            holder.searchNum.setTypeface(mChineseTf);
            view.setTag(holder);
        } else if (view.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) view.getTag();
        }

        // Checks the position and the entry before binding. The count line wraps qresult in fixed
        // text, so a tip with a count of 12 shows "约12个商品".
        if (mSearchTipList.size() > i && mSearchTipList.get(i) != null) {
            mTempSearchTip = mSearchTipList.get(i);
            if (mTempSearchTip.keyword != null) {
                holder.searchTipName.setText(mTempSearchTip.keyword);
            }
            holder.searchNum.setText("约" + mTempSearchTip.qresult + "个商品");
        }
        return view;

    }

    private class ViewHolder {
        TextView searchTipName;
        TextView searchNum;
    }
}
