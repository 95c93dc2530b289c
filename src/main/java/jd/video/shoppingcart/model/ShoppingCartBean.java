/*
 * Models one vendor's cart as nested lists: the vendor holds groups, each group holds goods, and
 * goods carry extended-warranty and gift entries. Vendor, group and goods all implement
 * SkuIdHelper, so a vendor's getSkuId walks its groups, each group walks its goods, and only
 * checked goods give their SKU, producing one comma-joined string per level. The nested types are
 * inner classes, so they are created through an existing ShoppingCartBean instance.
 */
package jd.video.shoppingcart.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

import jd.video.util.SkuIdHelper;

/** 购物车全局总数据-单个商家 */
public class ShoppingCartBean implements SkuIdHelper{
    // 商家名称
    public String shopName;
    /**
     * Filled by the parser from the first group's venderId once all groups are built.
     */
    public String venderId;
    // 当前商家是否被全选状态
    public boolean shopSelected;
    // 该商家相关信息
    public ArrayList<GroupItem> groupList; // 分组列表

    @Override
    public String getSkuId() {
        return getAllSkuIdString(groupList);
    }

    /**
     * Joins every non-empty getSkuId result with commas and strips the trailing comma, so items
     * giving "101", "" and "202" yield "101,202"; a null or empty collection, or one where every
     * id is empty, yields "". getSkuId is called twice per element.
     */
    public static <T extends SkuIdHelper> String getAllSkuIdString(Collection<T> skuIdHelpers) {
        String skuString = "";
        if (skuIdHelpers != null && skuIdHelpers.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (T skuIdHelper : skuIdHelpers) {
                if (TextUtils.isEmpty(skuIdHelper.getSkuId())) {
                    continue;
                }
                builder.append(skuIdHelper.getSkuId());
                builder.append(",");
            }
            if (builder.length() >= 1) {
                skuString = builder.substring(0, builder.length() - 1);
            }
        }
        return skuString;
    }

    /** 单个商品信息 */
    public class GoodsItem implements SkuIdHelper{
        public String goodsName; // 名称
        public String color;        // 颜色
        public String size;
        public long goodsSkuId; // 对应skuId
        public String imageUrl;
        public int    goodsNum; // 购买数量
        public String promoId; //购物车商品促销ID
        public String promotionPrice;//显示促销价
        public String discountPrice;//显示下单价
        public String rePrice; //显示返现价
        public int isChecked;
        public int itemType;

        public boolean hasYanBaoInfo;
        public boolean hasGiftInfo;
        public String venderId;
        public String venderName;
        public ArrayList<YanBaoSetItem> ybList;
        public ArrayList<GiftItem> giftList;
        public int goodsFocused;
        public int maxNum;

        @Override
        public String getSkuId() {
            String skuId = "";
            // Only checked goods report a SKU; an unchecked item returns "" and is skipped by
            // getAllSkuIdString, so a group with nothing checked also drops out at vendor level.
            if (isChecked == 1) {
                skuId = String.valueOf(goodsSkuId);
            }
            return skuId;
        }


    }

    /** 单个赠品信息 */
    public class GiftItem {
        public String giftName;
        public String giftNum;
        public String imgUrl;
    }

    /** 单个组信息 */
    public class GroupItem implements SkuIdHelper{
        public String suitName; // 名称
        public double suitPrice;  // 组合价格
        public int suitNum; // 数量
        public String promoId; //购物车组合ID
        public String promoNote; //购物车组合促销活动信息
        public int suitChecked;
        public int itemType;
        public String venderId;
        public String venderName;
        public int groupFocused;
        public ArrayList<GoodsItem> goodsList; // 商品列表

        @Override
        public String getSkuId() {
            return ShoppingCartBean.getAllSkuIdString(goodsList);
        }

    }

    /** 单个延保信息 */
    public class YanBaoSetItem {
        public String yanBaoName;
        public String yanBaoNum;
        public String yanBaoPrice;
    }


}
