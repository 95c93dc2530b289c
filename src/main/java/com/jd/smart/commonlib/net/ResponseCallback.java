/*
 * Receives a request's outcome: the body text on success, or an error message on failure.
 */
package com.jd.smart.commonlib.net;

/**
 * 功能描述 网络响应结果回调
 */

public interface ResponseCallback {
    void onSuccess(String result);
    void onFailure(String error);
}
