package jd.video.promotion.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a promotion zone for the promotion screen: its categories (from the appliance list
 * reply "data"[{salesTitle, salesImgurl, promotionItemSkuList[{skuid, skuName, skuImgurl}]}])
 * and the products of each category. Prices are looked up later by the screen.
 */
public class PromotionRepository {

    private final List<CategoryItem> categories = new ArrayList<>();
    private final List<List<ProductItem>> products = new ArrayList<>();

    /**
     * Replaces the content with the one in the reply; a reply without "data" leaves it empty.
     */
    public void parse(JSONObject response) {
        // Cleared first, so a reply without data, or a null reply, leaves nothing from an earlier
        // parse.
        categories.clear();
        products.clear();
        JSONArray data = response == null ? null : response.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject promotion = data.optJSONObject(i);
            // Entries that are not objects are skipped without taking an index: data [obj, null,
            // obj] gives categories 0 and 1.
            if (promotion == null) {
                continue;
            }
            CategoryItem category = new CategoryItem();
            // optString gives "" for a missing title or image, never null.
            category.name = promotion.optString("salesTitle");
            category.imageUrl = promotion.optString("salesImgurl");
            List<ProductItem> items = new ArrayList<>();
            JSONArray skus = promotion.optJSONArray("promotionItemSkuList");
            // A promotion without promotionItemSkuList still becomes a category, with an empty
            // product list.
            for (int j = 0; skus != null && j < skus.length(); j++) {
                JSONObject sku = skus.optJSONObject(j);
                if (sku == null) {
                    continue;
                }
                ProductItem product = new ProductItem();
                // optLong gives 0 when skuid is missing or is not a number.
                product.skuId = sku.optLong("skuid");
                product.name = sku.optString("skuName");
                product.imageUrl = sku.optString("skuImgurl");
                items.add(product);
            }
            // Added in pairs, so categories.get(i) and products.get(i) always describe the same
            // promotion. getProducts depends on this.
            categories.add(category);
            products.add(items);
        }
    }

    public List<CategoryItem> getCategories() {
        // This is the held list itself, so the next parse() empties and refills what the caller
        // holds.
        return categories;
    }

    /**
     * @return the products of category typeIndex, null when there is no such category
     */
    public List<ProductItem> getProducts(int typeIndex) {
        // Any index out of range, including a negative one, gives null instead of throwing.
        if (typeIndex < 0 || typeIndex >= products.size()) {
            return null;
        }
        return products.get(typeIndex);
    }

    public static class CategoryItem {
        public String name;
        public String imageUrl;
    }

    /**
     * One product; price and originalPrice stay 0 until looked up, -1 when there is none.
     */
    public static class ProductItem {
        public long skuId;
        public String name;
        public String imageUrl;
        public double price;
        public double originalPrice;
    }

    /**
     * One coupon of the zone ("activeId-ruleId" from the couponKey extra) with its detail and
     * take status; couponType stays -1 until the detail is loaded.
     */
    public static class CouponItem {
        public String activeId;
        public String ruleId;
        public String status = "";
        public int couponType = -1;
        public String typeLabel;
        public String discount;
        public String quotaNote;
        public String beginTime;
        public String endTime;
        public String venderName;
        public String limitInfo;
        public int platform;
        public String platformDetail;
    }
}
