/*
 * RelativeLayout that clips its children to rounded corners: dispatchDraw renders the children
 * into an offscreen layer, then fills four corner wedges with a DST_OUT paint that erases the
 * pixels outside each arc before the layer is merged back. The radius defaults to
 * Constants.COORDINATION_6 and can be changed with setCornersRadius. When scaling is enabled, each
 * focus change calls scaleLarge with the focus flag on a ScaleXYHelper built with the border
 * padding.
 */
package jd.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import jd.tv.shopping.R;
import jd.video.util.Constants;
import jd.video.util.ScaleXYHelper;

/**
 * 设置一个圆角的父布局
 */
public class RoundAngleView extends RelativeLayout {
    /**
     * Created on the first focus change while scaling is enabled, and set to null by any focus
     * change that arrives with scaling off.
     */
    protected ScaleXYHelper mScaleXYHelper;

    private int mCornersRadius = Constants.COORDINATION_6; // 圆角半径
    /**
     * Read only when the helper is created, so a new value reaches focus scaling only after the
     * helper has been dropped and rebuilt.
     */
    protected int mBorderPadding = 0;
    private boolean mIsScaleable = false;

    private Paint mRoundPaint; // 抗锯齿画笔
    private Paint mDefaultPaint; // 默认使用的画笔

    public RoundAngleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mRoundPaint = new Paint();
        mRoundPaint.setColor(Color.WHITE);
        mRoundPaint.setAntiAlias(true);
        mRoundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mRoundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels wherever this paint covers, so the white colour never
        // shows; only the filled shape matters.
        mRoundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mDefaultPaint = new Paint();
        mDefaultPaint.setXfermode(null);
        
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleView, defStyleAttr, 0);
        mBorderPadding = array.getDimensionPixelSize(R.styleable.RoundAngleView_border_padding, 0);
        array.recycle();
    }

    public RoundAngleView(Context context) {
        this(context, null);
    }

    public RoundAngleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setBorderPadding(int borderPadding) {
        mBorderPadding = borderPadding;
    }

    /**
     * 设置圆角半径
     *
     * @param cornersRadius
     */
    public void setCornersRadius(int cornersRadius) {
        mCornersRadius = cornersRadius;
    }

    /**
     * 进入绘图状态
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // 保存绘图状态
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                mDefaultPaint, Canvas.ALL_SAVE_FLAG
        );
        // 绘制内容
        super.dispatchDraw(canvas);
        // 绘制圆角效果
        Path roundPath = new Path();
        // Each corner is a wedge between the corner point and a quarter arc of a box twice the
        // radius; with radius 6 the top-left one runs (0,6), (0,0), (6,0), then arcs from the top
        // of the circle centred at (6,6) to its left side, and the filled region is what gets
        // erased.
        final int width = getWidth();
        final int height = getHeight();
        // 左上角
        roundPath.moveTo(0, mCornersRadius);
        roundPath.lineTo(0, 0);
        roundPath.lineTo(mCornersRadius, 0);
        roundPath.arcTo(new RectF(0, 0, mCornersRadius * 2, mCornersRadius * 2),
                -90, -90);
        // 右上角
        roundPath.moveTo(width - mCornersRadius, 0);
        roundPath.lineTo(width, 0);
        roundPath.lineTo(width, mCornersRadius);
        // Starts at the right point (width, radius), where the previous lineTo ended, and sweeps
        // back to the top point, so no stray segment joins the two.
        roundPath.arcTo(new RectF(width - mCornersRadius * 2, 0, width, mCornersRadius * 2),
                0, -90);
        // 左下角
        roundPath.moveTo(0, height - mCornersRadius);
        roundPath.lineTo(0, height);
        roundPath.lineTo(mCornersRadius, height);
        // Starts at the bottom point (radius, height) and sweeps a quarter turn to the left side,
        // again continuing from where the lineTo stopped.
        roundPath.arcTo(new RectF(0, height - mCornersRadius * 2, mCornersRadius * 2, height),
                90, 90);
        // 右下角
        roundPath.moveTo(width - mCornersRadius, height);
        roundPath.lineTo(width, height);
        roundPath.lineTo(width, height - mCornersRadius);
        // With a radius of zero every wedge has no area, so nothing is erased and the corners stay
        // square.
        roundPath.arcTo(new RectF(width - mCornersRadius * 2, height - mCornersRadius * 2, width, height),
                0, 90);
        roundPath.close();
        // 绘制
        canvas.drawPath(roundPath, mRoundPaint);
        // 绘制结束后，对图层进行还原，否则不会显示任何图形
        canvas.restore();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // With scaling off the helper is discarded, so enabling it again builds a new one with the
        // current border padding.
        if (mIsScaleable) {
            if (mScaleXYHelper == null) {
                mScaleXYHelper = new ScaleXYHelper(this, mBorderPadding);
            }

            mScaleXYHelper.scaleLarge(gainFocus);
        } else {
            mScaleXYHelper = null;
        }
    }

    /**
     * Read only at the next focus change.
     */
    public void setScaleable(boolean isScaleable) {
        mIsScaleable = isScaleable;
    }
}
