/*
 * Parses the cart JSON response into one shared model: a list of per-vendor ShoppingCartBean
 * objects, a UserShoppingBean with formatted totals, and a side record of every parsed SKU with
 * its quantity. parseShoppingCartList drives the work, calling saveUserShopInfo for the totals,
 * then for each vendor and each sorted entry savePromoInfo to fill a group before saveOneMainSku,
 * directly or through saveProductSetInfo, adds goods to it. The list helpers getChildType,
 * getLastChild and isLastChild read that model by vendor and group index, and the view-holder
 * classes only hold row widgets. destroy drops the shared instance so the next getInstance builds
 * a fresh one.
 */
package jd.video.shoppingcart.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jd.video.log.VLog;
import jd.video.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartData {
    private static final String TAG = ShoppingCartData.class.getSimpleName();

    /**
     * Created lazily by getInstance and set back to null by destroy.
     */
    private static ShoppingCartData shopCarData = null;

    public static final int GOODS_TYPE_INVALID = 0;
    public static final int GOODS_TYPE_SINGLE = 1;
    public static final int GOODS_TYPE_SUIT = 2;
    public static final int GOODS_TYPE_MUTI_SINGLE = 3;

    public static ShoppingCartData getInstance() {
        if (shopCarData == null) {
            shopCarData = new ShoppingCartData();
        }

        return shopCarData;
    }

    private UserShoppingBean userShopData;  // 购物车总数据

    private ArrayList<ShoppingCartBean> shoppingCartList = new ArrayList<ShoppingCartBean>();
    private LastChildInfo mLastChildInfo = new LastChildInfo();
    private String mSkuidNumStr;
    private final ArrayList<Long> mSkuidList = new ArrayList<Long>();

    /**
     * Totals start as a new UserShoppingBean and the SKU/quantity string starts empty, so
     * getSkuNumList returns "" before any parse.
     */
    public ShoppingCartData() {
        userShopData = new UserShoppingBean();
        mSkuidNumStr ="";
    }

    /**
     * Holds the result of the most recent getLastChild call, which isLastChild compares against.
     */
    public class LastChildInfo {
        int type;// 0:无 1:商品 2:组合
        String IndetifyId; // 商品ID或组合ID
    }

    /**
     * Does nothing unless code_mess equals "success", so an error response leaves the earlier
     * parse's data in place.
     */
    public void parseShoppingCartList(JSONObject response) {
        if (!(response instanceof JSONObject)) {
            return;
        }
        if (!"success".equals(response.optString("code_mess"))) {
            VLog.e(TAG, "parseShoppingCartList get error response "
                    + response.toString());
            return;
        }
        // The SKU string and SKU list are rebuilt from scratch on every successful parse, while
        // shoppingCartList itself is not cleared here.
        mSkuidNumStr ="";
        mSkuidList.clear();

        JSONArray array = null;
        array = response.optJSONObject("data").optJSONObject("sortedCartVO")
                .optJSONArray("venderShopCartList");
        // Totals are read from the same sortedCartVO object before any vendor entries are parsed.
        saveUserShopInfo(response.optJSONObject("data").optJSONObject(
                "sortedCartVO"));
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject oneItem = array.optJSONObject(i);
                if (oneItem != null) {

                    // 添加商家节点
                    ShoppingCartBean shopitem = new ShoppingCartBean();
                    final ArrayList<ShoppingCartBean.GroupItem> productSets = new ArrayList<ShoppingCartBean.GroupItem>();
                    shopitem.groupList = productSets;
                    // 添加商家下面商品
                    JSONArray sortedarray = oneItem.optJSONArray("sortedList");

                    if (sortedarray != null) {
                        int sort_size = sortedarray.length();
                        for (int j = 0; j < sort_size; j++) {
                            final ArrayList<ShoppingCartBean.GoodsItem> goodsItemList = new ArrayList<ShoppingCartBean.GoodsItem>();
                            // Every sortedList entry becomes exactly one group, and the group is
                            // added even when the entry is not an object, leaving it with default
                            // fields and no goods.
                            ShoppingCartBean.GroupItem group = shopitem.new GroupItem();
                            group.goodsList = goodsItemList;
                            JSONObject sortItem = sortedarray.optJSONObject(j);
                            if (sortItem != null && sortItem instanceof JSONObject) {
                                // Must run before the goods are parsed, because saveOneMainSku
                                // reads the group's itemType to decide whether to add to
                                // suitPrice.
                                savePromoInfo(sortItem, group);

                                JSONArray productSetarray = sortItem
                                        .optJSONArray("productSets");
                                // An entry with a productSets array is a set whose members all go
                                // into this one group; otherwise the entry itself wraps a single
                                // mainSku.
                                if (productSetarray != null) {// productSetarray数据MainSkuVO组合商品
                                    saveProductSetInfo(productSetarray, shopitem,
                                            group);
                                } else {
                                    // skuInfoVO
                                    saveOneMainSku(sortItem, shopitem, group);
                                }
                            }
                            productSets.add(group);
                        }
                    }
                    // Each vendor is inserted at position i, so within one parse the list keeps
                    // the order of venderShopCartList ahead of any entries already present.
                    shoppingCartList.add(i, shopitem);
                    if (!shopitem.groupList.isEmpty()){
                      // The vendor's id comes from its first group, which saveOneMainSku set from
                      // popInfo or to "0"; a vendor with no groups keeps a null venderId.
                      shopitem.venderId=shopitem.groupList.get(0).venderId;
                    }
                }
            }
        }
    }

    /**
     * Joins the venderId of each parsed vendor with commas in list order, for example vendors "0"
     * and "1234" give "0,1234"; an empty list gives "".
     */
    public String getVenderList() {
                String verderlist="";
                final ArrayList<ShoppingCartBean> shoppingCartList = this.shoppingCartList;
                if (shoppingCartList!=null){
                  int size=shoppingCartList.size();
                  if (size>0){
                      for (int idx=0;idx<size;idx++){
                          if (idx==0){
                              verderlist=this.shoppingCartList.get(idx).venderId;
                          }else {
                              verderlist=verderlist+","+this.shoppingCartList.get(idx).venderId;
                          }
                      }
                  }
                }
        return verderlist;
    }

    /**
     * 保存组合商品信息
     */
    private void saveProductSetInfo(JSONArray product, ShoppingCartBean shopitem,
                                    ShoppingCartBean.GroupItem productSets) {
        if (product != null && product instanceof JSONArray) {
            int pro_size = product.length();
            for (int j = 0; j < pro_size; j++) {
                JSONObject oneItem = product.optJSONObject(j);
                saveOneMainSku(oneItem, shopitem, productSets);
            }
        }
    }

    /**
     * Returns true when the goods at index total_num in the given group has a gift list, which
     * saveOneMainSku sets only when the gifts array is non-empty; the index must be within
     * goodsList.
     */
    public boolean getItemType(ShoppingCartBean.GroupItem itemType, int total_num) {
        boolean result = false;
        if (itemType != null) {
            ShoppingCartBean.GoodsItem sortItem = itemType.goodsList.get(total_num);
            if (sortItem.giftList != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 保存促销信息-商品
     */
    private void saveOneMainSku(JSONObject sortItem, ShoppingCartBean shopitem,
                                ShoppingCartBean.GroupItem productSets) {
        if (sortItem != null && sortItem instanceof JSONObject) {
            // main sku goods
            JSONObject oneItem = sortItem.optJSONObject("mainSku");
            if (oneItem != null) {
                ShoppingCartBean.GoodsItem goodsItem = shopitem.new GoodsItem();

                // 购买数量
                goodsItem.goodsNum = sortItem.optInt("num");
                // 商品名称
                goodsItem.goodsName = oneItem.optString("name");
                // 商品ID
                goodsItem.goodsSkuId = oneItem.optLong("id");
                // 商品图片
                goodsItem.imageUrl = oneItem.optString("imgUrl");
                // 商品颜色
                goodsItem.color = oneItem.optString("color");
                // 商品大小
                goodsItem.size = oneItem.optString("size");
                // 商品是否被选中
                goodsItem.isChecked = sortItem.optInt("checkType");

                goodsItem.maxNum = oneItem.optInt("maxNum");

                goodsItem.itemType = sortItem.optInt("itemType");


                if (sortItem.optJSONObject("promotion") != null) {
                    String proID = sortItem.optJSONObject("promotion").optString("promoId");
                    goodsItem.promoId=proID;
                }

                // Builds "id,num" pairs joined by semicolons, so SKU 100001 with 2 pieces followed
                // by SKU 100002 with 1 gives "100001,2;100002,1". Every parsed goods is recorded,
                // checked or not.
                if (StringUtils.isNotBlank(mSkuidNumStr)) {
                    mSkuidNumStr += ";" + goodsItem.goodsSkuId + "," + goodsItem.goodsNum;
                } else {
                    mSkuidNumStr += goodsItem.goodsSkuId + "," + goodsItem.goodsNum;
                }
                mSkuidList.add(goodsItem.goodsSkuId);

                /** 获取单品促销价 **/
                /** 获取显示下单价 **/
                /** 获取显示返现价 **/
                JSONObject oneItemPromo = oneItem.optJSONObject("promo");
                boolean foundPromoPrice = false;
                if (oneItemPromo != null) {
                    JSONObject promPriceItem = oneItemPromo
                            .optJSONObject("promotionPrice");
                    if (promPriceItem != null) {
                        // 活动价
                        goodsItem.promotionPrice = promPriceItem.optString("amount");
                        foundPromoPrice = true;
                    }

                    JSONObject discountPriceItem = oneItemPromo
                            .optJSONObject("discountPrice");
                    if (discountPriceItem != null) {
                        // 下单价
                        goodsItem.discountPrice = discountPriceItem.optString("amount");
                    }

                    JSONObject rePriceItem = oneItemPromo.optJSONObject("rePrice");
                    if (rePriceItem != null) {
                        // 返现价
                        goodsItem.rePrice = rePriceItem.optString("amount");
                    }

                }
                // Falls back to price fields on mainSku itself when there is no promo object or
                // the promo object lacks promotionPrice; each fallback field is copied only if
                // present, so a discount or rebate price read from promo stays unless mainSku also
                // has one.
                if (oneItemPromo == null || !foundPromoPrice) {
                    final JSONObject promPriceItem = oneItem.optJSONObject("promotionPrice");
                    if (promPriceItem != null) {
                        // 活动价
                        goodsItem.promotionPrice = promPriceItem.optString("amount");
                    }

                    final JSONObject discountPriceItem = oneItem.optJSONObject("discountPrice");
                    if (discountPriceItem != null) {
                        // 下单价
                        goodsItem.discountPrice = discountPriceItem.optString("amount");
                    }

                    final JSONObject rePriceItem = oneItem.optJSONObject("rePrice");
                    if (rePriceItem != null) {
                        // 返现价
                        goodsItem.rePrice = rePriceItem.optString("amount");
                    }
                }

                // 商品品牌
                JSONObject brandItem = oneItem.optJSONObject("popInfo");
                if (brandItem != null) {
                    // Vendor fields are written onto the group, so in a set the last parsed goods
                    // decides the group's vendor; goods without popInfo mark the group with id
                    // "0".
                    productSets.venderId = brandItem.optString("venderId");
                    productSets.venderName = brandItem.optString("venderName");

                } else {
                    // 京东自营
                    productSets.venderId = "0";
                    productSets.venderName = "京东自营";

                }

                /** 保险信息 **/
                JSONArray insuranceArray = sortItem.optJSONArray("yanBaoSetVOs");
                if (insuranceArray != null) {
                    int insurance_size = insuranceArray.length();
                    // An empty yanBaoSetVOs array leaves ybList null and hasYanBaoInfo false; a
                    // non-empty one sets the flag even if every entry lacked mainYbSku and the
                    // list ends up empty.
                    if (insurance_size > 0) {
                        final ArrayList<ShoppingCartBean.YanBaoSetItem> yanBaoListInfo = new ArrayList<ShoppingCartBean.YanBaoSetItem>();
                        int i = 0;
                        for (i = 0; i < insurance_size; i++) {
                            JSONObject insuranceMainSku = insuranceArray
                                    .optJSONObject(i);
                            JSONObject mainYbSkuItem = insuranceMainSku
                                    .optJSONObject("mainYbSku");
                            if (mainYbSkuItem != null) {
                                ShoppingCartBean.YanBaoSetItem yanBaoItem = shopitem.new YanBaoSetItem();
                                yanBaoItem.yanBaoName = mainYbSkuItem.optString("name");
                                yanBaoItem.yanBaoNum = mainYbSkuItem.optString("num");
                                // getString throws when the price object has no amount; the
                                // exception is caught and yanBaoPrice stays null while the entry
                                // is still added.
                                try {
                                    yanBaoItem.yanBaoPrice = mainYbSkuItem
                                            .optJSONObject("price").getString("amount");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                yanBaoListInfo.add(yanBaoItem);
                            }
                        }

                        goodsItem.ybList = yanBaoListInfo;
                        goodsItem.hasYanBaoInfo = true;
                    }
                }

                /** 赠品信息 **/

                JSONObject giftItem = sortItem.optJSONObject("giftInfo");
                if (giftItem != null) {
                    JSONArray giftInfoArray = giftItem.optJSONArray("gifts");

                    // giftList and hasGiftInfo are set only when gifts has at least one element,
                    // which is what getItemType relies on.
                    if (giftInfoArray != null && giftInfoArray.length() > 0) {
                        int size = giftInfoArray.length();
                        final ArrayList<ShoppingCartBean.GiftItem> giftListInfo = new ArrayList<ShoppingCartBean.GiftItem>();
                        int k = 0;
                        for (k = 0; k < size; k++) {
                            ShoppingCartBean.GiftItem giftItemProduct = shopitem.new GiftItem();
                            giftItemProduct.giftName = giftInfoArray
                                    .optJSONObject(k).optString("name");
                            giftItemProduct.giftNum = giftInfoArray
                                    .optJSONObject(k).optString("num");
                            giftItemProduct.imgUrl = giftInfoArray
                                    .optJSONObject(k).optString("imgUrl");
                            giftListInfo.add(giftItemProduct);
                        }

                        goodsItem.hasGiftInfo = true;
                        goodsItem.giftList = giftListInfo;
                    }

                }

                productSets.goodsList.add(goodsItem);
                // itemType 5 为组合套装，累计组合价格
                if (productSets.itemType == 5 && StringUtils.isNotBlank(goodsItem.promotionPrice)) {
                    // Suit price accumulates promotion price times quantity per goods, e.g. 9.90
                    // x2 plus 5.00 x1 gives 24.80; goods without a promotionPrice add nothing.
                    productSets.suitPrice = productSets.suitPrice
                            + Float.parseFloat(goodsItem.promotionPrice) * goodsItem.goodsNum;
                }
            }
        }
    }

    /**
     * 保存促销信息-组合
     */
    private void savePromoInfo(JSONObject sortItem, ShoppingCartBean.GroupItem groupItem) {
        // Fills the group-level fields: name, quantity, check state and item type, plus promotion
        // id and note when a promotion object exists; item type 5 marks a suit elsewhere in this
        // class.
        if (sortItem != null && sortItem instanceof JSONObject) {

            // 组合名称
            groupItem.suitName = sortItem.optString("name");
            // 组合数量
            groupItem.suitNum = sortItem.optInt("num");
            groupItem.suitChecked = sortItem.optInt("checkType");
            groupItem.itemType = sortItem.optInt("itemType");
            JSONObject promoInfo = sortItem.optJSONObject("promotion");
            if (promoInfo != null) {
                String promoId = promoInfo.optString("promoId");
                groupItem.promoId=promoId;
                String promoNote = promoInfo.optString("promoNote");
                groupItem.promoNote=promoNote;
            }

        }
    }

    private void saveUserShopInfo(JSONObject array) {
        if (array instanceof JSONObject) {
            // All totals are reset to "0.00" first, so a missing totalRePrice or
            // totalPromotionPrice shows as zero rather than the previous parse's value.
            userShopData.promTotalPrice = "0.00";
            userShopData.reTotalPrice = "0.00";
            userShopData.totalPrice = "0.00";
            userShopData.isAllSelected = false;
            // Formats with exactly two decimals, so an amount of 99.5 becomes "99.50".
            DecimalFormat dfs = new DecimalFormat("0.00");
            // 总计返现
            JSONObject rePriceObj = array.optJSONObject("totalRePrice");
            if (rePriceObj != null) {
                String rePrice = dfs.format(rePriceObj.optDouble("amount"));
                userShopData.reTotalPrice = "" + rePrice;
            }
            // 总计活动价
            JSONObject totalPriceObj = array
                    .optJSONObject("totalPromotionPrice");
            if (totalPriceObj != null) {
                userShopData.totalPrice = dfs.format(totalPriceObj
                        .optDouble("amount"));
            }
            // 计算总下单价Sum
            userShopData.promTotalPrice = dfs.format(Float
                    .parseFloat(userShopData.totalPrice)
                    - Float.parseFloat(userShopData.reTotalPrice));

            // 是否全选
            userShopData.isAllSelected = array.optInt("checkIsAll") == 1;
        }
    }

    public ArrayList<ShoppingCartBean> getShoppingCartList() {
        return shoppingCartList;
    }

    public UserShoppingBean getUserShoppingData() {
        return userShopData;
    }

    /**
     * Records the last child shown under a vendor: if its last group is a suit (itemType 5) the id
     * is the group's promoId with type GOODS_TYPE_SUIT, otherwise the SKU of that group's last
     * goods with type GOODS_TYPE_SINGLE. Multi-single groups (11 or 13) are therefore reported as
     * single goods. An out-of-range index or an empty group sets type 0 and leaves the previous
     * IndetifyId.
     */
    public void getLastChild(int shop_idx) {
        if (shoppingCartList != null && shop_idx < shoppingCartList.size()) {
            int total_num = shoppingCartList.get(shop_idx).groupList.size();
            if (total_num > 0) {
                ShoppingCartBean.GroupItem groutItem = shoppingCartList.get(shop_idx).groupList
                        .get(total_num - 1);
                if(groutItem.itemType == 5){
                    mLastChildInfo.type = GOODS_TYPE_SUIT;//组合类型
                    mLastChildInfo.IndetifyId = groutItem.promoId;
                    return;
                }

                int item_num = groutItem.goodsList.size();
                if (item_num > 0) {
                    mLastChildInfo.IndetifyId = groutItem.goodsList.get(item_num - 1).goodsSkuId+"";
                    mLastChildInfo.type = GOODS_TYPE_SINGLE;//商品类型
                    return;
                }
            }
        }
        mLastChildInfo.type = 0;
    }

    /**
     * 判断是否最后一个子项目
     *
     * @param shop_idx 商家索引
     * @param identifyId 商品ID或组合ID
     * @param type 子项类型
     */
    public boolean isLastChild(int shop_idx, String identifyId, int type) {
        // Recomputes mLastChildInfo for this vendor on every call, so the answer always reflects
        // the current list.
        getLastChild(shop_idx);
        VLog.i(TAG, "isLastChild identifyId=" + identifyId + " type=" + type);
        VLog.i(TAG,"isLastChild mLastChildInfo identifyId=" + mLastChildInfo.IndetifyId + " type=" + type);
        if (mLastChildInfo == null) {
            return false;
        }
        // Both id and type must match, so a suit promoId that equals a SKU string still needs type
        // GOODS_TYPE_SUIT; identifyId must not be null.
        if (identifyId.equals(mLastChildInfo.IndetifyId)
                && mLastChildInfo.type == type) {
            return true;
        } else
            return false;
    }

    /**
     * 返回指定分组的子项类型
     */
    public int getChildType(int shopIdx, int gpIdx) {
        // Maps the group's itemType to a row type: 5 gives GOODS_TYPE_SUIT, 11 or 13 give
        // GOODS_TYPE_MUTI_SINGLE, anything else GOODS_TYPE_SINGLE. Both indexes must be within
        // range.
        int result = 0;
        if (shoppingCartList != null) {
            if (shoppingCartList.get(shopIdx).groupList.get(gpIdx).itemType == 5) {
                result = GOODS_TYPE_SUIT;
                return result;
            }else if (shoppingCartList.get(shopIdx).groupList.get(gpIdx).itemType == 11
                    || shoppingCartList.get(shopIdx).groupList.get(gpIdx).itemType == 13) {
                result = GOODS_TYPE_MUTI_SINGLE;
                return result;
            } else {
                result = GOODS_TYPE_SINGLE;
                return result;
            }
        }
        return result;
    }

    /**
     * 回收购物车数据
     */
    public void destroy() {
        // Clears this instance's state and the shared reference; getInstance afterwards creates a
        // new, empty ShoppingCartData rather than reusing this one.
        mLastChildInfo = null;

        userShopData = null;

        shopCarData = null;

        if (shoppingCartList != null) {
            shoppingCartList.clear();
            shoppingCartList = null;
        }
    }

    public class groupViewHolder {
        public RelativeLayout groupLayout;
    }

    public class shopViewHolder {
        public RelativeLayout relLayout;
        public Button shopCheckBtn;
        public TextView shopName;
        public ImageView shopTopImageView;
    }

    public class ChildViewHolder {
        public Button childAddBtn;
        public Button childChkBtn;
        public Button childDelBtn;
        public ImageView childImage;
        public ImageView childImageCover;
        public TextView childName;
        public TextView goodsPromPrice; // 促销价
        public ImageView childBelowImageView;
        public TextView goodsNum;
        public TextView goodsSpec;
        public TextView childStockStatus;

        public TextView childStockOver;
        public Button childReduceBtn;
        public RelativeLayout serviceRelativeLayout;
        public RelativeLayout childBackgroundRelativeLayout;
    }

    public class SuitViewHolder {
        public RelativeLayout rlAddLayout;
        public Button suitAddBtn;
        public Button suitDelBtn;
        public ImageView childImage;
        public TextView suitPromPrice;
        public ImageView suitBelowImageView;
        public TextView suitStockStatus;
        public ImageView suitIcon;
        public TextView suitNum;
        public TextView goodsSpec;
        public Button suitReduceBtn;
        public Button suitChkBtn;
        public RelativeLayout suitBackgroundRelativeLayout;
    }

    /**
     * Returns the field itself, built during the last successful parse.
     */
    public String getSkuNumList() {
        return mSkuidNumStr;
    }

    /**
     * Returns the internal list, which the next successful parse clears and refills in place.
     */
    public ArrayList<Long> getSkuidList() {
        return mSkuidList;
    }
}
