package jd.video.shoppingcart.adapter;

import java.util.ArrayList;

/**
 * One shop of the cart list: the shop's products in cart order, with its name and check state.
 */
public class Vendor extends ArrayList<Vendor.Product> {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * One cart row of the shop; item type 5 is a suit (shown with the suit layout).
     */
    public static class Product {
        private int itemType;

        public int getItemType() {
            return itemType;
        }
    }
}
