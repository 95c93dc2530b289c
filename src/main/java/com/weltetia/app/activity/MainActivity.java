/*
 * Test screen of network buttons. Each button builds a request through getJSONRequestByJDNetwork
 * for one of three fixed URLs, sets at most one option on it and adds it to the global JD request
 * queue. The view lookups happen in onCreate after super.onCreate, because BaseActivity applies
 * the layout there. The BaseActivity hooks for views and listeners are left empty, and the
 * interactor hook returns null.
 */
package com.weltetia.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.request.JDJsonObjectRequest;
import com.weltetia.app.interactor.MainInteractor;

import jd.tv.shopping.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity<MainInteractor> {
    /**
     * Complete request URLs with every query parameter already filled in; nothing in this class
     * appends or signs parameters.
     */
    private static final String URL_LOGIN = "https://gw.example/client.action?functionId=login&uuid=00000000000000-000000000000&clientVersion=3.8.0&client=android&d_brand=HUAWEI&d_model=HUAWEIC8815&osVersion=4.1.2&screen=960*540&partner=jingdong&area=6_350_359_14544&networkType=wifi&sign=SIGN_PLACEHOLDER&sv=1&st=1408971398424";
    private static final String URL_ABOUT = "https://live.example/l/getParam";
    private static final String URL_USERINFO = "https://gw.example/client.action?functionId=newUserInfo&uuid=00000000000000-000000000000&clientVersion=3.7.1&client=android&d_brand=HUAWEI&d_model=HUAWEIC8815&osVersion=4.1.2&screen=960*540&partner=jingdong&networkType=wifi&area=1_0_0_0&sign=SIGN_PLACEHOLDER&sv=1&st=1407479889288&body=%7B%5C%22pin%5C%22:%5C%22demo_user%5C%22,%5C%22loginName%5C%22:%5C%22demo_user%5C%22%7D";

    private ProgressDialog progressDialog;
    private TextView tv_1;
    int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup works here because super.onCreate has already applied demo_activity_main
        // through createLayout.
        tv_1 = (TextView) findViewById(R.id.tv_1);

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStringVolley();
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getJSONRequestByJDNetwork returns null in the shown code, so nothing is queued.
                JDJsonObjectRequest jsonJDRequest = getJSONRequestByJDNetwork(URL_ABOUT);
                if (jsonJDRequest != null) {
                    JDNetworkHelper.getGlobalJDRequestQueue().add(jsonJDRequest);
                }
            }
        });
        findViewById(R.id.button2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request as button2, except that setCallbackInMainThread(true) is set before
                // queuing.
                JDJsonObjectRequest jsonJDRequest = getJSONRequestByJDNetwork(URL_ABOUT);
                if (jsonJDRequest != null) {
                    jsonJDRequest.setCallbackInMainThread(true);
                    JDNetworkHelper.getGlobalJDRequestQueue().add(jsonJDRequest);
                }
            }
        });
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDJsonObjectRequest jsonJDRequest = getJSONRequestByJDNetwork(URL_LOGIN);
                if (jsonJDRequest != null) {
                    // The login request is the only one given a cache model, set to 3 here.
                    jsonJDRequest.setCacheModel(3);
                    JDNetworkHelper.getGlobalJDRequestQueue().add(jsonJDRequest);
                }
            }
        });
        findViewById(R.id.button_userinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDJsonObjectRequest jsonJDRequest = getJSONRequestByJDNetwork(URL_USERINFO);
                if (jsonJDRequest != null) {
                    JDNetworkHelper.getGlobalJDRequestQueue().add(jsonJDRequest);
                }
            }
        });
        findViewById(R.id.button_userinfo_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same user-info URL as button_userinfo; the only difference is
                // setUseCookies(false).
                JDJsonObjectRequest jsonJDRequest = getJSONRequestByJDNetwork(URL_USERINFO);
                if (jsonJDRequest != null) {
                    jsonJDRequest.setUseCookies(false);
                    JDNetworkHelper.getGlobalJDRequestQueue().add(jsonJDRequest);
                }
            }
        });
    }

    @Override
    protected int createLayout() {
        return R.layout.demo_activity_main;
    }

    /**
     * Returning null makes BaseActivity skip attachEvent and detachEvent, so interactor stays null
     * for this screen.
     */
    @Override
    protected MainInteractor createInteractor() {
        return null;
    }

    /**
     * Stays empty because onCreate does its own lookups and listener wiring after super returns.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void setUpListener() {
    }

    private void getStringVolley() {
    }

    /**
     * A JSONException from put is swallowed here. Because the returned request is null, each
     * caller's null check keeps add from being called.
     */
    private JDJsonObjectRequest getJSONRequestByJDNetwork(String url) {
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("user", "abc");
            postJson.put("password", "PASSWORD_PLACEHOLDER");
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Runs the given Runnable through runOnUiThread; a null runnable is ignored.
     */
    private void post(Runnable runnable) {
        if (runnable != null) {
            runOnUiThread(runnable);
        }
    }
}
