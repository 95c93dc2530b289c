/*
 * Delivers a request's lifecycle events to a ResponseCallback on the thread of the Looper it was
 * built with, choosing the callback method from Message.what.
 */
package com.jd.smartcloudmobilesdk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 处理请求结果返回（请求结果在子线程，需要在handler中将结果转到主线程中去）
 */
class ResponseHandler extends Handler {
    public static final int START = 0;
    public static final int FINISH = 1;
    public static final int SUCCESS = 2;
    public static final int FAILURE = 3;

    private ResponseCallback mCallback;

    ResponseHandler(Looper looper, ResponseCallback callback) {
        super(looper);
        // The callback is used without a null check in handleMessage, so it must not be null.
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case START:
                mCallback.onStart();
                break;
            case FINISH:
                mCallback.onFinish();
                break;
            case SUCCESS:
                // SUCCESS and FAILURE messages must carry a String in obj; other what values are
                // ignored.
                mCallback.onSuccess((String) msg.obj);
                break;

            case FAILURE:
                mCallback.onFailure((String) msg.obj);
                break;
        }
    }
}
