package com.jd.lib.devkit.imageloader.display;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Fades a loaded image in over the given milliseconds.
 */
public class JDFadeInBitmapDisplayer extends FadeInBitmapDisplayer {

    /**
     * durationMillis goes to FadeInBitmapDisplayer unchanged; this class adds nothing.
     */
    public JDFadeInBitmapDisplayer(int durationMillis) {
        super(durationMillis);
    }
}
