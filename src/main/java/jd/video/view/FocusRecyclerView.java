/*
 * Recycler view that handles D-pad keys itself instead of using the default focus search. On a
 * key-down it computes the next adapter position from mCurrentFocusItem and the span count. It
 * scrolls when that item is not laid out or not fully visible vertically, then focuses either the
 * item view or a descendant with the priority id. Moves past an edge are consumed and reported to
 * the matching edge listener, and a scroll-state listener hears every key-down and key-up. The
 * layout manager is captured on attach to a window, and the grid arithmetic throws if there is
 * none.
 */
package jd.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import jd.video.exception.FocusRecyclerException;

public class FocusRecyclerView extends RecyclerView {
    private static final String TAG = "FocusRecyclerView";

    /**
     * Captured in onAttachedToWindow; focus requests and span lookups need it to be set.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private OnScrollStateListener mScrollStateListener;
    private OnScrollTopEdgeBehindListener mOnScrollTopEdgeBehindListener;
    private OnScrollBottomEdgeBehindListener mOnScrollBottomEdgeBehindListener;
    private OnScrollLeftEdgeBehindListener mOnScrollLeftEdgeBehindListener;
    private OnScrollRightEdgeBehindListener mOnScrollRightEdgeBehindListener;
    /**
     * Sentinel meaning the item view itself, not a child found by id, takes focus.
     */
    private static final int NO_PRIORITY_CHILD_ID = -1;
    private static final int INVALID_ITEM = -1;

    private int mPriorityChildId = NO_PRIORITY_CHILD_ID;
    /**
     * Position tracked by arithmetic rather than read from the focused view; it starts at 0 and
     * changes only through findNextFocusItem or requestFocusByPosition.
     */
    protected int mCurrentFocusItem = 0;
    private int mLastFocusItem;

    private boolean isFilter = true;

    public FocusRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLayoutManager = getLayoutManager();
        setFocusableInTouchMode(false);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param isFilter 设置是否添加快速点击过滤操作
     */
    public void setFilter(boolean isFilter) {
        this.isFilter = isFilter;
    }

    public void setOnScrollLeftEdgeBehindListener(OnScrollLeftEdgeBehindListener scrollLeftEdgeBehindListener) {
        mOnScrollLeftEdgeBehindListener = scrollLeftEdgeBehindListener;
    }

    public void setOnScrollTopEdgeBehindListener(OnScrollTopEdgeBehindListener scrollTopEdgeBehindListener) {
        mOnScrollTopEdgeBehindListener = scrollTopEdgeBehindListener;
    }

    public void setOnScrollRightEdgeBehindListener(OnScrollRightEdgeBehindListener scrollRightEdgeBehindListener) {
        mOnScrollRightEdgeBehindListener = scrollRightEdgeBehindListener;
    }

    public void setOnScrollBottomEdgeBehindListener(OnScrollBottomEdgeBehindListener scrollBottomEdgeBehindListener) {
        mOnScrollBottomEdgeBehindListener = scrollBottomEdgeBehindListener;
    }

    public FocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Descendants are offered focus before the list itself, and no item animator is set.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setItemAnimator(null);
    }

    //滚动监听
    public void setOnScrollStateListener(OnScrollStateListener scrollStateListener) {
        mScrollStateListener = scrollStateListener;
    }

    //通过位置设置Item焦点
    public void requestFocusByPosition(final int position) {
        requestFocusByPosition(position, mPriorityChildId);
    }

    /**
     * @param position        焦点位置
     * @param priorityChildId 焦点id
     */

    public void requestFocusByPosition(final int position, final int priorityChildId) {
        // Only the upper bound is checked: with 10 items, position 10 throws.
        if (position > getAdapter().getItemCount() - 1) {
            throw new FocusRecyclerException("position out of range");
        }
        // Scrolls only if the item is not laid out; the focus call is posted so it runs after that
        // layout, and mCurrentFocusItem changes only when it runs.
        if (mLayoutManager.findViewByPosition(position) == null) {
            scrollToPosition(position);
        }
        post(() -> {
            View targetView = mLayoutManager.findViewByPosition(position);
            itemRequetFocus(targetView, priorityChildId);
            mCurrentFocusItem = position;
        });
    }

    /**
     * @param viewId 优先布局的设置的ID
     */

    public void setPriorityChildId(int viewId) {
        this.mPriorityChildId = viewId;
    }

    /**
     * 拦截 onDown 事件的分发，onUp 放行
     * 上、下、左、右 四种操作进一步分发
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e(TAG, "dispatchKeyEvent: " + event.getAction());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e(TAG, "dispatchKeyEvent: " + event.getKeyCode());
            //是否开启快速点击过滤
            if (isFilter && KeyEventTools.getInstance().isEventFast()) {
                return true;
            }
            // 监听滑动状态
            if (mScrollStateListener != null) {
                // Told about every unfiltered key-down, whether it is a D-pad key or not.
                mScrollStateListener.onScroll(event.getKeyCode());
            }
            return dispatchActionDownEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // 监听滑动状态
            if (mScrollStateListener != null) {
                mScrollStateListener.onScrollFinish();
            }
        }
        // Key-ups and other actions go to normal dispatch after the listener.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 进一步决策上下左右 四种方向
     */

    private boolean dispatchActionDownEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The four directions are always consumed, so focus never leaves the list through
                // the default search.
                return handleDpadEvent(event);
            default:
                return super.dispatchKeyEvent(event);
        }

    }

    /**
     * 处理上下左右操作的具体方位
     *
     * @param event 按键事件
     */

    private boolean handleDpadEvent(final KeyEvent event) {
        int nextItem = findNextFocusItem(event.getKeyCode());
        // -1 means an edge or no move; the key is still consumed, and any edge listener has
        // already been called.
        if (nextItem == -1) {
            return true;
        }
        clearFocus();
        View nextItemView = mLayoutManager.findViewByPosition(nextItem);
        // An off-screen target is scrolled to and its lookup is posted so it runs after layout; a
        // visible target is focused at once.
        if (shouldScroll(nextItemView)) {
            scrollToPosition(nextItem);
            post(() -> itemRequetFocus(mLayoutManager.findViewByPosition(nextItem), mPriorityChildId));
        } else {
            itemRequetFocus(nextItemView, mPriorityChildId);
        }
        return true;
    }

    /**
     * 判断是否需要滚动到下一个位置
     *
     * @param nextView 下一个View
     */
    private boolean shouldScroll(View nextView) {
        if (nextView == null) {
            return true;
        }

        // Partly visible items also trigger a scroll: with a height of 1080, a bottom edge at 1100
        // scrolls.
        if (nextView.getTop() < 0) {
            return true;
        }
        //如果滑到底部
        if (nextView.getBottom() > getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * 具体的Item获取焦点一个View
     * 具体的ViewGroup 优先获取ID判断获取焦点
     */
    private boolean itemRequetFocus(View targetView, int priorityChildId) {
        if (targetView == null) {
            return false;
        }
        //没有优先view被指定
        if (priorityChildId == NO_PRIORITY_CHILD_ID) {
            //并且当前view是个ViewGroup，则让ItemView自己获取焦点
            if (targetView instanceof ViewGroup) {
                ((ViewGroup) targetView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            // With no priority id, a ViewGroup item blocks its descendants so the item view itself
            // takes focus; it is made focusable in both modes first.
            targetView.setFocusable(true);
            targetView.setFocusableInTouchMode(true);
            targetView.requestFocus();
            Log.e(TAG, "itemRequetFocus: " + targetView.isFocused());
            return true;

            //指定了优先布局的ID
        } else {
            //如果ItemView为非ViewGroup ，让自己获取焦点
            if (!(targetView instanceof ViewGroup)) {
                // With a priority id, a plain view still focuses itself, while a ViewGroup lets
                // its descendants take focus and passes the id to itemChildRequestFocus.
                targetView.setFocusable(true);
                targetView.setFocusableInTouchMode(true);
                targetView.requestFocus();
                return true;
                //如果是ViewGroup需要寻找id 获取焦点
            } else {
                //ItemView内部的焦点获取交给焦点最终控制
                ((ViewGroup) targetView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                //参数传ItemView及其id，在itemView内部的所有子控件中找到id对应的控件并获取焦点
                itemChildRequestFocus((ViewGroup) targetView, priorityChildId);

                return true;
            }
        }
    }

    /**
     * 在ItemView中查找并使id为targetViewId的子view获取焦点
     */
    private void itemChildRequestFocus(ViewGroup parent, int targetViewId) {
        // Throws FocusRecyclerException when no descendant carries the id.
        View childView = findChildById(parent, targetViewId);
        if (childView == null)
            throw new FocusRecyclerException("do not find the priority child by id");
        Log.e(TAG, "itemChildRequestFocus: child id = " + childView.getId());
        childView.setFocusable(true);
        childView.setFocusableInTouchMode(true);
        childView.requestFocus();
        Log.e(TAG, "itemChildRequestFocus: child focus = " + childView.isFocused());
    }

    /**
     * 递归查找View中所有子view是否包含targetViewId
     * 包含则返回该子view，否则返回null
     */
    private View findChildById(ViewGroup parent, int targetViewId) {
        // Searches depth-first in child order and returns the first match; the parent itself is
        // not compared, so an id on the item root is not found.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getId() == targetViewId) {
                return child;
            } else if (child instanceof ViewGroup) {
                View found = findChildById((ViewGroup) child, targetViewId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 寻找下一个item的位置
     */
    private int findNextFocusItem(int keyEvent) {
        int itemCount = getAdapter().getItemCount();
        switch (keyEvent) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // With span 4, positions 0 to 3 form the top row; UP from 6 moves to 2.
                if (mCurrentFocusItem < getSpanCount()) {
                    //滑到顶部，拦截焦点，并回调监听
                    if (mOnScrollTopEdgeBehindListener != null) {
                        mOnScrollTopEdgeBehindListener.onScrollTopEdgeBehind();
                    }
                    break;
                }
                // The tracked position moves before focus does, so it holds the target even if
                // that view is never found.
                mLastFocusItem = mCurrentFocusItem;
                mCurrentFocusItem = mCurrentFocusItem - getSpanCount();
                return mCurrentFocusItem;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // With 10 items and span 4 the limit is 6: DOWN from 5 reaches 9, while DOWN from
                // 6 or 7 is blocked because 10 and 11 do not exist.
                if (mCurrentFocusItem >= itemCount - getSpanCount()) {
                    //滑到底部，拦截焦点，并回调监听
                    if (mOnScrollBottomEdgeBehindListener != null) {
                        mOnScrollBottomEdgeBehindListener.onScrollBottomEdgeBehind();
                    }
                    break;
                }
                mLastFocusItem = mCurrentFocusItem;
                mCurrentFocusItem = mCurrentFocusItem + getSpanCount();
                return mCurrentFocusItem;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // The first column blocks LEFT, e.g. position 8 with span 4.
                if (mCurrentFocusItem % getSpanCount() == 0) {
                    //滑到左边缘
                    if (mOnScrollLeftEdgeBehindListener != null) {
                        mOnScrollLeftEdgeBehindListener.onScrollLeftEdgeBehind();
                    }
                    //自动拦截，不管多少列滑倒最左边了就拦截
                    break;
                }
                mLastFocusItem = mCurrentFocusItem;
                mCurrentFocusItem = mCurrentFocusItem - 1;
                return mCurrentFocusItem;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The last column or the last item blocks RIGHT: with 10 items and span 4, both 7
                // and 9 are edges.
                if (mCurrentFocusItem % getSpanCount() == getSpanCount() - 1 || mCurrentFocusItem >= getAdapter().getItemCount() - 1) {
                    //如果是一行最后一个了，或者最后一行，则认为是右边缘，自动拦截
                    if (mOnScrollRightEdgeBehindListener != null) {
                        mOnScrollRightEdgeBehindListener.onScrollRightEdgeBehind();
                    }
                    break;
                }
                mLastFocusItem = mCurrentFocusItem;
                mCurrentFocusItem = mCurrentFocusItem + 1;
                return mCurrentFocusItem;

        }
        // Reached after an edge break and for any non-D-pad key code.
        return -1;
    }

    public int getCurrentPage() {
        // Returns the 1-based row, e.g. position 9 with span 4 is row 3.
        int page = mCurrentFocusItem / getSpanCount() + 1;
        return page;
    }

    public int getCurrentFocusItem() {
        return mCurrentFocusItem;
    }

    private int getSpanCount() {
        if (mLayoutManager == null) {
            Log.e(TAG, "the layout manager is null ");
            throw new FocusRecyclerException("has not set layout manager, it's null");
        }
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) mLayoutManager).getSpanCount();
        } else {
            // Any other layout manager counts as one column, so LEFT and RIGHT always hit an edge
            // and UP and DOWN step by one.
            return 1;
        }
    }

    /**
     * Empty body, so calls to this two-argument smooth scroll do not move the list.
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {


    }

    //左侧边缘拦截监听
    public interface OnScrollLeftEdgeBehindListener {
        void onScrollLeftEdgeBehind();
    }

    //右侧边缘拦截监听
    public interface OnScrollRightEdgeBehindListener {
        void onScrollRightEdgeBehind();
    }

    //顶部边缘拦截监听
    public interface OnScrollTopEdgeBehindListener {
        void onScrollTopEdgeBehind();
    }

    //底部边缘拦截监听
    public interface OnScrollBottomEdgeBehindListener {
        void onScrollBottomEdgeBehind();
    }

    //滚动状态监听
    public interface OnScrollStateListener {
        /**
         * onScroll receives the key code of each unfiltered key-down, and onScrollFinish runs on
         * each key-up.
         */
        void onScroll(int keyCode);

        void onScrollFinish();
    }

}
