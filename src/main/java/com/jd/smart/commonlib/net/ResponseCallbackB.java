/*
 * Like ResponseCallback, but onSuccess delivers a decoded Bitmap instead of text.
 */
package com.jd.smart.commonlib.net;

import android.graphics.Bitmap;

/**
 * 功能描述 网络响应结果回调
 */

public interface ResponseCallbackB {
    void onSuccess(Bitmap bitmap);
    void onFailure(String error);
}
