/*
 * A plain holder that Gson fills by field name. It carries a product list whose entries hold an
 * id, texts, an image URL, prices and a price tag, all as strings, exposed through getters only.
 * Any field absent from the reply stays null.
 */
package jd.video.search.searchresult.model;

import java.util.List;

/**
 * Products found for a keyword (t/searchInfo, node "data"), filled by Gson.
 */
public class SearchProductListBean {
    /**
     * Null rather than empty when the reply has no product list, so callers must check before
     * iterating.
     */
    private List<ProductBean> productList;

    public List<ProductBean> getProductList() {
        return productList;
    }

    public static class ProductBean {
        private String skuId;
        private String productName;
        /** comment text shown under the name */
        private String goodsDetail;
        private String imageUrl;
        private String price;
        /**
         * Kept as text exactly as the reply sends it; nothing here parses or compares the prices.
         */
        private String marketPrice;
        /** tpp, bp, ms or "" */
        private String priceTag;

        public String getSkuId() {
            return skuId;
        }

        public String getProductName() {
            return productName;
        }

        public String getGoodsDetail() {
            return goodsDetail;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getPriceTag() {
            return priceTag;
        }
    }
}
