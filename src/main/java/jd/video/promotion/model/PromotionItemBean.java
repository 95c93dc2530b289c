/*
 * Serializable data holder for one promoted product: its prices, tag, image, position and
 * identifiers. Most getters return fields as stored. The price tag and price getters turn a
 * missing value into an empty result, and the price getters return a styled SpannableString built
 * by StringUtils.getSizeString instead of the raw text.
 */
package jd.video.promotion.model;

import android.text.SpannableString;
import android.text.TextUtils;

import java.io.Serializable;

import jd.video.util.Constants;
import jd.video.util.StringUtils;

//促销商品的信息的数据模型

public class PromotionItemBean implements Serializable {

    private int id;

    //商品市场价
    private String marketPrice;

    //商品京东价
    private String price;

    //商品标签
    private String priceTag;

    private int salesItemid;

    //商品图片
    private String skuImgurl;

    private int skuIndex;

    //商品名称
    private String skuName;

    //商品ID
    private String skuid;

    /**
     * Null and "" both come back as "", so this getter never returns null.
     */
    public String getPriceTag() {
        if( TextUtils.isEmpty( priceTag ) ) {
            return "";
        }
        return priceTag;
    }

    public void setPriceTag( String priceTag ) {
        this.priceTag = priceTag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unlike the price, the market price is returned as raw text with no empty-value handling.
     */
    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * Uses Constants.COORDINATION_28 as the size; a null or empty price short-circuits to an empty
     * SpannableString, so getSizeString is never called with it.
     */
    public SpannableString getPrice() {

        if( TextUtils.isEmpty( this.price) ) {
            return SpannableString.valueOf( "" );
        }

        return StringUtils.getSizeString( this.price,
                Constants.COORDINATION_28, 0, 1 );

    }

    /**
     * Same as getPrice() but with a size chosen by the caller.
     */
    public SpannableString getPrice(int size) {

        if( TextUtils.isEmpty( this.price) ) {
            return SpannableString.valueOf( "" );
        }

        return StringUtils.getSizeString( this.price,
                size, 0, 1 );

    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSalesItemid() {
        return salesItemid;
    }

    public void setSalesItemid(int salesItemid) {
        this.salesItemid = salesItemid;
    }

    public String getSkuImgurl() {
        return skuImgurl;
    }

    public void setSkuImgurl(String skuImgurl) {
        this.skuImgurl = skuImgurl;
    }

    public int getSkuIndex() {
        return skuIndex;
    }

    public void setSkuIndex(int skuIndex) {
        this.skuIndex = skuIndex;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }
}
