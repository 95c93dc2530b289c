/*
 * Builds the URLs and JSON request bodies for product detail, cart, favorite, freight and
 * favorite-list calls; nothing here sends a request. Base addresses come from PropertiesUtil
 * properties. Most requests carry a key from MD5.getMD5CryptStr over an action name and request
 * data, plus a ram value from MD5.getTimeRamdom. The login pin and a2 token come from the UserUtil
 * login helper, while the pin placed in bodies and URLs is the encoded one from UserInfo. Every
 * method is static and keeps no state.
 */
package jd.video.miaosha;

import android.os.Handler;
import android.util.SparseArray;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import jd.video.log.VLog;
import jd.video.property.UserInfo;
import jd.video.union.UnionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondKillInterface {
    public static final String TAG = SecondKillInterface.class.getSimpleName();

    /**
     * 获取商品详情数据的url
     */
    public static String getDescriptUrl(String wareId) {

        // The key is computed from wareId alone, and the same id is sent as skuid.
        String ikey = MD5.getMD5CryptStr("getPDetail", wareId);
        String ram = MD5.getTimeRamdom();
        String url = PropertiesUtil.getInstance().getProperty("MIAOSHA_GOODSDETAIL_URL");
        String urlFullPath = url + "?" + "key=" + ikey + "&ram=" + ram + "&" + "skuid=" + wareId;
        return urlFullPath;
    }

    /**
     * 加入购物车的请求参数
     */
    public static JSONObject getPutGoodsCardObject(String skuId, int goodsCount) {
        String key = null;
        String ram = "";
        // The raw login pin goes into the key source, while the body carries the encoded pin from
        // UserInfo.
        String pin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        int num = goodsCount;
        // Plain concatenation with no separator: skuId "123" and count 2 give the pin followed by
        // "1232".
        String source = pin + skuId + num;
        key = MD5.getMD5CryptStr("putCart", source);
        ram = MD5.getTimeRamdom();
        String from = null;
        from = PropertiesUtil.getInstance().getManufacterName();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("key", key);
            jsonParam.put("ram", ram);
            jsonParam.put("pin", UserInfo.getInstance().getEncodePin());
            jsonParam.put("a2", a2);
            jsonParam.put("num", num);
            jsonParam.put("skuid", skuId);
            jsonParam.put("from", from);
            jsonParam.put("f", "0");
            // UnionInfo receives the finished object and skuId so it can add its own fields before
            // the object is returned.
            UnionInfo.getInstance().injectInfoToJsonObject(jsonParam, skuId);
            return jsonParam;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加入购物车的url(索引0)和请求参数(索引1)
     */
    public static SparseArray putGoodsCar(String skuId, int goodsCount, Handler mHandler) {
        // Returns the URL at key 0 and the parameters at key 1 as plain Objects, so callers must
        // cast. Unlike getPutGoodsCardObject, no UnionInfo fields are added.
        String key = null;
        String ram = "";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        int num = goodsCount;
        String source = pin + skuId + num;
        key = MD5.getMD5CryptStr("putCart", source);
        ram = MD5.getTimeRamdom();
        String from = null;
        from = PropertiesUtil.getInstance().getManufacterName();
        String putCarUrl = PropertiesUtil.getInstance().getProperty("GOODS_PUTCAR_URL");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("key", key);
            jsonParam.put("ram", ram);
            jsonParam.put("pin", UserInfo.getInstance().getEncodePin());
            jsonParam.put("a2", a2);
            jsonParam.put("num", num);
            jsonParam.put("skuid", skuId);
            jsonParam.put("from", from);
            jsonParam.put("f", "0");
        } catch (JSONException e) {
            // A JSONException is only logged; the possibly partly filled object is still returned
            // at key 1, so that entry is never null.
            VLog.e(TAG, "putGoodsCar JSONException 请求参数出错:" + e.toString());
            e.printStackTrace();
        }
        SparseArray<Object> result = new SparseArray<>();
        result.put(0, putCarUrl);
        result.put(1, jsonParam);
        return result;
    }

    public static String getPutGoodsCarUrl() {
        return PropertiesUtil.getInstance().getProperty("GOODS_PUTCAR_URL");
    }

    /**
     * 添加收藏
     */
    public static String postAddFavorite() {
        return PropertiesUtil.getInstance().getProperty("ADD_FAVORITE_URL");
    }

    public static JSONObject getAddFavoriteObject(String skuId) {
        String key = null;
        String ram = "";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        String from = null;
        from = PropertiesUtil.getInstance().getManufacterName();
        // The key covers only the action name and pin, so skuid is not part of it;
        // getCancelFavoriteObject works the same way.
        key = MD5.getMD5CryptStr("addFavorite", pin);
        ram = MD5.getTimeRamdom();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("key", key);
            jsonParam.put("ram", ram);
            jsonParam.put("pin", UserInfo.getInstance().getEncodePin());
            jsonParam.put("a2", a2);
            jsonParam.put("skuid", skuId);
            jsonParam.put("from", from);
            return jsonParam;
        } catch (Exception e) {
            // Any failure yields null instead of an object.
            return null;
        }
    }

    /**
     * 取消收藏
     */
    public static String postCancelFavorite() {
        return PropertiesUtil.getInstance().getProperty("CANCEL_FAVORITE_URL");
    }

    public static JSONObject getCancelFavoriteObject(String skuId) {
        String key = null;
        String ram = "";
        String pin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        String from = null;
        from = PropertiesUtil.getInstance().getManufacterName();
        key = MD5.getMD5CryptStr("cancelFavorite", pin);
        ram = MD5.getTimeRamdom();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("key", key);
            jsonParam.put("ram", ram);
            jsonParam.put("pin", UserInfo.getInstance().getEncodePin());
            jsonParam.put("a2", a2);
            jsonParam.put("skuid", skuId);
            jsonParam.put("from", from);
            return jsonParam;
        } catch (Exception e) {
            return null;
        }
    }

    public static void getDataFreight(Handler mHandler, int msg, String venderId, String skuId, String provinceId, String cityId, int count, int time) {
        String freightUrl = PropertiesUtil.getInstance().getProperty("MIAOSHA_FREIGHT_URL");
        String getFreightUrl = freightUrl + "callback=" + "&venderId=" + venderId + "&skuId=" + skuId + "&provinceId=" + provinceId + "&cityId=" + cityId + "&buyNum=" + count + "&length=" + "1000" + "&width=" + "2000" + "&height=" + "3000" + "&weight=" + "3&templateId=" + "25476" + "&vType=" + time;
    }

    public static String getDataFreightUrl(String venderId, String skuId, String provinceId, String cityId, int num, int time) {
        String freightUrl_2 = PropertiesUtil.getInstance().getProperty("MIAOSHA_FREIGHT_URL_1");
        // The query starts with "callback=" appended directly to the base, so the configured URL
        // must end with its own separator. Size, weight and templateId are fixed literals, and
        // time is sent as vType.
        return freightUrl_2 + "callback=" + "&venderId=" + venderId + "&skuId=" + skuId + "&provinceId=" + provinceId + "&cityId=" + cityId + "&buyNum=" + num + "&length=" + "1000" + "&width=" + "2000" + "&height=" + "3000" + "&weight=" + "3&templateId=" + "25476" + "&vType=" + time;
    }



    /**
     * 获取收藏列表的URL
     */
    public static String getFavoriteListUrl() {
        String url = PropertiesUtil.getInstance().getProperty("FAVORITE_LIST_URL");
        String ikey = null;
        String ram;
        String key;
        String from = null;
        //商家英文名称
        from = PropertiesUtil.getInstance().getManufacterName();
        String pin, A2;
        pin = UserUtil.getWJLoginHelper().getPin();
        key = "favoriteList";
        // The key covers the action name and raw pin. The URL asks for page 1 with pageSize 10000
        // and passes the A2 token in the query.
        ikey = MD5.getMD5CryptStr(key, pin);
        ram = MD5.getTimeRamdom();
        A2 = UserUtil.getWJLoginHelper().getA2();


        // The base is joined directly to "pin=", so the configured URL must supply its own "?" or
        // "&".
        String urlFullPath = url + "pin=" + UserInfo.getInstance().getEncodePin() + "&ram=" + ram + "&key=" + ikey + "&from=" + from + "&indexPage=1&pageSize="
                + 10000 + "&A2=" + A2;

        return urlFullPath;
    }


}
