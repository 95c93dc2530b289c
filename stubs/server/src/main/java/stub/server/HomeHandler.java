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
 * A floor names its products by sku; their names, prices and images are the Catalogue's.
 * The flash sale is computed from the clock: the running session is the last start hour of
 * "sessions" that has passed, its products rotate by session, and timeRemain counts the seconds
 * to the next session; its links open the product as the flash-sale screen does (producttype 4,
 * sold rate, flash and regular price).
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
                    JSONArray skus = (JSONArray) data.remove("skus");
                    JSONArray list = new JSONArray();
                    for (int k = 0; k < skus.length(); k++) {
                        JSONObject product = Catalogue.product(skus.getString(k));
                        list.put(new JSONObject().put("id", k + 1).put("skuid", product.getString("sku"))
                                .put("skuName", product.getString("name")).put("price", product.getString("price"))
                                .put("marketPrice", product.getString("market")).put("priceTag", product.getString("tag"))
                                .put("skuImgurl", product.getString("image")).put("skuIndex", k));
                    }
                    data.put("list", list).put("action", "jd.tv.jump");
                    data.put("data", "jd://tv.jump.activity?customtype=22&activityId=" + data.remove("activityId"));
                }
                answer.put(new JSONObject().put("type", type).put("data", StubServer.absolute(titled(data), base)));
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
            JSONObject product = Catalogue.product(item.getString("sku"));
            String title = product.getString("name");
            String price = product.getString("price");
            String flash = Catalogue.flashPrice(product);
            shown.put(new JSONObject().put("title", title).put("imageUrl", base + product.getString("image"))
                    .put("extras", new JSONObject().put("sellPercent", String.valueOf(item.getInt("sold")))
                            .put("jdPrice", price).put("miaoShaPrice", flash))
                    .put("action", "jd.tv.jump")
                    .put("data", "jd://tv.jump.activity?customtype=6&producttype=4&skuid=" + item.getString("sku")
                            + "&selrate=" + item.getInt("sold") + "&msprice=" + flash + "&jdprice=" + price
                            + "&goodsname=" + URLEncoder.encode(title, StandardCharsets.UTF_8)));
        }
        return new JSONObject().put("title", data.getString("title")).put("items", shown)
                .put("currentTime", System.currentTimeMillis())
                .put("timeRemain", next * 3600L - now.toSecondOfDay())
                .put("displayTime", String.format("%02d:00", sessions.getInt(session)));
    }

    /** Every entry below node that names a "sku" and no title gets the product's name as its title. */
    private static Object titled(Object node) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                titled(((JSONArray) node).get(i));
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has("sku") && !object.has("title")) {
                object.put("title", Catalogue.product(object.getString("sku")).getString("name"));
            }
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                titled(object.get(keys.next()));
            }
        }
        return node;
    }
}
