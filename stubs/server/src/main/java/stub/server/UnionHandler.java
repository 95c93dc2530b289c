package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the union (affiliate) info service, tv/get_union_info?from=CHANNEL&amp;appkey=KEY:
 * answers the device's union registration {businessId, appkey, model, unionId, siteId, board},
 * derived from the channel (a device without an appkey gets one made from its channel), and
 * tv/get_se, which echoes the union parameters it was given with a link id for the sku.
 */
public class UnionHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String channel = params.getOrDefault("from", "");
        int code = Math.abs(channel.hashCode() % 100000);
        try {
            if (exchange.getRequestURI().getPath().endsWith("get_se")) {
                JSONObject answer = new JSONObject(params);
                StubServer.json(exchange, answer.put("code", "0")
                        .put("se", params.getOrDefault("sku", "") + "-" + params.getOrDefault("unionId", "")).toString());
                return;
            }
            String appKey = params.getOrDefault("appkey", "");
            StubServer.json(exchange, new JSONObject()
                    .put("businessId", "tv-" + code)
                    .put("appkey", appKey.isEmpty() || "null".equals(appKey) ? "key" + code : appKey)
                    .put("model", channel.isEmpty() ? "tv" : channel + "-tv")
                    .put("unionId", String.valueOf(1000000 + code))
                    .put("siteId", String.valueOf(code))
                    .put("board", channel.isEmpty() ? "tv" : channel).toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, "text/plain", e.toString().getBytes());
        }
    }
}
