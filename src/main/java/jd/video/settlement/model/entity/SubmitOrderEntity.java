/*
 * Builds the order-submit request body. The constructor copies the shared values from an earlier
 * entity, sets the client IP, creates empty cart lists and fills the union data from build
 * properties; callers then fill the public beans and the union flag. getBody adds OrderStr, the
 * transfer and business fields, CartStr and, when union is true, the se and orderUnion parts.
 */
package jd.video.settlement.model.entity;

import android.text.TextUtils;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.NetworkUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

import jd.video.data.IBean;
import jd.video.util.BuildPropertiesUtil;
import jd.video.util.StatisticsReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderEntity extends CommonEntity {
    private static final String KEY_CART_STR = "CartStr";

    private static final String KEY_SE = "se";
    private static final String KEY_ORDER_UNION = "orderUnion";
    /**
     * Off by default, so se and orderUnion stay out of the body unless a caller sets it.
     */
    public boolean union = false;

    public final CartStrBean cartStr;
    public final OrderStrBean orderStr = new OrderStrBean();
    public final SE se;
    public final OrderUnion orderUnion;

    public SubmitOrderEntity(IBaseEntity baseEntity) {
        super(baseEntity);
        orderStr.ClientIP = NetworkUtil.getIPAddress(JDSmartSDK.getInstance().getContext());
        cartStr = new CartStrBean();
        cartStr.TheSkus = new ArrayList<>();
        cartStr.ThePacks = new CartStrBean.ThePacksBean();
        cartStr.ThePacks.TheSkus = new ArrayList<>();
        se = new SE();
        orderUnion = new OrderUnion();

        // A non-empty union id that is not a number makes parseInt throw and the constructor fail;
        // an empty one leaves union_id at 0.
        if (!TextUtils.isEmpty(BuildPropertiesUtil.getUnionId())) {
            orderUnion.union_id = Integer.parseInt(BuildPropertiesUtil.getUnionId());
        }
        orderUnion.channel_id = PropertiesUtil.sMarketChannel;
        orderUnion.uuid = StatisticsReportUtil.readDeviceUUID();
        orderUnion.appkey = BuildPropertiesUtil.getAppKey();
    }

    @Override
    public JSONObject getOrderStr() throws JSONException {
        return new JSONObject(gson.toJson(orderStr, OrderStrBean.class));
    }

    @Override
    protected void setupBody(JSONObject body) throws JSONException {
        super.setupBody(body);
        // Gson uses field names as keys, so one sku with num "2" and Id "9" gives
        // {"TheSkus":[{"num":"2","Id":"9"}],"ThePacks":{"TheSkus":[]}}; renaming a field changes
        // the request.
        JSONObject object = new JSONObject(gson.toJson(cartStr, CartStrBean.class));
        body.put(KEY_CART_STR, object);

        if (union) {
            // se goes in as a JSON text string, while orderUnion goes in as a nested object.
            body.put(KEY_SE, gson.toJson(se, SE.class));
            body.put(KEY_ORDER_UNION, new JSONObject(gson.toJson(orderUnion, OrderUnion.class)));
        }
    }

    /**
     * Field names double as request keys, so they keep their capitalised spelling.
     */
    public static class OrderStrBean implements IBean {
        public int IdArea;
        public int IdCity;
        public int IdProvince;
        public int IdTown;
        public String Mobile;
        public String Name;
        public String Where;
        public String securityPayPassword;
        public String ClientIP;
    }

    /**
     * The constructor creates both sku lists empty, so a cart with nothing added still serialises
     * as empty arrays.
     */
    public static class CartStrBean implements IBean {
        public static class ThePacksBean implements IBean {
            public List<TheSkusBean> TheSkus;

        }

        public static class TheSkusBean implements IBean {
            public String num;
            public String Id;
        }

        public List<TheSkusBean> TheSkus;
        public ThePacksBean ThePacks;
    }

    public static class SE implements IBean {
        private String mt_subsite;
        private String __jdv;
        private String unpl;
        private String __jda;

        public String getMt_subsite() {
            return mt_subsite;
        }

        public void setMt_subsite(String mt_subsite) {
            this.mt_subsite = mt_subsite;
        }

        public String get__jdv() {
            return __jdv;
        }

        public void set__jdv(String __jdv) {
            this.__jdv = __jdv;
        }

        public String getUnpl() {
            return unpl;
        }

        public void setUnpl(String unpl) {
            this.unpl = unpl;
        }

        public String get__jda() {
            return __jda;
        }

        public void set__jda(String __jda) {
            this.__jda = __jda;
        }
    }

    public static class OrderUnion implements IBean {
        public int union_id;
        public String channel_id;
        public String uuid;
        public String appkey;
    }
}
