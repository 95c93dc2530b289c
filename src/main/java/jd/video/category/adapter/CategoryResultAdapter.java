/*
 * Fills a four-column product grid from a list of category items, drawing each cell's name,
 * comment and sales counts, image, prices and price-tag badge. getCount pads the list with four
 * extra positions, which are drawn fully transparent. The scroll flag set by the host decides
 * whether a bind does the costly work: while it is true, images get a placeholder and the counts
 * are blanked. Items whose price is still zero ask the registered OnItemLoadListener for the
 * prices of a batch of up to eight ids, and changeData swaps in the refreshed list.
 */
package jd.video.category.adapter;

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
import java.util.Locale;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.category.data.CategoryDetailBean;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.ScaleXYHelper;

public class CategoryResultAdapter extends BaseAdapter {

    private final static int GRID_COLUMNS = 4;



    //滑动时为true，不执行图片加载 。 滑动结束后置为false。
    private boolean scrollState = false;

    /**
     * Every newly inflated holder is appended, so this list grows by one for each distinct cell
     * view, not for each bind.
     */
    ArrayList<ViewHolder> holderList = new ArrayList<>();

    private ArrayList<CategoryDetailBean.CategoryItem> productList;
    private Context mContext;

    /**
     * Scratch fields overwritten by each getView call; they only carry values within a single
     * bind.
     */
    private String tempImgUrl;
    private CategoryDetailBean.CategoryItem tempProduct;

    private final JDDisplayImageOptions imgLoadOptionsLoading;

    public CategoryResultAdapter(Context context, ArrayList<CategoryDetailBean.CategoryItem> itemlist) {
        mContext = context;
        productList = itemlist;
        imgLoadOptionsLoading = ImgLoaderDisplayOptions.getInstance().getSearchProductOptionsLoading();
    }


    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    public boolean getScrollState() {
        return scrollState;
    }

    private OnItemLoadListener mOnItemLoadListener;

    public void setOnItemLoadListener(OnItemLoadListener listener) {
        this.mOnItemLoadListener = listener;
    }

    public void changeData(ArrayList<CategoryDetailBean.CategoryItem> categoryList) {
        if (categoryList == null || categoryList.size() <= 0) {
            return;
        }
        productList = categoryList;
    }

    @Override
    public int getCount() {
        // Four padding positions follow the real items. For example, 10 products give 14
        // positions, and positions 10 to 13 are later drawn with alpha 0.
        return productList.size() + GRID_COLUMNS;
    }

    public int getTotalPageNum() {
        // With 10 products the count is 14, so this returns (14 - 1) / 4 = 3.
        int totalCount = getCount();
        return (totalCount - 1) / GRID_COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_item_search, parent, false);

            holder = new ViewHolder();
            holder.productImg = (TvImageView) convertView.findViewById(R.id.product_img);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.promotionPrice = (TextView) convertView.findViewById(R.id.promotion_price);
            holder.commentNum = (TextView) convertView.findViewById(R.id.comment_size);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
            holder.priceTag = (ImageView) convertView.findViewById(R.id.iv_price_tag);

            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.uri = "";
            holderList.add(holder);
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof ViewHolder) {
                holder = (ViewHolder) tag;
            }
        }

        // Data is bound only for real, non-null items; padding positions skip straight to the
        // alpha step.
        if (productList.size() > position && productList.get(position) != null) {
            tempProduct = productList.get(position);
            if (tempProduct.base_info != null && tempProduct.base_info.name != null) {
                holder.productName.setText(tempProduct.base_info.name);
            }


            if (!scrollState) {
                if (tempProduct.comments != null && tempProduct.sales != null) {
                    // The counts are strings parsed as integers; values above the thresholds are
                    // replaced by fixed capped labels.
                    String comments = Integer.parseInt(tempProduct.comments) > 99999 ? "9999+" : tempProduct.comments;
                    String sales = Integer.parseInt(tempProduct.sales) > 9999999 ? "999999+" : tempProduct.sales;
                    holder.commentNum.setText(comments + "人评价   已售" + sales + "件");
                }
            } else {
                holder.commentNum.setText("");
            }

            if (!scrollState) {
                if ((tempProduct.base_info != null && tempProduct.base_info.imageUrl != null) && tempProduct.id != null) {
                    // The id modulo 5 picks a digit from 0 to 4, placed right after the fixed host
                    // prefix, which spreads image loads over five hosts; id 12347 gives 2. The
                    // holder keeps the url and id of what it last loaded.
                    tempImgUrl = String.format("http://img1%s.360buyimg.com/n7/%s", String.valueOf(Long.parseLong(tempProduct.id) % 5), tempProduct.base_info.imageUrl);
                    holder.uri = tempImgUrl;
                    holder.skuId = tempProduct.id;
                    TvImageUtil.displayImage(tempImgUrl, holder.productImg, imgLoadOptionsLoading);
                }
            } else {
                // While scrolling, the placeholder also overwrites any image left from the item
                // this recycled cell showed before.
                holder.productImg.setImageResource(R.drawable.search_product_loading_bg);
            }


            if (tempProduct.id != null) {
                /** 惠派价 */
                if (tempProduct.jDgoodPrice > 0) {
                    // A whole-number price is printed without decimals: 25.0 shows as 25, while
                    // 25.5 stays 25.5.
                    if (tempProduct.jDgoodPrice % 1 == 0) {
                        holder.promotionPrice.setText(String.valueOf((int) tempProduct.jDgoodPrice));
                    } else {
                        holder.promotionPrice.setText(String.valueOf(tempProduct.jDgoodPrice));
                    }

                    if (tempProduct.marketPrice % 1 == 0) {
                        // The market price gets a ¥ prefix and either no decimals or one: 30.0
                        // shows as ¥30, and 12.34 shows as ¥12.3.
                        holder.originalPrice.setText(String.format(Locale.getDefault(), "%s%d", "¥", (int) tempProduct.marketPrice));
                    } else {
                        holder.originalPrice.setText(String.format(Locale.getDefault(), "%s%.1f", "¥", tempProduct.marketPrice));
                    }

                    int tagDrawableId = -1;

                    // Three tag codes map to badge drawables. Any other code leaves -1, so the
                    // badge is cleared, which also removes a badge left over from a recycled cell.
                    switch (tempProduct.priceTag) {
                        case "tpp":
                            tagDrawableId = R.drawable.list_plus_tag;
                            break;
                        case "bp":
                            tagDrawableId = R.drawable.list_tv_tag;
                            break;
                        case "ms":
                            tagDrawableId = R.drawable.list_miaosha_tag;
                            break;
                        default:
                    }

                    if (tagDrawableId != -1) {
                        holder.priceTag.setImageResource(tagDrawableId);
                    } else {
                        holder.priceTag.setImageDrawable(null);
                    }

                } else if (tempProduct.jDgoodPrice == -1) {
                    // A price of -1 shows the no-price string in both price fields.
                    String noPriceStr = mContext.getApplicationContext().getString(R.string.noprice);
                    holder.promotionPrice.setText(noPriceStr);
                    holder.originalPrice.setText(noPriceStr);
                } else if (tempProduct.jDgoodPrice == 0) {
                    // A price of 0 sends a price request, but only when the grid is not scrolling;
                    // while scrolling, both price texts are blanked instead.
                    if (!scrollState) {
                        // Requests fire only at position 1 and at positions 8, 12, 16 and so on;
                        // other zero-priced positions send nothing.
                        if ((position >= 8 && position % GRID_COLUMNS == 0) || position == 1) {
                            List<String> skuIds = new ArrayList<>();

                            // Position 1 requests ids 0 to 7 and reports a start of 0; with 5
                            // products, for example, the loop stops after ids 0 to 4.
                            if (position == 1) {
                                int loadLength = 8;
                                for (int i = 0; i < loadLength; i++) {
                                    if (i < productList.size()) {
                                        skuIds.add(i, String.valueOf(productList.get(i).id));
                                    } else {
                                        break;
                                    }
                                }
                                if (mOnItemLoadListener != null) {
                                    mOnItemLoadListener.onItemsPriceLoad(skuIds, 0);
                                }
                            } else {
                                int loadLength = 8;
                                // From position 12 with 15 products, the batch holds ids 12, 13
                                // and 14 before the size check breaks the loop.
                                for (int i = 0; i < loadLength; i++) {
                                    if ((position + i) < productList.size()) {
                                        skuIds.add(i, String.valueOf(productList.get(position + i).id));
                                    } else {
                                        break;
                                    }
                                }
                                if (mOnItemLoadListener != null) {
                                    mOnItemLoadListener.onItemsPriceLoad(skuIds, position);
                                }
                            }
                        }

                    } else {
                        holder.promotionPrice.setText("");
                        holder.originalPrice.setText("");
                    }
                }
            }
        }

        // Alpha is set on every bind because cells are recycled between real and padding
        // positions.
        if (position >= productList.size()) {
            convertView.setAlpha(0);
        } else {
            convertView.setAlpha(1);
        }

        // A new listener replaces the old one on each bind, passing the current focus state to
        // ScaleXYHelper.scaleLarge for this cell.
        convertView.setOnFocusChangeListener((v, hasFocus) -> {
            new ScaleXYHelper(v).scaleLarge(hasFocus);
        });

        return convertView;
    }

    private class ViewHolder {
        TextView originalPrice;
        TextView productName;
        TvImageView productImg;
        TextView promotionPrice;
        TextView commentNum;

        ImageView priceTag;

        String skuId;
        String uri;
    }


    /**
     * Receives the sku ids of one batch and the position the batch starts from, which is 0 for the
     * first batch.
     */
    public interface OnItemLoadListener {
        void onItemsPriceLoad(List<String> skuIds, int position);
    }
}
