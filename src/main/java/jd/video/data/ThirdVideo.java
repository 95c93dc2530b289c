package jd.video.data;

import java.io.Serializable;

/**
 * One stream of a video (third_video of VideoPlay): definition and its URL.
 */
public class ThirdVideo implements Serializable {
    /**
     * Serializable, so it can be put into a Bundle or Intent extra.
     */
    private int definition;
    private String url;

    public int getDefinition() {
        return definition;
    }

    public String getUrl() {
        return url;
    }
}
