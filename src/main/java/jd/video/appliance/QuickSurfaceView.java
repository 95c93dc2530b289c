/*
 * Draws a border bitmap on a transparent surface placed above the window and slides it from its
 * current rectangle to a new one over 200 ms. A separate thread locks the canvas, calls draw,
 * posts the frame and sleeps so each frame lasts at least 20 ms. The rectangles, bitmap, canvas
 * and volatile flags are shared between that thread and the caller. initMyView and initBmpBorder
 * must run before any frame, because draw reads outRect and bmpBorder. The thread stops after the
 * first frame drawn with no animation running.
 */
package jd.video.appliance;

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
import jd.video.log.VLog;

public class QuickSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private static final String TAG = QuickSurfaceView.class.getSimpleName() ;
    private SurfaceHolder myHolder;          //surfaceview必备的句柄
    private Thread thread;                   //绘图的线程
    private volatile boolean isAnimation = false;
    private volatile boolean isWorking = false;
    private Canvas canvas;

    public QuickSurfaceView(Context context) {
        super(context);
    }

    public QuickSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initMyView(){
        myHolder = getHolder();               //获取holder
        myHolder.setFormat(PixelFormat.TRANSPARENT);

        outRect = new RectF( 0, 0, 0, 0);
        // drawRect starts as the same zero-size object as outRect, so the first move grows out of
        // an empty rectangle at the origin.
        drawRect = outRect;

        // With the surface on top and its format transparent, cleared pixels show the window
        // underneath and only the border bitmap is visible.
        super.setZOrderOnTop(true);
        setKeepScreenOn(true);

    }

    /**
     * The previous bitmap is recycled first. Types 4, 5 and 6 each select a drawable; any other
     * value leaves the border null and returns null.
     */
    public Bitmap initBmpBorder(int drawableType) {
        if (null != bmpBorder) {
            bmpBorder.recycle();
            bmpBorder = null;
        }
        if (drawableType == 4) {
            bmpBorder = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.bg_pink);
        }
        else if (drawableType == 5) {
            bmpBorder = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.bg_pink_brand);
        }
        else if (drawableType == 6) {
            bmpBorder = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.white_black_border);
        }
        return bmpBorder;
    }

    private Bitmap bmpBorder;
    public RectF drawRect;
    public RectF preRect;
    public RectF outRect;
    long startTime;

    long animationDuration = 200;    //anim time length
    float lineWidth = 20;
    float floatHeight = 2;
    float xOffset = 7;

    public synchronized void draw(){
        if( !getHolder().getSurface().isValid() ){
            return;
        }
        // Every frame is cleared to full transparency first, so the border's earlier position
        // leaves no trace.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if( !isAnimation ){
            drawRect = outRect;                //更新绘制框
            canvas.drawBitmap(bmpBorder,null,drawRect,null); //draw Rect;
            // Clearing isWorking here ends the render loop once the resting frame has been
            // painted.
            isWorking = false;
            isAnimation = false;
        }else{
            long timePass = System.currentTimeMillis() - startTime;
            if( timePass < animationDuration ){
                // Linear interpolation between preRect and outRect. With left edges 0 and 100 and
                // 50 of the 200 ms elapsed, percent is 0.25 and the left edge is drawn at 25.
                float percent = (float)timePass/(float)animationDuration;
                drawRect = new RectF(preRect.left  + (outRect.left  - preRect.left  )*percent,
                                     preRect.top   + (outRect.top   - preRect.top   )*percent,
                                     preRect.right + (outRect.right - preRect.right )*percent,
                                     preRect.bottom+ (outRect.bottom- preRect.bottom)*percent);

                canvas.drawBitmap(bmpBorder,null,drawRect,null); //draw Rect;
            }else{
                // The loop keeps running after this frame. The next pass takes the branch above,
                // redraws the resting rectangle and stops the thread.
                isAnimation = false;
                drawRect = outRect;                //更新绘制框
                canvas.drawBitmap(bmpBorder,null,drawRect,null); //draw Rect;
            }
        }
    }

    /**
     * Cubic ease-in-out on 0..1: an input of 0.25 gives 0.0625, 0.5 gives 0.5, and 0.75 gives
     * 0.9375.
     */
    float cubicEsayInOutFunc(float u){
        float value;
        u *= 2;
        if ( u < 1){
            value = 0.5F * u * u * u;
        }else{
            u -= 2;
            value = (u * u * u + 2) * 0.5F;
        }
        return value;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VLog.w( TAG, "surfaceCreated isWorking = true-----");
        isWorking = true;
        thread = new Thread(this);                   //初始化线程
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isWorking = false;
        try{
            // Waits for the most recently started render thread to finish before the surface goes
            // away; any exception from the wait is ignored.
            thread.join();
        }catch(Exception e){

        }

    }

    public void run() {
        try{

            // Any exception thrown inside the loop ends the thread without a trace.
            while (isWorking){
                long start = System.currentTimeMillis();
                canvas = getHolder().lockCanvas();                  //获取画布
                draw();                               //具体的绘图逻辑
                getHolder().unlockCanvasAndPost(canvas);  //解锁并显示在屏幕上
                long end = System.currentTimeMillis();
                try {
                    // keep each frame at least 20 ms long
                    if (end - start < 20) {
                        // A frame that took 5 ms sleeps for 15 ms, which caps the rate near 50
                        // frames per second.
                        Thread.sleep(20 - (end - start));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){

        }
    }

    public void startToMoveToRect( RectF toRect ){
        // Starting from drawRect rather than the old outRect means a move requested mid-animation
        // continues from where the border is currently drawn.
        preRect = drawRect;
        outRect= toRect;
        startTime = System.currentTimeMillis();
        isAnimation = true;
        setWillNotDraw(false);
        isWorking = true;                               //设置标记为 true
        thread = new Thread(this);                   //初始化线程
        thread.start();
    }
}
