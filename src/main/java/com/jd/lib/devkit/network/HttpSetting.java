/*
 * Holds every parameter of one request and relays the request's lifecycle to a single listener.
 * Callers fill it through the setters before the request runs, and the request code reads it back
 * through the getters. getMd5 builds the cache key from the url and body that are set at its first
 * call, then keeps that key. The on* methods let the request code report events without knowing
 * the listener's shape. Each one checks which HttpGroup listener interface the stored listener
 * implements and forwards only to that one, so a listener may implement any mix of them.
 */
package com.jd.lib.devkit.network;

import android.text.TextUtils;

import com.jd.lib.devkit.network.utils.Md5Encrypt;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What one request of an HttpGroup sends and how: url (or the signed finalUrl), host and function
 * id of gateway calls, GET or POST with JSON or form body, headers, cookies, type (1000 JSON object,
 * 1500 string, 500 file download, 2000 upload, 5000 image, 0 the group's type), priority,
 * attempts, timeout, cache mode, and the listener its callbacks are forwarded to.
 */
public class HttpSetting implements HttpGroup.HttpSettingParams {

    private String url;
    /**
     * When not empty, it takes the place of url in getMd5.
     */
    private String finalUrl;
    private String host;
    private String functionId;
    private JSONObject bodyJsonParams;
    private Map<String, Object> moreParams;
    private boolean isPost;
    /**
     * In getMd5 it wins over postMapParams when both are set.
     */
    private JSONObject jsonParams;
    /**
     * Stays null until getPostMapParams is first called.
     */
    private Map<String, String> postMapParams;
    private Map<String, String> headerMap;
    /**
     * Cookies stay on unless a caller turns them off.
     */
    private boolean useCookies = true;
    private int type;
    private int priority;
    private int id;
    private String requestTag;
    private int attempts = 1;
    private int attemptsTime;
    /**
     * No setter exists here, so every setting reports 15000.
     */
    private int connectTimeout = 15000;
    private int cacheMode;
    private long localFileCacheTime;
    /**
     * Memo of getMd5; null means the key has not been computed yet.
     */
    private String md5;
    private FileUpload fileUpload;
    private FileGuider savePath;
    private boolean breakpointTransmission;
    private int startPosBreakpointTransmission;
    private int effect = 1;
    private int effectState;
    private boolean callBackOnMainThread;
    private boolean ready = true;
    private HttpResponseChecker responseChecker;
    /**
     * The only target of every on* callback and of getOnReadyListener; the interfaces it
     * implements decide which callbacks it receives.
     */
    private HttpGroup.HttpTaskListener listener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setBodyJsonParams(JSONObject bodyJsonParams) {
        this.bodyJsonParams = bodyJsonParams;
    }

    public String getBodyJsonParamsString() {
        // An unset body still yields valid JSON text, the empty object.
        return bodyJsonParams == null ? "{}" : bodyJsonParams.toString();
    }

    public Map<String, Object> getMoreParams() {
        return moreParams;
    }

    public void setMoreParams(Map<String, Object> moreParams) {
        this.moreParams = moreParams;
    }

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean post) {
        isPost = post;
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }

    /** The form parameters of a POST; created empty on first use. */
    public Map<String, String> getPostMapParams() {
        // Creating the map here lets callers add entries straight to the returned map. Once the
        // map exists, getMd5 hashes its text even when it is empty, e.g. "{}".
        if (postMapParams == null) {
            postMapParams = new HashMap<>();
        }
        return postMapParams;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public boolean isUseCookies() {
        return useCookies;
    }

    public void setUseCookies(boolean useCookies) {
        this.useCookies = useCookies;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUseFastJsonParser() {
        return false;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isTopPriority() {
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        // Values below 1 are raised to 1, so 0 or -3 become 1 and getAttempts never reports fewer
        // than one.
        this.attempts = Math.max(1, attempts);
    }

    public int getAttemptsTime() {
        return attemptsTime;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public long getLocalFileCacheTime() {
        return localFileCacheTime;
    }

    /** md5 of the url that is sent and the body, the request's cache key. */
    public String getMd5() {
        // Computed on the first call and kept, so changes to url, finalUrl or params made
        // afterwards leave the key as it was.
        if (md5 == null) {
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to url. If url
            // is null too, string concatenation hashes the text "null" plus the body.
            String sent = TextUtils.isEmpty(finalUrl) ? url : finalUrl;
            String body = jsonParams != null ? jsonParams.toString()
                    : postMapParams != null ? postMapParams.toString() : "";
            md5 = Md5Encrypt.md5(sent + body);
        }
        return md5;
    }

    public FileUpload getFileUpload() {
        return fileUpload;
    }

    public void setFileUpload(FileUpload fileUpload) {
        this.fileUpload = fileUpload;
    }

    public FileGuider getSavePath() {
        return savePath;
    }

    public void setSavePath(FileGuider savePath) {
        this.savePath = savePath;
    }

    public boolean isBreakpointTransmission() {
        return breakpointTransmission;
    }

    public int getStartPosBreakpointTransmission() {
        return startPosBreakpointTransmission;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getEffectState() {
        return effectState;
    }

    public boolean isCallBackOnMainThread() {
        return callBackOnMainThread;
    }

    public void setCallBackOnMainThread(boolean callBackOnMainThread) {
        this.callBackOnMainThread = callBackOnMainThread;
    }

    public boolean isReady() {
        return ready;
    }

    /** The listener, when it wants to be asked before the request is sent. */
    public HttpGroup.OnReadyListener getOnReadyListener() {
        return listener instanceof HttpGroup.OnReadyListener ? (HttpGroup.OnReadyListener) listener : null;
    }

    public HttpResponseChecker getResponseChecker() {
        return responseChecker;
    }

    public HttpGroup.HttpTaskListener getListener() {
        return listener;
    }

    public void setListener(HttpGroup.HttpTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Like every on* method below, it forwards only when the listener implements the matching
     * interface; a null listener fails instanceof, so the event is dropped without error.
     */
    public void onStart() {
        if (listener instanceof HttpGroup.OnStartListener) {
            ((HttpGroup.OnStartListener) listener).onStart();
        }
    }

    public void onEnd(HttpRequest request, HttpResponse response) {
        if (listener instanceof HttpGroup.OnEndListener) {
            ((HttpGroup.OnEndListener) listener).onEnd(request, response);
        }
    }

    public void onError(HttpRequest request, HttpError error) {
        if (listener instanceof HttpGroup.OnErrorListener) {
            ((HttpGroup.OnErrorListener) listener).onError(request, error);
        }
    }

    public void onCancel() {
        if (listener instanceof HttpGroup.OnCancelListener) {
            ((HttpGroup.OnCancelListener) listener).onCancel();
        }
    }

    public void onPause() {
        if (listener instanceof HttpGroup.OnPauseListener) {
            ((HttpGroup.OnPauseListener) listener).onPause();
        }
    }

    /**
     * progress and max pass through unchanged; no scaling or bounds check is done here.
     */
    public void onProgress(int progress, int max) {
        if (listener instanceof HttpGroup.OnProgressListener) {
            ((HttpGroup.OnProgressListener) listener).onProgress(progress, max);
        }
    }
}
