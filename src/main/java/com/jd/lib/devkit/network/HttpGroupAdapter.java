/*
 * Sends HttpGroup requests through the global JD network request queue. add assigns an id and runs
 * the setting's optional ready check on a new thread. It then passes the request to
 * add2JDRequestQueue, which fills in type and priority defaults and calls execute. execute builds
 * a JSON, string, file-download or file-upload request, on its own thread for top-priority
 * settings and on the shared pooled thread otherwise, and hands it to an init method that copies
 * the setting's options onto it and enqueues it. The nested listeners turn queue callbacks back
 * into HttpSetting callbacks and update the group's counters.
 */
package com.jd.lib.devkit.network;

import android.text.TextUtils;

import com.jd.framework.network.JDCookieChangeListener;
import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.JDResponse;
import com.jd.framework.network.JDResponseListener;
import com.jd.framework.network.error.JDError;
import com.jd.framework.network.file.JDFileGuider;
import com.jd.framework.network.file.JDFileResponseListener;
import com.jd.framework.network.request.JDFileDownRequest;
import com.jd.framework.network.request.JDFileUpLoadRequest;
import com.jd.framework.network.request.JDJsonObjectRequest;
import com.jd.framework.network.request.JDRequest;
import com.jd.framework.network.request.JDStringRequest;
import com.jd.lib.devkit.network.utils.JSONObjectProxy;
import com.jd.lib.devkit.network.utils.PooledThread;
import com.jd.lib.devkit.utils.Log;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class HttpGroupAdapter extends HttpGroup {

    private static final String TAG = HttpGroupAdapter.class.getSimpleName();

    private boolean isAlradySetCookieListener = false;

    public HttpGroupAdapter(HttpGroupSetting httpGroupSetting) {
        super(httpGroupSetting);
    }

    /**
     * Runs on the caller's thread only to choose where the work goes, and all request building
     * happens inside the runnable. If a response is already attached to the request, no network
     * call is made: the setting's onEnd receives that response and the completion count advances.
     * Types other than 1000, 500, 2000 and 1500 match no branch, so for them only parameter setup,
     * logging and the start count take place.
     */
    @Override
    protected void execute(HttpRequest httpRequest) {
        final HttpRequest request = httpRequest;
        final HttpSetting setting = httpRequest.getHttpSetting();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (request.httpResponse != null) {
                    setting.onEnd(request, request.httpResponse);
                    addCompletesCount();
                } else {
                    HttpSettingTool.setupParams(request);

                    //代入uiHelper
                    if (getHttpGroupSetting().getHttpUiHelper() != null) {
                        getHttpGroupSetting().getHttpUiHelper().tryEffect(httpGroupSetting, setting);
                    }

                    // The final URL is read after setupParams has run above; when it is empty, the
                    // plain URL from the setting is used instead.
                    String url = setting.getFinalUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = setting.getUrl();
                    }
                    if (Log.D) {
                        Log.d(TAG, "id:" + setting.getId() + "- ..url -->> " + url);
                        Log.d(TAG, "id:" + setting.getId() + "- ..isPost -->> "
                                + setting.isPost());
                        Log.d(TAG, "id:" + setting.getId() + "- ..cacheTime -->> "
                                + setting.getLocalFileCacheTime());
                        Log.d(TAG, "id:" + setting.getId() + "- ..type -->> " + setting.getType());
                    }
                    // The group-level onStart fires only while httpCount is below one, before the
                    // increment. For example, a count of 0 triggers onStart and becomes 1, and
                    // later requests at 1 or 2 do not trigger it.
                    if (httpCount < 1) {
                        onStart();
                    }
                    httpCount++;

                    // Type 1000 always builds a JSON object request, including when the fast-json
                    // flag is set, since no separate fast-json request is built here.
                    if (setting.getType() == 1000) {
                        JDRequest<JSONObject> jdRequest = null;
                        JDResponseListener<JSONObject> jdLsn = null;
                        // The method argument 1 means POST and 0 means GET, as in the string
                        // branch below.
                        JDRequest<JSONObject> jdObjectRequest = new JDJsonObjectRequest(
                                setting.isPost() ? 1 : 0, url,
                                null, null);

                        // Wraps the parsed JSONObject in a JSONObjectProxy and stores it, its text
                        // form and the headers on the response, then runs the success check. An
                        // exception from checkSucceed is caught in onEnd and becomes an error
                        // callback instead of the setting's onEnd.
                        JDResponseListener<JSONObject> jdObjectLsn = new DefaultJDResponseListenerImpl<JSONObject>(
                                setting, request, jdObjectRequest) {

                            @Override
                            public void handleResponse(HttpResponse response,
                                                       JDResponse<JSONObject> jdResponse) throws Exception {
                                JSONObjectProxy json = new JSONObjectProxy(jdResponse.getData());
                                response.setJsonObject(json);
                                response.setString(json.toString());
                                response.setHeader(jdResponse.getHeaders());
                                HttpResponseTool.checkSucceed(json, setting.getFunctionId(),
                                        setting.getResponseChecker());
                                if (Log.D) {
                                    Log.d(TAG, "json object type : " + json.getClass().getSimpleName());
                                }
                            }
                        };
                        jdRequest = jdObjectRequest;
                        jdLsn = jdObjectLsn;
                        initJDRequest(request, setting, url, jdRequest, jdLsn);
                    } else if (setting.getType() == 500) {
                        if (Log.D) {
                            Log.d(TAG, "downFile:id:" + setting.getId() + ",url:" + url);
                        }
                        // Download requests get the file listener so that pause and progress
                        // events reach the setting. The cast is needed because initFileDownRequest
                        // takes the concrete download type.
                        JDRequest<File> jdFileDownRequest = new JDFileDownRequest(url);
                        JDResponseListener<File> jdFileLsn = new JDFileDownResponseListenerImpl(
                                setting, request, jdFileDownRequest);
                        initFileDownRequest(request, setting, (JDFileDownRequest) jdFileDownRequest,
                                jdFileLsn);
                    } else if (setting.getType() == 2000) {
                        if (Log.D) {
                            Log.d(TAG, "uploadFile:id:" + setting.getId() + ",url:" + url);
                        }
                        // Upload requests also use a file listener, for pause and progress. The
                        // upload settings themselves are copied from the setting's FileUpload in
                        // initFileUploadRequest.
                        JDRequest<String> jdFileUploadRequest = new JDFileUpLoadRequest(url);
                        JDResponseListener<String> jdFileLsn = new JDFileUploadResponseListenerImpl(
                                setting, request, (JDFileUpLoadRequest) jdFileUploadRequest);
                        initFileUploadRequest(request, setting, (JDFileUpLoadRequest) jdFileUploadRequest,
                                jdFileLsn);
                    } else if (setting.getType() == 1500) {
                        JDRequest<String> jdStringRequest = new JDStringRequest(setting.isPost() ? 1 : 0, url, null);
                        // Stores the raw body and headers on the response and runs the success
                        // check on the string itself, so a failed check turns the outcome into an
                        // error just as in the JSON branch.
                        JDResponseListener<String> jdStringLsn = new DefaultJDResponseListenerImpl<String>(setting, request, jdStringRequest) {
                            @Override
                            protected void handleResponse(HttpResponse response, com.jd.framework.network.JDResponse<String> jdResponse) throws Exception {
                                response.setString(jdResponse.getData());
                                response.setHeader(jdResponse.getHeaders());
                                HttpResponseTool.checkSucceed(jdResponse.getData(), setting.getFunctionId(),
                                        setting.getResponseChecker());
                                if (Log.D) {
                                    Log.d(TAG, "string data : " + jdResponse.getData());
                                }
                            }
                        };
                        initJDRequest(request, setting, url, jdStringRequest, jdStringLsn);
                    }
                }
            }
        };
        // Top-priority settings skip the pool and get a fresh named thread, so they do not wait
        // behind queued work. Other settings are offered to the first pool with the setting's
        // priority, which add2JDRequestQueue may have filled in from the type.
        if (httpRequest.getHttpSetting().isTopPriority()) {
            Thread td = new Thread(runnable);
            td.setName("HttpGroup_isTopPriority");
            td.start();
        } else {
            PooledThread.getFirstThreadPool().offerTask(runnable,
                    httpRequest.getHttpSetting().getPriority());
        }
    }

    @Override
    public void clearCache(String md5) {
        if (JDNetworkHelper.getGlobalJDRequestQueue() == null) return;
        if (JDNetworkHelper.getGlobalJDRequestQueue().getCache() != null) {
            if (JDNetworkHelper.getGlobalJDRequestQueue().getCache().get(md5) != null) {
                JDNetworkHelper.getGlobalJDRequestQueue().getCache().remove(md5);
            }
        }
    }

    @Override
    public boolean isCacheExpired(String md5) {
        if (!TextUtils.isEmpty(md5)) {
            return JDNetworkHelper.getGlobalJDRequestQueue().isCacheExpired(md5);
        }
        return true;
    }


    @Override
    public HttpRequest add(final HttpSetting setting) {
        // The group's cookies are pushed into the global queue only when getCookie reports none. A
        // listener is also installed so that later cookie changes from the queue flow back through
        // HttpGroup.setCookies.
        if (TextUtils.isEmpty(getCookie())) {
            if (!TextUtils.isEmpty(cookies) && JDNetworkHelper.getGlobalJDRequestQueue() != null) {
                JDNetworkHelper.getGlobalJDRequestQueue().putQueueCookie(cookies);
                JDNetworkHelper.getGlobalJDRequestQueue().setCookieChangeListener(new JDCookieChangeListener() {
                    @Override
                    public void onChange(String cookie) {
                        HttpGroup.setCookies(cookie);
                    }
                });
            }
        }
        // Ids come from the shared counter, so each add takes the next value; for example, a
        // counter at 7 gives id 8.
        httpIdCounter++;
        setting.setId(httpIdCounter);
        if (Log.D) {
            Log.d(TAG, "newHttpGroup:" + setting.getId());
        }
        final HttpRequest request = new HttpRequest(setting);
        OnReadyListener onReadyListener = setting.getOnReadyListener();

        new Thread() {
            @Override
            public void run() {
                // The thread name reads httpIdCounter when the thread runs, so it can show a later
                // id if another add has already incremented the counter.
                setName("HttpGroup_add_" + httpIdCounter);

                // With a ready listener, the setting decides after onReady whether to go on. If
                // isReady is false, the request is never enqueued and the setting receives an
                // error wrapping a "no ready" exception.
                if (onReadyListener != null) {
                    onReadyListener.onReady(setting);
                    if (setting.isReady()) {
                        add2JDRequestQueue(request);
                    } else {
                        HttpError httpError = new HttpError(new Exception("no ready"));
                        setting.onError(request, httpError);
                    }
                } else {
                    add2JDRequestQueue(request);
                }
            }
        }.start();

        addRequest(setting.getId(), request);

        return request;
    }

    private void add2JDRequestQueue(HttpRequest httpRequest) {
        // A type of 0 is replaced by the group's default type, and only then is a zero priority
        // derived from the final type, so this order matters. Example: type 0 with group type 1500
        // becomes type 1500 with priority 1200. Type 2000 and other types keep priority 0.
        HttpSetting setting = httpRequest.getHttpSetting();
        if (setting.getType() == 0) {
            setting.setType(type);
        }

        // default priority derived from the request type
        if (setting.getPriority() == 0) {
            switch (setting.getType()) {
                case 500:
                    setting.setPriority(500);
                    break;
                case 1000:
                    setting.setPriority(1000);
                    break;
                case 1500:
                    setting.setPriority(1200);
                    break;
                case 5000:
                    setting.setPriority(5000);
                    break;
            }
        }

        execute(httpRequest);
    }


    /**
     * put FileDownRequest to JDRequestQueue
     */
    private void initFileDownRequest(final HttpRequest httpRequest, HttpSetting setting,
                                     JDFileDownRequest jdFileRequest,
                                     JDResponseListener responseLis) {
        // When the global queue is absent, the method returns without sending the request, and the
        // setting gets no callback from the queue.
        if (JDNetworkHelper.getGlobalJDRequestQueue() == null) return;
        jdFileRequest.setResponseListener((JDFileResponseListener) responseLis);
        jdFileRequest.setSequence(setting.getId());
        FileGuider fileGuider = setting.getSavePath();
        // The save path is copied field by field into the queue's own guider type.
        JDFileGuider jdFileGuide = convertFileGuiderToJDFileGuider(fileGuider);
        jdFileRequest.setSavePath(jdFileGuide);
        jdFileRequest.setBreakpointTransmission(setting.isBreakpointTransmission());
        jdFileRequest.setTimeoutMs(setting.getConnectTimeout());
        jdFileRequest.setStartPosBreakpointTransmission(setting.getStartPosBreakpointTransmission());
        httpRequest.setJDFileRequest(jdFileRequest);
        httpRequest.setRequestTag(setting.getRequestTag());
        // The attempts setting counts the first try, so retries are one fewer. For example, 3
        // attempts give 2 retries and 1 attempt gives 0.
        jdFileRequest.setMaxNumRetries(setting.getAttempts() - 1);
        jdFileRequest.setAttemptsTime(setting.getAttemptsTime());
        jdFileRequest.setPriority(convertPriorityToJDRequestPriority(setting.getPriority()));
        // Domain-name use is turned off when HttpSettingTool.isDnsControl is set.
        jdFileRequest.setUseDomainName(!HttpSettingTool.isDnsControl);
        JDNetworkHelper.getGlobalJDRequestQueue().add(jdFileRequest);
    }

    /**
     * put FileUploadRequest to JDRequestQueue
     */
    private void initFileUploadRequest(final HttpRequest httpRequest, HttpSetting setting,
                                       JDFileUpLoadRequest jdFileRequest,
                                       JDResponseListener responseListener) {
        if (JDNetworkHelper.getGlobalJDRequestQueue() == null) return;
        // The setting must carry a FileUpload. Its upload path, byte source and header are copied
        // onto the request as they are.
        FileUpload fileUpload = setting.getFileUpload();
        jdFileRequest.uploadPath(fileUpload.uploadPath);
        jdFileRequest.byteSource(fileUpload.source);
        jdFileRequest.setRequestHeader(fileUpload.header);
        jdFileRequest.setResponseListener((JDFileResponseListener) responseListener);
        jdFileRequest.setSequence(setting.getId());
        httpRequest.setJDFileUploadRequest(jdFileRequest);
        httpRequest.setRequestTag(setting.getRequestTag());
        jdFileRequest.setMaxNumRetries(setting.getAttempts() - 1);
        jdFileRequest.setPriority(convertPriorityToJDRequestPriority(setting.getPriority()));
        jdFileRequest.setUseDomainName(!HttpSettingTool.isDnsControl);
        JDNetworkHelper.getGlobalJDRequestQueue().add(jdFileRequest);
    }

    /**
     * put JDRequest to JDRequestQueue
     */
    private <T> void initJDRequest(final HttpRequest httpRequest, HttpSetting setting, String url,
                                   JDRequest<T> jdRequest, JDResponseListener<?> responseLis) {
        // Unlike the file variants, the final add is wrapped, so any Throwable from the queue is
        // only logged and the listener gets no callback.
        if (JDNetworkHelper.getGlobalJDRequestQueue() == null) return;
        // track consecutive requests to the same image url
        if (5000 - setting.getType() == 0) {
            if (url.equals(lastImageUrl)) {
                duplicateImageUrlCount++;
            } else {
                duplicateImageUrlCount = 0;
            }
            lastImageUrl = url;
        }
        jdRequest.setResponseListener((JDResponseListener<T>) responseLis);
        jdRequest.setUseCookies(setting.isUseCookies());
        // JSON params take precedence, and only one of the two parameter kinds is set on the
        // request.
        if (setting.getJsonParams() != null) {
            jdRequest.setJsonParams(setting.getJsonParams());
        } else {
            jdRequest.setParams(setting.getPostMapParams());
        }
        jdRequest.setCacheModel(convertCacheToJDRequestCache(setting.getCacheMode()));
        // A cache time is set only when positive; otherwise the request keeps its own default.
        if (setting.getLocalFileCacheTime() > 0) {
            jdRequest.setCacheTime(setting.getLocalFileCacheTime());
        }
        // The cache key is the setting's md5, the same kind of key that clearCache and
        // isCacheExpired accept.
        jdRequest.setCacheKey(setting.getMd5());
        jdRequest.setMaxNumRetries(setting.getAttempts() - 1);
        jdRequest.setTimeoutMs(setting.getConnectTimeout());
        jdRequest.setPriority(convertPriorityToJDRequestPriority(setting.getPriority()));
        jdRequest.setSequence(setting.getId());

        // Fixed at false, so requests built here always use the domain name, whereas the file
        // paths follow isDnsControl.
        boolean isUseIpRequest = false;
        jdRequest.setUseDomainName(!isUseIpRequest);

        jdRequest.setHeader(setting.getHeaderMap());
        jdRequest.setCallbackInMainThread(setting.isCallBackOnMainThread());
        httpRequest.setJDRequestTag(jdRequest.getTag());
        httpRequest.setRequestTag(setting.getRequestTag());
        try {
            JDNetworkHelper.getGlobalJDRequestQueue().add(jdRequest);
        } catch (Throwable exception) {
            if (Log.E) {
                Log.e(TAG, "Request Error : " + exception.getMessage());
                Log.e(TAG, exception.toString());
            }
        }
    }

    /**
     * OnStart / OnEnd
     */
    abstract class DefaultJDResponseListenerImpl<T> implements JDResponseListener<T> {
        /**
         * Bridges queue callbacks for one request to its HttpSetting and to the group's
         * bookkeeping; subclasses only supply handleResponse.
         */
        protected HttpSetting httpSetting;
        protected HttpRequest httpRequest;
        protected JDRequest<T> jdRequest;
        /**
         * Set by the retry path in handlerError. It makes onStart skip the setting's onStart, so a
         * retried request reports its start only once.
         */
        protected boolean isReTry = false;

        public DefaultJDResponseListenerImpl(HttpSetting httpSetting, HttpRequest httpRequest,
                                             JDRequest<T> jdRequest) {
            this.httpSetting = httpSetting;
            this.httpRequest = httpRequest;
            this.jdRequest = jdRequest;
        }

        @Override
        public void onStart() {
            if (!isReTry) {
                httpSetting.onStart();
            }
        }

        @Override
        public void onCancel() {
            // The request is removed from the group before the setting is told of the cancel.
            removeRequest(httpSetting.getId());
            httpSetting.onCancel();
        }

        @Override
        public void onError(JDRequest<T> jdRequest, JDError jdError) {
            removeRequest(httpSetting.getId());
            if (Log.D) {
                Log.d(TAG, "id:" + httpSetting.getId() + "-  JDError isDowngradeError : " + jdError.isDowngradeError());
            }
            HttpError httpError = new HttpError(jdError);
            httpError.setHttpResponse(new HttpResponse(httpSetting.getMoreParams()));
            httpError.setErrorCode(4);
            handlerError(httpError);
        }

        @Override
        public void onEnd(JDRequest<T> jdRequest, JDResponse<T> jdResponse) {
            if (Log.D) {
                Log.d(TAG, "isCache:" + jdResponse.isCache());
            }
            Log.e(TAG, "id:" + httpSetting.getId() + "- tag -->> " + jdRequest.getTag());
            removeRequest(httpSetting.getId());
            HttpResponse httpResponse = new HttpResponse(httpSetting.getMoreParams());
            httpResponse.setCache(jdResponse.isCache());
            try {
                handleResponse(httpResponse, jdResponse);
            } catch (Exception e) {
                if (e instanceof HttpError) {
                    handlerError((HttpError) e);
                } else {
                    handlerError(new HttpError(e));
                }
                return;
            }
            httpSetting.onEnd(httpRequest, httpResponse);
            addCompletesCount();
        }

        /**
         * Without an alert factory, the error goes straight to the setting. With one, the
         * controller decides: sendError forwards the error, and reTry sets isReTry and adds the
         * same JDRequest to the global queue again, so this listener sees the next outcome. The
         * completion count is advanced only in the factory branch, after throwError returns.
         */
        protected void handlerError(HttpError httpError) {
            if (Log.E) {
                Log.e(TAG, "id:" + httpSetting.getId() + "- handlerError -->> " + httpError.toString());
                if (httpError.getException() instanceof JDError) {
                    Log.e(TAG, "id:" + httpSetting.getId() + "- URL:" + ((JDError) httpError.getException()).getUrl());
                }
                httpError.printStackTrace();
            }

            HttpErrorAlertControllerFactory factory = httpGroupSetting
                    .getHttpErrorAlertControllerFactory();
            Log.e(TAG, "factory:" + factory);
            if (factory == null) {
                httpSetting.onError(httpRequest, httpError);
            } else {
                HttpErrorAlertControllerInterface controller = factory.createController(
                        httpGroupSetting, httpSetting, httpRequest);
                controller.throwError(httpError, new HttpErrorAlertListener() {

                    @Override
                    public void sendError() {
                        httpSetting.onError(httpRequest, httpError);
                    }

                    @Override
                    public void reTry() {
                        isReTry = true;
                        JDNetworkHelper.getGlobalJDRequestQueue().add(jdRequest);
                    }
                });

                addCompletesCount();
            }
        }

        /**
         * Fills the response from the queue's data; throwing here turns the outcome into an error
         * callback.
         */
        protected abstract void handleResponse(HttpResponse response, JDResponse<T> jdResponse) throws Exception;
    }

    /**
     * Forwards pause and progress to the setting. The response carries the saved file and headers,
     * and no success check is run.
     */
    class JDFileDownResponseListenerImpl extends DefaultJDResponseListenerImpl<File> implements
            JDFileResponseListener<File> {

        public JDFileDownResponseListenerImpl(HttpSetting httpSetting,
                                              HttpRequest httpRequest, JDRequest<File> jdRequest) {
            super(httpSetting, httpRequest, jdRequest);
        }

        @Override
        public void onPause() {
            httpSetting.onPause();
        }

        @Override
        public void onProgress(int progress, int max) {
            httpSetting.onProgress(progress, max);
        }

        @Override
        protected void handleResponse(HttpResponse response, JDResponse<File> jdResponse) {
            response.setHeader(jdResponse.getHeaders());
            response.setSaveFile(jdResponse.getData());
        }

    }

    /**
     * Forwards pause and progress to the setting. The response carries the body as a string plus
     * headers, and no success check is run.
     */
    class JDFileUploadResponseListenerImpl extends DefaultJDResponseListenerImpl<String> implements
            JDFileResponseListener<String> {

        public JDFileUploadResponseListenerImpl(HttpSetting httpSetting,
                                                HttpRequest httpRequest, JDRequest<String> jdRequest) {
            super(httpSetting, httpRequest, jdRequest);
        }

        @Override
        public void onPause() {
            httpSetting.onPause();
        }

        @Override
        public void onProgress(int progress, int max) {
            httpSetting.onProgress(progress, max);
        }

        @Override
        protected void handleResponse(HttpResponse response,
                                      JDResponse<String> jdResponse) {
            response.setHeader(jdResponse.getHeaders());
            response.setString(jdResponse.getData());
        }

    }


    /**
     * Maps the HttpSetting cache mode to the JDRequest cache model.
     */
    private int convertCacheToJDRequestCache(int httpCache) {
        int jdCache = 0;
        switch (httpCache) {
            case 1:
                jdCache = 2;
                break;
            case 2:
                jdCache = 3;
                break;
            case 3:
                jdCache = 4;
                break;
            case 4:
                jdCache = 1;
                break;
        }
        return jdCache;
    }

    /**
     * Builds a new JDFileGuider and copies each field across; fileGuide must not be null because
     * every getter is called on it.
     */
    private JDFileGuider convertFileGuiderToJDFileGuider(FileGuider fileGuide) {
        JDFileGuider jdFileGuide = new JDFileGuider();
        jdFileGuide.setAvailableSize(fileGuide.getAvailableSize());
        jdFileGuide.setChildDirName(fileGuide.getChildDirName());
        jdFileGuide.setFileName(fileGuide.getFileName());
        jdFileGuide.setImmutable(fileGuide.isImmutable());
        jdFileGuide.setInternalType(fileGuide.getInternalType());
        jdFileGuide.setMode(fileGuide.getMode());
        jdFileGuide.setTotalSize(fileGuide.getTotalSize());
        return jdFileGuide;
    }

    /**
     * Both 1000 and 1200 map to NORMAL, 500 maps to LOW and 5000 to HIGH. Any other priority,
     * including the 0 left for type 2000, yields null, which the init methods pass to setPriority
     * as it is.
     */
    private JDRequest.Priority convertPriorityToJDRequestPriority(int priority) {
        switch (priority) {
            case 500:
                return JDRequest.Priority.LOW;
            case 1200:
                return JDRequest.Priority.NORMAL;
            case 1000:
                return JDRequest.Priority.NORMAL;
            case 5000:
                return JDRequest.Priority.HIGH;
            default:
                return null;
        }
    }

    /**
     * Reads the JD-Code header and falls back to the lower-case name. The value is wrapped in
     * brackets before comparison, so 481 becomes "[481]". Codes 480, 481 and 482 throw an
     * HttpError with error code 2 carrying the bracketed code, while 0, any other value or a
     * missing header return normally.
     */
    private void checkVerifycodeResponseState(Map<String, String> maps) throws HttpError {
        String verifcode = maps.get("JD-Code");
        if (verifcode == null) {
            verifcode = maps.get("jd-code");
        }
        if (verifcode != null) {
            verifcode = "[" + verifcode + "]";
            if (Log.D) {
                Log.v(TAG, "VerifyCode state:" + verifcode);
            }
            if ("[0]".equals(verifcode)) {

            } else if ("[481]".equals(verifcode) || "[480]".equals(verifcode)
                    || "[482]".equals(verifcode)) {

                HttpError error = new HttpError();
                error.setErrorCode(2);
                error.setValidDataErrorCode(verifcode);
                throw error;

            }

        }

    }
}
