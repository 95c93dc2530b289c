/*
 * Serializable data holder for one promotion activity, carrying its id, image URL, index, title
 * and list of promoted products. PromotionModelViewModel receives a list of these from a request
 * and shows the product list of the selected entry.
 */
package jd.video.promotion.model;

import java.io.Serializable;
import java.util.List;

//促销活动的信息的数据模型

public class PromotionBean implements Serializable {

    private int id;

    private String salesImgurl;  //促销活动图片URL

    private int salesIndex;

    private String salesTitle;  //促销活动的标题

    /**
     * Returned as stored and may be null; the view model hands it directly to its product-list
     * LiveData.
     */
    private List<PromotionItemBean> promotionItemSkuList; //促销的商品列表

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSalesImgurl() {
        return salesImgurl;
    }

    public void setSalesImgurl(String salesImgurl) {
        this.salesImgurl = salesImgurl;
    }

    public int getSalesIndex() {
        return salesIndex;
    }

    public void setSalesIndex(int salesIndex) {
        this.salesIndex = salesIndex;
    }

    public String getSalesTitle() {
        return salesTitle;
    }

    public void setSalesTitle(String salesTitle) {
        this.salesTitle = salesTitle;
    }

    public List<PromotionItemBean> getPromotionItemSkuList() {
        return promotionItemSkuList;
    }

    public void setPromotionItemSkuList(List<PromotionItemBean> promotionItemSkuList) {
        this.promotionItemSkuList = promotionItemSkuList;
    }

}
