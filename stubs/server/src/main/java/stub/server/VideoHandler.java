package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stands in for the video API of the video list screens: the video types (TYPE_ITEMS_URL, "type"
 * 0 for the shop's videos, 2 for the account's videos), the videos of a type page by page
 * (VIDEO_ITEMS_URL/{typeId}?pg&ps) and one video to play (VIDEO_PLAY_URL{typeId}_{videoId}).
 * Data: stubs/server/data/video.json. Each video gets two streams (SD 20, HD 30) on this server
 * that carry its length as "duration=<ms>" for the player stand-in. A kind with no types answers
 * an empty "data", as the account list expects when there is nothing to show.
 */
public class VideoHandler implements HttpHandler {

    private final JSONObject data;

    public static void register(StubServer server) throws IOException {
        VideoHandler video = new VideoHandler();
        for (String path : new String[]{"/tv/type_items", "/tv/video_items/", "/tv/video_play/"}) {
            server.handle(path, video);
        }
    }

    VideoHandler() throws IOException {
        try {
            data = new JSONObject(new String(StubServer.data("video.json"), StandardCharsets.UTF_8));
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
            if (path.startsWith("/tv/type_items")) {
                answer = types(Integer.parseInt(p.getOrDefault("type", "0")));
            } else if (path.startsWith("/tv/video_items/")) {
                answer = videos(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)),
                        Integer.parseInt(p.getOrDefault("pg", "1")), Integer.parseInt(p.getOrDefault("ps", "31")), base);
            } else {
                String[] ids = path.substring(path.lastIndexOf('/') + 1).split("_");
                answer = play(Integer.parseInt(ids[0]), Integer.parseInt(ids[1]), base);
            }
            StubServer.json(exchange, answer.toString());
        } catch (JSONException | RuntimeException e) {
            StubServer.json(exchange, "{\"code\":-1,\"code_mess\":\"fail\",\"message\":" + GatewayHandler.quote(String.valueOf(e.getMessage())) + "}");
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("code_mess", "success");
    }

    private JSONObject types(int kind) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray types = data.getJSONArray("types");
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = types.getJSONObject(i);
            if (t.getInt("kind") == kind) {
                list.put(new JSONObject().put("id", t.getInt("id")).put("title", t.getString("title")).put("imgurl", t.getString("imgurl")));
            }
        }
        return ok().put("data", list.length() == 0 ? "" : list);
    }

    private JSONObject videos(int type, int page, int size, String base) throws JSONException {
        JSONArray all = new JSONArray();
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getInt("type") == type) {
                all.put(video(videos.getJSONObject(i), base));
            }
        }
        JSONArray list = new JSONArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < all.length() && i < from + size; i++) {
            list.put(all.get(i));
        }
        return ok().put("isnext", from + size < all.length() ? 1 : 0).put("totalNumber", all.length()).put("data", list);
    }

    private JSONObject play(int type, int id, String base) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.getJSONObject(i);
            if (v.getInt("type") == type && v.getInt("video_id") == id) {
                list.put(video(v, base));
            }
        }
        return ok().put("video", list);
    }

    /** A video as the app reads it, with its streams on this server. */
    private static JSONObject video(JSONObject v, String base) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"video_id", "video_title", "video_desction", "video_MarqueeText", "productInfo"}) {
            out.put(key, v.get(key));
        }
        String stream = base + "/files/video/" + v.getInt("video_id");
        long ms = v.getLong("seconds") * 1000;
        return out.put("video_imgUrl", base + "/files/img/video.png")
                .put("third_video", new JSONArray()
                        .put(new JSONObject().put("definition", 20).put("url", stream + "_sd.mp4?duration=" + ms))
                        .put(new JSONObject().put("definition", 30).put("url", stream + "_hd.mp4?duration=" + ms)));
    }
}
