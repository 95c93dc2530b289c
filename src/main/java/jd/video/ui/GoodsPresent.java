/*
 * Shows the products linked to a paused video as a horizontal row of items, each with image, name,
 * price, a quantity counter and a buy button, plus a playback progress bar and buttons to resume
 * or restart the video. onCreate reads the sku, position, duration and finish flag from the intent
 * extras, then builds one item per product found in DataPublic's current video entry. Name, image
 * and price requests go through the shared GoodsInfo, which reports back to goodsCallback. Focus
 * listeners drive the item alpha, the scroll arrows and which buttons can take focus. Buying needs
 * a login, then posts a cart request whose PUT_CAR_SUCCESS response opens order settlement.
 */
package jd.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.imageloader.display.JDFadeInBitmapDisplayer;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.UserUtil;

import java.text.SimpleDateFormat;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.data.Bean;
import jd.video.data.DataPublic;
import jd.video.data.JDCallback;
import jd.video.log.VLog;
import jd.video.miaosha.SecondKillInterface;
import jd.video.net.HttpUtils;
import jd.video.property.GoodsInfo;
import jd.video.settlement.activity.OrderSettlementActivity;
import jd.video.util.GlobalToast;
import jd.video.util.SharedPreferencesUtil;
import jd.video.util.ShowMsgDialog;

import org.json.JSONObject;

/**
 * @Description    商品展示UI类
 */
public class GoodsPresent extends RootActivity {

    /**
     * Log tag used when the buy click sends the user to the login page.
     */
    private final static String TAG = GoodsPresent.class.getSimpleName();

    private LayoutInflater mylayoutflater;

    private TextView productcount;

    private LinearLayout mylinearlayout;

    private View itemView = null;

    /**
     * Number of products, set by initData; it sizes every per-item array, and the arrow and scroll
     * logic compares indices against it.
     */
    private int amount;

    private Button keepPlaying;

    private ImageView keepPlayingImageView;

    private TextView keepPlayingTextView;

    private Button restart;

    private ImageView replayImageView;

    private TextView replayTextView;

    private TextView rightArrow;

    private TextView leftArrow;

    private Context mContext;

    /**
     * Text of the count last changed by any item's AddClick or ReduceClick, so it is shared across
     * all items.
     */
    private String counts = "1";

    /**
     * index0..index2 describe a three-item window of item indices; Myfocus slides them and copies
     * them into numbers.
     */
    private int index0 = 0;

    private int index1 = 1;

    private int index2 = 2;

    /**
     * Filled from the three ints when the object is built; after that it only changes when Myfocus
     * writes both the ints and the array together.
     */
    private final int[] numbers = new int[] { index0, index1, index2 };

    private HorizontalScrollView horizontalscrollView;

    private String[] mSkuId;

    /**
     * Both temp arrays are rebuilt on every buy-button focus change and in
     * DisableContainersFocusable.
     */
    private Button[] tempaddBtnContainer;

    private Button[] tempreduceBtnContainer;

    /**
     * Sku the player had selected; onCreate gives focus to the buy button of the item whose sku
     * matches it.
     */
    private String tempSkuid;

    private TextView[] goodsName;

    private Button[] buybutton;

    private TextView[] textPrices;

    /**
     * Index of the item whose buy button last gained focus; onResume repaints that button as
     * selected.
     */
    private int currentIndex = 0;

    private JDDisplayImageOptions options;

    private TvImageView[] smartImageUrl;

    private ImageView[] itemrightimageView;

    private Button[] addBtn;

    private Button[] reduceBtn;

    /**
     * Request code passed to the login screen and matched again in onActivityResult.
     */
    private static final int LOGIN_REQ_CODE = 0;

    /**
     * Quantity read at the last buy click, kept with mCurrentSkuId so the cart request can be
     * repeated after a login returns.
     */
    private int numCount;

    private String mCurrentSkuId;

    /**
     * Handed to SecondKillInterface.putGoodsCar and to CenterLoginDialog.
     */
    private Handler mHandler;

    private String dataStr;

    private String pendingOrderId;

    private String userPin;

    private TextView playTimeText;

    private final boolean isNeedModifyPay = false;

    /**
     * Playback position and length in milliseconds, taken from the intent; used for the bar width
     * and the mm:ss label.
     */
    private int mPos = 0;

    private int mDuration = 0;

    /**
     * One GoodsInfo serves every item; each callback into goodsCallback reads price, URL and name
     * from this same object.
     */
    private GoodsInfo mGoodInfo = new GoodsInfo();

    /**
     * Steps run in this order: read the extras, bail out if there are no products, bind the top
     * views, build the items, attach the top listeners, focus the matching item, and draw the
     * progress bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.goods_present);

        mContext = this;

        // getExtras() must be non-null, so the activity has to be started with extras.
        tempSkuid = getIntent().getExtras().getString("skuid");

        mPos = getIntent().getExtras().getInt("pos");

        mDuration = getIntent().getExtras().getInt("duration");

        // getBoolean returns false when the extra is absent; the result is auto-boxed into
        // mFinishFlag, which KeepPlayLister reads.
        mFinishFlag = getIntent().getExtras().getBoolean("finish_flag");

        // The early return leaves the item arrays null; buyButtonClickableResume checks buybutton
        // for null because of this path.
        if (getCurrentProductSize() <= 0) {
            ShowMsgDialog.showDialog(this, "数据初始化失败", "获取商品信息出错", true, false);
            return;
        }

        keepPlaying = (Button) findViewById(R.id.keep_playing);
        keepPlayingImageView = (ImageView) findViewById(R.id.keep_playing_imageview);
        keepPlayingTextView = (TextView) findViewById(R.id.keep_playing_textview);
        restart = (Button) findViewById(R.id.restart);
        replayImageView = (ImageView) findViewById(R.id.replay_imageview);
        replayTextView = (TextView) findViewById(R.id.replay_textview);
        rightArrow = (TextView) findViewById(R.id.right_btn);
        leftArrow = (TextView) findViewById(R.id.left_btn);

        playTimeText = (TextView) findViewById(R.id.play_time);

        //Initiliaze Options
        options = new JDDisplayImageOptions()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .isScale(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new JDFadeInBitmapDisplayer(300));

        // initView must run first because initData uses mylinearlayout and the inflater; the focus
        // loop below needs the mSkuId array that initData fills.
        initView();
        initData();
        topView();

        //选中播放器中选中的那个商品
        for (int i = 0; i < mSkuId.length; i++) {
            // Calling equals on mSkuId[i] means a missing skuid extra just never matches; the
            // entries come from String.valueOf and are never null.
            if (mSkuId[i].equals(tempSkuid)) {
                mylinearlayout.requestChildFocus(itemView, buybutton[i]);
                buybutton[i].requestFocus();
                break;
            }
        }

        // Drawn once here; nothing in this class calls it again.
        updateCurrentPlayPercent();
    }

    // 初始化 Vieiw
    private void initView() {
        // Only binds the scroll container, the item row and the inflater; the items themselves are
        // added later by initData.
        horizontalscrollView = (HorizontalScrollView) this.findViewById(R.id.horizontal_scrollView);
        mylinearlayout = (LinearLayout) this.findViewById(R.id.ll_horizontal);
        mylayoutflater = LayoutInflater.from(this);
    }

    // 继续播放和重新播放按钮的监听
    private void topView() {
        // The resume and restart buttons start unfocusable so that focus lands on the buy buttons;
        // Myfocus makes them focusable after the first buy-button focus change.
        keepPlaying.setOnClickListener(new KeepPlayLister());
        keepPlaying.setOnFocusChangeListener(new Keepfocus());

        restart.setOnClickListener(new RestartLister());
        restart.setOnFocusChangeListener(new Restartfocus());

        keepPlaying.setFocusable(false);
        restart.setFocusable(false);
    }

    //初始化数据
    private void initData() {
        // One inflated goods_item is added per product, and each array slot i belongs to item i.
        amount = getCurrentProductSize();

        textPrices = new TextView[amount];
        goodsName = new TextView[amount];
        smartImageUrl = new TvImageView[amount];
        mSkuId = new String[amount];
        buybutton = new Button[amount];
        addBtn = new Button[amount];
        reduceBtn = new Button[amount];
        itemrightimageView = new ImageView[amount];

        // 添加控件
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With three or fewer items the row is centered and pushed down 102 px; longer rows rely
        // on the key listeners to scroll.
        if (amount <= 3) {
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mylinearlayout.setPadding(mylinearlayout.getPaddingLeft(), mylinearlayout.getPaddingTop() + 102, mylinearlayout.getPaddingRight(), mylinearlayout.getPaddingBottom());
            mylinearlayout.setLayoutParams(lp);
        }

        for (int i = 0; i < amount; i++) {
            // Each item gets its own Bean starting at 1, shared only by that item's AddClick and
            // ReduceClick.
            final Bean bean = new Bean();
            bean.setCount(1);
            itemView = mylayoutflater.inflate(R.layout.goods_item, null);

            // Both the item view and its buy button take id i: Myfocus reads the item id as
            // currentIndex, and BuyClick uses the button id to index mSkuId.
            itemView.setId(i);

            itemrightimageView[i] = (ImageView) itemView.findViewById(R.id.item_right_imageView);

            smartImageUrl[i] = (TvImageView) itemView.findViewById(R.id.image_view);
            // Becomes "0" when the product data is missing, because getCurrentSkuid then returns
            // 0.
            mSkuId[i] = String.valueOf(getCurrentSkuid(i));
            goodsName[i] = (TextView) itemView.findViewById(R.id.textView);
            // Asynchronous; goodsCallback later loads the image and sets the name into the views
            // passed here.
            mGoodInfo.requestGoodsNameAndImage(mSkuId[i], smartImageUrl[i], goodsName[i], goodsCallback);

            textPrices[i] = (TextView) itemView.findViewById(R.id.tv_price);

            buybutton[i] = (Button) itemView.findViewById(R.id.buy_button);
            buybutton[i].setClickable(true);
            buybutton[i].setId(i);
            buybutton[i].setOnClickListener(new BuyClick(itemView));
            buybutton[i].setOnFocusChangeListener(new Myfocus(itemView));

            // Passing the buy button lets resolvePrice grey it out and remove its focus when there
            // is no price.
            mGoodInfo.requestGoodsPrice(mSkuId[i], textPrices[i], buybutton[i], goodsCallback);

            addBtn[i] = (Button) itemView.findViewById(R.id.add_button);
            reduceBtn[i] = (Button) itemView.findViewById(R.id.reduce_button);
            // Plus and minus start inert; Myfocus turns them on once any buy button changes focus.
            addBtn[i].setClickable(false);
            reduceBtn[i].setClickable(false);

            itemView.setFocusable(false);
            addBtn[i].setFocusable(false);
            reduceBtn[i].setFocusable(false);
            smartImageUrl[i].setFocusable(false);
            buybutton[i].setFocusable(true);
            productcount = (TextView) itemView.findViewById(R.id.tv_count);
            productcount.setText(Integer.toString(bean.getCount()));
            // The tag holds the item index, which the key listeners parse back to choose the
            // neighbour to focus.
            addBtn[i].setTag(i);
            addBtn[i].setOnKeyListener(new Addbtnonkeylistener());
            addBtn[i].setOnClickListener(new AddClick(productcount, bean));
            addBtn[i].setOnFocusChangeListener(new Addbtnfocus(itemView));
            reduceBtn[i].setOnClickListener(new ReduceClick(productcount, bean));
            reduceBtn[i].setOnFocusChangeListener(new Reducebtnfocus(itemView));
            reduceBtn[i].setTag(i);
            reduceBtn[i].setOnKeyListener(new Reducebtnonkeylistener());

            mylinearlayout.addView(itemView);
        }
        // Hides the right-hand image of the last item; amount is at least 1 here because onCreate
        // returned early otherwise.
        itemrightimageView[amount - 1].setVisibility(View.GONE);

    }

    //获取当前商品SKUID
    private long getCurrentSkuid(int idx) {
        long skuid;
        if (!getCurrentProduct())
            skuid = 0;
        else
            skuid = DataPublic.getInstance().getVideoOneItem().getData().get(0)
                    .getProductInfo().get(idx).getSkuid();
        return skuid;
    }

    //获取当前商品个数
    private int getCurrentProductSize() {
        // Size of that same product list, or 0 when the data chain is incomplete.
        int cnt;
        if (!getCurrentProduct())
            cnt = 0;
        else
            cnt = DataPublic.getInstance().getVideoOneItem().getData().get(0).getProductInfo().size();
        return cnt;
    }

    //判断当前商品数据是否存在
    private boolean getCurrentProduct() {
        // True only when the video item, its data list, the first data entry and that entry's
        // product list are all non-null.
        boolean rtn;
        rtn = DataPublic.getInstance().getVideoOneItem() != null
                && DataPublic.getInstance().getVideoOneItem().getData() != null
                && DataPublic.getInstance().getVideoOneItem().getData().get(0) != null
                && DataPublic.getInstance().getVideoOneItem().getData().get(0).getProductInfo() != null;
        return rtn;
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so buy buttons that BuyClick disabled become clickable again
        // after returning from login or settlement.
        buyButtonClickableResume();

        super.onResume();
    }

    //恢复一些东西
    private void buyButtonClickableResume() {
        // Null when onCreate bailed out early. After re-enabling all buttons, any item whose price
        // text is the no-price string is greyed and disabled again.
        if (buybutton != null) {
            for (int i = 0; i < buybutton.length; i++) {
                buybutton[i].setClickable(true);
            }
            buybutton[currentIndex].setBackgroundResource(R.drawable.buybutton_selected);
            for (int i = 0; i < textPrices.length; i++) {
                if ((textPrices[i].getText() != null) && (textPrices[i].getText().equals(getString(R.string.noprice)))) {
                    buybutton[i].setBackgroundResource(R.drawable.buybutton_graycolor);
                    buybutton[i].setClickable(false);
                }
            }
        }
    }

    /**
     * Reached once per request made in initData; it fills the views that were passed with that
     * request.
     */
    private final JDCallback goodsCallback = new JDCallback() {
        @Override
        public void resolvePrice(View priceTextView, View buyButton) {
            // Auto-unboxed in the comparison below; a negative value marks a product with no
            // price.
            Double JDprice = mGoodInfo.getJDGoodPrice();
            TextView tempTextView = (TextView) priceTextView;
            // For no price: smaller text, the no-price string, and the buy button greyed, made
            // unfocusable and cleared, with focus moved to the resume button.
            if (JDprice < 0) {
                tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34);
                tempTextView.setPadding(0, 10, 0, 0);
                tempTextView.setText(getString(R.string.noprice));
                if (buyButton != null) {
                    buyButton.setClickable(false);
                    buyButton.setBackgroundResource(R.drawable.buybutton_graycolor);
                    buyButton.setFocusable(false);
                    buyButton.clearFocus();
                    keepPlaying.requestFocus();
                }

            } else {
                // A positive price is shown as Double text, for example 99.0 shows as "99.0".
                tempTextView.setText(String.valueOf(JDprice));
            }
        }

        @Override
        public void resolveNameAndUrl(View smartImageView, View goodsNameView) {
            String ImageUrl = mGoodInfo.getGoodsUrl();
            // The URL is trimmed before loading, using the fade-in display options built in
            // onCreate.
            TvImageUtil.displayImage(ImageUrl.trim(), (ImageView) smartImageView, options);
            String goodsName = mGoodInfo.getGoodsName();
            ((TextView) goodsNameView).setText(goodsName);
        }
    };

    /**
     * 更新播放进度条
     */
    private void updateCurrentPlayPercent() {
        //进度条总宽1920
        int progress = 0;
        // Progress bar width in pixels over a 1920 px bar, e.g. pos 30000 and duration 120000 give
        // 480; with a zero duration it stays 0. 1920 * mPos is computed as a long.
        if (mDuration != 0)
            progress = (int) ((1920L * mPos) / mDuration);

        //得到进过增删改的布局
        LinearLayout progLay = (LinearLayout) findViewById(R.id.layout_progress);
        //这个menu其实就是刚刚拿出来的进过增删改的布局，然后getLayoutParams
        //和setLayoutParams是成对的
        LinearLayout.LayoutParams menu = (LinearLayout.LayoutParams)progLay.getLayoutParams();
        // Width in pixels, for example pos 30000 of 120000 gives 480 out of 1920.
        menu.width = progress;
        LinearLayout lay = (LinearLayout) findViewById(R.id.layout_pro);
        TextView playTime = (TextView) findViewById(R.id.play_time);
        // Label such as "00:30 / 02:00"; mm:ss shows only minutes within the hour, so 3,700,000 ms
        // prints "01:40".
        playTime.setText(getDateString(Integer.toString(mPos), "mm:ss") + " / " + getDateString(Integer.toString(mDuration), "mm:ss"));

        //更新界面视图
        lay.updateViewLayout(progLay, menu);
    }

    /**
     * 毫秒值按传过来的格式转为时间字符串
     */
    private String getDateString(String ms, String format) {
        // Treats the value as milliseconds from the epoch and formats it with the given pattern; a
        // non-numeric string throws NumberFormatException.
        long mst = Long.parseLong(ms);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String timeStr = formatter.format(Long.valueOf(mst));
        return timeStr;
    }
    /**
     * Reads the item's quantity and sku, then either opens login or posts the cart request.
     */
    class BuyClick implements View.OnClickListener {
        private final View ItemView;

        public BuyClick(View itemView) {
            ItemView = itemView;
        }

        public void onClick(View v) {
            Button button = ((Button) v);

            // The button is greyed at once and made unclickable at the end of onClick, whichever
            // branch runs.
            v.setBackgroundResource(R.drawable.buybutton_graycolor);
            productcount = (TextView) ItemView.findViewById(R.id.tv_count);
            // Parses the tv_count text of the item this listener was built for.
            numCount = Integer.parseInt(productcount.getText().toString());

            String pin = UserUtil.getWJLoginHelper().getPin();
            mCurrentSkuId = mSkuId[v.getId()];
            // Stored before the login check, so it is set even when the user still has to log in.
            SharedPreferencesUtil.putString("ORDER_TYPE", "1");
            //如果用户没有登陆，则跳到登录界面登录，如果已经登陆，就调用购物车接口
            if (TextUtils.isEmpty(pin)) {
                // onActivityResult later repeats the cart request using the mCurrentSkuId and
                // numCount saved above.
                showLoginActivity();
                VLog.i(TAG,"beign to jump to login page mCurrentSkuId="+mCurrentSkuId);
            } else {
                if (numCount > 0) {
                    // putGoodsCar returns the URL at key 0 and the JSON body at key 1; the tag
                    // routes the response to onHttpResponse.
                    SparseArray request = SecondKillInterface.putGoodsCar(mCurrentSkuId, numCount, mHandler);
                    addPostRequest((String) request.get(0), (JSONObject) request.get(1), "PUT_CAR_SUCCESS");
                } else {
                    GlobalToast.showToast("请输入购买数量");

                }
            }
            button.setClickable(false);
        }
    }

    /**
     * Handles focus on a buy button: keeps a three-index window in step with the focused item and
     * shows or hides the arrows. With five items and window {0,1,2}, focusing item 3 gives
     * {1,2,3}; both arrows show, since 4 > 3 and 1 > 0.
     */
    class Myfocus implements View.OnFocusChangeListener {
        private final View ItemView;

        public Myfocus(View itemView) {
            ItemView = itemView;
        }

        public void onFocusChange(View v, boolean seleced) {
            if (seleced) {

                ItemView.setAlpha((float) 1);

                // Set to this item's index on gain, so on the matching loss below it still names
                // this item.
                currentIndex = ItemView.getId();

                buybutton[currentIndex].setBackgroundResource(R.drawable.buybutton_selected);
                if (currentIndex > numbers[2]) {
                    index0 = index1;
                    index1 = index2;
                    index2 = currentIndex;
                    numbers[0] = index0;
                    numbers[1] = index1;
                    numbers[2] = index2;
                } else if (currentIndex < numbers[0]) {
                    index2 = index1;
                    index1 = index0;
                    index0 = currentIndex;
                    numbers[0] = index0;
                    numbers[1] = index1;
                    numbers[2] = index2;
                }
                // The right arrow shows only when an item lies past the window's end, and the left
                // arrow only when the window's start is above 0.
                if ((amount - 1) > numbers[2]) {
                    rightArrow.setAlpha((float) 1);
                }else{
                    rightArrow.setAlpha((float) 0);
                }
                if (numbers[0] > 0){
                    leftArrow.setAlpha((float) 1);
                }else{
                    leftArrow.setAlpha((float) 0);
                }

            } else {
                ItemView.setAlpha((float) 0.5);

                buybutton[currentIndex].setBackgroundResource(R.drawable.buybutton_normal);
            }

            // After any gain or loss, every plus and minus button becomes focusable and clickable,
            // and so do the resume and restart buttons.
            tempaddBtnContainer = new Button[addBtn.length];
            for (int i = 0; i < addBtn.length; i++) {
                tempaddBtnContainer[i] = addBtn[i];
                tempaddBtnContainer[i].setFocusable(true);
                tempaddBtnContainer[i].setClickable(true);
            }
            tempreduceBtnContainer = new Button[reduceBtn.length];
            for (int i = 0; i < reduceBtn.length; i++) {
                tempreduceBtnContainer[i] = reduceBtn[i];
                tempreduceBtnContainer[i].setFocusable(true);
                tempreduceBtnContainer[i].setClickable(true);
            }
            keepPlaying.setFocusable(true);
            restart.setFocusable(true);
        }
    }

    /**
     * Only visual: swaps the minus drawable and dims or lights the whole item.
     */
    class Reducebtnfocus implements View.OnFocusChangeListener {
        private final View ItemView;

        public Reducebtnfocus(View itemView) {
            ItemView = itemView;
        }

        public void onFocusChange(View btn, boolean focused) {
            if (focused) {
                btn.setBackgroundResource(R.drawable.minus_press);

                ItemView.setAlpha((float) 1);
            } else {
                btn.setBackgroundResource(R.drawable.minus);

                ItemView.setAlpha((float) 0.5);
            }
        }
    }

    /**
     * On D-pad right with more than three items, from the add button of item 2 up to the
     * second-last item, it scrolls 600 px and moves focus to the next item's minus button. For
     * example, with five items and index 3 it focuses reduceBtn[4] and hides the right arrow.
     */
    class Addbtnonkeylistener implements View.OnKeyListener {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int indexoffset = Integer.valueOf(v.getTag().toString());
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if ((amount > 3) && (indexoffset >= 2) && (indexoffset != (amount - 1))) {
                    horizontalscrollView.smoothScrollBy(600, 0);
                    rightArrow.setAlpha((float) 1);
                    leftArrow.setAlpha((float) 1);
                    reduceBtn[indexoffset + 1].requestFocus();
                    if (indexoffset == (amount -2)) {
                        rightArrow.setAlpha((float) 0);
                        leftArrow.setAlpha((float) 1);
                    }
                    return true;
                }
                // On the last item the key press is consumed, so focus cannot leave the row to the
                // right.
                if (indexoffset == (amount - 1)) {
                    return event.getAction() == KeyEvent.ACTION_DOWN;
                }
            }
            return false;
        }
    }

    /**
     * Mirrors Reducebtnfocus with the plus drawables.
     */
    class Addbtnfocus implements View.OnFocusChangeListener {
        private final View ItemView;

        public Addbtnfocus(View itemView) {
            ItemView = itemView;
        }

        public void onFocusChange(View btn, boolean focused) {
            if (focused) {
                btn.setBackgroundResource(R.drawable.plus_press);

                ItemView.setAlpha((float) 1);
            } else {
                btn.setBackgroundResource(R.drawable.plus_normal);

                ItemView.setAlpha((float) 0.5);
            }
        }
    }

    /**
     * Decrements the item's Bean but never below 1: count 1 becomes 0 and is reset to 1.
     */
    class ReduceClick implements View.OnClickListener {
        private final TextView productcount;
        private final Bean bean;

        public ReduceClick(TextView productcount, Bean bean) {
            this.productcount = productcount;
            this.bean = bean;
        }

        public void onClick(View v) {
            int count = bean.getCount();
            if (--count <= 0)
                count = 1;
            bean.setCount(count);
            productcount.setText("" + bean.getCount());
            counts = productcount.getText().toString();
        }
    }

    /**
     * On D-pad left with more than three items and index at least 2, it scrolls back 600 px and
     * focuses the previous item's plus button. At index 2 or 3 the left arrow is hidden; index 0
     * consumes the press, and index 1 falls through to default navigation.
     */
    class Reducebtnonkeylistener implements View.OnKeyListener {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int indexoffset = Integer.valueOf(v.getTag().toString());
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if ((amount > 3) && (indexoffset >= 2) && (indexoffset != 0)) {
                    horizontalscrollView.smoothScrollBy(-600, 0);
                    addBtn[indexoffset - 1].requestFocus();
                    leftArrow.setAlpha((float) 1);
                    rightArrow.setAlpha((float) 1);
                    if (indexoffset <= 3) {
                        rightArrow.setAlpha((float) 1);
                        leftArrow.setAlpha((float) 0);
                    }
                    return true;
                }else if (indexoffset == 0) {
                    return event.getAction() == KeyEvent.ACTION_DOWN;
                }
            }
            return false;
        }
    }

    /**
     * Increments the item's Bean with no upper bound and mirrors it into the count text and
     * counts.
     */
    class AddClick implements View.OnClickListener {
        private final TextView productcount;
        private final Bean bean;

        public AddClick(TextView productcount, Bean bean) {
            this.productcount = productcount;
            this.bean = bean;
        }

        public void onClick(View v) {
            int count = bean.getCount();
            count++;
            bean.setCount(count);
            productcount.setText("" + bean.getCount());
            counts = productcount.getText().toString();
        }
    }


    /**
     * Boxed; onCreate always assigns it before KeepPlayLister can run.
     */
    private Boolean mFinishFlag;

    // 继续播放按钮
    class KeepPlayLister implements View.OnClickListener {

        /**
         * Returns 0 when playback had not finished and 1 when it had, which is the same code that
         * restart returns.
         */
        public void onClick(View arg0) {
            if (!mFinishFlag)
                setResult(0);
            else
                setResult(1);
            finish();
        }

    }

    /**
     * Any focus change on the restart button styles it, then makes all plus and minus buttons
     * unfocusable again.
     */
    class Restartfocus implements View.OnFocusChangeListener {

        public void onFocusChange(View v, boolean seleced) {
            if (seleced) {
                v.setAlpha((float) 1);
                replayImageView.setBackgroundResource(R.drawable.replay_normal);
                replayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21);
                replayTextView.setTextColor(Color.parseColor("#FFFFFF"));
                v.setBackgroundResource(R.drawable.botton_select_bg);
            } else {
                v.setAlpha((float) 0);
                replayImageView.setBackgroundResource(R.drawable.replay);
                replayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
                replayTextView.setTextColor(Color.parseColor("#857d8d"));
                v.setBackgroundResource(R.drawable.product_image_unborder);
            }
            DisableContainersFocusable();
            // Sets the down-navigation target of the resume button to the buy_button id.
            keepPlaying.setNextFocusDownId(R.id.buy_button);
        }
    }

    class Keepfocus implements View.OnFocusChangeListener {

        /**
         * Same styling as Restartfocus, applied to the resume button's icon and label.
         */
        public void onFocusChange(View v, boolean seleced) {
            if (seleced) {
                v.setAlpha((float) 1);
                keepPlayingImageView.setBackgroundResource(R.drawable.playing);
                keepPlayingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21);
                keepPlayingTextView.setTextColor(Color.parseColor("#FFFFFF"));
                v.setBackgroundResource(R.drawable.botton_select_bg);
            } else {
                v.setAlpha((float) 0);
                keepPlayingImageView.setBackgroundResource(R.drawable.playing_normal);
                keepPlayingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
                keepPlayingTextView.setTextColor(Color.parseColor("#857d8d"));
                v.setBackgroundResource(R.drawable.product_image_unborder);
            }
            DisableContainersFocusable();
            keepPlaying.setNextFocusDownId(R.id.buy_button);
        }

    }

    // 重新开始按钮
    class RestartLister implements View.OnClickListener {

        /**
         * Always returns result 1 and closes.
         */
        public void onClick(View arg0) {
            setResult(1);
            finish();
        }

    }

    // 返回播放列表
    class RtnHomeLister implements View.OnClickListener {

        /**
         * Opens the playlist screen without finishing this activity.
         */
        public void onClick(View arg0) {
            openActivity(VideoPlayList.class);

        }

    }

    // 返回播放列表Btn focus
    class RtnHomefocus implements View.OnFocusChangeListener {

        /**
         * Styles the focused view like the other top buttons and disables the plus and minus
         * buttons.
         */
        public void onFocusChange(View v, boolean seleced) {
            if (seleced) {
                v.setAlpha((float) 1);
                v.setBackgroundResource(R.drawable.botton_select_bg);
            } else {
                v.setAlpha((float) 0);
                v.setBackgroundResource(R.drawable.product_image_unborder);
            }
            DisableContainersFocusable();
        }

    }

    /**
     * Reverses the enabling done in Myfocus, but only for focusability; clickability is left as it
     * was.
     */
    private void DisableContainersFocusable() {
        tempaddBtnContainer = new Button[addBtn.length];
        for (int i = 0; i < addBtn.length; i++) {
            tempaddBtnContainer[i] = addBtn[i];
            tempaddBtnContainer[i].setFocusable(false);
        }
        tempreduceBtnContainer = new Button[reduceBtn.length];
        for (int i = 0; i < addBtn.length; i++) {
            tempreduceBtnContainer[i] = reduceBtn[i];
            tempreduceBtnContainer[i].setFocusable(false);
        }
    }


    /**
     * Only the PUT_CAR_SUCCESS tag is handled; it passes the sku just added to cart on to the
     * settlement screen.
     */
    @Override
    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        String httpTag = HttpUtils.getHttpTag(httpRequest);
        switch (httpTag) {
            case "PUT_CAR_SUCCESS": //加入购物车成功后跳转到订单结算界面
                Bundle bundle = new Bundle();
                bundle.putString("currentSkuId", mCurrentSkuId);
                openActivity(OrderSettlementActivity.class, bundle);
                break;

            default:
                break;

        }
    }
    /**
     * On Android, returning false means the inflated menu is not shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_info_list, menu);
        return false;
    }

    /**
     * Shows CenterLoginDialog centered, sharing mHandler.
     */
    private void showLoginDialog() {
        CenterLoginDialog loginDialog = new CenterLoginDialog(mContext, mHandler);
        loginDialog.setLocation(Gravity.CENTER);
        loginDialog.show();
    }
    /**
     * Login is started for a result so that onActivityResult can finish the purchase.
     */
    private void showLoginActivity() {
        openActivityForResult(LoginActivity.class, null, LOGIN_REQ_CODE);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login request resumes the purchase; any other result
        // leaves the buy button disabled until onResume.
        if (requestCode == LOGIN_REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (numCount > 0) { //如果需要放到车中，调用购物车的接口
                SparseArray request = SecondKillInterface.putGoodsCar(mCurrentSkuId, numCount, mHandler);
                addPostRequest((String) request.get(0), (JSONObject) request.get(1), "PUT_CAR_SUCCESS");
            }
        }
    }
}
