/*
 * Drives a D-pad focused grid of coupon tiles and scrolls it by hand so that the tile about to
 * take focus is visible. An arrow key-down finds the next target with focusSearch from the layout
 * manager's focused child and scrolls through customSmoothScrollBy. Further keys are swallowed
 * until the scroll goes idle. The idle callback then focuses the tile whose id was recorded as the
 * next position, or else the saved target. A FocusGridLayoutManager must be set before keys
 * arrive, and the focused child is drawn last so it paints over its neighbours.
 */
package jd.video.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jd.video.basecomponent.BaseRecyclerView;
import jd.video.basecomponent.FocusGridLayoutManager;
import jd.video.log.VLog;
import jd.video.util.Constants;
import jd.video.view.RoundAngleView;

/**
 * ctrl view of coupon list
 */
public class CouponCenterRecyclerView extends BaseRecyclerView {

    private static final String TAG = CouponCenterRecyclerView.class.getSimpleName();
    /**
     * Target found by the last arrow key; used as the focus fallback when the id-based request at
     * scroll idle finds no matching tile.
     */
    private View mNextFocused = null;
    private FocusGridLayoutManager mLayoutManager;
    private OnScrollStateChangedListener mScrollListener;
    /**
     * Gap between tiles, added to a tile's height for scroll distances and used as a margin in the
     * visibility checks.
     */
    private int mItemSpace = Constants.COORDINATION_60;

    public CouponCenterRecyclerView(Context context) {
        this(context, null);
    }

    public CouponCenterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponCenterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        this.setDrawingCacheEnabled(false);
        this.setChildrenDrawingOrderEnabled(true);
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The pending focus below is applied only when a state listener is registered;
                // mIsScrolling is cleared on every idle state either way, which reopens key
                // handling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mScrollListener != null) {
                        // once scrolling has stopped, move focus to the item chosen by the last key press
                        if (mNextSelectPosition != -1) {
                            boolean bRes = requestItemFocus(mNextSelectPosition);
                            if (!bRes ) {
                                if (mNextFocused != null) {
                                    mNextFocused.requestFocus();
                                    mNextFocused.requestFocusFromTouch();
                                }
                            }
                            // Reset so a later idle state, for example one from a touch scroll,
                            // does not repeat this focus request.
                            mNextSelectPosition = -1;
                        }
                        mScrollListener.onScrollStateIdle();
                    }
                    mIsScrolling = false;
                }
            }
        });
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only this type is kept; with any other manager mLayoutManager stays null, and key
        // handling, getFocusedView and getColumnCount dereference it.
        if (layout instanceof FocusGridLayoutManager) {
            mLayoutManager = (FocusGridLayoutManager) layout;
        }
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mScrollListener = listener;
    }

    /**
     * Child index of the focused tile, cached per draw pass for getChildDrawingOrder.
     */
    private int mNextFocusIndex = 0;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //requires recalculation of focus child index every time the view is drawn
        mNextFocusIndex = getFocusedIndex();
        super.dispatchDraw(canvas);
    }

    private int getFocusedIndex() {
        // index of the child holding focus, 0 if none
        int nIndex = 0;
        int nChildCount = this.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            View child = this.getChildAt(i);
            if (child.hasFocus()) {
                nIndex = i;
                break;
            }
        }
        return nIndex;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        //put child views having focus in the end
        int nIndex = i;
        // Shifts every child from the focused index onward down one slot and puts the focused one
        // last; with 5 children and focus at 1 the order is 0, 2, 3, 4, 1.
        if (i >= mNextFocusIndex && i < (childCount - 1)) {
            nIndex = i + 1;
        } else if (i == (childCount - 1)) {
            nIndex = mNextFocusIndex;
        }
        return nIndex;
    }

    /**
     * to be called focus the specified position view
     *
     * @param nPosition position
     */
    public boolean requestItemFocus(int nPosition) {
        // items are matched by their view id; position 0 focuses the first item found
        int nChildCount = getChildCount();
        // Returns true if either focus call succeeds, and false when no RoundAngleView child
        // matches. It works only while each tile's view id equals its position.
        for (int i = 0; i < nChildCount; i++) {
            View v = getChildAt(i);
            if (v != null && v instanceof RoundAngleView) {
                RoundAngleView b = (RoundAngleView) v;
                if (nPosition == b.getId()) {
                    boolean res = b.requestFocus();
                    res |= b.requestFocusFromTouch();

                    return res;
                }
            }

            if (v != null && v instanceof RoundAngleView) {
                RoundAngleView b = (RoundAngleView) v;
                // Position 0 takes the first RoundAngleView child in child order, whatever its id.
                if (nPosition == 0) {
                    boolean res = b.requestFocus();
                    res |= b.requestFocusFromTouch();
                    return res;
                }
            }
        }
        return false;
    }

    private int getFocusSearchDirection(int nKeyCode) {
        // Keys other than the four arrows fall back to FOCUS_DOWN.
        int nDirection = View.FOCUS_DOWN;

        if (nKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            nDirection = View.FOCUS_DOWN;
        } else if (nKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
            nDirection = View.FOCUS_UP;
        } else if (nKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            nDirection = View.FOCUS_LEFT;
        } else if (nKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            nDirection = View.FOCUS_RIGHT;
        }

        return nDirection;
    }

    /**
     * Tile id to focus once the scroll goes idle; -1 means none is pending.
     */
    private int mNextSelectPosition = -1;

    public View getFocusedView() {
        // Null whenever focus is outside this list.
        if (hasFocus()) {
            return mLayoutManager.getFocusedChild();
        }
        return null;
    }

    public int getColumnCount() {
        int nSpanCount = mLayoutManager.getSpanCount();
        return nSpanCount;
    }

    private boolean mIsScrolling = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bResult = false;

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (action != KeyEvent.ACTION_DOWN) {
            // Only handle key down
            return super.dispatchKeyEvent(event);
        }

        // Also consumes every key while a manual scroll is running, so focus cannot move ahead of
        // the animation.
        if (event.getRepeatCount() != 0 || mIsScrolling) {
            //do not process the long press
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                bResult = dispatchKeyEventUp(keyCode);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                bResult = dispatchKeyEventDown(keyCode);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                bResult = dispatchKeyEventSide(keyCode);
                break;
        }

        // A false result from the handlers lets the default dispatch move focus as usual; the
        // handlers only scroll, record a pending position or consume the key.
        return bResult || super.dispatchKeyEvent(event);
    }

    private boolean dispatchKeyEventUp(int keyCode) {
        boolean bResult = false;
        View currentFocus = mLayoutManager.getFocusedChild();
        if (currentFocus != null) {
            int nDirection = getFocusSearchDirection(keyCode);
            mNextFocused = getNextFocusedView(currentFocus, nDirection);
            // Cleared first so a stale position from an earlier key is not applied at the next
            // idle state.
            mNextSelectPosition = -1;
            if (mNextFocused != null && mNextFocused.isFocusable()) {
                if(isViewInner()){
                    doScrollLogic(keyCode, mNextFocused);
                    if(currentFocus instanceof  RoundAngleView){
                        // The recorded position is the tile one row up, for example id 6 with 4
                        // columns gives 2. It is recorded whether or not a scroll started and is
                        // consumed at the next idle state.
                        mNextSelectPosition = currentFocus.getId() - mLayoutManager.getSpanCount();
                    }
                }else{
                    // This handler returns false in every branch, so default dispatch always
                    // follows.
                    bResult = false;
                }
            }
        }
        return bResult;
    }


    private boolean dispatchKeyEventDown(int keyCode) {
        boolean bResult = false;
        View currentFocus = mLayoutManager.getFocusedChild();
        if (currentFocus != null) {
            int nDirection = getFocusSearchDirection(keyCode);
            mNextFocused = getNextFocusedView(currentFocus, nDirection);
            mNextSelectPosition = -1;
            if (mNextFocused != null && mNextFocused.isFocusable()) {
                if(isViewInner()){
                    doScrollLogic(keyCode, mNextFocused);
                    if(currentFocus instanceof  RoundAngleView){
                        // The recorded position is the tile one row down, for example id 6 with 4
                        // columns gives 10.
                        mNextSelectPosition = ((RoundAngleView)currentFocus).getId() + mLayoutManager.getSpanCount();
                    }
                }else{
                    // Returning true consumes the key, so focus does not leave the grid for a
                    // target that is not a tile.
                    bResult = true;
                }
            }
        }
        return bResult;
    }

    private boolean dispatchKeyEventSide(int keyCode) {
        boolean bResult = false;
        View currentFocus = mLayoutManager.getFocusedChild();
        if (currentFocus != null) {
            int nDirection = getFocusSearchDirection(keyCode);
            mNextFocused = getNextFocusedView(currentFocus, nDirection);
            mNextSelectPosition = -1;
            if (mNextFocused != null && mNextFocused.isFocusable()) {
                if(isViewInner()){
                    doScrollLogic(keyCode, mNextFocused);
                }else{
                    bResult = true;
                }
            }
        }
        return bResult;
    }

    private View getNextFocusedView(View currentFocus, int nDirection) {
        View nextFocus = null;
        if (currentFocus.isFocused()) {
            // When focus sits on a view inside the child, the search starts from that inner view.
            // If the child neither is nor holds focus, there is no target.
            nextFocus = focusSearch(currentFocus, nDirection);
        } else if (currentFocus.hasFocus() && currentFocus instanceof ViewGroup) {
            View v = currentFocus.findFocus();
            nextFocus = focusSearch(v, nDirection);
        }
        return nextFocus;
    }

    private boolean isViewInner(){
        // True only when the next target is a RoundAngleView tile.
        return mNextFocused instanceof RoundAngleView || mNextFocused instanceof RoundAngleView;
    }

    /**
     * Scrolls the list so that the view about to receive focus becomes visible.
     *
     * @return true if a scroll was started
     */
    public boolean doScrollLogic(int nKeyCode, View focusView) {
        if (focusView == null) {
            VLog.e(TAG, "doScrollLogic Error, focusView:"+focusView);
            return false;
        }

        // One row step. For example a 300 px tile and 60 px spacing give 360.
        int nOffset = focusView.getHeight() + mItemSpace;
        if (nKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (canScrollFromBottom(focusView)) {
                int moveDown = getFromTopOffset(focusView);
                // Scrolls down by the smaller of the target's distance from the top and one row
                // step. A target 200 px down with a 360 step scrolls 200.
                if (moveDown < nOffset) {
                    customSmoothScrollBy(0, moveDown);
                } else {
                    customSmoothScrollBy(0, nOffset);
                }
                return true;
            }
        } else if (nKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (canScrollFormTop(focusView)) {
                // Up always moves back by one full row step once the target is above the visible
                // top.
                customSmoothScrollBy(0, -nOffset);
                return true;
            }
        } else if (nKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT || nKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (canScrollFormTop(focusView)) {
                // Sideways moves only scroll when the target is above the visible top; the offset
                // is then negative and aligns the target with the top.
                int scrollY = getFromTopOffset(focusView);
                customSmoothScrollBy(0, scrollY);
                return true;
            }
        }
        VLog.i(TAG, " doScrollLogic no need scroll ");
        return false;
    }

    public boolean canScrollFromBottom(View nextFocused) {
        if (nextFocused == null) {
            VLog.e(TAG, "canScrollFromBottom nextFocused is null ");
            return false;
        }
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        nextFocused.getLocationInWindow(location);
        // True when the target's bottom plus spacing and one pixel passes the visible bottom. For
        // example y 900, height 300 and spacing 60 give 1261, which is past a bottom of 1080.
        int downW = location[1] + nextFocused.getHeight() + mItemSpace + 1;
        if (downW > rect.bottom) {
            return true;
        }
        VLog.i(TAG, "canScrollFormTop false");
        return false;
    }

    public boolean canScrollFormTop(View nextFocused) {
        if (nextFocused == null) {
            VLog.e(TAG, " canScrollFormTop nextFocused is null ");
            return false;
        }
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        nextFocused.getLocationInWindow(location);
        // True when the target's top, less spacing and one pixel, lies above the visible top. For
        // example y 100 and spacing 60 give 39, which is above a top of 80.
        int topW = location[1] - mItemSpace - 1;
        if (topW < rect.top) {
            return true;
        }
        VLog.i(TAG, "canScrollFormTop false");
        return false;
    }

    public int getFromTopOffset(View nextFocused) {
        if (nextFocused == null) {
            return 0;
        }
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        nextFocused.getLocationInWindow(location);
        int topW = location[1] - mItemSpace - 1;
        // Positive when the target is below the visible top and negative when it is above. For
        // example y 500, spacing 60 and top 80 give 359.
        return topW - rect.top;
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        //ignore the process for focus searching, but animate manually
    }

    /**
     * Smooth scroll used by the key handling; key presses are ignored until the scroll becomes idle.
     */
    public void customSmoothScrollBy(int dx, int dy) {
        // Set before starting so dispatchKeyEvent drops keys until the idle callback clears it.
        mIsScrolling = true;
        // Calls the superclass directly because this class's smoothScrollBy does nothing.
        super.smoothScrollBy(dx, dy);
    }

    /**
     * Notified at each idle state, after any pending focus has been applied.
     */
    public interface OnScrollStateChangedListener {
        void onScrollStateIdle();
    }
}
