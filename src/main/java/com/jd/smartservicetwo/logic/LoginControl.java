/*
 * Bridges login requests to the shared LoginProcess singleton and passes its asynchronous answers
 * on to cross-process callbacks. Each request method hands LoginProcess a NetDataHandler. When
 * LoginProcess fires logicHandlerCallback or isActiveBindCallback, that handler filters by action
 * and forwards the String payload to a LoginCallBack or NetworkCallback. getLoginData also adds
 * the token, feed id and user id from local storage to a logged-in result, and blanks the stored
 * token otherwise. One instance is shared through getLoginControl, and cancel drops it so the next
 * call builds a fresh one.
 */
package com.jd.smartservicetwo.logic;

import android.content.Context;
import android.os.RemoteException;

import com.jd.smart.commonlib.login.LoginProcess;
import com.jd.smart.commonlib.login.listener.NetDataHandler;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smartservicetwo.LoginCallBack;
import com.jd.smartservicetwo.NetworkCallback;
import com.jd.smart.commonlib.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginControl {
    private static final String TAG = "SmartProcess";
    /**
     * This flag is only read for logging by the assess methods here; no request in this class is
     * gated on it.
     */
    private boolean isInitialize = false;
    private static LoginControl mLoginControl = null;

    public boolean getIsInitialize() {
        return isInitialize;
    }

    public void setIsInitialize(boolean isInitialize) {
        this.isInitialize = isInitialize;
    }

    /**
     * Returns the shared instance, creating it lazily. The second null check inside the lock stops
     * two threads that both passed the first check from each creating one. After cancel, this
     * returns a new instance.
     */
    public static LoginControl getLoginControl() {
        if (mLoginControl == null) {//第一次检测
            synchronized (LoginControl.class) {//同步锁，避免多线程的时候创建多个实例
                if (mLoginControl == null) {//第二次检测
                    mLoginControl = new LoginControl();//创建实例
                }
            }
        }
        return mLoginControl;
    }

    /**
     * Logs the flag and delegates to isLogin without checking it, so the request runs whether or
     * not initialization has been flagged.
     */
    public void assessIsLogin(Context context,final LoginCallBack loginCallBack) {
        JLog.v("swz", "is  login=" + getIsInitialize());
        isLogin(context,loginCallBack);
    }

    public void assessGetLoginData(Context context,int from_type,final LoginCallBack loginCallBack) {
        JLog.v("swz", "GetLoginData=" + getIsInitialize());
        getLoginData(context,from_type,loginCallBack);
    }

    /**
     * Only a "login_result" action with a non-null payload reaches loginCallBack; other actions
     * and null payloads produce no callback. The payload is expected to be a String.
     */
    public void isLogin( final Context context,final LoginCallBack loginCallBack) {
        LoginProcess.getLoginProcess().isLogin(context, new NetDataHandler() {
            @Override
            public void logicHandlerCallback(String action, Object parm) {
                JLog.v("swz", "control====parm=" + parm);;
                switch (action) {
                    case "login_result":
                        if (parm != null) {
                            // A RemoteException from the callback is only printed, so the caller
                            // then receives no result.
                            try {
                                JLog.v("swz", "control====loginCallBack=" + loginCallBack + "----parm=" + ((String) parm));
                                loginCallBack.loginResult(((String) parm));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void isActiveBindCallback(Object parm) {

            }
        });
    }

    /**
     * Forwards the payload of an "exit_login_result" action to exitLoginResult; any other action,
     * or a null payload, is dropped.
     */
    public void exitLogin(Context context,final LoginCallBack loginCallBack) {
            LoginProcess.getLoginProcess().exitLogin(context, new NetDataHandler() {
                @Override
                public void logicHandlerCallback(String action, Object parm) {
                    if ("exit_login_result".equals(action) && parm != null) {
                        try {
                            JLog.v("swz", "退出登录回调====" + loginCallBack);
                            loginCallBack.exitLoginResult(((String) parm));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void isActiveBindCallback(Object parm) {

                }
            });
    }

    /**
     * Only isActiveBindCallback is acted on, and its payload is passed on as a String, null
     * included; logicHandlerCallback events are ignored.
     */
    public void isActiviteBind(Context context,final NetworkCallback networkCallback) {
        LoginProcess.getLoginProcess().isActiviteBind(context, new NetDataHandler() {
            @Override
            public void logicHandlerCallback(String action, Object parm) {
            }

            @Override
            public void isActiveBindCallback(Object parm) {
                try {
                    networkCallback.netDataCallBack((String) parm);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes from_type through to LoginProcess and rewrites the "login_result" JSON before handing
     * it to loginCallBack. A JSON parse error or a RemoteException is printed, and no result is
     * delivered.
     */
    public void getLoginData(Context context,int from_type,final LoginCallBack loginCallBack) {
            LoginProcess.getLoginProcess().getLoginData(context,from_type, new NetDataHandler() {
                @Override
                public void logicHandlerCallback(String action, Object parm) {
                    switch (action) {
                        case "login_result":
                            if (parm != null) {
                                try {
                                    String result = (String) parm;
                                    JSONObject loginObject = new JSONObject(result);
                                    // optInt yields 0 when "code" is missing or not numeric, so
                                    // such a payload counts as logged in. Example: {"code":1} is
                                    // returned without a token key and the stored token is
                                    // blanked, while {"code":0} gains token, feedId and uId.
                                    if (loginObject.optInt("code") != 0) {//未登录
                                        // Putting null removes any "token" key the payload
                                        // carried.
                                        loginObject.put("token", null);
                                        SpUtils.saveToLocal(context, "token", "token", "");
                                        loginCallBack.loginResult(loginObject.toString());
                                        return;
                                    } else {//已登录
                                        // These values come from local storage, and each falls
                                        // back to an empty string when it is unset.
                                        String feedId = SpUtils.getFromLocal(context, "check", "fid", "");
                                        loginObject.put("token",SpUtils.getFromLocal(context,"token","token",""));
                                        loginObject.put("feedId", feedId);
                                        loginObject.put("uId",SpUtils.getFromLocal(context,"token","uId",""));
                                        JLog.e("loginResult", "loginResult====" + loginObject.toString());
                                        loginCallBack.loginResult(loginObject.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void isActiveBindCallback(Object parm) {
                }
            });
    }



    /**
     * Clears the shared reference and the flag. Callers still holding this instance keep using it,
     * but getLoginControl will build a new one.
     */
    public void cancel(){
        mLoginControl=null;
        isInitialize=false;
    }

    /**
     * Builds a JSON string with "code" and "message". If filling it fails, it still returns
     * whatever was added, at worst "{}".
     */
    private String setExceptionJson(int code, String message) {
        JSONObject jsonObject = new JSONObject();

        try {
            try {
                jsonObject.put("code", code);
                jsonObject.put("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }

        return jsonObject.toString();
    }


}
