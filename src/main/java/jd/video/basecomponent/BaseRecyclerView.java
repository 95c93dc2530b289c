package jd.video.basecomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the TV lists. Subclasses call init() from their constructor once their own state is
 * set up, and may override it.
 */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lets subclasses order child drawing (the focused child drawn last). */
    protected void init() {
        // Without this, RecyclerView never consults a getChildDrawingOrder override.
        setChildrenDrawingOrderEnabled(true);
    }
}
