/*
 * Decides where focus goes in a RecyclerView grid when the default focus search fails, by stepping
 * from the focused item's adapter position. onFocusSearchFailed first asks GridLayoutManager. In a
 * vertical list it keeps focus on the current item when moving up or down past the fully visible
 * range. Otherwise it turns the key direction into a position offset with calcOffsetToNextView and
 * stops at row and list edges with hitBorder. The scroll overrides swallow exceptions and report
 * no movement.
 */
package com.jd.smartservicetwo.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FocusGridLayoutManager extends GridLayoutManager {
    private static final String TAG = FocusGridLayoutManager.class.getSimpleName();

    public FocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A null result from the superclass ends the search with null; the stepping below only
        // replaces a non-null answer.
        View nextFocus = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        if (nextFocus == null) {
            return null;
        }
        //父控件不是RecyclerView时，直接返回系统找到的view
        if (!(focused.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return nextFocus;
        }
        if (getOrientation() == RecyclerView.VERTICAL) {
            if (focusDirection == View.FOCUS_DOWN) {
                int focusedPosition = getPosition(focused);
                int lastCompletelyVisiblePosition = findLastCompletelyVisiblePosition();
                Log.i(TAG, " onFocusSearchFailed lastCompletelyVisiblePosition = " + lastCompletelyVisiblePosition);

                // If the focused item lies below the last fully visible one, returning it keeps
                // focus where it is.
                if (focusedPosition > lastCompletelyVisiblePosition) {
                    return focused;
                }
            } else if (focusDirection == View.FOCUS_UP) {
                int focusedPosition = getPosition(focused);
                int firstCompletelyVisiblePosition = findFirstCompletelyVisiblePosition();
                Log.i(TAG, " onFocusSearchFailed firstCompletelyVisiblePosition = " + firstCompletelyVisiblePosition);

                // The same rule applies upward: an item above the first fully visible one keeps
                // focus.
                if (focusedPosition < firstCompletelyVisiblePosition) {
                    return focused;
                }
            }
        }
        final int fromPos = getPosition(focused);
        Log.i(TAG, " onFocusSearchFailed fromPos = " + fromPos);

        final int nextPos = getNextViewPos(fromPos, focusDirection);

        Log.i(TAG, " onFocusSearchFailed nextPos = " + nextPos);

        // Returns null when the target position is not laid out as a child; when hitBorder blocks
        // the move, this finds the focused item itself.
        return findViewByPosition(nextPos);
    }

    private int findFirstCompletelyVisiblePosition() {
        int pos;
        try {
            // If this lookup throws a NullPointerException, the position of the first attached
            // child is used instead.
            pos = this.findFirstCompletelyVisibleItemPosition();
        } catch (NullPointerException e) {
            Log.w(TAG, "findFirstCompletelyVisiblePosition -> NullPointerException", e);
            View firstFocusedChild = getChildAt(0);
            pos = this.getPosition(firstFocusedChild);
        }
        return pos;
    }

    private int findLastCompletelyVisiblePosition() {
        int pos;
        try {
            pos = this.findLastCompletelyVisibleItemPosition();
        } catch (NullPointerException e) {
            Log.w(TAG, "findLastCompletelyVisiblePosition -> NullPointerException", e);
            // The fallback uses the last attached child, at index getChildCount() - 1.
            View lastFocusedChild = getChildAt(getChildCount() - 1);
            pos = this.getPosition(lastFocusedChild);
        }
        return pos;
    }

    protected int getNextViewPos(int fromPos, int direction) {
        final int offset = calcOffsetToNextView(direction);
        // A blocked step leaves the position unchanged.
        if (hitBorder(fromPos, offset)) {
            return fromPos;
        }else{
            return fromPos + offset;
        }
    }

    protected int calcOffsetToNextView(int direction) {
        final int spanCount = getSpanCount();
        int orientation = getOrientation();
        // Vertical grids step by 1 within a row and by spanCount between rows; horizontal grids
        // swap these, so left and right move a whole span. For example, vertical with spanCount 4
        // and FOCUS_DOWN from position 2 gives 6. Any other direction or orientation yields 0.
        if (orientation == VERTICAL) {
            if (direction == View.FOCUS_LEFT) {
                return -1;
            } else if (direction == View.FOCUS_UP) {
                return -spanCount;
            } else if (direction == View.FOCUS_RIGHT) {
                return 1;
            } else if (direction == View.FOCUS_DOWN) {
                return spanCount;
            }
        } else if (orientation == HORIZONTAL) {
            if (direction == View.FOCUS_LEFT) {
                return -spanCount;
            } else if (direction == View.FOCUS_UP) {
                return -1;
            } else if (direction == View.FOCUS_RIGHT) {
                return spanCount;
            } else if (direction == View.FOCUS_DOWN) {
                return 1;
            }
        }

        return 0;
    }

    private boolean hitBorder(int from, int offset) {
        final int spanCount = getSpanCount();

        boolean b = false;
        // A single step is checked against the item's place within its span. With spanCount 3,
        // from 5 and offset +1: 5 % 3 + 1 = 3, which is >= 3, so it is a border and focus stays on
        // 5. From 4 the result is 2, so the step is allowed.
        if (Math.abs(offset) == 1) {
            final int xyInSpan = from % spanCount;
            final int nextPos = xyInSpan + offset;
            b = nextPos < 0 || nextPos >= spanCount;
        } else {
            // Span-sized and zero offsets are checked only against the adapter range; offset 0 is
            // always in range, so an unmapped direction returns fromPos.
            final int nextPos = from + offset;
            // A span-sized move before the first item or past the last item is a border.
            if ((nextPos < 0 || nextPos >= getItemCount())) {
                b = true;
            } else {
                b = false;
            }
        }

        return b;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int bRes = 0;

        // Any exception from the superclass scroll is logged and not rethrown, and the method
        // reports 0 pixels scrolled.
        try {
            bRes = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            Log.w(TAG, "scrollVerticallyBy -> exception: ", e);
        }

        return bRes;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int bRes = 0;
        // Horizontal scrolling gets the same handling: log the exception and report 0.
        try {
            bRes = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            Log.w(TAG, "scrollHorizontallyBy -> exception: ", e);
        }
        return bRes;
    }
}
