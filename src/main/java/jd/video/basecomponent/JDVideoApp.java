/*
 * Sets up the application process and holds process-wide state. onCreate records the singleton,
 * checks the header of the installed package file and kills the process on a mismatch, then
 * returns early in every process but the main one. Only the main process registers the
 * connectivity receiver, the location listener and the BaseService binding, and runs the login
 * check and the union info setup. The receiver forwards network events to the single
 * NetUpdateCallback slot filled through registerCallback. A list of soft-referenced activities
 * lets finishAllActivity close every live screen at once.
 */
package jd.video.basecomponent;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;
import com.weltetia.BaseApplication;
import com.squareup.leakcanary.LeakCanary;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

import jd.video.data.NetUpdateCallback;
import jd.video.log.VLog;
import jd.video.service.BaseService;
import jd.video.service.ImiddleMediaInService;
import jd.video.union.UnionInfo;
import jd.video.util.LocationServiceUtils;
import jd.video.util.SharedPreferencesUtil;
import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

public class JDVideoApp extends BaseApplication {
    private static final String TAG = JDVideoApp.class.getSimpleName();
    public static boolean isShareConfigSuccess = false;
    public LocationClient mLocationClient;
    private String mProcessName;
    public MyLocationListener myLocationListener;
    private static boolean updateTip = false;

    public static void setUpdateTip() {
        updateTip = false;
    }

    public static boolean getUpdateTip() {
        return updateTip;
    }

    /**
     * 网络连接状态的变化通知
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three checks are independent, so one broadcast can raise several events; for
            // example, both the ethernet and the wifi up events fire when both links report
            // connected. Every event carries the same network_error string.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获取联网状态的NetworkInfo对象
                ConnectivityManager connectMgr = (ConnectivityManager) JDVideoApp.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获取当前的网络连接信息
                NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    VLog.i(TAG, "~~~~~~~~~~~~~~  no network!!!");
                    if (callback != null) {
                        callback.onNetworkEvent(NetUpdateCallback.EVENT_NETWORK_DOWN, getString(jd.tv.shopping.R.string.network_error));
                    }
                }

                NetworkInfo ethInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (ethInfo != null && ethInfo.isConnected()) {
                    VLog.i(TAG, "~~~~~~~~~~~~~~  eth network normal!!!");
                    if (callback != null) {
                        callback.onNetworkEvent(NetUpdateCallback.EVENT_NETWORK_ETH_UP, getString(jd.tv.shopping.R.string.network_error));
                    }
                }

                NetworkInfo wifiInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    VLog.i(TAG, "~~~~~~~~~~~~~~  wifi network normal!!!");
                    if (callback != null) {
                        callback.onNetworkEvent(NetUpdateCallback.EVENT_NETWORK_WIFI_UP, getString(jd.tv.shopping.R.string.network_error));
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        VLog.w(TAG, "---->> onCreate <<---- time:" + System.currentTimeMillis());
        super.onCreate();
        // Assigned right after super.onCreate so that getInstance returns this object rather than
        // building a detached one.
        sInstance = this;
        LeakCanary.install(this);
        // A true result ends the process before any of the setup below runs.
        boolean result = verifyInstallApkIsEvil(getApplicationContext());
        if (result) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        mProcessName = getProcessName(this, android.os.Process.myPid());
        VLog.i(TAG, "####process=" + mProcessName);

        /**
         * 多个进程都会执行onCreate，所以
         * 后面的代码只在主进程执行（过滤掉主进程之外的其他进程）
         */
        if (!getPackageName().equals(mProcessName)) {
            // Also reached when getProcessName returns null, since equals(null) is false, so setup
            // is skipped then too.
            return;
        }


        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        // A failure here is only logged, so mLocationClient or myLocationListener may stay null
        // afterwards.
        try {
            mLocationClient = new LocationClient(this);
            myLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(myLocationListener);
            LocationServiceUtils.isOpenLocService(this);
        } catch (Exception e) {
            VLog.i(TAG, "Location register error: " + e.getMessage());
        }

        CrashErrorReporter.getInstance(JDSmartSDK.getInstance().getContext());
        // 这里startservice的过程才是真正的启动服务
        onStartService();

        // 小米的埋点统计
        if ("xiaomi".equals(PropertiesUtil.getInstance().getManufacterName())) {
            // Only reached when the manufacturer name equals the literal exactly, compared
            // case-sensitively.
            MiStatInterface.initialize(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "jd_tv_store");
            MiStatInterface.setUploadPolicy(0, 0L);
        }

        // With a stored login, CheckA2 is called; only onFail clears the local online state, while
        // success and error leave it as it is.
        if (UserUtil.hasLogin()) {
            UserUtil.getWJLoginHelper().CheckA2(new OnCommonCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(ErrorResult errorResult) {
                }

                @Override
                public void onFail(FailResult failResult) {
                    UserUtil.getWJLoginHelper().clearLocalOnlineState();
                }
            });
        }

        // 联盟包，app信息的初始化
        UnionInfo.initUnionInfo();
    }

    private myconn conn;
    private NetUpdateCallback callback;

    /**
     * BIND_AUTO_CREATE creates BaseService if it is not running; conn is kept so that onTerminate
     * can unbind the same connection.
     */
    private void onStartService() {
        conn = new myconn();

        Intent intent = new Intent(this, BaseService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Set only by myconn.onServiceConnected, and only when the binder is an ImiddleMediaInService.
     */
    private ImiddleMediaInService meida;

    @Override
    public void onTerminate() {
        VLog.i(TAG, "onTerminate");
        unregisterReceiver(receiver);
        unbindService(conn);
        super.onTerminate();
    }


    public static void exit() {
    }

    private static JDVideoApp sInstance;
    private static boolean sNoticeShown;

    /**
     * The running JDVideoApp; when the manifest names another Application this is a detached
     * holder whose contexts fall back to the SDK context.
     */
    public static synchronized JDVideoApp getInstance() {
        // When onCreate has not run on this class, a bare instance is created; it has no base
        // context, which getContext detects.
        if (sInstance == null) {
            sInstance = new JDVideoApp();
        }
        return sInstance;
    }

    public Context getContext() {
        return getBaseContext() != null ? this : JDSmartSDK.getInstance().getContext();
    }

    public Context getAppContext() {
        return getContext().getApplicationContext();
    }

    /** The sign-in client description the old login API takes (LoginClient, LoginHelper). */
    public ClientInfo getClientInfo() {
        WJLoginHelper.getInstance(); // the sign-in SDK started on this application, as SdkContext needs
        return SdkContext.getClientInfo();
    }

    public ClientInfo getLoginParams() {
        return getClientInfo();
    }

    public ClientInfo getLoginConfig() {
        return getClientInfo();
    }

    /**
     * The callback is a single slot: a second registration replaces the first, and
     * clearNetUpdateCallback drops whichever is current.
     */
    public void setNetUpdateCallback(NetUpdateCallback callBack) {
        registerCallback(callBack);
    }

    public void clearNetUpdateCallback() {
        unRegisterCallback();
    }

    /** The startup notice is shown once per process. */
    public static boolean isNoticeShown() {
        return sNoticeShown;
    }

    public static void setNoticeShown() {
        sNoticeShown = true;
    }

    public void registerCallback(NetUpdateCallback callBack) {
        this.callback = callBack;
    }

    public void unRegisterCallback() {
        this.callback = null;
    }

    public NetUpdateCallback getCallBack() {
        return callback;
    }

    public class myconn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, and meida keeps its previous value.
            if (service instanceof ImiddleMediaInService) {
                meida = (ImiddleMediaInService) service;
                meida.getNetSpeedInService();
            }

        }

        /**
         * meida is not cleared here, so it still refers to the last connected binder after a
         * disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    /**
     * Linear scan of the running processes for the given pid; returns null when the list is
     * unavailable or no entry matches.
     */
    private String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 检测当前应用安装包是否是正规的apk安装包
     *
     * @param ctx 上下文
     * @return true：恶意，false：正常
     */
    public boolean verifyInstallApkIsEvil(Context ctx) {
        boolean result = false;
        String kSignature = "504b0304";
        String path = ctx.getPackageResourcePath();

        // A missing file or read error is printed and leaves result false, so onCreate lets the
        // process run; a short read leaves trailing buffer bytes at 0, which are encoded as "00".
        try {
            FileInputStream is = new FileInputStream(path);
            byte[] buffer = new byte[4];
            is.read(buffer, 0, 4);
            is.close();
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < buffer.length; i++) {
                // & 0xFF maps a signed byte to 0..255, e.g. (byte) 0xF0 = -16 becomes 240, giving
                // "f0"; values under 16, such as 4, give one digit and are padded to "04" below.
                int v = buffer[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            // This is an exact, case-sensitive match of the 8-character string, and toHexString
            // produces lowercase, the same case as the letter in kSignature.
            if (!stringBuilder.toString().equals(kSignature)) {
                result = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only a fix with this location type is cached; for any other type the stored values
            // keep their last content.
            if (location.getLocType() == 161) {
                String nationName = location.getCountry();
                String province = location.getProvince();
                String cityName = location.getCity();
                String district = location.getDistrict();
                /**
                 * 添加缓存
                 */
                SharedPreferencesUtil.putString("CITY_NAME", cityName);
                SharedPreferencesUtil.putString("CITY_ID", location.getCityCode());
                SharedPreferencesUtil.putString("LATITUDE", String.valueOf(location.getLatitude()));
                SharedPreferencesUtil.putString("LONGITUDE", String.valueOf(location.getLongitude()));
            }
        }
    }

    /**
     * Created lazily by addActivity or removeActivity and emptied by finishAllActivity;
     * SoftReference lets the collector reclaim a listed activity, leaving an entry whose get() is
     * null.
     */
    private List<SoftReference<Activity>> mActivityStack;
    /**
     * Only finishActivityExcept takes this lock; addActivity and removeActivity do not.
     */
    private final Object mActivityStackLock = new Object();


    /**
     * Appends at the end, so an activity added twice gets two entries.
     */
    public void addActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new LinkedList<SoftReference<Activity>>();
        }
        SoftReference<Activity> softActivity = new SoftReference<Activity>(activity);
        mActivityStack.add(softActivity);
        VLog.e(activity.getClass().getSimpleName(), "addActivity" + mActivityStack.size());
    }

    public void removeActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new LinkedList<SoftReference<Activity>>();
        }
        // The scan runs from the newest entry and removes at most one entry, the first that is
        // either cleared or equal to the argument. Example: for [A, cleared, B], removeActivity(A)
        // removes the cleared entry and stops, so A stays listed.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activityTemp = mActivityStack.get(i).get();
            if (activityTemp == null || activityTemp.equals(activity)) {
                mActivityStack.remove(i);
                break;
            }
        }
        VLog.e(activity.getClass().getSimpleName(), "removeActivity" + mActivityStack.size());
    }

    public void finishActivityExcept() {
        VLog.e("finishActivityExcept", "" + mActivityStack);
        // Returns before locking when no list exists; otherwise every live activity is finished
        // through finishAllActivity under the lock.
        if (mActivityStack == null) {
            return;
        }
        synchronized (mActivityStackLock) {
            this.finishAllActivity();
        }
    }

    public void finishAllActivity() {
        if (mActivityStack != null) {
            // Cleared references are skipped and finish() is called on each live activity;
            // afterwards the whole list, cleared entries included, is emptied.
            for (int i = 0; i < mActivityStack.size(); i++) {
                if (mActivityStack.get(i) != null && mActivityStack.get(i).get() != null) {
                    mActivityStack.get(i).get().finish();
                    VLog.e(mActivityStack.get(i).get().getClass().getSimpleName(), "removeActivity" + mActivityStack.size());
                }
            }
            mActivityStack.clear();
        }
    }
}
