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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the smart-cloud backend the cloud SDK calls (validateApp, oauth authorize, the
 * OpenAPI endpoint, and the /c/service, /f/service, /s/service REST paths). It keeps products,
 * issued authorization codes, and the bound devices with their data streams; access tokens live in
 * the token store it shares with the TV's binding (SmartLoginHandler), and a TV user's token opens
 * that user's household of device cards (SmartCardHandler) to the smart tab, mall and voice control
 * methods; the smart tab asked without a token answers the household of the user the TV's deviceId
 * is bound to (empty when it is bound to none). Answers are computed from the request and this
 * state. Replies use the cloud's shape:
 * {"status":0,"result":...} or {"status":-1,"error":{"errorCode","errorInfo"}}.
 */
public class CloudHandler implements HttpHandler {

    /** Path prefixes this handler answers. */
    private static final String[] PATHS = {"/validate/", "/oauth/authorize", "/endpoint", "/c/service/", "/f/service/", "/s/service/"};

    /** Registers one CloudHandler for all the cloud's paths. */
    public static void register(StubServer server, SmartLoginHandler login, SmartCardHandler cards) {
        CloudHandler handler = new CloudHandler(login, cards);
        for (String path : PATHS) {
            server.handle(path, handler);
        }
    }

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> tokens;
    private final SmartLoginHandler login;
    private final SmartCardHandler cards;
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final AtomicLong nextFeedId = new AtomicLong(100000001L);
    private final SecureRandom random = new SecureRandom();

    private static class Device {
        String feedId;
        String deviceId;
        String productUuid;
        String name;
        String owner;
        String accessKey;
        final Map<String, String> streams = new LinkedHashMap<>();
    }

    public CloudHandler(SmartLoginHandler login, SmartCardHandler cards) {
        this.tokens = login.tokens;
        this.login = login;
        this.cards = cards;
        addProduct("PLUG01", "智能插座", "1103");
        addProduct("LAMP01", "智能台灯", "1903");
    }

    public synchronized void addProduct(String puid, String name, String configType) {
        try {
            JSONObject product = new JSONObject();
            product.put("name", name);
            product.put("config_type", configType);
            product.put("secret_key", hex(8));
            product.put("is_iot_alpha", "0");
            product.put("device_activate_type", 2);
            product.put("devicegw_server", "");
            products.put(puid, product);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServer.params(exchange);
        String body = StubServer.body(exchange);
        String token = exchange.getRequestHeaders().getFirst("access_token");
        try {
            if (path.startsWith("/oauth/authorize")) {
                authorize(exchange, query);
                return;
            }
            String answer;
            synchronized (this) {
                if (path.startsWith("/validate/validateApp")) {
                    answer = validateApp(query);
                } else if (path.startsWith("/endpoint")) {
                    answer = openApi(query.get("method"), parse(body), token);
                } else {
                    answer = rest(path.substring(path.lastIndexOf('/') + 1), parse(body), token);
                }
            }
            StubServer.json(exchange, StubServer.absolute(new JSONObject(answer), "http://" + exchange.getRequestHeaders().getFirst("Host")).toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject parse(String body) throws JSONException {
        return body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    private String validateApp(Map<String, String> query) throws JSONException {
        boolean valid = notEmpty(query.get("client_id")) && notEmpty(query.get("identity"))
                && notEmpty(query.get("signature")) && notEmpty(query.get("timestamp"));
        return new JSONObject().put("code", valid ? 200 : 401).put("msg", valid ? "ok" : "invalid app").toString();
    }

    /** The sign-in page: the user agrees at once; the browser is sent back with a fresh code. */
    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String redirect = query.get("redirect_uri");
        // Only client_id and redirect_uri are checked, and response_type and scope are ignored; an
        // OAuth 2.0 authorization request must carry response_type=code and is refused without it,
        // but here a request lacking it is still answered with a code.
        if (!notEmpty(query.get("client_id")) || !notEmpty(redirect)) {
            StubServer.reply(exchange, 400, "text/plain", "client_id and redirect_uri required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code = hex(8);
        synchronized (this) {
            // Codes stay valid until they are exchanged, with no time limit, while OAuth 2.0
            // authorization codes are short-lived; as in OAuth, each code works once, because the
            // exchange removes it.
            codes.put(code, query.get("client_id"));
        }
        String state = query.get("state") == null ? "" : query.get("state");
        exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?")
                + "code=" + code + "&state=" + URLEncoder.encode(state, "UTF-8"));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private String openApi(String method, JSONObject body, String token) throws JSONException {
        if ("jingdong.smart.api.auth.codeExchangeToken".equals(method)) {
            JSONObject response = new JSONObject();
            String appKey = codes.remove(body.optString("auth_code"));
            if (appKey == null) {
                response.put("code", 1).put("msg", "invalid auth_code");
            } else {
                String accessToken = hex(16);
                // This handler records no expiry for the token and keeps no copy of the refresh
                // token it hands out, so the reported 86400 seconds and the refresh token are not
                // acted on here, unlike OAuth 2.0, where an access token lapses after expires_in
                // and is renewed with its refresh token.
                tokens.put(accessToken, appKey);
                JSONObject authToken = new JSONObject().put("access_token", accessToken)
                        .put("refresh_token", hex(16)).put("expires_in", 86400).put("token_type", "bearer");
                response.put("code", 0).put("result", authToken.toString());
            }
            return new JSONObject().put("jingdong_smart_api_auth_codeExchangeToken_response", response).toString();
        }
        if ("jd.smart.open.iot.tencent.smart".equals(method)) {
            // The smart tab of a TV without a token: its bound user's household, empty when unbound.
            String pin = login.userOf(body.optString("deviceId"));
            return new JSONObject().put("code", "0").put("msg", "ok")
                    .put("result", pin == null ? new JSONArray() : cards.household(pin)).toString();
        }
        if (!tokens.containsKey(token)) {
            return new JSONObject().put("code", "1003").put("msg", "access_token invalid").toString();
        }
        String pin = tokens.get(token);
        Object result;
        switch (method) {
            case "jd.smart.open.iot.tencent.smartByPin":
                result = cards.household(pin);
                break;
            case "jd.smart.open.iot.launcher.mall":
                result = cards.shopping();
                break;
            case "com.jd.smart.dcs.voice.control.api.deviceControl":
                result = cards.voiceControl(pin, body.optString("text"));
                if (result == null) {
                    return new JSONObject().put("code", "1005").put("msg", "no such device").toString();
                }
                break;
            default:
                return new JSONObject().put("code", "1004").put("msg", "unknown method " + method).toString();
        }
        return new JSONObject().put("code", "0").put("msg", "ok").put("result", result).toString();
    }

    private String rest(String name, JSONObject body, String token) throws JSONException {
        if ("getProductByPuid".equals(name)) {
            JSONObject product = products.get(body.optString("puid"));
            if (product == null) {
                return error("1001", "product not found");
            }
            JSONObject result = new JSONObject(product.toString());
            result.put("challenge_c2d", hex(16));
            result.put("token", hex(8));
            return ok(result);
        }
        if (!tokens.containsKey(token)) {
            return error("1003", "access_token invalid");
        }
        switch (name) {
            case "activeAndBindCommon":
                return activeAndBind(new JSONObject(body.optString("json")), token);
            case "getBindStatus":
                return bindStatus(body.optJSONArray("feed_id"), token);
            case "listAllUserDevices": {
                JSONArray list = new JSONArray();
                for (Device device : devices.values()) {
                    if (token.equals(device.owner)) {
                        list.put(deviceJson(device));
                    }
                }
                return ok(list);
            }
            case "unbindDevice":
                return owned(body, token) == null ? error("1005", "device not bound") : ok(devices.remove(body.optString("feed_id")).feedId);
            case "renameDevice": {
                Device device = owned(body, token);
                if (device == null) {
                    return error("1005", "device not bound");
                }
                device.name = body.optString("device_name");
                return ok(deviceJson(device));
            }
            case "controlDevice": {
                Device device = owned(body, token);
                if (device == null) {
                    return error("1005", "device not bound");
                }
                JSONArray command = body.optJSONArray("command");
                for (int i = 0; command != null && i < command.length(); i++) {
                    JSONObject stream = command.getJSONObject(i);
                    device.streams.put(stream.getString("stream_id"), stream.optString("current_value"));
                }
                return ok(new JSONObject().put("streams", streams(device)).toString());
            }
            case "getStreamSnapshot": {
                Device device = owned(body, token);
                return device == null ? error("1005", "device not bound")
                        : ok(new JSONObject().put("streams", streams(device)).toString());
            }
            case "getStreamsAndH5Info": {
                Device device = owned(body, token);
                if (device == null) {
                    return error("1005", "device not bound");
                }
                JSONObject result = new JSONObject();
                result.put("device", deviceJson(device));
                result.put("product", new JSONObject().put("product_uuid", device.productUuid).put("product_id", device.productUuid));
                result.put("streams", streams(device));
                result.put("h5", new JSONObject().put("url", "http://h5.cloud.example/" + device.productUuid + "/index.html"));
                return ok(result);
            }
            default:
                return error("404", "unknown service " + name);
        }
    }

    private String activeAndBind(JSONObject request, String token) throws JSONException {
        String productUuid = request.optString("product_uuid");
        String deviceId = request.optString("device_id");
        if (!products.containsKey(productUuid) || deviceId.isEmpty()) {
            return error("1001", "product not found");
        }
        Device device = null;
        for (Device d : devices.values()) {
            if (d.deviceId.equals(deviceId) && d.productUuid.equals(productUuid)) {
                device = d;
            }
        }
        if (device != null && !token.equals(device.owner)) {
            return error("2042", "device already bound");
        }
        if (device == null) {
            device = new Device();
            device.feedId = String.valueOf(nextFeedId.getAndIncrement());
            device.deviceId = deviceId;
            device.productUuid = productUuid;
            device.name = products.get(productUuid).optString("name");
            device.owner = token;
            device.accessKey = hex(16);
            device.streams.put("power", "0");
            devices.put(device.feedId, device);
        }
        JSONObject activate = new JSONObject();
        activate.put("feed_id", device.feedId);
        activate.put("access_key", device.accessKey);
        activate.put("server_ip", new JSONArray().put("127.0.0.1:2001"));
        activate.put("aes_server_ip", new JSONArray().put("127.0.0.1:2002"));
        activate.put("joylink_server", new JSONArray().put("127.0.0.1:2003"));
        activate.put("servers_info", new JSONObject());
        JSONObject auth = new JSONObject().put("access_token", hex(16)).put("refresh_token", hex(16))
                .put("expire_in", 86400).put("token_type", "bearer");
        JSONObject result = new JSONObject().put("activate", activate).put("auth", auth)
                .put("bind", new JSONObject().put("device_name", device.name).put("feed_id", device.feedId));
        return ok(result);
    }

    private String bindStatus(JSONArray feedIds, String token) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; feedIds != null && i < feedIds.length(); i++) {
            Device device = devices.get(feedIds.optString(i));
            boolean bound = device != null && token.equals(device.owner);
            result.put(new JSONObject().put("feed_id", feedIds.optString(i)).put("bind_status", bound ? 1 : 0)
                    .put("device_name", bound ? device.name : ""));
        }
        return ok(result);
    }

    private Device owned(JSONObject body, String token) {
        Device device = devices.get(body.optString("feed_id"));
        return device != null && token.equals(device.owner) ? device : null;
    }

    private static JSONObject deviceJson(Device device) throws JSONException {
        return new JSONObject().put("feed_id", device.feedId).put("device_id", device.deviceId)
                .put("device_name", device.name).put("product_uuid", device.productUuid).put("status", "0");
    }

    private static JSONArray streams(Device device) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> stream : device.streams.entrySet()) {
            array.put(new JSONObject().put("stream_id", stream.getKey()).put("current_value", stream.getValue()));
        }
        return array;
    }

    private static String ok(Object result) throws JSONException {
        return new JSONObject().put("status", 0).put("result", result).put("error", JSONObject.NULL).toString();
    }

    private static String error(String code, String info) throws JSONException {
        return new JSONObject().put("status", -1)
                .put("error", new JSONObject().put("errorCode", code).put("errorInfo", info)).toString();
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
