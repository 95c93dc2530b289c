/*
 * Binds a list of promotion SKU entries to grid cells. Each cell shows the entry's skuName as text
 * and loads its skuImgurl into a TvImageView through TvImageUtil, using the shared search-product
 * loading options. Cells are inflated once and then reused through a ViewHolder stored in the view
 * tag. The backing list is held by reference and can be swapped through changeData, which keeps
 * the current list on null or empty input.
 */
package jd.video.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.category.data.CategoryBean;
import jd.video.util.ImgLoaderDisplayOptions;

public class CategoryGridViewAdapter extends BaseAdapter {
    private ArrayList<CategoryBean.PromotionItemSkuList> promotionItemSkuList;
    private Context mContext;

    public CategoryGridViewAdapter(Context context, ArrayList<CategoryBean.PromotionItemSkuList> mItemSkuList) {
        mContext = context;
        promotionItemSkuList = mItemSkuList;
    }

    /**
     * Replaces the list reference only when the new list has at least one entry. It does not call
     * notifyDataSetChanged, so the caller has to trigger the refresh for the grid to show the new
     * data.
     */
    public void changeData(ArrayList<CategoryBean.PromotionItemSkuList> itemSkuList) {
        if (itemSkuList == null || itemSkuList.size() <= 0) {
            return;
        }
        promotionItemSkuList = itemSkuList;
    }

    @Override
    public int getCount() {
        return promotionItemSkuList.size();
    }

    @Override
    public Object getItem(int position) {
        // Wraps the position by the list size, so with five entries position 7 returns entry 2.
        return promotionItemSkuList.get(position % promotionItemSkuList.size());
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderView = null;
        // A null convertView means a fresh cell: inflate it, look up its child views once and
        // store them in the tag, so recycled cells skip findViewById.
        if (convertView == null) {
            holderView = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_type_item, null);
            holderView.mCategoryTypeItemText = (TextView) convertView.findViewById(R.id.category_type_item_text);
            holderView.mCategoryTypeItemImage = (ImageView) convertView.findViewById(R.id.category_type_item_image);
            holderView.mCategoryTypeItemButton = (TvImageView) convertView.findViewById(R.id.category_type_item_content_image);
            convertView.setTag(holderView);
        } else {
            Object object = convertView.getTag();
            if (object instanceof ViewHolder) {
                holderView = (ViewHolder) object;
            }
        }
        holderView.mCategoryTypeItemText.setText(promotionItemSkuList.get(position).skuName);
        showImageWithUrl(promotionItemSkuList.get(position).skuImgurl, holderView.mCategoryTypeItemButton);
        return convertView;
    }

    class ViewHolder {
        public TextView mCategoryTypeItemText;
        public ImageView mCategoryTypeItemImage;
        public TvImageView mCategoryTypeItemButton;
    }

    public void showImageWithUrl(String imageUrl, ImageView imageview) {
        TvImageUtil.displayImage(imageUrl, imageview, ImgLoaderDisplayOptions.getInstance().getSearchProductOptionsLoading());
    }
}
