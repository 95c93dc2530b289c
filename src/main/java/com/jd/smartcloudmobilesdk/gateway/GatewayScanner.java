/*
 * Polls for nearby gateway devices every three seconds by sending a scan command through the
 * config singleton's cmdExec on a java.util.Timer thread. It parses each JSON reply into
 * GatewayScanDevice objects and hands non-empty lists to the callback on the main thread.
 * startScan builds the command once, with one random app_rand that is also copied into each
 * returned device identity. stopScan raises the cancel flag and disposes of the timer. The flag
 * and the timer field are shared between the caller's thread and the timer thread.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayScanner {
    private final String TAG = "GatewayScanner";

    private static final SecureRandom sSecureRandom = new SecureRandom();

    /**
     * Created lazily by startScan and set to null by stopScan, because a cancelled Timer rejects
     * new tasks; a later startScan therefore gets a fresh one.
     */
    private Timer mTimer;
    private boolean mCancelled;
    private int mStatus = 0;
    private String mProductUUID;
    /**
     * While false, scanFilter passes every device through regardless of productuuid.
     */
    private boolean mFiltered = false; // 过滤scanDevices中除了指定的productuuid，

    /**
     * Bound to the main looper so onScanResult runs on the UI thread, not the timer thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public GatewayScanner(String productuuid, int status) {
        this.mStatus = status;
        this.mProductUUID = productuuid != null ? productuuid : "";
    }

    public GatewayScanner(String productuuid) {
        this(productuuid, 0);
    }

    public void startScan(final GatewayScanCallback callback) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Cleared here so a stopped scanner can be restarted; calling startScan again without
        // stopScan adds a second repeating task to the same timer.
        mCancelled = false;
        // Generated once per startScan, so every poll of this scan sends the same app_rand.
        final String randomStr = generateRandom(32);
        final String executeString = getScanExecuteCmd(mStatus, mProductUUID, randomStr);
        // Delay 0 and period 3 * 1000 ms: the first poll runs at once, then each later one three
        // seconds after the previous run began.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    JLog.e(TAG, "startScan executeString = " + executeString);
                    String result = JDSmartConfig.getInstance().cmdExec(executeString);
                    // A stop that lands while cmdExec is in flight still drops that reply, because
                    // the check comes after the call returns.
                    if (mCancelled || mTimer == null) {
                        JLog.e(TAG, "startScan scan has cancelled!");
                        return;
                    }
                    JLog.e(TAG, "startScan result = " + result);

                    JSONObject resultObj = new JSONObject(result);
                    String code = resultObj.optString("code");
                    // Any code other than "0", including a missing one, ends this poll silently.
                    if (!"0".equals(code)) {
                        return;
                    }
                    String devices = resultObj.getString("device");
                    List<GatewayScanDevice> scanDevices = new Gson().fromJson(devices,new TypeToken<ArrayList<GatewayScanDevice>>(){}.getType());
                    if (scanDevices == null || scanDevices.size() <= 0) {
                        return;
                    }
                    // Parsed again as a raw array so element i's own JSON text becomes device i's
                    // original, which relies on Gson keeping array order.
                    JSONArray deviceArray = new JSONArray(devices);
                    for (int i = 0; i < scanDevices.size(); i++) {
                        scanDevices.get(i).setOriginal(deviceArray.optString(i));
                        GatewayDeviceIdt d_idt = scanDevices.get(i).getD_idt();
                        // Overwrites the identity's app_rand with the one this scan sent.
                        if (d_idt != null) { // 存在设备身份
                            // 补全app_rand
                            d_idt.setApp_rand(randomStr);
                        }
                    }
                    final List<GatewayScanDevice> scanList = scanFilter(scanDevices);
                    if (scanList != null && scanList.size() > 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onScanResult(scanList);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catching everything keeps the task alive; an uncaught exception would end
                    // the Timer's thread and all later polls.
                    e.printStackTrace();
                }
            }
        }, 0, 3 * 1000);
    }

    public void stopScan() {
        // Timer.cancel does not interrupt a running task, so this flag is what keeps its reply
        // from the callback.
        mCancelled = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 生成随机数
     */
    private String generateRandom(int appRandLength) {
        if (appRandLength > 32) {
            appRandLength = 32;
        }
        String time = System.currentTimeMillis() + "";
        // The seed joins the millisecond time with a 256-bit SecureRandom number in base 32, and
        // the MD5 result is cut to its first appRandLength characters.
        String random = new BigInteger(256, sSecureRandom).toString(32);
        String seed = time + random;
        String app_rand = Md5Util.md5(seed).substring(0, appRandLength);
        return app_rand;
    }

    private String getScanExecuteCmd(int status, String productuuid, String app_rand) {
        JSONObject idtObj = new JSONObject();
        try {
            idtObj.put("app_rand", app_rand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Yields one object like {"cmd":2,"status":0,"productuuid":"","idt":{"app_rand":...}};
        // HashMap fixes no key order.
        Map<String, Object> command = new HashMap<>();
        command.put("cmd", 2);
        command.put("status", status);
        command.put("productuuid", productuuid);
        command.put("idt", idtObj);
        String commandStr = new JSONObject(command).toString();
        return commandStr;
    }

    /**
     * 扫描过滤列表
     */
    private List<GatewayScanDevice> scanFilter(List<GatewayScanDevice> scanDevices) {
        // Returns the input as is unless filtering is on and a product UUID is set; an exact-match
        // filter can leave an empty list, and then startScan posts nothing.
        if (!mFiltered || TextUtils.isEmpty(mProductUUID) || scanDevices == null) {
            return scanDevices;
        }
        List<GatewayScanDevice> filteredList = new ArrayList<>();
        for (GatewayScanDevice scanDevice : scanDevices) {
            if (mProductUUID.equals(scanDevice.getProductuuid())) {
                filteredList.add(scanDevice);
            }
        }
        return filteredList;
    }
}
