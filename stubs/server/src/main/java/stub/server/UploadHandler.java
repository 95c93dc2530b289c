package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the log/crash file upload ("/tv/upload", UPLOAD_URL, Uploader): stores each
 * uploaded file body; a request without the key header or with an empty body is refused with
 * code "1".
 */
public class UploadHandler implements HttpHandler {
    private static final List<byte[]> UPLOADS = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String key = exchange.getRequestHeaders().getFirst("key");
        if (key == null || key.isEmpty() || body.length == 0) {
            StubServer.json(exchange, "{\"code\":\"1\",\"code_mess\":\"missing key or file\"}");
            return;
        }
        synchronized (UPLOADS) {
            UPLOADS.add(body);
        }
        StubServer.json(exchange, "{\"code\":\"0\",\"code_mess\":\"success\"}");
    }

    /** The stored uploads, oldest first (their count is the number of files received). */
    public static List<byte[]> uploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }
}
