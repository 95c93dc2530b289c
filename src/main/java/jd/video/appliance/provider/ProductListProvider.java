package jd.video.appliance.provider;

import jd.video.appliance.data.ApplianceData;

/**
 * The appliance goods (flash-sale type 2) as one list shared by the screens: filled from the
 * appliance list reply (ApplianceData.toPromotionTypes); getProduct(i) is the i-th product of that
 * flat list with its name, or null past its end.
 */
public class ProductListProvider extends ApplianceData {

    private static ProductListProvider instance;

    public static synchronized ProductListProvider getInstance() {
        if (instance == null) {
            instance = new ProductListProvider();
        }
        return instance;
    }

    public Product getProduct(int index) {
        // The index is into the flat list. Past its end this is null, and so is the result.
        PromotionProduct product = getPromotionProduct(index);
        // A new Product on each call, carrying only the sku name.
        return product == null ? null : new Product(product.skuName);
    }

    /** One appliance product. */
    public static class Product {
        public final String name;

        Product(String name) {
            this.name = name;
        }
    }
}
