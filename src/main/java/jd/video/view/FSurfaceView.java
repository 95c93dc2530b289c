/*
 * Draws one focus rectangle, or a short bar under a rectangle, on a transparent surface placed
 * above the window. It slides the shape and fades its color between positions on a background
 * thread. Callers first prepare the paint and surface through setupSurface or one of its aliases,
 * then pass a target to startAnimation or one of its wrappers. startAnimation stores the start
 * state and the target in shared fields and restarts the draw thread. That thread's run loop locks
 * the canvas, calls drawFrame and posts roughly every 8 ms until drawFrame has drawn the settled
 * frame.
 */
package jd.video.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jd.video.basecomponent.R;
import jd.video.config.Dimens;

public class FSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private final Paint paint = new Paint();
    private final float maxRadius = 30f;
    private final int strokeWidth = Dimens.focusStrokeWidth;
    /**
     * duration is the animation length in milliseconds, counted from startTime.
     */
    long startTime, duration = 200;
    /**
     * -1 marks a color that is not yet set; setupSurface replaces an unset toColor with the focus
     * color.
     */
    public int fromColor = -1, toColor = -1, currentColor = -1;
    private SurfaceHolder holder;
    private Canvas canvas;
    //for animations
    public RectF targetRect, startRect, currentRect;
    private Thread animThread;
    private boolean animated = false;
    private boolean running = false;
    private BlurMaskFilter blurFilter;
    /**
     * Pixel offsets for the bar form used when animType is nonzero: half the bar length, the lift
     * above the rect bottom, and a horizontal shift.
     */
    float barHalfWidth = 20, bottomOffset = 2, xOffset = 7;

    public FSurfaceView(Context context) {
        super(context);
    }

    public FSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Configures a rounded, anti-aliased stroke paint that starts in the transparent color, plus a
     * transparent holder placed on top of the window. The empty target rect is also used as the
     * current rect, so a first animation starts from a zero-sized rect at the origin.
     */
    public void setupSurface() {
        int focusColor = getResources().getColor(R.color.focusColor);
        int transColor = getResources().getColor(R.color.transColor);
        if (toColor == -1)
            toColor = focusColor;
        paint.setColor(transColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        blurFilter = new BlurMaskFilter(50, BlurMaskFilter.Blur.OUTER);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        targetRect = new RectF(0, 0, 0, 0);
        currentRect = targetRect;
        super.setZOrderOnTop(true);
        setKeepScreenOn(true);
    }

    /** Prepares the surface again when the screen resumes (older screens' names for setupSurface). */
    public void resume() {
        setupSurface();
    }

    public void startDraw() {
        setupSurface();
    }

    public void startDrawing() {
        setupSurface();
    }

    public void drawFrame() {

        // The canvas used here is the one run locked just before this call.
        if (getHolder().getSurface().isValid()) {
            // CLEAR mode wipes the previous frame to full transparency, so only the current
            // rectangle shows.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (animated) {
                long currentTime = System.currentTimeMillis();
                long elapsed = currentTime - startTime;
                if (elapsed < duration) {
                    // t is the fraction of duration elapsed and stays below 1. For example, 100 ms
                    // of 200 gives 0.5, which eases to 0.5 and puts each edge midway between
                    // startRect and targetRect.
                    float t = (float) elapsed / duration;
                    float easedT = easeInOut(t);
                    float left = this.startRect.left + (targetRect.left - this.startRect.left) * easedT;
                    float top = this.startRect.top + (targetRect.top - this.startRect.top) * easedT;
                    float right = this.startRect.right + (targetRect.right - this.startRect.right) * easedT;
                    float bottom = this.startRect.bottom + (targetRect.bottom - this.startRect.bottom) * easedT;
                    currentRect = new RectF(left, top, right, bottom);
                    if (toColor != fromColor) {
                        // Each channel is interpolated separately; red going from 0 to 200 at
                        // easedT 0.5 gives 100. Color.rgb makes the result fully opaque.
                        int r = Color.red(fromColor) + (int) ((Color.red(toColor) - Color.red(fromColor)) * easedT);
                        int g = Color.green(fromColor) + (int) ((Color.green(toColor) - Color.green(fromColor)) * easedT);
                        int b = Color.blue(fromColor) + (int) ((Color.blue(toColor) - Color.blue(fromColor)) * easedT);

                        currentColor = Color.rgb(r, g, b);
                        this.paint.setColor(currentColor);
                    }
                    canvas.drawRect(currentRect, this.paint);
                } else {
                    // Once duration has passed, this frame snaps to the exact target and color.
                    // Clearing animated sends the next frame into the static branch, which ends
                    // the loop.
                    animated = false;
                    currentRect = targetRect;
                    currentColor = toColor;
                    this.paint.setColor(currentColor);
                    canvas.drawRect(currentRect, this.paint);
                }
            } else {
                currentRect = targetRect;
                currentColor = toColor;
                this.paint.setColor(currentColor);
                canvas.drawRect(currentRect, this.paint);
                // Clearing running makes run exit after posting this frame, so a settled focus
                // causes no further drawing.
                running = false;
            }
        }
    }

    // Easing function (easeInOutCubic)
    float easeInOut(float t) {
        t *= 2;
        if (t < 1) {
            return 0.5f * t * t * t;
        } else {
            float p = t - 2;
            return 0.5f * (p * p * p + 2);
        }
    }

    @Override
    public void run() {
        try {
            while (running) {
                // Each locked canvas must be unlocked and posted before the next lock; the 8 ms
                // sleep caps the pace near 120 frames per second.
                canvas = getHolder().lockCanvas();

                drawFrame();

                getHolder().unlockCanvasAndPost(canvas);
                Thread.sleep(8);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        animThread = new Thread(this);
        animThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop and waits for the thread to finish its current frame before the surface
        // goes away.
        running = false;
        try {
            animThread.join();
        } catch (Exception e) {
        }
    }

    public void animateTo(RectF rect, int animType, boolean animated) {
        // Passes the current target color along, so only the position changes.
        startAnimation(rect, animType, toColor, animated);
    }

    public void moveFocus(RectF rect, int animType, boolean animated) {
        animateTo(rect, animType, animated);
    }

    public void moveFocusWithColor(RectF rect, int animType, int toColor, boolean animated) {
        startAnimation(rect, animType, toColor, animated);
    }

    public void drawFocusRect(RectF rect, int animType, int toColor, boolean animated) {
        startAnimation(rect, animType, toColor, animated);
    }

    public void startAnimation(RectF animRect, int animType, int toColor, boolean animated) {
        // Start rect and color come from what was last drawn, so a move that interrupts another
        // animation continues from the in-between position instead of jumping.
        this.startRect = currentRect;
        this.fromColor = this.currentColor;
        this.toColor = toColor;
        if (animType == 0)
            this.targetRect = animRect;
        else {
            // In the bar form the target is a zero-height segment under animRect. For left 100 and
            // right 300 the center is 200, so the bar spans x 187 to 227 at bottom minus 2, and
            // the round stroke gives it thickness.
            float center = (animRect.left + animRect.right) / 2;
            this.targetRect = new RectF(center - barHalfWidth + xOffset,
                    (animRect.bottom - bottomOffset),
                    (center + barHalfWidth + xOffset),
                    (animRect.bottom - bottomOffset));
        }
        startTime = System.currentTimeMillis();
        this.animated = animated;
        this.running = true;
        setWillNotDraw(false);

        // A live draw thread is stopped and joined before the new one starts, so the old and new
        // loops do not draw at the same time.
        if (animThread != null && animThread.isAlive()) {
            running = false;
            try {
                animThread.join();
            } catch (InterruptedException e) {
            }
        }
        running = true;
        animThread = new Thread(this);
        animThread.start();

    }
}
