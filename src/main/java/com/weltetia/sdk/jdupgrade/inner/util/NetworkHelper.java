/*
 * Runs the upgrade SDK's blocking HTTP calls, so callers such as the info requester run them on
 * the two-thread pool it exposes. post sends JSON to a function under the service base, with the
 * installed version, device and channel in the query. download streams a file to disk and can
 * resume from a partial one. Every url passes through the host-rewrite setting before it is
 * opened. post reports failure only by returning null, while download reports through its
 * listener.
 */
package com.weltetia.sdk.jdupgrade.inner.util;

import com.jd.lib.devkit.network.Configuration;
import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP of the upgrade SDK: JSON posts to the upgrade service and apk downloads, each through the
 * app's host-rewrite setting.
 */
public class NetworkHelper {
    /**
     * Base of every function url; the function name and the query are appended to it as they are.
     */
    private static final String HOST = "https://upgrade.sdk.example/upgrade/";
    /**
     * A shared pool of two threads, so at most two upgrade tasks run at once and later ones wait.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * Called on the downloading thread: onStart first, then onProgress per chunk, then onSuccess,
     * or onError on any exception.
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(int progress, long downloadedSize, long totalSize);

        void onSuccess(String filePath);

        void onError(Throwable cause);
    }

    public static ExecutorService executor() {
        return EXECUTOR;
    }

    /** Request signature: md5 of app key, app secret and user id. */
    public static String sign() {
        // The three values are joined with no separator before hashing.
        return StringHelper.hash(UpgradeManager.getAppKey() + UpgradeManager.getAppSecret() + UpgradeManager.getUserId());
    }

    /** Posts the params as JSON to the function; the answer's text, or null on any failure. */
    public static String post(String function, JSONObject params) {
        HttpURLConnection conn = null;
        try {
            // The installed version, device and channel travel in the query.
            String query = "?versionName=" + URLEncoder.encode(UpgradeManager.getVersionName(), "UTF-8")
                    + "&versionCode=" + UpgradeManager.getVersionCode()
                    + "&uuid=" + URLEncoder.encode(UpgradeManager.getUuid(), "UTF-8")
                    + "&partner=" + URLEncoder.encode(UpgradeManager.getPartner(), "UTF-8");
            conn = (HttpURLConnection) new URL(Configuration.rewrite(HOST + function + query)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.toString().getBytes("UTF-8"));
            }
            // Any code other than 200 gives null, and the body is not read.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            Logger.error("NetworkHelper", "post " + function + ": " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Downloads url to filePath (resuming a partial file when resume is set). */
    public static void download(boolean resume, String url, String filePath, DownloadListener listener) {
        listener.onStart();
        HttpURLConnection conn = null;
        File file = new File(filePath);
        try {
            long have = resume && file.isFile() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(Configuration.rewrite(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Asks only for the bytes after those already on disk, e.g. bytes=1000- for a
            // 1000-byte partial file.
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            int code = conn.getResponseCode();
            if (code != 200 && code != 206) {
                throw new java.io.IOException("HTTP " + code);
            }
            // A 200 means the server sent the whole file, so the count restarts and the file is
            // overwritten instead of appended to.
            if (code == 200) have = 0;
            // Adds the bytes already held to what this answer carries: 1000 held plus 3000 sent
            // gives 4000, and after 500 more bytes done is 1500, so progress is 37. An unknown
            // length (-1) with nothing held makes total negative, so progress stays 0.
            long total = have + conn.getContentLengthLong();
            long done = have;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    listener.onProgress(total > 0 ? (int) (done * 100 / total) : 0, done, total);
                }
            }
            listener.onSuccess(filePath);
        } catch (Exception e) {
            listener.onError(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
