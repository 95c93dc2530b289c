/*
 * Base for settlement request entities: it keeps the transfer JSON, the additional transfer JSON
 * and the business id, and builds the request body from them. getBody calls setupBody, which asks
 * the overridable getOrderStr for the OrderStr part and then adds each of the three values that is
 * not empty. The shown subclasses extend setupBody by calling super first and then adding their
 * own keys. The same body object is refilled and returned on every call.
 */
package jd.video.settlement.model.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import jd.video.log.VLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonEntity implements IBaseEntity {
    private static final String KEY_ADD_TRANSFER_JSON = "addTransferJson";
    private static final String KEY_BUSINESS_ID = "businessId";
    private static final String KEY_TRANSFER_JSON = "transferJson";

    private String transferJson;
    private String addTransferJson;
    private String businessId;
    private final JSONObject body = new JSONObject();

    protected final Gson gson = new Gson();

    public CommonEntity() {
        super();
    }

    /**
     * Copies the three shared values from an earlier entity so a follow-up request keeps them; a
     * null source leaves all three null.
     */
    protected CommonEntity(IBaseEntity baseEntity) {
        this();
        if (baseEntity != null) {
            transferJson = baseEntity.getTransferJson();
            addTransferJson = baseEntity.getAddTransferJson();
            setBusinessId(baseEntity.getBusinessId());
        }
    }

    /**
     * A null argument keeps the previous value; anything else is stored as its Gson JSON text, so
     * a String a becomes "a" with quotes.
     */
    public <T> void setTransferJson(T json) {
        if (json != null) {
            transferJson = gson.toJson(json);
        }
    }

    public <T> void setAddTransferJson(T json) {
        if (json != null) {
            addTransferJson = gson.toJson(json);
        }
    }

    @Override
    public JSONObject getOrderStr() throws JSONException {

        return null;
    }

    /**
     * A JSONException is only logged, and the body is returned with whatever keys were set before
     * the failure.
     */
    @Override
    public JSONObject getBody() {
        try {
            setupBody(body);
        } catch (JSONException e) {
            VLog.e("SettlementEntity", e.getMessage());
        }
        return body;
    }

    protected void setupBody(JSONObject body) throws JSONException {
        JSONObject orderStr = getOrderStr();
        if (orderStr != null) {
            body.put(KEY_ORDER_STR, orderStr);
        }

        if (!TextUtils.isEmpty(transferJson)) {
            body.put(KEY_TRANSFER_JSON, transferJson);
        }
        if (!TextUtils.isEmpty(addTransferJson)) {
            body.put(KEY_ADD_TRANSFER_JSON, addTransferJson);
        }
        if (!TextUtils.isEmpty(businessId)) {
            body.put(KEY_BUSINESS_ID, businessId);
        }

    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    @Override
    public String getTransferJson() {
        return transferJson;
    }

    @Override
    public String getAddTransferJson() {
        return addTransferJson;
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }
}
