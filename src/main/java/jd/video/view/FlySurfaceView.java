/*
 * Paints a focus frame, either a stroked rectangle or a short bar, on a transparent surface above
 * the window. It animates the frame from where it was to a new target over 200 ms with cubic
 * easing, blending the color as well. A worker thread repeats lock canvas, draw, post and sleep 8
 * ms while isWorking holds; draw clears that flag once it paints a settled frame, so each run
 * stops after the animation ends. initMyView must run before the surface is created, because it
 * sets up the paint, the holder format and the starting rectangles. Each move call snapshots the
 * current rect and color as the start and launches a worker thread.
 */
package jd.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import jd.tv.shopping.R;
import jd.video.util.Constants;

/**
 * Describe:  用来移动的view
 */
public class FlySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * A move copies drawRect into preRect, so a move that interrupts an animation starts from the
     * in-between position, not from the old target.
     */
    public RectF drawRect;   //当前画的RECT
    public RectF preRect;    //上一个Rect的
    public RectF outRect;   //准备移动到的目标rect

    /**
     * -1 marks an unset color; initMyView replaces an unset outColor with the focusColor resource.
     */
    public int preColor = -1;
    public int outColor = -1;
    public int drawColor = -1;

    private final Paint paint = new Paint();
    private boolean isAnimation = false; //是否在做动画
    private boolean isWorking = false;  //是否线程在工作

    private SurfaceHolder myHolder;
    /**
     * Shared between run, which locks and posts it, and draw, which paints on it; it is only
     * usable between those two calls.
     */
    private Canvas canvas;

    private final float shadowRadius = 30.0F;
    private final int paintSize = Constants.COORDINATION_6;
    private Thread thread;
    /**
     * 动效时间
     */
    long startTime; // animation start time
    long animationDuration = 200L;

    public FlySurfaceView(Context context) {
        super(context);
    }

    public FlySurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化必要的数据
     */
    public void initMyView() {
        int shadowColor = getResources().getColor(R.color.focusColor);
        int transColor = getResources().getColor(R.color.transColor);
        if (outColor == -1) {
            //默认一个shadow的颜色 ，如果需要改变 在对外的接口改变 颜色
            outColor = shadowColor;
        }
        //声明一个边框的画笔
        paint.setColor(transColor);
        paint.setAntiAlias(true); //设置画笔的锯齿效果，true去除，去除一下会好很多
        // 设置画笔空心或者实心，空心是没有颜色的
        paint.setStyle(Paint.Style.STROKE);
        //画笔的宽度
        paint.setStrokeWidth(paintSize);
        // 笔触效果 实现半角效果
        paint.setStrokeCap(Paint.Cap.ROUND);
        //连接效果
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setFlags(1);

        myHolder = getHolder();
        myHolder.setFormat(PixelFormat.TRANSPARENT); //弄成透明的背景
        // Both fields start on the same empty rectangle at the origin, so the first animated move
        // grows out of (0,0).
        outRect = new RectF(0, 0, 0, 0);
        drawRect = outRect;

        this.setZOrderOnTop(true);      //画布置于窗口顶层
        this.setKeepScreenOn(true);
    }


    /**
     * 通过画笔画一个边框
     */
    public void draw() {

        SurfaceHolder holder = getHolder();
        Surface surface = holder.getSurface();
        // With no valid surface the frame is skipped and isWorking is left unchanged.
        if (!surface.isValid()) {
            return;
        }
        // Clearing on every frame stops earlier rectangles from leaving a trail.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (isAnimation) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < animationDuration) {  //矩形过渡动画
                // Example: 50 of 200 ms elapsed gives 0.25, eased to 0.0625, so a left edge moving
                // from 0 to 160 is drawn at 10.
                float percent = ((float) elapsed) / ((float) animationDuration);
                percent = cubicEsayInOutFunc(percent);
                float drawRectLeft = preRect.left + percent * (outRect.left - preRect.left);
                float itemviewTop = preRect.top + percent * (outRect.top - preRect.top);
                float itemviewRight = preRect.right + percent * (outRect.right - preRect.right);
                float itemviewBottom = preRect.bottom + percent * (outRect.bottom - preRect.bottom);
                drawRect = new RectF(drawRectLeft, itemviewTop, itemviewRight, itemviewBottom);
                if (outColor != preColor) {  //  颜色变化动画
                    int finalRed = Color.red(outColor);
                    int finalGreen = Color.green(outColor);
                    int finalBlue = Color.blue(outColor);
                    int startRed = Color.red(preColor);
                    int startGreen = Color.green(preColor);
                    int startBlue = Color.blue(preColor);
                    // Each channel moves linearly with the eased percent, e.g. red going from 0 to
                    // 255 at 0.5 gives 127; Color.rgb yields an opaque color.
                    int animRed = startRed + (int) ((finalRed - startRed) * percent);
                    int animGreen = startGreen + (int) ((finalGreen - startGreen) * percent);
                    int animBlue = startBlue + (int) ((finalBlue - startBlue) * percent);

                    // 评估Color值并拼接成最终得到的渐变颜色Color值;
                    drawColor = Color.rgb(animRed, animGreen, animBlue);
                    paint.setColor(drawColor);
                }

                canvas.drawRect(drawRect, paint);
            } else {
                // Past the duration the frame snaps to the target; isWorking stays true, so the
                // next pass takes the settled branch.
                isAnimation = false;
                drawRect = outRect;

                drawColor = outColor;
                paint.setColor(drawColor);
                canvas.drawRect(drawRect, paint);
            }
        } else {
            // Settled frame: paints the target and clears isWorking, which ends the run loop once
            // this frame is posted.
            drawRect = outRect;
            drawColor = outColor;
            paint.setColor(drawColor);
            canvas.drawRect(drawRect, paint);

            isWorking = false;
        }
    }

    /**
     * 三次方缓入缓出曲线
     */
    float cubicEsayInOutFunc(float input) {
        // Maps 0..1 onto 0..1 with a slow start and a slow end: 0.25 gives 0.0625, 0.5 gives 0.5
        // and 0.75 gives 0.9375.
        float output;
        input *= 2;
        if (input < 1.0f) {
            output = 0.5f * input * input * input;
        } else {
            input -= 2.0f;
            output = 0.5f * (input * input * input + 2.0f);
        }
        return output;
    }

    private void addClipRegion(RectF rect) {

        Path mClipPath = new Path();
        RectF rectF = new RectF();
        rectF.left = rect.left - shadowRadius;
        rectF.top = rect.top - shadowRadius;
        rectF.right = rect.right + shadowRadius;
        rectF.bottom = rect.bottom + shadowRadius;
        mClipPath.addRoundRect(rectF, shadowRadius, shadowRadius, Path.Direction.CW);
        canvas.clipPath(mClipPath);

        Path itemPath = new Path();
        itemPath.addRoundRect(rect, 10, 10, Path.Direction.CW);
        canvas.clipPath(itemPath, Region.Op.DIFFERENCE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isWorking = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //界面发生改变调用
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 界面销毁调用此方法
        isWorking = false;
        try {
            // Waits for the latest worker thread to finish its current frame; any exception is
            // swallowed.
            thread.join();
        } catch (Exception e) {

        }
    }

    @Override
    public void run() {
        //绘制内容开始

        try {
            while (isWorking) {

                canvas = getHolder().lockCanvas();//获取画布

                draw();//绘制矩形

                getHolder().unlockCanvasAndPost(canvas);//解锁画布，提交画好的图像

                // The 8 ms pause caps the loop at about 125 frames per second, and fewer once
                // drawing time is added.
                Thread.sleep(8);//设置延迟时间，此时是8毫秒
            }

        } catch (Exception e) {

        }
    }

    /**
     * 移动到指定矩阵 颜色用默认的
     *
     * @param destRect_old 目标矩阵
     */
    public void startToMoveToRect(RectF destRect_old, int style, boolean isAnimation) {
        // Reuses the last target color, so only the position changes.
        startToMoveToRectAndColor(destRect_old, style, outColor, isAnimation);
    }

    /**
     * Bar shape for non-zero styles: a half-width of 20, shifted 7 to the right and raised 2 above
     * the target's bottom.
     */
    float lineWidth = 20f;
    float xOffset=7f;
    float floatHeight = 2f;

    /**
     * 移动到指定矩阵 移动指定颜色
     */
    public void startToMoveToRectAndColor(RectF destRect_old, int style, int movColor, boolean isAnimation) {
        preRect = drawRect;
        preColor = drawColor;
        outColor = movColor;
        if (style == 0) {
            outRect = destRect_old;
        } else {
            float middle = (destRect_old.left + destRect_old.right) / 2;
            // Example: a target with left 100, right 300 and bottom 200 gives a zero-height line
            // from (187,198) to (227,198), which the round-capped stroke shows as a short bar.
            outRect = new RectF(middle - lineWidth +xOffset, destRect_old.bottom - floatHeight, middle + lineWidth+xOffset, destRect_old.bottom - floatHeight);
        }
        // Restarting the clock makes draw measure progress from this call.
        startTime = System.currentTimeMillis();
        this.isAnimation = isAnimation;
        isWorking = true;
        setWillNotDraw(false);
        isWorking = true;
        // A new thread is started so drawing resumes even after an earlier loop has stopped on a
        // settled frame.
        thread = new Thread(this);
        thread.start();
    }



}
