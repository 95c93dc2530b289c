/*
 * Holds one product's SKU id, name, image and video URLs, prices and price tag, and fetches them
 * from HTTP services. The static helpers build GET URLs from configured base addresses plus
 * comma-joined SKU ids; the request methods record the SKU id, queue an asynchronous request and,
 * when it ends, parse the JSON into this object's fields before notifying a weakly held JDCallback
 * with the caller's views. The parse methods can also be called directly on a response obtained
 * elsewhere, and they fill the SKU id only when it has not been set.
 */
package jd.video.property;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jd.video.data.JDCallback;
import jd.video.log.VLog;
import jd.video.util.BuildPropertiesUtil;
import jd.video.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfo {

    private static final String TAG = GoodsInfo.class.getSimpleName();
    private static final String KEY_UP = "up";
    private final String KEY_VIDEO_PATH = "videoPath";

    /**
     * Per-SKU price record produced by the multi-SKU price parser; its fields are written only by
     * GoodsInfo, since they are private to this inner class.
     */
    public class ProductPrice{
        private String requestSkuId;
        private double JDgoodsPrice;
        private double MarketPrice;
        private String priceTag;
        public String getRequestSkuId() {
            return requestSkuId;
        }
        public double getJDgoodsPrice() {
            return JDgoodsPrice;
        }
        public double getMarketPrice() {
            return MarketPrice;
        }
        public String getPriceTag() {
            return priceTag;
        }
    }

    private String requestSkuId;
    private String GoodsUrl;
    private String GoodsName;
    private String mGoodsVideoUrl;
    private double JDgoodsPrice;
    private double MarketPrice;
    /**
     * Held weakly so that a pending request does not keep the callback owner alive; each request
     * method replaces it, so a request that finishes after a newer one was started notifies the
     * newer callback.
     */
    private WeakReference<JDCallback> callback;

    /**
     * Possible values of the price tag read from the "up" key.
     */
    public static final String TPP = "tpp";
    public static final String BP = "bp";
    public static final String MS = "ms";

    public double getJDGoodPrice() {
        return JDgoodsPrice;
    }
    public void setJDGoodPrice(double priceOfJD) {
        JDgoodsPrice = priceOfJD;
    }
    public double getMarketGoodPrice() {
        return MarketPrice;
    }
    public void setMarketGoodPrice(double priceOfMarket) {
        MarketPrice = priceOfMarket;
    }
    public String getGoodsName() {
        return GoodsName;
    }
    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }
    public String getGoodsUrl() {
        return GoodsUrl;
    }
    /**
     * Inserts a size prefix before the image folder, e.g. ".../jfs/t1/a.jpg" with 200 and 100
     * becomes ".../s200x100_jfs/t1/a.jpg". GoodsUrl must already be set by the setter or a name
     * and image parse, otherwise a NullPointerException is thrown.
     */
    public String getCustomGoodsUrl(int width, int height) {
        return GoodsUrl.replaceAll("/jfs/", "/s" + width + "x" + height +"_jfs/");
    }

    public void setGoodsUrl(String GoodsUrl) {
        this.GoodsUrl = GoodsUrl;
    }
    public String getRequestSkuId() {
        return requestSkuId;
    }
    public void setGoodsVideoUrl(String videoUrl) {
        mGoodsVideoUrl = videoUrl;
    }
    public String getGoodsVideoUrl() {
        return mGoodsVideoUrl;
    }

    public void setRequestSkuId(String requestSkuId) {
        this.requestSkuId = requestSkuId;
    }

    public String getGoodsPriceRequestUrl() {
        return GoodsInfo.getGoodsPriceRequestUrl(requestSkuId);
    }

    public String getGoodsNameAndImageRequestUrl() {
        return getGoodsNameAndImageRequestUrl(requestSkuId);
    }
    /**
     * The SKU ids are inserted without encoding, so a comma-separated list can be passed directly;
     * only the app key is URL-encoded.
     */
    public static String getGoodsPriceRequestUrl(String SkuIds) {
        return PropertiesUtil.getInstance().getProperty("GOODS_PRICE_URL") + "skuids=" + SkuIds +
                "&allprice=0&from=" + PropertiesUtil.getInstance().getManufacterName() + "&appkey=" + StringUtils.urlEncode(BuildPropertiesUtil.getAppKey());
    }

    /**
     * Joins at most the first 10 ids with commas and no trailing comma, e.g. ["1","2","3"] gives
     * "1,2,3"; an empty list yields an empty skuids parameter.
     */
    public static String getGoodsPriceRequestUrlWithRandomSkuIds(List<String> SkuIds) {
        String skuId = "";
        int size = SkuIds.size() <= 10? SkuIds.size():10;
        for (int i = 0; i < size; i++) {
            if (i == size - 1) { //在末尾时不添加‘，’
                skuId += SkuIds.get(i);
            } else {
                skuId += SkuIds.get(i) + ",";
            }
        }
        return getGoodsPriceRequestUrl(skuId);
    }

    public static String getGoodsNameAndImageRequestUrl(String SkuIds) {
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        String url = PropertiesUtil.getInstance().getProperty("GOODS_NAME_IMAGE_URL") +
                "ids=" + SkuIds + "&from=" + manufacturer;
        return url;
    }

    /**
     * 该接口的返回结果只取第一个
     * @param response
     */
    public void parseGoodsPriceResponse(JSONObject response) {
        try {
            if (response != null) {
                JSONObject priceObject = response.getJSONObject("price");
                // Only the first entry of priceJson is used, so with several SKUs in the response
                // the rest are ignored.
                JSONObject temp = (JSONObject) priceObject.getJSONArray("priceJson").get(0);
                // An id set by the caller takes precedence over the one returned by the server.
                if (TextUtils.isEmpty(requestSkuId)) {
                    requestSkuId = temp.getString("id");
                }
                // to double
                JDgoodsPrice = Double.parseDouble(temp.getString("p"));
                MarketPrice = Double.parseDouble(temp.getString("m"));
                // optString yields an empty string when "up" is absent, so the tag never becomes
                // null here.
                mPriceTag = temp.optString(KEY_UP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one ProductPrice per priceJson entry in response order; on a null response or any
     * malformed entry the exception is printed and the entries parsed so far are returned,
     * possibly an empty list.
     */
    public List<ProductPrice> parseGoodsPriceResponseWithRandomSkuIds(JSONObject response) {
        List<ProductPrice> productPricesWithRamdomSkuis = new ArrayList<ProductPrice>();
        try {
                JSONObject priceObject = response.getJSONObject("price");
                JSONArray res = priceObject.getJSONArray("priceJson");
                if (res != null && res.length() > 0) {
                    for (int i = 0; i < res.length(); i++) {
                        ProductPrice tempProductPrice = new ProductPrice();
                        JSONObject temp = (JSONObject) res.get(i);
                        tempProductPrice.requestSkuId = temp.getString("id");
                        tempProductPrice.JDgoodsPrice = Double.parseDouble(temp.getString("p"));
                        tempProductPrice.MarketPrice = Double.parseDouble(temp.getString("m"));
                        tempProductPrice.priceTag = temp.optString(KEY_UP);
                        productPricesWithRamdomSkuis.add(i, tempProductPrice);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productPricesWithRamdomSkuis;
    }


    public void parseGoodsNameAndImageResponse(JSONObject response) {
        parseGoodsNameAndImageResponse(false,0, 0, response);
    }
    /**
     * Reads only the first element of the data array; the image URL and name are replaced each
     * time, while the video URL is overwritten only when the key is present, so an earlier value
     * survives a response without it. Only JSONException is caught here.
     */
    public void parseGoodsNameAndImageResponse(boolean isCustom, int width, int height, JSONObject response) {
        try {
            JSONArray data_array =  response.getJSONArray("data");
            JSONObject data = data_array.getJSONObject(0);
            if (TextUtils.isEmpty(requestSkuId)) {
                requestSkuId = data.getString("skuId");
            }
            GoodsUrl = data.getString("imagePath");
            GoodsName = data.getString("name");
            if (data.has(KEY_VIDEO_PATH)) {
                mGoodsVideoUrl = data.getString(KEY_VIDEO_PATH);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the tag as empty so getPriceTag returns a non-null value before any price has been
     * parsed.
     */
    public GoodsInfo() {
        mPriceTag = "";
    }

    /**
     * 价格标签，取值见 TPP、BP、MS
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD})
    public @interface PriceTag{}
    private String mPriceTag;

    /**
     * The SKU id must be set before building the URL because getGoodsPriceRequestUrl reads it from
     * the field. The request is an asynchronous GET whose listener runs on the main thread, so the
     * callback can touch the views directly.
     */
    public void requestGoodsPrice(String SkuId, final View view1, final View view2, final JDCallback callback) {
        setRequestSkuId(SkuId);
        this.callback = new WeakReference<JDCallback>(callback);
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(getGoodsPriceRequestUrl());
        httpSetting.setPost(false);
        httpSetting.setCallBackOnMainThread(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                VLog.e(TAG, httpResponse.getString());
                // Fields are filled before the callback runs so resolvePrice can read the new
                // prices; the callback is skipped once its owner has been garbage-collected.
                parseGoodsPriceResponse(httpResponse.getJSONObject());
                JDCallback acallback = GoodsInfo.this.callback.get();
                if (acallback != null) {
                    acallback.resolvePrice(view1, view2);
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                // Failures are only logged and the callback is not notified.
                VLog.e(TAG, httpError.getMessage());
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });
         new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Same flow as the price request, but against the name and image endpoint; on completion the
     * views are resolved first and then the parsed video URL, which may still be null, is handed
     * to the callback.
     */
    public void requestGoodsNameAndImage(String SkuIds, final View view1, final View view2, final JDCallback callback) {
        setRequestSkuId(SkuIds);
        this.callback = new WeakReference<JDCallback>(callback);
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(getGoodsNameAndImageRequestUrl());
        httpSetting.setPost(false);
        httpSetting.setCallBackOnMainThread(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                VLog.e(TAG, httpResponse.getString());
                parseGoodsNameAndImageResponse(httpResponse.getJSONObject());
                JDCallback acallback = GoodsInfo.this.callback.get();
                if (acallback != null) {
                    callback.resolveNameAndUrl(view1, view2);
                    callback.resolveVideoUrl(mGoodsVideoUrl);
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                VLog.e(TAG, httpError.getMessage());
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });
        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);

    }

    /**
     * Issues the same name and image request; the width and height are captured for the parse
     * step, errors are ignored silently, and on success only resolveNameAndUrl is invoked.
     */
    public void requestCustomSizeGoodsImage(Context context,String SkuIds, final Integer mWidth, final Integer mHeight, final View view1, final View view2, final JDCallback callback) {

        setRequestSkuId(SkuIds);
        this.callback = new WeakReference<JDCallback>(callback);
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(getGoodsNameAndImageRequestUrl());
        httpSetting.setPost(false);
        httpSetting.setCallBackOnMainThread(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {

                parseGoodsNameAndImageResponse(false,mWidth, mHeight, httpResponse.getJSONObject());
                JDCallback acallback = GoodsInfo.this.callback.get();
                if (acallback != null) {
                    callback.resolveNameAndUrl(view1, view2);
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });
        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }

    //最多取前100个skuId拼接请求地址
    public static String getNameAndImgUrlWithRandomSkuIds(List<String> SkuIds) {
        String skuId = "";
        int size = SkuIds.size() < 100? SkuIds.size():100;
        for (int i = 0; i < size; i++) {
            if (i == size - 1) { //在末尾时不添加‘，’
                skuId += SkuIds.get(i);
            } else {
                skuId += SkuIds.get(i) + ",";
            }
        }

        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        String url = PropertiesUtil.getInstance().getProperty("GOODS_NAME_IMAGE_URL") +
                "ids=" + skuId + "&from=" + manufacturer;
        return url;
    }

    public String getPriceTag() {
        return mPriceTag;
    }
}
