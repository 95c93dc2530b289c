package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the TV smart-home backend's sign-in glue: /tv/activeAndBind activates and binds the
 * TV (keyed by the device_id every call carries) to the user signed in last and issues its feed id,
 * keys and token, which the cloud (CloudHandler) then takes as that user's;
 * /tv/unactiveAndBind unbinds a known feed id (101 with errorCode 2013 when none is bound); and the
 * shop's user-info call /tv/user_info answers the nickname of the pin whose A2 the sign-in
 * stand-in issued.
 */
public class SmartLoginHandler implements HttpHandler {

    static final class Binding {
        String feedId;
        String deviceName;
        String accessKey;
        String token;
    }

    private final SignInHandler signIn;
    /** device_id → its current binding. */
    private final Map<String, Binding> bindings = new ConcurrentHashMap<>();
    /**
     * The one token store of the smart backend and the cloud: access token → its user (the pin a
     * TV binding was issued for, or the app key of a code the cloud exchanged).
     */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicLong nextFeedId = new AtomicLong(200000001L);
    private final SecureRandom random = new SecureRandom();

    public SmartLoginHandler(SignInHandler signIn) {
        this.signIn = signIn;
    }

    /** Registers one SmartLoginHandler for its three paths. */
    public static SmartLoginHandler register(StubServer server, SignInHandler signIn) {
        SmartLoginHandler handler = new SmartLoginHandler(signIn);
        for (String path : new String[] {"/tv/activeAndBind", "/tv/unactiveAndBind", "/tv/user_info"}) {
            server.handle(path, handler);
        }
        return handler;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServer.params(exchange);
        String body = StubServer.body(exchange);
        try {
            String answer;
            if (path.endsWith("/user_info")) {
                answer = userInfo(query);
            } else {
                JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
                JSONObject json = new JSONObject(request.optString("json", "{}"));
                String deviceId = query.getOrDefault("device_id", "");
                answer = path.endsWith("/unactiveAndBind") ? unbind(deviceId, json) : bind(deviceId, json);
            }
            StubServer.json(exchange, answer);
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String bind(String deviceId, JSONObject json) throws JSONException {
        if (json.optString("product_uuid").isEmpty() || deviceId.isEmpty()) {
            return error(1001, "product_uuid and device_id required");
        }
        Binding b = bindings.get(deviceId);
        if (b == null) {
            b = new Binding();
            b.feedId = String.valueOf(nextFeedId.getAndIncrement());
            b.deviceName = "TV-" + json.optString("product_uuid");
            b.accessKey = hex(16);
            bindings.put(deviceId, b);
        }
        if (b.token != null) {
            tokens.remove(b.token);
        }
        b.token = hex(16);
        tokens.put(b.token, signIn.lastPin());
        JSONObject result = new JSONObject()
                .put("activate", new JSONObject().put("feed_id", b.feedId).put("access_key", b.accessKey)
                        .put("joylink_server", new JSONArray().put("127.0.0.1:2003")))
                .put("bind", new JSONObject().put("device_name", b.deviceName).put("feed_id", b.feedId))
                .put("auth", new JSONObject().put("access_token", b.token).put("user_id", b.feedId));
        return new JSONObject().put("status", 0).put("result", result.toString()).toString();
    }

    /** The user the TV with this device_id is bound to, or null when it is bound to none. */
    String userOf(String deviceId) {
        Binding b = bindings.get(deviceId);
        return b == null ? null : tokens.get(b.token);
    }

    private String unbind(String deviceId, JSONObject json) throws JSONException {
        Binding b = bindings.get(deviceId);
        if (b == null || !b.feedId.equals(json.optString("feed_id"))) {
            return error(2013, "device not bound");
        }
        bindings.remove(deviceId);
        tokens.remove(b.token);
        return new JSONObject().put("status", 0).put("result", b.feedId).toString();
    }

    private String userInfo(Map<String, String> query) throws JSONException {
        String pin = signIn.pinOf(query.getOrDefault("A2", ""));
        if (pin == null || !pin.equals(query.get("pin"))) {
            return new JSONObject().put("code", 1).put("code_mess", "A2 invalid").toString();
        }
        try {
            JSONObject data = new JSONObject().put("imgurl", "http://img.example/avatar/" + pin + ".png")
                    .put("nickname", URLEncoder.encode("用户" + pin, "UTF-8")).put("level", "50");
            return new JSONObject().put("code", 0).put("code_mess", "success").put("data", data).toString();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String info) throws JSONException {
        return new JSONObject().put("status", 101)
                .put("error", new JSONObject().put("errorCode", code).put("errorInfo", info)).toString();
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte x : data) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
