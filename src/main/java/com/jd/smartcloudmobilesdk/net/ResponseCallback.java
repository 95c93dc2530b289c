/*
 * Abstract request listener: subclasses must handle success and failure strings, while onStart and
 * onFinish are optional no-op hooks.
 */
package com.jd.smartcloudmobilesdk.net;

/**
 * 请求返回回调
 */

public abstract class ResponseCallback {
    public abstract void onSuccess(String response);

    public abstract void onFailure(String response);

    public void onStart() {

    }

    public void onFinish() {

    }
}
