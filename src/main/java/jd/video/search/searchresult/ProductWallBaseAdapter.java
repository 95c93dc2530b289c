/*
 * Grid adapter for the search result page, showing product cards four per row. replace copies a
 * new product list into mProductList and triggers a redraw. getCount always reports four extra
 * cells, and getView makes those cells transparent so a page is never left short. Each real cell
 * gets a cached ViewHolder, its text, image and price tag filled from the matching product. Each
 * cell also scales up when it gains focus.
 */
package jd.video.search.searchresult;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.log.VLog;
import jd.video.search.searchresult.model.SearchProductListBean;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.ScaleXYHelper;

/**
 * 搜索页面的商品信息展示
 */

public class ProductWallBaseAdapter extends BaseAdapter {

    private static final String TAG = "ProductWallBaseAdapter";
    /**
     * Cells per row; drives both the padding count in getCount and the ceiling division in
     * getTotalPageNum.
     */
    private static final int GRID_COLUMNS = 4;
    private boolean mIsScrollState = false;
    /**
     * Receives each holder built by createViewHolder, in creation order.
     */
    ArrayList<ViewHolder> holderList = new ArrayList<>();
    /**
     * Never null: it starts empty and is only cleared and refilled by replace.
     */
    private List<SearchProductListBean.ProductBean> mProductList = new ArrayList<>();
    /**
     * Fetched once in the constructor and shared by every image load.
     */
    private final JDDisplayImageOptions mImgLoadOptionsLoading;

    private class ViewHolder {
        ImageView productImg;
        TextView productName;
        TextView promotionPrice;
        TextView commentNum;
        TextView originalPrice;
        ImageView priceTag;
        String skuId;
        String uri;
    }

    public boolean isIsScrollState() {
        return mIsScrollState;
    }

    public void setIsScrollState(boolean isScrollState) {
        this.mIsScrollState = isScrollState;
    }

    public ProductWallBaseAdapter() {
        mImgLoadOptionsLoading = ImgLoaderDisplayOptions.getInstance().getSearchProductOptionsLoading();
    }

    /**
     * Positions at or past the list size, such as padding cells, log an error and return null; a
     * negative position reaches List.get and throws.
     */
    public SearchProductListBean.ProductBean getSearchProduct(int position) {
        if (position >= mProductList.size()) {
            VLog.e(TAG, "position is out of the size");
            return null;
        }
        return mProductList.get(position);
    }

    /**
     * A null argument is ignored and keeps the current products, while an empty list clears them.
     * Items are copied, so later changes to the caller's list do not reach the adapter.
     */
    public void replace(List<SearchProductListBean.ProductBean> searchProductList) {
        if (searchProductList != null) {
            mProductList.clear();
            mProductList.addAll(searchProductList);
            notifyDataSetChanged();
        }
    }

    /**
     * With 10 products this gives 14 cells, the last 4 blank; with none it gives 4 blank cells.
     */
    @Override
    public int getCount() {
        //最少要填满一页(没够的使用空白补填满)
        return mProductList.size() + GRID_COLUMNS;
    }

    /**
     * Ceiling of size over columns: 10 products give (10+3)/4 = 3, 8 give 11/4 = 2, 0 give 0.
     */
    public int getTotalPageNum() {
        //最少要填满一页(没够的使用空白补填满)
        return (mProductList.size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // Product data is read through getSearchProduct instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.productImg = view.findViewById(R.id.product_img);
        holder.productName = view.findViewById(R.id.product_name);
        holder.promotionPrice = view.findViewById(R.id.promotion_price);
        holder.commentNum = view.findViewById(R.id.comment_size);
        holder.originalPrice = view.findViewById(R.id.original_price);
        //中划线
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.originalPrice.getPaint().setAntiAlias(true);
        holder.priceTag = view.findViewById(R.id.iv_price_tag);

        holder.uri = "";

        holderList.add(holder);

        return holder;
    }

    private void bindView(int position, ViewHolder viewHolder, Context context) {
        // Padding positions and null entries are skipped, leaving the recycled view's old content;
        // getView hides those cells with alpha.
        if (mProductList.size() > position && mProductList.get(position) != null) {
            SearchProductListBean.ProductBean product = mProductList.get(position);
            viewHolder.productName.setText(product.getProductName());
            viewHolder.commentNum.setText(product.getGoodsDetail());
            //加载商品图片
            TvImageUtil.displayImage(product.getImageUrl(), viewHolder.productImg, mImgLoadOptionsLoading);
            viewHolder.promotionPrice.setText(product.getPrice());
            viewHolder.originalPrice.setText(product.getMarketPrice());

            int tagResId = -1;
            // 价格标签属性值为 tpp, bp, ms
            // 分别是 plus会员，tv商品，秒杀商品
            switch (product.getPriceTag()) {
                case "tpp":
                    tagResId = R.drawable.list_plus_tag;
                    break;
                case "bp":
                    tagResId = R.drawable.list_tv_tag;
                    break;
                case "ms":
                    tagResId = R.drawable.list_miaosha_tag;
                    break;
                default:
                    break;
            }
            if (tagResId != -1) {
                viewHolder.priceTag.setImageResource(tagResId);
            } else {
                // Clearing is needed because a recycled view may still show the previous product's
                // tag.
                viewHolder.priceTag.setImageDrawable(null);
            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing parent with false applies the grid's layout params without attaching the
            // view.
            convertView = LayoutInflater.from(context).inflate(R.layout.product_item_search, parent, false);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Recycled views carry the holder stored in their tag at inflation.
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }
        bindView(position, viewHolder, context);
        //隐藏填补项
        if (position >= mProductList.size()) {
            convertView.setAlpha(0f);
        } else {
            convertView.setAlpha(1f);
        }
        // Set on every bind, replacing the previous listener; the view scales up on focus gain and
        // back down on loss.
        convertView.setOnFocusChangeListener((view, b) -> new ScaleXYHelper(view).scaleLarge(b));

        return convertView;
    }
}
