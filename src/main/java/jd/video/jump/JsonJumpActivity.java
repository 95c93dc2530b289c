/*
 * Reads a JSON string from the "data" intent extra and opens PromotionModel with the bgColor,
 * couponKey and activityId taken from it. The activity finishes itself on every path. A missing
 * intent, missing extras, empty data or a parse failure all end it without a jump, leaving only a
 * log line for parse failures.
 */
package jd.video.jump;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import jd.video.basecomponent.RootActivity;
import jd.video.log.VLog;
import jd.video.promotion.activity.PromotionModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 data 中的 json 并跳转到活动页面
 */
public class JsonJumpActivity extends RootActivity {

    private static final String KEY_COUPON_KEY = "couponKey";
    private static final String KEY_ACTIVITY_ID = "activityId";
    private static final String KEY_BG_COLOR = "bgColor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // The default "" makes an absent key behave like empty data. If reading throws, data stays
        // null and takes the same path; both end in finish() because TextUtils.isEmpty treats null
        // and "" alike.
        String data = null;
        try {
            data = bundle.getString("data", "");
        } catch (Exception e) {

        }
        jumpPromotion(data);
    }

    private void jumpPromotion(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when any key is absent, so all three keys are
                // required. For example, {"bgColor":"#fff","activityId":"12"} without couponKey is
                // logged and no page opens. org.json coerces numbers to strings here, so both
                // "activityId":12 and "activityId":"12" parse to 12.
                String bgColor = jsonObject.getString(KEY_BG_COLOR);
                String couponKey = jsonObject.getString(KEY_COUPON_KEY);
                // activityId must be a decimal string; a NumberFormatException is logged like a
                // JSON parse error.
                int activityId = Integer.parseInt(jsonObject.getString(KEY_ACTIVITY_ID));

                Bundle bundle = new Bundle();
                bundle.putString(KEY_BG_COLOR, bgColor);
                bundle.putString(KEY_COUPON_KEY, couponKey);
                bundle.putInt(KEY_ACTIVITY_ID, activityId);
                openActivity(PromotionModel.class, bundle);
            } catch (JSONException e) {
                VLog.i(getTag(), "Jump error, reason is " + e.getMessage());
            } catch (NumberFormatException e) {
                VLog.i(getTag(), "Jump error, reason is " + e.getMessage());
            } finally {
                // finally runs after openActivity returns, so this activity closes whether the
                // jump was started or an error was logged.
                finish();
            }
        } else {
            finish();
        }
    }


}
