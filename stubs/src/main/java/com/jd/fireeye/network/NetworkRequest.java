// Stand-in for the FireEye SDK's request (outside SDK, not in any registry): execute() POSTs
// getRequestBody() on its own thread to Configuration.rewrite(url) and tells the listener.
package com.jd.fireeye.network;

import com.jd.lib.devkit.network.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class NetworkRequest {
    private final String url;
    private int timeout = 15000;
    private String tag;
    private NetworkListener listener;

    public NetworkRequest(String url) {
        this.url = url;
    }

    protected abstract String getRequestBody();

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void execute() {
        Thread thread = new Thread(this::send, tag == null ? "FireEye" : tag);
        thread.start();
    }

    private void send() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Configuration.rewrite(url)).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            String body = getRequestBody();
            try (OutputStream out = conn.getOutputStream()) {
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new NetworkException(status, "HTTP " + status, null);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
            }
            if (listener != null) {
                listener.onSuccess(new NetworkResponse(status, answer.toString("UTF-8")));
            }
        } catch (NetworkException e) {
            if (listener != null) {
                listener.onFailure(e);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(new NetworkException(-1, e.getMessage(), e));
            }
        }
    }
}
