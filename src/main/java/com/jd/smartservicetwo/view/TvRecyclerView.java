/*
 * RecyclerView for D-pad navigation that takes over up and down key presses. It finds the next
 * focus target itself, scrolls so that the target's center lines up with the list's center, then
 * moves focus. dispatchKeyEvent keeps the current, last and next focused views in fields between
 * presses. getToOffset works out the scroll distance from on-screen positions.
 * customSmoothScrollBy does the scrolling, first through reflection and otherwise through
 * RecyclerView's own smoothScrollBy, because this class's public smoothScrollBy does nothing.
 */
package com.jd.smartservicetwo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TvRecyclerView extends RecyclerView {
    public int displayHeight;
    public int displayWidth;

    /**
     * Stores the default display's size, in pixels, into the public fields.
     */
    public void setDisplayHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        this.displayHeight = point.y;
        this.displayWidth = point.x;
    }

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * With child drawing order enabled, the view consults getChildDrawingOrder when it draws its
     * children.
     */
    protected void init() {
        setDrawingCacheEnabled(false);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * 设置 LayoutManager
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }


    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    /**
     * 获取焦点移动的方向
     */
    private int getFocusSearchDirection(int keyCode) {
        // Keys other than the four D-pad directions fall back to FOCUS_DOWN.
        int direction = View.FOCUS_DOWN;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            direction = View.FOCUS_DOWN;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            direction = View.FOCUS_UP;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            direction = View.FOCUS_LEFT;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            direction = View.FOCUS_RIGHT;
        }
        return direction;
    }

    /**
     * These persist across key events; lastFocusView remembers the most recent directly focused
     * view and stands in when no focus can be found.
     */
    private View nextFocusedView;   //下一个获取焦点的view
    private View curFocusView;
    private View lastFocusView;
    private int direction;

    /**
     * 获取下一个获取焦点的View
     */
    private View getNextFocusedView(View focusedView, int direction) {
        View nextFocused = null;
        // The search starts from the view itself when it holds focus, or from its focused
        // descendant when focus sits deeper; otherwise the result is null.
        if (focusedView.isFocused()) {
            nextFocused = focusSearch(focusedView, direction);
        } else if (focusedView.hasFocus() && focusedView instanceof ViewGroup) {
            View focusedChild = focusedView.findFocus();
            nextFocused = focusSearch(focusedChild, direction);
        }
        return nextFocused;
    }

    /**
     * 获取当前获取焦点的View，如果没有就会返回null
     */
    private View getFocusView() {
        // getFocusedChild gives the direct child that contains focus; the focused view may be
        // deeper, so findFocus resolves it.
        View view = this.getFocusedChild();

        if (view == null) {
            return null;
        }

        if (view.isFocused()) {
            return view;
        } else if (view.hasFocus()
                && (view instanceof ViewGroup)) {
            return view.findFocus();
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // While the scroll state is anything other than idle (0), up and down presses are
                // consumed and ignored, so focus never runs ahead of the moving list.
                if (getScrollState() != 0) {//此时有滚动
                    return true;
                }
                //设置当前焦点，可能为null
                curFocusView = getFocusView();
                // Only a directly focused view is remembered. When no focus is found now, the
                // remembered view is used. With neither, the press is consumed and nothing
                // happens.
                if (curFocusView != null && curFocusView.isFocused()) {
                    lastFocusView = curFocusView;
                }
                if (curFocusView == null) {
                    curFocusView = lastFocusView;
                }

                if (curFocusView == null) {
                    return true;
                }

                direction = getFocusSearchDirection(event.getKeyCode());
                nextFocusedView = getNextFocusedView(
                        curFocusView, direction);
            }
            // The switch runs for every key-down event, but only up and down act here, and they
            // use the nextFocusedView computed just above.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (nextFocusedView == null) {
                        // With no target above, the list jumps to the first item without animation
                        // and the key is consumed.
                        scrollToPosition(0);
                        return true;
                    } else {
                        // A target that is not a FocusConstraintLayout is searched again from the
                        // same view and direction before it is used.
                        if (!(nextFocusedView instanceof FocusConstraintLayout)) {
                            nextFocusedView = getNextFocusedView(
                                    curFocusView, direction);
                        }
                        int move = -1;
                        // Scrolling happens only when the current view is itself focused, not one
                        // of its descendants; focus moves to the target either way, and the key is
                        // consumed.
                        if (curFocusView.isFocused()) {
                            move = getToOffset(nextFocusedView);

                            customSmoothScrollBy(0, move, curFocusView);
                        }
                        nextFocusedView.requestFocus();
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (nextFocusedView == null) {
                        // With no target below, the list jumps to the last adapter position.
                        scrollToPosition(this.getLayoutManager().getItemCount() - 1);
                        return true;
                    } else {
                        if (!(nextFocusedView instanceof FocusConstraintLayout)) {
                            nextFocusedView = getNextFocusedView(
                                    curFocusView, direction);
                        }
                        int move = -1;
                        if (curFocusView.isFocused()) {
                            move = getToOffset(nextFocusedView);

                            customSmoothScrollBy(0, move, curFocusView);
                        }
                        nextFocusedView.requestFocus();
                        return true;
                    }
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    public int getFromTopOffset(View view) {
        if (view == null)
            return 0;
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);

        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Vertical distance in pixels from the top of this list's visible rectangle to the view's
        // top in window coordinates; a null view gives 0.
        return location[1] - rect.top;
    }

    public int getToOffset(View nextFocusedView) {
        int nextFocusedViewTopOffset = getFromTopOffset(nextFocusedView);
        int recycleOffset = getFromTopOffset(this);
        // Centers the target. For example, a target offset of 500, a list offset of 0, a target
        // height of 200 and a list height of 800 give 500 - 0 + 100 - 400 = 200, so the list
        // scrolls down 200 pixels; a negative result scrolls up.
        int move = nextFocusedViewTopOffset - recycleOffset
                + nextFocusedView.getHeight() / 2
                - this.getHeight() / 2;
        return move;
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        // Calls to smoothScrollBy(dx, dy) on this view are ignored; key handling scrolls through
        // customSmoothScrollBy instead.
        return;
    }

    public void customSmoothScrollBy(int dx, int dy, View focusView) {
        Class recycleClass = null;
        try {
            // Looks up the support-library RecyclerView by name. If the class, its mViewFlinger
            // field and that field's smoothScrollBy(int, int, int) are all found, the flinger
            // scrolls by dx and dy with 200 as its third argument, and the method returns.
            recycleClass = Class.forName("android.support.v7.widget.RecyclerView");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (recycleClass != null) {
            Field fieldViewFlinger = null;
            try {
                fieldViewFlinger = recycleClass.getDeclaredField("mViewFlinger");
                fieldViewFlinger.setAccessible(true);

                Class viewFlingerClass = Class.forName(fieldViewFlinger.getType().getName());
                Method hscrollMethod = viewFlingerClass.getDeclaredMethod("smoothScrollBy", new Class[]{int.class, int.class, int.class});
                hscrollMethod.setAccessible(true);
                hscrollMethod.invoke(fieldViewFlinger.get(this), new Object[]{dx, dy, 200});

                return;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Any failure in the lookup or the invoke is printed and falls through to RecyclerView's
        // smoothScrollBy, which bypasses this class's empty override.
        super.smoothScrollBy(dx, dy);
    }
}
