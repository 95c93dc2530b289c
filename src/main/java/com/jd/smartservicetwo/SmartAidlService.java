/*
 * Foreground service that exposes the ISmartManager binder to client processes and relays device
 * events to them. Both onBind and onStartCommand call start(), which posts the foreground
 * notification once and starts Joylink with a fresh JoylinkHandler; the handler turns each Joylink
 * message into a broadcast to every DeviceStatusCallback in mRemoteCallbackList. Login calls are
 * forwarded to LoginControl. Network calls build a JSON body, post it through OpenApiManager and
 * pass the raw response or failure text back to the caller's NetworkCallback. end() runs from
 * onDestroy and unbindService, leaving the foreground state and cancelling the login helpers.
 */
package com.jd.smartservicetwo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.login.LoginManager;
import com.jd.smart.commonlib.login.LoginProcess;
import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smart.commonlib.utils.PackageUtil;
import com.jd.smart.commonlib.utils.SpUtils;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.openapi.OpenApiManager;
import com.jd.smartservicetwo.logic.LoginControl;

import joylink.Joylink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拓展服务
 */
public class SmartAidlService extends Service {

    private static final String TAG = "SmartAidlService";
    /**
     * Holds client callbacks keyed by their binder; the platform drops an entry when its client
     * process dies, so dead clients are not broadcast to.
     */
    private RemoteCallbackList<DeviceStatusCallback> mRemoteCallbackList = new RemoteCallbackList<>();


    /**
     * Static and replaced on every start(), so only the handler from the latest start is kept
     * here.
     */
    private static Handler handler;
    /**
     * The same id is used to create the channel and to build the notification on API 26 and later.
     */
    public static final String CHANNEL_ID_STRING = "001";

    @Override
    public IBinder onBind(Intent intent) {
        JLog.v(TAG, "绑定成功");
        start();
        return mBinder;

    }

    /**
     * Binder methods run on binder threads of this process, not on the main thread.
     */
    private final ISmartManager.Stub mBinder = new ISmartManager.Stub() {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public void exitLogin(LoginCallBack loginCallBack) throws RemoteException { //退出登录
            JLog.v(TAG, "exitLogin");
            // Login methods pass the commonlib SDK context, not this service, along with the
            // client's callback.
            LoginControl.getLoginControl().exitLogin(JDSmartSDK.getInstance().getContext(), loginCallBack);
        }

        /**
         * 查询是否已激活绑定
         * @param networkCallback
         * @throws RemoteException
         */
        @Override
        public void isActiviteBind(NetworkCallback networkCallback) throws RemoteException { //是否绑定
            JLog.v(TAG, "isActiviteBind");
            LoginControl.getLoginControl().isActiviteBind(JDSmartSDK.getInstance().getContext(), networkCallback);
        }

        @Override
        public void isLogin(LoginCallBack loginCallBack) throws RemoteException { //是否登录
            JLog.v(TAG, "isLogin");
            // isLogin and getLoginData go to the assess methods of LoginControl, with the
            // requested type passed through unchanged.
            LoginControl.getLoginControl().assessIsLogin(JDSmartSDK.getInstance().getContext(), loginCallBack);
        }

        /**
         * 获取用户信息
         * @param type
         * @param loginCallBack
         * @throws RemoteException
         */
        @Override
        public void getLoginData(int type, LoginCallBack loginCallBack) throws RemoteException {
            JLog.v(TAG, "getLoginData");
            LoginControl.getLoginControl().assessGetLoginData(JDSmartSDK.getInstance().getContext(), type, loginCallBack);
        }

        @Override
        public void sendDeviceStatus(String s) throws RemoteException {


        }

        /**
         * 设备状态回调
         * @param deviceStatusCallback
         * @throws RemoteException
         */
        @Override
        public void registerDeviceStatusCallback(DeviceStatusCallback deviceStatusCallback) throws RemoteException {
            // Null callbacks are ignored on both register and unregister.
            if (deviceStatusCallback != null) {
                mRemoteCallbackList.register(deviceStatusCallback);
            }
        }

        @Override
        public void unregisterDeviceStatusCallback(DeviceStatusCallback deviceStatusCallback) throws RemoteException {
            if (deviceStatusCallback != null) {
                mRemoteCallbackList.unregister(deviceStatusCallback);
            }
        }

        /**
         * 设备控制
         * @param msg
         * @param sessionId
         * @param networkCallback
         * @throws RemoteException
         */
        @Override
        public void deviceControl(String msg, String sessionId, NetworkCallback networkCallback) throws RemoteException {
            JLog.e(TAG, "deviceControl");
            // A JSONException is only logged, so the request is still sent with the fields added
            // before the failure.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("text", msg);
                jsonObject.put("deviceId",PackageUtil.getDeviceUUID());
                // Empty string when no fid was stored, so feedId is then sent empty.
                String fid = SpUtils.getFromLocal(SmartAidlService.this, "check", "fid", "");
                jsonObject.put("feedId", fid);
                // sessionId is optional and left out when null or empty.
                if (!TextUtils.isEmpty(sessionId)) {
                    jsonObject.put("sessionId", sessionId);
                }
                jsonObject.put("uuid", BuildPropertiesUtil.getProductUUID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Diagnostics only; for the access token, only whether it is empty is logged, not its
            // value.
            JLog.e(TAG, "deviceControl parm=" + jsonObject.toString());
            JLog.e(TAG, "AppManager.getInstance().getAppKey()=" + AppManager.getInstance().getAppKey());
            JLog.e(TAG, "AppManager.getInstance().getAccessToken() isEmpty=" + TextUtils.isEmpty(AppManager.getInstance().getAccessToken()));
            JLog.e(TAG, "  AppManager.getInstance().getPackageName()=" + AppManager.getInstance().getPackageName());
            JLog.e(TAG, "  AppManager.getInstance().getAppSignature()=" + AppManager.getInstance().getAppSignature());

            // Success and failure both forward the raw string to networkCallback, so the client
            // has to tell them apart from the content.
            OpenApiManager.post("com.jd.smart.dcs.voice.control.api.deviceControl",
                    jsonObject.toString(),
                    new ResponseCallback() {
                        @Override
                        public void onFailure(String s) {
                            try {
                                JLog.e(TAG, "deviceControl=" + s);
                                // A RemoteException here means the client's binder is gone; it is
                                // logged and the response is dropped.
                                networkCallback.netDataCallBack(s);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                networkCallback.netDataCallBack(data);
                                JLog.e(TAG, "deviceControl=" + data);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }

        /**
         * 获取智能tab数据
         * @param networkCallback
         * @throws RemoteException
         */
        @Override
        public void getSmartTabData(NetworkCallback networkCallback) throws RemoteException {
            JLog.e(TAG, "getSmartTabData");

            // The token defaults to null here, and TextUtils.isEmpty treats null and empty alike.
            String token = com.jd.smart.commonlib.utils.SpUtils.getFromLocal(SmartAidlService.this, "token", "token", null);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uuId", BuildPropertiesUtil.getProductUUID());
                jsonObject.put("deviceId", PackageUtil.getDeviceUUID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 有token时按用户pin获取数据
            String urlMethod;
            // Without a stored token the plain method is called, otherwise the ByPin one; the
            // request body is the same in both cases.
            if (TextUtils.isEmpty(token)) {
                urlMethod = "jd.smart.open.iot.tencent.smart";
            } else {
                urlMethod = "jd.smart.open.iot.tencent.smartByPin";
            }
            OpenApiManager.post(
                    urlMethod,
                    jsonObject.toString(),
                    new ResponseCallback() {
                        @Override
                        public void onFailure(String s) {
                            try {
                                JLog.e(TAG, "getSmartTabData=" + s);
                                networkCallback.netDataCallBack(s);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JLog.e(TAG, "getSmartTabData=" + data);
                                networkCallback.netDataCallBack(data);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }

        /**
         * 获取购物tab数据
         * @param networkCallback
         * @throws RemoteException
         */
        @Override
        public void getShoppingTabData(NetworkCallback networkCallback) throws RemoteException {
            JLog.e(TAG, "getShoppingTabData");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uuId", BuildPropertiesUtil.getProductUUID());

                jsonObject.put("deviceId", PackageUtil.getDeviceUUID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike the smart tab, this request does not depend on a stored token.
            OpenApiManager.post("jd.smart.open.iot.launcher.mall",
                    jsonObject.toString(),
                    new ResponseCallback() {
                        @Override
                        public void onFailure(String s) {
                            try {
                                JLog.e(TAG, "getShoppingTabData=" + s);
                                networkCallback.netDataCallBack(s);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JLog.e(TAG, "getShoppingTabData=" + data);

                                networkCallback.netDataCallBack(data);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }

        @Override
        public void initData(String data) throws RemoteException {
            Log.e(TAG, "initData=" + data);
            // BuildConfig.DEBUG is true in this debug build, so the cloud SDK is switched to
            // server 1 with debug output before init.
            if (BuildConfig.DEBUG) {
                com.jd.smartcloudmobilesdk.init.JDSmartSDK.getInstance().setServer(1);
                com.jd.smartcloudmobilesdk.init.JDSmartSDK.getInstance().setDebug(true);
            }

            // 本地已有token时注册到SDK
            String token = SpUtils.getFromLocal(SmartAidlService.this, "token", "token", "");
            JLog.e(TAG, "  JDSmartSDK.getInstance().token isEmpty=" + TextUtils.isEmpty(token));

            if (!TextUtils.isEmpty(token)) {
                AuthorizeManager.getInstance().registerAccessToken(token);
            }

            // Every initData call initialises the cloud SDK again, with the app key read through
            // BuildPropertiesUtil.
            com.jd.smartcloudmobilesdk.init.JDSmartSDK.getInstance().init(SmartAidlService.this, BuildPropertiesUtil.getaIAppKey());

        }
    };

    @Override
    public void onCreate() {

        JLog.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JLog.d(TAG, "onStartCommand");
        start();
        // Returns the default restart mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 开启服务
     */
    public void start() {
        // notification doubles as an already-in-foreground flag. Only the first start builds and
        // posts it, and end() clears it so a later start posts it again.
        if (notification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel has high importance but lights, badge, vibration and sound are all
                // disabled. Creating a channel with an existing id does not replace the settings
                // it already has.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                //创建一个NotificationChannel
                NotificationChannel mChannel =
                        new NotificationChannel(CHANNEL_ID_STRING, "1",
                                NotificationManager.IMPORTANCE_HIGH);
                //关闭灯光、桌面角标、振动和提示音
                mChannel.enableLights(false);
                mChannel.setShowBadge(false);
                mChannel.enableVibration(false);
                mChannel.setSound(null, null);
                //向notificationManager 提交通道
                notificationManager.createNotificationChannel(mChannel);
                notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).setSmallIcon(getApplicationInfo().icon).build();


            } else {
                // Before API 26 there are no channels, so the builder is made without a channel
                // id.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                notification = mBuilder.setSmallIcon(getApplicationInfo().icon).build();

            }
            // This is the startForeground call that startForegroundService from the boot receiver
            // requires; the notification id passed here must be non-zero.
            startForeground(1, notification);
        }

        JLog.e(TAG, "joylink_start");
        // Runs on every bind and every start command, so Joylink is started again each time. The
        // handler is built on the calling thread, which is the main thread for these callbacks, so
        // its messages are handled there.
        handler = new JoylinkHandler();
        Joylink.joylink_start(handler);

    }

    /**
     * 结束服务
     */
    public void end() {
        // Removes the notification as well as the foreground state.
        stopForeground(true);
        notification = null;
        JLog.d(TAG, "onDestroy");
        LoginProcess.getLoginProcess().cancel();
        LoginManager.getLoginManager().cancel();
        LoginControl.getLoginControl().cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        end();
    }


    @Override
    public void unbindService(ServiceConnection conn) {
        // This is the Context method for unbinding this service from another one. It is not called
        // when clients unbind from this service, so end() here runs only on such an outgoing
        // unbind.
        super.unbindService(conn);
        end();

    }

    /**
     * Null while not in the foreground; see start() and end().
     */
    Notification notification;

    /**
     * A message with what == -1 carries a Bundle with streamId and currentValue and goes to
     * onNotifyDeviceOther; any other what value is passed on as the code to onNotifyDevice.
     */
    public class JoylinkHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1){
                Bundle data = msg.getData();
                String streamId = data.getString("streamId");
                String currentValue = data.getString("currentValue");
                responseData(streamId,currentValue);
            }else {
            responseData(msg.what);
            }
        }
    }

    private void responseData(int code) {
        // beginBroadcast returns the number of callbacks captured for this pass and must be paired
        // with finishBroadcast. Each client error is caught, so the loop finishes and
        // finishBroadcast is reached.
        int N = mRemoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mRemoteCallbackList.getBroadcastItem(i).onNotifyDevice(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRemoteCallbackList.finishBroadcast();
    }
    private void responseData(String streamId , String currentValue) {
        // Same pattern as the int variant; both run on the handler's thread, so the two broadcasts
        // do not overlap.
        int N = mRemoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mRemoteCallbackList.getBroadcastItem(i).onNotifyDeviceOther(streamId,currentValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRemoteCallbackList.finishBroadcast();
    }
}
