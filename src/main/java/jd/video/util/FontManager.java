package jd.video.util;

import android.graphics.Typeface;

/**
 * The typefaces of the TV screens, one per text role. The app ships no font files, so each role
 * maps to a system font family; every role is created once and shared.
 */
public class FontManager {

    private static FontManager instance;

    private final Typeface regular = Typeface.create("sans-serif", Typeface.NORMAL);
    private final Typeface light = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private final Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private final Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);
    private final Typeface condensed = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    private final Typeface condensedBold = Typeface.create("sans-serif-condensed", Typeface.BOLD);

    protected FontManager() {
    }

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /** The body text of most screens. */
    public Typeface getTypeface() {
        return regular;
    }

    public Typeface getRegularTypeface() {
        return regular;
    }

    public Typeface getBodyTypeface() {
        return regular;
    }

    public Typeface getTextTypeface() {
        return regular;
    }

    public Typeface getCustomerTypeface() {
        return regular;
    }

    public Typeface getLightTypeface() {
        return light;
    }

    public Typeface getLightFont() {
        return light;
    }

    public Typeface getHintTypeface() {
        return light;
    }

    public Typeface getCustomerCtvTypeface() {
        return light;
    }

    public Typeface getMediumTypeface() {
        return medium;
    }

    public Typeface getTitleTypeface() {
        return medium;
    }

    public Typeface getBoldTypeface() {
        return bold;
    }

    public Typeface getBoldFont() {
        return bold;
    }

    public Typeface getLogoTypeface() {
        return bold;
    }

    /** Digits: prices, times, counters and ratings use the condensed family. */
    public Typeface getPriceTypeface() {
        return condensedBold;
    }

    public Typeface getMarketPriceTypeface() {
        return condensed;
    }

    public Typeface getAltTypeface() {
        return condensed;
    }

    public Typeface getSoldTypeface() {
        return condensed;
    }

    public Typeface getTimeTypeface() {
        return condensed;
    }

    public Typeface getDegreeTypeface() {
        return condensed;
    }
}
