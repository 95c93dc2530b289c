package com.jd.lib.devkit.network;

import android.text.TextUtils;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.JDRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A group of HTTP requests that share one HttpGroupSetting (activity, progress layout, default
 * type): add() sends a request, the group counts what runs and what completed, and onDestroy()
 * cancels what is still running. The login cookie is shared by every group through the global
 * request queue.
 */
public abstract class HttpGroup {

    protected HttpGroupSetting httpGroupSetting;
    protected int httpCount;
    /**
     * Static, so the counter is shared by every group.
     */
    protected static int httpIdCounter;
    protected int type;
    protected String lastImageUrl;
    protected int duplicateImageUrlCount;
    /**
     * The last cookie set for all groups. getCookie reads the queue instead of this field.
     */
    protected static String cookies;

    private int completesCount;
    /**
     * Keyed by request id. A second request with the same id replaces the first, and onDestroy no
     * longer cancels the replaced one.
     */
    private final Map<Integer, HttpRequest> requests = new ConcurrentHashMap<>();

    public HttpGroup(HttpGroupSetting httpGroupSetting) {
        this.httpGroupSetting = httpGroupSetting;
        // Copied once. A later setType on the setting does not change this group.
        this.type = httpGroupSetting.getType();
    }

    public static HttpGroup getHttpGroup(HttpGroupSetting setting) {
        return new HttpGroupAdapter(setting);
    }

    public abstract HttpRequest add(HttpSetting setting);

    protected abstract void execute(HttpRequest httpRequest);

    public abstract void clearCache(String md5);

    public abstract boolean isCacheExpired(String md5);

    public HttpGroupSetting getHttpGroupSetting() {
        return httpGroupSetting;
    }

    /** Called when the group goes from no running request to one. */
    protected void onStart() {
        // Starts a new batch, so completions of an earlier batch are not counted.
        completesCount = 0;
    }

    protected void addCompletesCount() {
        completesCount++;
        // Resets both counters when the batch is done. With httpCount 3, the third completion sets
        // both to 0. With httpCount 0, the first completion resets at once.
        if (completesCount >= httpCount) {
            httpCount = 0;
            completesCount = 0;
        }
    }

    protected void addRequest(int id, HttpRequest request) {
        requests.put(id, request);
    }

    protected void removeRequest(int id) {
        requests.remove(id);
    }

    /** Cancels every request of this group still in the queue. */
    public void onDestroy() {
        // Without a JDNetwork there is no global queue to cancel in.
        JDRequestQueue queue = JDNetworkHelper.getJDNetwork() == null ? null : JDNetworkHelper.getGlobalJDRequestQueue();
        // A snapshot taken before clearing, so the loop cannot see concurrent adds or removes. The
        // map is emptied even when there is no queue.
        List<HttpRequest> pending = new ArrayList<>(requests.values());
        requests.clear();
        if (queue == null) {
            return;
        }
        for (HttpRequest request : pending) {
            // A request with neither a queue tag nor a request tag cannot be cancelled, and is
            // just forgotten.
            if (!TextUtils.isEmpty(request.getJdRequestTag())) {
                queue.cancelByTag(request.getJdRequestTag());
            }
        }
    }

    /** Stores the login cookie and hands it to the global queue. */
    public static void setCookies(String cookie) {
        // The field is stored even without a network, but getCookie then still returns null.
        cookies = cookie;
        if (JDNetworkHelper.getJDNetwork() != null) {
            JDNetworkHelper.getGlobalJDRequestQueue().putQueueCookie(cookie);
        }
    }

    public static void cleanCookies() {
        // Null also reaches the queue's cookie.
        setCookies(null);
    }

    /** The global queue's cookie, null when there is no queue. */
    public static String getCookie() {
        if (JDNetworkHelper.getJDNetwork() == null) {
            return null;
        }
        return JDNetworkHelper.getGlobalJDRequestQueue().getQueueCookie();
    }

    public interface HttpTaskListener {
    }

    public interface HttpSettingParams {
    }

    public interface OnStartListener extends HttpTaskListener {
        void onStart();
    }

    public interface OnEndListener extends HttpTaskListener {
        void onEnd(HttpRequest httpRequest, HttpResponse httpResponse);
    }

    public interface OnErrorListener extends HttpTaskListener {
        void onError(HttpRequest httpRequest, HttpError httpError);
    }

    /**
     * HttpSetting implements HttpSettingParams.
     */
    public interface OnReadyListener extends HttpTaskListener {
        void onReady(HttpSettingParams httpSettingParams);
    }

    public interface OnProgressListener extends HttpTaskListener {
        void onProgress(int progress, int max);
    }

    public interface OnPauseListener extends HttpTaskListener {
        void onPause();
    }

    public interface OnCancelListener extends HttpTaskListener {
        void onCancel();
    }

    /**
     * One listener for success, failure and the before-send call.
     */
    public interface OnCommonListener extends OnEndListener, OnErrorListener, OnReadyListener {
    }
}
