package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the video API's home list, t/homelist: the floors of data file home.json (video
 * banner, flash sale, promotions, recommended products) with image paths on this server and jump
 * links built from each entry; &amp;type=miaosha answers only the flash-sale floor {code, data}.
 * The flash sale is computed from the clock: the running session is the last start hour of
 * "sessions" that has passed, its products rotate by session, and timeRemain counts the seconds
 * to the next session.
 */
public class HomeHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JSONArray floors = new JSONObject(new String(StubServer.data("home.json"), StandardCharsets.UTF_8))
                    .getJSONArray("floors");
            JSONArray answer = new JSONArray();
            JSONObject miaosha = null;
            for (int i = 0; i < floors.length(); i++) {
                JSONObject floor = floors.getJSONObject(i);
                JSONObject data = floor.getJSONObject("data");
                String type = floor.getString("type");
                if ("miaosha".equals(type)) {
                    data = miaosha = miaosha(data, base, LocalTime.now());
                } else if ("singlePromotion".equals(type)) {
                    data.put("action", "jd.tv.jump");
                    data.put("data", "jd://tv.jump.activity?customtype=22&activityId=" + data.remove("activityId"));
                }
                answer.put(new JSONObject().put("type", type).put("data", absolute(data, base)));
            }
            if ("miaosha".equals(StubServer.params(exchange).get("type"))) {
                StubServer.json(exchange, new JSONObject().put("code", miaosha == null ? 1 : 0)
                        .put("data", miaosha == null ? JSONObject.NULL : miaosha).toString());
            } else {
                StubServer.json(exchange, new JSONObject().put("code", 0).put("floors", answer).toString());
            }
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The running session of the flash sale at the given time, five products, the countdown. */
    static JSONObject miaosha(JSONObject data, String base, LocalTime now) throws JSONException {
        JSONArray sessions = data.getJSONArray("sessions");
        int session = 0;
        int next = 24;
        for (int i = 0; i < sessions.length(); i++) {
            if (sessions.getInt(i) <= now.getHour()) {
                session = i;
                next = i + 1 < sessions.length() ? sessions.getInt(i + 1) : 24;
            }
        }
        JSONArray items = data.getJSONArray("items");
        JSONArray shown = new JSONArray();
        for (int i = 0; i < Math.min(5, items.length()); i++) {
            JSONObject item = items.getJSONObject((i + session) % items.length());
            String title = item.getString("title");
            shown.put(new JSONObject().put("title", title).put("imageUrl", base + item.getString("imageUrl"))
                    .put("extras", new JSONObject().put("sellPercent", String.valueOf(item.getInt("sold")))
                            .put("jdPrice", item.getString("jdPrice")).put("miaoShaPrice", item.getString("miaoShaPrice")))
                    .put("action", "jd.tv.jump")
                    .put("data", "jd://tv.jump.activity?customtype=6&producttype=2&skuid=" + item.getString("sku")
                            + "&msprice=" + item.getString("miaoShaPrice") + "&jdprice=" + item.getString("jdPrice")
                            + "&goodsname=" + URLEncoder.encode(title, StandardCharsets.UTF_8)));
        }
        return new JSONObject().put("title", data.getString("title")).put("items", shown)
                .put("currentTime", System.currentTimeMillis())
                .put("timeRemain", next * 3600L - now.toSecondOfDay())
                .put("displayTime", String.format("%02d:00", sessions.getInt(session)));
    }

    /** Every "imageUrl", "skuImgurl" and "videoDefalut" path below data made a URL on this server. */
    private static Object absolute(Object node, String base) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                absolute(((JSONArray) node).get(i), base);
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (String key : new String[] {"imageUrl", "skuImgurl", "videoDefalut"}) {
                if (object.optString(key).startsWith("/")) {
                    object.put(key, base + object.getString(key));
                }
            }
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                absolute(object.get(keys.next()), base);
            }
        }
        return node;
    }
}
