/*
 * onEnd and onError receive the request alongside the response or error, while onStart and
 * onCancel take no arguments.
 */
package com.jd.framework.network;

import com.jd.framework.network.error.JDError;
import com.jd.framework.network.request.JDRequest;

/**
 * 定义请求生命周期的回调。
 * @see com.jd.framework.network.request.JDRequest
 */
public interface JDResponseListener<T> {

    void onStart();

    void onEnd(final JDRequest<T> request, final JDResponse<T> response);

    void onError(final JDRequest<T> request, final JDError error);

    void onCancel();
}
