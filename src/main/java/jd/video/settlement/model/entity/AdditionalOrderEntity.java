/*
 * Marks an order as an add-on order: its body carries the shared transfer and business fields, an
 * empty OrderStr object, the last-order flag and a fixed true for the AI-predict opt-out key.
 */
package jd.video.settlement.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追加订单
 */
public class AdditionalOrderEntity extends CommonEntity {
    private boolean lastOrder;
    public AdditionalOrderEntity() {
        super();
    }
    public AdditionalOrderEntity(IBaseEntity base) {
        super(base);
    }

    private static final String KEY_LAST_ORDER = "isLastOrder";
    private static final String KEY_NOT_SUPPORT_AI_PREDICT = "isNotSupportAiPredict";

    /**
     * Returns a fresh empty object, so the inherited body step writes OrderStr as {}.
     */
    @Override
    public JSONObject getOrderStr() {
        return new JSONObject();
    }

    /**
     * 设置是否是最后一单
     *
     * @param lastOrder true代表最后一单
     */
    public void setLastOrder(boolean lastOrder) {
        this.lastOrder = lastOrder;
    }

    @Override
    protected void setupBody(JSONObject jsonObject) throws JSONException {
        super.setupBody(jsonObject);
        jsonObject.put(KEY_LAST_ORDER, lastOrder);
        jsonObject.put(KEY_NOT_SUPPORT_AI_PREDICT, true);
    }
}
