/*
 * Keeps D-pad focus moving inside a grid RecyclerView when the base focus search fails at an edge
 * of the laid-out items. onFocusSearchFailed first lets GridLayoutManager try. If that gives a
 * view, the method may keep focus on the current item, or it computes the neighbour's adapter
 * position through getNextViewPos, calcOffsetToNextView and hitBorder. The two scroll overrides
 * swallow exceptions from the parent and report zero pixels scrolled instead.
 */
package jd.video.basecomponent;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jd.video.log.VLog;

public class FocusGridLayoutManager extends GridLayoutManager {

    private static final String TAG = FocusGridLayoutManager.class.getSimpleName();


    public FocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * The base search's null is passed on unchanged; otherwise the base view is discarded and the
     * target is picked by adapter position arithmetic rather than on-screen geometry.
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        /** Modify the onFocusSearchFailed of GridLayoutManager, so the focus can continue moving when grid view can scroll.
         * If grid scroll vertically, left & right key move focus in line, up & down key move focus in column.
         *
         *      1   2   3
         *      4   5   6
         */


        View foucused = super.onFocusSearchFailed(focused, focusDirection, recycler, state);

        if (foucused == null) {
            //means have been scroll to top or bottom,then return to parent view
            // Delegate the focus to container
            return null;
        }

        // getPosition reads RecyclerView.LayoutParams from the view, so a focused view without
        // them keeps the base search's result.
        if (!(focused.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return foucused;
        }

        // Only vertical grids get this visibility check; in a horizontal grid every failed search
        // goes straight to the position arithmetic below.
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            if (focusDirection == View.FOCUS_DOWN) {
                int fromPos = getPosition(focused);
                int lastCompletelyVisiblePosition = findLastCompletelyVisiblePosition();
                VLog.i(TAG," onFocusSearchFailed lastCompletelyVisiblePosition = " + lastCompletelyVisiblePosition);
                //focused view lies past the last completely visible item, so keep focus on it
                if (fromPos > lastCompletelyVisiblePosition) {
                    return focused;
                }
            } else if (focusDirection == View.FOCUS_UP) {
                int fromPos = getPosition(focused);
                int firstCompletelyVisiblePosition = findFirstCompletelyVisiblePosition();
                VLog.i(TAG," onFocusSearchFailed firstCompletelyVisiblePosition = " + firstCompletelyVisiblePosition);
                //focused view lies before the first completely visible item, so keep focus on it
                if (fromPos < firstCompletelyVisiblePosition) {
                    return focused;
                }
            }
        }

        int fromPos = getPosition(focused);
        VLog.i(TAG," onFocusSearchFailed fromPos = " + fromPos);
        // Example, vertical grid with spanCount 3: FOCUS_DOWN from position 4 gives offset 3 and
        // nextPos 7 if the adapter holds at least 8 items; otherwise position 4 is kept.
        int nextPos = getNextViewPos(fromPos, focusDirection);

        VLog.i(TAG," onFocusSearchFailed nextPos = " + nextPos);
        // findViewByPosition gives null when nextPos has no attached view, so the result can be
        // null even though the base search succeeded.
        return findViewByPosition(nextPos);
    }


    /**
     * When the library call throws NullPointerException, the first attached child's position is
     * used, and that child may be only partly visible.
     */
    private int findFirstCompletelyVisiblePosition() {
        int firstPosition;
        try {
            firstPosition = findFirstCompletelyVisibleItemPosition();
        } catch (NullPointerException exception) {
            VLog.w(TAG, "findFirstCompletelyVisiblePosition -> NullPointerException", exception);
            View view = getChildAt(0);
            firstPosition = getPosition(view);
        }

        return firstPosition;
    }

    /**
     * Same fallback as above, using the last attached child at index getChildCount() - 1.
     */
    private int findLastCompletelyVisiblePosition() {
        int lastPostion;
        try {
            lastPostion = findLastCompletelyVisibleItemPosition();
        } catch (NullPointerException exception) {
            VLog.w(TAG, "findLastCompletelyVisiblePosition -> NullPointerException", exception);
            View view = getChildAt(getChildCount() - 1);
            lastPostion = getPosition(view);
        }

        return lastPostion;
    }

    /**
     * An unknown direction (offset 0) or a blocked move returns fromPos, keeping focus on the same
     * item.
     */
    protected int getNextViewPos(int fromPos, int direction) {
        int offset = calcOffsetToNextView(direction);
        if (hitBorder(fromPos, offset)) {
            return fromPos;
        } else {
            return (fromPos + offset);
        }
    }

    /**
     * Computes the adapter position offset to the view that should receive focus
     * for the given key direction, depending on the grid orientation.
     *
     * @param direction view direction of the current key event.
     * @return offset, or 0 for an unknown direction or orientation
     */
    protected int calcOffsetToNextView(int direction) {
        int result = 0;
        int spanCount = getSpanCount();

        int orientation = getOrientation();

        // Vertical grids fill rows, so a sideways step is ±1 and a vertical step is ±spanCount;
        // horizontal grids swap the two. Example, spanCount 4, vertical: FOCUS_UP gives -4.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (direction == View.FOCUS_LEFT) {
                result = -(1);
            } else if (direction == View.FOCUS_UP) {
                result = -(spanCount);
            } else if (direction == View.FOCUS_RIGHT) {
                result = 1;
            } else if (direction == View.FOCUS_DOWN) {
                result = spanCount;
            }
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            if (direction == View.FOCUS_LEFT) {
                result = -(spanCount);
            } else if (direction == View.FOCUS_UP) {
                result = -1;
            } else if (direction == View.FOCUS_RIGHT) {
                result = spanCount;
            } else if (direction == View.FOCUS_DOWN) {
                result = 1;
            }

        }
        return result;
    }


    /**
     * A single step is blocked when it leaves the row or column given by fromPos % spanCount,
     * which assumes each item takes one span. Example, spanCount 3, FOCUS_LEFT from 3: 0 - 1 = -1,
     * blocked. Other offsets, including 0, are blocked only outside 0..getItemCount()-1.
     */
    private boolean hitBorder(int fromPos, int offset) {
        int spanCount = getSpanCount();
        boolean result = false;
        int posColumn;
        int next;
        int columnOffset = Math.abs(offset);
        if (columnOffset == 1) {
            posColumn = fromPos % spanCount;
            next = posColumn + offset;
            if (next < 0 || next >= spanCount) {
                result = true;
            }
        } else {
            next = fromPos + offset;
            if (next < 0 || next >= getItemCount()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Any exception from the base scroll is logged and reported as 0 pixels consumed; the
     * horizontal override below does the same.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int result = 0;
        try {
            result = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception exception) {
            VLog.w(TAG, "scrollVerticallyBy -> exception: ", exception);
        }
        return result;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int result = 0;
        try {
            result = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception exception) {
            VLog.w(TAG, "scrollHorizontallyBy -> exception: ", exception);
        }
        return result;
    }
}
