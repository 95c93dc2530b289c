/*
 * Runs framework network requests over OkHttp on a small prioritised thread pool. add() records
 * each request in the running set and wraps it in a Task, and the pool's priority queue decides
 * which waiting Task runs next. A Task checks for cancellation, then fetches from the cache or the
 * network, and reports through deliver(), removing its request from the running set when it ends.
 * All Tasks share the queue cookie: send() copies it into outgoing headers, and takeCookies()
 * merges Set-Cookie replies back into it and notifies the cookie listener.
 */
package com.jd.framework.network.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.NoCache;
import com.jd.framework.network.JDCacheChecker;
import com.jd.framework.network.JDCookieChangeListener;
import com.jd.framework.network.JDRequestQueue;
import com.jd.framework.network.JDResponse;
import com.jd.framework.network.JDResponseListener;
import com.jd.framework.network.error.JDError;
import com.jd.framework.network.file.JDFileGuider;
import com.jd.framework.network.file.JDFileResponseListener;
import com.jd.framework.network.file.JDStopController;
import com.jd.framework.network.request.JDByteArrayRequest;
import com.jd.framework.network.request.JDFileDownRequest;
import com.jd.framework.network.request.JDFileUpLoadRequest;
import com.jd.framework.network.request.JDJsonArrayRequest;
import com.jd.framework.network.request.JDJsonObjectRequest;
import com.jd.framework.network.request.JDRequest;
import com.jd.lib.devkit.network.Configuration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A JDRequestQueue on OkHttp: four workers take requests by priority (then by order of adding),
 * send them to Configuration.rewrite(url) with the queue cookie, retry transport failures, keep
 * answers in the cache as the request's cache model says, and call the listener on the main
 * thread when the request asks for it, else on the worker.
 */
class OkHttpRequestQueue implements JDRequestQueue {

    /**
     * JSON is the type of bodies built from getJsonParams(), and OCTET is the type of upload
     * bodies.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final Context context;
    private final OkHttpClient client;
    private final Cache cache;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds requests that were added and have not finished. cancelAll and cancelByTag iterate this
     * set while workers remove entries from it, which a concurrent key set allows.
     */
    private final Set<JDRequest<?>> running = ConcurrentHashMap.newKeySet();
    /**
     * Gives each Task a sequence number, so that Tasks of equal priority run in the order they
     * were added.
     */
    private final AtomicLong order = new AtomicLong();
    /**
     * Read once per send and replaced whole by takeCookies. It is volatile so that the next
     * request on any worker sees the new value.
     */
    private volatile String queueCookie;
    private volatile JDCookieChangeListener cookieChangeListener;
    /**
     * Decides whether a parsed response may be stored. If this is set to null, no new responses
     * are cached, because send() checks for null first.
     */
    private volatile JDCacheChecker cacheChecker = new JDCacheCheckerDefault();

    OkHttpRequestQueue(Context context, OkHttpClient client, boolean useCache) {
        this.context = context;
        this.client = client;
        if (useCache) {
            // Keeps the disk cache in a jdnetwork folder under the app cache directory.
            // initialize() loads the existing entries before any lookup.
            DiskBasedCache diskCache = new DiskBasedCache(new File(context.getCacheDir(), "jdnetwork"));
            diskCache.initialize();
            cache = diskCache;
        } else {
            // NoCache stores nothing, so every lookup misses and every request goes to the
            // network.
            cache = new NoCache();
        }
        // Core and maximum are both 4, so there are never more than four workers, and idle ones
        // exit after 30 seconds. While fewer than four workers are alive, execute() hands a Task
        // straight to a new thread. Priority order therefore only applies to Tasks that wait in
        // the queue.
        executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public <T> JDRequest<T> add(JDRequest<T> request) {
        // The request is added to the set before execute, so a cancel issued right after add()
        // already finds it.
        running.add(request);
        // incrementAndGet yields 1, 2, 3 and so on, so the earliest added Task has the lowest
        // order.
        executor.execute(new Task<>(request, order.incrementAndGet()));
        return request;
    }

    @Override
    public boolean isCacheExpired(String cacheKey) {
        // A missing key also counts as expired, so with NoCache every key is expired.
        Cache.Entry entry = cache.get(cacheKey);
        return entry == null || entry.isExpired();
    }

    @Override
    public void setCookieChangeListener(JDCookieChangeListener cookieChangeListener) {
        this.cookieChangeListener = cookieChangeListener;
    }

    @Override
    public void setCacheChecker(JDCacheChecker cacheChecker) {
        this.cacheChecker = cacheChecker;
    }

    @Override
    public void stop() {
        cancelAll();
        // cancelAll runs first, so requests already in progress see isCanceled. shutdownNow then
        // interrupts the workers and discards the Tasks still queued, so those never call their
        // listener.
        executor.shutdownNow();
    }

    @Override
    public void cancelAll() {
        for (JDRequest<?> request : running) {
            cancel(request);
        }
    }

    @Override
    public void cancelByTag(String tag) {
        for (JDRequest<?> request : running) {
            // getTag() must not return null here, or equals throws.
            if (request.getTag().equals(tag)) {
                cancel(request);
            }
        }
    }

    /**
     * cancel() only marks the request, and a worker notices at its next check. Stopping a
     * JDStopController also ends the download loop and the retry loop in fetch().
     */
    private void cancel(JDRequest<?> request) {
        request.cancel();
        if (request instanceof JDStopController) {
            ((JDStopController) request).stop();
        }
    }

    @Override
    public String getQueueCookie() {
        return queueCookie;
    }

    @Override
    public void putQueueCookie(String value) {
        queueCookie = value;
    }

    @Override
    public Cache getCache() {
        return cache;
    }

    /**
     * Represents one execution of a request, and also its place in the pool's priority queue.
     * written is the byte position saved so far, carried across retries so a resumed Range request
     * continues from there; -1 means nothing has been written yet.
     */
    private final class Task<T> implements Runnable, Comparable<Task<?>> {
        final JDRequest<T> request;
        final long order;
        long written = -1;

        Task(JDRequest<T> request, long order) {
            this.request = request;
            this.order = order;
        }

        @Override
        public int compareTo(Task<?> other) {
            // Subtracting the ordinals puts the higher ordinal first. If this Task has ordinal 1
            // and the other has 2, the result is 1, so this Task sorts after the other. Ties fall
            // back to order, and the earlier add comes first.
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            final JDResponseListener<T> listener = request.getResponseListener();
            try {
                // A request cancelled while it waited in the queue gets only onCancel, never
                // onStart.
                if (request.isCanceled()) {
                    deliver(listener::onCancel);
                    return;
                }
                deliver(listener::onStart);
                // fetch may block through every retry. Cancellation is checked again inside the
                // delivered callback, so a request cancelled late gets onCancel instead of onEnd.
                final JDResponse<T> response = fetch();
                deliver(() -> {
                    if (request.isCanceled()) {
                        listener.onCancel();
                    } else {
                        listener.onEnd(request, response);
                    }
                });
            } catch (final JDError error) {
                // A JDError covers HTTP errors, parse errors and exhausted retries. It goes to
                // onError unless the request was cancelled in the meantime.
                deliver(() -> {
                    if (request.isCanceled()) {
                        listener.onCancel();
                    } else {
                        listener.onError(request, error);
                    }
                });
            } catch (RuntimeException e) {
                // Any other runtime failure becomes a JDError with status 0, so the listener sees
                // onError and the failure is not thrown out of run().
                final JDError error = new JDError(e.getMessage(), e, request.getUrl(), 0, false);
                deliver(() -> {
                    if (request.isCanceled()) {
                        listener.onCancel();
                    } else {
                        listener.onError(request, error);
                    }
                });
            } finally {
                // Runs on every path, including the early return for a cancelled request.
                running.remove(request);
            }
        }

        /**
         * With main-thread delivery the callback is posted and runs later, possibly after run()
         * has returned. Otherwise it runs inline on the worker before the next step.
         */
        private void deliver(Runnable callback) {
            if (request.isCallbackInMainThread()) {
                mainHandler.post(callback);
            } else {
                callback.run();
            }
        }

        private JDResponse<T> fetch() throws JDError {
            int model = request.getCacheModel();
            // Model 0 and downloads skip the cache lookup. Model 1 uses any stored entry, and
            // model 3 uses only an unexpired one. Model 2 keeps the entry as a fallback for when
            // every network attempt fails.
            Cache.Entry entry = model == 0 || request instanceof JDFileDownRequest ? null : cache.get(request.getCacheKey());
            if (entry != null && (model == 1 || (model == 3 && !entry.isExpired()))) {
                // Cached bytes are decoded as UTF-8, whatever charset the original response had.
                return new JDResponse<>(parse(entry.data, StandardCharsets.UTF_8), entry.responseHeaders, true);
            }
            // A negative retry count is treated as 0. For example, getMaxNumRetries() returning 2
            // gives 3 attempts.
            int attempts = Math.max(0, request.getMaxNumRetries()) + 1;
            IOException last = null;
            // The loop stops early when the request is cancelled or its stop controller is
            // stopped.
            for (int i = 0; i < attempts && !request.isCanceled()
                    && !(request instanceof JDStopController && ((JDStopController) request).isStop()); i++) {
                try {
                    // Only an IOException is retried. A JDError from send, such as HTTP 400 or
                    // above or a parse error, leaves fetch at once, with no retry and no cache
                    // fallback.
                    return send();
                } catch (IOException e) {
                    last = e;
                }
            }
            // Model 2 returns the stored entry, expired or not, when no attempt produced a
            // response.
            if (model == 2 && entry != null) {
                return new JDResponse<>(parse(entry.data, StandardCharsets.UTF_8), entry.responseHeaders, true);
            }
            // last is null only when no attempt ran at all, because the request was cancelled or
            // stopped before the loop began.
            String message = last == null ? "canceled" : last.getMessage();
            throw new JDError(message, last, request.getUrl(), 0, false);
        }

        private JDResponse<T> send() throws IOException, JDError {
            // The URL is rewritten and the headers rebuilt on every attempt.
            String url = Configuration.rewrite(request.getUrl());
            Request.Builder builder = new Request.Builder().url(url);
            // Upload requests supply their headers through the public header field, not through
            // getHeader().
            Map<String, String> headers = request instanceof JDFileUpLoadRequest
                    ? ((JDFileUpLoadRequest) request).header : request.getHeader();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            // The cookie is read once into a local, so the check and the header use the same value
            // even if another worker changes it.
            String cookie = queueCookie;
            if (request.isUseCookies() && !TextUtils.isEmpty(cookie)) {
                builder.header("Cookie", cookie);
            }
            long resumeFrom = 0;
            File target = null;
            if (request instanceof JDFileDownRequest) {
                JDFileDownRequest down = (JDFileDownRequest) request;
                target = down.getSavePath().getFile(context);
                // Resuming needs both the flag and a start position above 0. The first attempt
                // starts at that position, and a retry after a partial write uses written. For
                // example, with a start of 1000, an attempt that reaches 5000 and fails makes the
                // next attempt ask for bytes=5000-.
                if (down.isBreakpointTransmission() && down.getStartPosBreakpointTransmission() > 0) {
                    resumeFrom = written >= 0 ? written : down.getStartPosBreakpointTransmission();
                    builder.header("Range", "bytes=" + resumeFrom + "-");
                }
            } else if (request instanceof JDFileUpLoadRequest) {
                builder.post(uploadBody((JDFileUpLoadRequest) request));
            } else if (request.getMethod() == 1) {
                builder.post(postBody());
            }
            OkHttpClient call = client;
            // A positive per-request timeout derives a client from the shared one with its own
            // connect and read timeouts. A value of 0 or less keeps the shared client.
            if (request.getTimeoutMs() > 0) {
                call = client.newBuilder()
                        .connectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                        .readTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS).build();
            }
            // try-with-resources closes the response after the body has been read or the download
            // has finished.
            try (Response response = call.newCall(builder.build()).execute()) {
                Map<String, String> responseHeaders = new HashMap<>();
                for (String name : response.headers().names()) {
                    responseHeaders.put(name, response.header(name));
                }
                // Cookies are taken even from error responses, because this runs before the status
                // check.
                takeCookies(response.headers("Set-Cookie"));
                // An HTTP status of 400 or above becomes a JDError, which fetch does not retry.
                if (response.code() >= 400) {
                    throw new JDError("HTTP " + response.code(), null, url, response.code(), false);
                }
                ResponseBody body = response.body();
                // The file is appended to only when the server answered 206. A 200 reply to a
                // Range request carries the whole file, so it is written from offset 0 and
                // overwrites the target.
                if (target != null) {
                    @SuppressWarnings("unchecked")
                    T file = (T) download(body, target, resumeFrom > 0 && response.code() == 206 ? resumeFrom : 0);
                    return new JDResponse<>(file, responseHeaders, false);
                }
                // The whole body is read into memory, so the same bytes can be both parsed and
                // cached.
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                MediaType type = body == null ? null : body.contentType();
                // The charset comes from Content-Type, and is UTF-8 when none is given.
                Charset charset = type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8);
                T data = parse(bytes, charset);
                // A response is cached for any model except 0, and only if the checker accepts the
                // parsed data.
                if (request.getCacheModel() != 0 && cacheChecker != null && cacheChecker.isResponseCache(data)) {
                    Cache.Entry entry = new Cache.Entry();
                    entry.data = bytes;
                    // ttl and softTtl are absolute times. A cache time of 60000 stored at time T
                    // expires at T plus 60000 ms.
                    entry.ttl = entry.softTtl = System.currentTimeMillis() + request.getCacheTime();
                    entry.responseHeaders = responseHeaders;
                    cache.put(request.getCacheKey(), entry);
                }
                return new JDResponse<>(data, responseHeaders, false);
            }
        }

        private RequestBody postBody() {
            // JSON params take precedence over form params. With neither, an empty form body is
            // still posted.
            if (request.getJsonParams() != null) {
                return RequestBody.create(JSON, request.getJsonParams().toString());
            }
            FormBody.Builder form = new FormBody.Builder();
            if (request.getParams() != null) {
                for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                    // Null values are sent as empty strings.
                    form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
            return form.build();
        }

        private RequestBody uploadBody(JDFileUpLoadRequest upload) {
            // A non-null source is sent instead of the file at getFilePath().
            if (upload.source != null) {
                return RequestBody.create(OCTET, upload.source);
            }
            return RequestBody.create(OCTET, new File(upload.getFilePath()));
        }

        /**
         * Merges Set-Cookie values into the queue cookie by name. Known names keep their position
         * and take the new value, and new names are appended. Attributes after the first semicolon
         * are dropped, so old a=1; b=2 plus Set-Cookie b=3; Path=/ gives a=1; b=3. The listener
         * runs on the worker thread.
         */
        private void takeCookies(List<String> setCookies) {
            if (setCookies.isEmpty()) {
                return;
            }
            Map<String, String> pairs = new LinkedHashMap<>();
            String old = queueCookie;
            if (!TextUtils.isEmpty(old)) {
                for (String pair : old.split(";")) {
                    String p = pair.trim();
                    if (!p.isEmpty()) {
                        pairs.put(p.split("=", 2)[0].trim(), p);
                    }
                }
            }
            for (String setCookie : setCookies) {
                String p = setCookie.split(";", 2)[0].trim();
                pairs.put(p.split("=", 2)[0].trim(), p);
            }
            String cookie = TextUtils.join("; ", pairs.values());
            queueCookie = cookie;
            JDCookieChangeListener listener = cookieChangeListener;
            if (listener != null) {
                listener.onChange(cookie);
            }
        }

        @SuppressWarnings("unchecked")
        private T parse(byte[] bytes, Charset charset) throws JDError {
            // A byte-array request gets the raw bytes, a JSON request gets a parsed object or
            // array, and any other request gets the decoded text.
            if (request instanceof JDByteArrayRequest) {
                return (T) bytes;
            }
            String text = new String(bytes, charset);
            try {
                if (request instanceof JDJsonObjectRequest) {
                    return (T) new JSONObject(text);
                }
                if (request instanceof JDJsonArrayRequest) {
                    return (T) new JSONArray(text);
                }
            } catch (JSONException e) {
                // A malformed body is reported with status 200, because the exchange itself
                // produced a body.
                throw new JDError(e.getMessage(), e, request.getUrl(), 200, false);
            }
            return (T) text;
        }

        /**
         * Two checks run before any byte is read. The parent folder must exist or be created, and
         * when the guider sets a required size, the folder's usable space must reach it.
         */
        private File download(ResponseBody body, File target, long resumeFrom) throws IOException, JDError {
            JDFileDownRequest down = (JDFileDownRequest) request;
            JDFileGuider guider = down.getSavePath();
            JDFileResponseListener<File> listener = down.getResponseListener();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new JDError("cannot create " + dir, null, request.getUrl(), 0, false);
            }
            if (guider.getAvailableSize() > 0 && dir != null && dir.getUsableSpace() < guider.getAvailableSize()) {
                throw new JDError("no space for " + target, null, request.getUrl(), 0, false);
            }
            // An immutable file already on disk is returned without reading the body, but only
            // when not resuming.
            if (guider.isImmutable() && target.exists() && resumeFrom == 0) {
                return target;
            }
            long length = body == null ? -1 : body.contentLength();
            // max is the expected final size: resumeFrom plus the body length when the length is
            // known, otherwise the guider's total size. For example, resuming at 1000 with a
            // length of 4000 gives 5000.
            final int max = (int) (length >= 0 ? resumeFrom + length : guider.getTotalSize());
            long done = resumeFrom;
            // The file is opened in append mode when resuming, and is truncated otherwise.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target, resumeFrom > 0)) {
                // written is set before the first read, so an immediate failure still retries from
                // resumeFrom.
                written = done;
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The stop flag is checked after each read. The IOException ends this attempt,
                    // and fetch's loop then sees isStop and makes no further attempt.
                    if (down.isStop()) {
                        deliver(listener::onPause);
                        throw new IOException("stopped");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    written = done;
                    // Progress is the absolute byte count, including the resumed part.
                    final int progress = (int) done;
                    deliver(() -> listener.onProgress(progress, max));
                }
            }
            return target;
        }
    }
}
