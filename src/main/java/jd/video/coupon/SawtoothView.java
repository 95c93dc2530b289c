package jd.video.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The torn edge of a coupon ticket: a column of half circles along the view's height in the
 * ticket's colour.
 */
public class SawtoothView extends View {
    /** number of teeth along the edge */
    private static final int TOOTH_COUNT = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SawtoothView(Context context) {
        this(context, null);
    }

    public SawtoothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FF5454"));
    }

    public void setSemicircleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }
        // E.g. height 160 gives step 20: teeth are centred at y 10, 30, …, 150 with radius 10.
        float step = (float) height / TOOTH_COUNT;
        // Centres sit on the left edge (x = 0), so only each circle's right half shows. The cap
        // keeps a tooth within a narrow view's width.
        float radius = Math.min(step / 2f, width);
        for (int i = 0; i < TOOTH_COUNT; i++) {
            canvas.drawCircle(0, step * i + step / 2f, radius, mPaint);
        }
    }
}
