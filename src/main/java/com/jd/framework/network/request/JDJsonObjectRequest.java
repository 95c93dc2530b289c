/*
 * A request whose response is an org.json JSONObject, sent either with a string parameter map or
 * with a JSON body, stored in the inherited mParams or mJsonParams fields respectively.
 */
package com.jd.framework.network.request;

import com.jd.framework.network.JDResponseListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * @类描述：
 * Json对象请求
 */
public class JDJsonObjectRequest extends JDRequest<JSONObject> {

    private JDResponseListener<JSONObject> mResponseListener;

    public JDJsonObjectRequest(String url, JDResponseListener<JSONObject> listener) {
        // Delegates with request type 0 and no JSON body, so only the URL and listener are set.
        this(0, url, null, listener);
    }

    public JDJsonObjectRequest(String url, Map<String, String> params, JDResponseListener<JSONObject> listener) {
        // Fixes the request type at 1 whenever a parameter map is given; the map is stored as
        // passed.
        super(1, url);
        mResponseListener = listener;
        mParams = params;
    }

    /**
     * Lets the caller choose the type and puts the body in mJsonParams.
     */
    public JDJsonObjectRequest(int requestType, String url, JSONObject jsonParams,
                               JDResponseListener<JSONObject> listener) {
        super(requestType, url);
        mResponseListener = listener;
        mJsonParams = jsonParams;
    }

    @Override
    public JDResponseListener<JSONObject> getResponseListener() {
        return mResponseListener;
    }

    @Override
    public void setResponseListener(JDResponseListener<JSONObject> listener) {
        mResponseListener = listener;
    }
}
