/*
 * Maps each scene operation to one URLConstant endpoint and sends the given parameters as a POST
 * through NetManager, with the callback receiving the response. Every method funnels through the
 * private post helper, so a change there affects every scene request. Two methods shape the
 * parameters themselves: getSceneList creates its own map and createOrModifyScene stamps a version
 * into the caller's map.
 */
package com.jd.smartcloudmobilesdk.ifttt;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 智能场景相关请求
 */
class IFTTTRequest {

    static void executeScene(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_ACTIVE_SCENE, paramMap, requestCallback);
    }

    static void stopScene(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_CANCEL_SCENE, paramMap, requestCallback);
    }

    static void getSceneList(ResponseCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        // Fixed at 0 for every list request; callers cannot choose another script type through
        // this path.
        int script_type = 0;
        paramMap.put("script_type", script_type);
        post(URLConstant.URL_GET_SCENE_LIST_V2, paramMap, callback);
    }

    static void getAllIFTTTDevices(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_LIST_IFTTT_DEVICES, paramMap, requestCallback);
    }

    static void getIFTTTDevices(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_GET_IFTTT_DEVICE_LIST_V1, paramMap, requestCallback);
    }

    static void checkSceneNameExist(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_CHECK_SCENE_NAME, paramMap, requestCallback);
    }

    static void createOrModifyScene(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        // A null map is let through to the post without a version rather than failing here.
        if (paramMap != null) {
            // Written into the caller's own map, replacing any "version" it already held.
            paramMap.put("version", "3.0.0");
        }
        post(URLConstant.URL_ADD_SCENE_V1, paramMap, requestCallback);
    }

    static void deleteScene(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_DELETE_SCENE_NEW, paramMap, requestCallback);
    }

    static void getSceneExecuteRecords(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_LIST_SCENE_LOGS_V1, paramMap, requestCallback);
    }

    static void getSceneExecuteRecordDetails(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_GET_SCENE_LOG_DETAIL, paramMap, requestCallback);
    }

    static void getAllCityDistrictCodes(ResponseCallback requestCallback) {
        // Sends a null parameter map, unlike the other methods, which pass the caller's map
        // through.
        post(URLConstant.URL_GET_ALL_CITY_DISTRICT_CODES, null, requestCallback);
    }

    static void getDistrictCodeByLongitudeAndLatitude(Map<String, Object> paramsMap,
                                                      ResponseCallback requestCallback) {
        post(URLConstant.URL_GET_DISTRICT_CODE_BY_LONGITUDE_AND_LATITUDE, paramsMap, requestCallback);
    }

    static void getSceneExecutingStatus(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_GET_SCENE_EXECUTING_STATUS, paramMap, requestCallback);
    }

    static void enableLogicScene(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_ENABLE_LOGIC_SCENE, paramMap, requestCallback);
    }

    static void disableLogicScene(Map<String, Object> paramMap, ResponseCallback requestCallback) {
        post(URLConstant.URL_DISABLE_LOGIC_SCENE, paramMap, requestCallback);
    }

    /**
     * Every request in this class reaches the network layer here; nothing is added and the
     * callback is passed through.
     */
    private static void post(String pathUrl, Map<String, Object> paramsMap, ResponseCallback succCallback) {
        NetManager.post(pathUrl, paramsMap, succCallback);
    }
}
