package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client-information upload ("/tv/app_up_load", APP_UP_LOAD): stores each
 * uploaded JSON body; a body without key, uniqueid or Model is refused with code "1".
 */
public class ClientInfoHandler implements HttpHandler {
    private static final List<JSONObject> UPLOADS = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject body;
        try {
            body = new JSONObject(StubServer.body(exchange));
        } catch (Exception e) {
            body = new JSONObject();
        }
        if (body.optString("key").isEmpty() || !body.has("uniqueid") || !body.has("Model")) {
            StubServer.json(exchange, "{\"code\":\"1\",\"code_mess\":\"missing fields\"}");
            return;
        }
        synchronized (UPLOADS) {
            UPLOADS.add(body);
        }
        StubServer.json(exchange, "{\"code\":\"0\",\"code_mess\":\"success\"}");
    }

    public static List<JSONObject> uploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }
}
