/*
 * Discovers devices on the local network by building a JSON scan command (cmd 2, the product uuid
 * and an app_rand value), running it through JDSmartConfig.cmdExec and turning the JSON reply into
 * WiFiScanDevice objects. scanDevice does one synchronous pass, while startScan repeats the same
 * pass on a Timer thread every 3000 ms until stopScan and posts non-empty results to the main
 * thread. Each pass stamps every device with its raw JSON (psk blanked, devcategory 0), the
 * app_rand used and the isIotAlpha value. It then keeps only devices matching the product uuid, so
 * setIsIotAlpha must come before a scan for its value to appear.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JDWiFiScanner {

    private final String TAG = "JDWiFiScanner";
    private Handler mHandler;
    private Timer mTimer;
    /**
     * Set by stopScan and read on the Timer thread, so a run that starts after stopScan returns
     * without scanning.
     */
    private boolean mCancelled;
    private String mProductUuid;
    /**
     * The app_rand sent in the scan command and copied into each device's D_idt; reset by
     * setRandomNumber on every scan start.
     */
    private String mRandom;

    private String isIotAlpha;

    public JDWiFiScanner() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Null becomes empty, so the command carries an empty product uuid and scanFilter skips uuid
     * filtering instead of failing.
     */
    private void setProductUuid(String productUuid) {
        if (productUuid == null) {
            productUuid = "";
        }
        this.mProductUuid = productUuid;
    }

    /**
     * A null or empty challenge is replaced by a fresh 32-hex-character value from generateRandom;
     * otherwise the given challenge is used as the app_rand.
     */
    private void setRandomNumber(String challengeC2d) {
        if (TextUtils.isEmpty(challengeC2d)) {
            mRandom = generateRandom(32);
        } else {
            mRandom = challengeC2d;
        }
    }


    public void setIsIotAlpha(String isIotAlpha) {
        this.isIotAlpha = isIotAlpha;
    }

    /**
     * 启动定时扫描,每3s扫描一次
     * 首次执行前等待时间：0s
     * 发现一个或多个设备就回调
     */
    public void startScan(String productUuid, String challengeC2d, WiFiScanCallback callback) {
        setProductUuid(productUuid);
        setRandomNumber(challengeC2d);

        // A cancelled Timer cannot take new tasks, which is why stopScan nulls mTimer and a new
        // one is made here; calling startScan twice without stopScan adds a second task to the
        // same timer.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mCancelled = false;
        // The command string is built once and reused by every run of the task.
        final String exeStr = getScanExecuteCmd(mProductUuid, mRandom);

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mCancelled || mTimer == null) {
                    JLog.e(TAG, "startScan scan has cancelled!");
                    return;
                }

                List<WiFiScanDevice> deviceList = exeScanDevice(exeStr, mRandom);

                // Null or empty results are dropped inside callbackScanResult, so the callback
                // only fires when a run finds at least one device.
                callbackScanResult(deviceList, callback);
            }
        }, 0L, 3000L);
    }

    public void stopScan() {
        mCancelled = true;
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling the field makes the next startScan create a fresh Timer and makes a run that
            // checks afterwards see mTimer == null and stop.
            mTimer = null;
        }
    }

    /**
     * 扫描设备
     */
    public List<WiFiScanDevice> scanDevice(String productUuid, String challengeC2d) {
        setProductUuid(productUuid);
        setRandomNumber(challengeC2d);

        String exeStr = getScanExecuteCmd(mProductUuid, mRandom);

        return exeScanDevice(exeStr, mRandom);
    }


    /**
     * 执行扫描，解析数据
     *
     * @param exeStr 扫描命令
     */
    private List<WiFiScanDevice> exeScanDevice(String exeStr, String random) {

        List<WiFiScanDevice> deviceList = null;

        try {
            // The reply must be JSON with code "0" and a "device" array; any other code returns
            // null, and a missing "device" key or malformed JSON throws into the catch, which also
            // returns null.
            String result = JDSmartConfig.getInstance().cmdExec(exeStr);
            JLog.o("\nexec = " + exeStr + "\nresult = " + result);

            JSONObject jo = new JSONObject(result);

            String code = jo.optString("code");
            if (!"0".equals(code)) {
                //扫描错误
                return null;
            }

            String device = jo.getString("device");

            deviceList = new Gson().fromJson(device, new TypeToken<ArrayList<WiFiScanDevice>>() {
            }.getType());

            if (deviceList != null && deviceList.size() > 0) {
                // The same device string is parsed again as a raw JSONArray, so index i names the
                // same device in both lists and its raw JSON can be kept next to the Gson object.
                JSONArray original = new JSONArray(device);
                for (int i = 0; i < deviceList.size(); i++) {

                    JSONObject jsonObject = original.optJSONObject(i);//复制原始信息
                    //更改密码字段:psk
                    jsonObject.put("psk", "");
                    //新增配网类型字段:devcategory
                    jsonObject.put("devcategory", 0);
                    deviceList.get(i).setOriginal(jsonObject.toString());//保存原始信息（密码置空、新增配网类型）

                    DeviceIdt deviceIdt = deviceList.get(i).getD_idt();
                    if (deviceIdt != null) {
                        deviceIdt.setApp_rand(random);
                    }
                    //新增设备isIotAplha字段
                    deviceList.get(i).setIotAlpha(isIotAlpha);
                }

                // An empty device array skips this block and ends with null rather than an empty
                // list.
                return scanFilter(deviceList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 生成随机数：app_rand:
     * 若未指定随机数，使用SecureRandom生成16字节随机数，转为32位十六进制字符串
     */
    private String generateRandom(int length) {
        // Lengths above 32 are capped because 16 random bytes give only 32 hex characters; e.g.
        // length 32 returns the whole string and length 8 its first eight characters.
        if (length > 32) {
            length = 32;
        }

        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);

        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes as two hex digits, e.g. byte -1 gives "ff"
            // rather than a sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }

        return sb.toString().substring(0, length);

    }

    //获取扫描命令
    private String getScanExecuteCmd(String productUUID, String random) {

        JSONObject idt = new JSONObject();
        try {
            idt.put("app_rand", random);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Yields an object of the form {"cmd":2,"productuuid":uuid,"idt":{"app_rand":random}},
        // which exeScanDevice passes to cmdExec unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", 2);
        map.put("productuuid", productUUID);//指定扫描设备
        map.put("idt", idt);

        JSONObject object = new JSONObject(map);
        return object.toString();
    }

    /**
     * 扫描结果过滤
     * 只保留与产品uuid一致的设备，并去除重复设备
     */
    private List<WiFiScanDevice> scanFilter(List<WiFiScanDevice> deviceList) {

        // With no product uuid the list comes back as parsed, neither filtered nor freed of
        // duplicates.
        if (TextUtils.isEmpty(mProductUuid) || deviceList == null) {
            return deviceList;
        }

        List<WiFiScanDevice> list = new ArrayList<>();

        for (WiFiScanDevice device : deviceList) {
            if (!mProductUuid.equals(device.getProductuuid())) {

                continue;
            }
            //列表中是否已存在
            if (!list.contains(device)) {
                list.add(device);
            }
        }

        return list;
    }

    private void callbackScanResult(final List<WiFiScanDevice> list, final WiFiScanCallback callback) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Posting to the main-looper Handler moves the callback from the Timer thread to the UI
        // thread; the null check on callback runs there too.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onScanResult(list);
                }
            }
        });
    }

}
