/*
 * Draws a centred circle sized to the view's shorter side: a faint full ring as the track, a white
 * arc from twelve o'clock clockwise for the progress, and the percentage in the middle.
 * setProgress clamps the value and invalidates, so the next onDraw shows it. Stroke width, ring
 * inset and text size are all recomputed from the side length on every draw.
 */
package jd.video.liveplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Buffering indicator over the player: a ring filled to the buffered percentage (0..100) with the
 * percentage in its middle.
 */
public class PlayerProgressBar extends View {
    private static final int MAX = 100;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress = 0;

    public PlayerProgressBar(Context context) {
        this(context, null);
    }

    public PlayerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress buffered percentage; values outside 0..100 are clamped
     */
    public void setProgress(int progress) {
        // For example 130 becomes 100 and -5 becomes 0, so the sweep below never exceeds a full
        // circle or goes negative.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Width or height is 0 before layout; drawing then would give a degenerate oval and a zero
        // text size.
        if (size <= 0) {
            return;
        }
        // For a 120 px side the stroke is 10 px and the oval is 100 px across; insetting by one
        // stroke keeps the stroke, which is centred on the oval's edge, inside the square.
        float stroke = size / 12f;
        mTrackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        // Centres the square in a non-square view: for a width of 200 and a height of 120 the oval
        // starts at x = 40 + 10 = 50.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        mOval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Starting at -90 degrees begins at the top; progress 25 sweeps 360 * 25 / 100 = 90
        // degrees, a quarter ring.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
        mTextPaint.setTextSize(size / 4f);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically on the view's middle line.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mProgress + "%", getWidth() / 2f, baseline, mTextPaint);
    }
}
