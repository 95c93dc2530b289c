/*
 * A request whose response is an org.json JSONArray; it holds only the typed listener, given at
 * construction and replaceable later.
 */
package com.jd.framework.network.request;

import com.jd.framework.network.JDResponseListener;

import org.json.JSONArray;

/**
 * @类描述：
 * Json数组请求
 */
public class JDJsonArrayRequest extends JDRequest<JSONArray> {

    private JDResponseListener<JSONArray> mResponseListener;

    /**
     * Uses the URL-only JDRequest constructor, so no request type is chosen here.
     */
    public JDJsonArrayRequest(String url, JDResponseListener<JSONArray> listener) {
        super(url);
        mResponseListener = listener;
    }

    @Override
    public JDResponseListener<JSONArray> getResponseListener() {
        return mResponseListener;
    }

    @Override
    public void setResponseListener(JDResponseListener<JSONArray> listener) {
        mResponseListener = listener;
    }
}
