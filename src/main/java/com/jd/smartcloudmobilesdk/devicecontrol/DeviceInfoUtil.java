/*
 * Caches the full device-info JSON as a text file in the app cache directory, named by the key,
 * and merges new stream snapshots into stream arrays by stream_id. The public replaceSnapshot
 * either merges into a caller's array or reads the cached document, merges into its "streams"
 * array, writes it back and returns the updated values. I/O errors are printed and swallowed, so
 * readers get null instead of an exception.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfoUtil {

    public static void saveAllDeviceInfo(String content, String key) {
        try {
            CommonUtil.saveStringToFile(content, new File(CommonUtil.getAppCacheDir(JDSmartSDK.getInstance().getContext()), key).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file cannot be read, which makes the JSONObject constructor in
     * replaceSnapshot throw.
     */
    public static String getAllDeviceInfo(String key) {
        String cache = null;
        try {
            cache = CommonUtil.loadStringFromFile(new File(CommonUtil.getAppCacheDir(JDSmartSDK.getInstance().getContext()), key).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cache;
    }

    public static JSONArray replaceSnapshot(JSONArray newSnapShot, JSONArray oldSnapShot, boolean updateAllDeviceInfo, String key) {
        if (updateAllDeviceInfo) {
            try {
                // A missing cache or missing "streams" array fails inside this try block, and the
                // method returns null.
                JSONObject jsonObject = new JSONObject(getAllDeviceInfo(key));
                JSONArray streams = jsonObject.optJSONArray("streams");
                JSONArray newSteams = replaceSnapshot(newSnapShot, streams);
                jsonObject.put("streams", newSteams);

                JSONArray array = new JSONArray();
                // Builds a reply holding only stream_id and current_value for each merged stream,
                // leaving other cached fields out.
                for (int i = 0; i < newSteams.length(); i++) {
                    JSONObject stream = newSteams.optJSONObject(i);
                    if (stream.opt("current_value") != null) {
                        JSONObject object1 = new JSONObject();
                        object1.put("stream_id", stream.optString("stream_id"));
                        object1.put("current_value", stream.opt("current_value"));
                        array.put(object1);
                    }
                }
                saveAllDeviceInfo(jsonObject.toString(), key);
                return array;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return replaceSnapshot(newSnapShot, oldSnapShot);
        }
    }

    /**
     * Mutates and returns oldSnapShot; new stream_ids absent from it are not added. Example: new
     * [{a:1}] and old [{a:0},{b:5}] give [{a:1},{b:5}].
     */
    private static JSONArray replaceSnapshot(JSONArray newSnapShot, JSONArray oldSnapShot) {
        for (int i = 0; i < newSnapShot.length(); i++) {
            JSONObject newObj = newSnapShot.optJSONObject(i);
            for (int j = 0; j < oldSnapShot.length(); j++) {
                JSONObject oldObj = oldSnapShot.optJSONObject(j);
                if (newObj.optString("stream_id").equals(oldObj.optString("stream_id"))) {
                    // A missing current_value leaves the old value in place; an explicit JSON null
                    // is still copied.
                    if (newObj.opt("current_value") != null) {
                        try {
                            oldObj.put("current_value", newObj.opt("current_value"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return oldSnapShot;
    }

}
