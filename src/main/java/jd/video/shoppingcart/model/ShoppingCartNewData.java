/*
 * Turns a ShoppingCartNewBean into a flat, shared view of the cart: totals, a checked count, an
 * all-checked flag, and a list of Vendor objects each holding Goods. Parse first records the empty
 * flag and copies the cart-wide figures. It then calls parseVendor, which calls parseGoods for
 * each shop's rows. Existing Vendor and Goods objects are updated in place and lists are trimmed
 * to the new sizes. All state lives in one instance that callers reach through getInstance.
 */
package jd.video.shoppingcart.model;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartNewData {
    /**
     * These defaults hold until the first parse of a non-empty cart. Because mEmpty starts true,
     * an instance that has never been parsed reads as empty.
     */
    private boolean mEmpty = true;
    private boolean mAllChecked = false;
    private int mCheckedNum = 0;
    private float mTotalPrice = 0.0f;
    private float mDiscount = 0.0f;
    private String mShowPrice = "";

    private List<Vendor> mVendorList;

    /**
     * The JVM initializes this holder class once, on the first getInstance call. Every caller then
     * shares that one instance.
     */
    private static class Creator {
        private static final ShoppingCartNewData INSTANCE = new ShoppingCartNewData();
    }

    public static ShoppingCartNewData getInstance() {
        return Creator.INSTANCE;
    }

    public void setEmpty(boolean empty) {
        this.mEmpty = empty;
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    /**
     * Setters other than setEmpty are package-private, so only code in this package can change the
     * totals and lists.
     */
    void setAllChecked(boolean allChecked) {
        this.mAllChecked = allChecked;
    }

    public boolean isAllChecked() {
        return mAllChecked;
    }

    void setCheckedNum(int checkedNum) {
        this.mCheckedNum = checkedNum;
    }

    public int getCheckedNum() {
        return mCheckedNum;
    }

    void setTotalPrice(float totalPrice) {
        this.mTotalPrice = totalPrice;
    }

    public float getTotalPrice() {
        return mTotalPrice;
    }

    void setDiscount(float discount) {
        this.mDiscount = discount;
    }

    public float getDiscount() {
        return mDiscount;
    }

    void setShowPrice(String showPrice) {
        this.mShowPrice = showPrice;
    }

    public String getShowPrice() {
        return mShowPrice;
    }

    void setVendorList(List<Vendor> vendorList) {
        this.mVendorList = vendorList;
    }

    public List<Vendor> getVendorList() {
        return mVendorList;
    }

    /**
     * Overwrites the shared state. When isEmpty is true, only the flag changes, and the previous
     * totals and vendor list stay readable.
     */
    public static void parse(ShoppingCartNewBean data) {
        getInstance().setEmpty(data.isEmpty);
        if (!data.isEmpty) {
            ShoppingCartNewBean.CartInfoBean cartInfo = data.cartInfo;
            getInstance().setAllChecked(cartInfo.getCheckedWareNum() == cartInfo.getNum());
            getInstance().setCheckedNum(cartInfo.getCheckedWareNum());
            getInstance().setDiscount(cartInfo.getRePrice());
            getInstance().setShowPrice(cartInfo.getPriceShow());
            getInstance().setTotalPrice(cartInfo.getPrice());

            // The existing list is refilled rather than replaced. If the new response has fewer
            // vendors, the entries past its size are removed.
            List<Vendor> vendorList = getInstance().getVendorList();
            if (vendorList == null) {
                vendorList = new ArrayList<>();
            }
            List<ShoppingCartNewBean.CartInfoBean.VendorsBean> vendorsBeanList = cartInfo.getVendors();
            parseVendor(vendorsBeanList, vendorList);
            getInstance().setVendorList(vendorList);
        }
    }

    /**
     * Vendor objects at existing indexes are changed in place, so references taken earlier from
     * getVendorList see the new values.
     */
    private static void parseVendor(List<ShoppingCartNewBean.CartInfoBean.VendorsBean> vendorsBeanList, List<Vendor> vendorList) {
        for (int i = 0; i < vendorsBeanList.size(); i++) {
            // reuse the existing entry at this position if there is one
            Vendor vendor = i < vendorList.size() ? vendorList.get(i) : null;
            ShoppingCartNewBean.CartInfoBean.VendorsBean vendorsBean = vendorsBeanList.get(i);
            if (vendor == null) {
                vendor = new Vendor();
            }
            vendor.name = vendorsBean.getShopName();
            List<ShoppingCartNewBean.CartInfoBean.VendorsBean.SortedBean> goodsItemList = vendorsBean.getSorted();
            List<Goods> goodsList = vendor.goodsList;
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            }
            parseGoods(goodsItemList, goodsList);
            vendor.goodsList = goodsList;
            // A vendor counts as checked only when every Goods in it is checked. An empty goods
            // list therefore yields true.
            vendor.checked = isChecked(goodsList);

            if (i < vendorList.size()) {
                vendorList.set(i, vendor);
            } else {
                vendorList.add(vendor);
            }
        }
        // Removes Vendor entries past the new count. When the sizes already match, the range is
        // empty and nothing changes.
        vendorList.subList(vendorsBeanList.size(), vendorList.size()).clear();
    }

    private static boolean isChecked(List<Goods> goodsList) {
        for (Goods goods : goodsList) {
            if (!goods.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The slot index n counts SKUs across all SortedBean rows, so each SKU gets its own Goods.
     * Slots past the last SKU are removed.
     */
    private static void parseGoods(List<ShoppingCartNewBean.CartInfoBean.VendorsBean.SortedBean> goodsItemList, List<Goods> goodsList) {
        // The index n runs across all rows. For example, rows holding 2 and 1 SKUs fill slots 0, 1
        // and 2, and an old list of 5 is cut to 3.
        int n = 0;
        for (int i = 0; i < goodsItemList.size(); i++) {
            ShoppingCartNewBean.CartInfoBean.VendorsBean.SortedBean sortedBean = goodsItemList.get(i);
            ShoppingCartNewBean.CartInfoBean.VendorsBean.SortedBean.ItemBean itemBean = sortedBean.getItem();
            List<ShoppingCartNewBean.CartInfoBean.VendorsBean.SortedBean.ItemBean.SkusBean> skusBeanList = itemBean.getSkus();
            for (ShoppingCartNewBean.CartInfoBean.VendorsBean.SortedBean.ItemBean.SkusBean skusBean : skusBeanList) {
                Goods goods = n < goodsList.size() ? goodsList.get(n) : null;
                if (goods == null) {
                    goods = new Goods();
                }
                goods.name = skusBean.getName();
                goods.sku = skusBean.getId();
                goods.num = String.valueOf(skusBean.getNum());
                goods.checked = skusBean.getCheckType() == 1;
                goods.showPrice = skusBean.getPriceShow();
                goods.price = skusBean.getPrice();
                if (n < goodsList.size()) {
                    goodsList.set(n, goods);
                } else {
                    goodsList.add(goods);
                }
                n++;
            }
        }
        goodsList.subList(n, goodsList.size()).clear();
    }

    /**
     * Fields are package-private, so outside code can only read them through the getters.
     */
    public static class Vendor {
        boolean checked;
        String name;
        List<Goods> goodsList;

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public List<Goods> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * Only price and showPrice are public. The other fields are set by parseGoods and read through
     * getters.
     */
    public static class Goods {
        String sku;
        boolean checked;
        String name;
        String num;
        public double price;
        public String showPrice;

        public String getSku() {
            return sku;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
