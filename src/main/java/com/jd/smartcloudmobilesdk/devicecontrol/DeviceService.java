/*
 * Runs an Android service that keeps one TLS long connection open through SSLSocketClient and
 * turns incoming intents into protocol frames. onStartCommand routes each intent by action: open
 * the socket, rebuild it after a network change, or subscribe to or unsubscribe from a device's
 * snapshot stream by feed_id. The client calls back into initAuth and connectionMsg to build JSON
 * frames with a header and a body, and into readMsg for every received line, where the response
 * code drives heartbeats, the idle timer freeConnTime and local broadcasts. OPEN_SERVICE has to
 * arrive before any snapshot reply, because it creates the broadcast manager that readMsg uses.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.LocalBroadcastManager;
import com.jd.smartcloudmobilesdk.utils.ThreadPool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the Context and the EventCallBackListener given to its SSLSocketClient, so every
 * socket callback lands in this instance.
 */
public class DeviceService extends Service implements SSLSocketClient.EventCallBackListener {


    private static final String TAG = "DeviceService";

    public static final String OPEN_SERVICE = "open_service";
    public static final String NETWORK_STATUS = "network_status";
    public static final String UNSUB_SNAPSHOT = "unsub_snapshot";//停止定时获取快照
    /**
     * Broadcast action for a confirmed subscription (sub_snapshot_resp); the raw reply travels
     * under the extra key GET_SUB_SNAPSHOT.
     */
    public static final String INIT_MSG = "init_msg";//快照页面初始化信息
    /**
     * Used three ways: as an intent action, as the protocol code of the subscribe frame, and as
     * the extra key in the INIT_MSG broadcast.
     */
    public static final String GET_SUB_SNAPSHOT = "sub_snapshot";
    /**
     * Protocol code of the authentication frame built by initAuth.
     */
    public static final String auth = "auth";
    /**
     * Last non-empty feed_id taken from a subscribe or unsubscribe intent; readMsg reuses it to
     * resubscribe on each heartbeat reply.
     */
    private String feed_id;
    /**
     * Set to true by a subscribe intent and to false by an unsubscribe intent; while true, every
     * heartbeat_resp sends the subscription again.
     */
    public boolean D_DETAIL;//是否获取快照

    private LocalBroadcastManager mLocalBroadcastManager;

    private SSLSocketClient sslSocketClient;


    @Override
    public void onCreate() {
        super.onCreate();
        // The argument order matches the client's constructor (listener, then context); no
        // connection is made until OPEN_SERVICE calls initSocket.
        sslSocketClient = new SSLSocketClient(this, this);//获取socket实例

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system may pass when it restarts a sticky service, is ignored.
        if (intent != null) {
            getAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void getAction(final Intent intent) {
        final String action = intent.getAction();
        JLog.e(TAG, "onStart() --> action = " + action);
        if (action.equals(NETWORK_STATUS)) {//网络状态变化，重建连接
            // restartService only rebuilds when Wi-Fi is connected; on other networks the current
            // socket is left as it is.
            sslSocketClient.restartService();
        } else if (action.equals(OPEN_SERVICE)) {//开启长连接
            // initSocket only queues the connect on the pool, so the broadcast manager is assigned
            // before any reply can be read.
            sslSocketClient.initSocket();
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        } else if (action.equals((GET_SUB_SNAPSHOT))) {//开始轮询
            sendConnectionMsg(intent, GET_SUB_SNAPSHOT);
        } else if (action.equals(UNSUB_SNAPSHOT)) {//停止轮询
            sendConnectionMsg(intent, UNSUB_SNAPSHOT);
        }


    }

    /**
     * Stores the intent's feed_id, returns early on a null or empty id (D_DETAIL stays unchanged),
     * sets D_DETAIL from the code, then writes the frame on a pool thread because onStartCommand
     * runs on the main thread, where Android forbids network I/O.
     */
    private void sendConnectionMsg(final Intent intent, final String code) {
        feed_id = intent.getStringExtra("feed_id");
        JLog.e(TAG, "feed_id=" + feed_id);
        if (TextUtils.isEmpty(feed_id)) {
            return;
        }
        if (code.equals(UNSUB_SNAPSHOT)) {
            D_DETAIL = false;
        } else if (code.equals(GET_SUB_SNAPSHOT)) {
            D_DETAIL = true;
        }

        final String feedId = feed_id;
        ThreadPool.execRunnable(new Runnable() {
            @Override
            public void run() {
                // feed_id is captured when the task is queued, so a later intent cannot change the
                // device this send targets.
                sslSocketClient.sendMsg(connectionMsg(feedId, code));
            }
        });


    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that gives in-process callers direct access to this
        // service instance.
        return new DeviceBinder();
    }

    public class DeviceBinder extends Binder {
        public DeviceService getService() {
            return DeviceService.this;
        }
    }

    private final String version = "1.0";
    /**
     * Sent as header.seq in every frame; readMsg moves it forward or resets it based on the seq
     * echoed in each reply.
     */
    int seqNum = 100;//从100开始标识

    /**
     * Builds {"header":{...},"body":{...}}; the body holds feed_id only when the id is non-empty.
     * For example, connectionMsg("", "heartbeat") yields body {}. The network field is always
     * "wifi".
     */
    @Override
    public String connectionMsg(String feed_id, String code) {
        Map<String, Object> headerMap = new HashMap<>();//请求报文头部
        JSONObject obj = new JSONObject();

        headerMap.put("code", code);
        headerMap.put("version", version);
        headerMap.put("device_id", AppManager.getInstance().getDeviceUUID());
        headerMap.put("plat", "android");
        headerMap.put("os_version", Build.VERSION.RELEASE);
        headerMap.put("app", "WeLian");
        headerMap.put("app_version", AppManager.getInstance().getVersionName());
        headerMap.put("network", "wifi");
        headerMap.put("seq", seqNum);
        JSONObject header = new JSONObject();
        // A JSONException on one entry is printed and that key is left out; the remaining keys are
        // still copied.
        for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
            try {
                header.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject body = new JSONObject();//请求报文体，目前只有feed_id这一项（非空时）
        try {
            if (!TextUtils.isEmpty(feed_id)) {
                body.put("feed_id", feed_id);
            }

            obj.put("header", header);
            obj.put("body", body);

        } catch (JSONException e) {
            JLog.d(TAG, "发送数据失败=======" + e.toString());
            e.printStackTrace();
        }
        JLog.d(TAG, "发送数据=======" + obj.toString());

        return obj.toString();
    }

    @Override
    public String initAuth() {
        Map<String, Object> headerMap = new HashMap<>();//请求报文头部
        headerMap.put("code", auth);
        headerMap.put("version", version);
        headerMap.put("device_id", AppManager.getInstance().getDeviceUUID());
        headerMap.put("plat", "android");
        headerMap.put("os_version", Build.VERSION.RELEASE);
        headerMap.put("app", "WeLian");
        headerMap.put("app_version", AppManager.getInstance().getVersionName());
        headerMap.put("network", "wifi");
        headerMap.put("seq", seqNum);
        JSONObject header = new JSONObject();
        for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
            try {
                header.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, Object> data = new HashMap<>();//请求报文体
        data.put("sys_id", 114);
        data.put("tgt", AppManager.getInstance().getUserTgt());
        data.put("pin", AppManager.getInstance().getUserPin());

        JSONObject body = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                body.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("header", header);
            obj.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Broadcast action for each pushed snapshot; the raw message travels under the extra key
     * "snapshot".
     */
    public static final String MESSAGE_ACTION = "message_ACTION";

    /**
     * 接口回调
     */

    @Override
    public void readMsg(String message) {
        // Runs on the ReadWork thread once per received line; the header's code selects the
        // reaction, and unknown codes only update seqNum.
        try {

            JSONObject object = new JSONObject(message);

            String code = object.optJSONObject("header").optString("code");

            int seq = object.optJSONObject("header").optInt("seq");

            //seq判断
            if (seqNum <= 1000 && seq == seqNum) {
                // Advances only when the reply echoes the current value and seqNum is still at
                // most 1000; otherwise it resets to 100. For example, at 100 a reply with seq 100
                // gives 101, while seq 99 gives 100; at 1000 a match gives 1001, and the next
                // reply then resets to 100.
                seqNum++;
            } else {
                seqNum = 100;
            }
            if (code.equals("auth_resp")) {
                JLog.e(TAG, "认证成功" + seqNum);
                // After authentication, one heartbeat is sent at once; if the write fails the
                // socket is rebuilt, and the periodic heartbeat is scheduled in either case.
                String msg = connectionMsg("", "heartbeat");//登录成功，开始发送心跳
                JLog.e(TAG, "认证成功中的sendMsg");

                boolean isSuccess = sslSocketClient.sendMsg(msg);
                if (!isSuccess) {
                    sslSocketClient.restartService();
                }
                sslSocketClient.sendHeartBeat();
            } else if (code.equals("heartbeat_resp")) {

                JLog.e(TAG, "心跳成功" + seqNum);
                if (D_DETAIL) {//长连接的时候需要开始轮询
                    sslSocketClient.sendMsg(connectionMsg(feed_id, GET_SUB_SNAPSHOT));
                }
                // Starts the idle clock only if it is not already running; heartbeatRunnable tears
                // the link down once FREE_TIME (10 minutes) has passed since this moment.
                if (sslSocketClient.freeConnTime == 0) {
                    sslSocketClient.freeConnTime = System.currentTimeMillis();
                }
            } else if (code.equals("sub_snapshot_resp")) {//开始轮询回调
                JLog.e(TAG, "快照成功" + seqNum);
                // An active subscription stops the idle clock so the connection is not closed
                // while snapshots are streaming.
                sslSocketClient.freeConnTime = 0;//全局数据清零、开始轮询

                Intent intent = new Intent(INIT_MSG);
                intent.putExtra(GET_SUB_SNAPSHOT, message);
                mLocalBroadcastManager.sendBroadcast(intent);
            } else if (code.equals("unsub_snapshot_resp")) {//解除轮询
                JLog.e(TAG, "解除成功" + seqNum);
                // Restarts the idle clock from now, even if it was already running.
                sslSocketClient.freeConnTime = System.currentTimeMillis();
            } else if (code.equals("snapshot")) {//获取快照，轮询后广播

                Intent intent = new Intent(MESSAGE_ACTION);
                intent.putExtra("snapshot", message);
                mLocalBroadcastManager.sendBroadcast(intent);
            }

        } catch (JSONException e) {
            // Only malformed JSON reaches this point; in that case seqNum is left unchanged,
            // because parsing fails before it is touched.
            JLog.e(TAG, "读取失败");
        }

    }


    @Override
    public void onDestroy() {
        JLog.e(TAG, "socket is destroy");
        // close only sets a flag and posts the heartbeat, so the socket is torn down
        // asynchronously after this method returns.
        sslSocketClient.close();
        super.onDestroy();
    }
}
