/*
 * Shows the session's delivery addresses as a grid of cards, three per row and two rows per page
 * inside a scroll view, and lets the user pick one as the default by remote keys, clicks or hover.
 * Nothing is built until LoginSession, which is given the activity's handler in onCreate, posts
 * GET_ADDRESS_SUCCESS. handleMessage then copies the list into addressData maps, builds one card
 * per map and selects index 0. Key presses pass through dispatchKeyEvent to handleKey, which moves
 * selectedIndex around the grid, scrolls a page at a time, then runs one shared refresh. That
 * refresh shrinks the old card, enlarges the new one, moves the white FSurfaceView frame onto it,
 * and updates badges, buttons, colours and the page label. Choosing a card flips the default flags
 * on the cards and asks LoginSession to update the default address, with the reply coming back
 * through the same handler.
 */
package jd.video.ui.usercenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jd.video.account.LoginSession;
import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import jd.video.data.AddressList;
import jd.video.logging.Logger;
import jd.video.ui.MessageType;
import jd.video.util.ConfirmDialog;
import jd.video.util.FontManager;
import jd.video.util.MessageCodes;
import jd.video.util.TextHighlighter;
import jd.video.view.FSurfaceView;

public class UserAddress extends BaseActivity {
    private static final String TAG = UserAddress.class.getSimpleName();
    private ScrollView scrollView;
    private RelativeLayout container;
    private FSurfaceView surfaceView;

    /**
     * Counts real addresses only; addressData and addressViews also hold blank filler entries past
     * this count, so every loop over badges, buttons or highlights stops here.
     */
    private int addressCount = 0;
    /**
     * -1 means there is no card to shrink; shrinkItem skips negative indexes.
     */
    private int previousIndex = -1;
    /**
     * Index into addressViews of the keyboard-selected card. Key navigation keeps it within
     * 0..addressCount-1, so it never lands on a filler card.
     */
    private int selectedIndex = 0;
    /**
     * With three columns and a page size of six, a page is exactly two rows. isInTopHalf and
     * getScrollOffset both rely on that ratio.
     */
    private final int columnCount = 3;
    private final int pageSize = 6;
    /**
     * Taken from the application context at field initialisation, because the dimension fields
     * below are computed during construction, before onCreate runs.
     */
    private Resources resources = JDVideoApp.getInstance().getAppContext().getResources();
    private Context context;
    //用户地址界面当前、总页数
    private TextView pageText;
    private TextView helpText;
    private Typeface typeface;
    private AddressList addressList;
    ArrayList<AddressItemView> addressViews;
    private ArrayList<HashMap<String, Object>> addressData;
    private Handler handler;

    //获取地址尺寸
    private final int itemWidth = (int) resources.getDimension(R.dimen.sm_462);
    private final int itemHeight = (int) resources.getDimension(R.dimen.sm_343);

    /**
     * Each card gets this margin on every side, so neighbouring cards are 2 * itemSpacing apart
     * and one row step is itemHeight + 2 * itemSpacing.
     */
    private final int itemSpacing = (int) resources.getDimension(R.dimen.sm_8);

    /**
     * currentPage is 1-based and is recomputed as selectedIndex / pageSize + 1 after each move.
     * pageCount is set once when the addresses load.
     */
    private int currentPage = 1, pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_user_address);
        context = this;
        addressData = new ArrayList<HashMap<String, Object>>();
        findViews();
        handler = getUIMainHandler();
        LoginSession.getInstance().registerHandler(handler);
        typeface=FontManager.getInstance().getTypeface();
        scrollView.setVerticalScrollBarEnabled(false);

    }

    @Override
    protected void handleMessage(Message msg) {
        // Codes that do not map to a known type are ignored.
        MessageType messageType = MessageCodes.toMessageType(msg.what);
        if (messageType == MessageType.INVALID_MSG_TYPE)
            return;
        switch (messageType) {
            case GET_ADDRESS_FAILD:
                Logger.error(TAG,"获取地址信息出错");
                break;
            case GET_ADDRESS_SUCCESS:
                loadAddresses();
                // With zero addresses addressViews is never created, and the dialog below only
                // lets the user leave the screen.
                if(addressCount > 0 ) {
                    createItemViews();
                    // Passing -1 enlarges the first card without shrinking anything. This must
                    // come before startAnimation, because getItemRect reads the card's current
                    // layout params, so the frame matches the enlarged size.
                    updateSelection(selectedIndex, -1);
                    surfaceView.startAnimation(getItemRect(selectedIndex), 0, Color.parseColor("#ffffff"), true);
                    AddressItemView itemView=addressViews.get(selectedIndex);
                    // All set-default buttons are hidden first, so at most the selected card shows
                    // one.
                    hideSetDefaultButtons();
                    showSetDefaultButton(itemView);
                    updateDefaultBadges();
                    highlightItem(itemView);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(context, "", "亲，你目前没有收货地址.", "退出地址中心", "", true,false);
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                             finish();
                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                    dialog.showDialog(false);
                }
                break;
            case UPDATE_ADDRESS_FAILD:
                Logger.error(TAG,"更改地址信息失败");
                break;
            default:
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        surfaceView.getHolder().addCallback(surfaceView);
        surfaceView.resume();
        // Reapplies the frame only once addresses exist; the selected item keeps its enlargement.
        if(addressCount >0) {
            surfaceView.startAnimation(getItemRect(selectedIndex), 0, Color.parseColor("#ffffff"), true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN reaches handleKey, and super is never called, so child views never
        // receive key events. Key-up and unhandled keys just return false.
        return event.getAction() == KeyEvent.ACTION_DOWN ? handleKey(event.getKeyCode()) : false;
    }

    /**
     * Converts the card's position from container coordinates to screen coordinates: it adds the
     * scroll view's margins and subtracts the page offset. getScrollOffset reads the selectedIndex
     * field, not this parameter. Example with height H and spacing S: card 6 sits about S +
     * 2(H+2S) down, and on page two the offset is 2(H+2S), so its frame lands where card 0 sits on
     * page one.
     */
    private RectF getItemRect(int selectedIndex) {
        RelativeLayout.LayoutParams scLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        int scrollViewLeft = scLayoutParams.leftMargin;
        int scrollViewTop = scLayoutParams.topMargin;
        AddressItemView selectedItemView = addressViews.get(selectedIndex);
        int offset = getScrollOffset();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedItemView.getLayoutParams();
        int left = layoutParams.leftMargin;
        int top = layoutParams.topMargin;
        int width = layoutParams.width;
        int height = layoutParams.height;
        return new RectF(scrollViewLeft + left, scrollViewTop + top - offset, scrollViewLeft + left + width, scrollViewTop + top + height - offset);
    }

    /**
     * Returns whether the key was consumed. Any move sets updateSelection so the shared refresh at
     * the end runs once. With no addresses none of the move conditions can hold, so addressViews
     * is never touched.
     */
    private boolean handleKey(int keyCode) {
        boolean handled = false;
        boolean updateSelection = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left moves only within a row; for example, index 3 has 3 % 3 == 0 and stays put.
                if (selectedIndex % columnCount != 0) {
                    previousIndex = selectedIndex;
                    selectedIndex--;
                    updateSelection = true;
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right stops at the last column and at the last real address. For example, with 5
                // addresses index 4 gives 4 < 4, which is false, so the selection stays off the
                // filler.
                if ((selectedIndex % columnCount != (columnCount - 1)) && (selectedIndex < addressCount - 1)) {
                    previousIndex = selectedIndex;
                    selectedIndex++;
                    updateSelection = true;
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // On page one, Up only moves from the bottom row to the top row; the top row of
                // page one is the upper edge.
                if (currentPage == 1) {
                    if (!isInTopHalf(selectedIndex)) {
                        previousIndex = selectedIndex;
                        selectedIndex = selectedIndex - columnCount;
                        selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
                        updateSelection = true;
                    }
                    handled = true;
                    break;
                } else {
                    if (!isInTopHalf(selectedIndex)) {
                        previousIndex = selectedIndex;
                        selectedIndex = selectedIndex - columnCount;
                        selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
                        updateSelection = true;
                    } else {
                        if (isInTopHalf(selectedIndex)) {
                            previousIndex = selectedIndex;
                            // From the top row of a later page, the selection goes to the bottom
                            // row of the previous page. The index must change before
                            // getScrollOffset is read. Example: index 6 becomes 3, and the offset
                            // is 3 / 6 = 0 rows, so the view scrolls back to the top.
                            selectedIndex = selectedIndex - columnCount;
                            selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
                            int offset = getScrollOffset();
                            scrollView.smoothScrollTo(0, offset);
                            updateSelection = true;
                        }

                    }
                    handled = true;
                    break;
                }
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (currentPage == pageCount) {
                    // On the last page, Down only works if that page has a second row, and only
                    // from its top row. Example with 10 addresses: 9 % 6 = 3 ≥ 3, so index 7
                    // becomes 10, which is clamped to 9.
                    if (((addressCount - 1) % pageSize) >= columnCount && isInTopHalf(selectedIndex)) {
                        previousIndex = selectedIndex;
                        selectedIndex = selectedIndex + columnCount;
                        if (selectedIndex > addressCount - 1) {
                            selectedIndex = addressCount - 1;
                            updateSelection = true;
                            handled = true;
                            break;
                        }
                        updateSelection = true;
                    }
                    handled = true;
                    break;
                } else {
                    if (currentPage < pageCount) {
                        // Before the last page, Down adds a row and clamps to the last address. A
                        // scroll is needed only when the old card was in a bottom row, because
                        // only then does the move cross onto the next page. Example with 8
                        // addresses: index 4 becomes 7, and the offset is one row.
                        previousIndex = selectedIndex;
                        selectedIndex = selectedIndex + columnCount;
                        if (selectedIndex > addressCount - 1) {
                            selectedIndex = addressCount - 1;
                        }
                        if (!isInTopHalf(previousIndex)) {
                            int offset = getScrollOffset();
                            scrollView.smoothScrollTo(0, offset);
                            updateSelection = true;
                        } else {
                            updateSelection = true;
                        }
                    }
                    handled = true;
                    break;
                }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // The null check covers key presses that arrive before any addresses have loaded.
                if (addressViews != null) {
                    onAddressSelected(addressViews.get(selectedIndex));
                }
                handled = true;
                break;
            default:
        }
        if (updateSelection) {
            // currentPage is recomputed before the page label below is written.
            currentPage = selectedIndex / pageSize + 1;
            updateSelection(selectedIndex, previousIndex);
            surfaceView.startAnimation(getItemRect(selectedIndex), 0, Color.WHITE, true);
            AddressItemView item=addressViews.get(selectedIndex);
            hideSetDefaultButtons();
            showSetDefaultButton(item);
            updateDefaultBadges();
            highlightItem(item);
            setStyledText(currentPage+"/"+pageCount,pageText);
        }
        return handled;
    }

    private void findViews() {

        container = (RelativeLayout) findViewById(R.id.addrRelItem);
        scrollView = (ScrollView) findViewById(R.id.addrScrollView);
        surfaceView = (FSurfaceView) findViewById(R.id.surfaceView);
        pageText=(TextView)findViewById(R.id.user_ceter_address_page);
        helpText=(TextView)findViewById(R.id.user_ceter_address_help);


    }

    /**
     * Copies each address into a map keyed by name, phone, address, default_addr and addr_id, then
     * appends blank maps. With 4 addresses the remainder is non-zero, so disAddrCount is 6 and 10
     * entries are built, the last six blank. With 12 addresses none are added. pageCount gives 2
     * for 7 addresses, 1 for 6, and 2 for 12.
     */
    private void loadAddresses() {
        addressList = LoginSession.getInstance().getAddressList();
        if (addressList != null && addressList.getData() != null && addressList.getData().size() > 0) {
            addressCount = addressList.getData().size();
            int disAddrCount = addressCount % pageSize != 0 ? pageSize : 0;
            for (int j = 0; j < addressCount + disAddrCount; j++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                if (j <= addressCount - 1) {
                    map.put("name", addressList.getData().get(j).getName());
                    map.put("phone", addressList.getData().get(j).getMobile());
                    map.put("address", addressList.getData().get(j).getFullAddress());
                    map.put("default_addr", addressList.getData().get(j).getAddressDefault());
                    map.put("addr_id", addressList.getData().get(j).getId());
                } else {
                    map.put("name", "");
                    map.put("phone", "");
                    map.put("address", "");
                    map.put("default_addr", "");
                    map.put("addr_id", "");
                }
                addressData.add(map);
            }
            currentPage = selectedIndex / pageSize + 1;
            pageCount=(addressCount-1)/pageSize+1;
            setStyledText(currentPage+"/"+pageCount,pageText);
            // Colours the literal keyword inside the help string, using highlightKeyword.
            highlightKeyword(context.getString(R.string.user_return_help),"返回",helpText);
        }
    }

    /**
     * Builds one card per map, filler included. Each card's id is its position j, which the click
     * guard and the hover frame placement rely on.
     */
    private void createItemViews() {
        addressViews = new ArrayList<AddressItemView>();
        if (addressData != null && addressData.size() > 0) {
            for (int j = 0; j < addressData.size(); j++) {
                final AddressItemView item = new AddressItemView(UserAddress.this,typeface);
                item.setUserName((String) addressData.get(j).get("name"));
                item.setUserPhone((String) addressData.get(j).get("phone"));
                item.setUserAddress((String) addressData.get(j).get("address"));
                item.setDefaultAddress((String) addressData.get(j).get("default_addr"));
                item.setAddressId((String) addressData.get(j).get("addr_id"));
                item.setId(j);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Filler cards have ids of addressCount or more, so clicking them does
                        // nothing.
                        if (item.getId() < addressCount) {
                            onAddressSelected(item);
                        }
                    }
                });
                item.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_HOVER_ENTER:
                                // Hover moves the frame, button and highlight onto the hovered
                                // card, but does not change selectedIndex or enlarge the card. The
                                // next key press starts from the keyboard selection.
                                surfaceView.startAnimation(getItemRect(v.getId()), 0, Color.WHITE, true);
                                hideSetDefaultButtons();
                                showSetDefaultButton(item);
                                updateDefaultBadges();
                                highlightItem(item);
                                setStyledText(currentPage+"/"+pageCount,pageText);
                                break;
                            case MotionEvent.ACTION_HOVER_EXIT:
                                Logger.debug(TAG,"adress==exit");
                                break;

                        }
                        // Returning false leaves the hover event unconsumed.
                        return false;
                    }
                });
                Button setDefBtn = (Button) item.findViewById(R.id.user_centern_set_def_btn);
                setDefBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAddressSelected(item);
                    }
                });
                // Example: j = 4 gives column 1 and row 1, so left = S + (W + 2S) and top = S + (H
                // + 2S).
                int columnIndex = j % columnCount;
                int rowIndex = j / columnCount;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                int left = itemSpacing + columnIndex * (itemWidth + itemSpacing * 2);
                int top = itemSpacing + rowIndex * (itemHeight + itemSpacing * 2);
                layoutParams.setMargins(left, top, itemSpacing, itemSpacing);
                // Filler cards get an empty-slot background.
                if (j >= addressCount && j < addressData.size()) {
                    item.setBackgroundResource(R.drawable.addr_noitem);
                }
                // Adding at index j keeps the container's child order the same as addressViews.
                container.addView(item, j, layoutParams);
                addressViews.add(item);
                // Filler maps carry "" as their flag, so only a real default address gets a badge
                // at build time.
                if (addressData.get(j).get("default_addr").equals("true")) {
                    showDefaultBadge(item);
                }
            }
        }
    }

    /**
     * The number of pixels the selected card grows on each side. Enlarging shifts left and top by
     * 9 and widens and heightens by 18, so the card grows around its centre.
     */
    int selectOffset = 9;

    /**
     * Changes the card's layout params in place, so each enlarge must be undone by exactly one
     * shrinkItem; otherwise the card's size drifts. The parameter holds the index to grow, despite
     * its name.
     */
    private void enlargeItem(int previousIndex) {
        if (addressViews != null && addressViews.size() > 0) {
            if (previousIndex > -1) {
                AddressItemView previousView = addressViews.get(previousIndex);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previousView.getLayoutParams();
                int left = layoutParams.leftMargin;
                int top = layoutParams.topMargin;
                int width = layoutParams.width;
                int height = layoutParams.height;
                layoutParams.topMargin = top - selectOffset;
                layoutParams.leftMargin = left - selectOffset;
                layoutParams.width = width + selectOffset * 2;
                layoutParams.height = height + selectOffset * 2;
                container.updateViewLayout(previousView, layoutParams);
            }
        }
    }

    /**
     * Exact inverse of enlargeItem; an index of -1 is skipped.
     */
    private void shrinkItem(int previousIndex) {
        if (addressViews != null && addressViews.size() > 0) {
            if (previousIndex > -1) {
                AddressItemView previousView = addressViews.get(previousIndex);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previousView.getLayoutParams();
                int left = layoutParams.leftMargin;
                int top = layoutParams.topMargin;
                int width = layoutParams.width;
                int height = layoutParams.height;
                layoutParams.topMargin = top + selectOffset;
                layoutParams.leftMargin = left + selectOffset;
                layoutParams.width = width - selectOffset * 2;
                layoutParams.height = height - selectOffset * 2;
                container.updateViewLayout(previousView, layoutParams);
            }
        }
    }

    /**
     * The old card is shrunk before the new one grows. Both read the live layout params that
     * getItemRect later uses.
     */
    private void updateSelection(int selectedIndex, int previousIndex) {
        shrinkItem(previousIndex);
        enlargeItem(selectedIndex);
    }

    /**
     * Re-derives every real card's badge from its current flag, so it reflects changes made by
     * onAddressSelected.
     */
    private void updateDefaultBadges() {
        for (int i = 0; i < addressCount; i++) {
            AddressItemView item = addressViews.get(i);
            RelativeLayout rel = (RelativeLayout) item.findViewById(R.id.user_def_addr_rel);
            if (item.getDefaultAddress().equals("true")) {
                rel.setVisibility(View.VISIBLE);
            } else {
                rel.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showDefaultBadge(AddressItemView item) {
        RelativeLayout rel = (RelativeLayout) item.findViewById(R.id.user_def_addr_rel);
        rel.setVisibility(View.VISIBLE);
    }

    private void hideDefaultBadges() {
        for (int i = 0; i < addressCount; i++) {
            AddressItemView item = addressViews.get(i);
            RelativeLayout rel = (RelativeLayout) item.findViewById(R.id.user_def_addr_rel);
            rel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The button appears only when the flag is exactly "false"; the default card and filler cards
     * (flag "") never show it.
     */
    private void showSetDefaultButton(AddressItemView item) {
        if (item.getDefaultAddress().equals("false")) {
            RelativeLayout btnHolder = (RelativeLayout) item.findViewById(R.id.user_centern_set_def_btn_rel);
            btnHolder.setVisibility(View.VISIBLE);
        }
    }

    private void hideSetDefaultButtons() {
        for (int i = 0; i < addressCount; i++) {
            AddressItemView item = addressViews.get(i);
            RelativeLayout btnHolder = (RelativeLayout) item.findViewById(R.id.user_centern_set_def_btn_rel);
            btnHolder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing on the current default. Otherwise it clears the flag on every real card, marks
     * this one, and sends the update with handler; the cards' flags change before any reply
     * arrives. Badges are hidden here and come back only when updateDefaultBadges next runs.
     */
    public void onAddressSelected(AddressItemView item) {
        if (!item.getDefaultAddress().equals("true")) {
            hideDefaultBadges();
            for (int i = 0; i < addressCount; i++) {
                AddressItemView addrItem = addressViews.get(i);
                addrItem.setDefaultAddress("false");
            }
            item.setDefaultAddress("true");
            LoginSession.getInstance().updateDefaultAddress(context, handler, item.getAddressId());
        }
    }

    /**
     * Each page is two rows tall, so the offset is the page index × 2 × (itemHeight + 2 ×
     * itemSpacing). If the last page has only one row and there is more than one page, the offset
     * is cut by one row, so the view shows the previous row plus the last. Example with 7
     * addresses and index 6: 2 rows minus 1 gives 1 row.
     */
    private int getScrollOffset() {
        int offset = selectedIndex / pageSize * (2 * (itemHeight + itemSpacing * 2));
        if (selectedIndex / pageSize + 1 == pageCount && pageCount != 1 && (addressCount - 1) % pageSize < columnCount) {
            offset = offset - (itemHeight + itemSpacing * 2);
        }
        return offset;
    }

    /**
     * Resets every real card to the unselected look before marking the given one. Without that
     * order, earlier selections would stay highlighted. A hovered filler card is still styled,
     * since it is handled outside the loop.
     */
    private void highlightItem(AddressItemView item) {
        for (int i = 0; i < addressCount; i++) {
            AddressItemView addrItem = addressViews.get(i);
            RelativeLayout rellayout= (RelativeLayout) addrItem.findViewById(R.id.addr_relalyout);
            rellayout.setBackgroundResource(R.drawable.addr_unselect);
            TextView userName=(TextView)addrItem.findViewById(R.id.user_center_name);
            userName.setTextColor(Color.parseColor("#ffffff"));
            TextView userPhone=(TextView) addrItem.findViewById(R.id.user_center_phone);
            userPhone.setTextColor(Color.parseColor("#ffffff"));
        }
        RelativeLayout linearLayout= (RelativeLayout) item.findViewById(R.id.addr_relalyout);
        linearLayout.setBackgroundResource(R.drawable.addr_select);
        TextView userName=(TextView)item.findViewById(R.id.user_center_name);
        userName.setTextColor(Color.parseColor("#f9c202"));
        TextView userPhone=(TextView) item.findViewById(R.id.user_center_phone);
        userPhone.setTextColor(Color.parseColor("#f9c202"));
    }

    private void setStyledText(String keyword,TextView text) {
        text.setTypeface(typeface);
        // Passes the span 0 to 1, the leading character, with white, in the same start and end
        // form that highlightKeyword uses.
        TextHighlighter.getInstance().highlight(keyword, 0, 1, Color.WHITE, text);
    }

    private void highlightKeyword(String content,String keyword, TextView text) {
        text.setTypeface(typeface);
        // If the keyword is missing, only the typeface is set. Only the first occurrence is
        // coloured.
        if(TextHighlighter.getInstance().containsKeyword(content,keyword)) {
            int index=content.indexOf(keyword);
            int endIndex=index+keyword.length();
            TextHighlighter.getInstance().highlight(content,index,endIndex,Color.parseColor("#b2b2b2"), text);
        }
    }

    private boolean isInTopHalf(int position) {
        // Tells whether a position is in the first row of its page. Examples: 4 gives (4 % 6) / 3
        // = 1, the bottom row; 7 gives 1 / 3 = 0, the top row.
        return ((position % pageSize) / columnCount) % 2 == 0;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_SCROLL:
                    float axisValue = 0;
                    axisValue = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    if (axisValue < 0.0f) {
                        Logger.debug("fortest::onGenericMotionEvent", "down");
                    } else {
                        Logger.debug("fortest::onGenericMotionEvent", "up");
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.order_info_list, menu);
        // Returning false means the inflated menu is not shown.
        return false;
    }

}
