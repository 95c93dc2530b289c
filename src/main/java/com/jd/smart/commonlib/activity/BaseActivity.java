/*
 * Base activity that builds an HttpUtil for itself in onCreate, keeps a Handler made with the
 * activity, reports page entry and exit through JDMaInterface in onResume and onPause, and calls
 * BuildPropertiesUtil.reportFireEye on every resume.
 */
package com.jd.smart.commonlib.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smart.commonlib.utils.HttpUtil;
import com.weltetia.jdma.JDMaInterface;

public class BaseActivity extends AppCompatActivity {
    private HttpUtil httpUtil;

    private Handler handler = new Handler();

    /**
     * Returns null until onCreate has run, because the instance is created there.
     */
    public HttpUtil getHttpUtil() {
        return httpUtil;
    }

    /**
     * 生命周期重写方法
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpUtil = new HttpUtil(this);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 埋点：记录页面进入，用于报表区分模块
        JDMaInterface.onResume(this);
        BuildPropertiesUtil.reportFireEye();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JDMaInterface.onPause();
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

}
