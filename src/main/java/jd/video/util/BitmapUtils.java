package jd.video.util;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** A size x size copy of the bitmap (the source itself when it already has that size). */
    public static Bitmap scale(Bitmap source, int size) {
        // A null source comes back null. The result is always square, whatever the source's aspect
        // ratio.
        if (source == null || (source.getWidth() == size && source.getHeight() == size)) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, size, size, true);
    }
}
