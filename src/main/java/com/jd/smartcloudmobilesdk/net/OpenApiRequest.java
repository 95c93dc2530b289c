/*
 * Adapts Request to the open API: the URL carries device fields plus the API method name and a
 * sign_method code, and the headers carry app credentials, a timestamp and a signature. The sign
 * method is chosen at random between an MD5 code and a SHA-1 code once per instance.
 * getPlatformParams and getSignature both read it through getSignCode, so the code sent in the URL
 * matches the hash used in the header.
 */
package com.jd.smartcloudmobilesdk.net;

import android.os.Build;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.DateUtils;
import com.jd.smartcloudmobilesdk.utils.Md5Util;
import com.jd.smartcloudmobilesdk.utils.SHAUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class OpenApiRequest extends Request {

    private String mSignCode;
    private String mUrlMethod;

    /**
     * 1203: MD5摘要算法。
     */
    private static final String SIGN_CODE_MD5 = "1203";
    /**
     * 8609：使用SHA1算法。
     */
    private static final String SIGN_CODE_SHA1 = "8609";

    OpenApiRequest(String method, String url, String urlMethod, String bodyJson) {
        super(method, url, bodyJson);

        this.mUrlMethod = urlMethod;
        // Fixed at construction, so every later URL and header built from this instance uses one
        // algorithm.
        this.mSignCode = generateSignCode();
    }

    private String getUrlMethod() {
        return mUrlMethod;
    }

    private String getSignCode() {
        // Any value other than the two known codes is replaced by the MD5 code, and that fallback
        // is stored.
        if (!SIGN_CODE_MD5.equals(mSignCode) && !SIGN_CODE_SHA1.equals(mSignCode)) {
            mSignCode = SIGN_CODE_MD5;
        }

        return mSignCode;
    }

    private String generateSignCode() {
        String[] signs = new String[]{SIGN_CODE_MD5, SIGN_CODE_SHA1};
        Random random = new Random();
        // nextInt(2) yields 0 or 1, giving the two codes about equal odds.
        int index = random.nextInt(signs.length);
        return signs[index];
    }

    /**
     * Replaces the base map rather than extending it, adding package name, app digest, API method
     * and sign method to the device fields.
     */
    @Override
    protected Map<String, String> getPlatformParams() {
        Map<String, String> platformMap = new HashMap<>();
        platformMap.put("plat", "Android");
        platformMap.put("hard_platform", Build.MODEL);
        platformMap.put("plat_version", Build.VERSION.RELEASE);
        platformMap.put("device_id", AppManager.getInstance().getDeviceUUID());
        platformMap.put("app_flag", AppManager.getInstance().getPackageName());
        platformMap.put("app_md5", AppManager.getInstance().getAppDigest());
        platformMap.put("app_version", AppManager.getInstance().getVersionName());
        platformMap.put("channel", AppManager.getInstance().getChannel());

        platformMap.put("method", getUrlMethod());
        platformMap.put("sign_method", getSignCode());
        return platformMap;
    }

    @Override
    protected Map<String, String> getHeaderParams() {

        Map<String, String> headerMap = new HashMap<>();

        // Constant.IS_INNER picks the credentials: inner builds send tgt and a URL-encoded pin,
        // others send access_token; unlike the base class, no Authorization or identity header is
        // added.
        if (Constant.IS_INNER) {
            headerMap.put("app_key", AppManager.getInstance().getAppKey());
            headerMap.put("tgt", AppManager.getInstance().getUserTgt());
            headerMap.put("pin", URLEncoder.encode(AppManager.getInstance().getUserPin()));
        } else {
            headerMap.put("app_key", AppManager.getInstance().getAppKey());
            headerMap.put("access_token", AppManager.getInstance().getAccessToken());
        }

        // The same timestamp string is sent and hashed, so the receiver can rebuild the signature
        // from the headers.
        String timestamp = DateUtils.getCurrentDate();
        headerMap.put("timestamp", timestamp);
        headerMap.put("signature", getSignature(timestamp));
        return headerMap;
    }

    private String getSignature(String timestamp) {
        AppManager manager = AppManager.getInstance();

        String appKey = manager.getAppKey();
        String access_token = manager.getAccessToken();

        // The access token is hashed in both modes, even when IS_INNER headers do not send it;
        // fields are joined with no separator.
        String step1Current = appKey + getUrlMethod() + getBodyJson() + access_token;

        String plat = "Android";
        String appVersion = AppManager.getInstance().getVersionName();
        String hardPlatform = Build.MODEL;
        String platVersion = Build.VERSION.RELEASE;
        String deviceId = manager.getDeviceUUID();
        String appMd5 = manager.getAppDigest();
        String appPacageName = manager.getPackageName();
        String appSignature = manager.getAppSignature();

        // The field order here and in step1Current fixes the hashed string; reordering changes
        // every signature.
        String step2Plat = plat + appVersion + hardPlatform + platVersion + deviceId + appMd5 + appPacageName + appSignature;

        if (SIGN_CODE_MD5.equals(getSignCode())) {
            /**
             * signature=md5(timeStamp + appKey+method+body+accessToken+plat+appVersion+hardPlatform+platVersion+deviceId+appMd5+appPackage+appsign+"MD5"+timeStamp)
             */
            String step3MD5 = timestamp + step1Current + step2Plat + "MD5" + timestamp;
            // Example: timestamp T with step1 "km{}t" and platform string P hashes "T" + "km{}t" +
            // P + "MD5" + "T"; the hex digest is upper-cased.
            return Md5Util.md5(step3MD5).toUpperCase();
        } else if (SIGN_CODE_SHA1.equals(getSignCode())) {
            /**
             * signature=sha1(timestamp + appKey+method+body+accessToken+plat+appVersion+hardPlatform+platVersion+deviceId+appMd5+appPackage+appsign+"SHA-1"+timestamp)
             */
            String step3SHA = timestamp + step1Current + step2Plat + "SHA-1" + timestamp;
            return SHAUtil.sha1(step3SHA).toUpperCase();
        }
        // Only reached if getSignCode returns neither code, which its fallback prevents.
        return "";
    }
}
