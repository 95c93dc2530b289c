/*
 * Carries one coupon choice into a settlement request: callers fill the nested bean through
 * getOrderStrBean, and the inherited getBody turns it into the OrderStr object next to the copied
 * transfer and business fields.
 */
package jd.video.settlement.model.entity;

import jd.video.data.IBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券信息
 */
public class CashCouponsEntity extends CommonEntity {
    private final OrderStrBean orderStrBean = new OrderStrBean();

    public CashCouponsEntity(IBaseEntity baseEntity) {
        super(baseEntity);
    }

    public static class OrderStrBean implements IBean {
        private String Key;
        private boolean Selected;
        private String Id;


        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public boolean isSelected() {
            return Selected;
        }

        public void setSelected(boolean selected) {
            Selected = selected;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }
    }

    /**
     * Gson names keys after the fields, so Key "a" with Selected true gives
     * {"Key":"a","Selected":true}, and a null Id is left out.
     */
    @Override
    public JSONObject getOrderStr() throws JSONException {
        return new JSONObject(gson.toJson(orderStrBean, OrderStrBean.class));
    }

    public OrderStrBean getOrderStrBean() {
        return orderStrBean;
    }
}
