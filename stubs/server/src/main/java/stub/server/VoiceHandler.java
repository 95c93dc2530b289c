package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the voice NLP service, tv/nlpHandle?text=&amp;sessionId=&amp;sequence=: reads the
 * spoken text against the command table of data file voice.json (a prefix with the rest as the
 * slot, a suffix, or a word; "第N行第M个" gives row and col) and answers
 * {code "0", isEnd, intent, result{slot}}; text no command
 * matches answers code "1". A slot-less search leaves the session open (isEnd false) and the next
 * text of that session is taken as the product; texts are counted per session.
 */
public class VoiceHandler implements HttpHandler {

    private final Map<String, String> openSessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> texts = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String text = params.getOrDefault("text", "").trim();
        String session = params.getOrDefault("sessionId", "");
        texts.merge(session, 1, Integer::sum);
        try {
            JSONObject answer;
            String open = openSessions.remove(session);
            if (open != null && !text.isEmpty()) {
                answer = answer("ACTION_SEARCH_FOR_PRODUCT", "product", text, true);
            } else {
                answer = match(text);
            }
            if ("ACTION_SEARCH_FOR_PRODUCT_WITHOUT_SLOTS".equals(answer.optString("intent"))) {
                openSessions.put(session, text);
                answer.put("isEnd", false);
            }
            StubServer.json(exchange, answer.put("sequence", texts.get(session)).toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject match(String text) throws IOException, JSONException {
        JSONArray commands = new JSONObject(new String(StubServer.data("voice.json"), StandardCharsets.UTF_8))
                .getJSONArray("commands");
        for (int i = 0; i < commands.length(); i++) {
            JSONObject command = commands.getJSONObject(i);
            String slot = command.optString("slot");
            String prefix = command.optString("prefix");
            if (!prefix.isEmpty() && command.optBoolean("suffix") && text.endsWith(prefix) && text.length() > prefix.length()) {
                return answer(command.getString("intent"), slot, text.substring(0, text.length() - prefix.length()), true);
            }
            if (!prefix.isEmpty() && !command.optBoolean("suffix") && text.startsWith(prefix) && text.length() > prefix.length()) {
                return answer(command.getString("intent"), slot, text.substring(prefix.length()), true);
            }
            String word = command.optString("word");
            if (!word.isEmpty() && text.contains(word)) {
                String value = "grid".equals(slot) ? text.replaceAll("\\D+", " ").trim() : "";
                if (slot.isEmpty() || value.matches("\\d+ \\d+")) {
                    return answer(command.getString("intent"), slot, value, true);
                }
            }
        }
        return new JSONObject().put("code", "1").put("isEnd", true);
    }

    private static JSONObject answer(String intent, String slot, String value, boolean end) throws JSONException {
        JSONObject result = new JSONObject();
        if ("grid".equals(slot)) {
            String[] rowCol = value.split(" ");
            result.put("row", Integer.parseInt(rowCol[0])).put("col", Integer.parseInt(rowCol[1]));
        } else if (!slot.isEmpty()) {
            result.put(slot, value.trim());
        }
        return new JSONObject().put("code", "0").put("isEnd", end).put("intent", intent).put("result", result);
    }
}
