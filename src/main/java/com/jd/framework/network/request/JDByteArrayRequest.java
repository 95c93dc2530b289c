/*
 * A request whose response is a raw byte array; it adds only a byte[] listener slot and hands the
 * request type and URL to the JDRequest constructor.
 */
package com.jd.framework.network.request;

import com.jd.framework.network.JDResponseListener;

/**
 * @类描述：
 * 字节数组请求
 */
public class JDByteArrayRequest extends JDRequest<byte[]> {

    private JDResponseListener<byte[]> mResponseListener;

    /**
     * Leaves the listener null until setResponseListener is called.
     */
    public JDByteArrayRequest(int requestType, String url) {
        super(requestType, url);
    }

    public JDByteArrayRequest(int requestType, String url, JDResponseListener<byte[]> listener) {
        super(requestType, url);
        mResponseListener = listener;
    }

    @Override
    public JDResponseListener<byte[]> getResponseListener() {
        return mResponseListener;
    }

    @Override
    public void setResponseListener(JDResponseListener<byte[]> listener) {
        mResponseListener = listener;
    }
}
