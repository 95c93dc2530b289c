/*
 * Shows one sale product as a tile. It inflates its layout once and fills text, tag and badge
 * images from setProductInfo. It loads the product picture asynchronously. setProductImg sends a
 * name-and-image request built by a shared GoodsInfo. The reply arrives on the main thread and is
 * used only if wareId, which setProductInfo sets, still equals the sku that was requested.
 * imgAlreadyLoad blocks repeat requests until the constructor or clearProductInfo resets it.
 * setTopLayerVisible and setTopLayerGone switch the tile between its focused and plain look.
 */
package jd.video.miaosha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.imageloader.JDImageLoadingListener;
import com.jd.lib.devkit.imageloader.assist.JDFailReason;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

import jd.gms.common.ConvertDataTypeUtil;
import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.data.JDCallback;
import jd.video.property.GoodsInfo;

public class ProductItem extends RelativeLayout {

    private TextView productName;
    private TextView productProgress;
    private TextView soldRate;
    private TextView miaoshaPrice;
    private TextView jdPrice;
    private ImageView ziYingImg;
    private TvImageView productImg;
    private ImageView tagTextImg;
    private String wareId;
    private ImageView itemBorderImg;
    private LinearLayout progressLayout;
    private LinearLayout productPrice;
    /**
     * Becomes true once display of a real picture starts. While it is true, setProductImg does
     * nothing.
     */
    private boolean imgAlreadyLoad = false;
    private final JDDisplayImageOptions options;
    /**
     * The requested width, also used as the height when building the sized image URL.
     */
    private int imageWidth;

    /**
     * A single GoodsInfo reused for every request. Each setProductImg call overwrites its request
     * sku, and each accepted reply is parsed into it.
     */
    private final GoodsInfo mGoodInfo = new GoodsInfo();
    private final JDCallback mCallback = new JDCallback() {
        @Override
        public void resolveNameAndUrl(final View imageView, View nameView) {
            String imageUri = mGoodInfo.getGoodsUrl();
            final String requestSkuId = mGoodInfo.getRequestSkuId();
            if (imageView != null) {
                TvImageUtil.displayImage(imageUri.trim(),(ImageView)imageView, options, new JDImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if(wareId!=null&&requestSkuId!=null&&wareId.equals(requestSkuId)) {
                            ((ImageView) imageView).setImageBitmap(loadedImage);
                            imgAlreadyLoad = true;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        }
    };
    private final LayoutInflater mInflater;

    public ProductItem(Context context, JDDisplayImageOptions options) {

        super(context);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.miaosha_product, this);
        this.options = options;

        // Looks up the child views in the layout inflated just above.
        if (productImg == null) {
            productImg = (TvImageView) findViewById(R.id.product_img);
            productName = (TextView) findViewById(R.id.product_name);
            productProgress = (TextView) findViewById(R.id.product_progress);
            soldRate = (TextView) findViewById(R.id.sold_rate);
            miaoshaPrice = (TextView) findViewById(R.id.miaosha_price);
            jdPrice = (TextView) findViewById(R.id.jd_price);
            tagTextImg = (ImageView) findViewById(R.id.tagtext_img);
            ziYingImg = (ImageView) findViewById(R.id.ziying_img);
            progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
            productPrice = (LinearLayout) findViewById(R.id.product_price);
        }
        // Shows the placeholder picture until a real image is displayed.
        if(productImg != null){
            imgAlreadyLoad = false;
            productImg.setImageResource(R.drawable.product_placehold_image);
        }
    }

    /**
     * Focused look: a semi-transparent tint behind the name, progress and price rows, plus a
     * visible border. The border view is only looked up on first use. The productName check also
     * covers progressLayout and productPrice, because all three are found together.
     */
    public void setTopLayerVisible() {
        if(productName != null){
            productName.setBackgroundColor(Color.parseColor("#50f13c5e"));
            progressLayout.setBackgroundColor(Color.parseColor("#50f13c5e"));
            productPrice.setBackgroundColor(Color.parseColor("#50f13c5e"));
        }
        if (itemBorderImg == null) {
            itemBorderImg = (ImageView) findViewById(R.id.item_img_border);
        }
        if(itemBorderImg != null) {
            itemBorderImg.setVisibility(View.VISIBLE);
            itemBorderImg.setBackgroundResource(R.drawable.video_border);
        }
    }

    /**
     * Restores white backgrounds. If setTopLayerVisible was never called, itemBorderImg is still
     * null and the border is left as the layout defines it.
     */
    public void setTopLayerGone(){
        if(productName != null){
            productName.setBackgroundColor(Color.parseColor("#ffffff"));
            progressLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            productPrice.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if(itemBorderImg != null) {
            itemBorderImg.setVisibility(View.GONE);
        }
    }

    /**
     * The width is kept for onNameAndImageResponse. The reply itself is handled later on the main
     * thread, outside this lock.
     */
    public synchronized void setProductImg(String wareId, int width){
        if (!imgAlreadyLoad) {
            imageWidth = width;
            mGoodInfo.setRequestSkuId(wareId);
            requesetNameAndImage(mGoodInfo);
        }
    }

    /**
     * Stores wareId first, so replies for this ware pass the check in onEnd.
     */
    public synchronized void setProductInfo(String productNameStr, String soldRateStr, String miaoshaPriceStr, String jdPriceStr, String tagTextStr, String wareId) {
        this.wareId = wareId;
        if (productName != null) {
            productName.setText(productNameStr);
        }
        // Only the exact string "100" shows the sold-out text with an empty prefix. Any other
        // value, for example "45", shows the bought prefix and "45%".
        if ("100".equals(soldRateStr)) {
            if (productProgress != null) {
                productProgress.setText("");
            }
            if (soldRate != null) {
                soldRate.setText("抢光啦");
            }
        } else {
            if (productProgress != null) {
                productProgress.setText("已购");
            }
            if (soldRate != null) {
                soldRate.setText(soldRateStr + "%");
            }
        }
        if (miaoshaPrice != null) {
            miaoshaPrice.setText(miaoshaPriceStr);
        }
        if (jdPrice != null) {
            // Sets the strike-through flag on this view's paint, and the spaces pad the
            // crossed-out price.
            jdPrice.setText("   "+jdPriceStr+" ");
            jdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Known tag texts select their badge drawable. An unknown tag or a null tag falls back to
        // tag_zhekou.
        if (tagTextImg != null&&tagTextStr!=null) {
            if("超级秒杀".equals(tagTextStr)) {
                tagTextImg.setImageResource(R.drawable.tag_chaomiao);
            } else if ("爆品".equals(tagTextStr) || "爆款".equals(tagTextStr)) {
                tagTextImg.setImageResource(R.drawable.tag_baopin);
            } else if ("包邮".equals(tagTextStr)) {
                tagTextImg.setImageResource(R.drawable.tag_baoyou);
            } else if ("必抢".equals(tagTextStr)) {
                tagTextImg.setImageResource(R.drawable.tag_biqiang);
            } else if ("秒杀".equals(tagTextStr)) {
                tagTextImg.setImageResource(R.drawable.tag_miaosha);
            } else if ("热卖".equals(tagTextStr)) {
                tagTextImg.setImageResource(R.drawable.tag_remai);
            } else if ("推荐".equals(tagTextStr)) {
                tagTextImg.setImageResource(R.drawable.tag_tuijian);
            } else if ("超值".equals(tagTextStr)) {
                tagTextImg.setImageResource(R.drawable.tag_chaozhi);
            } else {
                tagTextImg.setImageResource(R.drawable.tag_zhekou);
            }
        } else if (tagTextImg != null) {
            tagTextImg.setImageResource(R.drawable.tag_zhekou);
        }

        // data types 10..14 get the self-operated badge
        int dataType = ConvertDataTypeUtil.getDataTypeByProductId(Long.parseLong(wareId));
        // Every other data type gets miaosha_feiziying. If wareId is null or not numeric,
        // Long.parseLong throws before either badge is set, after the text fields are already
        // filled.
        if(dataType == 10 || dataType == 11 || dataType == 12 || dataType == 13 || dataType == 14) {
            if (ziYingImg != null) {
                ziYingImg.setImageResource(R.drawable.miaosha_ziying);
            }
        } else {
            if (ziYingImg != null) {
                ziYingImg.setImageResource(R.drawable.miaosha_feiziying);
            }
        }
    }

    /**
     * Prepares the tile for reuse by restoring the placeholder and clearing imgAlreadyLoad, so the
     * next setProductImg requests again. The text views keep their old values.
     */
    public void clearProductInfo() {
        if(productImg != null){
            imgAlreadyLoad = false;
            productImg.setImageResource(R.drawable.product_placehold_image);
        }
    }

    /**
     * Clears the bitmaps of the three image views, then inflates nullview as one more child of
     * this tile.
     */
    public void recycleProductItem() {
        productImg.setImageBitmap(null);
        ziYingImg.setImageBitmap(null);
        tagTextImg.setImageBitmap(null);
        mInflater.inflate(R.layout.nullview,this);
    }

    private void requesetNameAndImage(GoodsInfo goodInfo){
        // The sku is read at send time, so the listener compares against the ware actually
        // requested rather than whatever mGoodInfo holds when the reply arrives.
        final String requestSkuId = goodInfo.getRequestSkuId();
        HttpSetting setting=new HttpSetting();
        setting.setUrl(goodInfo.getGoodsNameAndImageRequestUrl());
        setting.setPost(false);
        // Runs the listener on the main thread, where it can update views.
        setting.setCallBackOnMainThread(true);
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                // onError is empty, so a failed request leaves the placeholder shown and
                // imgAlreadyLoad false. The next setProductImg call then requests again.
                // A response for a ware this row no longer shows is dropped.
                if (wareId != null && requestSkuId != null && wareId.equals(requestSkuId)) {
                    // Parses into the shared mGoodInfo, then builds the image URL from the parsed
                    // data.
                    mGoodInfo.parseGoodsNameAndImageResponse(httpResponse.getJSONObject());
                    onNameAndImageResponse();
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });
        // Creates a new HttpGroupUtil for each request and adds the setting to its asynchronous
        // pool.
        HttpGroupUtil httpGroupUtil = new HttpGroupUtil();
        httpGroupUtil.getHttpGroupaAsynPool().add(setting);
    }

    private void onNameAndImageResponse() {
        // Requests a square image with imageWidth on both sides. For example, a width of 300 asks
        // for a 300 by 300 picture.
        setProductImage(mGoodInfo.getCustomGoodsUrl(imageWidth,imageWidth));
        imgAlreadyLoad = true;
    }

    /**
     * Display starts with no listener, and the flag is set right away, so later setProductImg
     * calls skip the request whatever the download outcome.
     */
    private void setProductImage(String imgUrl){
        TvImageUtil.displayImage(imgUrl.trim(), productImg, options);
        imgAlreadyLoad = true;
    }

}
