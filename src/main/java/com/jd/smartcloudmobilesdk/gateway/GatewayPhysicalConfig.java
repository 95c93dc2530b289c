/*
 * Finds a gateway and its sub-devices by local scanning, then asks the server which sub-devices
 * were activated in batch. startScan starts a 20-second countdown and a GatewayScanner. Once the
 * scan has seen both the gateway itself (matched by feed id) and at least one candidate
 * sub-device, scanning stops. getBatchActive then filters the candidates and posts the survivors
 * to the caller's callback through the inherited mHandler. The timer, scanner and callback are
 * held in fields that each startScan overwrites. addSubDevice is a separate, later step that binds
 * one chosen device through the inherited gatewayActivate.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class GatewayPhysicalConfig extends GatewayConfig {
    /**
     * Countdown length in milliseconds: 20 * 1000 gives 20 s. The timer ticks every 1000 ms, so
     * the callback sees roughly 20 ticks plus a final one at 0.
     */
    private final int TIMEOUT_PERIOD = 20 * 1000;

    private GatewayScanner mGatewayScanner;
    private GatewayScanCallback mScanCallback;
    private CountDownTimer mTimeoutTimer;

    GatewayPhysicalConfig() {
    }

    /**
     * A null gateway returns quietly: no timer or scanner starts, no callback is stored, and the
     * caller hears nothing.
     */
    void startScan(final GatewayDevice gatewayDevice, GatewayScanCallback scanCallback) {
        if (gatewayDevice == null)
            return;
        // The timer bounds the scan. If the gateway and a sub-device are not both seen within 20
        // s, onFinish stops the scanner.
        startTimeoutTimer();
        this.mScanCallback = scanCallback;
        mGatewayScanner = new GatewayScanner(gatewayDevice.getProduct_uuid(), 1);
        mGatewayScanner.startScan(new GatewayScanCallback() {
            @Override
            protected void onScanResult(List<GatewayScanDevice> deviceList) {
                // Each scan batch is handled on its own, and an empty batch is ignored while
                // scanning continues.
                if (deviceList == null || deviceList.isEmpty())
                    return;
                List<GatewayScanDevice> subDeviceList = new ArrayList<>();
                for (GatewayScanDevice device : deviceList) {
                    // The gateway's own entry is stored on gatewayDevice, so it persists across
                    // batches. The gateway can be seen in one batch and its sub-devices in a later
                    // one.
                    if (device.getFeedid().equals(gatewayDevice.getFeed_id()))
                        gatewayDevice.setScanDevice(device);
                    // Candidates are entries with devtype 2 and the same product uuid as the
                    // gateway's configured sub-device. This list is rebuilt for every batch.
                    if (device.getDevtype() == 2 && device.getProductuuid()
                            .equals(gatewayDevice.getSubDevice().getProduct_uuid()))
                        subDeviceList.add(device);
                }
                //发现网关以及子设备
                if (gatewayDevice.getScanDevice() != null && !subDeviceList.isEmpty()) {
                    // Stops only the scanner, so the timer keeps ticking through the server
                    // request. Its onFinish later calls stopScan(), which cancels and clears the
                    // timer field.
                    stopScan(false);
                    getBatchActive(gatewayDevice, subDeviceList);
                }
            }
        });
    }

    /**
     * This public stop cancels the countdown as well as the scanner, so no further ticks are
     * scheduled.
     */
    void stopScan() {
        stopScan(true);
    }

    private void stopScan(boolean isCancelTimer) {
        if (isCancelTimer)
            cancelTimeoutTimer();
        if (mGatewayScanner != null)
            mGatewayScanner.stopScan();
    }

    /**
     * A non-null gateway's sub-device gets protocol 1 before activation. A null gateway is handed
     * to gatewayActivate as is.
     */
    void addSubDevice(GatewayDevice gatewayDevice, GatewayScanDevice scanDevice, GatewayBindCallback bindCallback) {
        if (gatewayDevice != null)
            gatewayDevice.getSubDevice().setProtocol(1);
        gatewayActivate.setBindCallback(bindCallback);
        gatewayActivate.activeBindDevice(gatewayDevice, scanDevice);
    }

    private int getTimeoutPeriod() {
        return TIMEOUT_PERIOD;
    }

    private void startTimeoutTimer() {
        final long millisInFuture = getTimeoutPeriod();
        mTimeoutTimer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                callbackTimerTick(millisInFuture, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Reports a last tick at 0 so the caller sees the countdown end, then stops the
                // scanner and drops the timer.
                callbackTimerTick(millisInFuture, 0);
                stopScan();
            }
        };
        mTimeoutTimer.start();
    }

    private void cancelTimeoutTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    /**
     * Keeps a candidate only if its parent mac equals the gateway's scanned mac. It must also
     * either have no feed id, or have a feed id listed in the response's success_list.
     */
    private void getBatchActive(final GatewayDevice gatewayDevice, final List<GatewayScanDevice> subDevices) {
        gatewayActivate.getBatchActive(gatewayDevice, subDevices, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "getBatchActive onSuccess response = " + response);
                // A non-success response is dropped with no callback, so the caller only sees the
                // timer run out.
                if (!CommonUtil.isSuccess(response))
                    return;
                try {
                    JSONObject result = new JSONObject(response);
                    // Throws a NullPointerException if "result" is missing, which the catch below
                    // also handles.
                    String success_list = result.optJSONObject("result").optString("success_list");
                    Type listType = new TypeToken<List<ActiveSucceed>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<ActiveSucceed> activeList = gson.fromJson(success_list, listType);
                    List<GatewayScanDevice> scanDevices = new ArrayList<>();
                    for (GatewayScanDevice device : subDevices) {
                        // Example: gateway mac M; A (no feed id, parent M), B (feed id F1, parent
                        // M), C (feed id F2, parent M); success_list [F1]. The result is A and B.
                        // A device is added once per matching success entry.
                        if (TextUtils.isEmpty(device.getFeedid())
                                && device.getParentmac().equals(gatewayDevice.getScanDevice().getMac())) {
                            //子设备没有feed_id
                            scanDevices.add(device);
                        } else if (activeList != null && !activeList.isEmpty()) {
                            for (ActiveSucceed active : activeList) {
                                if (!TextUtils.isEmpty(active.getFeed_id())
                                        && active.getFeed_id().equals(device.getFeedid())
                                        && device.getParentmac().equals(gatewayDevice.getScanDevice().getMac())) {
                                    scanDevices.add(device);
                                }
                            }
                        }
                    }
                    // An empty result posts nothing to the caller.
                    if (!scanDevices.isEmpty())
                        callbackScanResult(scanDevices);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getBatchActive onFailure response = " + response);
            }
        });
    }

    private void callbackScanResult(final List<GatewayScanDevice> deviceList) {
        // Results are dropped when the inherited handler or the scan callback is null.
        if (mHandler == null || mScanCallback == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScanCallback.onScanResult(deviceList);
            }
        });
    }

    private void callbackTimerTick(final long millisInFuture, final long millisUntilFinished) {
        if (mHandler == null || mScanCallback == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScanCallback.onTimerTick(millisInFuture, millisUntilFinished);
            }
        });
    }
}
