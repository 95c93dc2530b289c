/*
 * Wraps the record's data in a reports array beside the shared common info, posts it, and hands
 * the status and body text to the callback, all while blocking the calling thread. onStart comes
 * first, then onStatus and onResponse for any HTTP answer, or onFailure if anything throws.
 */
package com.weltetia.jdma.report;

import com.jd.lib.devkit.network.Configuration;
import com.weltetia.jdma.bean.CommonInfoManager;
import com.weltetia.jdma.bean.ReportRecord;
import com.weltetia.jdma.stats.model.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts reports as JSON {common, reports[]} to the report url (through the host-rewrite setting)
 * on the calling thread. The record's data is one report object or an array of them.
 */
public class ReportUploader {
    public static void upload(String url, ReportRecord record, SendCallback callback, ReportTask task) {
        callback.onStart();
        HttpURLConnection conn = null;
        try {
            String data = record.getData();
            // Text that starts with '[' after trimming is parsed as an array; anything else must
            // be one object, which becomes a one-element array.
            JSONArray reports = data.trim().startsWith("[") ? new JSONArray(data) : new JSONArray().put(new JSONObject(data));
            JSONObject body = new JSONObject().put("common", CommonInfoManager.getInstance().toJson()).put("reports", reports);
            conn = (HttpURLConnection) new URL(Configuration.rewrite(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            callback.onStatus(code);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Codes of 400 and up are read from the error stream, which may be null, and the loop
            // guard then leaves the body empty.
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            // Every status is passed on, and the callback decides what counts as success.
            callback.onResponse(task, new Response(code, bytes.toString("UTF-8")));
        } catch (Exception e) {
            callback.onFailure(task);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
