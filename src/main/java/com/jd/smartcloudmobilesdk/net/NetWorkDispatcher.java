/*
 * Runs one HTTP exchange for a Request on a pool thread and reports progress to a ResponseHandler
 * bound to the main looper, so the callback side runs on the UI thread. run opens the connection,
 * applies the headers the Request builds and caches, then either streams the body to a file for
 * DOWN or sends the request and reads a text reply. Outcomes are posted as message codes: 0 before
 * any work, 2 with the reply or saved file path, 3 with an error string, and 1 from the finally
 * block after each attempt. A socket timeout re-queues this same dispatcher on RequestThreadPool,
 * with the retry count kept on the shared Request.
 */
package com.jd.smartcloudmobilesdk.net;

import android.os.Looper;
import android.os.Message;

import com.jd.lib.devkit.network.Configuration;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class NetWorkDispatcher implements Runnable {

    private static final String TAG = "NetWorkDispatcher";

    /**
     * Both values are milliseconds (15 000 ms); the read timeout is only set in sendRequest, so
     * downloads run without one.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    private Request mRequest;
    private ResponseHandler mHandler;

    NetWorkDispatcher(Request method, ResponseCallback callback) {
        this.mRequest = method;
        // The handler is tied to the main looper, so messages are handled there no matter which
        // pool thread runs this dispatcher.
        this.mHandler = new ResponseHandler(Looper.getMainLooper(), callback);
    }

    @Override
    public void run() {

        HttpURLConnection connection = null;
        try {
            // Code 0 is posted before the URL is even parsed, so it arrives even when URL
            // construction throws.
            mHandler.sendMessage(Message.obtain(mHandler, 0));

            // getRequestUrl has already appended platform and query parameters; the result then
            // passes through Configuration.rewrite before being parsed.
            URL url = new URL(Configuration.rewrite(mRequest.getRequestUrl()));

            // Only https connections get the custom verifier; the protocol match ignores case.
            if ("https".equals(url.getProtocol().toLowerCase())) {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setHostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        // The hostname argument is not used; the session is checked against the
                        // host of the request's plain getUrl value.
                        return verifyHostName(session);
                    }
                });
                connection = conn;
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            connection.setConnectTimeout(CONNECT_TIMEOUT);

            // getHeader builds the map on first use and caches it on the Request, so a retried
            // attempt resends the same timestamp and signatures.
            setRequestHeaderParams(connection, mRequest.getHeader());

            // DOWN is not sent as a verb: downLoadFromUrl sets GET itself, while any other method
            // string goes straight to setRequestMethod.
            if (Request.Method.DOWN.equals(mRequest.getMethod())) {
                downLoadFromUrl(connection);
            } else {
                sendRequest(connection);
            }

        } catch (Exception e) {
            JLog.o("network request exception e: " + e);
            // Timeouts are retried up to two more times on the thread pool
            if (e instanceof SocketTimeoutException && mRequest.getRetry() < 2) {
                // With retry starting at 0, timeouts on the first and second attempts re-queue; a
                // third timeout, when retry is already 2, falls through to code 3.
                mRequest.setRetry(mRequest.getRetry() + 1);
                RequestThreadPool.execute(this);
            } else {
                JLog.e(TAG, "response = " + e.toString());
                mHandler.sendMessage(Message.obtain(mHandler, 3, e.toString()));
            }

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Posted after every attempt, including one that has just re-queued itself, so a
            // request that timed out can yield code 1 more than once.
            mHandler.sendMessage(Message.obtain(mHandler, 1));
        }
    }

    /**
     * Delegates to the platform default verifier; if the stored URL cannot be parsed, the
     * exception is printed and verification fails.
     */
    private boolean verifyHostName(SSLSession session) {
        try {
            String host = new URL(mRequest.getUrl()).getHost();
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

            return hv.verify(host, session);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void sendRequest(HttpURLConnection conn) throws IOException {
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(mRequest.getMethod());

        // Only POST writes a body, as UTF-8 JSON; GET parameters are already in the URL.
        if (Request.Method.POST.equals(mRequest.getMethod())) {
            byte[] contentBytes = mRequest.getBodyJson().getBytes("UTF-8");

            // 请求的数据
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(contentBytes);
            // 清空缓存
            outputStream.flush();
            outputStream.close();
        }

        JLog.o(" \n" +
                "url = " + mRequest.getUrl() + "\n" +
                "body = " + mRequest.getBodyJson() + "\n" +
                "responseCode = " + conn.getResponseCode());

        // Only exactly 200 counts as success; any other code, other 2xx included, posts code 3
        // with an empty string and the body is left unread.
        if (conn.getResponseCode() == 200) {

            InputStream is = new BufferedInputStream(conn.getInputStream());
            //InputStream输出流转化成String字符串
            String response = readFromResponse(is);

            JLog.e(TAG, " \n" +
                    "url = " + mRequest.getUrl() + "\n" +
                    "body = " + mRequest.getBodyJson() + "\n" +
                    "response = " + response);

            mHandler.sendMessage(Message.obtain(mHandler, 2, response));

        } else {
            JLog.e(TAG, " \n" +
                    "url = " + mRequest.getUrl() + "\n" +
                    "body = " + mRequest.getBodyJson() + "\n" +
                    "response = ");

            mHandler.sendMessage(Message.obtain(mHandler, 3, ""));
        }
    }

    /**
     * The directory is created with mkdir, which makes only the last path segment; an existing
     * file of the same name is overwritten.
     */
    private void downLoadFromUrl(HttpURLConnection conn) throws IOException {
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            FileOutputStream fos = null;
            try {
                File fileDir = new File(mRequest.getSavePath());
                if (!fileDir.exists())
                    fileDir.mkdir();

                File file = new File(fileDir + File.separator + mRequest.getFileName());
                fos = new FileOutputStream(file);
                // Copies in 10 240-byte chunks until read returns -1.
                byte[] buffer = new byte[10240];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // Closed before posting the path so the file is complete when the handler sees it;
                // the second close in finally then has nothing to do.
                fos.close();
                mHandler.sendMessage(Message.obtain(mHandler, 2, file.getAbsolutePath()));
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        } else {
            // Non-200 replies post code 3 without touching the file system.
            mHandler.sendMessage(Message.obtain(mHandler, 3, "Bad Response Code"));
        }
    }

    /**
     * 设置请求头参数
     */
    private void setRequestHeaderParams(HttpURLConnection conn, Map<String, String> params) {
        // A null map adds no headers; addRequestProperty appends, so a key the connection already
        // holds gets a second value.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Lines are joined without separators, so line breaks in the reply are dropped; bytes are
     * decoded with the platform default charset.
     */
    private String readFromResponse(InputStream is) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }
}
