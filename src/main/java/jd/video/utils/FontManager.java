package jd.video.utils;

/** The same FontManager as jd.video.util's; getInstance() is its shared instance. */
public class FontManager extends jd.video.util.FontManager {

    /**
     * Private constructor: instances of this class come only from getInstance().
     */
    private FontManager() {
    }
}
