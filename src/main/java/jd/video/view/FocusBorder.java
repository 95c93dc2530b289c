package jd.video.view;

/**
 * The focus border of the older coupon list screen; the screen draws the border itself and only
 * keeps an instance.
 */
public class FocusBorder {
}
