/*
 * Loads a device's example voice commands and publishes them as a List of VoiceTextBean.IntentBean
 * through voiceLiveData. One endpoint is chosen by isWeiLian. That path posts only the uuid and
 * maps the whole response into VoiceTextBean with Gson. The other path posts the device fields and
 * builds IntentBean items by hand from a JSON array. Both publish only when the response status is
 * 0. Otherwise nothing is posted, and an observer keeps showing its previous list. Results arrive
 * through postValue from the network callback, so the activity's observer renders them on the main
 * thread.
 */
package com.jd.smartservicetwo.devicedetail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.smart.commonlib.activity.BaseActivity;
import com.jd.smart.commonlib.net.ResponseCallback;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smart.commonlib.utils.URLConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailViewModel extends ViewModel {
    private static final String TAG = DeviceDetailViewModel.class.getSimpleName();
    /**
     * 语音话术列表数据
     */
    private MutableLiveData<List<VoiceTextBean.IntentBean>> voiceLiveData = new MutableLiveData<>();

    /**
     * Returned without a type argument, but every value posted is a
     * List<VoiceTextBean.IntentBean>, which is what the activity's observer casts to.
     */
    public MutableLiveData getVoiceLiveData() {
        return voiceLiveData;
    }

    /**
     * puid is used only on the first branch; skillId, deviceId and deviceName are used only on the
     * second. baseActivity supplies the HttpUtil for the request.
     */
    public void requestVoiceData(final BaseActivity baseActivity, String puid, boolean isWeiLian, String skillId, String deviceId, String deviceName) {
        if (isWeiLian) {
            //微联设备语音话术列表接口
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uuid", puid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            baseActivity.getHttpUtil().post(URLConstant.URL_VOICE_INTENT, jsonObject.toString(), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    JLog.e(TAG, "requestVoiceData=" + response);
                    // Gson throws JsonSyntaxException on malformed input and returns null for
                    // empty input; both are guarded here.
                    VoiceTextBean voiceTextBean;
                    try {
                        voiceTextBean = new Gson().fromJson(response, VoiceTextBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    // A null bean, or a status other than 0, posts nothing.
                    if (voiceTextBean != null && voiceTextBean.status == 0) {
                        voiceLiveData.postValue(voiceTextBean.result);
                    }
                }

                @Override
                public void onFailure(String response) {

                }
            });
        } else {
            //非微联设备语音话术列表接口
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("device_id", deviceId);
                jsonObject.put("device_name", deviceName);
                // Always false here, since this branch runs only when isWeiLian is false.
                jsonObject.put("is_weilian", isWeiLian);
                jsonObject.put("skill_id", skillId);
                jsonObject.put("json_data", "");
                baseActivity.getHttpUtil().post(URLConstant.URL_QL_DEVICE_DETAIL, jsonObject.toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JLog.e(TAG, "requestVoiceData=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                // getString returns text either for a nested object or for a
                                // string holding JSON, and both are parsed again here. The same
                                // holds for voice_command below.
                                JSONObject result = new JSONObject(jsonObject.getString("result"));
                                String voiceCommand = result.getString("voice_command");
                                JSONArray jsonArray = new JSONArray(voiceCommand);
                                List<VoiceTextBean.IntentBean> list = new ArrayList<>();
                                // Example: voice_command ["a","b"] yields two IntentBeans with
                                // intent "a" and "b", while streamId and streamName stay null.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    VoiceTextBean.IntentBean intentBean = new VoiceTextBean.IntentBean();
                                    intentBean.intent = jsonArray.get(i).toString();
                                    list.add(intentBean);
                                }
                                voiceLiveData.postValue(list);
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
