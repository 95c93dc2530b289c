/*
 * Process-wide entry point that keeps the application context, starts Joylink, and sets up the
 * cloud SDK together with a stored login token. init must run first: it stores the context that
 * getContext returns, which is null until then, and then runs cloudSDKinit. The token step checks
 * the saved token's age. It then either asks the login process for a bind check or registers the
 * token with AuthorizeManager.
 */
package com.jd.smart.commonlib.init;

import android.content.Context;
import android.text.TextUtils;

import com.jd.smart.commonlib.BuildConfig;
import com.jd.smart.commonlib.login.LoginProcess;
import com.jd.smart.commonlib.login.listener.NetDataHandler;
import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smart.commonlib.utils.SpUtils;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;

import joylink.Joylink;

public class JDSmartSDK {

    private Context mContext;


    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class InstanceHolder {
        private static final JDSmartSDK sInstance = new JDSmartSDK();
    }

    private JDSmartSDK() {
    }

    public static JDSmartSDK getInstance() {
        return InstanceHolder.sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {

        mContext = context;
        Joylink.joylink_start(null);
        // 初始化SDK
        cloudSDKinit(context);
    }

    public void cloudSDKinit(Context context) {

        // Token handling runs before the debug server switch and the cloud SDK init below.
        updateAndRegisterToken(context);

        if (BuildConfig.DEBUG) {
            com.jd.smartcloudmobilesdk.init.JDSmartSDK.getInstance().setServer(1);
            com.jd.smartcloudmobilesdk.init.JDSmartSDK.getInstance().setDebug(true);
        }
        // Without an app key, the cloud SDK is not initialised at all.
        if (!TextUtils.isEmpty(BuildPropertiesUtil.getaIAppKey())) {
            com.jd.smartcloudmobilesdk.init.JDSmartSDK.getInstance().init(context, BuildPropertiesUtil.getaIAppKey());
        }
    }

    private void updateAndRegisterToken(Context context){
        String token = SpUtils.getFromLocal(context, "token", "token", "");
        JLog.e("JDSmartSDK","cloudSDKinit token="+token);
        // An empty token skips both registration and the bind check.
        if (!TextUtils.isEmpty(token)) {
            long time = (long) SpUtils.getFromLocal(context, "token", "time", 0L);
            long curTime = System.currentTimeMillis();
            // The stored time is in milliseconds, so dividing by 1000 gives the age in seconds. A
            // missing time defaults to 0, which makes the age the whole epoch time and sends the
            // token to the expired branch.
            long longTime = (curTime - time) / 1000;
            long timeline;
            // The limits are 82,800 s in debug and 2,332,800 s (27 days) in release. For example,
            // a token saved 24 hours ago is 86,400 s old, which exceeds the debug limit but not
            // the release limit.
            if (BuildConfig.DEBUG) {
                timeline = 23 * 60 * 60; // 调试环境下token按23小时过期
            }else {
                timeline = 27 * 24 * 60 * 60;
            }
            if (longTime > timeline) {
                // An expired token is not registered. Both callbacks are empty, so the outcome of
                // the bind check is ignored here.
                LoginProcess.getLoginProcess().isActiviteBind(context, new NetDataHandler() {
                    @Override
                    public void isActiveBindCallback(Object outParam) {}
                    @Override
                    public void logicHandlerCallback(String type, Object outParam) {}
                });
            } else {
                AuthorizeManager.getInstance().registerAccessToken(token);
            }
        }
    }
}
