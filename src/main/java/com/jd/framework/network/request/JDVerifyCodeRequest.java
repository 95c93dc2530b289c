/*
 * A request for a graphic verification code image that behaves exactly as a byte-array request,
 * only forwarding its constructor arguments.
 */
package com.jd.framework.network.request;

import com.jd.framework.network.JDResponseListener;

/**
 * @类描述：
 * 图形验证码请求
 */
public class JDVerifyCodeRequest extends JDByteArrayRequest {

    public JDVerifyCodeRequest(int requestType, String url) {
        super(requestType, url);
    }

    public JDVerifyCodeRequest(int requestType, String url, JDResponseListener<byte[]> listener) {
        super(requestType, url, listener);
    }
}
