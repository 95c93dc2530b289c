package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the FireEye report server ("/report"): the body is a URL-encoded JSON report; it
 * counts the reports it could read and answers with the running count.
 */
public class FireEyeHandler implements HttpHandler {
    private static final AtomicInteger RECEIVED = new AtomicInteger();

    public static int count() {
        return RECEIVED.get();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, org.json.JSONException {
        try {
            new JSONObject(URLDecoder.decode(StubServer.body(exchange), StandardCharsets.UTF_8));
        } catch (Exception e) {
            StubServer.reply(exchange, 400, "application/json", "{\"code\":\"400\"}".getBytes());
            return;
        }
        StubServer.json(exchange, new JSONObject().put("code", "0").put("count", RECEIVED.incrementAndGet()).toString());
    }
}
