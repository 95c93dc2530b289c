/*
 * Gathers small helpers for cloud responses, cache files and the network state; each method stands
 * alone and keeps no state.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CommonUtil {

    /** A cloud response succeeded when its status is 0. */
    public static boolean isSuccess(String response) {
        try {
            // optString turns a numeric status into text, so {"status":0} and {"status":"0"} both
            // pass. Text that is not JSON, including null, gives false.
            return "0".equals(new JSONObject(response).optString("status"));
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // The external cache is null when shared storage is not available, so the internal cache
        // serves as the fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static void saveStringToFile(String content, String path) throws IOException {
        // Creates or overwrites the file as UTF-8; the stream closes even when writing fails, and
        // the IOException reaches the caller.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String loadStringFromFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            // Decoding only after the whole file is read keeps intact a multi-byte character that
            // is split across 4096-byte chunks.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static boolean isWifiConnected() {
        Context context = JDSmartSDK.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False with no SDK context, with no active network, or when the active network is not
        // WiFi, such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
