/*
 * Runs a three-level TV category browser: a left column of first-level buttons, a ListView of
 * second-level entries, and a GridView of items laid out six per row. The data comes from the view
 * model's category list. The first-level buttons are built from it, and moving focus onto a button
 * posts a delayed message to the UI handler. handleMessage then loads that entry's list and grid,
 * and moves focus back when the left key leaves the list or the grid. One key listener serves all
 * three view kinds and keeps focus inside each area. mFirstType, mSecondType and the selected grid
 * position together pick the item that a grid click reports for analytics and opens in
 * CategoryResultList.
 */
package jd.video.category;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.category.adapter.CategoryGridViewAdapter;
import jd.video.category.adapter.CategoryListAdapter;
import jd.video.category.data.CategoryBean;
import jd.video.category.viewmodel.CategoryViewModel;
import jd.video.log.VLog;
import jd.video.ui.HandlerMsgType;
import jd.video.util.Constants;
import jd.video.util.HandlerMsgTypeUtil;

public class Category extends TvLifecycleBaseActivity<CategoryViewModel, TvNavigator> {
    private final static String TAG = Category.class.getSimpleName();
    private RelativeLayout mCategoryLeftRelativeLayout;
    private ArrayList<CategoryCustomButton> mCategoryCustomBtnArrayList;
    private ListView mCategoryRightListView;
    private GridView mCategoryGridView;
    /**
     * Index of the first-level entry whose data is currently loaded, or -1 before any load. A
     * focus change compares against it to skip reloading the same entry.
     */
    private int mCustomButtonIndex = -1;
    /**
     * Becomes true after the first load installs the list adapter. Later loads then only swap the
     * adapter's data.
     */
    private boolean initListView = false;
    /**
     * Index of the button the user left by pressing right, so that pressing left in the list can
     * return focus to it.
     */
    private int mTempIndex = -1;
    CategoryListAdapter mBaseListAdapter;
    CategoryGridViewAdapter mBaseGridAdapter;
    private int mFirstType = 0;
    private int mSecondType = 0;
    private int mPosition = 0;
    private CategoryBean mCategoryBean;
    /**
     * While false, the right key on a first-level button is swallowed, because a delayed load for
     * that button is still pending.
     */
    private Boolean mCanGoSecondType = false;
    /**
     * Grid item that was highlighted last, so it can be reset when the selection moves.
     */
    private View mLastView = null;
    private Handler mHandler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mHandler = getUIMainHandler();
        // The handler is set before the observer is registered, because the focus change caused by
        // the loaded data posts messages to it.
        initData();
        getIntent().getExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaInterfaceUtil.getInstance().sendPvData(Category.class.getSimpleName(), "分类");
    }

    private void initView() {
        mCategoryLeftRelativeLayout = (RelativeLayout) findViewById(R.id.category_left_scrollview_content);
        mCategoryRightListView = (ListView) findViewById(R.id.category_right_listview);
        mCategoryGridView = (GridView) findViewById(R.id.category_right_gridView);
        mCategoryRightListView.setOnKeyListener(mKeyListener);
        mCategoryGridView.setOnKeyListener(mKeyListener);
        // A grid click resolves its item through mFirstType, mSecondType and the clicked position,
        // reports the three titles for analytics and opens the result list with the category id
        // and the item id.
        mCategoryGridView.setOnItemClickListener((parent, view, position, id) -> {
            //数据分析上报
            final String categoryid = mCategoryBean.data.get(mFirstType).promotionItemList.get(mSecondType).categoryId;
            final String skuid = mCategoryBean.data.get(mFirstType).promotionItemList.
                    get(mSecondType).promotionItemSkuList.get(position).skuid;
            final HashMap hashMap = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
            hashMap.put("FirstType", mCategoryBean.data.get(mFirstType).title);
            hashMap.put("SecondType", mCategoryBean.data.get(mFirstType).promotionItemList.get(mSecondType).salesTitle);
            hashMap.put("ThirdType", mCategoryBean.data.get(mFirstType).promotionItemList.get(mSecondType).
                    promotionItemSkuList.get(position).skuName);
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Category_1579508156893|2", hashMap);
            Bundle data = new Bundle();
            data.putString("categoryid", categoryid);
            data.putString("skuid", skuid);
            openActivity(CategoryResultList.class, data);
        });
    }

    private void initData() {
        // Only a CategoryBean with a non-empty data list builds the buttons. Focusing button 0
        // fires the focus listener, which queues the first load.
        getViewModel().getCategoryList().observe(this, categoryList -> {
            if (categoryList instanceof CategoryBean) {
                mCategoryBean = (CategoryBean) categoryList;
                if (mCategoryBean.data != null && mCategoryBean.data.size() > 0) {
                    addCategoryTypes(mCategoryBean.data);
                }
                if (mCategoryBean.data != null && mCategoryBean.data.size() > 0) {
                    mCategoryCustomBtnArrayList.get(0).requestFocus();
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        // Values that don't map to a known HandlerMsgType return early, before the switch.
        HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }
        switch (typeMsg) {
            case CATEGORY_FISTCATE_LOADDATE:
                // arg1 is the index of the button that took focus, which the focus listener set.
                if (mCategoryBean != null && msg.arg1 >= 0) {
                    mCanGoSecondType = true;
                    mCustomButtonIndex = msg.arg1;
                    mFirstType = mCustomButtonIndex;
                    mRightListViewSelectedAction(mFirstType);
                    // The first load creates the list adapter from entry 0. Later loads scroll the
                    // list back to the top, put in the chosen entry's second-level list and
                    // refocus that entry's button.
                    if (!initListView) {
                        initListView();
                        mCategoryCustomBtnArrayList.get(0).requestFocus();
                        mCategoryRightListView.setFocusable(false);
                    } else {
                        mCategoryRightListView.setSelectionFromTop(0, 0);
                        mBaseListAdapter.changeData(mCategoryBean.data.get(msg.arg1).promotionItemList);
                        mBaseListAdapter.notifyDataSetChanged();
                        mCategoryCustomBtnArrayList.get(msg.arg1).requestFocus();
                    }
                    //切换时刷新GiridView
                    mBaseGridAdapter = new CategoryGridViewAdapter(mContext, mCategoryBean.data.get(msg.arg1).
                            promotionItemList.get(0).promotionItemSkuList);
                    // The grid is always rebuilt from the first second-level entry. Both
                    // right-hand views are then made unfocusable, so focus stays on the left
                    // column until right is pressed.
                    mCategoryGridView.setAdapter(mBaseGridAdapter);
                    mCategoryRightListView.setFocusable(false);
                    mCategoryGridView.setFocusable(false);

                }
                break;
            case CATEGORY_GRIDVIEW_LEFT:
                //左按键操作
                int position = msg.arg2;
                // Moves focus from the grid's first column back to the list, then removes the
                // highlight and shrinks the grid item that was selected.
                if (position >= 0) {
                    mCategoryRightListView.setFocusable(true);
                    mCategoryRightListView.requestFocus();
                    mCategoryRightListView.setSelector(R.drawable.category_custom_btn_normal_focus);
                    if (msg.obj instanceof View) {
                        View mView = (View) msg.obj;
                        mView.findViewById(R.id.category_type_item_image).setBackgroundResource(R.drawable.category_type_item_normal);
                        mCategoryGridView.setFocusable(false);
                        showLooseFocusAinimation(mView);
                    }
                }
                break;
            case CATEGORY_LISTVIEW_LEFT:
                // Dims the list selector and makes both right-hand views unfocusable, so the left
                // column is the only place focus can go.
                mCategoryRightListView.setSelector(new ColorDrawable(Color.parseColor("#19ffffff")));
                mCanGoSecondType = true;
                mCategoryRightListView.setFocusable(false);
                mCategoryGridView.setFocusable(false);
                //焦点回到一级分类按钮
                if (mTempIndex >= 0) {
                    // Returns focus to the button the user left with the right key.
                    mCategoryCustomBtnArrayList.get(mTempIndex).requestFocus();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 添加一级分类
     */
    private void addCategoryTypes(final ArrayList<CategoryBean.Data> data) {
        // The list is rebuilt on every call, and its indexes match the tags set below.
        mCategoryCustomBtnArrayList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CategoryCustomButton customBtn = new CategoryCustomButton(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Constants.COORDINATION_200, Constants.COORDINATION_96);
            // Each button sits COORDINATION_95 * i from the top, so button 3 starts at three steps
            // down.
            params.setMargins(0, Constants.COORDINATION_95 * i, 0, 0);
            customBtn.mCategoryCustomButtonText.setText(data.get(i).title);
            // The key and focus listeners read this tag back as the first-level index.
            customBtn.mCategoryCustomButtonText.setTag(i); //设置tag，用来区分
            customBtn.mCategoryCustomButtonText.setOnKeyListener(mKeyListener);
            customBtn.mCategoryCustomButtonText.setOnFocusChangeListener(foucsChange);
            mCategoryLeftRelativeLayout.addView(customBtn, i, params);
            mCategoryCustomBtnArrayList.add(i, customBtn);
        }
    }

    /**
     * When a first-level button gains focus, any pending load is cancelled and a new one is queued
     * 500 ms later. While the user scrolls quickly, each new focus removes the earlier message, so
     * only the last button's data loads.
     */
    View.OnFocusChangeListener foucsChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.category_custom_btn_text) {
                final int idx = (int) v.getTag();
                Message cusmsg = mHandler.obtainMessage();
                if (hasFocus) {
                    mCanGoSecondType = false;
                    cusmsg.arg1 = idx; //返回当前按键位置
                    mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.CATEGORY_FISTCATE_LOADDATE));
                    cusmsg.what = HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.CATEGORY_FISTCATE_LOADDATE);
                    // When focus comes back to the entry that is already loaded, no reload is
                    // queued, and moving right is allowed again at once.
                    if (mCustomButtonIndex == idx) { //连续按返回上一个位置
                        VLog.i(TAG, "this is mCustomButtonIndex");
                        mCanGoSecondType = true;
                    } else {
                        mHandler.sendMessageDelayed(cusmsg, 500);
                    }
                    v.setBackgroundResource(R.drawable.category_custom_btn_normal_focus);
                    // The list stays unfocusable while a first-level button holds focus, so
                    // default focus search can't jump into it.
                    mCategoryRightListView.setFocusable(false);
                } else {
                    v.setBackgroundResource(0);//失去焦点时去掉焦点背景
                }
            }
        }
    };

    //listview gridview的键直接换调
    View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        // Returning true consumes the key and keeps focus where it is. Returning false lets the
        // view's default focus movement run.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {//先做左右的按键，再做别的
            if (v.getId() == R.id.category_custom_btn_text) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        // Right moves into the list only after the focused button's data has
                        // loaded, and it records the button so that left can return to it.
                        if (mCanGoSecondType) {
                            mTempIndex = (int) v.getTag();  //重新赋值
                            if (mCategoryRightListView == null) {
                                return true;
                            }
                            mCategoryRightListView.setFocusable(true);
                            mCategoryRightListView.requestFocus();
                            mCategoryRightListView.setSelector(R.drawable.category_custom_btn_normal_focus);
                            v.setBackgroundColor(Color.parseColor("#33ffffff"));
                            return true;
                        } else if (!mCanGoSecondType) { //不能直接选，先弹出listview
                            return true;
                        }
                    } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        final int customIdx = (int) v.getTag();
                        if (mCategoryCustomBtnArrayList != null && mCategoryCustomBtnArrayList.size() >= 1) { //限定焦点
                            // Down is consumed only on the last button, which keeps focus from
                            // leaving the column. With 5 buttons, the tag 4 consumes and tags 0 to
                            // 3 pass through.
                            return mCategoryCustomBtnArrayList.size() - 1 == customIdx;
                        }
                    } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        // Left is always consumed, because there is nothing to the left of this
                        // column.
                        return true; //左直接不处理，防止乱跑
                    }
                }
            } else if (v.getId() == R.id.category_right_listview) {
                int idex = mCategoryRightListView.getSelectedItemPosition();
                Message lismsg = mHandler.obtainMessage();
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Going back to the first-level buttons is posted 150 ms later, not done
                    // inline.
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        lismsg.what = HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.CATEGORY_LISTVIEW_LEFT);
                        mHandler.sendMessageDelayed(lismsg, 150);
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        // Right moves focus into the grid and highlights and enlarges the grid
                        // item that is already selected, because no selection event fires for it.
                        mCategoryGridView.setFocusable(true);
                        mCategoryGridView.requestFocus();
                        mCategoryRightListView.setFocusable(false);
                        mCategoryRightListView.setSelector(new ColorDrawable(Color.parseColor("#19ffffff")));
                        if (mCategoryGridView.getSelectedView() != null) {
                            mCategoryGridView.getSelectedView().findViewById(R.id.category_type_item_image)
                                    .setBackgroundResource(R.drawable.category_type_item_focus);
                            showOnFocusAnimation(mCategoryGridView.getSelectedView());
                        }
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        if (mCategoryRightListView == null) {
                            return true;
                        }
                        final int count = mCategoryRightListView.getCount();
                        // Down is consumed on the last list row and up on the first, so focus
                        // stays inside the list.
                        return idex == count - 1;
                    } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        return idex == 0;
                    }
                }
            } else if (v.getId() == R.id.category_right_gridView) {
                Message gridmsg = mHandler.obtainMessage();
                // Only key-down events are handled. Key-up events pass through.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (mCategoryGridView == null) {
                    return true;
                }
                mPosition = mCategoryGridView.getSelectedItemPosition();
                final int count = mCategoryGridView.getCount();
                if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    // The grid has six columns, so a position divisible by 6 is in the first
                    // column. Left from there posts the return to the list 200 ms later and passes
                    // the selected view along to be reset.
                    if (mPosition % 6 == 0) {
                        gridmsg.what = HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.CATEGORY_GRIDVIEW_LEFT);
                        gridmsg.obj = mCategoryGridView.getSelectedView();
                        mHandler.sendMessageDelayed(gridmsg, 200);
                        return true;
                    }
                } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                    // Compares 1-based row numbers using ceiling division. With 14 items there are
                    // (14+5)/6 = 3 rows. Position 12 gives (12+1+5)/6 = 3, the last row, so down
                    // is consumed. Position 7 gives 2, so down passes through.
                    return (mPosition + 1 + 5) / 6 == (count + 5) / 6;
                } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                    // Up is consumed on the first row, that is positions 0 to 5.
                    return mPosition / 6 == 0;
                } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    // A right press in the first column cancels a return-to-list that is still
                    // pending, so a quick left then right stays in the grid.
                    if (mPosition % 6 == 0) {
                        mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.CATEGORY_GRIDVIEW_LEFT));
                    }
                    return false;
                } else {
                    return false;
                }
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    protected int createLayout() {
        return R.layout.category_main_activity;
    }

    @Override
    public CategoryViewModel createViewModel() {
        return getViewModel(CategoryViewModel.class);
    }

    /**
     * Called once, from the first load. The list starts on entry 0's second-level items, and the
     * grid's selection listener is installed here.
     */
    private void initListView() {
        if (mCategoryBean.data != null && mCategoryBean.data.size() > 0) { // 默认一级 第一个二级
            mBaseListAdapter = new CategoryListAdapter(this, mCategoryBean.data.get(0).promotionItemList);
        }
        mCategoryRightListView.setAdapter(mBaseListAdapter);
        initListView = true;
        mCategoryGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On the first selection nothing has been recorded yet, so child 0, which is the
                // grid's starting selection, is the one reset.
                if (mLastView == null) { //第一次赋值

                    if (mCategoryGridView.getSelectedView() != null) { //防止为空
                        parent.getChildAt(0).findViewById(R.id.category_type_item_image)
                                .setBackgroundResource(R.drawable.category_type_item_normal);
                        showLooseFocusAinimation(parent.getChildAt(0));
                    }

                } else {
                    if (mCategoryGridView.getSelectedView() != null) {
                        mLastView.findViewById(R.id.category_type_item_image).setBackgroundResource(R.drawable.category_type_item_normal);
                        showLooseFocusAinimation(mLastView);
                    }

                }
                // Every selection is remembered so the next one can reset it.
                mLastView = view;
                if (mCategoryGridView.getSelectedView() != null) {
                    view.findViewById(R.id.category_type_item_image).setBackgroundResource(R.drawable.category_type_item_focus);
                    showOnFocusAnimation(view);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * listview 选中项切换时刷新右侧gridview
     */
    private void mRightListViewSelectedAction(int fistTypePos) {
        if (mCategoryRightListView == null) {
            return;
        }
        // The listener is replaced on every load, so it always captures the current first-level
        // index.
        mCategoryRightListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                final HashMap hashMap = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
                hashMap.put("FirstType", mCategoryBean.data.get(mFirstType).title);
                hashMap.put("SecondType", mCategoryBean.data.get(mFirstType).promotionItemList.get(pos).salesTitle);
                JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Category_1579508156893|1", hashMap);
                // The grid position is reset because the grid adapter is replaced below.
                mPosition = 0;//切换或者取消后置零
                mBaseGridAdapter = new CategoryGridViewAdapter(mContext, mCategoryBean.data.get(fistTypePos).promotionItemList.get(pos).promotionItemSkuList);
                mCategoryGridView.setAdapter(mBaseGridAdapter);
                // Grid clicks read this to find which second-level entry they belong to.
                mSecondType = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 显示焦点背景动画
     */
    private void showOnFocusAnimation(final View view) {
        // Enlarges the view by 5% over 100 ms.
        final Animation mAnimation = scaleanimation(1f, 1.05f, 1f, 1.05f, 100); //放大
        view.startAnimation(mAnimation);
    }

    /**
     * 失去焦点背景动画
     */
    private void showLooseFocusAinimation(final View view) {
        // The reverse of the focus animation: shrinks the view back from 105% to normal size.
        Animation mAnimation = scaleanimation(1.05f, 1f, 1.05f, 1f, 100); //缩小
        view.startAnimation(mAnimation);
    }

    /**
     * 以控件中心为轴的缩放动画，结束后保持最终状态
     */
    private Animation scaleanimation(final float fromX, final float toX, final float fromY,
                                     final float toY, final long duration) {
        ScaleAnimation scaleAnimation = null;
        if (0 == 0) {
            // Pivots at the view's centre (0.5 of its own width and height), so the view grows
            // around its middle.
            scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        AccelerateInterpolator accelerateInterpolator = null;
        if (0 == 0) {
            accelerateInterpolator = new AccelerateInterpolator();
        }
        scaleAnimation.setDuration(duration);
        // Keeps the final scale after the animation ends, so a focused item stays enlarged until
        // it is shrunk again.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(accelerateInterpolator);
        return scaleAnimation;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.root, menu);
        // Returning false means the inflated menu is not shown.
        return false;
    }
}
