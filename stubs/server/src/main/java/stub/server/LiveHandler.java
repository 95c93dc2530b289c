package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for the live shopping backend: the activity tiles (ACTIVITY_LIST_URL), the hourly
 * "live" schedule (LIVEPLAY_LIST_URL, hour = the hour asked for), product evaluations
 * (GET_GOODS_EVALUATION) and the machine state of a LeCloud activity
 * (GET_LETV_ACTIVITY_MACHINE_STATE). Data: stubs/server/data/live.json; a show's product (name,
 * image) is the Catalogue's; pictures are URLs on this server. The schedule of an hour
 * lays the shows back to back from second 0 to 3600, starting with show (hour mod shows) so each
 * hour differs; each stream URL points at this server and carries the show's length as
 * "duration=<ms>" for the player stand-in. An hour set off air (setOffAir) lists its shows without
 * streams.
 */
public class LiveHandler implements HttpHandler {

    private static final int HOUR_SECONDS = 3600;

    private static volatile int sOffAirHour = -1;

    private final JSONObject data;

    /** The shows of this hour (as asked for) carry no streams; -1 for none. */
    public static void setOffAir(int hour) {
        sOffAirHour = hour;
    }

    public static void register(StubServer server) throws IOException {
        LiveHandler live = new LiveHandler();
        for (String path : new String[]{"activity_list", "liveplay_list", "get_goods_evaluation",
                "get_letv_activity_machine_state"}) {
            server.handle("/tv/" + path, live);
        }
    }

    LiveHandler() throws IOException {
        try {
            data = new JSONObject(new String(StubServer.data("live.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = StubServer.params(exchange);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            JSONObject answer;
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "activity_list":
                    answer = ok().put("data", data.getJSONArray("activities"));
                    break;
                case "liveplay_list":
                    answer = schedule(Integer.parseInt(p.getOrDefault("hour", "0")), base);
                    break;
                case "get_goods_evaluation":
                    answer = evaluation(p.getOrDefault("skuid", ""));
                    break;
                default:
                    answer = machineState(p.getOrDefault("activityId", ""));
            }
            StubServer.json(exchange, StubServer.absolute(answer, base).toString());
        } catch (JSONException | NumberFormatException e) {
            StubServer.json(exchange, "{\"code\":-1,\"code_mess\":\"fail\",\"message\":" + GatewayHandler.quote(String.valueOf(e.getMessage())) + "}");
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("code_mess", "success");
    }

    private JSONObject schedule(int hour, String base) throws JSONException {
        JSONArray shows = data.getJSONArray("shows");
        JSONArray list = new JSONArray();
        int start = 0;
        for (int n = 0; start < HOUR_SECONDS; n++) {
            JSONObject show = shows.getJSONObject(Math.floorMod(hour + n, shows.length()));
            JSONObject product = Catalogue.product(String.valueOf(show.getLong("skuid")));
            int end = Math.min(HOUR_SECONDS, start + show.getInt("seconds"));
            JSONArray streams = new JSONArray();
            JSONArray videos = hour == sOffAirHour ? new JSONArray() : show.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                streams.put(new JSONObject().put("definition", video.getInt("definition")).put("vbitrate", 0)
                        .put("url", base + "/files/" + video.getString("file") + "?duration=" + (end - start) * 1000L)
                        .put("vwidth", 1920).put("vheight", 1080).put("length", end - start));
            }
            list.put(new JSONObject().put("startplay", start).put("endplay", end).put("duration", end - start)
                    .put("skuid", show.getLong("skuid")).put("skuname", product.getString("name"))
                    .put("skuimgurl", product.getString("image"))
                    .put("videolist", new JSONArray().put(new JSONObject().put("video_title", product.getString("name"))
                            .put("third_video", streams))));
            start = end;
        }
        return ok().put("data", list).put("livingData", new JSONArray());
    }

    private JSONObject evaluation(String skuid) throws JSONException {
        JSONObject all = data.getJSONObject("evaluations");
        if (!all.has(skuid)) {
            return new JSONObject().put("code", 1).put("code_mess", "no evaluation of " + skuid);
        }
        JSONObject one = all.getJSONObject(skuid);
        JSONArray tags = new JSONArray();
        JSONObject counts = one.getJSONObject("tags");
        for (Iterator<String> names = counts.keys(); names.hasNext(); ) {
            String name = names.next();
            tags.put(new JSONObject().put("name", name).put("count", counts.getLong(name)));
        }
        JSONObject summary = new JSONObject().put("skuId", Long.parseLong(skuid))
                .put("commentCount", one.getLong("commentCount")).put("goodRateShow", one.getInt("goodRateShow"));
        return ok().put("evaluation", new JSONObject().put("evaluationJson",
                new JSONObject().put("productCommentSummary", summary).put("hotCommentTagStatistics", tags)));
    }

    private JSONObject machineState(String activityId) throws JSONException {
        JSONObject all = data.getJSONObject("letvActivities");
        JSONArray lives = all.has(activityId) ? all.getJSONObject(activityId).getJSONArray("lives") : new JSONArray();
        return ok().put("data", new JSONObject().put("activityId", activityId).put("liveNum", lives.length()).put("lives", lives));
    }
}
