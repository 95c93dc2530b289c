/*
 * Runs the TV search screen: an edit box, a drop-down list of search tips, a grid of hot words, a
 * QR code image and a search button. Each text change asks the view model for tips and shows them
 * in the list. The hot-word observer fills the hint and the grid and starts the QR code setup with
 * mHandler. Every way of searching ends in openResultListActivity: the button, the keyboard's
 * search action, a tip or hot-word click, or a handler message carrying a keyword. Key listeners
 * move D-pad focus between the edit box, the list and the button, and most focus changes elsewhere
 * hide the list.
 */
package jd.video.search.searchbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.HashMap;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.log.VLog;
import jd.video.search.searchbar.model.SearchHotwords;
import jd.video.search.searchbar.model.SearchTips;
import jd.video.search.searchbar.viewmodel.SearchBarViewModel;
import jd.video.search.searchresult.SearchResultList;
import jd.video.ui.HandlerMsgType;
import jd.video.util.AnimationUtils;
import jd.video.util.Constants;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.SoftKeyBoardListener;

public class SearchBar extends TvLifecycleBaseActivity<SearchBarViewModel, TvNavigator> {

    private EditText mEditBox;
    private ListView mListView;
    private Handler mHandler;
    private TextView mSearchButton;
    private Context mContext;
    private RelativeLayout mContentRes;
    private RelativeLayout mSearchLogoRes;
    private RelativeLayout mHotSearchContentRes;
    private RelativeLayout mBottomContentRes;
    private ArrayList<TextView> mHotSearchTexts;
    /**
     * Starts true and is cleared on the first text change, so the logo collapse and the upward
     * shift of the bottom content happen at most once.
     */
    private boolean isJDLogoExisted = true;
    private ImageView mOttQrCodeImage;
    private TextView mOttQrCodeText;
    private SearchTipsAdapter searchTipsAdapter;
    private View mSearchIcon;
    /**
     * Cell size and spacing of the hot-word grid built in addTextViewToHotSearchContentRes.
     */
    private final int TEXT_MARGIN_W = Constants.COORDINATION_15;
    private final int TEXT_MARGIN_H = Constants.COORDINATION_15;
    private final int TEXT_WIDTH = Constants.COORDINATION_220;
    private final int TEXT_HEIGHT = Constants.COORDINATION_70;
    private ImageView mVoiceView;
    private RelativeLayout rlVoiceContent;
    /**
     * Second hot word, set only when the first two hot words are both present;
     * onSearchButtonClicked prefers it over the hint text.
     */
    private String mHintKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new OttSearchListener(this, getViewModel()));
        mContext = this;

        // Views must be found before setListener and the observers run, because their callbacks
        // use those views. mHandler is read later when hot words arrive and is passed to
        // initOttQrCode.
        findViewById();
        mHandler = getUIMainHandler();
        setListener();
        getSearchHotwords();
        // Gives the edit box the first D-pad focus on this screen.
        mEditBox.requestFocus();

        Bundle bundleExtra = getIntent().getExtras();
    }

    public Handler getMainHandler() {
        return mHandler;
    }

    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_search_bar;
    }

    @Override
    public SearchBarViewModel createViewModel() {
        return getViewModel(SearchBarViewModel.class);
    }

    private void findViewById() {
        // Lookups and wiring are mixed here; initListView needs mListView, so the list lookup has
        // to come before it.
        mContentRes = findViewById(R.id.content_res);
        mHotSearchTexts = new ArrayList<>();
        mSearchLogoRes = findViewById(R.id.search_logo_res);
        mEditBox = findViewById(R.id.edit_box);
        mHotSearchContentRes = findViewById(R.id.hot_search_content_res);
        mSearchButton = findViewById(R.id.search_button);
        mBottomContentRes = findViewById(R.id.bottom_content);
        mListView = findViewById(R.id.search_lv_tips);

        initListView();

        mSearchButton.setClickable(true);
        mSearchButton.setFocusable(true);
        mEditBox.setEnabled(true);
        mEditBox.setOnClickListener(v -> {
            showSoftInput(v);
        });

        mOttQrCodeImage = findViewById(R.id.ott_qr_code_img);

        mOttQrCodeText = findViewById(R.id.ott_qr_code_text);

        // Called only after both QR views are found, because the observer may deliver an existing
        // bitmap straight away.
        onQrCodeChange();

        mSearchIcon = findViewById(R.id.ic_search);
        ImageView backIv = findViewById(R.id.back_iv);
        TextView backTv = findViewById(R.id.back_tv);

        mVoiceView = findViewById(R.id.img_voice_view);
        rlVoiceContent = findViewById(R.id.voice_content);
        // The voice area is shown only when the properties flag allows it; otherwise it is removed
        // from layout with GONE.
        if (PropertiesUtil.isShowVoiceUi()) {
            rlVoiceContent.setVisibility(View.VISIBLE);
            Drawable drawable = mVoiceView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                // Starting is posted to the view's queue rather than done directly, since an
                // AnimationDrawable started during onCreate may not animate before its view is
                // attached.
                post( new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                });
            }
        }else {
            rlVoiceContent.setVisibility(View.GONE);
        }

        // The back icon and text are visible only while the soft keyboard is up, and invisible but
        // still laid out otherwise.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                backIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                backIv.setVisibility(View.INVISIBLE);
                backTv.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Forces the keyboard open for the given view; if the service is not an InputMethodManager
     * nothing happens.
     */
    public static void showSoftInput(View view) {
        Object service = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service != null && service instanceof InputMethodManager) {
            InputMethodManager im = (InputMethodManager) service;
            im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }


    private void initListView() {

        // No typeface is passed, so tip rows get setTypeface(null) instead of a custom font.
        searchTipsAdapter = new SearchTipsAdapter(mContext, null);
        mListView.setAdapter(searchTipsAdapter);

        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            onListViewItemSelected(adapterView, view, i, l);
        });

        mListView.setOnKeyListener((view, i, keyEvent) -> onListViewKeyChanged(view, i, keyEvent));
    }

    /**
     * The word is read from the clicked row's TextView because the adapter's getItem returns null.
     * Setting it into the edit box also fires afterTextChanged, so one more tips request starts
     * before the result screen opens. Rows with empty text are ignored.
     */
    private void onListViewItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        VLog.i(getTag(), "---mListView onItemClicked:" + i);
        String searchString = ((TextView) view.findViewById(R.id.searchtip_name)).getText().toString();
        if (searchString != null && !searchString.equals("")) {
            mEditBox.setText(searchString);
            openResultListActivity(searchString);
        }
    }

    /**
     * Back is consumed and only hides the list. Right moves focus to the search button and hides
     * the list, but returns false so default handling still runs. All other keys pass through.
     */
    private boolean onListViewKeyChanged(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideListView();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mSearchButton.requestFocus();//直接通过requestFocus获取焦点
                hideListView();
            }
        }
        return false;
    }


    private void setListener() {
        // The search icon's selected state mirrors the edit box's focus.
        mEditBox.setOnFocusChangeListener((v, hasFocus) -> {
            mSearchIcon.setSelected(hasFocus);
        });
        AnimationUtils.setCommonHoverChanged(mEditBox);

        mEditBox.setOnKeyListener((view, i, keyEvent) -> onEditBoxKeyChanged(view, i, keyEvent));

        mEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                afterEditBoxTextChanged(editable);
            }
        });

        // Any focus change on the button hides a visible list with INVISIBLE. hideListView uses
        // GONE, and showListView handles both states.
        AnimationUtils.setCommonFocusAndHoverChange(mSearchButton, (v, hasFocus) -> {
            if (mListView != null && mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.INVISIBLE);
            }
        });

        mEditBox.setOnEditorActionListener((editTextView, searchType, event) -> {
            // Only the keyboard's search action is handled here; other actions return false and
            // get default handling.
            if (searchType != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }

            onSearchButtonClicked();
            return true;
        });


        mSearchButton.setOnClickListener(view -> {
            onSearchButtonClicked();
        });


        mSearchButton.setOnKeyListener((View v, int keyCode, KeyEvent event) -> onSearchButtonKeyChanged(v, keyCode, event));
    }

    /**
     * Down from the button moves into the list only when the list is visible and has rows, and the
     * event is then consumed; otherwise the default focus search runs.
     */
    private boolean onSearchButtonKeyChanged(View v, int keyCode, KeyEvent event) {
        VLog.i(getTag(), "mSearchButton OnKey...");

        //搜索按钮主动向下查找listview也能获取焦点
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
            if (mListView.getVisibility() == View.VISIBLE && mListView.getCount() > 0) {
                mListView.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * An empty box falls back to the second hot word, which the hint names as the search, or to
     * the hint itself before hot words arrive. The toast appears only when both are empty.
     */
    private void onSearchButtonClicked() {
        VLog.i(getTag(), "mSearchButton click...");
        String searchString = mEditBox.getText().toString();
        if (searchString.isEmpty()) {
            searchString = mHintKeyword != null ? mHintKeyword : mEditBox.getHint().toString();
        }

        if (searchString.isEmpty()) {
            GlobalToast.showToast("搜索关键词不能为空");
            return;
        }

        //点击统计
        HashMap hashMap = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
        hashMap.put("searchkey", searchString);
        JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Search_1579507892214|2", hashMap);


        openResultListActivity(searchString);
    }

    /**
     * The result screen gets the word and the view model's QR display flag under these two bundle
     * keys.
     */
    private void openResultListActivity(String searchWord) {
        Bundle bundle = new Bundle();
        bundle.putString("searchword", searchWord);
        bundle.putBoolean("isQrCodeDisplayed", getViewModel().getIsQrCodeDisplayed());
        openActivity(SearchResultList.class, bundle);
    }

    private void afterEditBoxTextChanged(Editable editable) {
        VLog.i(getTag(), "------mEditBox afterTextChanged-----");

        // First change only: the logo shrinks vertically from 1 to 0 over 200 ms, and when the
        // animation ends the bottom content's top margin is cut by COORDINATION_216 to fill the
        // space. Without the flag, each keystroke would pull the content up again.
        if (isJDLogoExisted) {
            isJDLogoExisted = false;
            ObjectAnimator anim = ObjectAnimator.ofFloat(mSearchLogoRes, "scaleY", 1, 0);
            anim.setDuration(200);
            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomContentRes.getLayoutParams();
                    params.topMargin -= Constants.COORDINATION_216;
                    mContentRes.updateViewLayout(mBottomContentRes, params);
                }
            });
            anim.start();
        }
        // Runs on every change, including when the text becomes empty, and each call observes the
        // LiveData the view model returns for that text, tied to this activity's lifecycle.
        getViewModel().getSearchTipsWithWord(editable.toString()).observe(SearchBar.this, new Observer<SearchTips>() {
            @Override
            public void onChanged(SearchTips searchTips) {
                onSearchTipsChanged(searchTips);
            }
        });
    }

    /**
     * Down from the edit box jumps into the tips list only when it is visible and non-empty, and
     * consumes the key; otherwise normal focus movement applies.
     */
    private boolean onEditBoxKeyChanged(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyEvent.getKeyCode()) {
            if (mListView != null && mListView.getVisibility() == View.VISIBLE && mListView.getCount() > 0) {
                mListView.requestFocus();
                return true;
            }
        }

        return false;
    }


    /**
     * 获取搜索热词
     */
    private void getSearchHotwords() {
        // Hot words are requested once from onCreate; the observer drives both the hint and the
        // grid.
        getViewModel().getSearchHotwords().observe(SearchBar.this, new Observer<SearchHotwords>() {
            @Override
            public void onChanged(SearchHotwords searchHotwords) {
                onSearchHotWordsChanged(searchHotwords);
            }
        });
    }

    private void onSearchHotWordsChanged(SearchHotwords searchHotwords) {
        // A null response or null data changes nothing: the hint, the grid and the QR code setup
        // all stay as they were.
        if (searchHotwords != null && searchHotwords.data != null) {
            initHotSearchWords(searchHotwords);
            getViewModel().initOttQrCode(searchHotwords, mHandler);
        }
    }

    /**
     * 初始化热门搜索词汇
     */
    private void initHotSearchWords(SearchHotwords searchHotwords) {
        // 需要至少2个热词才显示出来，避免无热搜词的异常情况
        if (searchHotwords.data.size() >= 2) {
            // 编辑框显示热词
            if (searchHotwords.data.get(0) != null && searchHotwords.data.get(0).hotword != null) {
                // The hint is set only when both entries and their words are non-null; otherwise
                // the layout's hint stays and mHintKeyword stays null.
                if (searchHotwords.data.get(1) != null && searchHotwords.data.get(1).hotword != null) {
                    mEditBox.setHint("输入" + "  \u201c" + searchHotwords.data.get(0).hotword + "\u201d  " + "搜索" + "  \u201c" + searchHotwords.data.get(1).hotword + "\u201d  ");
                    mHintKeyword = searchHotwords.data.get(1).hotword;
                }
            }
            // 第三个开始显示热门搜索词汇
            for (int i = 0; i < searchHotwords.data.size() - 2; i++) {
                addTextViewToHotSearchContentRes(i, searchHotwords);
            }
            // Listeners are attached by position in mHotSearchTexts once all views exist, so the
            // index i matches each view's tag.
            if (mHotSearchTexts != null && mHotSearchTexts.size() > 0) {
                int hotWordsNum = mHotSearchTexts.size();
                for (int i = 0; i < hotWordsNum; i++) {
                    setHotwrodsTextViewListener(i);
                }
            }
        }
    }

    private void setHotwrodsTextViewListener(int i) {
        // Focusing or leaving any hot word hides the tips list and switches its text to white
        // while focused and translucent white otherwise.
        AnimationUtils.setCommonFocusAndHoverChange(mHotSearchTexts.get(i), (v, hasFocus) -> {
            hideListView();
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(getResources().getColor(hasFocus ? R.color.white : R.color.translucent_white));
            }
        });

        mHotSearchTexts.get(i).setTag(i);
        mHotSearchTexts.get(i).setOnClickListener((View v) -> {
            String searchString = ((TextView) v).getText().toString();
            int position = (Integer) v.getTag();
            // Only the first ten hot-word views, i from 0 to 9, send click statistics; every hot
            // word with non-empty text still opens results.
            if (i < 10 && i >= 0) {
                //点击统计
                HashMap hashMap = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
                hashMap.put("searchkey", searchString);
                JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Search_1579507892214|" + (position + 3), hashMap);
            }

            // A hot word whose entry or word was null has empty text, so clicking it does nothing.
            if (searchString != null && !searchString.equals("")) {
                openResultListActivity(searchString);
            }
        });
    }

    /**
     * 添加热搜并且动态布局
     */
    private void addTextViewToHotSearchContentRes(int i, SearchHotwords searchHotwords) {
        // Four words per row. Each cell spans TEXT_WIDTH plus a margin on both sides. For i = 5,
        // row = 1 and col = 1, so the left margin is TEXT_WIDTH + 3·TEXT_MARGIN_W and the top
        // margin is TEXT_HEIGHT + 3·TEXT_MARGIN_H.
        int row = i / 4;
        int col = i % 4;
        // 创建并且在适当的位置显示热门搜索词
        TextView hotSearchText = new TextView(mContext);
        RelativeLayout.LayoutParams hotSearchParams = new RelativeLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
        hotSearchParams.setMargins((TEXT_WIDTH + TEXT_MARGIN_W * 2) * col + TEXT_MARGIN_W, (TEXT_HEIGHT + TEXT_MARGIN_H * 2) * row + TEXT_MARGIN_H, 0, 0);
        hotSearchText.setLayoutParams(hotSearchParams);

        //去掉前两个热搜词汇，因为用于提示输入框显示
        if (searchHotwords.data.get(i + 2) != null) {
            if (searchHotwords.data.get(i + 2).hotword != null) {
                hotSearchText.setText(searchHotwords.data.get(i + 2).hotword);
            }
        }
        hotSearchText.setGravity(Gravity.CENTER);
        hotSearchText.setSingleLine(true);
        hotSearchText.setTag(i);
        hotSearchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.COORDINATION_28);
        hotSearchText.setBackgroundResource(R.drawable.bg_search_key);
        hotSearchText.setTextColor(getResources().getColor(R.color.translucent_white));
        hotSearchText.setClickable(true);
        hotSearchText.setFocusable(true);
        // Inserting at index i keeps child order equal to creation order, which gives D-pad focus
        // its order through the grid.
        mHotSearchContentRes.addView(hotSearchText, i, hotSearchParams);
        mHotSearchTexts.add(hotSearchText);
    }


    private void onQrCodeChange() {
        getViewModel().getQrCodeBitmap().observe(SearchBar.this, new Observer<Bitmap>() {

            @Override
            public void onChanged(Bitmap bitmap) {
                // Null bitmaps are ignored, so the caption appears only after a real QR image
                // arrives.
                if (bitmap != null) {
                    mOttQrCodeImage.setImageBitmap(bitmap);
                    mOttQrCodeText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void onSearchTipsChanged(SearchTips searchTips) {
        if (searchTips != null && searchTips.data != null) {
            showListView();
            // Brought to the front so the list draws over sibling content it overlaps, such as the
            // hot-word grid.
            mListView.bringToFront();
            searchTipsAdapter.replace(searchTips.data);
        }
    }


    private void hideListView() {
        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.GONE);
        }
    }

    private void showListView() {
        // The non-short-circuit | evaluates both comparisons, which does not change the result
        // here.
        boolean isGoneOrInvisible = mListView.getVisibility() == View.GONE | mListView.getVisibility() == View.INVISIBLE;
        if (isGoneOrInvisible) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view each time the screen resumes, including on return from the result
        // screen.
        JDMaInterfaceUtil.getInstance().sendPvData(SearchBar.class.getSimpleName(), "搜索");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Tips left open before leaving are hidden when the user comes back to this screen.
        hideListView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this activity.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Hides the keyboard only when a view is given and the input method reports itself active,
     * using the view's application window token.
     */
    public static void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
    }


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Message codes that do not map to a known type are dropped.
        HandlerMsgType msgTypeEnum = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (msgTypeEnum == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }

        // A keyword delivered this way opens results directly and skips the click statistics sent
        // by the button path. A non-String payload is ignored.
        if (msgTypeEnum == HandlerMsgType.SEARCH_KEYWORD_FROM_SERVER) {
            VLog.i(getTag(), "SEARCH_KEYWORD_FROM_SERVER:" + msg.obj);
            if (msg.obj instanceof String) {
                openResultListActivity((String) msg.obj);
            }
        } else if (msgTypeEnum == HandlerMsgType.ERROR_RESPONSE_MSG_TYPE) {
            // Failed requests are only logged with the request code from arg1; the reason stays
            // empty unless the payload is a String.
            String reason = "";
            if (msg.obj instanceof String) {
                reason = (String) msg.obj;
            }

            int reqCode = msg.arg1;
            VLog.e(getTag(), "SearchBar request [" + reqCode + "] failed, reason:" + reason);
        }
    }
}
