package jd.video.voice;

import com.google.gson.JsonElement;

/**
 * The voice assistant's answer: {"code": "0", "isEnd": bool, "intent": action, "result": {...}}.
 * The result object is kept as JSON and handed out as JSON text for parsing into ResultInfo.
 */
public class VoiceInfo {

    /**
     * A successful answer carries the code "0" as text, not as a number.
     */
    private String code;
    private boolean isEnd;
    private String intent;
    /**
     * Kept as a raw JsonElement so the answer parses whatever shape its result has.
     */
    private JsonElement result;

    public String getCode() {
        return code;
    }

    public boolean getIsEnd() {
        return isEnd;
    }

    public String getIntent() {
        return intent;
    }

    /** The result as JSON text, or null when the answer has none. */
    public String getResult() {
        // A JSON null result counts as none too, rather than becoming the text "null".
        return result == null || result.isJsonNull() ? null : result.toString();
    }
}
