/*
 * Draws a focus border bitmap inside a rectangle on a transparent surface kept above other views,
 * either at once or sliding from the previous rectangle to a new one over 200 ms. Callers run
 * initMyView, then initBmpBorder to load the three border bitmaps, then drawRectWithoutAnim or
 * startToMoveToRect. An animated move runs on a background thread whose run loop locks the canvas,
 * calls draw and posts the frame about every 20 ms, until draw sees the move finished and clears
 * isWorking. The rectangles, border types and canvas are shared between threads and guarded by the
 * object's monitor.
 */
package jd.video.search;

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

import jd.tv.shopping.R;

public class SearchSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private final static String TAG = SearchSurfaceView.class.getSimpleName();
    private SurfaceHolder myHolder;
    private Canvas canvas;
    private Bitmap bmpBorder0;
    private Bitmap bmpBorder1;
    private Bitmap bmpBorder2;
    private Thread thread;
    /**
     * isAnimation is true while frames are interpolated, and isWorking keeps the run loop alive;
     * both are written and read on different threads.
     */
    private volatile boolean isAnimation = false;
    private volatile boolean isWorking = false;
    /**
     * fromType picks the bitmap drawn during the move and toType the one drawn after it; only 0, 1
     * and 2 map to a bitmap, and any other value draws nothing.
     */
    private int fromType;
    private int toType;
    /**
     * preRect is where a move starts, outRect where it ends, and drawRect the rectangle of the
     * current frame.
     */
    public RectF preRect;
    public RectF outRect;
    public RectF drawRect;
    long startTime;
    long animationDuration = 200;
    float lineWidth = 20;

    float floatHeight = 2;
    float xOffset = 7;

    public SearchSurfaceView(Context context) {
        super(context);
    }

    public SearchSurfaceView(Context context, AttributeSet weatherView) {
        super(context, weatherView);
    }

    /**
     * Must run before any drawing: the transparent format lets cleared pixels show the views
     * beneath, and the zero-size outRect makes the first move grow out of the top-left corner.
     */
    public void initMyView() {
        myHolder = this.getHolder();
        myHolder.setFormat(PixelFormat.TRANSPARENT);
        outRect = new RectF(0, 0, 0, 0);
        drawRect = outRect;
        this.setZOrderOnTop(true);
        setKeepScreenOn(true);
    }

    /**
     * Types 0, 1 and 3 load the same set and 2 loads the wider bar images; any other value leaves
     * the bitmaps as they were, which is null on a first call.
     */
    public void initBmpBorder(int search_type) {

        if (search_type == 1 || search_type == 0) {
            bmpBorder0 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.searchresult_287x98);
            bmpBorder1 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.search_focus_blue_border);
            bmpBorder2 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.searchbar_183x52);

        } else if (search_type == 2) {
            bmpBorder0 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.searchbar_833x83);
            bmpBorder1 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.searchbar_183x83);
            bmpBorder2 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.searchbar_183x52);

        } else if (search_type == 3) {
            bmpBorder0 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.searchresult_287x98);
            bmpBorder1 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.search_focus_blue_border);
            bmpBorder2 = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.searchbar_183x52);

        }
    }

    /**
     * Expects the caller to have locked the canvas, as run does for each frame.
     */
    public synchronized void draw() {
        if (!this.getHolder().getSurface().isValid()) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (isAnimation == true) {
            long time = System.currentTimeMillis() - startTime;
            if (time < animationDuration) {
                // Fraction of the move done, e.g. 100 ms in gives 0.5, so a left edge going from 0
                // to 200 is drawn at 100.
                float process = (float) time / (float) animationDuration;
                drawRect = new RectF(preRect.left + (outRect.left - preRect.left) * process,
                        preRect.top + (outRect.top - preRect.top) * process,
                        preRect.right + (outRect.right - preRect.right) * process,
                        preRect.bottom + (outRect.bottom - preRect.bottom) * process);
                drawFromBmp();
            } else {
                isAnimation = false;
                drawRect = outRect;
                drawToBmp();
            }
        } else {
            drawRect = outRect;
            drawToBmp();
            isWorking = false;
            isAnimation = false;
        }
    }

    /**
     * Redraws at once on the caller's thread; the new rectangle and types are kept even when no
     * canvas can be locked and nothing is drawn.
     */
    public synchronized void drawRectWithoutAnim(RectF rectF, int type0, int type1) {
        preRect = drawRect;
        outRect = rectF;
        drawRect = rectF;
        fromType = type0;
        toType = type1;
        canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawToBmp();
        getHolder().unlockCanvasAndPost(canvas);
    }

    /**
     * A null source rectangle scales the whole bitmap to fill drawRect.
     */
    private synchronized void drawFromBmp() {
        if (fromType == 0) {
            canvas.drawBitmap(bmpBorder0, null, drawRect, null);
        } else if (fromType == 1) {
            canvas.drawBitmap(bmpBorder1, null, drawRect, null);
        } else if (fromType == 2) {
            canvas.drawBitmap(bmpBorder2, null, drawRect, null);
        }
    }

    private synchronized void drawToBmp() {
        if (toType == 0) {
            canvas.drawBitmap(bmpBorder0, null, drawRect, null);
        } else if (toType == 1) {
            canvas.drawBitmap(bmpBorder1, null, drawRect, null);
        } else if (toType == 2) {
            canvas.drawBitmap(bmpBorder2, null, drawRect, null);
        }
    }

    @Override
    public void run() {
        try {
            // Aims at one frame per 20 ms: a frame that took 8 ms sleeps 12 ms, and a slower one
            // does not sleep.
            while (isWorking) {
                long start = System.currentTimeMillis();
                // Holding the monitor keeps drawRectWithoutAnim from replacing the shared canvas
                // in the middle of a frame.
                synchronized (this) {
                    canvas = getHolder().lockCanvas();
                    draw();
                    getHolder().unlockCanvasAndPost(canvas);
                }
                long end = System.currentTimeMillis();
                if ((end - start) < 20) {
                    try {
                        Thread.sleep(20 - (end - start));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The move starts from whatever rectangle was last drawn, and each call starts a new render
     * thread.
     */
    public synchronized void startToMoveToRect(RectF rectF, int type0, int type1) {
        preRect = drawRect;
        outRect = rectF;
        fromType = type0;
        toType = type1;
        startTime = System.currentTimeMillis();
        isAnimation = true;
        isWorking = true;
        setWillNotDraw(false);

        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the same render loop that startToMoveToRect uses.
        isWorking = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Waits for the render thread so nothing is drawn after the surface is gone.
        isWorking = false;
        try {
            thread.join();
        } catch (Exception e) {
        }
    }
}
