/*
 * A request whose response is a String; unlike its sibling request classes it declares no listener
 * field and writes the inherited mResponseListener instead.
 */
package com.jd.framework.network.request;

import com.jd.framework.network.JDResponseListener;

/**
 * @类描述：
 * 字符串请求
 */
public class JDStringRequest extends JDRequest<String> {

    /**
     * Uses the URL-only JDRequest constructor, leaving the request type to it.
     */
    public JDStringRequest(String url, JDResponseListener<String> listener) {
        super(url);
        mResponseListener = listener;
    }

    public JDStringRequest(int requestType, String url, JDResponseListener<String> listener) {
        super(requestType, url);
        mResponseListener = listener;
    }

    @Override
    public JDResponseListener<String> getResponseListener() {
        return mResponseListener;
    }

    @Override
    public void setResponseListener(JDResponseListener<String> listener) {
        mResponseListener = listener;
    }

}
