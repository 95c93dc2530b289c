/*
 * Backs a grid of product cells, four per row, from a list of PromotionItemBean. It adds four
 * transparent padding cells after the real items. getView reuses a ViewHolder from the view tag
 * and binds each real position with a name, an image and prices. The image step skips network
 * loads while the scroll flag set through setIsScrollStatus is true. replace swaps the list
 * contents, and getPageCount gives the number of rows, rounded up.
 */
package jd.video.promotion.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.log.VLog;
import jd.video.promotion.model.PromotionItemBean;
import jd.video.util.Constants;
import jd.video.util.ImgLoaderDisplayOptions;

public class ProductAdapter extends BaseAdapter {
    private final static String TAG = "ProductAdapter";

    private static final int CULOMN_COUNT = 4;
    private static final int IMG_WIDTH = Constants.COORDINATION_300;    // 图片宽
    private static final int IMG_HEIGHT = Constants.COORDINATION_300;   // 图片高

    private List<PromotionItemBean> mProductList;    // 商品列表

    private List<ProductAdapter.ViewHolder> mHolderList = new ArrayList<ViewHolder>();
    private JDDisplayImageOptions mImgLoadOptionsLoading;

    private boolean isScrollStatus = false;

    public boolean isIsScrollState() {
        return isScrollStatus;
    }
    public ProductAdapter() {
        this(new ArrayList<PromotionItemBean>());
    }

    public ProductAdapter(@Nullable List<PromotionItemBean> productAdapter) {
        this.mProductList = productAdapter;
        // Loading options are fetched once here and passed to every image load.
        mImgLoadOptionsLoading = ImgLoaderDisplayOptions.getInstance().getSearchProductOptionsLoading();
    }


    public void replace(List<PromotionItemBean> promotionProductList, boolean needRefresh) {
        if (promotionProductList == null) {
            VLog.e(TAG, "can not replace mPromotionProduct list while the param " +
                "promotionProductList is null");
            return;
        }
        // Refills the list held since construction rather than replacing the reference. With
        // needRefresh false the caller must call notifyDataSetChanged later for the grid to
        // change.
        this.mProductList.clear();
        this.mProductList.addAll(promotionProductList);
        if (needRefresh)
            notifyDataSetChanged();
    }

    /**
     * Ceiling of size / 4: 5 products give 2 pages, 4 give 1.
     */
    public int getPageCount() {
        return (mProductList.size() % CULOMN_COUNT == 0) ? (mProductList.size() / CULOMN_COUNT) : (mProductList.size() / CULOMN_COUNT + 1);
    }
    public PromotionItemBean getProduct(int position) {
        // Unlike getItem, which always returns null, this returns the product, or null for any
        // position at or past the size.
        if (position >= mProductList.size()) {
            VLog.e(TAG, "out of mProductList size");
            return null;
        }
        return mProductList.get(position);
    }

    @Override
    public int getCount() {
        return mProductList.size() + CULOMN_COUNT;      // 为了补齐位置, 增加了 4个item
    }

    public void setIsScrollStatus(boolean isScrollStatus) {
        this.isScrollStatus = isScrollStatus;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View createConvertView(ViewGroup parent, ViewHolder holder) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_model_product_item, parent,
                false);
        holder.productImg = (ImageView) convertView.findViewById(R.id.promotion_product_img);
        holder.productName = (TextView) convertView.findViewById(R.id.promotion_product_name);
        holder.promotionPrice = (TextView) convertView.findViewById(R.id.promotion_promotion_price);
        holder.originalPrice = (TextView) convertView.findViewById(R.id.promotion_original_price);
        // setFlags replaces the paint's flags, leaving only strike-through and anti-aliasing on
        // the original price.
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        holder.priceTag = (ImageView) convertView.findViewById(R.id.iv_price_tag);
        mHolderList.add(holder);
        convertView.setTag(holder);
        return convertView;
    }

    private void loadImg(ViewHolder holder, PromotionItemBean productEntity) {
        // An empty URL always shows the placeholder, even while scrolling.
        if (TextUtils.isEmpty(productEntity.getSkuImgurl())) {
            holder.productImg.setImageResource(R.drawable.search_product_loading_bg);
        } else {
            // While the scroll flag is true, no image is requested and a recycled cell keeps its
            // previous picture until it is bound again.
            if( isScrollStatus ) return;
            // Inserts a size prefix into the path: ".../jfs/..." becomes ".../s{W}x{W}_jfs/..."
            // with W equal to IMG_WIDTH on both sides. replaceAll changes every "/jfs/" in the
            // URL.
            String imgUrl = productEntity.getSkuImgurl().replaceAll("/jfs/", "/s" + IMG_WIDTH + "x" + IMG_WIDTH + "_jfs/");
            TvImageUtil.displayImage(imgUrl, holder.productImg, mImgLoadOptionsLoading);
        }
    }

    private void loadPrice(PromotionItemBean productEntity, ViewHolder holder, int position) {
        // Products without a skuid leave the price texts and tag from the cell's previous binding.
        if (!TextUtils.isEmpty(productEntity.getSkuid())) {
            //default
            holder.promotionPrice.setText(productEntity.getPrice());
            holder.originalPrice.setText(productEntity.getMarketPrice());
            switch (productEntity.getPriceTag()) {
                case "tpp":
                    holder.priceTag.setImageResource(R.drawable.list_plus_tag);
                    break;
                case "bp":
                    holder.priceTag.setImageResource(R.drawable.list_tv_tag);
                    break;
                case "ms":
                    holder.priceTag.setImageResource(R.drawable.list_miaosha_tag);
                    break;
                // Unknown tags clear the image so a recycled cell does not keep another product's
                // tag.
                default:
                    holder.priceTag.setImageDrawable(null);
            }
        }
    }
    private void bindView(final int position, final ProductAdapter.ViewHolder holder) {
        final PromotionItemBean productEntity = mProductList.get(position);
        holder.productName.setText(productEntity.getSkuName());

        loadImg(holder, productEntity);

        loadPrice(productEntity, holder, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new ProductAdapter.ViewHolder();
            convertView = createConvertView(parent, holder);
        } else {
            if (convertView.getTag() instanceof ProductAdapter.ViewHolder) {
                holder = (ProductAdapter.ViewHolder) convertView.getTag();
            }
        }
        // Padding cells return early and unbound, made invisible instead; real positions reset
        // alpha to 1 because a recycled view may come from a padding cell.
        if (position >= mProductList.size()) {
            convertView.setAlpha(0);
            return convertView;
        }
        convertView.setAlpha(1);
        bindView(position, holder);
        return convertView;
    }
    class ViewHolder {
        ImageView productImg;
        TextView productName;
        ImageView priceTag;
        TextView promotionPrice;
        TextView originalPrice;
    }

}
