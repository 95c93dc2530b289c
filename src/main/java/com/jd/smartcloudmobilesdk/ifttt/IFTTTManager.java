/*
 * Public static entry points for scene operations. Each method forwards its arguments unchanged to
 * the package-private IFTTTRequest method of the same name, which posts to one fixed endpoint and
 * reports through the given ResponseCallback. No state is kept here, so calls are independent and
 * may be made in any order.
 */
package com.jd.smartcloudmobilesdk.ifttt;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

public class IFTTTManager {

    public static void executeScene(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.executeScene(paramMap, requestCallback);
    }

    public static void stopScene(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.stopScene(paramMap, requestCallback);
    }

    /**
     * Takes no parameter map because the request layer builds its own, fixed to script_type 0.
     */
    public static void getSceneList(ResponseCallback requestCallback){
        IFTTTRequest.getSceneList(requestCallback);
    }

    public static void getAllIFTTTDevices(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.getAllIFTTTDevices(paramMap, requestCallback);
    }

    public static void getIFTTTDevices(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.getIFTTTDevices(paramMap, requestCallback);
    }

    public static void checkSceneNameExist(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.checkSceneNameExist(paramMap, requestCallback);
    }

    /**
     * The map passed in is modified: the request layer adds a "version" entry to it before
     * posting, so reusing the map afterwards carries that entry along.
     */
    public static void createOrModifyScene(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.createOrModifyScene(paramMap, requestCallback);
    }

    public static void deleteScene(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.deleteScene(paramMap, requestCallback);
    }

    public static void getSceneExecuteRecords(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.getSceneExecuteRecords(paramMap, requestCallback);
    }

    public static void getSceneExecuteRecordDetails(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.getSceneExecuteRecordDetails(paramMap, requestCallback);
    }

    /**
     * Like getSceneList, this sends no caller parameters; the request layer posts a null map.
     */
    public static void getAllCityDistrictCodes(ResponseCallback requestCallback){
        IFTTTRequest.getAllCityDistrictCodes(requestCallback);
    }

    public static void getDistrictCodeByLongitudeAndLatitude(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.getDistrictCodeByLongitudeAndLatitude(paramMap, requestCallback);
    }

    public static void getSceneExecutingStatus(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.getSceneExecutingStatus(paramMap, requestCallback);
    }

    /**
     * Enable and disable go to separate endpoints and differ only in the URL constant used.
     */
    public static void enableLogicScene(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.enableLogicScene(paramMap, requestCallback);
    }

    public static void disableLogicScene(Map<String, Object> paramMap, ResponseCallback requestCallback){
        IFTTTRequest.disableLogicScene(paramMap, requestCallback);
    }
}
