/*
 * Keeps the application context the login SDK works on and derives from it what the login packets
 * describe: the system and manufacturer strings, the app's version name, a version-and-guid TLV
 * and a cached ClientInfo. init must run first, as WJLoginHelper.getInstance does it, because
 * every derived value reads appContext, and appContext is null until then.
 */
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.tlvtype.tlv_0x4;
import jd.wjlogin_sdk.util.FingerprintUtil;
import jd.wjlogin_sdk.util.HexCodec;

/** The app context and the client description the login packets carry. */
public final class SdkContext {
    public static Context context;
    public static Context appContext;
    private static final String SDK_VERSION = "5.0.6";
    private static ClientInfo clientInfo;

    static void init(Context ctx) {
        // Falls back to the given context when it has no application context, so init never leaves
        // either field null.
        appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = appContext;
    }

    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getExtraInfo() {
        return Build.MANUFACTURER;
    }

    public static String getAppClientVersion() {
        try {
            // Any failure, such as an unknown package, gives "". A package without a version name
            // returns null.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Version as 20 hex digits and the device's guid as 32 (md5 of the device id): 52 bytes. */
    public static tlv_0x4 getVersionGuid() {
        StringBuilder ver = new StringBuilder(HexCodec.encode(SDK_VERSION.getBytes()));
        // Pads with '0' on the right to at least 20 characters and never cuts a longer encoding.
        // For example, an encoding of 10 characters gets ten zeros appended.
        while (ver.length() < 20) {
            ver.append('0');
        }
        String guid;
        try {
            guid = HexCodec.encode(MessageDigest.getInstance("MD5").digest(FingerprintUtil.getDeviceId(context).getBytes()));
        } catch (Exception e) {
            return null;
        }
        return new tlv_0x4(ver.toString(), guid);
    }

    public static tlv_0x4 getSdkVersion() {
        return getVersionGuid();
    }

    public static synchronized ClientInfo getClientInfo() {
        // Built once and then cached for the life of the class; a later init with a new context
        // does not rebuild it. The screen is written as width*height in pixels, for example
        // "1920*1080".
        if (clientInfo == null) {
            ClientInfo info = new ClientInfo();
            info.setDwAppID((short) 1);
            info.setClientType("android");
            info.setAppName(appContext.getPackageName());
            info.setUuid(FingerprintUtil.getDeviceId(appContext));
            info.setArea("");
            info.setOsVer(Build.VERSION.RELEASE);
            DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
            info.setScreen(dm.widthPixels + "*" + dm.heightPixels);
            info.setPartner("");
            info.setDeviceName(Build.DEVICE);
            info.setDeviceBrand(Build.BRAND);
            info.setDeviceModel(Build.MODEL);
            clientInfo = info;
        }
        return clientInfo;
    }

    public static ClientInfo getAppId() {
        return getClientInfo();
    }
}
