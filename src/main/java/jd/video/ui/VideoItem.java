/*
 * Builds a video tile that inflates either a big or a small layout. It shows a background image,
 * an optional mask, a top title and up to three product name and price rows. Product data is
 * requested through one shared GoodsInfo, and the results come back through JDCallback objects.
 * Those callbacks read the name, price or image URL from the same GoodsInfo and write them into
 * the view passed in. Background images use the same GoodsInfo when their type is 2.
 */
package jd.video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.data.JDCallback;
import jd.video.property.GoodsInfo;
import jd.video.property.UserInfo;

public class VideoItem extends RelativeLayout {

    private TextView topTitle;
    private TextView goods0TitleText;
    private TextView goods0PriceText;
    private TextView goods1TitleText;
    private TextView goods1PriceText;
    private TextView goods2TitleText;
    private TextView goods2PriceText;
    private TvImageView backImage;
    private ImageView maskImage;
    private ImageView enterMiaoshaIcon;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final JDDisplayImageOptions options;
    private LinearLayout goodsInfoLayout;
    private final GoodsInfo mGoodInfo = new GoodsInfo();
    /**
     * Fills product rows. The price is blank for accounts where isJWAccout is true. Otherwise it
     * is "¥" plus the price, so 99.5 shows as "¥99.5", and a negative price shows the noprice
     * string.
     */
    private final JDCallback goodsPriceCallback = new JDCallback() {
        @Override
        public void resolvePrice(View tv, View buyCount ) {
            Double JDprice = mGoodInfo.getJDGoodPrice();
            if (UserInfo.getInstance().isJWAccout())
                ((TextView) tv).setText("");
            else {
                if (JDprice >= 0)
                    ((TextView) tv).setText("¥" + Double.toString(JDprice));
                else
                    ((TextView) tv).setText(mContext.getString(R.string.noprice));
            }
        }

        @Override
        public void resolveNameAndUrl(View tv, View url) {
            String mGoodsName = mGoodInfo.getGoodsName();
            ((TextView) tv).setText(mGoodsName);
        }
    };

    public VideoItem(Context context, JDDisplayImageOptions options, int size) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A size of 0 picks the big layout. Any other value picks the small one.
        if (size == 0)
            mInflater.inflate(R.layout.video_item_big, this);
        else
            mInflater.inflate(R.layout.video_item_small, this);
        this.options = options;

        // The check is always true in the constructor. It looks up the title and all three product
        // rows at once.
        if (topTitle == null) {
            topTitle = (TextView) this.findViewById(R.id.top_title);
            goods0TitleText = (TextView) this.findViewById(R.id.goods0_title);
            goods0PriceText = (TextView) this.findViewById(R.id.goods0_price);
            goods1TitleText = (TextView) this.findViewById(R.id.goods1_title);
            goods1PriceText = (TextView) this.findViewById(R.id.goods1_price);
            goods2TitleText = (TextView) this.findViewById(R.id.goods2_title);
            goods2PriceText = (TextView) this.findViewById(R.id.goods2_price);
        }
    }

    public void setBackImage(String uri, int type, int imageId) {
        if (backImage == null)
            backImage = (TvImageView) this.findViewById(R.id.videoImgBg);
        if (backImage != null) {
            // Type 0 loads the URI, type 1 uses a resource and type 2 treats the URI as a product
            // to look up. For type 2, mCallback then shows the product's image URL. Other types do
            // nothing.
            if (type == 0) {
                TvImageUtil.displayImage(uri, backImage, options);
            } else if (type == 1) {
                backImage.setImageResource(imageId);
            } else if(type == 2) {
                mGoodInfo.requestGoodsNameAndImage(uri, backImage, null, mCallback);
            }
        }
    }

    public void setImageSrc(int imageId) {
        if (maskImage == null)
            maskImage = (ImageView) this.findViewById(R.id.videoMask);
        if (maskImage != null) {
            // An imageId of 0 hides the mask. Any other id is shown.
            if (imageId == 0) {
                maskImage.setVisibility(INVISIBLE);
            } else {
                maskImage.setImageResource(imageId);
                maskImage.setVisibility(VISIBLE);
            }
        }
    }

    public void setGoodsInfoShow(boolean visibility) {
        if (goodsInfoLayout == null) {
            goodsInfoLayout = (LinearLayout) this.findViewById(R.id.top_layer);
        }
        if (visibility) {
            // INVISIBLE hides the product layer but keeps its space in the layout.
            goodsInfoLayout.setVisibility(VISIBLE);
        } else {
            goodsInfoLayout.setVisibility(INVISIBLE);
        }

    }

    /**
     * Requests name and price for the first goodsNum products, up to three, and then blanks the
     * rows that are not used. For example, goodsNum 1 fills row 0 and clears rows 1 and 2, while 3
     * or more clears nothing. urlAndName needs at least min(goodsNum, 3) entries.
     */
    public void setGoodsInfo(String topName, int goodsNum, String[] urlAndName) {
        if (topTitle != null) {
            topTitle.setText(topName);
            for (int i = 0; i < goodsNum; i++) {
                switch (i) {
                    case 0:
                        mGoodInfo.requestGoodsNameAndImage(urlAndName[0], goods0TitleText, null, goodsPriceCallback);
                        mGoodInfo.requestGoodsPrice(urlAndName[0], goods0PriceText, null, goodsPriceCallback);
                        break;
                    case 1:
                        mGoodInfo.requestGoodsNameAndImage(urlAndName[1], goods1TitleText, null, goodsPriceCallback);
                        mGoodInfo.requestGoodsPrice(urlAndName[1], goods1PriceText, null, goodsPriceCallback);
                        break;
                    case 2:
                        mGoodInfo.requestGoodsNameAndImage(urlAndName[2], goods2TitleText, null, goodsPriceCallback);
                        mGoodInfo.requestGoodsPrice(urlAndName[2], goods2PriceText, null, goodsPriceCallback);
                        break;
                }
            }
            // Clears rows without a product so old text does not stay after the tile is reused
            // with fewer items.
            switch (goodsNum) {
                case 0:
                    goods0TitleText.setText("");
                    goods0PriceText.setText("");
                    goods1TitleText.setText("");
                    goods1PriceText.setText("");
                    goods2TitleText.setText("");
                    goods2PriceText.setText("");
                    break;
                case 1:
                    goods1TitleText.setText("");
                    goods1PriceText.setText("");
                    goods2TitleText.setText("");
                    goods2PriceText.setText("");
                    break;
                case 2:
                    goods2TitleText.setText("");
                    goods2PriceText.setText("");
                    break;
            }
        }
    }

    /**
     * Used only for type-2 background images. It trims the product's image URL and loads it into
     * the image view when one is passed.
     */
    private final JDCallback mCallback = new JDCallback() {

        @Override
        public void resolveNameAndUrl(View imgView, View tv) {
            String imgUri = mGoodInfo.getGoodsUrl();
            if (imgView != null)
                TvImageUtil.displayImage(imgUri.trim(), (ImageView) imgView, options);
        }
    };
}
