/*
 * Carries everything a queue needs to send one request and report back, as mutable fields set
 * before the request is queued; only method, url and tag are fixed at construction. A process-wide
 * counter gives each request a distinct tag that HttpGroup.onDestroy can hand to cancelByTag, and
 * the volatile canceled flag lets another thread stop it.
 */
package com.jd.framework.network.request;

import com.jd.framework.network.JDResponseListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request for a JDRequestQueue: method (0 GET, 1 POST), url, form or JSON body, headers,
 * cookies, cache model, retries, timeout and priority, and the thread its listener is called on.
 * Cache models: 0 network only; 1 any cached answer first; 2 network, the cache when it fails;
 * 3 an unexpired cached answer first; 4 network, always stored.
 */
public class JDRequest<T> {

    public enum Priority {LOW, NORMAL, HIGH}

    /**
     * Shared by all requests, so tags run JDRequest_1, JDRequest_2 and so on in creation order and
     * do not repeat within a process until the int wraps.
     */
    private static final AtomicInteger TAG_COUNTER = new AtomicInteger();

    /**
     * Protected so request subclasses can fill the form params, JSON body and listener themselves.
     */
    protected Map<String, String> mParams;
    protected JSONObject mJsonParams;
    protected JDResponseListener<T> mResponseListener;

    private final int method;
    private final String url;
    private final String tag;
    private boolean useCookies = true;
    private int cacheModel;
    /**
     * Lifetime of a cached answer in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, one day, the
     * age cache model 3 compares against to decide whether a stored answer is still unexpired.
     */
    private long cacheTime = 24 * 60 * 60 * 1000L;
    private String cacheKey;
    /**
     * Starts at 0, so a request is not retried unless a caller raises it; timeoutMs defaults to
     * 15,000 ms, matching the client's 15-second timeouts.
     */
    private int maxNumRetries;
    private int timeoutMs = 15000;
    private Priority priority = Priority.NORMAL;
    private int sequence;
    private boolean useDomainName = true;
    private Map<String, String> header;
    private boolean callbackInMainThread;
    /**
     * Volatile because cancel() may run on a different thread from the one that checks
     * isCanceled().
     */
    private volatile boolean canceled;

    /**
     * Method 0, a GET.
     */
    public JDRequest(String url) {
        this(0, url);
    }

    public JDRequest(int method, String url) {
        this.method = method;
        this.url = url;
        this.tag = "JDRequest_" + TAG_COUNTER.incrementAndGet();
    }

    public JDResponseListener<T> getResponseListener() {
        return mResponseListener;
    }

    public void setResponseListener(JDResponseListener<T> listener) {
        mResponseListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    public JSONObject getJsonParams() {
        return mJsonParams;
    }

    public void setJsonParams(JSONObject jsonParams) {
        mJsonParams = jsonParams;
    }

    public boolean isUseCookies() {
        return useCookies;
    }

    public void setUseCookies(boolean useCookies) {
        this.useCookies = useCookies;
    }

    public int getCacheModel() {
        return cacheModel;
    }

    public void setCacheModel(int cacheModel) {
        this.cacheModel = cacheModel;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /** The cache key: the one set, else the url. */
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getMaxNumRetries() {
        return maxNumRetries;
    }

    public void setMaxNumRetries(int maxNumRetries) {
        this.maxNumRetries = maxNumRetries;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * A null priority falls back to NORMAL, so getPriority never returns null.
     */
    public void setPriority(Priority priority) {
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isUseDomainName() {
        return useDomainName;
    }

    public void setUseDomainName(boolean useDomainName) {
        this.useDomainName = useDomainName;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public boolean isCallbackInMainThread() {
        return callbackInMainThread;
    }

    public void setCallbackInMainThread(boolean callbackInMainThread) {
        this.callbackInMainThread = callbackInMainThread;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
