/*
 * A fixed-size grid cell for one flash-sale product. It inflates its layout into itself, then
 * setProductInfo fills the name, sold percentage, prices, a tag badge and a self-operated badge
 * from plain strings, and setProductImg shows the picture. The image URL comes from the static LRU
 * cache in MiaoShaBrandActivity when it is there; otherwise an asynchronous name-and-image request
 * fetches it and writes it back to that cache. A recycled cell can be rebound before a response
 * arrives, so the request remembers the wareId it started with and skips the display if the cell
 * has moved on. setProductInfo must run before setProductImg, because the request URL is built
 * from the wareId field that setProductInfo sets.
 */
package jd.video.miaosha.brand;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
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
import jd.video.miaosha.brand.miaoshabrand.MiaoShaBrandActivity;
import jd.video.property.GoodsInfo;
import jd.video.util.Constants;

public class MiaoShaItem extends RelativeLayout
{
    /**
     * Width the adapter passes to setProductImg, where it is used as both the requested image
     * width and height.
     */
    public static final int DEFAULT_IMG_WIDTH=Constants.COORDINATION_36;
    /**
     * Fixed cell size that onMeasure forces, taken from layout coordinate constants.
     */
    private static final int mWidth= Constants.COORDINATION_343;
    private static final int mHeight= Constants.COORDINATION_485;
    /**
     * Product id of the current binding; setProductInfo sets it, and requestImageUrl reads it to
     * build the URL and to detect stale responses.
     */
    private String wareId;
    private  GoodsInfo mGoodInfo=new GoodsInfo();
    private final JDDisplayImageOptions options;

    private final Context mContext;
    private TvImageView productImg;
    private TextView productName;
    private TextView soldRate;
    private TextView miaoshaPrice;
    private TextView jdPrice;
    private ImageView tagTextImg;
    private ImageView ziYingImg;
    private final LayoutInflater mInflater;

    /**
     * True once an image URL has been handed to the image loader; false again whenever the
     * placeholder is shown.
     */
    private boolean isImgLoaded;
    private boolean isPriceInfoLoaded;

    public boolean isPriceInfoLoaded()
    {
        return isPriceInfoLoaded;
    }

    public void setPriceInfoLoaded(boolean priceInfoLoaded)
    {
        isPriceInfoLoaded=priceInfoLoaded;
    }

    public boolean isImgLoaded()
    {
        return isImgLoaded;
    }

    public void setImgLoaded(boolean imgLoaded)
    {
        isImgLoaded=imgLoaded;
    }

    private final JDCallback mCallback=new JDCallback()
    {
        @Override
        public void resolveNameAndUrl(View headView, View footerView)
        {
            String imageUri=mGoodInfo.getGoodsUrl().trim();
            if (headView!=null)
            {
                TvImageUtil.displayImage(imageUri,productImg,options);
                isImgLoaded=true;
            }
        }
    };

    /**
     * Inflates the product layout into this view itself and makes the cell focusable for remote
     * navigation. It then looks up the child views and starts with the placeholder image and
     * isImgLoaded false.
     */
    public MiaoShaItem(Context context, JDDisplayImageOptions options)
    {
        super(context);
        mInflater=LayoutInflater.from(context);
        mInflater.inflate(R.layout.miaosha_brand_product,this);
        this.mContext=context;
        this.options=options;
        setFocusable(true);
        setBackgroundResource(R.drawable.pink_stoke_bg);

        if (productImg==null)
        {
            productImg=findViewById(R.id.product_img);
            productName=findViewById(R.id.product_name);
            soldRate=findViewById(R.id.sold_rate);
            miaoshaPrice=findViewById(R.id.miaosha_price);
            jdPrice=findViewById(R.id.jd_price);
            tagTextImg=findViewById(R.id.tagtext_img);
            ziYingImg=findViewById(R.id.ziying_img);
        }
        if (productImg!=null)
        {
            isImgLoaded=false;
            productImg.setImageResource(R.drawable.product_placehold_image);
        }
    }

    /**
     * Replaces the requested sizes with the fixed cell size but keeps the parent's modes, so every
     * cell measures the same whatever size the grid offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode=MeasureSpec.getMode(widthMeasureSpec);
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(mWidth, widthMode);
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(mHeight, heightMode);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * Blanks the old bitmap first so a recycled cell never shows the previous product while
     * loading. A cache hit displays at once; a miss, or a null cache after the activity is
     * destroyed, falls through to a network request.
     */
    public synchronized void setProductImg(String skuid,int img_width)
    {
        productImg.setImageBitmap(null);
        if (MiaoShaBrandActivity.imageUrlCache!=null
                &&MiaoShaBrandActivity.imageUrlCache.get(skuid)!=null)
        {
            String imgUri=MiaoShaBrandActivity.imageUrlCache.get(skuid);
            TvImageUtil.displayImage(imgUri,productImg,options);
        }
        else
        {
            requestImageUrl(skuid,img_width,img_width);
        }
    }

    /**
     * Queues a GET for the product name and image and returns immediately. The listener is
     * delivered on the main thread, so it may touch views. requestWareId snapshots the field at
     * call time for the stale check below.
     */
    public void requestImageUrl(final String skuid,final Integer mWidth, final Integer mHeight)
    {
        final GoodsInfo goodsInfo=new GoodsInfo();
        final String requestWareId=wareId;

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(GoodsInfo.getGoodsNameAndImageRequestUrl(wareId));
        httpSetting.setPost(false);
        httpSetting.setCallBackOnMainThread(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener()
                                {
                                    @Override
                                    public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse)
                                    {
                                        // Parses the response, sizing the image URL by the
                                        // requested width and height.
                                        goodsInfo.parseGoodsNameAndImageResponse(
                                                false, mWidth, mHeight,httpResponse.getJSONObject());

                                        String imgUri=goodsInfo.getGoodsUrl();
                                        // The URL is cached under skuid even when the cell has
                                        // since been rebound, so a later bind of that product hits
                                        // the cache.
                                        if (MiaoShaBrandActivity.imageUrlCache!=null)
                                        {
                                            MiaoShaBrandActivity.imageUrlCache.put(skuid,imgUri);
                                        }

                                        // Example: a request starts for ware A, then the cell is
                                        // recycled and setProductInfo sets ware B before the reply
                                        // arrives; the ids differ, so A's image is not drawn over
                                        // B.
                                        if (!TextUtils.equals(requestWareId,wareId))
                                        {
                                            return;
                                        }
                                        TvImageUtil.displayImage(imgUri,productImg,options);
                                        isImgLoaded=true;
                                    }

                                    // On failure nothing is cached and the cell keeps the blank
                                    // image that setProductImg set.
                                    @Override
                                    public void onError(HttpRequest httpRequest, HttpError httpError) {
                                    }

                                    @Override
                                    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
                                    }
                                }
        );

        HttpGroupUtil httpGroupUtil = new HttpGroupUtil();
        httpGroupUtil.getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Binds all text for one product and picks the badge drawables. wareId_ must parse as a long,
     * because Long.parseLong throws on null or non-numeric text. Each view is null-checked, so a
     * missing view is simply skipped.
     */
    public synchronized void setProductInfo(String productName_, String soldRate_, String miaoshaPrice_,
                                 String jdPrice_,String tagTextImg_, String wareId_)
    {
        wareId=wareId_;

        if (productName!=null)
        {
            productName.setText(productName_);
        }

        // Only the exact string "100" shows the sold-out text; any other value, such as "37",
        // becomes the purchased-percentage text "已购37%".
        if ("100".equals(soldRate_))
        {
            if (this.soldRate!=null)
            {
                this.soldRate.setText("抢光啦");
            }
        }
        else
        {
            if (this.soldRate!=null)
            {
                this.soldRate.setText("已购"+soldRate_+"%");
            }
        }

        if (miaoshaPrice!=null)
        {
            miaoshaPrice.setText(miaoshaPrice_);
        }

        if (jdPrice!=null)
        {
            // Leading spaces pad the list price, which is drawn struck through.
            jdPrice.setText("  "+jdPrice_);
            jdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Each known tag text selects its own badge; unknown text and a null tag both fall back to
        // tag_zhekou.
        if (tagTextImg!=null&&tagTextImg_!=null)
        {
            if ("超级秒杀".equals(tagTextImg_))
            {
                tagTextImg.setImageResource(R.drawable.tag_chaomiao);
            }
            else if ("爆品".equals(tagTextImg_)||"爆款".equals(tagTextImg_))
            {
                tagTextImg.setImageResource(R.drawable.tag_baopin);
            }
            else if ("包邮".equals(tagTextImg_))
            {
                tagTextImg.setImageResource(R.drawable.tag_baoyou);
            }
            else if ("必抢".equals(tagTextImg_))
            {
                tagTextImg.setImageResource(R.drawable.tag_biqiang);
            }
            else if ("秒杀".equals(tagTextImg_))
            {
                tagTextImg.setImageResource(R.drawable.tag_miaosha);
            }
            else if ("热卖".equals(tagTextImg_))
            {
                tagTextImg.setImageResource(R.drawable.tag_remai);
            }
            else if ("推荐".equals(tagTextImg_))
            {
                tagTextImg.setImageResource(R.drawable.tag_tuijian);
            }
            else if ("超值".equals(tagTextImg_))
            {
                tagTextImg.setImageResource(R.drawable.tag_chaozhi);
            }
            else
            {
                tagTextImg.setImageResource(R.drawable.tag_zhekou);
            }
        }
        else if (tagTextImg!=null)
        {
            tagTextImg.setImageResource(R.drawable.tag_zhekou);
        }

        // The data type is derived from the numeric product id; any type outside the listed set
        // gets the other badge.
        int dataType=ConvertDataTypeUtil.getDataTypeByProductId(Long.parseLong(wareId));
        // data types 10-14 get the self-operated badge
        if (dataType==10||dataType==11||dataType==12||dataType==13||dataType==14)
        {
            if (ziYingImg!=null)
            {
                ziYingImg.setImageResource(R.drawable.miaosha_ziying);
            }
        }
        else
        {
            if (ziYingImg!=null)
            {
                ziYingImg.setImageResource(R.drawable.miaosha_feiziying);
            }
        }
        // Marks the cell as bound even if some views were absent.
        isPriceInfoLoaded=true;
    }

    /**
     * Only the image goes back to the placeholder and isImgLoaded to false; the text and badges
     * keep their values.
     */
    public void clearProductInfo()
    {
        if (productImg!=null)
        {
            isImgLoaded=false;
            productImg.setImageResource(R.drawable.product_placehold_image);
        }
    }

    /**
     * Drops the product and both badge bitmaps, then inflates the empty layout as extra children
     * of this cell. Unlike productImg, the badge views are not null-checked, so the layout must
     * provide them.
     */
    public void clearProductImg()
    {
        if (productImg!=null&&productImg.getDrawable()!=null)
        {
            productImg.setImageBitmap(null);
        }

        ziYingImg.setImageBitmap(null);
        tagTextImg.setImageBitmap(null);

        mInflater.inflate(R.layout.nullview,this);
    }
}
