/*
 * Draws an hours:minutes:seconds countdown as three filled boxes of equal size, each holding
 * centred text, with a colon after the first and second boxes. Callers set the strings, colours,
 * box size and text size through the setters, which only store values. draw then centres the row
 * of boxes horizontally and paints everything with one shared TextPaint, setting its colour again
 * before every shape or string.
 */
package jd.video.miaosha.countdown;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

public class TimeDrawable extends Drawable {
    /**
     * Each part starts as "00" so an unset part still draws; setHour, setMinute and setSecond
     * replace the reference.
     */
    private CharSequence hh = "00";
    private CharSequence mm = "00";
    private CharSequence ss = "00";
    private final String PREFIX = ":";
    private TextPaint paint;
    private int text_color = 0xff000000;
    private int prefix_color = 0xff000000;
    private int background_color = 0xffffffff;
    /**
     * Box size is in pixels and both values start at 0, so until setBackgroundWidth and
     * setBackgroundHeight are called the boxes have no area and measureX centres text on a
     * zero-width box.
     */
    private int background_width = 0;
    private int background_height = 0;

    /**
     * Gap unit in pixels: boxes are space*4 apart, each colon starts space past a box's right
     * edge, and the boxes start space below y = 0.
     */
    private final int space = 6;


    /**
     * The paint is bold, filled and anti-aliased at 18px by default; setTextSize can change the
     * size later.
     */
    public TimeDrawable() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(18f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            Rect bounds = getBounds();
            Rect padding = new Rect();
            getPadding(padding);

            //计算起始横坐标，三个背景框居中;
            float bg_width = bounds.right;
            // The row is three boxes plus space*8 of gaps, centred against bounds.right. For
            // example, right 300 and box 40 give (300 - 168) / 2 = 66.
            float start_x = (bg_width - (background_width * 3 + space * 8)) / 2;
            //文字基线纵坐标;
            float start_y = (background_height - paint.getTextSize()) / 2 + bounds.top + padding.top + paint.getTextSize() + space / 2;
            //画背景?
            //第一个矩阵坐标;
            float start_background_h_x_1 = start_x;
            //第二个矩阵坐标;
            float start_background_m_x_2 = start_x + (background_width + space * 4);
            //第三个矩阵坐标;
            float start_background_s_x_3 = start_x + ((background_width * 2) + space * 8);

            //第一个矩阵坐标;
            float end_background_h_x_1 = start_x + background_width;
            //第二个矩阵坐标;
            float end_background_m_x_2 = start_x + (background_width * 2) + (space * 4);
            //第三个矩阵坐标;
            float end_background_s_x_3 = start_x + ((background_width * 3) + space * 8);

            //时分秒  小时
            float start_text_h_x_1 = start_x + measureX(paint, hh);
            //分钟
            float start_text_m_x_2 = (start_x + (background_width + space * 4)) + measureX(paint, mm);
            //秒钟
            float start_text_s_x_3 = ((start_x + ((background_width * 2) + space * 8)) + measureX(paint, ss));
            //小时后面加冒号
            float start_x_h_x_1 = (start_x + background_width + space * 1);
            //分钟后面放冒号
            float start_x_m_x_2 = (start_x + (background_width * 2) + (space * 5));

            // Colour is set before each shape because boxes, text and colons share one paint. The
            // boxes span y = space to background_height + space, whatever bounds.top is.
            paint.setColor(background_color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(start_background_h_x_1, space, end_background_h_x_1, (background_height + space)), paint);
            //画小时数字;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(text_color);
            // The baseline start_y centres the text vertically in the box. For example, box height
            // 30, size 18 and zero top and padding give (30 - 18) / 2 + 18 + 3 = 27; measureY adds
            // 0.
            canvas.drawText(hh, 0, hh.length(), start_text_h_x_1, start_y + measureY(paint), paint);
            paint.setColor(prefix_color);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // The colon starts space past the hour box's right edge, inside the space*4 gap before
            // the minute box.
            canvas.drawText(PREFIX, 0, PREFIX.length(), start_x_h_x_1, start_y + measureY(paint), paint);
            //计算分钟背景框;
            paint.setColor(background_color);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(new RectF(start_background_m_x_2, space, end_background_m_x_2, (background_height + space)), paint);
            //计算分钟字体信息;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(text_color);
            canvas.drawText(mm, 0, mm.length(), start_text_m_x_2, start_y + measureY(paint), paint);
            paint.setColor(prefix_color);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(PREFIX, 0, PREFIX.length(), start_x_m_x_2, start_y + measureY(paint), paint);
            //计算秒钟背景框;
            paint.setColor(background_color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(start_background_s_x_3, space, end_background_s_x_3, (background_height + space)), paint);
            //计算秒钟字体信息;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(text_color);
            canvas.drawText(ss, 0, ss.length(), start_text_s_x_3, start_y + measureY(paint), paint);
        } catch (Exception e) {
            // An exception here, such as a null time string reaching length(), is only printed,
            // and the boxes after it are not drawn.
            e.printStackTrace();
        }
    }

    /**
     * Returns the left offset that centres text in a box, (background_width - text width) / 2. For
     * example, 40 and 20 give 10. Empty or null text gives 0, and text wider than the box gives a
     * negative offset.
     */
    private float measureX(Paint paint, CharSequence text) {
        float text_width = 0;
        if (!TextUtils.isEmpty(text)) {
            text_width = paint.measureText(text.toString());

            return (background_width - text_width) / 2;
        }
        return 0;

    }

    /**
     * Returns 0, so the vertical position comes from start_y alone.
     */
    private float measureY(Paint paint) {
        return 0;
    }

    /**
     * These setters only store values and nothing here requests a redraw, so the host must
     * invalidate the drawable for a change to show.
     */
    public void setHour(CharSequence hh) {
        this.hh = hh;
    }

    public void setMinute(CharSequence mm) {
        this.mm = mm;
    }

    public void setSecond(CharSequence ss) {
        this.ss = ss;
    }

    public int getTextColor() {
        return text_color;
    }

    public void setTextColor(int color) {
        this.text_color = color;
    }

    public void setPointColor(int color) {
        this.prefix_color = color;
    }

    public void setBackgroundColor(int color) {
        this.background_color = color;
    }

    public void setBackgroundWidth(int width) {
        this.background_width = width;
    }

    public void setBackgroundHeight(int height) {
        this.background_height = height;
    }

    /**
     * The new size affects both the drawn text and the widths measureX measures for centring.
     */
    public void setTextSize(float size) {
        if (paint != null) {
            paint.setTextSize(size);
        }
    }
}
