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

/**
 * Stand-in for the video API's lists: the video types (TYPE_ITEMS_URL, /tv/type_items) and one
 * page of a type's videos (VIDEO_ITEMS_URL, /tv/video_items/{type}?pg&amp;ps). Computed from
 * data/videos.json: types {code, code_mess, data[{id, title, imgurl}]}; videos {code, code_mess,
 * isnext, totalNumber, data[{video_id, video_title, video_imgUrl, video_desction, productInfo,
 * third_video}]}, image and video paths on this server.
 */
public class VideoListHandler implements HttpHandler {

    private final JSONObject data;

    public VideoListHandler() throws IOException {
        try {
            data = new JSONObject(new String(StubServer.data("videos.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("videos.json: " + e.getMessage(), e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> p = StubServer.params(exchange);
        try {
            JSONObject answer = new JSONObject().put("code", 0).put("code_mess", "success");
            if (path.equals("/tv/type_items")) {
                JSONArray types = new JSONArray();
                JSONArray all = data.getJSONArray("types");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject type = new JSONObject(all.getJSONObject(i).toString());
                    types.put(type.put("imgurl", base + type.getString("imgurl")));
                }
                answer.put("data", types);
            } else if (path.startsWith("/tv/video_items/")) {
                int type = Integer.parseInt(path.substring("/tv/video_items/".length()));
                int pg = Math.max(1, Integer.parseInt(p.getOrDefault("pg", "1")));
                int ps = Math.max(1, Integer.parseInt(p.getOrDefault("ps", "31")));
                List<JSONObject> videos = new ArrayList<>();
                JSONArray all = data.getJSONArray("videos");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getInt("type") == type) {
                        videos.add(all.getJSONObject(i));
                    }
                }
                JSONArray page = new JSONArray();
                for (int i = (pg - 1) * ps; i < Math.min(videos.size(), pg * ps); i++) {
                    page.put(video(videos.get(i), base));
                }
                answer.put("isnext", pg * ps < videos.size()).put("totalNumber", videos.size()).put("data", page);
            } else {
                StubServer.reply(exchange, 404, "text/plain", ("no call at " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            StubServer.json(exchange, answer.toString());
        } catch (JSONException | NumberFormatException e) {
            StubServer.reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject video(JSONObject from, String base) throws JSONException {
        int id = from.getInt("video_id");
        return new JSONObject().put("video_id", id).put("video_title", from.getString("video_title"))
                .put("video_imgUrl", base + from.getString("video_imgUrl"))
                .put("video_desction", from.getString("video_desction"))
                .put("video_MarqueeText", from.getString("video_title"))
                .put("productInfo", new JSONArray().put(new JSONObject().put("skuid", from.getLong("sku"))
                        .put("count", 1).put("productTime", from.getInt("seconds")).put("vid", id)))
                .put("third_video", new JSONArray().put(new JSONObject().put("definition", 20)
                        .put("url", base + "/files/" + from.getString("file") + "?duration=" + from.getInt("seconds") * 1000L)));
    }
}
