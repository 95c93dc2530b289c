/*
 * Holds one request's method, URL, JSON body, download target and retry count, and derives from
 * them the final URL and header map that NetWorkDispatcher sends. getRequestUrl appends platform
 * parameters for every method but DOWN and, for GET, the body's JSON fields as a query string.
 * getHeader builds headers once through the overridable getHeaderParams and caches them.
 * Subclasses customize by overriding getPlatformParams and getHeaderParams; the base headers add
 * an HMAC-SHA1 Authorization token built from device data, the body and the current time.
 */
package com.jd.smartcloudmobilesdk.net;

import android.os.Build;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.BASE64Encoder;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.DateUtils;
import com.jd.smartcloudmobilesdk.utils.Md5Util;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

class Request {

    /**
     * Compared with equals as plain strings; DOWN marks a file download and is never sent as an
     * HTTP verb.
     */
    public interface Method {
        String POST = "POST";
        String GET = "GET";
        String DOWN = "DOWN";
    }

    private String mUrl;
    private String mMethod;
    private String mBodyJson;
    private String mFileName;
    private String mSavePath;
    private Map<String, String> mHeader;
    /**
     * Timeout retry count; starts at 0 and is raised only by NetWorkDispatcher.
     */
    private int mRetry;

    Request(String method, String url, String bodyJson) {
        // Body requests leave file name and save path null; the download constructor below leaves
        // the body null.
        init(method, url, bodyJson, null, null);
    }

    Request(String method, String url, String fileName, String savePath) {
        init(method, url, null, fileName, savePath);
    }

    private void init(String method, String url, String bodyJson, String fileName, String savePath) {
        mUrl = url;
        mMethod = method;
        mBodyJson = bodyJson;

        mFileName = fileName;
        mSavePath = savePath;
    }

    protected int getRetry() {
        return mRetry;
    }

    protected void setRetry(int retry) {
        this.mRetry = retry;
    }

    protected String getMethod() {
        return mMethod;
    }

    protected String getFileName() {
        return mFileName;
    }

    protected String getSavePath() {
        return mSavePath;
    }

    protected String getBodyJson() {
        // A null body reads as empty, so signatures and POST writes never see null.
        return mBodyJson == null ? "" : mBodyJson;
    }

    protected Map<String, String> getHeader() {
        // Because the map is cached, its timestamp and signatures are fixed at first access;
        // setHeader(null) makes the next call rebuild it.
        if (null == mHeader) {
            mHeader = getHeaderParams();
        }
        return mHeader;
    }

    public void setHeader(Map<String, String> header) {
        this.mHeader = header;
    }

    public void addHeader(String key, String value) {
        // Forces the generated headers to exist first, so an added key joins them instead of
        // standing alone.
        mHeader = getHeader();
        if (mHeader != null) {
            mHeader.put(key, value);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getRequestUrl() {
        String requestUrl = getVersionUrlWithParam();

        if (TextUtils.isEmpty(requestUrl)) {
            return "";
        }

        return requestUrl;
    }

    /**
     * 生成带有固定参数列表的请求地址
     *
     * @return String
     */
    private String getVersionUrlWithParam() {

        String requestUrl = mUrl;

        // Download URLs are used as given; every other method gets the platform parameters.
        if (!Method.DOWN.equals(mMethod)) {
            requestUrl = getVersionUrl(requestUrl);
        }

        if (TextUtils.isEmpty(requestUrl)) {
            return "";
        }

        // Only GET moves body fields into the query; POST sends the body separately.
        if (Method.GET.equals(mMethod) && !TextUtils.isEmpty(mBodyJson)) {

            try {
                StringBuilder queryBuilder = new StringBuilder();
                JSONObject bodyObject = new JSONObject(mBodyJson);
                Iterator<String> keys = bodyObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    queryBuilder.append(next);
                    queryBuilder.append("=");
                    // getString turns non-string JSON values into text; one-argument
                    // URLEncoder.encode uses the platform default charset.
                    queryBuilder.append(URLEncoder.encode(bodyObject.getString(next)));
                    queryBuilder.append("&");
                }
                // Drops the trailing ampersand: body {"a":"1","b":"x y"} gives "a=1&b=x+y", joined
                // with "&" if the URL already has "?", otherwise with "?".
                String requestParam = queryBuilder.length() > 0 ? queryBuilder.substring(0, queryBuilder.length() - 1) : "";

                if (!requestParam.equals("")) {
                    requestUrl += requestUrl.contains("?") ? "&" : "?";
                    requestUrl += requestParam;
                }
            } catch (JSONException e) {
                // A body that is not valid JSON is printed and the URL is returned with platform
                // parameters but no query fields.
                e.printStackTrace();
            }
        }

        return requestUrl;
    }

    /**
     * 获取固定参数列表
     */
    private String getVersionUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder temp = new StringBuilder();
        // The map is a HashMap, so parameter order in the URL follows its iteration order, not
        // insertion order.
        Map<String, String> platformParams = getPlatformParams();
        if (platformParams != null) {
            for (Map.Entry<String, String> entry : platformParams.entrySet()) {
                temp.append(entry.getKey());
                temp.append("=");
                temp.append(URLEncoder.encode(entry.getValue()));
                temp.append("&");
            }
        }

        // Strips the ampersand left after the last parameter.
        String requestParam = temp.substring(0, temp.length() - 1);

        if (!requestParam.equals("")) {
            url += url.contains("?") ? "&" : "?";
            url += requestParam;
        }

        return url;
    }

    /**
     * 设置固定平台信息
     */
    protected Map<String, String> getPlatformParams() {
        // Base device fields; OpenApiRequest supplies its own map instead of adding to this one.
        Map<String, String> platformMap = new HashMap<>();
        platformMap.put("plat", "Android");
        platformMap.put("hard_platform", Build.MODEL);
        platformMap.put("plat_version", Build.VERSION.RELEASE);
        platformMap.put("app_version", AppManager.getInstance().getVersionName());
        platformMap.put("device_id", AppManager.getInstance().getDeviceUUID());
        platformMap.put("channel", AppManager.getInstance().getChannel());
        return platformMap;
    }

    /**
     * 设置请求头参数列表
     */
    protected Map<String, String> getHeaderParams() {
        Map<String, String> headerMap = new HashMap<>();

        if (Constant.IS_INNER) {
            headerMap.put("app_key", AppManager.getInstance().getAppKey());
            headerMap.put("tgt", AppManager.getInstance().getUserTgt());
            headerMap.put("pin", URLEncoder.encode(AppManager.getInstance().getUserPin()));

            /**
             * header 添加 Authorization 唯一校验方式
             */
            headerMap.put("Authorization", getAuthorization());
        } else {
            headerMap.put("app_key", AppManager.getInstance().getAppKey());
            headerMap.put("access_token", AppManager.getInstance().getAccessToken());
            headerMap.put("Authorization", getAuthorization());
        }

        // identity and signature are both derived by AppManager from this same timestamp string.
        String timestamp = DateUtils.getCurrentDate();
        headerMap.put("timestamp", timestamp);
        headerMap.put("identity", AppManager.getInstance().getAuthIdentity(timestamp));
        headerMap.put("signature", AppManager.getInstance().getAuthSignature(timestamp));
        return headerMap;
    }

    private String getAuthorization() {
        return getAuthorization(getMethod(), getBodyJson());
    }

    /**
     * Builds "smart <id>:::<base64 HMAC>:::<time>"; any exception leaves the token as an empty
     * string.
     */
    private String getAuthorization(String method, String body) {

        String token = "";

        try {
            String accessKeyId = "YOUR_ACCESS_KEY_ID";
            String secretKey = "YOUR_SECRET_KEY";
            String uri = "json_body";

            if (TextUtils.isEmpty(body)) {
                body = "";
            }

            // Calendar uses the device's local time and zone; DateUtils formats in GMT+08.
            String simpleInfo = "Android" + AppManager.getInstance().getVersionName() + Build.MODEL + Build.VERSION.RELEASE + ":" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // serviceSecret is the MD5 of the device string plus the day of year, so it changes
            // daily; it wraps the string to sign at both ends.
            String serviceSecret = Md5Util.md5(simpleInfo);
            //制作签名字符串的时间
            String dateTimeStr = DateUtils.format("yyyy-MM-dd'T'HH:mm:ss.SSS", System.currentTimeMillis()) + "Z";
            //签字字符串
            String strToSign = serviceSecret + method.toLowerCase() + uri + body + dateTimeStr + accessKeyId + serviceSecret;
            //将签字字符串经过HmacSHA1算法计算，再做Base64编码
            byte[] signatureBytes = HmacSHA1Encrypt(strToSign, secretKey);
            String signature = new BASE64Encoder().encode(signatureBytes);
            token = "smart " + accessKeyId + ":::" + signature + ":::" + dateTimeStr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * HMAC-SHA1 over the UTF-8 bytes of text and key through javax.crypto; returns the raw 20-byte
     * digest, which the caller Base64-encodes.
     */
    private byte[] HmacSHA1Encrypt(String encryptText, String encryptKey)
            throws Exception {

        byte[] data = encryptKey.getBytes("UTF-8");
        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, "HmacSHA1");
        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance("HmacSHA1");
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);
        byte[] text = encryptText.getBytes("UTF-8");
        // 完成 Mac 操作
        byte[] digest = mac.doFinal(text);

        return digest;
    }
}
