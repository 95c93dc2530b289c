/*
 * Loads the card list for this device and signed-in user, and sends on/off commands for a tapped
 * card. Results reach an observing activity through LiveData. requestDeviceCardData posts the
 * device id, product uuid and user pin, then publishes a parsed DeviceCardBean or a status code.
 * requestDeviceControl reads the CardBean stored in the view's tag and picks one of two control
 * endpoints by its isWeiLian flag. Both methods cast the Context to BaseActivity and send through
 * its HttpUtil, so the caller must pass a BaseActivity. Every update uses postValue, so the
 * callbacks may run on any thread.
 */
package com.jd.smartservicetwo.devicecard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smart.commonlib.activity.BaseActivity;
import com.jd.smart.commonlib.net.ResponseCallback;
import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smart.commonlib.utils.GlobalToast;
import com.jd.smart.commonlib.utils.HttpUtil;
import com.jd.smart.commonlib.utils.PackageUtil;
import com.jd.smart.commonlib.utils.URLConstant;
import com.jd.smart.commonlib.utils.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

//卡片列表
public class DeviceCardViewModel extends ViewModel {
    private static final String TAG = "DeviceCardViewModel";
    /**
     * Receives a value only when the result parses into a DeviceCardBean. Every other outcome goes
     * to cardsDataStatus instead, so an observer must watch both.
     */
    private MutableLiveData<DeviceCardBean> cardsLiveData = new MutableLiveData<>();
    /**
     * 0 means the call returned but gave no usable cards: rejected by HttpUtil.isSuccess, an empty
     * or null result, or unparseable JSON. 1 means the request itself failed.
     */
    private MutableLiveData<Integer> cardsDataStatus = new MutableLiveData<>();

    public MutableLiveData<DeviceCardBean> getCardsLiveData() {
        return cardsLiveData;
    }

    /**
     * Carries the View passed to requestDeviceControl, not a power state, so an observer can tell
     * which card's command succeeded.
     */
    private MutableLiveData<View> powerLiveData = new MutableLiveData<>();

    public MutableLiveData<View> getPowerLiveData(){
        return  powerLiveData;
    }

    public MutableLiveData<Integer> getcardsDataStatus() {
        return cardsDataStatus;
    }

    public void requestDeviceCardData(Context context) {
        // Throws ClassCastException if the context is not a BaseActivity. The final copy is what
        // the anonymous callback uses.
        final BaseActivity mContext = (BaseActivity) context;
        JSONObject jsonObject = new JSONObject();
        // A failed put is only printed, and the request is still sent with whatever fields were
        // added.
        try {
            jsonObject.put("deviceId", PackageUtil.getDeviceUUID());
            jsonObject.put("uuId", BuildPropertiesUtil.getProductUUID());
            jsonObject.put("pin", UserUtil.getPin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity) context).getHttpUtil().post(URLConstant.URL_LIST_CARDS_AND_SHOPPING,
                jsonObject.toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (HttpUtil.isSuccess(mContext, response)) {
                            Log.e(TAG, response);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("result");
                                // optString gives an empty string for a missing key and the text
                                // "null" for a JSON null. Both mean no cards and report status 0.
                                if (TextUtils.isEmpty(result) || "null".equals(result)) {
                                    cardsDataStatus.postValue(0);
                                    return;
                                }
                                // result is the raw text of the result field, parsed a second time
                                // by Gson into the bean.
                                DeviceCardBean deviceCardBean = new Gson().fromJson(result, new TypeToken<DeviceCardBean>() {
                                }.getType());
                                cardsLiveData.postValue(deviceCardBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed response JSON is reported as status 0, the same as an
                                // empty list.
                                cardsDataStatus.postValue(0);
                            }
                        } else {
                            cardsDataStatus.postValue(0);
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        Log.e(TAG, response);
                        // A transport failure reports 1, which keeps it apart from the 0 used for
                        // empty or bad data.
                        cardsDataStatus.postValue(1);
                    }
                });
    }


    /**
     * 设备控制接口
     *
     * @param v       控件
     * @param context 上下文
     */
    public void requestDeviceControl(View v, Context context) {
        final BaseActivity mContext = (BaseActivity) context;
        // Precondition: whoever bound the view must have set a CardBean as its tag. The cast and
        // every field read below depend on it.
        CardBean cardBean = (CardBean) v.getTag();
        // The flag picks the request shape. The first branch nests its fields in a JSON string,
        // and the second sends skill, device and power as flat fields.
        if (cardBean.isWeiLian) {
            JSONObject json = new JSONObject();
            try {
                json.put("relativeId", cardBean.feed_id);
                json.put("version", cardBean.getVersion());
                json.put("card_id", cardBean.cid);
                // card_control is serialized with Gson and stored as a string value inside json,
                // not as a nested object.
                json.put("command", new Gson().toJson(cardBean.getCard_control()));
                json.put("feed_id", cardBean.feed_id);

                JSONObject jsonObject = new JSONObject();
                // The whole command object travels as one string under the key "json". For
                // example, json = {"card_id":"c1",...} is sent as
                // {"json":"{\"card_id\":\"c1\",...}"}.
                jsonObject.put("json", json.toString());
                ((BaseActivity) context).getHttpUtil().post(URLConstant.URL_LIST_WL_DEVICE_CONTROL, jsonObject.toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when status is missing. The catch below only prints
                            // it, so neither LiveData nor a toast reacts.
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                // A status of 0 publishes the tapped view itself to powerLiveData.
                                powerLiveData.postValue(v);
                            } else {
                                ///提示错误信息
                                final JSONObject error = jsonObject.getJSONObject("error");
                                // View.post queues the runnable when the view is not attached,
                                // so a late response does not throw here.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            GlobalToast.showToast(error.getString("errorInfo"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        v.requestFocus();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String response) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("skill_id", cardBean.skillId);
                jsonObject.put("device_id", cardBean.device_id);
                // power is sent exactly as the CardBean holds it; nothing here flips or checks the
                // value.
                jsonObject.put("power", cardBean.power);

                ((BaseActivity) context).getHttpUtil().post(URLConstant.URL_LIST_QL_DEVICE_CONTROL, jsonObject.toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                // This path treats a status of 0 the same way as the first branch:
                                // it hands the same view to powerLiveData.
                                powerLiveData.postValue(v);
                            } else {
                                ///提示错误信息
                                final JSONObject error = jsonObject.getJSONObject("error");
                                // The toast and refocus run through the view's message queue, so
                                // they happen on the UI thread even if this callback does not.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            GlobalToast.showToast(error.getString("errorInfo"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        v.requestFocus();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
