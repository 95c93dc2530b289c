/*
 * Lazily created SDK singleton that keeps the application context, sets the server choice in
 * Constant and hands the app key to AppManager before starting app validation. init must come
 * before anything that reads getContext.
 */
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

import com.jd.smartcloudmobilesdk.authorize.ValidateManager;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.JLog;

public class JDSmartSDK {
    private static JDSmartSDK instance = null;
    private Context context;
    private JDSmartSDK() {
    }

    public static JDSmartSDK getInstance() {
        // Double-checked locking: only callers that find no instance enter the synchronized block.
        if (instance == null) {
            synchronized (JDSmartSDK.class) {
                if (instance == null) {
                    instance = new JDSmartSDK();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * 初始化智能SDK
     *
     * @param appKey 应用的appKey
     */
    public void init(Context context, String appKey) {
        // Uses whatever Constant.SERVER_ADDRESS holds now, so an earlier setServer call still
        // applies.
        init(context, appKey, Constant.SERVER_ADDRESS);
    }

    /**
     * 初始化智能SDK
     *
     * @param appKey    应用的appKey
     * @param serverUrl SDK请求地址
     */
    public void init(Context context, String appKey, int serverUrl) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        // The application context is stored so that no Activity is held.
        this.context = context.getApplicationContext();
        setServer(serverUrl);

        AppManager.getInstance().setAppKey(appKey);
        ValidateManager.validateApp(false);
    }

    /**
     * 释放SDK资源
     */
    public void release() {
        context = null;
        // The next getInstance builds a new object with no context, while AppManager keeps its
        // values.
        instance = null;
    }

    /**
     * 输出SDK log信息
     */
    public void setDebug(boolean debug) {
        JLog.setOpenDebug(debug);
    }

    /**
     * 设置环境接口地址
     */
    public void setServer(int serverUrl) {
        Constant.SERVER_ADDRESS = serverUrl;
    }

    /**
     * 获取SDK版本号
     */
    public String getVersion() {
        return "1.5.2";
    }
}
