/*
 * Builds the request URLs and JSON bodies for a shopping-cart web service, one builder per cart
 * action, without sending anything itself. Each builder reads an endpoint from PropertiesUtil by
 * property name and derives a key with MD5.getMD5CryptStr from an action name plus a parameter
 * string, which is usually the raw login pin, sometimes followed by sku and count. It then
 * attaches the value from MD5.getTimeRamdom, the manufacturer name and, for most actions,
 * UserInfo's encoded pin and the login helper's A2. GET-style actions return one finished URL
 * string. POST-style actions either expose the URL and the body through separate methods, or
 * bundle both in a SparseArray with the URL at index 0 and the JSONObject at index 1.
 */
package jd.video.shoppingcart.http;

import android.os.Handler;
import android.util.SparseArray;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import jd.video.property.UserInfo;
import jd.video.shoppingcart.model.ShoppingCartBean;
import jd.video.union.UnionInfo;
import jd.video.util.BuildPropertiesUtil;
import jd.video.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every value is read afresh from the PropertiesUtil, UserUtil and
 * UserInfo singletons on each call, so a URL or body built before a login change still carries the
 * old pin and A2.
 */
public class ShoppingCartInterface {
    protected static final String TAG = ShoppingCartInterface.class.getSimpleName();
    public static String requestOrderList() {

        // No "?" or "&" is inserted before "pin=", so the configured property value must already
        // end with its own query separator. Only the appkey goes through StringUtils.urlEncode;
        // every other value is appended as it is.
        String url = PropertiesUtil.getInstance().getProperty("GET_SHOPPING_CART_URL");
        // The raw pin from the login helper feeds only the key. The URL's pin parameter comes from
        // UserInfo's encoded pin, so the key and the sent pin come from two different sources.
        String pin = UserUtil.getWJLoginHelper().getPin();

        String actionName = "getCarts";
        // For this action the key input is the pin alone, with no cart fields.
        String param = pin;
        // getManufacterName
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // get key
        String key = MD5.getMD5CryptStr(actionName, param);

        // Time ramdom
        String ram = MD5.getTimeRamdom();

        // traslate to url
        String sendUrl = url + "pin=" + UserInfo.getInstance().getEncodePin() + "&key=" + key + "&ram=" + ram
                + "&from=" + manufacturer + "&A2=" + UserUtil.getWJLoginHelper().getA2() + "&appkey=" + StringUtils.urlEncode(BuildPropertiesUtil.getAppKey());

        return sendUrl;

    }

    /**
     * Returns only the endpoint; the body for it comes from getAddGoodsIntoCartObject, and the
     * caller pairs the two.
     */
    public static String getAddGoodsIntoCartUrl() {

        String url = PropertiesUtil.getInstance().getProperty("ADD_GOODS_INTO_CART_URL");
        return url;

    }

    /**
     * The key input is pin, skuid and cnt concatenated as text with no separator: pin "abc", skuid
     * 100 and cnt 2 give "abc1002". Unlike the other body builders, any exception while filling
     * the object, including one thrown inside UnionInfo, makes this method return null, so callers
     * must check for null before posting.
     */
    public static JSONObject getAddGoodsIntoCartObject(long skuid, int cnt) {
        String actionName = "addItem";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String paramter = pin + skuid + cnt;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        // Time ramdom
        String ram = MD5.getTimeRamdom();
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("key", key);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("num", cnt);
            obj.put("skuid", skuid);
            obj.put("ram", ram);
            obj.put("from", manufacturer);
            // This is the only body that goes through injectInfoToJsonObject, which receives the
            // sku id as its decimal string. The other bodies call injectAppkey or no UnionInfo
            // method at all.
            UnionInfo.getInstance().injectInfoToJsonObject(obj, String.valueOf(skuid));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return obj;
    }

    /**
     * Produces the same key and body fields as getAddGoodsIntoCartObject, but with no UnionInfo
     * injection, and returns the body together with its URL. On JSONException the partly filled
     * object is still returned, not null.
     */
    public static SparseArray addGoodsIntoCart(long skuid, int cnt, Handler handler, final int what) {


        String url = PropertiesUtil.getInstance().getProperty("ADD_GOODS_INTO_CART_URL");
        String actionName = "addItem";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String paramter = pin + skuid + cnt;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        // Time ramdom
        String ram = MD5.getTimeRamdom();

        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("num", cnt);
            obj.put("skuid", skuid);
            obj.put("ram", ram);
            obj.put("from", manufacturer);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Index 0 holds the URL String and index 1 the JSONObject. The raw SparseArray return type
        // means callers must cast each slot themselves.
        SparseArray<Object> sparseArray = new SparseArray<Object>();
        sparseArray.put(0, url);
        sparseArray.put(1, obj);
        return sparseArray;
    }

    public static String delGoodsfromCarUrl() {
        String url = PropertiesUtil.getInstance().getProperty("DEL_GOODS_FROM_CART_URL");
        return url;

    }

    /**
     * Here skuid is a String, so it is concatenated verbatim into the key input: pin "abc", skuid
     * "100" and cnt 2 give "abc1002", the same input the add action builds for the same numbers.
     * The itemType and targetId fields are sent in the body but are not part of the key.
     */
    public static JSONObject delGoodsfromCart(String skuid, int cnt, int itemtype, String targetid) {

        String actionName = "removeItem";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String paramter = pin + skuid + cnt;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        // Time ramdom
        String ram = MD5.getTimeRamdom();

        // If a put throws JSONException, the object is returned holding only the fields written
        // before the failure.
        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("num", cnt);
            obj.put("skuid", skuid);
            obj.put("ram", ram);
            obj.put("itemType", itemtype);
            obj.put("targetId", targetid);
            obj.put("from", manufacturer);
            UnionInfo.getInstance().injectAppkey(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;

    }

    public static String delCheckedGoodsfromCartUrl() {

        String url = PropertiesUtil.getInstance().getProperty("DEL_CHECKED_GOODS_URL");
        return url;

    }

    /**
     * Its key input is the pin alone. That pin comes from UserUtil.getPin(), whereas the other
     * builders use UserUtil.getWJLoginHelper().getPin(). The body carries no item fields.
     */
    public static JSONObject delCheckedGoodsfromCart() {

        String actionName = "removeCheckedItem";
        String pin = UserUtil.getPin();
        String paramter = pin;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        // Time ramdom
        String ram = MD5.getTimeRamdom();

        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("ram", ram);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("from", manufacturer);
            UnionInfo.getInstance().injectAppkey(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;

    }

    public static String updateGoodsNumUrl() {
        String url = PropertiesUtil.getInstance().getProperty("CHANGE_GOODS_NUM_URL");
        return url;
    }

    /**
     * Uses the same key recipe and field set as delGoodsfromCart; only the action name fed into
     * the key differs.
     */
    public static JSONObject updateGoodsNum(String skuid, int cnt, int itemType, String targetId) {

        String actionName = "changeItemNum";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String paramter = pin + skuid + cnt;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        // Time ramdom
        String ram = MD5.getTimeRamdom();
        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("num", cnt);
            obj.put("skuid", skuid);
            obj.put("ram", ram);
            obj.put("itemType", itemType);
            obj.put("targetId", targetId);
            obj.put("from", manufacturer);
            UnionInfo.getInstance().injectAppkey(obj);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return obj;
    }

    public static String checkItemUrl() {
        String url = PropertiesUtil.getInstance().getProperty("CHECK_ITEM_URL");
        return url;
    }

    /**
     * Same body layout as delGoodsfromCart and updateGoodsNum; the key input is pin + skuid + cnt
     * under the action name "checkItem".
     */
    public static JSONObject checkItem(String skuid, int cnt, int itemType, String targetId) {
        String actionName = "checkItem";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String paramter = pin + skuid + cnt;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        // Time ramdom
        String ram = MD5.getTimeRamdom();
        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("num", cnt);
            obj.put("skuid", skuid);
            obj.put("ram", ram);
            obj.put("itemType", itemType);
            obj.put("targetId", targetId);
            obj.put("from", manufacturer);
            UnionInfo.getInstance().injectAppkey(obj);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return obj;
    }

    public static String checkAllItemsUrl() {
        String url = PropertiesUtil.getInstance().getProperty("CHECK_ALL_ITEMS_URL");
        return url;

    }

    /**
     * Its key comes from the pin alone, and the body has only the common fields plus the appkey
     * injected by UnionInfo.
     */
    public static JSONObject checkAllItems() {
        String actionName = "checkAllItems";
        String paramter = UserUtil.getWJLoginHelper().getPin();
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        // Time ramdom
        String ram = MD5.getTimeRamdom();
        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("ram", ram);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("from", manufacturer);
            UnionInfo.getInstance().injectAppkey(obj);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return obj;

    }

    public static String uncheckItemUrl() {
        String url = PropertiesUtil.getInstance().getProperty("UNCHECK_ITEM_URL");
        return url;
    }

    /**
     * Mirrors checkItem field for field; only the action name used for the key differs.
     */
    public static JSONObject uncheckItem(String skuid, int cnt, int itemType, String targetId) {
        String actionName = "uncheckItem";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String paramter = pin + skuid + cnt;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // Time ramdom
        String ram = MD5.getTimeRamdom();
        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("num", cnt);
            obj.put("skuid", skuid);
            obj.put("ram", ram);
            obj.put("itemType", itemType);
            obj.put("targetId", targetId);
            obj.put("from", manufacturer);
            UnionInfo.getInstance().injectAppkey(obj);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return obj;

    }

    public static String uncheckAllItemsUrl() {
        String url = PropertiesUtil.getInstance().getProperty("UNCHECK_ALL_ITEMS_URL");
        return url;
    }

    /**
     * Mirrors checkAllItems except for the action name, so the key is again derived from the pin
     * alone.
     */
    public static JSONObject uncheckAllItems() {
        String actionName = "uncheckAllItems";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String paramter = pin;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // Time ramdom
        String ram = MD5.getTimeRamdom();
        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("ram", ram);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("from", manufacturer);
            UnionInfo.getInstance().injectAppkey(obj);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return obj;
    }

    /**
     * Needs no login state: the key input is skuid as decimal text (12345 becomes "12345"), and
     * the URL carries no pin, A2 or appkey.
     */
    public static String getSkuType(long skuid, Handler handler, int what) {

        String url = PropertiesUtil.getInstance().getProperty("GET_SKU_TYPE_URL");
        String actionName = "getSkuType";
        String paramter = "" + skuid;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // Time ramdom
        String ram = MD5.getTimeRamdom();
        String sendUrl = url + "skuid=" + skuid + "&key=" + key + "&ram=" + ram + "&from=" + manufacturer;
        return sendUrl;
    }

    /**
     * The key comes from the pin alone, and the body holds only key, ram, pin, A2 and from. No
     * UnionInfo method is called on it.
     */
    public static SparseArray addGiftForMZ(final String promotionId, final String itemType, Handler handler, final int what) {

        String url = PropertiesUtil.getInstance().getProperty("ADD_GIFT_FOR_MZ_URL");
        String actionName = "addGiftsOfMZ";
        String paramter = UserUtil.getWJLoginHelper().getPin();
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        // Time ramdom
        String ram = MD5.getTimeRamdom();

        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("ram", ram);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("from", manufacturer);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        SparseArray<Object> sparseArray = new SparseArray<Object>();
        sparseArray.put(0, url);
        sparseArray.put(1, obj);
        return sparseArray;
    }

    /**
     * Uses the same action name "addVirtualPacks" as addVirtualPacks, but reads the property
     * ADD_VIRTUAL_PACK_URL, not ADD_VIRTUAL_PACKS_URL. Its body has no skulist.
     */
    public static SparseArray getVirtualPacks(Handler handler, final int what) {

        String url = PropertiesUtil.getInstance().getProperty("ADD_VIRTUAL_PACK_URL");
        String actionName = "addVirtualPacks";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String paramter = pin;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // Time ramdom
        String ram = MD5.getTimeRamdom();

        JSONObject obj = new JSONObject();

        try {
            obj.put("key", key);
            obj.put("ram", ram);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("from", manufacturer);

        } catch (JSONException e) {
            e.printStackTrace();

        }

        SparseArray<Object> sparseArray = new SparseArray<Object>();
        sparseArray.put(0, url);
        sparseArray.put(1, obj);
        return sparseArray;

    }

    /**
     * The key is derived from the whole verderList string. That same string is appended unencoded
     * as shopids, so it must already be in a form a query string accepts.
     */
    public static String getShoppingNameList(String verderList) {

        String url = PropertiesUtil.getInstance().getProperty("GET_SHOP_NAME_URL");
        String actionName = "getShopName";
        String paramter = verderList;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // MD5 RAM
        String ram = MD5.getTimeRamdom();
        String sendUrl = url + "shopids=" + verderList + "&key=" + key + "&ram=" + ram + "&from=" + manufacturer;
        return sendUrl;
    }

    /**
     * Only skuidnum goes into the key. The area value is sent in the URL but does not affect the
     * key.
     */
    public static String getStockStatus(String aera, String skuidnum) {

        String url = PropertiesUtil.getInstance().getProperty("GET_STOCK_STATUS_URL");
        String actionName = "getStockState";
        String paramter = skuidnum;
        String key = MD5.getMD5CryptStr(actionName, paramter);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        String ram = MD5.getTimeRamdom();
        String sendUrl = url + "skuNum=" + paramter + "&area=" + aera + "&key=" + key + "&ram=" + ram + "&from=" + manufacturer;
        return sendUrl;
    }

    /**
     * Builds exactly the URL that getShopCartGoodsNum builds. Unlike requestOrderList, it adds no
     * appkey parameter.
     */
    public static String getShopCartGoodsNumUrl() {

        String url = PropertiesUtil.getInstance().getProperty("GET_SHOPPING_CART_GOODS_NUM_URL");
        String pin = UserUtil.getWJLoginHelper().getPin();
        String actionName = "getCartsCount";
        String param = pin;
        // getManufacterName
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // get key
        String key = MD5.getMD5CryptStr(actionName, param);
        // Time ramdom
        String ram = MD5.getTimeRamdom();
        // traslate to url
        String sendUrl = url + "pin=" + UserInfo.getInstance().getEncodePin() + "&key=" + key + "&ram=" + ram + "&from=" + manufacturer + "&A2=" + UserUtil.getWJLoginHelper().getA2();
        return sendUrl;
    }


    /**
     * Produces the same string as getShopCartGoodsNumUrl from the same sources.
     */
    public static String getShopCartGoodsNum(Handler handler, int what) {

        String url = PropertiesUtil.getInstance().getProperty("GET_SHOPPING_CART_GOODS_NUM_URL");
        String pin = UserUtil.getWJLoginHelper().getPin();
        String actionName = "getCartsCount";
        String param = pin;
        // getManufacterName
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // get key
        String key = MD5.getMD5CryptStr(actionName, param);
        // Time ramdom
        String ram = MD5.getTimeRamdom();

        // traslate to url
        String sendUrl = url + "pin=" + UserInfo.getInstance().getEncodePin() + "&key=" + key + "&ram=" + ram + "&from=" + manufacturer + "&A2=" + UserUtil.getWJLoginHelper().getA2();
        return sendUrl;
    }

    public static String checkOneShopUrl() {
        String url = PropertiesUtil.getInstance().getProperty("CHECK_ONE_SHOP_URL");
        return url;
    }

    /**
     * The key comes from the pin alone, and the whole cart bean is flattened into a skulist by
     * mapDataIntoJson. A null bean, or one whose groupList is null, yields an empty JSONObject
     * rather than null.
     */
    public static JSONObject checkOneShop(ShoppingCartBean data) {
        String actionName = "checkItems";
        String key = MD5.getMD5CryptStr(actionName, UserUtil.getWJLoginHelper().getPin());
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        String ram = MD5.getTimeRamdom();
        return mapDataIntoJson(key, ram, manufacturer, data);
    }

    public static String uncheckOneShopUrl() {
        String url = PropertiesUtil.getInstance().getProperty("UNCHECK_ONE_SHOP_URL");
        return url;
    }

    /**
     * Same flattening as checkOneShop; only the action name fed into the key differs.
     */
    public static JSONObject uncheckOneShop(ShoppingCartBean data) {
        String actionName = "uncheckItems";
        String key = MD5.getMD5CryptStr(actionName, UserUtil.getWJLoginHelper().getPin());
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        String ram = MD5.getTimeRamdom();
        return mapDataIntoJson(key, ram, manufacturer, data);
    }

    /**
     * Each goods entry in the skulist gets the same count num. When data is null,
     * mapSuitDataIntoJson returns null, so index 1 of the returned array holds null.
     */
    public static SparseArray addVirtualPacks(Handler handler, int num, final int what,
                                              final ShoppingCartBean.GroupItem data) {
        String url = PropertiesUtil.getInstance().getProperty("ADD_VIRTUAL_PACKS_URL");
        String actionName = "addVirtualPacks";
        String key = MD5.getMD5CryptStr(actionName, UserUtil.getWJLoginHelper().getPin());
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        String ram = MD5.getTimeRamdom();
        JSONObject obj = mapSuitDataIntoJson(key, num, ram, manufacturer, data);
        SparseArray<Object> sparseArray = new SparseArray<Object>();
        sparseArray.put(0, url);
        sparseArray.put(1, obj);
        return sparseArray;
    }

    /**
     * Emits one skulist entry per goods item in every group. Each entry takes its itemType and
     * targetId from the group, not from the goods item. The common fields are written only when
     * data and its groupList are non-null; otherwise the result is an empty object with no key,
     * pin or A2.
     */
    private static JSONObject mapDataIntoJson(String key, String ram, String manufacturer,
                                              ShoppingCartBean data) {
        JSONObject obj = new JSONObject();
        if (data != null && data.groupList != null) {
            String targetId;
            JSONArray itemArray = new JSONArray();
            for (ShoppingCartBean.GroupItem groupitem : data.groupList) {
                int type = groupitem.itemType;
                targetId = groupitem.promoId;
                // goodsList is iterated without a null check, so every group in groupList must
                // carry a non-null goods list.
                for (ShoppingCartBean.GoodsItem item : groupitem.goodsList) {
                    JSONObject objItem = new JSONObject();
                    try {
                        // A group of type 5 is sent as a single item of type 4, whose skuId is the
                        // group's promoId and whose count is suitNum. One such entry is written
                        // per goods item, so a type-5 group with three goods, promoId "77" and
                        // suitNum 2 yields three identical entries {skuId "77", num 2, itemType 4,
                        // targetId "0"}.
                        if (type == 5) {
                            objItem.put("skuId", targetId);
                            objItem.put("num", groupitem.suitNum);
                            objItem.put("itemType", 4);
                            objItem.put("targetId", "0");
                        } else {
                            objItem.put("skuId", item.goodsSkuId);
                            objItem.put("num", item.goodsNum);
                            objItem.put("itemType", type);
                            objItem.put("targetId", targetId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The entry is appended even if a put failed, so the skulist may then contain
                    // a partial entry.
                    itemArray.put(objItem);
                }
            }
            try {
                obj.put("key", key);
                obj.put("ram", ram);
                obj.put("pin", UserInfo.getInstance().getEncodePin());
                obj.put("a2", UserUtil.getWJLoginHelper().getA2());
                obj.put("skulist", itemArray);
                obj.put("from", manufacturer);
                UnionInfo.getInstance().injectAppkey(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Unlike mapDataIntoJson, this takes one group, returns null when that group is null, and
     * reads itemType and promoId from each goods item. Every entry gets the shared num argument
     * instead of the item's own goodsNum, so num 3 over two goods gives two entries that both have
     * num 3.
     */
    private static JSONObject mapSuitDataIntoJson(String key, int num, String ram, String manufacturer,
                                                  ShoppingCartBean.GroupItem data) {
        JSONObject obj = null;
        if (data != null) {
            obj = new JSONObject();
            JSONArray itemArray = new JSONArray();
            // data.goodsList must be non-null, because it is iterated without a check.
            for (ShoppingCartBean.GoodsItem item : data.goodsList) {
                JSONObject objItem = new JSONObject();
                try {
                    objItem.put("skuId", item.goodsSkuId);
                    objItem.put("num", num);
                    objItem.put("itemType", item.itemType);
                    objItem.put("targetId", item.promoId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemArray.put(objItem);
            }
            // The common fields are written after the skulist is complete; if one of these puts
            // throws, the object returned holds only the fields written before it.
            try {
                obj.put("key", key);
                obj.put("ram", ram);
                obj.put("pin", UserInfo.getInstance().getEncodePin());
                obj.put("a2", UserUtil.getWJLoginHelper().getA2());
                obj.put("skulist", itemArray);
                obj.put("from", manufacturer);
                UnionInfo.getInstance().injectAppkey(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }


}
