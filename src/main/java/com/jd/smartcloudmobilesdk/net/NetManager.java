/*
 * Static entry points for network calls that forward unchanged to the matching RequestClient
 * overloads. getStringEntity3 builds a request body in which the parameters are nested under a
 * "json" key.
 */
package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求api
 *
 */
public class NetManager {


    public static void get(String url, ResponseCallback responseCallback) {
        RequestClient.get(url, responseCallback);
    }

    public static void get(String url, Map<String, Object> bodyParams, ResponseCallback responseCallback) {
        RequestClient.get(url, bodyParams, responseCallback);
    }

    public static void post(String url, ResponseCallback responseCallback) {
        RequestClient.post(url, responseCallback);
    }

    public static void post(String url, String stringEntity, ResponseCallback responseCallback) {
        RequestClient.post(url, stringEntity, responseCallback);
    }

    public static void post(String url, Map<String, Object> bodyParams, ResponseCallback responseCallback){
        RequestClient.post(url, bodyParams, responseCallback);
    }

    public static void downLoad(String url, String fileName, String filePath, ResponseCallback responseCallback) {
        RequestClient.downLoad(url, fileName, filePath, responseCallback);
    }
    /**
     * 封装参数方式2-拼接json字符串
     */
    public static String getStringEntity3(Map<String, Object> bodyParams){
        String stringEntity = "";
        if (bodyParams != null){
            //拼接参数
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : bodyParams.entrySet()) {
                try {
                    // A value JSONObject rejects, such as a non-finite double, is printed and left
                    // out while the rest are kept. A null value leaves no mapping for its key.
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject mainJson = new JSONObject();
            try{
                mainJson.put("json",jsonObject);
            }catch (JSONException e){
                e.printStackTrace();
            }
            stringEntity = mainJson.toString();
            JLog.e("请求参数==",stringEntity);
        }
        return stringEntity;
    }

}
