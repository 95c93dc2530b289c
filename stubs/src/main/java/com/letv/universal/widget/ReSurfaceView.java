// Stand-in for the LeCloud SDK's resizable video surface (outside SDK, not in any registry).
package com.letv.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ReSurfaceView extends SurfaceView {
    private int mLayout;
    private float mAspectRatio;

    public ReSurfaceView(Context context) {
        super(context);
    }

    public ReSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        mLayout = layout;
        mAspectRatio = aspectRatio;
        requestLayout();
    }
}
