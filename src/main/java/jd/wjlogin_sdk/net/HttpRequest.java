/*
 * Posts bytes with HttpURLConnection and returns the status and response body as a pair, even for
 * error statuses. Each attempt opens a new connection and disconnects it afterwards, and only I/O
 * failures lead to another attempt.
 */
package jd.wjlogin_sdk.net;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.jd.lib.devkit.network.Configuration;

import jd.wjlogin_sdk.executor.Executor2;

/**
 * A POST to one URL (sent to the host-rewrite server when that is set). send() posts the packet
 * text the executor's cipher makes of the body; execute() posts the body as it is.
 */
public class HttpRequest implements NetworkContext {
    String url;
    int timeout = 15000;
    byte[] body;
    /**
     * This is the total number of attempts, not extra ones, and any value below 1 still makes one
     * attempt.
     */
    int retryCount = 1;
    boolean encrypt = true;
    int mode = 1;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Pair<Integer, byte[]> send(Executor2 executor) throws NetworkException {
        // new String(body) and getBytes() use the platform default charset. A null result from the
        // cipher is sent as an empty body.
        String text = encrypt ? executor.encryptBytes(body) : new String(body);
        return post(text == null ? new byte[0] : text.getBytes());
    }

    public Pair<Integer, byte[]> execute() throws NetworkException {
        return post(body == null ? new byte[0] : body);
    }

    private Pair<Integer, byte[]> post(byte[] data) throws NetworkException {
        IOException last = null;
        for (int i = 0; i < Math.max(1, retryCount); i++) {
            HttpURLConnection conn = null;
            try {
                // The URL is rewritten on every attempt.
                conn = (HttpURLConnection) new URL(Configuration.rewrite(url)).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
                int status = conn.getResponseCode();
                // Statuses of 400 and above read the error stream. That stream may be null, which
                // gives an empty body.
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    // Reading stops when read returns 0 or -1.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                    in.close();
                }
                return new Pair<Integer, byte[]>(status, bytes.toByteArray());
            } catch (IOException e) {
                last = e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Thrown only after every attempt failed, wrapping the last IOException.
        throw new NetworkException(last);
    }
}
