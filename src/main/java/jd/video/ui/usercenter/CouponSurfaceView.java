/*
 * Draws a coupon focus image on a transparent, top-most surface and slides it from its last
 * rectangle to a new one. startAnimation records the start and target rectangles and the two image
 * choices, then starts a thread whose run loop locks the canvas, calls drawFrame and posts the
 * result about every 20 ms. While animating, drawFrame interpolates the rectangle over durationMs,
 * then draws the resting image at the target and, one frame later, clears isWorking so the loop
 * ends. init must run first so the bitmaps and targetRect exist.
 */
package jd.video.ui.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jd.video.basecomponent.R;
import jd.video.util.Logger;

public class CouponSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final String TAG = CouponSurfaceView.class.getSimpleName();
    private SurfaceHolder holder;
    private Canvas canvas;
    /**
     * Keeps the run loop going; the drawing thread reads it, so it is volatile.
     */
    private volatile boolean isWorking = false;
    private Thread thread;
    /**
     * Length of one slide in milliseconds.
     */
    long durationMs = 200;
    float glowRadius = 20;
    float strokeWidth = 2;//画笔宽度
    float shadowOffset = 7;        //阴影偏移
    /**
     * True while a slide is in progress; drawFrame clears it once durationMs has passed.
     */
    private volatile boolean animating = false;
    public RectF fromRect;
    public RectF targetRect;
    /**
     * Rectangle drawn on the latest frame; startAnimation takes it as the next fromRect, so a new
     * slide starts where the last one stopped.
     */
    public RectF currentRect;
    long startTime;
    private Bitmap viewBitmap;
    private Bitmap outMapcircle;
    /**
     * imageType picks the bitmap during the slide and imageType2 the one at rest: 0 draws
     * viewBitmap, 1 draws outMapcircle, and any other value draws nothing.
     */
    private int imageType;
    private int imageType2;

    public CouponSurfaceView(Context context) {
        super(context);
    }

    public CouponSurfaceView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Loads both bitmaps and sets targetRect to an empty rectangle at the origin, which becomes
     * the first fromRect.
     */
    public void init() {
        viewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.searchresult_287x98);
        outMapcircle = BitmapFactory.decodeResource(getResources(), R.drawable.coupon_focus_blue_border);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        targetRect = new RectF(0, 0, 0, 0);
        currentRect = targetRect;
        super.setZOrderOnTop(true);//使SurfaceView放到最顶层
        setKeepScreenOn(true);
    }

    /**
     * Draws into the canvas field that run has just locked.
     */
    public synchronized void drawFrame() {
        if (!getHolder().getSurface().isValid()) {
            return;
        }
        // Clears the whole surface to transparent so the previous frame's image does not stay
        // visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (animating) {
            //动画 插值器
            long now = System.currentTimeMillis();
            long timeLeft = now - startTime;
            if (timeLeft < durationMs) {
                // Fraction of the slide elapsed, from 0 up to just below 1: after 50 ms of 200,
                // pro is 0.25, so a left edge moving from 0 to 100 is drawn at 25.
                float pro = (float) timeLeft / durationMs;
                float targetLeft = fromRect.left + (targetRect.left - fromRect.left) * pro;
                float targetTop = fromRect.top + (targetRect.top - fromRect.top) * pro;
                float targetRight = fromRect.right + (targetRect.right - fromRect.right) * pro;
                float targetBottom = fromRect.bottom + (targetRect.bottom - fromRect.bottom) * pro;
                currentRect = new RectF(targetLeft, targetTop, targetRight, targetBottom);
                drawAnimFrame();
            } else {
                animating = false;
                currentRect = targetRect;
                drawIdleFrame();
            }
        } else {
            // Not animating: draw at rest, then let the loop end after this frame.
            currentRect = targetRect;
            drawIdleFrame();
            isWorking = false;
            animating = false;
        }
    }

    private void drawAnimFrame() {
        if (imageType == 0) {
            canvas.drawBitmap(viewBitmap, null, currentRect, null);
        } else if (imageType == 1) {
            canvas.drawBitmap(outMapcircle, null, currentRect, null);
        }
    }

    private void drawIdleFrame() {
        if (imageType2 == 0) {
            canvas.drawBitmap(viewBitmap, null, currentRect, null);
        } else if (imageType2 == 1) {
            canvas.drawBitmap(outMapcircle, null, currentRect, null);
        }
    }

    @Override
    public void run() {
        try {
            while (isWorking) {
                long start = System.currentTimeMillis();
                canvas = getHolder().lockCanvas();
                drawFrame();
                getHolder().unlockCanvasAndPost(canvas);//结束锁定画图，并提交改变。
                long end = System.currentTimeMillis();
                long timeLeft = end - start;
                // Gives each frame at least 20 ms: a frame drawn in 5 ms sleeps 15 ms, capping the
                // rate at about 50 frames per second.
                if (timeLeft < 20) {
                    try {
                        Thread.sleep(20 - timeLeft);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Begins a slide from the currently drawn rectangle to rect and starts a new drawing thread
     * for it.
     */
    public void startAnimation(RectF rect, int imageType, int imageType2) {
        fromRect = currentRect;
        targetRect = rect;
        this.imageType = imageType;
        this.imageType2 = imageType2;
        startTime = System.currentTimeMillis();
        animating = true;
        setWillNotDraw(false);
        isWorking = true;
        thread = new Thread(this);
        thread.start();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * If no slide is running, the new thread draws one resting frame at targetRect and then stops.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceCreated isWorking = true-----");
        isWorking = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isWorking = false;//让画图线程自动结束
        //保证子线程结束后，再执行其他操作
        try {
            thread.join();
        } catch (Exception e) {
        }
    }


}
