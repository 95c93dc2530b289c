package jd.video.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap effects of the live-play tiles: rounded corners and a fading mirror image below.
 */
public class MirrorImgView {

    /** A copy of the bitmap with its corners rounded by the given radius in pixels. */
    public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, int radius) {
        // ARGB_8888 so the cut-off corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The round rect is drawn first as the mask; SRC_IN then keeps the bitmap's pixels only
        // where that mask is opaque, so these steps must stay in this order.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** The bitmap with its mirror image (the given height, fading out) drawn beneath it. */
    public static Bitmap createReflectedImage(Bitmap bitmap, int reflectionHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap reflection = getOnlyReflectedImage(bitmap, reflectionHeight);
        // The height adds the clamped reflection height, which can be smaller than the requested
        // one.
        Bitmap output = Bitmap.createBitmap(width, height + reflection.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(reflection, 0, height, null);
        return output;
    }

    /** Only the mirror image: the bitmap's bottom part flipped upside down, fading to transparent. */
    public static Bitmap getOnlyReflectedImage(Bitmap bitmap, int reflectionHeight) {
        int width = bitmap.getWidth();
        // Clamped to 1..bitmap height: a larger request uses the whole bitmap, and zero or a
        // negative value still gives a one-pixel strip, since createBitmap rejects a zero size.
        int height = Math.max(1, Math.min(reflectionHeight, bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // Takes the bottom rows and flips them, so the row next to the bitmap's edge comes first.
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - height, width, height, matrix, false);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(flipped, 0, 0, null);
        Paint paint = new Paint();
        // Alpha runs from 0x70 (about 44%) at the top to 0 at the bottom; DST_IN multiplies the
        // flipped pixels' alpha by it.
        paint.setShader(new LinearGradient(0, 0, 0, height, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, paint);
        return output;
    }
}
