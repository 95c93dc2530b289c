/*
 * Parses scanned QR text into a key/value map, and binds a sub-device to a gateway by running a
 * local scan command and activating the matching result. addSubDevice stores the bind callback
 * before starting the scan, so the callback is in place before any result or error arrives. The
 * scan command carries a fresh random value that is copied into each returned device's identity
 * block. A returned device whose feed id matches the gateway's becomes the gateway's scan device,
 * and activation runs with protocol 3 and the QR fields. If no scan device is set, error 201 is
 * posted to the callback.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.utils.Base64;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GatewayQRCodeConfig extends GatewayConfig {
    private GatewayBindCallback mBindCallback;

    /**
     * Two forms are recognised. One is text starting with "b=" that holds a token and a feed id
     * separated by "--". The other is a download link whose query begins with a one-letter key.
     * Anything else yields an empty map. Any exception is caught, and the map is returned holding
     * whatever was added before it: an "f=" payload too short for the token still yields
     * product_uuid.
     */
    public static Map<String, String> parseQRCode(String qrCode) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(qrCode))
            return map;
        try {
            if (qrCode.startsWith("b=")) {
                // Example: "b=abc--123" gives token abc and feed_id 123, and any further "--"
                // parts are ignored. "b=abc" gives an empty map.
                String[] array = qrCode.substring(2).split("--");
                if (array.length >= 2) {
                    map.put("token", array[0]);
                    map.put("feed_id", array[1]);
                }
            } else if (qrCode.contains("smart.jd.com/download?")) {
                // Only the text between the first '?' and any second '?' is read as the query.
                String[] array = qrCode.split("[?]");
                if (array.length < 2 || array[1] == null)
                    return map;
                if (array[1].startsWith("a=")) {
                    // The payload after the two-character key is URL-decoded, then Base64-decoded.
                    // Every branch except z= takes the first six characters as product_uuid, and a
                    // shorter payload throws, leaving the map empty.
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                    map.put("device_type", info.substring(6));
                } else if (array[1].startsWith("b=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                } else if (array[1].startsWith("c=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                    map.put("device_type", info.substring(6));
                } else if (array[1].startsWith("d=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                } else if (array[1].startsWith("f=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    // Everything from the first "$$$" on is dropped before slicing. Characters 6
                    // to 37 (32 characters) then become token, and the rest becomes device_id.
                    if (info.contains("$$$")) {
                        String[] infoArray = info.split("\\$\\$\\$");
                        info = infoArray[0];
                    }
                    map.put("product_uuid", info.substring(0, 6));
                    map.put("token", info.substring(6, 38));
                    map.put("device_id", info.substring(38));
                } else if (array[1].startsWith("g=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                    map.put("device_mac", info.substring(6));
                } else if (array[1].startsWith("t=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                } else if (array[1].startsWith("x=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                } else if (array[1].startsWith("y=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                    map.put("device_id", info.substring(6));
                } else if (array[1].startsWith("z=")) {
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    // Splits at the first comma into feed_id and url. With no comma, indexOf gives
                    // -1, substring throws, and the map stays empty.
                    int index = info.indexOf(",");
                    map.put("feed_id", info.substring(0, index));
                    map.put("url", info.substring(index + 1));
                } else {
                    // An unrecognised key is handled like the cases that extract only
                    // product_uuid.
                    String decode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String info = new String(Base64.decode(decode));
                    map.put("product_uuid", info.substring(0, 6));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    void addSubDevice(GatewayDevice gatewayDevice, Map<String, String> qrCodes,
                      GatewayBindCallback bindCallback) {
        this.mBindCallback = bindCallback;
        startScan(gatewayDevice, qrCodes);
    }

    /**
     * A null gateway or code map only logs, and no bind error is posted to the callback.
     */
    private void startScan(final GatewayDevice gatewayDevice, final Map<String, String> qrCodes) {
        if (gatewayDevice == null || qrCodes == null) {
            JLog.e(TAG, "startScan gatewayDevice or qrCodes is empty");
            return;
        }
        // 32 hex characters. The same value is sent in the command and later stored on each
        // result's d_idt.
        final String random = generateRandom(32);
        String executeString = getScanExecuteCmd(1, gatewayDevice.getProduct_uuid(), random);
        // cmdExec runs on a background thread. Anything it throws is logged and becomes a null
        // result, which onPostExecute then parses.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String result = null;
                try {
                    JLog.e(TAG, "startScan executeString = " + params[0]);
                    result = JDSmartConfig.getInstance().cmdExec(params[0]);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                JLog.e(TAG, "startScan result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // Only code "0" is read as a device list. Any other code falls through to the
                    // finally check and so reports error 201.
                    if ("0".equals(code)) {
                        String list = jsonObject.optString("device");
                        Gson gson = new Gson();
                        List<GatewayScanDevice> deviceList = gson.fromJson(list,
                                new TypeToken<ArrayList<GatewayScanDevice>>() {
                                }.getType());
                        if (deviceList != null && deviceList.size() > 0) {
                            // The list is parsed twice: Gson builds the objects, and JSONArray
                            // keeps each entry's raw text at the same index.
                            JSONArray jsonArray = new JSONArray(list);
                            for (int i = 0; i < deviceList.size(); i++) {
                                //保存设备的原始JSON数据
                                deviceList.get(i).setOriginal(jsonArray.optString(i));
                                GatewayDeviceIdt deviceIdt = deviceList.get(i).getD_idt();
                                if (deviceIdt != null)
                                    deviceIdt.setApp_rand(random);
                                // Activation runs for every entry carrying the gateway's feed id,
                                // so duplicate entries trigger it more than once.
                                if (gatewayDevice.getFeed_id().equals(deviceList.get(i).getFeedid())) {
                                    gatewayDevice.setScanDevice(deviceList.get(i));
                                    activeBindDevice(gatewayDevice, qrCodes);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This check runs after a JSONException too, so a parse failure also reports
                    // error 201.
                    if (gatewayDevice.getScanDevice() == null)
                        callbackBindError(null, new GatewayBindError("201", "未发现设备"));
                }
            }
        };
        // JSONObject.toString escapes '/' as "\/", and this regex turns those back into plain
        // slashes before the command runs.
        task.execute(executeString.replaceAll("\\\\/", "/"));
    }

    /**
     * Hex-encodes 16 random bytes into 32 characters and returns the first length of them. Lengths
     * above 32 are capped at 32, and 8 gives the first 8 characters.
     */
    private String generateRandom(int length) {
        if (length > 32)
            length = 32;
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.substring(0, length);
    }

    /**
     * Builds an object with cmd 2, the given status, productuuid and an idt object holding
     * app_rand. Key order follows the HashMap, not the order of the puts.
     */
    private String getScanExecuteCmd(int status, String productUUID, String appRand) {
        JSONObject idt = new JSONObject();
        try {
            idt.put("app_rand", appRand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", 2);
        map.put("status", status);
        map.put("productuuid", productUUID);
        map.put("idt", idt);
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    /**
     * Falls back to an empty device when nothing was scanned. A non-empty code map overwrites mac
     * and product uuid, writing null for a missing key; a "b=" code, for example, leaves mac null.
     */
    private void activeBindDevice(GatewayDevice gatewayDevice, Map<String, String> qrCodes) {
        GatewayScanDevice scanDevice = gatewayDevice.getScanDevice();
        if (scanDevice == null)
            scanDevice = new GatewayScanDevice();
        if (qrCodes != null && !qrCodes.isEmpty()) {
            scanDevice.setMac(qrCodes.get("device_mac"));
            scanDevice.setProductuuid(qrCodes.get("product_uuid"));
        }
        // The sub-device is set to protocol 3 before the stored callback and both devices go to
        // gatewayActivate.
        gatewayDevice.getSubDevice().setProtocol(3);
        gatewayActivate.setBindCallback(mBindCallback);
        gatewayActivate.activeBindDevice(gatewayDevice, scanDevice);
    }

    /**
     * The error is dropped when the inherited handler or the bind callback is null.
     */
    private void callbackBindError(final GatewayScanDevice device, final GatewayBindError error) {
        if (mHandler == null || mBindCallback == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBindCallback.onError(device, error);
            }
        });
    }
}
