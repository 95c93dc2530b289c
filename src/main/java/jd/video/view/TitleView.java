/*
 * Title that animates a text change by sliding the new title down into place while the previous
 * one slides down below it. updateString records both titles and the start time, then starts a
 * thread that posts a message every 10 ms until the 200 ms duration ends, and the handler
 * invalidates the view on the main thread. onDraw works out the slide position from the elapsed
 * time. initMyView or setTextStyle must run before the first draw, as they create the paint and
 * set the baseline and slide distance.
 */
package jd.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import jd.tv.shopping.R;

public class TitleView extends View implements Runnable{
    public long animationDuration = 200;
    public Thread thread;
    public boolean isAnimation;
    public String nowTitle;
    public String oldTitle;
    public long startAnimTime;
    public long endAnimTime;
    public Canvas myCanvas;
    public int offset;
    public int originOffset;
    public Paint textPaint;
    public String subTitle;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, which is
     * where invalidate is then called.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
            {
                invalidate();
                setWillNotDraw(false);
            }
            super.handleMessage(msg);
        }
    };

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initMyView(int textSize, int originPosY, int heightY){
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        textPaint = new Paint();
        int textColor = getResources().getColor(R.color.textColor);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        originOffset = originPosY;
        offset = heightY;
    }


    /** The older screens' setup: text size, baseline, slide distance and the title's typeface. */
    public void setTextStyle(int textSize, int originPosY, int heightY, Typeface typeface) {
        initMyView(textSize, originPosY, heightY);
        textPaint.setTypeface(typeface);
    }

    public void setTitle(String title) {
        updateString(title);
    }

    @Override
    public void onDraw(Canvas canvas) {
        myCanvas = canvas;
        // Clear canvas
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        long nowTime = System.currentTimeMillis();

        long animationTime = nowTime - startAnimTime;
        // With baseline 40 and distance 30, at 100 ms p is 0.5, so the new title is drawn at y 25
        // and the old one at 55; from 200 ms on, only the new title is drawn, at 40.
        if (animationTime < animationDuration) {
            float p = (float)animationTime / (float)animationDuration;
            canvas.drawText(nowTitle, 0, originOffset - offset + offset * p, textPaint);
            if (oldTitle != null) {
                canvas.drawText(oldTitle, 0, originOffset + offset * p, textPaint);
            }
        } else {
            // Every draw after the slide ends comes here too, so this is also the normal drawing
            // path.
            isAnimation = false;
            canvas.drawText(nowTitle, 0, originOffset, textPaint);
        }
    }

    public void updateString(String nowTitle) {
        this.oldTitle = this.nowTitle;
        this.nowTitle = nowTitle;
        // A change during a running slide restarts it from the new start time, and the title that
        // was current at that moment becomes the old one.
        startAnimTime = System.currentTimeMillis();
        endAnimTime = startAnimTime + animationDuration;
        isAnimation = true;
        thread = new Thread(this);
        thread.start();
    }
    @Override
    public void run() {
        try {
            long nowTime = System.currentTimeMillis();
            // The clock is refreshed after the check, so one last message is sent once the end
            // time has passed, letting onDraw reach the final state.
            while(nowTime < endAnimTime) {
                nowTime = System.currentTimeMillis();
                handler.sendEmptyMessage(0);
                Thread.sleep(10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
