/*
 * Gathers device build details, login values, the app version, an install marker, the MAC address
 * and the model into fields, then posts them as a JSON body to a configured upload URL.
 * getClientInfo(Context) fills the fields and must run before uploadClientInfo, because the upload
 * only reads them. On the instance from getInstance, the build fields stay null until then. The
 * server's reply code then switches the statistics report flag kept by SendStatisticInfo. MAC
 * address and model are set once per instance, while the other fields are reread on each
 * getClientInfo call.
 */
package jd.video.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.NetworkUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jd.video.log.VLog;
import jd.video.property.UserInfo;
import jd.video.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于记录设备硬件信息，安装版本信息，设备唯一调试 上传到服务器
 */
public class ClientInfo {
    private final static String TAG = ClientInfo.class.getSimpleName();

    private Context mContext;

    /*
    unique string to identify a device
     */
    private String mUniqueId = "";//MAC地址

    private String mVersion;
    private String mCatalog = "";// android device model

    /**
     * Shared instance, created empty by getInstance; it holds no device data until getClientInfo
     * is called on it.
     */
    private static ClientInfo instance;

    /**
     * Builds an instance and fills every field at once from the given context.
     */
    public ClientInfo(Context context) {
        getClientInfo(context);
    }

    private ClientInfo() {
    }

    /** a shared instance; its fields are set by getClientInfo(Context) */
    public static synchronized ClientInfo getInstance() {
        // Lazy creation under the class lock, so concurrent first calls get one instance.
        if (instance == null) {
            instance = new ClientInfo();
        }
        return instance;
    }

    /*
    OS Build information
     */
    private String mOSBld_AndroidVersion;
    private String mOSBld_Board;
    private String mOSBld_Brand;
    private String mOSBld_Device;
    private String mOSBld_Display;
    private String mOSBld_FingerPrint;
    private String mOSBld_Host;
    private String mOSBld_ID;
    private String mOSBld_Manufacturer;
    private String mOSBld_Model;
    private String mOSBld_Product;
    private String mOSBld_Tags;
    private String mOSBld_Time;
    /*
     * 数据上传所需字段key
     */
    private String mUser_pin;
    private String mA2;
    /**
     * Reported install marker: "1" when the stored preference was empty, "0" otherwise.
     */
    private String firstInStall;


    public void getClientInfo(Context context) {
        mContext = context;
        mOSBld_AndroidVersion = android.os.Build.VERSION.RELEASE;
        mOSBld_Board = android.os.Build.BOARD;
        mOSBld_Brand = android.os.Build.BRAND;
        mOSBld_Device = android.os.Build.DEVICE;
        mOSBld_Display = android.os.Build.DISPLAY;
        mOSBld_FingerPrint = android.os.Build.FINGERPRINT;
        mOSBld_Host = android.os.Build.HOST;
        mOSBld_ID = android.os.Build.ID;
        mOSBld_Manufacturer = android.os.Build.MANUFACTURER;
        mOSBld_Model = android.os.Build.MODEL;
        mOSBld_Product = android.os.Build.PRODUCT;
        mOSBld_Tags = android.os.Build.TAGS;
        // Formats Build.TIME, an epoch value in milliseconds, with Locale.US digits in the
        // device's default time zone, including milliseconds and the zone offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        mOSBld_Time = "" + sdf.format(android.os.Build.TIME);
        // Pin and A2 are captured now; a later login does not change them until getClientInfo runs
        // again.
        mUser_pin = UserUtil.getWJLoginHelper().getPin();
        mA2 = UserUtil.getWJLoginHelper().getA2();
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            mVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            // If the package lookup fails, mVersion keeps its previous value, null on a fresh
            // instance, and the upload sends that.
            e1.printStackTrace();
        }
        // Example: with no stored value, the preference is set to "0" and this call reports "1";
        // later calls read "0" and report it.
        firstInStall = SharedPreferencesUtil.getString("IS_FIRST_INSTALL");
        if (TextUtils.isEmpty(firstInStall)) {
            SharedPreferencesUtil.putString("IS_FIRST_INSTALL", "0");
            firstInStall = "1";
        }
        //MAC address
        if (mUniqueId == null || "".equals(mUniqueId)) {
            mUniqueId = NetworkUtil.getMacAddress(JDSmartSDK.getInstance().getContext());
            if (mUniqueId == null) {
                mUniqueId = "unknown";
            }
        }
        // The model follows the same once-only rule, with "unknown" when Build.MODEL is null.
        if (mCatalog == null || "".equals(mCatalog)) {
            mCatalog = android.os.Build.MODEL;
            if (mCatalog == null)
                mCatalog = "unknown";
        }

    }

    public String getModel() {
        return mCatalog;
    }

    public String getMacAddress() {
        return mUniqueId;
    }

    /**
     * Sends the fields captured by getClientInfo together with a verification key and a random
     * value; the request runs asynchronously and this method returns before any reply.
     */
    public void uploadClientInfo() {
        String url = PropertiesUtil.getInstance().getProperty("APP_UP_LOAD");

        /*
         * 数据校验所需相关字段
         */
        String a2 = UserUtil.getWJLoginHelper().getA2();

        String word = mCatalog + mUniqueId;
        // The key comes from MD5.getMD5CryptStr over the fixed tag "appupload" and the model
        // joined to the MAC, so it changes only when those two fields do.
        String key = MD5.getMD5CryptStr("appupload", word);
        String ram = MD5.getTimeRamdom();
        JSONObject obj = new JSONObject();
        String from = PropertiesUtil.getInstance().getManufacterName();
        // 组装postpara对象
        try {
            String encode_pin = "";

            // The encoded pin goes under "pin", while the pin captured by getClientInfo goes under
            // "userpin".
            encode_pin = UserInfo.getInstance().getEncodePin();
            obj.put("key", key);
            obj.put("ram", ram);
            obj.put("pin", encode_pin);
            obj.put("a2", a2);
            obj.put("Android_Ver", mOSBld_AndroidVersion);
            obj.put("Board", mOSBld_Board);
            obj.put("Brand", mOSBld_Brand);
            obj.put("Device", mOSBld_Device);
            obj.put("Display", mOSBld_Display);
            obj.put("Finger_Print", mOSBld_FingerPrint);
            obj.put("Host", mOSBld_Host);
            obj.put("ID", mOSBld_ID);
            obj.put("Manufacturer", mOSBld_Manufacturer);
            obj.put("Model", mOSBld_Model);
            obj.put("Product", mOSBld_Product);
            obj.put("Tags", mOSBld_Tags);
            obj.put("Time", mOSBld_Time);
            obj.put("Version", mVersion);

            obj.put("catalog", mCatalog);
            obj.put("uniqueid", mUniqueId);
            obj.put("userpin", mUser_pin);
            // This second "a2" put replaces the one above, so the request carries the A2 captured
            // by getClientInfo rather than the value read at the start of this method.
            obj.put("a2", mA2);
            obj.put("fristinstall", firstInStall);
            obj.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setJsonParams(obj);
        httpSetting.setPost(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }

            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                JSONObject mJson = null;
                try {
                    mJson = httpResponse.getJSONObject();
                    // A missing "code" or "code_mess" key makes getString throw, which the catch
                    // below only prints, leaving the report flag unchanged.
                    String code = mJson.getString("code");
                    String code_mess = mJson.getString("code_mess");
                    String result = "";

                    if (code_mess == null) {
                        result = "code mess is null";
                    } else {
                        result = code_mess.toString();
                    }

                    // Code "1" leaves the report flag as it is, "-1" turns reporting off, and any
                    // other code turns it on.
                    if ("1".equals(code)) {

                    } else if ("-1".equalsIgnoreCase(code)) {
                        SendStatisticInfo.setReportFlag(false);
                        VLog.i(TAG, "###############upload client info result(forbid report client statistics):  " + result + " #################");
                    } else {
                        SendStatisticInfo.setReportFlag(true);
                        VLog.i(TAG, "###############upload client info result(allow report client statistics):  " + result + " #################");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so the report flag keeps its current value.
            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
            }

        });
        // Queues the request on an asynchronous pool; the listener above runs when it finishes.
        new HttpGroupUtil().getHttpGroupaAsynPool(null, null).add(httpSetting);

    }

}
