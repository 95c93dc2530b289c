package jd.video.jump;

/**
 * An in-app link: the intent action and the data URI that LinkJumpActivity reads. A new one points
 * at the jump screen with an empty query, to which callers append "customtype=N&...". Read from
 * JSON ({"action": ..., "data": ...}) as well.
 */
public class JumpInfo {

    /**
     * A new instance keeps these defaults; setters or JSON values replace them.
     */
    private String action = "jd.tv.jump";
    /**
     * Ends in "?", so a caller appends "customtype=N&..." with no separator of its own.
     */
    private String data = "jd://tv.jump.activity?";

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JumpInfo{action='" + action + "', data='" + data + "'}";
    }
}
