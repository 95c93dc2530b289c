package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics report server ("/jdma/report?type=N"): takes a batch
 * {common, reports[]}, keeps every report it received (so tests can count them) and answers with
 * how many it took. A body that is no such batch gets 400.
 */
public class AnalyticsHandler implements HttpHandler {
    private static final List<JSONObject> RECEIVED = new ArrayList<>();

    /** Reports received so far whose field has the value (e.g. "type", "pv"). */
    public static synchronized int count(String field, String value) {
        int n = 0;
        for (JSONObject r : RECEIVED) {
            if (value.equals(r.optString(field))) n++;
        }
        return n;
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
        JSONArray reports;
        try {
            JSONObject batch = new JSONObject(StubServer.body(exchange));
            batch.getJSONObject("common").getString("site_id");
            reports = batch.getJSONArray("reports");
        } catch (Exception e) {
            StubServer.reply(exchange, 400, "application/json", "{\"code\":\"400\"}".getBytes());
            return;
        }
        synchronized (AnalyticsHandler.class) {
            for (int i = 0; i < reports.length(); i++) RECEIVED.add(reports.getJSONObject(i));
        }
        StubServer.json(exchange, new JSONObject().put("code", "0").put("accepted", reports.length()).toString());
    }
}
