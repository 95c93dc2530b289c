/*
 * RecyclerView decoration that spaces items with an invisible divider: it adds a top gap of
 * mDividerHeight above every item outside the first row. The row size is the span count of a grid
 * or staggered grid layout, and one for any other layout manager.
 */
package jd.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import jd.video.util.Constants;

/**
 * 透明分割线
 *
 */

public class TransparentDivider extends DividerItemDecoration {
    /**
     * 默认高度
     */
    private static final int DEFAULT_HEIGHT = Constants.COORDINATION_18;
    private int mDividerHeight;

    public TransparentDivider(Context context, int orientation) {
        super(context, orientation);
        // The transparent drawable keeps the drawing done by DividerItemDecoration invisible, so
        // the gap comes only from getItemOffsets.
        setDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDividerHeight = DEFAULT_HEIGHT;
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spantCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spantCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            spantCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        // With 3 spans, positions 0 to 2 get no top gap and position 3 onward get mDividerHeight;
        // a view whose adapter position is NO_POSITION (-1) gets none either.
        if (parent.getChildAdapterPosition(view) > spantCount - 1) {
            outRect.top = mDividerHeight;
        }
    }
}
