/*
 * Drives device activation and binding against a cloud service, unbinds the device, and checks or
 * restores a user login through the login helper from UserUtil. Every result goes back to a
 * NetDataHandler as a JSON string, either through isActiveBindCallback or through
 * logicHandlerCallback under the key "login_result" or "exit_login_result". isLogin runs through
 * getShareApps, which either checks an existing A2 session with checkA2CommonCallback or tries
 * each shared-login key with ShareLoginCallBack. exitLogin runs through exitBind, whose success
 * paths call clearLoginStatus and clearBindStatus. The methods share state through local storage:
 * the "check" store holds fid and name, which isActiviteBind writes and exitBind reads, and the
 * "token" store holds token, uId and time. All network and helper calls are asynchronous, so a
 * caller learns the outcome only from the handler.
 */
package com.jd.smart.commonlib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jd.smart.commonlib.login.bean.UserHeaderInfo;
import com.jd.smart.commonlib.login.listener.NetDataHandler;
import com.jd.smart.commonlib.login.model.QrCodeModel;
import com.jd.smart.commonlib.model.ActiveAndBindResult;
import com.jd.smart.commonlib.net.NetManager;
import com.jd.smart.commonlib.net.ResponseCallback;
import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smart.commonlib.utils.PackageUtil;
import com.jd.smart.commonlib.utils.SpUtils;
import com.jd.smart.commonlib.utils.URLConstant;
import com.jd.smart.commonlib.utils.UserUtil;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;

import core.cloud.Cloud;
import core.dev.JoylinkDeviceLanScan;
import core.dev.JoylinkDeviceLanWriteKey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ShareAppsInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that holds no login state of its own apart from two QR code lists;
 * everything else lives in local storage, the login helper and the handler passed to each call.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";
    /**
     * Created lazily by getLoginManager and set back to null by cancel.
     */
    private static LoginManager mLoginManager = null;
    /**
     * Both lists are created empty in the constructor and are only cleared and nulled by cancel in
     * this class.
     */
    CopyOnWriteArrayList<QrCodeModel> qrCodeKeys = null;
    CopyOnWriteArrayList<QrCodeModel> deleteQrcodeKeys = null;
    /**
     * Values for the mType of checkA2CommonCallback, which pick the shape of the reported result;
     * onSuccess handles only IS_LOGIN and GET_LOGIN_DATA.
     */
    private static final int IS_LOGIN = 1;
    private static final int GET_LOGIN_DATA = 2;
    private static final int FINAL = 3;
    /**
     * Values for fromType in setLoginResultData; any other value, such as 0, produces no action or
     * data keys.
     */
    private static final int TV = 1;
    private static final int SMART = 2;

    private LoginManager() {
        qrCodeKeys = new CopyOnWriteArrayList<QrCodeModel>();
        deleteQrcodeKeys = new CopyOnWriteArrayList<QrCodeModel>();

    }

    /**
     * Checks for null, then checks again inside the class lock, so concurrent first calls build
     * one instance. After cancel, the next call builds a fresh instance with new empty lists.
     */
    public static LoginManager getLoginManager() {
        if (mLoginManager == null) {
            synchronized (LoginManager.class) {
                if (mLoginManager == null) {
                    mLoginManager = new LoginManager();
                }
            }
        }
        return mLoginManager;
    }

    /**
     * The outcome arrives asynchronously under "login_result" as produced by setIsLogin.
     */
    public void isLogin(final Context context, final NetDataHandler netDataHandler) {
        getShareApps(context, netDataHandler);
    }

    /**
     * Local login state is cleared only inside exitBind, either when no fid is stored or when the
     * unbind request is accepted.
     */
    public void exitLogin(final Context context, final NetDataHandler netDataHandler) {
        //退出登录
        exitBind(context, netDataHandler);
    }

    /**
     * Clears the helper's local online state first and then broadcasts an intent with
     * exitShareLogin=true, so receivers see the state already cleared.
     */
    private void clearLoginStatus(final Context context) {
        //退出登录
        exitShareLogin();

        Intent intent = new Intent();
        intent.setAction("jd.com.exitlogin.broadcastreceiver");
        intent.putExtra("exitShareLogin", true);
        context.sendBroadcast(intent);
    }

    /**
     * Posts an activate-and-bind request. On success it stores fid and name, writes the device
     * keys, registers and stores the token, and reports the outcome to isActiveBindCallback.
     */
    public void isActiviteBind(final Context context, final NetDataHandler netDataHandler) {
        // The request body is the inner JSON object serialized as a string under the single key
        // "json". If any step in the try block throws, the request is still sent without that key.
        JSONObject jsonResult = new JSONObject();
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("version", "2.0");
            jsonBody.put("sdk_version", "2.0.10");
            jsonBody.put("product_uuid", BuildPropertiesUtil.getProductUUID());
            jsonBody.put("device_id", PackageUtil.getDeviceUUID());
            // A stored fid sets Cloud.isNewBind to true and an empty one sets it to false, so the
            // flag reflects whether an earlier activation saved a feed id.
            String fid = SpUtils.getFromLocal(context, "check", "fid", "");
            if (!TextUtils.isEmpty(fid)) {
                Cloud.isNewBind = true;
            } else {
                Cloud.isNewBind = false;
            }
            JLog.e("LoginManager", "Cloud.isNewBind = " + Cloud.isNewBind);
            // An empty fid is sent as feed_id 0. A non-numeric stored fid makes Long.parseLong
            // throw, which the catch below absorbs.
            jsonBody.put("feed_id", Long.parseLong(TextUtils.isEmpty(fid) ? "0" : fid));
            // d_idt is copied from the LAN scan response. If that object is absent, optJSONObject
            // returns null and org.json's put with a null value leaves the key out.
            JSONObject dJson = new JSONObject(JoylinkDeviceLanScan.packageLanScanResponse(false));
            jsonBody.put("d_idt", dJson.optJSONObject("d_idt"));

            jsonBody.put("is_iot_alpha", 1);//是否iot uat环境 1 是  0 否

            jsonResult.put("json", jsonBody.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JLog.e("LoginManager", "getActive 参数 = " + jsonResult.toString());
        NetManager.post(URLConstant.URL_ACTIVE_AND_BIND, jsonResult.toString(), new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                JLog.e("激活绑定===onSuccess", response);
                JDMaInterfaceUtil.getInstance().sendClickData("Login_1577329243078|6");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if status is missing, and the outer catch then reports a
                    // failure carrying the exception message.
                    int status = jsonObject.getInt("status");
                    // status 0 表示数据返回正常，其他状态都认为异常
                    if (status == 0) {
                        String resultString = jsonObject.getString("result");
                        Gson gson = new Gson();
                        ActiveAndBindResult activeAndBindResult = gson.fromJson(resultString, ActiveAndBindResult.class);

                        // The saved feed id is what a later exitBind sends for unbinding and what
                        // the next isActiviteBind uses to set Cloud.isNewBind.
                        SpUtils.saveToLocal(context, "check", "fid", activeAndBindResult.getActivate().getFeed_id());

                        SpUtils.saveToLocal(context, "check", "name", activeAndBindResult.getBind().getDevice_name());

                        // Builds {"data":{"feedid","accesskey","localkey","joylink_server"}} for
                        // the LAN write-key parser. localkey is given the same access key value as
                        // accesskey.
                        JSONObject localResponJson = new JSONObject();
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("feedid", activeAndBindResult.getActivate().getFeed_id());
                        dataJson.put("accesskey", activeAndBindResult.getActivate().getAccess_key());
                        dataJson.put("localkey", activeAndBindResult.getActivate().getAccess_key());
                        dataJson.put("joylink_server", new JSONArray(activeAndBindResult.getActivate().getJoylink_server()));

                        localResponJson.put("data", dataJson);
                        JoylinkDeviceLanWriteKey.parseWriteKeyRequest(localResponJson.toString().getBytes(), true);

                        // When the response has no auth object, token and uId stay null, and that
                        // null is registered and stored.
                        String token = null;
                        String uId = null;
                        if (activeAndBindResult.getAuth() != null) {
                            token = activeAndBindResult.getAuth().getAccess_token();
                            uId = activeAndBindResult.getAuth().getUser_id();
                        }
                        JLog.e(TAG, "   AuthorizeManager.getInstance().registerAccessToken");
                        AuthorizeManager.getInstance().registerAccessToken(token);
                        SpUtils.saveToLocal(context, "token", "token", token);
                        SpUtils.saveToLocal(context, "token", "uId", uId);
                        // The save time is stored in epoch milliseconds beside the token.
                        SpUtils.saveToLocal(context, "token", "time", System.currentTimeMillis());

                        // setIsActivite derives status from the token. With a null token, the
                        // report is status -1 even though activation and key writing already
                        // succeeded.
                        netDataHandler.isActiveBindCallback(setIsActivite(token, ""));
                    } else if (status == 101) {//错误
                        JDMaInterfaceUtil.getInstance().sendClickData("Login_1577329243078|7");
                        JSONObject errorJson = jsonObject.getJSONObject("error");
                        JLog.v(TAG, "errorinfo====" + errorJson.optString("errorInfo"));

                        // Error code 1005 shows a toast on the UI thread. This cast needs the
                        // context to be an Activity; otherwise the ClassCastException falls to the
                        // catch below.
                        if (errorJson != null && errorJson.optInt("errorCode") == 1005) {
                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(context, "该设备已被另一账号绑定，请在小京鱼app先解绑再使用。", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        // The whole raw response is passed as the error text so the handler can
                        // inspect status and error itself.
                        netDataHandler.isActiveBindCallback(setIsActivite("", response));
                    } else {//错误
                        JDMaInterfaceUtil.getInstance().sendClickData("Login_1577329243078|7");

                        netDataHandler.isActiveBindCallback(setIsActivite("", response));
                    }
                } catch (Exception e) {
                    JDMaInterfaceUtil.getInstance().sendClickData("Login_1577329243078|7");

                    e.printStackTrace();
                    // Any exception in parsing or storing reports status -1 with the exception
                    // message as error.
                    netDataHandler.isActiveBindCallback(setIsActivite("", e.getMessage()));
                }

            }

            @Override
            public void onFailure(String response) {
                JDMaInterfaceUtil.getInstance().sendClickData("YF_1577753043369|1");
                // A transport failure reports status -1 with the failure text. No stored values
                // are touched.
                netDataHandler.isActiveBindCallback(setIsActivite("", response));
                JLog.v(TAG, "激活绑定fail======" + response);
            }
        });
    }

    /**
     * When UserUtil reports a login, the nickname and avatar are fetched first and then reported
     * as a success for fromType. Otherwise a failure is reported immediately with no network call.
     */
    public void getLoginData(final Context context, final int fromType, final NetDataHandler netDataHandler) {
        JLog.e(TAG, "getLoginData*fromType=" + fromType + " UserUtil.hasLogin()=" + UserUtil.hasLogin());
        if (UserUtil.hasLogin()) {
            UserHeaderInfo.getUserHeaderAndNickname(context, new UserHeaderInfo.IUserInfo() {
                @Override
                public void getUserInfo(final UserHeaderInfo userHeaderInfo) {
                    JLog.e(TAG, "getUserHeaderAndNickname onSuccess :true ===" + new Gson().toJson(userHeaderInfo));
                    netDataHandler.logicHandlerCallback("login_result", setLoginResultData(fromType, true, userHeaderInfo.getNickName(), userHeaderInfo.getImageUrl()));
                }

            });
        } else {
            JLog.e(TAG, "Pin*getA2==null");
            netDataHandler.logicHandlerCallback("login_result", setLoginResultData(fromType, false, null, ""));
        }
    }

    /**
     * 是否登录
     */
    private String setIsLogin(boolean isLogin, String message) {
        // For example, setIsLogin(false, "x") gives {"code":-1,"isLogin":false,"message":"x"}. A
        // null message removes the key, because org.json drops null values on put.
        JSONObject result = new JSONObject();
        try {
            result.put("code", isLogin ? 0 : -1);
            result.put("isLogin", isLogin);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 是否退出登录
     */
    private String setOutLogin(boolean isOutLogin, String message) {
        // Same shape as setIsLogin, with outLogin in place of isLogin; code is 0 only when
        // isOutLogin is true.
        JSONObject result = new JSONObject();
        try {
            result.put("code", isOutLogin ? 0 : -1);
            result.put("outLogin", isOutLogin);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 激活绑定接口返回的data
     */
    private String setIsActivite(String token, String message) {
        // For example, setIsActivite("abc", "") gives
        // {"status":0,"error":"","result":{"token":"abc"}}. A null or empty token gives status -1,
        // and a null token leaves result as {}.
        JSONObject result = new JSONObject();
        try {
            result.put("status", TextUtils.isEmpty(token) ? -1 : 0);
            result.put("error", message);
            JSONObject tokenJson = new JSONObject();
            tokenJson.put("token", token);
            result.put("result", tokenJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 获取登录结果，action和data
     *
     * @param fromType  判断是TV端登录还是智能家居登录，进入的界面不同
     * @param isSuccess 是否成功
     */
    private String setLoginResultData(int fromType, boolean isSuccess, String userNickname, String userImage) {
        // Both strings start empty. A fromType that is neither TV nor SMART keeps them empty, so
        // the action and data keys are left out below.
        String action = "";
        String data = "";

        // All four cases use the same action and differ only in the data URI. Success leads to a
        // user-center or search page, and failure leads to a sign-in page for the same tab.
        if (fromType == TV) {
            if (isSuccess) {
                action = "jd.tv.jump";
                data = "jd://tv.jump.activity?customtype=3&position=usercenter&tab=jdmall";
                JLog.e(TAG, "TV__usercenter_jdmall");
            } else {
                action = "jd.tv.jump";
                data = "jd://tv.jump.activity?customtype=24&position=signin&tab=jdmall";
                JLog.e(TAG, "TV_singnin_jdmall");
            }
        } else if (fromType == SMART) {
            if (isSuccess) {
                action = "jd.tv.jump";
                data = "jd://tv.jump.activity?searchword=京东微联&customtype=25&position=search&tab=smarthome";
                JLog.e(TAG, "SMART_search_smarthome");
            } else {
                action = "jd.tv.jump";
                data = "jd://tv.jump.activity?customtype=24&position=signin&tab=smarthome";
                JLog.e(TAG, "SMART__signin_smarthome");
            }
        }

        JSONObject result = new JSONObject();
        try {
            // For example, setLoginResultData(TV, false, null, "") gives code -1, isLogin false,
            // action "jd.tv.jump" and the jdmall sign-in data URI. userName and imageUrl are
            // omitted because they are empty.
            result.put("code", isSuccess ? 0 : -1);
            result.put("isLogin", isSuccess);
            if (!TextUtils.isEmpty(action)) {
                result.put("action", action);
            }
            if (!TextUtils.isEmpty(data)) {
                result.put("data", data);
            }
            if (!TextUtils.isEmpty(userNickname)) {
                result.put("userName", userNickname);
            }
            if (!TextUtils.isEmpty(userImage)) {
                result.put("imageUrl", userImage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JLog.e(TAG, "resultJson=" + result.toString());
        return result.toString();
    }

    /**
     * 清除本地登录态
     */
    public void exitShareLogin() {
        JLog.e("CommunionBroadCast", "---------------------------------");

        // Clears only the helper's local online state. It makes no network call and sends no
        // broadcast; clearLoginStatus adds the broadcast.
        UserUtil.getWJLoginHelper().clearLocalOnlineState();
    }

    /**
     * 退出绑定
     */
    private void exitBind(final Context context, final NetDataHandler netDataHandler) {
        // With no stored fid the device counts as already unbound. The key file is deleted, uId is
        // blanked, login is cleared and success is reported without any request; here only uId is
        // blanked, not token.
        String fid = SpUtils.getFromLocal(context, "check", "fid", "");
        JLog.v(TAG, "解绑,fid===" + fid);
        if (TextUtils.isEmpty(fid)) {
            JLog.v(TAG, "fid为空，设备已解绑");

            JoylinkDeviceLanWriteKey.deleteKeyTofile();
            SpUtils.saveToLocal(context, "token", "uId", "");
            clearLoginStatus(context);
            netDataHandler.logicHandlerCallback("exit_login_result", setOutLogin(true, ""));
            return;
        }

        //参数
        JSONObject jsonResult = new JSONObject();
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("version", "2.0");
            jsonBody.put("device_name", SpUtils.getFromLocal(context, "check", "name", ""));
            // parseLong throws on a non-numeric fid, and the catch below lets the request go out
            // without the "json" key.
            jsonBody.put("feed_id", Long.parseLong(fid));

            jsonBody.put("is_iot_alpha", 1);//是否iot uat环境 1 是  0 否
            jsonResult.put("json", jsonBody.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JLog.e(TAG, "unActive 参数 = " + jsonResult.toString());


        // The unbind result is reported under "exit_login_result" in the shape built by
        // setOutLogin.
        NetManager.post(URLConstant.URL_UNACTIVE_AND_BIND, jsonResult.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "unActive 成功 = " + response);
                // token and uId are blanked on any HTTP success before the status is read, so they
                // are cleared even when the server rejects the unbind.
                SpUtils.saveToLocal(context, "token", "token", "");
                SpUtils.saveToLocal(context, "token", "uId", "");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status 0 or 200 counts as unbound. So does status 101 with error 2013, which
                    // is treated as already unbound. Any other status leaves the bind state alone
                    // and reports a failed exit to the handler.
                    if (jsonObject.optInt("status") == 0 || jsonObject.optInt("status") == 200) {
                        // Order on success: delete the key file, clear login and broadcast, report
                        // success, then blank fid and name and broadcast token removal.
                        JoylinkDeviceLanWriteKey.deleteKeyTofile();
                        clearLoginStatus(context);

                        netDataHandler.logicHandlerCallback("exit_login_result", setOutLogin(true, ""));

                        clearBindStatus(context);
                    } else if (jsonObject.optInt("status") == 101 && jsonObject.getJSONObject("error").optInt("errorCode") == 2013) {
                        JoylinkDeviceLanWriteKey.deleteKeyTofile();
                        clearLoginStatus(context);

                        netDataHandler.logicHandlerCallback("exit_login_result", setOutLogin(true, ""));

                        clearBindStatus(context);
                    } else {
                        netDataHandler.logicHandlerCallback("exit_login_result", setOutLogin(false, response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JLog.e(TAG, "unActive 出错 = " + response);
                    // A response that is not JSON reports a failed exit with the parser's message,
                    // after token and uId were already blanked above.
                    netDataHandler.logicHandlerCallback("exit_login_result", setOutLogin(false, e.getMessage()));
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "unActive 失败 = " + response);
                // A transport failure changes no stored value and reports a failed exit with the
                // failure text.
                netDataHandler.logicHandlerCallback("exit_login_result", setOutLogin(false, response));
            }
        });

    }

    /**
     * Blanking fid and name means the next exitBind takes the no-fid path, and the next
     * isActiviteBind sets Cloud.isNewBind to false and sends feed_id 0.
     */
    private void clearBindStatus(Context context) {
        SpUtils.saveToLocal(context, "check", "fid", "");
        SpUtils.saveToLocal(context, "check", "name", "");

        Intent intent = new Intent();
        intent.setAction("jd.com.removetoken.broadcastreceiver");
        context.sendBroadcast(intent);
    }

    /**
     * 获取共享登录态
     */
    public void getShareApps(final Context context, final NetDataHandler netDataHandler) {
        JLog.e(TAG, "getShareApps*fromType=");

        // A non-empty pin and A2 together mean a local session exists, so only its online validity
        // is checked. Without either one, login is attempted through apps that share their login.
        String pin = UserUtil.getWJLoginHelper().getPin();
        String getA2 = UserUtil.getWJLoginHelper().getA2();
        if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(getA2)) {
            JLog.e(TAG, "getPin*getA2!=null");
            // Type 1 is IS_LOGIN, so a successful A2 check reports only logged-in. The context is
            // passed, but fromType 0 matches neither TV nor SMART. If the check fails, the local
            // state is cleared and a logged-out result is sent to the handler.
            UserUtil.getWJLoginHelper().CheckA2(new checkA2CommonCallback(1, context, 0, netDataHandler));
        } else {
            // A null or empty list reports not logged in. A non-empty list tries every key through
            // shareLogin.
            UserUtil.getWJLoginHelper().getShareLoginApps(new OnDataCallback<List<ShareAppsInfo>>() {
                @Override
                public void onSuccess(List<ShareAppsInfo> successResult) {

                    JLog.e(TAG, "=successResult.size=" + (successResult == null ? 0 : successResult.size()));
                    if (successResult != null && successResult.size() > 0) {

                        JLog.e(TAG, "getShareLogin*successResult.size>0");
                        shareLogin(successResult, netDataHandler);

                    } else {
                        JLog.e(TAG, "getShareLogin*successResult.size=0");
                        netDataHandler.logicHandlerCallback("login_result", setIsLogin(false, ""));
                    }
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    // On error or fail the local online state is cleared before reporting, so a
                    // stale session is not kept.
                    exitShareLogin();
                    JLog.e(TAG, "getShareLogin=onError=" + errorResult);
                    netDataHandler.logicHandlerCallback("login_result", setIsLogin(false, errorResult.getErrorMsg()));

                }

                @Override
                public void onFail(FailResult failResult) {

                    exitShareLogin();
                    JLog.e(TAG, "getShareLogin=onFail=code=" + failResult.getReplyCode() + "==message===" + failResult.getMessage());
                    netDataHandler.logicHandlerCallback("login_result", setIsLogin(false, failResult.getMessage()));
                }
            });
        }
    }

    /**
     * 共享登录
     */
    public void loginData(List<ShareAppsInfo> appsInfos, int fromType, NetDataHandler netDataHandler) {
        // Starts one helper shareLogin per key without waiting between calls. Each
        // LoginDataCallBack knows its index, so only the key at index size-1 reports a failure,
        // while a success from any key goes on to getOpenUserInfo.
        JLog.e(TAG, "LoginDataCallBack=size=" + appsInfos.size());
        int size = appsInfos.size();
        // For example, with three keys, failures at indexes 0 and 1 stay silent and a failure at 2
        // reports. If key 0 succeeds and key 2 fails, the handler gets both a success and a
        // failure.
        for (int i = 0; i < size; i++) {
            ShareAppsInfo shareAppsInfo = appsInfos.get(i);
            JLog.e(TAG, "LoginDataCallBack=key=" + shareAppsInfo.getKey());
            UserUtil.getWJLoginHelper().shareLogin(shareAppsInfo.getKey(), new LoginDataCallBack(fromType, size, i, netDataHandler));
        }
    }

    /**
     * 共享登录
     */
    public void shareLogin(List<ShareAppsInfo> appsInfos, NetDataHandler netDataHandler) {
        // Same loop as loginData, but with ShareLoginCallBack, which reports the setIsLogin shape
        // and makes no follow-up user-info request.
        JLog.v(TAG, "共享登录态-----size=" + appsInfos.size());
        int size = appsInfos.size();
        for (int i = 0; i < size; i++) {
            ShareAppsInfo shareAppsInfo = appsInfos.get(i);
            JLog.v(TAG, "共享登录态-----key=" + shareAppsInfo.getKey());
            // An empty list starts no calls, so no result reaches the handler.
            UserUtil.getWJLoginHelper().shareLogin(shareAppsInfo.getKey(), new ShareLoginCallBack(size, i, netDataHandler));
        }
    }

    /**
     * Callback for one key in loginData. keyIndext and keySize decide whether its failure is the
     * one that gets reported.
     */
    public final class LoginDataCallBack extends OnCommonCallback {
        private int fromType;
        private NetDataHandler netDataHandler;
        private int keyIndext;
        private int keySize;

        public LoginDataCallBack(int fromType, int keySize, int keyIndex, NetDataHandler dataHandler) {
            this.fromType = fromType;
            this.keyIndext = keyIndex;
            this.keySize = keySize;
            this.netDataHandler = dataHandler;
        }

        @Override
        public void onSuccess() {
            JLog.e(TAG, "LoginDataCallBack=onSuccess----" + netDataHandler);
            getOpenUserInfo(fromType, netDataHandler);
        }

        @Override
        public void onError(ErrorResult errorResult) {
            // "Last" means the highest index, not the last callback to arrive, because the helper
            // may answer in any order.
            if (keyIndext == keySize - 1) {
                JLog.e(TAG, "LoginDataCallBack=onError");
                netDataHandler.logicHandlerCallback("login_result", setLoginResultData(fromType, false, null, ""));
            }
        }

        @Override
        public void onFail(FailResult failResult) {
            JLog.e(TAG, "LoginDataCallBack=fail");
            if (keyIndext == keySize - 1) {
                netDataHandler.logicHandlerCallback("login_result", setLoginResultData(fromType, false, null, ""));
            }
        }
    }

    /**
     * Callback for one key in shareLogin. Every success reports logged in, and only the key at
     * index keySize-1 reports a failure.
     */
    public final class ShareLoginCallBack extends OnCommonCallback {
        private int keyIndext;
        private int keySize;
        private NetDataHandler netDataHandler;

        public ShareLoginCallBack(int keySize, int keyIndex, NetDataHandler dataHandler) {
            this.keyIndext = keyIndex;
            this.keySize = keySize;
            this.netDataHandler = dataHandler;
        }

        @Override
        public void onSuccess() {
            JLog.v(TAG, "共享登录态成功+" + netDataHandler);
            netDataHandler.logicHandlerCallback("login_result", setIsLogin(true, ""));
        }

        @Override
        public void onError(ErrorResult errorResult) {
            JLog.v(TAG, "共享登录态出错==" + errorResult.getErrorMsg());

            // The message comes from this last key's error; earlier keys' messages appear only in
            // the log.
            if (keyIndext == keySize - 1) {
                netDataHandler.logicHandlerCallback("login_result", setIsLogin(false, errorResult.getErrorMsg()));
            }
        }

        @Override
        public void onFail(FailResult failResult) {
            JLog.v(TAG, "共享登录态失败==" + failResult.getMessage());

            if (keyIndext == keySize - 1) {
                netDataHandler.logicHandlerCallback("login_result", setIsLogin(false, failResult.getMessage()));
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getOpenUserInfo(final int fromType, final NetDataHandler netDataHandler) {
        // Posts with no body and reads status and result from the reply. Status 0 with a result
        // object reports success with nickname and photo_url; anything else reports failure for
        // fromType.
        NetManager.post(URLConstant.URL_GET_OPEN_USERINFO, new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "getOpenUserInfo onSuccess : " + response);

                String nickName = "";
                String photoUrl = "";
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // The assignment inside the condition swaps responseJson for its "result"
                        // object, and a missing object takes the else branch. optString returns ""
                        // for absent fields.
                        if (responseJson.optInt("status") == 0 && (responseJson = responseJson.optJSONObject("result")) != null) {
                            nickName = responseJson.optString("nickname");
                            photoUrl = responseJson.optString("photo_url");
                            JLog.e(TAG, "getOpenUserInfo onSuccess :true ===" + netDataHandler);

                            netDataHandler.logicHandlerCallback("login_result", setLoginResultData(fromType, true, nickName, photoUrl));
                        } else {
                            JLog.e(TAG, "getOpenUserInfo onSuccess :false ");

                            netDataHandler.logicHandlerCallback("login_result", setLoginResultData(fromType, false, null, ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getOpenUserInfo onFailure :false " + response);
                netDataHandler.logicHandlerCallback("login_result", setLoginResultData(fromType, false, null, ""));

            }
        });
    }

    /**
     * Nulls the singleton and then clears and nulls both lists. Code still holding this instance
     * keeps it, with null lists, while the next getLoginManager builds a new one.
     */
    public void cancel() {
        mLoginManager = null;
        if (qrCodeKeys != null) {
            qrCodeKeys.clear();
            qrCodeKeys = null;
        }
        if (deleteQrcodeKeys != null) {
            deleteQrcodeKeys.clear();
            deleteQrcodeKeys = null;
        }
    }

    /**
     * 校验A2登录态的回调
     */
    private final class checkA2CommonCallback extends OnCommonCallback {
        private int mType; //标记是登录检查还是获取登录数据
        private NetDataHandler netDataHandler;
        private int mFromType;
        private Context context;

        /**
         * mType picks between IS_LOGIN and GET_LOGIN_DATA handling. mFromType is used only for the
         * setLoginResultData shape and the jump target.
         */
        public checkA2CommonCallback(int type, Context context, int fromType, NetDataHandler netDataHandler) {
            this.mType = type;
            this.context = context;
            this.mFromType = fromType;
            this.netDataHandler = netDataHandler;
        }

        @Override
        public void onSuccess() {
            // IS_LOGIN reports only logged in. GET_LOGIN_DATA fetches user info, from the server
            // through getOpenUserInfo when context is null and through UserHeaderInfo otherwise.
            // Any other type sends nothing.
            switch (mType) {
                case IS_LOGIN:
                    JLog.e(TAG, "login***onSuccess====" + netDataHandler);
                    netDataHandler.logicHandlerCallback("login_result", setIsLogin(true, ""));
                    break;
                case GET_LOGIN_DATA:
                    JLog.e(TAG, "getPin*getA2***onSuccess");
                    if (context == null) {
                        getOpenUserInfo(mFromType, netDataHandler);
                    } else {
                        UserHeaderInfo.getUserHeaderAndNickname(context, new UserHeaderInfo.IUserInfo() {
                            @Override
                            public void getUserInfo(final UserHeaderInfo userHeaderInfo) {
                                JLog.e(TAG, "getUserHeaderAndNickname onSuccess :true ===" + new Gson().toJson(userHeaderInfo));
                                netDataHandler.logicHandlerCallback("login_result", setLoginResultData(mFromType, true, userHeaderInfo.getNickName(), userHeaderInfo.getImageUrl()));
                            }

                        });
                    }
                    break;
            }
        }

        @Override
        public void onFail(FailResult failResult) {
            JLog.e(TAG, "getPin*getA2***check fail=" + failResult.getReplyCode() + "-----" + failResult.getMessage());
            // A failed check clears the local online state first. The report then uses the
            // setIsLogin shape for IS_LOGIN and the setLoginResultData failure shape for other
            // types.
            exitShareLogin();
            netDataHandler.logicHandlerCallback("login_result", mType == IS_LOGIN ? setIsLogin(false, failResult.getMessage()) : setLoginResultData(mFromType, false, null, ""));
        }

        @Override
        public void onError(ErrorResult errorResult) {
            JLog.e(TAG, "getPin*getA2***check error=" + errorResult.getErrorCode() + "-----" + errorResult.getErrorMsg());

            // Same handling as onFail, with the error message from ErrorResult used in the
            // IS_LOGIN case.
            exitShareLogin();
            netDataHandler.logicHandlerCallback("login_result", mType == IS_LOGIN ? setIsLogin(false, errorResult.getErrorMsg()) : setLoginResultData(mFromType, false, null, ""));
        }
    }
}
