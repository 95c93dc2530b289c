/*
 * Draws a vertical column of five text tabs onto a transparent surface and animates focus as it
 * moves between them. The focused label grows and turns white, the previous one shrinks to the
 * normal colour, and a coloured underline marks the focused row. initSurfaceView must run first,
 * because it sets the holder and paint that every drawing method uses. surfaceCreated paints the
 * full column and sets isCreated. After that, each focusTabChanged call records the old and new
 * rows and starts a thread whose run loop calls myRedraw about every 20 ms until myRedraw clears
 * flag. drawRedLine and clearRedLine repaint only a thin band under one row.
 */
package jd.video.miaosha;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jd.smart.commonlib.init.JDSmartSDK;

import jd.tv.shopping.R;
import jd.video.log.VLog;
import jd.video.util.Constants;

public class ScaleSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder holder = null;
    private Thread thread = null;
    private Paint paint;
    /**
     * The resources and the dimensions below are read once, when the class loads, from the SDK's
     * application context rather than from the view's own context.
     */
    private static Resources resources = JDSmartSDK.getInstance().getContext().getResources();
    private static int zoomInPreTextSize = (int) resources.getDimension(R.dimen.sm_50);//获得焦点的前文字大小
    private static int zoomInDstTextSize = (int) resources.getDimension(R.dimen.sm_80);//获得焦点的最终文字大小
    private static int zoomOutPreTextSize = (int) resources.getDimension(R.dimen.sm_80);//失掉焦点的前文字大小
    private static int zoomOutDstTextSize = (int) resources.getDimension(R.dimen.sm_50);//失掉焦点的最终文字大小

    private static final String TAG = ScaleSurfaceView.class.getSimpleName();
    private boolean flag;

    private final static int MARGIN_LEFT = (int) resources.getDimension(R.dimen.sm_60);
    private final static int MARGIN_TOP = (int) resources.getDimension(R.dimen.sm_150);
    private final static int HEIGHT = (int) resources.getDimension(R.dimen.sm_150);
    private final static int WIDTH = (int) resources.getDimension(R.dimen.sm_200);
    private final static int RED_LINE_MARGIN_BOTTOM = (int) resources.getDimension(R.dimen.sm_15);
    /**
     * Length of the grow and shrink animation in milliseconds. run also uses it as the frame
     * period, so a focus change usually finishes within one or two frames.
     */
    private final long animationDuration = 20;//动画持续时间
    private long startTime = 0;

    /**
     * Labels indexed by row. drawTabs reads indexes 0 to 4, so any array passed to initTabs needs
     * at least five entries.
     */
    private String[] tabs = {"", "", "", "", ""};
    private int selTab = 0;
    private int preSelTab;
    /**
     * The smaller and larger of the two rows in the current focus change. myRedraw locks only the
     * rows from littleNum through bigNum.
     */
    private int littleNum;
    private int bigNum;
    /**
     * Set while the surface exists. focusTabChanged starts the animation thread only when it is
     * true.
     */
    private boolean isCreated = false;
    private int focusColor;
    private int normalTextColor;


    public ScaleSurfaceView(Context context) {
        super(context);
    }

    public ScaleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 设置surfaceview基础属性
     */
    public void initSurfaceView() {
        VLog.w(TAG, "--------->>initSurfaceView");
        holder = this.getHolder();
        // A transparent pixel format lets rows wiped with Mode.CLEAR show what lies behind the
        // surface.
        holder.setFormat(PixelFormat.TRANSPARENT);
        focusColor = getResources().getColor(R.color.focusColor);
        normalTextColor = getResources().getColor(R.color.tab_color_normal);
        Canvas canvas = new Canvas();

        paint = new Paint();
        paint.setColor(Color.WHITE); // 设置颜色
        paint.setAntiAlias(true); // 设置画笔的抗锯齿效果
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Centre alignment makes the x passed to drawText the middle of the tab column,
        // MARGIN_LEFT + WIDTH / 2.
        paint.setTextAlign(Align.CENTER);
        // Places the surface above its window so the transparent drawing stays visible over it.
        super.setZOrderOnTop(true);
        this.setKeepScreenOn(true);
    }

    @Override
    public void run() {
        while (flag) {
            long start = System.currentTimeMillis();
            myRedraw();

            long end = System.currentTimeMillis();

            // Pads each frame up to animationDuration. A frame that took longer is followed
            // immediately by the next one.
            if (end - start < animationDuration) {
                try {
                    Thread.sleep(animationDuration - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 重绘整个图像
     */
    public void drawTabs(int selectedPosition) {
        // Storing the position keeps selTab in step for later animated redraws.
        this.selTab = selectedPosition;

        // Locks the whole surface, so every row is cleared and redrawn, but no underline is drawn
        // here.
        Canvas canvas = holder.lockCanvas();
        try {

            if (holder.getSurface().isValid()) {
                if (canvas != null) {
                    canvas.drawColor(0, Mode.CLEAR);
                    VLog.w(TAG, "~~~~~~~drawBitmap");
                    for (int i = 0; i < 5; i++) {
                        if (i == selectedPosition) {

                            paint.setColor(Color.WHITE);
                            paint.setTextSize(zoomInDstTextSize);
                            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                            // Centres the text box vertically in row i. For example, with HEIGHT
                            // 150, top -40 and bottom 10, (150 - 10 - 40) / 2 = 50 and 50 + 40 =
                            // 90, so the baseline sits 90 below the row top.
                            int baseline = MARGIN_TOP + HEIGHT * i + (HEIGHT - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

                            canvas.drawText(tabs[i], MARGIN_LEFT + WIDTH / 2, baseline, paint);
                        } else {
                            paint.setTextSize(zoomInPreTextSize);
                            paint.setColor(normalTextColor);
                            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                            int baseline = MARGIN_TOP + HEIGHT * i + (HEIGHT - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

                            canvas.drawText(tabs[i], MARGIN_LEFT + WIDTH / 2, baseline, paint);
                        }
                    }
                }

            } else {
                VLog.w(TAG, "err-----------");
                // Returning still runs the finally block, which posts the canvas if one was
                // locked.
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting only a non-null canvas releases the lock taken above, including after an
            // exception.
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }

    }

    public void initTabs(String[] tabStr) {
        VLog.i(TAG, "initTabs.................");
        // Stores the given array itself, so later draws read whatever it holds at that time.
        this.tabs = tabStr;
    }

    public void clearRedLine(int currentPosition) {
        // Locks a 12-pixel band centred on the underline's y position, tall enough for the 8-pixel
        // stroke, so only that strip is cleared.
        Canvas canvas = holder.lockCanvas(new Rect(MARGIN_LEFT, MARGIN_TOP + (currentPosition + 1) * HEIGHT - RED_LINE_MARGIN_BOTTOM - 6, MARGIN_LEFT + WIDTH,
                MARGIN_TOP + (currentPosition + 1) * HEIGHT - RED_LINE_MARGIN_BOTTOM + 6));
        try {

            if (holder.getSurface().isValid()) {

                if (canvas != null) {
                    canvas.drawColor(0, Mode.CLEAR);
                }

            } else {
                VLog.w(TAG, "err-----------");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    public void drawRedLine(int currentPosition) {

        Canvas canvas = holder.lockCanvas(new Rect(MARGIN_LEFT, MARGIN_TOP + (currentPosition + 1) * HEIGHT - RED_LINE_MARGIN_BOTTOM - 6, MARGIN_LEFT + WIDTH,
                MARGIN_TOP + (currentPosition + 1) * HEIGHT - RED_LINE_MARGIN_BOTTOM + 6));
        try {

            if (holder.getSurface().isValid()) {
                if (canvas != null) {
                    canvas.drawColor(0, Mode.CLEAR);
                    paint.setColor(focusColor);
                    paint.setStrokeWidth(8);
                    // The line ends are inset by Constants.COORDINATION_50 at each side and sit
                    // RED_LINE_MARGIN_BOTTOM above the bottom edge of row currentPosition.
                    canvas.drawLine(MARGIN_LEFT + Constants.COORDINATION_50, MARGIN_TOP + HEIGHT + HEIGHT * currentPosition - RED_LINE_MARGIN_BOTTOM,
                            MARGIN_LEFT + WIDTH - Constants.COORDINATION_50, MARGIN_TOP + HEIGHT + HEIGHT * currentPosition - RED_LINE_MARGIN_BOTTOM, paint);
                }

            } else {
                VLog.w(TAG, "err-----------");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * 改变画布
     */
    public void myRedraw() {
        // For example, moving focus from row 1 to row 3 gives littleNum 1 and bigNum 3. That locks
        // from MARGIN_TOP + HEIGHT to MARGIN_TOP + 4 * HEIGHT, and the other rows keep their
        // pixels.
        Canvas canvas = holder.lockCanvas(new Rect(MARGIN_LEFT, MARGIN_TOP + littleNum * HEIGHT, MARGIN_LEFT + WIDTH, MARGIN_TOP + (bigNum + 1) * HEIGHT
        ));
        try {

            if (holder.getSurface().isValid()) {
                if (canvas != null) {
                    // When flag is already false, the locked canvas is posted without being
                    // cleared or drawn.
                    if (flag) {
                        canvas.drawColor(0, Mode.CLEAR);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed < animationDuration) {
                            paint.setColor(Color.WHITE);
                            // Linear progress from 0 toward 1. With 10 of the 20 ms elapsed, ratio
                            // is 0.5 and each text size lies halfway between its start and end
                            // dimensions.
                            float ratio = (float) elapsed / animationDuration;
                            float zoonInTextSize = zoomInPreTextSize + (zoomInDstTextSize - zoomInPreTextSize) * ratio;
                            paint.setTextSize(zoonInTextSize);
                            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                            int baseline = MARGIN_TOP + selTab * HEIGHT + (HEIGHT - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

                            canvas.drawText(tabs[selTab], MARGIN_LEFT + WIDTH / 2, baseline, paint);

                            float zoonOutTextSize = zoomOutPreTextSize - (zoomOutPreTextSize - zoomOutDstTextSize) * ratio;
                            paint.setColor(normalTextColor);
                            paint.setTextSize(zoonOutTextSize);
                            fontMetrics = paint.getFontMetricsInt();
                            baseline = MARGIN_TOP + preSelTab * HEIGHT + (HEIGHT - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
                            canvas.drawText(tabs[preSelTab], MARGIN_LEFT + WIDTH / 2, baseline, paint);

                            paint.setColor(focusColor);
                            paint.setStrokeWidth(8);
                            // During the animation the underline starts from the top of the
                            // selected row, less RED_LINE_MARGIN_BOTTOM. It is offset by ratio *
                            // HEIGHT upward when focus moves up and downward when it moves down.
                            if (selTab < preSelTab) {

                                canvas.drawLine(MARGIN_LEFT + Constants.COORDINATION_50, MARGIN_TOP - HEIGHT * ratio + selTab * HEIGHT - RED_LINE_MARGIN_BOTTOM,
                                        MARGIN_LEFT + WIDTH - Constants.COORDINATION_50, MARGIN_TOP - HEIGHT * ratio + selTab * HEIGHT - RED_LINE_MARGIN_BOTTOM, paint);
                            } else {
                                canvas.drawLine(MARGIN_LEFT + Constants.COORDINATION_50, MARGIN_TOP + HEIGHT * ratio + selTab * HEIGHT - RED_LINE_MARGIN_BOTTOM,
                                        MARGIN_LEFT + WIDTH - Constants.COORDINATION_50, MARGIN_TOP + HEIGHT * ratio + selTab * HEIGHT - RED_LINE_MARGIN_BOTTOM, paint);
                            }
                        } else {
                            paint.setColor(Color.WHITE);
                            paint.setTextSize(zoomInDstTextSize);
                            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                            int baseline = MARGIN_TOP + selTab * HEIGHT + (HEIGHT - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

                            canvas.drawText(tabs[selTab], MARGIN_LEFT + WIDTH / 2, baseline, paint);

                            paint.setTextSize(zoomOutDstTextSize);
                            paint.setColor(normalTextColor);
                            fontMetrics = paint.getFontMetricsInt();
                            baseline = MARGIN_TOP + preSelTab * HEIGHT + (HEIGHT - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
                            canvas.drawText(tabs[preSelTab], MARGIN_LEFT + WIDTH / 2, baseline, paint);
                            // Clearing flag ends the run loop, so this frame, drawn at the final
                            // sizes, is the thread's last one.
                            flag = false;
                            paint.setColor(focusColor);
                            paint.setStrokeWidth(8);
                            // The final underline position matches what drawRedLine draws for
                            // selTab.
                            canvas.drawLine(MARGIN_LEFT + Constants.COORDINATION_50, MARGIN_TOP + HEIGHT + selTab * HEIGHT - RED_LINE_MARGIN_BOTTOM,
                                    MARGIN_LEFT + WIDTH - Constants.COORDINATION_50, MARGIN_TOP + HEIGHT + selTab * HEIGHT - RED_LINE_MARGIN_BOTTOM, paint);
                        }
                    }

                }

            } else {
                VLog.w(TAG, "err-----------");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * 焦点改变
     */
    public void focusTabChanged(int selectedPosition, int preSelectedPosition) {
        // The start time is taken before the thread starts, so elapsed time in myRedraw counts
        // from the focus change.
        startTime = System.currentTimeMillis();
        this.preSelTab = preSelectedPosition;
        this.selTab = selectedPosition;
        VLog.w(TAG, "~~~~~~~~~focusTabChanged");
        // Allows the View's normal onDraw pass for this view, which is separate from drawing onto
        // the surface.
        setWillNotDraw(false);
        littleNum = selectedPosition < preSelectedPosition ? selectedPosition : preSelectedPosition;
        bigNum = selectedPosition > preSelectedPosition ? selectedPosition : preSelectedPosition;
        // Before the surface exists no thread is started, but the positions stored above are still
        // used by the first drawTabs call in surfaceCreated.
        if (isCreated) {
            flag = true;
            // Each focus change starts a new thread running run. startTime, selTab, preSelTab,
            // littleNum, bigNum and flag are shared with it.
            thread = new Thread(this);
            thread.start();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch event unconsumed.
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        VLog.w(TAG, "~~~~~~~~~surfaceCreated");
        // Paints the full column for the current selection as soon as a surface is available.
        drawTabs(selTab);
        flag = true;
        isCreated = true;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        isCreated = false;
        // Clearing flag stops the run loop, and join waits for the drawing thread to end before
        // this callback returns and the surface is released.
        flag = false;
        try {
            thread.join();
        } catch (Exception e) {
        }
    }

}
