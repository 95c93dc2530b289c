/*
 * Shared contract for settlement request entities: the three carried values, the OrderStr part and
 * the full request body.
 */
package jd.video.settlement.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

public interface IBaseEntity {
    String KEY_ORDER_STR = "OrderStr";

    String getTransferJson();

    String getAddTransferJson();

    String getBusinessId();
    JSONObject getOrderStr() throws JSONException;
    JSONObject getBody();
}
