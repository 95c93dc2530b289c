/*
 * Adapts vendors and their products to an expandable cart list. getChildType returns 1 for
 * products whose item type is 5 and 0 otherwise, one value for each of the two layouts in the
 * second array given to the base class. Group rows show the vendor name and a selectable button
 * that carries the vendor as its tag and sends clicks to the caller's listener. Key presses on
 * those buttons go through an inner listener. It records the last view that saw a key and decides,
 * per direction, whether to swallow the press, so requestFocus can later return focus to that
 * view.
 */
package jd.video.shoppingcart.adapter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.common.widget.AbstractExpandableListAdapter;
import jd.video.common.widget.ViewHolder;

/**
 * 购物车适配器
 */

public class CartExpandableListAdapter extends AbstractExpandableListAdapter<Vendor, Vendor.Product> {

    /**
     * Shared by every group's button; the handler can read the pressed vendor from the view's tag.
     */
    private final View.OnClickListener onItemClickListener;

    public CartExpandableListAdapter(View.OnClickListener onItemClickListener) {
        // The second array has two entries, one for each value getChildType can return (0 and 1).
        super(new int[]{R.layout.item_elv_shop},
                new int[]{R.layout.item_elv_group, R.layout.item_suit_parent});
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // With no data there is no product to look up, so view type 0 is returned instead of
        // indexing an empty list.
        if (isEmptyData()) {
            return 0;
        }
        // Only item type 5 maps to view type 1; types such as 0, 3 or 6 all give 0.
        int type = mDataList.get(groupPosition).get(childPosition).getItemType();
        if (type == 5) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected void bindGroupViewHolder(ViewHolder holder, Vendor group, final int groupPosition, boolean isExpanded) {
        Button cbChecked = (Button) holder.findViewById(R.id.ivCheckShop);
        TextView shopName = (TextView) holder.findViewById(R.id.tvShopName);
        // TextUtils.isEmpty is true for both null and "", so either case shows the fixed label.
        if (!TextUtils.isEmpty(group.getName())) {
            shopName.setText(group.getName());
        } else {
            shopName.setText("优品自营");
        }
        cbChecked.setSelected(group.isChecked());
        // The tag lets the one shared click listener tell which shop's button was pressed.
        cbChecked.setTag(group);
        cbChecked.setOnClickListener(onItemClickListener);
        // Only the first group consumes UP, so focus cannot move above the top shop. LEFT is
        // always consumed. Each group view gets its own listener, so a key press is judged by the
        // flags of the group that owns the view.
        boolean start = groupPosition == 0;
        OnItemKeyListener groupKeyListener = new OnItemKeyListener();
        // Arguments are in the order left, top, right, bottom. Group 0 gets (true, true, false,
        // false) and swallows LEFT and UP, while group 2 gets (true, false, false, false) and
        // swallows only LEFT.
        groupKeyListener.set(true, start, false, false);
        cbChecked.setOnKeyListener(groupKeyListener);
    }

    /**
     * Children bind nothing, so child rows show only what their inflated layout holds.
     */
    @Override
    protected void bindChildViewHolder(ViewHolder holder, Vendor.Product child, int groupPosition, final int childPosition, boolean isLastChild) {

    }

    // 记录最后收到按键事件的视图
    private View lastFocused;

    /**
     * Moves focus back to the view that last received a key event; before any key event it does
     * nothing.
     */
    public void requestFocus() {
        if (lastFocused != null) {
            lastFocused.requestFocus();
        }
    }

    /**
     * Returning true consumes the key, which stops the framework from moving focus in that
     * direction; a false flag lets focus move normally.
     */
    private class OnItemKeyListener implements View.OnKeyListener {

        private boolean left;
        private boolean right;
        private boolean top;
        private boolean bottom;

        public void set(boolean left, boolean top, boolean right, boolean bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 记录最后的焦点
            lastFocused = v;
            // Only key-down is judged. Key-up and other actions reach the false below, though
            // lastFocused has already been set for them.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return top;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return bottom;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return left;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return right;
                }
            }
            return false;
        }
    }

}
