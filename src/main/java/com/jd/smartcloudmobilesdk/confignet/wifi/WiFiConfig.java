/*
 * Serves as the base for each network-configuration mode. WiFiConfigManager stores the parameters
 * and callback through the package-private setters, then calls startWiFiConfig, which subclasses
 * extend with their mode's work. Shared helpers read the product uuid and challenge from the
 * parameters, run a device scan through WiFiScanManager that reports to the same callback, and
 * post failures to the main thread.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.os.Handler;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.Locale;

/**
 * 配网类型：WiFiConfig
 */
public abstract class WiFiConfig {
    protected final String TAG = this.getClass().getSimpleName() ;
    protected WiFiConfigParam mConfigParam;
    protected WiFiConfigCallback mConfigCallback;
    /**
     * Main-looper Handler, so failure callbacks reach the caller on the UI thread whatever thread
     * reports them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    private WiFiScanManager mWiFiScanManager;

    /**
     * 设置：配网参数
     */
    void setWiFiConfigParam(WiFiConfigParam configParam) {
        mConfigParam = configParam;

        JLog.e(TAG,configParam != null ? configParam.toString() : "WiFiConfigParam is null");
    }

    void setWiFiConfigCallback(WiFiConfigCallback callback) {
        mConfigCallback = callback;
    }

    /**
     * 开始配网
     */
    protected void startWiFiConfig() {
        JLog.o("startWiFiConfig  productUuid："+getProductUuid());
    }
    /**
     * 停止配网
     */
    protected void stopWiFiConfig() {
        JLog.o("stopWiFiConfig  productUuid："+getProductUuid());
    }


    /**
     * 开始扫描
     */
    void startWiFiScan() {
        // Requires a non-null parameter object from setWiFiConfigParam first, since
        // mConfigParam.isIotAlpha() is called without a check; the scan manager is created once
        // and reused.
        if (mWiFiScanManager == null) {
            mWiFiScanManager = new WiFiScanManager();
        }
        mWiFiScanManager.setIsIotAlpha(mConfigParam.isIotAlpha());
        mWiFiScanManager.startScan(getProductUuid(),getChallengeC2d(),mConfigCallback);
    }

    /**
     * 停止扫描
     */
    void stopWiFiScan() {
        if (mWiFiScanManager != null) {
            mWiFiScanManager.stopScan();
        }
    }


    /**
     * 获取：产品uuid
     */
    protected String getProductUuid() {
        return mConfigParam != null ? mConfigParam.getProductUuid() : "";
    }


    /**
     * 获取 随机数
     */
    private String getChallengeC2d() {
        return mConfigParam != null ? mConfigParam.getChallengeC2d() : "";
    }

    /**
     * 回调错误信息
     */
    void callbackConfigFailed(final String error) {
        // With no callback set, failures are dropped instead of posted.
        if (mHandler == null || mConfigCallback == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConfigCallback.onConfigFailed(error);
            }
        });
    }

    /**
     * 错误信息
     *
     * @param errcode 错误码
     * @param errmsg  错误信息
     */
    String getError(int errcode,String errmsg) {
        String errorFormat = "{\"status\": %d," +
                "\"error\": {" +
                "\"errorCode\": %d," +
                "\"errorInfo\":\"%s\"}}";

        // errcode fills both status and errorCode and errmsg is inserted as given, e.g.
        // getError(5, "timeout") gives {"status": 5,"error": {"errorCode":
        // 5,"errorInfo":"timeout"}}.
        return String.format(Locale.getDefault(), errorFormat, errcode, errcode, errmsg);
    }


}
