package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TV smart-home card backend: /tv/listCardsAndShopping lists the signed-in
 * user's (pin's) device cards by category with shopping items; /tv/wlDeviceControl toggles the
 * stream a linked card's command names; /tv/qlDeviceControl switches a skill device's power;
 * /tv/voiceIntent and /tv/qlDeviceDetail give a device kind's (puid's, skill's) voice commands.
 * Each pin's household starts as the devices of data/smarthome.json under ids of its own (no two
 * households share a device) and keeps its own power states; the cloud (CloudHandler) lists and
 * switches the same households. An empty pin answers status -4 with errorCode -4 (sign in first);
 * unknown devices 101.
 */
public class SmartCardHandler implements HttpHandler {
    private static final String[] PATHS = {"/tv/listCardsAndShopping", "/tv/wlDeviceControl",
            "/tv/qlDeviceControl", "/tv/voiceIntent", "/tv/qlDeviceDetail"};

    private final JSONObject data;
    private final Map<String, JSONArray> households = new ConcurrentHashMap<>();
    private static final String[] LISTS = {"cards", "devices"};

    public SmartCardHandler() throws IOException {
        try {
            data = new JSONObject(new String(StubServer.data("smarthome.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Registers one SmartCardHandler for its paths. */
    public static SmartCardHandler register(StubServer server) throws IOException {
        SmartCardHandler handler = new SmartCardHandler();
        for (String path : PATHS) {
            server.handle(path, handler);
        }
        return handler;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject req = new JSONObject(StubServer.body(exchange));
            StubServer.json(exchange, answer(path, req, "http://" + exchange.getRequestHeaders().getFirst("Host")).toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, "application/json", "{\"status\":\"-1\"}".getBytes());
        }
    }

    private JSONObject answer(String path, JSONObject req, String base) throws JSONException {
        if (path.endsWith("/voiceIntent")) {
            JSONArray intents = data.getJSONObject("voiceIntents").optJSONArray(req.optString("uuid"));
            return new JSONObject().put("status", 0).put("result", intents == null ? new JSONArray() : intents);
        }
        if (path.endsWith("/qlDeviceDetail")) {
            JSONArray commands = data.getJSONObject("voiceCommands").optJSONArray(req.optString("skill_id"));
            if (commands == null) {
                return error(101, "设备不存在");
            }
            JSONObject result = new JSONObject().put("device_id", req.optString("device_id"))
                    .put("voice_command", commands.toString());
            return new JSONObject().put("status", 0).put("result", result.toString());
        }
        if (path.endsWith("/listCardsAndShopping")) {
            String pin = req.optString("pin");
            if (pin.isEmpty()) {
                return new JSONObject().put("status", -4).put("error", new JSONObject().put("errorCode", "-4").put("errorInfo", "请先登录"));
            }
            JSONObject result = new JSONObject().put("deviceCard", household(pin)).put("shopping", shopping());
            return new JSONObject().put("status", 0).put("result", StubServer.absolute(result, base).toString());
        }
        if (path.endsWith("/wlDeviceControl")) {
            JSONObject json = new JSONObject(req.getString("json"));
            JSONObject card = find(json.getString("feed_id"), "feed_id", "cards");
            JSONArray command = new JSONArray(json.getString("command"));
            if (card == null || command.length() == 0) {
                return error(101, "设备不存在");
            }
            String streamId = command.getJSONObject(0).getString("stream_id");
            JSONArray streams = card.getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                if (streamId.equals(s.optString("stream_id"))) {
                    s.put("current_value", "1".equals(s.optString("current_value")) ? "0" : "1");
                    return new JSONObject().put("status", 0).put("result", new JSONObject().put("stream_id", streamId).put("current_value", s.getString("current_value")));
                }
            }
            return error(102, "不支持该操作");
        }
        // qlDeviceControl: power is the card's current state, the device switches to the other.
        JSONObject device = find(req.optString("device_id"), "device_id", "devices");
        if (device == null) {
            return error(101, "设备不存在");
        }
        device.put("power", req.optInt("power") == 1 ? 0 : 1);
        return new JSONObject().put("status", 0).put("result", new JSONObject().put("power", device.getInt("power")));
    }

    /** A pin's household; a new one gets the data file's devices under the ids of household n. */
    synchronized JSONArray household(String pin) throws JSONException {
        JSONArray h = households.get(pin);
        if (h == null) {
            h = new JSONArray(data.getJSONArray("deviceCard").toString());
            int n = households.size() + 1;
            for (JSONObject d : items(h, LISTS)) {
                d.put("device_id", d.getString("device_id") + "-" + n);
                if (d.has("feed_id")) {
                    d.put("feed_id", String.valueOf(d.getLong("feed_id") + 1000L * n));
                    d.put("cid", d.getString("cid") + "-" + n);
                }
            }
            households.put(pin, h);
        }
        return h;
    }

    /** The shop items: the catalogue's products of the skus the data names. */
    JSONArray shopping() throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray skus = data.getJSONArray("shopping");
        for (int i = 0; i < skus.length(); i++) {
            JSONObject p = Catalogue.product(skus.getString(i));
            items.put(new JSONObject().put("imageUrl", p.getString("image")).put("title", p.getString("name"))
                    .put("extras", new JSONObject().put("productId", p.getString("sku")).put("price", p.getString("price"))));
        }
        return items;
    }

    /**
     * The cloud's voice control of a pin's household: "打开…" or "关闭…" with a device's name (or
     * its card's name, as the detail screen words the phrase) switches that device on or off.
     * Answers the device's name and power, or null when the household has no device of a name in
     * the text.
     */
    synchronized JSONObject voiceControl(String pin, String text) throws JSONException {
        int power = text.startsWith("打开") ? 1 : 0;
        for (JSONObject d : items(household(pin), LISTS)) {
            String card = d.optString("card_name");
            if (!text.contains(d.getString("device_name")) && (card.isEmpty() || !text.contains(card))) {
                continue;
            }
            if (d.has("streams")) {
                String streamId = d.getJSONArray("card_control").getJSONObject(0).getString("stream_id");
                JSONArray streams = d.getJSONArray("streams");
                for (int k = 0; k < streams.length(); k++) {
                    if (streamId.equals(streams.getJSONObject(k).optString("stream_id"))) {
                        streams.getJSONObject(k).put("current_value", String.valueOf(power));
                    }
                }
            } else {
                d.put("power", power);
            }
            return new JSONObject().put("device_id", d.getString("device_id"))
                    .put("device_name", d.getString("device_name")).put("power", power);
        }
        return null;
    }

    /** A card or device by its id (ids are unique across households). */
    private JSONObject find(String id, String key, String list) throws JSONException {
        for (JSONArray h : households.values()) {
            for (JSONObject item : items(h, list)) {
                if (id.equals(item.optString(key))) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The cards and/or devices (the lists named) of every category of a household, in order. */
    private static List<JSONObject> items(JSONArray household, String... lists) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < household.length(); i++) {
            for (String list : lists) {
                JSONArray items = household.getJSONObject(i).optJSONArray(list);
                for (int j = 0; items != null && j < items.length(); j++) {
                    out.add(items.getJSONObject(j));
                }
            }
        }
        return out;
    }

    private static JSONObject error(int code, String info) throws JSONException {
        return new JSONObject().put("status", code).put("error", new JSONObject().put("errorCode", String.valueOf(code)).put("errorInfo", info));
    }

    /** A pin's device by id (for tests): its JSON as the stand-in holds it, or null. */
    public JSONObject device(String pin, String id) throws JSONException {
        for (JSONObject d : items(household(pin), LISTS)) {
            if (id.equals(d.optString("device_id"))) {
                return d;
            }
        }
        return null;
    }
}
