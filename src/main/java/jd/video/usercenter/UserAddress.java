/*
 * Shows the user's shipping addresses as a grid of cards, three per row and six per page, inside a
 * scroll view. A D-pad, a click or a hover moves a highlight frame drawn on a FlySurfaceView, and
 * the user can make any address the default. onCreate asks UserInfo for the addresses through the
 * UI handler. When GET_ADDRESS_SUCCESS arrives, handleMessage builds the padded map list, then the
 * UserAddressItem views placed by absolute margins, then enlarges and frames the current card.
 * mCurIdx, mPreIdx, mCurPage and mTotalPage are shared by the key handling, the frame rectangle
 * and the scroll offset. Every selection change runs the same steps: resize the cards, move the
 * frame, refresh the default button and badge, the colours and the page label.
 */
package jd.video.usercenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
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

import com.jd.smart.commonlib.init.JDSmartSDK;

import java.util.ArrayList;
import java.util.HashMap;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.data.AddressList;
import jd.video.log.VLog;
import jd.video.property.UserInfo;
import jd.video.ui.HandlerMsgType;
import jd.video.util.Constants;
import jd.video.util.CustomAlertDialog;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.UpdateTextViewColor;
import jd.video.view.FlySurfaceView;

/**
 * 地址中心
 */
public class UserAddress extends RootActivity {

	private static final String TAG = UserAddress.class.getSimpleName();

	private TextView mPageText;
	private TextView mHelpText;

	private FlySurfaceView mSurfaceView;
	private Context mContext;

	private RelativeLayout mUserRelaytive;

	private Handler mHandler;
	private AddressList mUseraddress;
	private ArrayList<HashMap<String, Object>> addressList;

	/**
	 * Count of real addresses, not counting blank padding cards; it stays 0 until a non-empty list
	 * arrives, which onResume and every visibility loop rely on.
	 */
	private int mSize = 0;
	
	/**
	 * Index of the previously selected card; -1 means none, and itemLooseFocus skips it.
	 */
	private int mPreIdx = -1;
	
	/**
	 * Index of the highlighted card; the key handling keeps it within 0 to mSize - 1.
	 */
	private int mCurIdx = 0;

	private final int NUMBER_EACH_ROW = 3;

	private final int NUMBER_EACH_PAGE = 6;

	private ScrollView mUserScrollView;
	
	/**
	 * Read from the SDK context rather than the activity, so the dimensions below can be resolved
	 * while fields are initialised, before onCreate.
	 */
	private Resources mResources = JDSmartSDK.getInstance().getContext().getResources();

	/**
	 * A card takes mViewWidth + 2 * mViewMargin horizontally and mViewHeight + 2 * mViewMargin
	 * vertically in the grid.
	 */
	private final int mViewWidth = (int) mResources.getDimension(R.dimen.sm_462);

	private final int mViewHeight = (int) mResources.getDimension(R.dimen.sm_343);

	private final int mViewMargin = (int) mResources.getDimension(R.dimen.sm_8);

	private int mCurPage = 1;

	private int mTotalPage = 1;

	/**
	 * One view per entry of addressList, blanks included; the position in this list equals the
	 * view id set on it.
	 */
	ArrayList<UserAddressItem> userAddrItemList;

	// 选中item时四周放大的像素
	int addMargin = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before the address request, because the reply reaches handleMessage,
		// which uses those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_address);
		mContext = this;
		addressList = new ArrayList<HashMap<String, Object>>();
		findView();
		mHandler = getUIMainHandler();
		UserInfo.getInstance().getUserAddress(mHandler);
		
		mUserScrollView.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	protected void handleMessage(Message msg) {
		HandlerMsgType type = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
		if (type == HandlerMsgType.INVALID_MSG_TYPE) {
			return;
		}
		switch (type) {
		// 获取收货地址成功
		case GET_ADDRESS_SUCCESS:
			initAddressList();

			// 收货地址不为空时才初始化循环地址列表
			if (mSize > 0) {
				initUserAddresItem();
				// -1 as the previous index means only the enlargement is applied; nothing is
				// shrunk.
				selectItem(mCurIdx, -1);
				mSurfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(mCurIdx), 0, Color.parseColor("#ffffff"), true);
				UserAddressItem item = userAddrItemList.get(mCurIdx);

				/** 地址块中显示设置成默认收获地址按钮,并隐藏已是默认地址 */
				hideDefaultBtn();
				showDefaultBtn(item);
				showDefaultAddress();
				setSelectColor(item);
			} else {
				// 若用户暂时没有收获地址，则弹出提示,点击确认退出地址中心。
				CustomAlertDialog alertDialog = new CustomAlertDialog(mContext, "","亲，你目前没有收货地址.", "退出地址中心", "", true, false);

				alertDialog.setOnButtonClickListener(new CustomAlertDialog.OnDialogButtonClickListener() {

					@Override
					public void okButtonClick() {
						finish();
					}

					@Override
					public void cancelButtonClick() {

					}
				});
				// Not cancelable, so the only way out is the button, which closes the activity.
				alertDialog.setDialogCancelable(false);
			}

			break;
		// 获取收货地址失败
		case GET_ADDRESS_FAILD:
			VLog.e(TAG, "获取地址信息出错");
			break;
		case UPDATE_ADDRESS_FAILD:
			VLog.e(TAG, "更改地址信息失败");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The surface callback is registered and the view initialised again on every resume.
		mSurfaceView.getHolder().addCallback(mSurfaceView);
		mSurfaceView.initMyView();
		// Only when addresses were loaded is the frame reapplied after the surface is initialised
		// again; the selected item keeps its enlargement.
		if (mSize > 0) {
			mSurfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(mCurIdx), 0, Color.parseColor("#ffffff"), true);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled, and super.dispatchKeyEvent is never called, so every key
		// goes through handleEvent alone.
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			ret = handleEvent(event.getKeyCode());
		}
		return ret;
	}
	
	/**
	 * Frame rectangle on screen: the card's own margins plus the scroll view's margins, minus the
	 * current scroll offset. Because selectItem runs first, the selected card's margins already
	 * include the enlargement. The row and column trims are decided by mCurIdx, while the margins
	 * come from the card at index.
	 */
	private RectF calcRectWithSelectIndex(int index) {
		RelativeLayout.LayoutParams scrollLayout = (RelativeLayout.LayoutParams)mUserScrollView.getLayoutParams();
		int sLeftM = scrollLayout.leftMargin;
		int sTopM = scrollLayout.topMargin;
		
		UserAddressItem item = userAddrItemList.get(index);
		int offset = getScrollOffsetWithIndex();

		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) item.getLayoutParams();
		int mLeft = layout.leftMargin;
		int mTop = layout.topMargin;
		int width = layout.width;
		int height = layout.height;
		// Integer division already gives the zero-based row, e.g. 7 / 3 = 2. Even rows are the
		// first row of each page, and they are trimmed by COORDINATION_3 at the top.
		double curRow = Math.floor(mCurIdx / 3);
		if (((int) curRow % 2) == 0) {// 偶数行
			sTopM = sTopM + Constants.COORDINATION_3;
			height = height - Constants.COORDINATION_3;
		}
		if (mCurIdx % 3 == 0) {// 最左边的一列 
			sLeftM = sLeftM + Constants.COORDINATION_3;
			width = width - Constants.COORDINATION_3;
		}
		RectF resultRect = new RectF(mLeft + sLeftM, mTop + sTopM - offset, mLeft + sLeftM + width, mTop + sTopM + height - offset);
		return resultRect;
	}

	/**
	 * Returns true for every listed key, even when no move happens, and false for the rest.
	 * process is set only when mCurIdx changed.
	 */
	private boolean handleEvent(int eventCode) {
		boolean ret = true;
		boolean process = false;
		switch (eventCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// 当第1页时
			if (mCurPage == 1) {
				if (!isFirstLine(mCurIdx)) {
					mPreIdx = mCurIdx;
					mCurIdx = mCurIdx - NUMBER_EACH_ROW;
					if (mCurIdx < 0) {
						mCurIdx = 0;
					}
					process = true;
				}
			} else {	// 其他页
				if (!isFirstLine(mCurIdx)) {
					mPreIdx = mCurIdx;
					mCurIdx = mCurIdx - NUMBER_EACH_ROW;
					if (mCurIdx < 0) {
						mCurIdx = 0;
					}
					process = true;
				} else if (isFirstLine(mCurIdx)) {
					mPreIdx = mCurIdx;
					mCurIdx = mCurIdx - NUMBER_EACH_ROW;
					if (mCurIdx < 0) {
						mCurIdx = 0;
					}
					process = true;
					
					int scrollOffset = getScrollOffsetWithIndex();
					mUserScrollView.smoothScrollTo(0, scrollOffset);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// 选中的不是每行第三个且下一个不是空item
			if (mCurIdx % NUMBER_EACH_ROW != NUMBER_EACH_ROW - 1 && mCurIdx < mSize - 1) {
				mPreIdx = mCurIdx;
				mCurIdx = mCurIdx + 1;
				process = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// 最后一页时，只有存在第二行且当前在第一行才下移
			if (mCurPage == mTotalPage) {
				// (mSize - 1) % 6 < 3 means the last page has one row. With mSize = 8, 7 % 6 = 1,
				// so DOWN is ignored on page 2. With mSize = 11, index 8 moves to 11, which is
				// clamped to 10.
				if ((mSize - 1) % 6 < 3 || !isFirstLine(mCurIdx)) {
					// Returns before the common update block, so nothing is redrawn.
					return true;
				}
				mPreIdx = mCurIdx;
				mCurIdx = mCurIdx + NUMBER_EACH_ROW;
				process = true;
				if (mCurIdx > mSize - 1) {
					mCurIdx = mSize - 1;
				}
			} else if (mCurPage < mTotalPage) {	// 其他情况
				mPreIdx = mCurIdx;
				mCurIdx = mCurIdx + NUMBER_EACH_ROW;
				process = true;
				if (mCurIdx > mSize - 1) {
					mCurIdx = mSize - 1;
				}
				
				// Scrolls only when leaving a second row, i.e. when crossing to the next page. For
				// example, 4 becomes 7 on page 2, with offset 1 * 2 * (mViewHeight + 2 *
				// mViewMargin).
				if (!isFirstLine(mPreIdx)) {
					int scrollOffset = getScrollOffsetWithIndex();
					mUserScrollView.smoothScrollTo(0, scrollOffset);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// 选中的不是每行第一个
			if (mCurIdx % NUMBER_EACH_ROW != 0) {
				mPreIdx = mCurIdx;
				mCurIdx = mCurIdx - 1;
				process = true;
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// userAddrItemList is null until addresses load, so ENTER before that does nothing.
			if (userAddrItemList != null) {
				UserAddressItem item = userAddrItemList.get(mCurIdx);
				setDefaulAddress(item);
			}
			break;
		default:
			ret = false;
			break;
		}

		if (process) {// 导航成功
			// Page is derived from the index, e.g. 7 / 6 + 1 = 2.
			mCurPage = (mCurIdx / NUMBER_EACH_PAGE) + 1;

			// 放大mCurIdx所在的块，还原mPreIdx所在的块
			selectItem(mCurIdx, mPreIdx);

			// 移动游标
			mSurfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(mCurIdx), 0, -1, true);

			UserAddressItem item = userAddrItemList.get(mCurIdx);

			/** 地址块中显示设置成默认收获地址按钮,并隐藏已是默认地址 */
			hideDefaultBtn();
			showDefaultBtn(item);
			showDefaultAddress();

			setSelectColor(item);
			
			// Label such as "2/3"; setPageColor colours its first character.
			setPageColor(mCurPage + "/" + mTotalPage, mPageText);
		}

		return ret;
	}

	private void findView() {
		mUserRelaytive = (RelativeLayout) findViewById(R.id.addrRelItem);
		mUserScrollView = (ScrollView) findViewById(R.id.addrScrollView);
		mSurfaceView = (FlySurfaceView) findViewById(R.id.surfaceView);
		mPageText = (TextView) findViewById(R.id.user_ceter_address_page);
		mHelpText = (TextView) findViewById(R.id.user_ceter_address_help);
	}

	/**
	 * 初始化收货地址列表
	 */
	private void initAddressList() {
		// 获取收货地址实体类
		mUseraddress = UserInfo.getInstance().getAddress();
		if (mUseraddress == null || mUseraddress.getData() == null || mUseraddress.getData().size() <= 0) {
			return;
		}
		// A non-empty list is required here; otherwise mSize stays 0 and handleMessage shows the
		// no-address dialog.
		mSize = mUseraddress.getData().size();

		int tmp = 0;
		// Six blank entries are added whenever the count is not a multiple of 6. For example,
		// mSize = 8 gives 14 entries, with blanks at 8 to 13; mSize = 12 gives no blanks.
		if (mSize % 6 != 0) {
			tmp = 6;
		}
		
		// 填充收货地址
		for (int i = 0; i < mSize + tmp; i++) {
			HashMap<String, Object> itemMap = new HashMap<String, Object>(16);
			if (i <= mSize - 1) {
				itemMap.put("name", mUseraddress.getData().get(i).getName());
				itemMap.put("phone", mUseraddress.getData().get(i).getMobile());
				itemMap.put("address", mUseraddress.getData().get(i).getFullAddress());
				itemMap.put("default_addr", mUseraddress.getData().get(i).getAddressDefault());
				// These values are read back with String casts in initUserAddresItem, so each
				// getter here must yield a String.
				itemMap.put("addr_id", mUseraddress.getData().get(i).getId());
			} else {
				// Blanks hold empty strings, so the casts and the "true" and "false" checks see
				// neither flag.
				itemMap.put("name", "");
				itemMap.put("phone", "");
				itemMap.put("address", "");
				itemMap.put("default_addr", "");
				itemMap.put("addr_id", "");
			}

			addressList.add(itemMap);
		}
		
		mCurPage = mCurIdx / NUMBER_EACH_PAGE + 1;
		// mSize = 8 gives 7 / 6 + 1 = 2 pages; mSize = 6 gives 1 page.
		mTotalPage = (mSize - 1) / NUMBER_EACH_PAGE + 1;

		setPageColor(mCurPage + "/" + mTotalPage, mPageText);
		setHelpColor(mContext.getString(R.string.user_return_help), "返回", mHelpText);
	}

	/**
	 * 初始化地址item
	 */
	private void initUserAddresItem() {
		userAddrItemList = new ArrayList<UserAddressItem>();
		
		if (addressList == null || addressList.size() <= 0) {
			return;
		}
		
		// 收货地址列表不为空才初始化收货地址列表
		for (int i = 0; i < addressList.size(); i++) {
			final UserAddressItem item = new UserAddressItem(this);
			item.setUserName((String) addressList.get(i).get("name"));
			item.setUserPhone((String) addressList.get(i).get("phone"));
			item.setUserAddress((String) addressList.get(i).get("address"));
			item.setDefaultAddress((String) addressList.get(i).get("default_addr"));
			item.setAddressId((String) addressList.get(i).get("addr_id"));
			// The view id is set to the list index so the hover handler can recover the position
			// with v.getId().
			item.setId(i);

			final int j = i;

			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks on blank padding cards (j >= mSize) are ignored.
					if (j < mSize) {
						setDefaulAddress(item);
					}
				}
			});

			item.setOnHoverListener(new View.OnHoverListener() {

				@Override
				public boolean onHover(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_HOVER_MOVE:

						break;
					// Hover moves the frame and refreshes the button, badge and colours, but it
					// leaves mCurIdx and the card enlargement unchanged. Returning false leaves
					// the hover event unconsumed.
					case MotionEvent.ACTION_HOVER_ENTER:

						mSurfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(v.getId()), 0, -1, true);

						/** 地址块中显示设置成默认收获地址按钮,并隐藏已是默认地址 */
						hideDefaultBtn();
						showDefaultBtn(item);
						showDefaultAddress();

						setSelectColor(item);
						
						setPageColor(mCurPage + "/" + mTotalPage, mPageText);
						break;
					case MotionEvent.ACTION_HOVER_EXIT:
						VLog.i(TAG, "adress==exit");
						break;
					}

					return false;
				}
			});

			Button btn = (Button) item.findViewById(R.id.user_centern_set_def_btn);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setDefaulAddress(item);
				}
			});

			int col = j % 3;
			int row = j / 3;

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mViewWidth, mViewHeight);
			// Left margin is (w + 2m) * col + m and top margin is (h + 2m) * row + m. For example,
			// index 4 sits at column 1, row 1, so left = w + 3m and top = h + 3m.
			param.setMargins((mViewWidth + mViewMargin * 2) * col + mViewMargin, (mViewHeight + mViewMargin * 2) * row + mViewMargin, mViewMargin, mViewMargin);

			if (j >= mSize && j < addressList.size()) {
				// 空白item
				item.setBackgroundResource(R.drawable.addr_noitem);
			}

			// Adding at child index j keeps the child order aligned with the list index.
			mUserRelaytive.addView(item, j, param);

			userAddrItemList.add(item);

			// 设置默认地址显示
			if (addressList.get(i).get("default_addr").equals("true")) {
				showDefaultAddressByItem(item);
			}
		}

	}

	/**
	 * 地址item获得焦点变化
	 * 
	 * @param index
	 *            当前item
	 */
	private void itemHasFocus(int index) {
		// Grows the card by addMargin on every side. It shifts the top-left corner out by 9 and
		// widens both sizes by 18, so the centre stays put. The layout params are changed in
		// place.
		if (userAddrItemList == null || userAddrItemList.size() <= 0 || index <= -1) {
			return;
		}

		UserAddressItem item = userAddrItemList.get(index);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) item.getLayoutParams();

		int mLeft = layout.leftMargin;
		int mTop = layout.topMargin;
		int width = layout.width;
		int height = layout.height;
		layout.topMargin = mTop - addMargin;
		layout.leftMargin = mLeft - addMargin;
		layout.width = width + addMargin * 2;
		layout.height = height + addMargin * 2;

		mUserRelaytive.updateViewLayout(item, layout);

	}

	/**
	 * 地址item失去焦点变化
	 * 
	 * @param preIndex
	 *            上一个item
	 */
	private void itemLooseFocus(int preIndex) {
		// The exact inverse of itemHasFocus. Calling it for a card that was not enlarged would
		// shrink that card below its base size.
		if (userAddrItemList == null || userAddrItemList.size() <= 0 || preIndex <= -1) {
			return;
		}

		UserAddressItem preItem = userAddrItemList.get(preIndex);
		RelativeLayout.LayoutParams preLayout = (RelativeLayout.LayoutParams) preItem.getLayoutParams();

		int mLeft = preLayout.leftMargin;
		int mTop = preLayout.topMargin;
		int width = preLayout.width;
		int height = preLayout.height;

		preLayout.topMargin = mTop + addMargin;
		preLayout.leftMargin = mLeft + addMargin;
		preLayout.width = width - addMargin * 2;
		preLayout.height = height - addMargin * 2;

		mUserRelaytive.updateViewLayout(preItem, preLayout);

	}

	/**
	 * item获得失去焦点响应
	 * 
	 * @param index
	 *            当前item下标
	 * @param preIndex
	 *            前一个item下标
	 */
	private void selectItem(int index, int preIndex) {
		// The previous card is shrunk before the new one is enlarged.
		itemLooseFocus(preIndex);
		itemHasFocus(index);
	}

	/**
	 * 进入页面，地址中心显示默认地址
	 */
	private void showDefaultAddress() {
		// Only real cards are visited; a card's badge is visible only when its flag is the string
		// "true".
		for (int i = 0; i < mSize; i++) {
			UserAddressItem item = userAddrItemList.get(i);

			RelativeLayout mRel = (RelativeLayout) item.findViewById(R.id.user_def_addr_rel);

			if ("true".equals(item.getDefaultAddress())) {
				mRel.setVisibility(View.VISIBLE);
			} else {
				mRel.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 显示默认地址
	 */
	private void showDefaultAddressByItem(UserAddressItem item) {
		RelativeLayout mRel = (RelativeLayout) item.findViewById(R.id.user_def_addr_rel);
		mRel.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏默认地址
	 */
	private void hideDefaultAddress() {
		for (int i = 0; i < mSize; i++) {
			UserAddressItem item = userAddrItemList.get(i);
			RelativeLayout mRel = (RelativeLayout) item.findViewById(R.id.user_def_addr_rel);
			mRel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示按钮
	 * @param item 地址项
	 */
	private void showDefaultBtn(UserAddressItem item) {
		// The flag is true when the card's flag is "false". The button therefore never appears on
		// the default card or on blanks, whose flag is "".
		boolean isDefaultAddr = "false".equals(item.getDefaultAddress());
		if (isDefaultAddr) {
			RelativeLayout mRel = (RelativeLayout) item.findViewById(R.id.user_centern_set_def_btn_rel);
			mRel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏默认地址按钮
	 */
	private void hideDefaultBtn() {
		for (int i = 0; i < mSize; i++) {
			UserAddressItem item = userAddrItemList.get(i);
			RelativeLayout mRel = (RelativeLayout) item.findViewById(R.id.user_centern_set_def_btn_rel);
			mRel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置为默认收获地址
	 * 
	 * @param item
	 *            收货地址项
	 */
	public void setDefaulAddress(UserAddressItem item) {
		// 如果是默认收货地址,不做处理,直接返回
		if ("true".equals(item.getDefaultAddress())) {
			return;
		}

		// 隐藏当前默认收货地址
		hideDefaultAddress();

		for (int i = 0; i < mSize; i++) {
			userAddrItemList.get(i).setDefaultAddress("false");
		}

		// 设置默认收货地址
		item.setDefaultAddress("true");

		// 提交默认收货地址
		UserInfo.getInstance().saveUserDefAddress(mHandler, item.getAddressId());

		GlobalToast.showToast("设置默认地址成功");
	}

	private boolean isFirstLine(int idx) {
		// True for the first row within a page. For example, 7 gives (7 % 6) / 3 = 0, which is
		// true; 10 gives 4 / 3 = 1, which is false.
		return ((idx % NUMBER_EACH_PAGE) / NUMBER_EACH_ROW) % 2 == 0 ? true : false;
	}
	
	private int getScrollOffsetWithIndex() {
		// The offset is the page index times the height of two rows. When the last page is not
		// page 1 and has a single row, the offset is pulled back by one row. For example, with
		// mSize = 7 and index 6, the offset is 2r - r = r, where r = mViewHeight + 2 *
		// mViewMargin, so the view shows the last row of page 1 above the lone row.
		int scrollOffset = (mCurIdx / NUMBER_EACH_PAGE) * ((mViewMargin * 2 + mViewHeight) * 2);
		// 当前不是第一页，并且是最后一页，并且最后一页只有一行
		if (mCurIdx / NUMBER_EACH_PAGE + 1 == mTotalPage && mTotalPage != 1 && (mSize - 1) % NUMBER_EACH_PAGE < NUMBER_EACH_ROW) {
			scrollOffset -= (mViewHeight + mViewMargin * 2);
		}
		return scrollOffset;
	}
	
	private void setSelectColor(UserAddressItem selectItem) {
		// Resets every real card to the unselected background with white text, then gives the
		// chosen card the selected background with gold text.
		for (int i = 0; i < mSize; i++) {
			UserAddressItem item = userAddrItemList.get(i);
			RelativeLayout rel = (RelativeLayout) item.findViewById(R.id.addr_relalyout);
			rel.setBackgroundResource(R.drawable.addr_unselect);
			TextView nameText = (TextView) item.findViewById(R.id.user_center_name);
			nameText.setTextColor(Color.parseColor("#ffffff"));
			TextView phoneText = (TextView) item.findViewById(R.id.user_center_phone);
			phoneText.setTextColor(Color.parseColor("#ffffff"));
		}

		RelativeLayout rel = (RelativeLayout) selectItem.findViewById(R.id.addr_relalyout);
		rel.setBackgroundResource(R.drawable.addr_select);
		TextView nameText = (TextView) selectItem.findViewById(R.id.user_center_name);
		nameText.setTextColor(Color.parseColor("#f9c202"));
		TextView phoneText = (TextView) selectItem.findViewById(R.id.user_center_phone);
		phoneText.setTextColor(Color.parseColor("#f9c202"));
	}

	
	private void setPageColor(String str, TextView txtView) {
		int firstPos = 0;
		int sencondPos = 1;
		int totalLeng = -1;
		// Colours characters 0 to 1, the page digit when it is a single digit. setHelpColor passes
		// a colour in this position, and -1 is 0xFFFFFFFF, opaque white.
		UpdateTextViewColor.getInstance().setForeColor(str, firstPos, sencondPos, totalLeng, txtView);
	}

	private void setHelpColor(String str, String changeColorStr, TextView txtView) {
		// Colouring is applied only when setMatchRule accepts the pair; the coloured span runs
		// from the first occurrence of changeColorStr to the end of that match.
		boolean temp = UpdateTextViewColor.getInstance().setMatchRule(str, changeColorStr);
		if (temp) {
			int begin = str.indexOf(changeColorStr);
			int end = begin + changeColorStr.length();
			UpdateTextViewColor.getInstance().setForeColor(str, begin, end, Color.parseColor("#b2b2b2"), txtView);
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		
		// Wheel scrolls from pointer devices are only logged and reported as handled; all other
		// motion events get the default handling.
		if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
			if (event.getAction() == MotionEvent.ACTION_SCROLL) {
				if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
					VLog.i("fortest::onGenericMotionEvent", "down");
				} else {
					VLog.i("fortest::onGenericMotionEvent", "up");
				}
				return true;
			}
		}
		return super.onGenericMotionEvent(event);
	}
	/**
	 * 判断显示Activity Menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.order_info_list, menu);
		// Returning false means the inflated menu is not displayed.
		return false;
	}

}
