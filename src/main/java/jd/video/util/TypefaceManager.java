package jd.video.util;

/**
 * The older name of FontManager: TypefaceManager.getInstance() is the same shared FontManager.
 */
public class TypefaceManager extends FontManager {

    /**
     * Private and never called, so no second FontManager is made through this name.
     */
    private TypefaceManager() {
    }
}
