/*
 * Holds the parsed category list in three nested levels. Each category has a title, image URL,
 * type string and a list of promotion groups, and each group has a list of SKU entries.
 */
package jd.video.category.data;

import java.util.ArrayList;

public class CategoryBean {
    public ArrayList<Data> data;
    public class Data {
        public String title;
        public String imgurl;
        public String customtype;
        public ArrayList<PromotionItemList> promotionItemList;
    }

    public class PromotionItemList {
        public String categoryId;
        public String salesTitle;
        public ArrayList<PromotionItemSkuList> promotionItemSkuList;
    }

    public class PromotionItemSkuList {
        public String skuid;
        public String skuName;
        public String skuImgurl;
    }
}
