/*
 * Runs the product detail screen for a TV remote. The left half shows the image or video, name,
 * prices, quantity and the buy, cart, favorite and coupon controls, and the right half shows a
 * WebView with the description. onCreate wires the views, reads the sku and customtype from the
 * intent, and starts the description and coupon requests; each reply comes back through
 * onHttpResponse or onHttpError keyed by its request tag. The parsed GoodsDetail feeds a color,
 * size and spec picker, and each pick resolves a new sku from the colorSize combos and reloads
 * price, image and description. mDialogById records which action needed a login, so onLoginSucceed
 * can resume it.
 */
package jd.video.miaosha;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jd.gms.common.ConvertDataTypeUtil;
import jd.tv.shopping.R;
import jd.video.basecomponent.FocusGridLayoutManager;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.coupon.CouponCenterAdapter;
import jd.video.data.CouponInfo;
import jd.video.data.JDCallback;
import jd.video.jump.OutJumpUtil;
import jd.video.log.VLog;
import jd.video.miaosha.data.FavoriteData;
import jd.video.net.HttpUtils;
import jd.video.promotion.urlinterface.PromotionInterface;
import jd.video.property.GoodsInfo;
import jd.video.property.UserInfo;
import jd.video.settlement.activity.OrderSettlementActivity;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.shoppingcart.http.ShoppingCartInterface;
import jd.video.ui.CenterLoginDialog;
import jd.video.ui.HandlerMsgType;
import jd.video.util.Constants;
import jd.video.util.CustomAlertDialog;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.ParabolaAlgorithm;
import jd.video.util.ProxyUtil;
import jd.video.util.ScaleXYHelper;
import jd.video.util.SharedPreferencesUtil;
import jd.video.util.StringUtils;
import jd.video.util.VDeviceAPI;
import jd.video.util.WebViewProxySettings;
import jd.video.view.ColorStateImageView;
import jd.video.view.RoundAngleView;
import jd.video.view.SpecRoundAngleView;
import jd.video.view.TvJdLiveVideoView;
import jd.video.voice.ResultInfo;
import jd.video.voice.VoiceReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 秒杀商品详情页
public class SecondKillGoods extends RootActivity implements View.OnClickListener {

    protected static final String TAG = SecondKillGoods.class.getSimpleName();
    private static final int LOGIN_REQ_CODE = 0;     // 登录跳转标识
    /**
     * Grid metrics for the picker buttons: button n sits in column n % 3 and row n / 3, offset by
     * (WIDTH + MARGIN) across and (HEIGHT + MARGIN) down.
     */
    private static final int MARGIN = Constants.COORDINATION_50;
    private static final int WIDTH = Constants.COORDINATION_202;
    private static final int HEIGHT = Constants.COORDINATION_60;
    /**
     * Indexes of the selected button in each picker group; the click handlers write them and the
     * delayed focus lambdas in addDefaultGoodsSize read them back. Being static, they are shared
     * by every instance of this activity.
     */
    private static int sizeBtnSelIndex = 0;
    private static int colorBtnSelIndex = 0;
    private static int specBtnSelIndex = 0;
    private final int GOODS_IMAGE_WIDTH = Constants.COORDINATION_470;
    private final int GOODS_IMAGE_HEIGHT = Constants.COORDINATION_470;
    /**
     * Parsed description payload; onDescriptionSucceed sets it to the server data, or to an empty
     * GoodsDetail when the code is non-zero or parsing throws. onDestroy sets it back to null.
     */
    public GoodsDetail goodsDetail;     // 尺码，颜色
    private final int inNumber = 0;
    /**
     * Color/size/spec combinations copied from goodsDetail by initMoreSize; each click handler
     * scans it for the entry matching all three current defaults to find the sku.
     */
    private List<Colorsize> colorSizeList;  // 颜色尺寸组合
    /**
     * Number of keyframes per axis in startAnimation; keyframe i moves the flying image to x = i +
     * 1, so 320 frames carry it 320 px to the right.
     */
    int count = 320;
    /**
     * Coefficients of y = a·x² + b·x + c; putCarAnimation fills them from ParabolaAlgorithm before
     * each fly-to-cart run, and getY reads them.
     */
    float parabolaA = 0, parabolaB = 0, parabolaC = 0;
    private Context mContext;
    private RoundAngleView mRightFragment;
    private WebView pictureDetailWebView;
    private WebSettings settings;
    private TextView moreSizeBtn;
    /**
     * Values of the combo that matches mSkuid; onDescriptionSucceed fills them while they are
     * empty and replaces them with the picker defaults once a selection exists.
     */
    private String goodsSize = "";  // 尺寸
    private String goodsColor = ""; // 颜色
    private String mGoodsSpec = ""; // 型号、箱
    /**
     * Current picker selection, seeded from goodsSize/goodsColor/mGoodsSpec in initMoreSize and
     * changed by the button clicks and the match methods.
     */
    private String goodsDefaultSzie;    // 默认尺寸
    private TvImageView goodsImageView;
    private ImageView mFreightImageView;
    private View selfSupportImageView;     // 自营白标
    private TextView textViewCount;
    private TextView textViewParametreContent;
    private String goodsDefaultColor;   // 默认颜色
    private String goodsDefaultSpec;     // 默认型号、箱
    private String goodsDescription;        // 网络请求后详细信息
    /**
     * Cart count text from the server; null or "" is treated as an empty cart by the cart button,
     * and "0" hides the badge.
     */
    private String goodsNumber = null;
    private String mCodeMess = null;
    private RelativeLayout mDisplayLayout;
    private ColorStateImageView btnReduce;
    private ColorStateImageView btnPlus;
    private TextView btnBuyNow;
    private TextView mPutCarButton;
    /**
     * Sku of the combo matching the current picker selection; it keeps its old value when no combo
     * matches.
     */
    private String colorSizeSkuid;  // 颜色对应的SKuid号
    private TextView textViewJDprice;
    private TextView textViewMprice;
    private boolean isScrollable;
    /**
     * True while the picker panel is open; it stops btn_more from reopening the panel and makes
     * Back close the panel instead of leaving the screen.
     */
    private Boolean mShowMoreSize = false;
    private RelativeLayout mMoreSizeRelativelayout;
    private int mCurrentIndex;
    private ImageView mShopCarButton;
    private TextView mShopCarGoodsNumber;
    private RelativeLayout mShopCarLayout;
    private Handler mHandler;
    private TvImageView mSmallGoodsImage;
    private String strUrl;
    private RelativeLayout rlSize;
    private RelativeLayout rlColor;
    private RelativeLayout rlSpec;
    private TextView miaoShaSizeTextView;
    private TextView miaoShaColorTextView;
    private TextView miaoShaSpecTextView;
    private int customtype;
    private ImageView mIvPriceTag;
    /**
     * Left margin given to the price label; it changes from COORDINATION_20 to COORDINATION_30
     * when the price has no tag or the item is off shelf.
     */
    private int mJdPriceLeftMargin = Constants.COORDINATION_20;
    private SpecRoundAngleView[] sizeBtn;
    private SpecRoundAngleView[] colorBtn;
    private SpecRoundAngleView[] specBtn;
    private ArrayList<String> sizeTypes;
    private ArrayList<String> colorTypes;
    private ArrayList<String> specTypes;

    private Animation mMoreSizeAnimationIn;
    private Animation mMoreSizeAnimationOut;
    /**
     * When false, the cart actions show a placeholder dialog instead of adding to the cart;
     * onCreate sets it to true.
     */
    private boolean isShowPutCarAnimation = false;     // 加入购物车动画
    private Dialog couponDialog;
    private ImageView discountImageView;
    private TextView soldTextView;
    private ImageView mSoldImage;
    private ColorStateImageView mCollectBtn;
    private FavoriteData mFavoriteData;
    private String mSkuid;   // 商品id
    private String mSkuName;   // 商品名
    private String mMSPirce;   // 秒杀价格
    private String mJDPrice;   // 商城价格
    private String mVenderId;       // 供应商id
    private GoodsDetailTableInfo mTableInfo;
    private Freight mFreight;       // 快递信息类
    /**
     * Local belief about whether mSkuid is a favorite; it is set from the favorites list and
     * flipped by setFavorite before the add or cancel request is sent.
     */
    private boolean isFavoriteGoods;     // 是否为收藏商品
    private final boolean isCollected = false;
    private ProgressBar mVideoProgress;
    private View mBtnVideo;
    private String mPin;   // 用户id
    /**
     * Server flag read with Boolean.valueOf in leftFragmentVendorId; "true" in any case gives
     * vType 1, and anything else, including null, gives 0.
     */
    private String mIsPop;  // 是否为pop
    /**
     * Sale progress from the intent; exactly 100 makes leftFragmentInit show the sold image and
     * hide the video instead of the sale price.
     */
    private int mSaleRate;      // 秒杀进度
    private String mTagText;
    private TextView mTvCurrency;
    /**
     * Id of the control whose action started a login or address lookup; onLoginSucceed and the
     * GET_ADDRESS_SUCCESS message use it to continue that action.
     */
    private int mDialogById;
    private String mWebViewUrl;
    private TextView mTvVideoDuration;
    private TextView mTvNoProduct;
    private View mVideoBound;

    private final GoodsInfo mGoodInfo = new GoodsInfo();    // 商品信息类
    /**
     * Receives the asynchronous results of the mGoodInfo requests and writes them into the views
     * that were passed with each request.
     */
    private final JDCallback goodsCallback = new JDCallback() {
        @Override
        public void resolvePrice(View jdPriceTxt, View mPriceTxt) {
            // A negative sale price from mGoodInfo is the off-shelf signal: the price label gets
            // the off-shelf text, the market price and tag are hidden, and both purchase buttons
            // are replaced by the hint.
            Double mPrice = mGoodInfo.getMarketGoodPrice(); // 市场价格
            Double jdPrice = mGoodInfo.getJDGoodPrice();        // 秒杀价格
            final TextView jdTextView = (TextView) jdPriceTxt;
            final TextView mTextView = (TextView) mPriceTxt;
            if (jdPrice < 0){
                jdTextView.setText("商品下架");
                mJdPriceLeftMargin = Constants.COORDINATION_30;
                mTextView.setVisibility(View.INVISIBLE);
                updatePriceTag("");
                mTvCurrency.setText("");
                handleUnderCarriage();
            } else {
                mTvCurrency.setVisibility(View.VISIBLE);
                jdTextView.setText(jdPrice.toString());
                // Market price, e.g. 199.0, becomes "  ¥199.0 " with padding spaces on both sides
                // for the strike-through.
                mTextView.setText("  ¥" + mPrice.doubleValue() + " ");
                updatePriceTag(mGoodInfo.getPriceTag());
                if (TextUtils.isEmpty(mGoodInfo.getPriceTag())) {
                    mJdPriceLeftMargin = Constants.COORDINATION_30;
                }
            }
            // The margin is applied after either branch, so the currency label moves to
            // COORDINATION_30 both when the item is off shelf and when it has no tag.
            ViewGroup.LayoutParams jdTxtLayoutParams = mTvCurrency.getLayoutParams();
            if (jdTxtLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) jdTxtLayoutParams).leftMargin = mJdPriceLeftMargin;
            }
            // Focus moves back to the left buttons only when the picker is closed, so a late price
            // reply does not pull focus out of an open panel.
            if (!mShowMoreSize) {
                leftFragmentRequestFocus();
            }
        }

        @Override
        public void resolveNameAndUrl(View imgView, View nameTxt) {
            // Without an image url the name is left unset as well, because both updates sit inside
            // this check.
            if (StringUtils.isNotBlank(mGoodInfo.getGoodsUrl())) {
                final String imgUrl = mGoodInfo.getGoodsUrl();
                String name = mGoodInfo.getGoodsName();
                if (nameTxt != null) {
                    ((TextView) nameTxt).setText(name);
                }
                if (imgView != null) {
                    TvImageUtil.displayImage(imgUrl.trim(), (TvImageView) imgView);
                }
            }
        }

        @Override
        public void resolveVideoUrl(String videoUrl) {
            // An empty url hides the player, the play button and the duration; otherwise the path
            // is set and playback starts at once.
            if (TextUtils.isEmpty(videoUrl)) {
                setVideoPlayerVisibility(View.GONE);
            } else {
                setVideoPlayerVisibility(View.VISIBLE);
                mVideoView.setVideoPath(videoUrl);
                startVideo();
            }
        }
    };

    private TextView textViewName;
    private TextView textViewParametre;
    private TvJdLiveVideoView mVideoView;
    private ImageView mColectionTitle;
    private LinearLayout couponFaceContent;  // 面值优惠券
    private ArrayList<CouponInfo.CouponItemInfo> couponList;    // 优惠券列表
    private ArrayList<String> couponFaceList;
    private RelativeLayout mCouponLinear;   // 优惠券内容布局
    private RelativeLayout mParamLinear;    // 参数布局
    private RelativeLayout mPutcarCount;    // 加入购物车加数量布局
    private RelativeLayout mBuyGroup;  // 加购物车立刻购买布局
    private TextView tvReceiveCoupon;
    private static final int MAX_COUPON_FACE = 3;
    private ImageView imgCouponMore;

    private static final String GET_DESCRIPTION_TAG = "GET_DESCRIPTION_TAG";    // 获取商品介绍
    private static final String FAVORITE_LIST_TAG = "FAVORITE_LIST_TAG";    // 获取是否商品为收藏
    private static final String ADD_GOODS_INTO_CART_TAG = "ADD_GOODS_INTO_CART_TAG";
    private static final String GET_COUPON_TAG = "GET_COUPON_TAG";
    private static final String GET_SHOP_CART_GOODS_NUM_TAG = "GET_SHOP_CART_GOODS_NUM_TAG";
    private static final String PUT_CART_TAG = "PUT_CART_TAG";
    private static final String ADD_FAVORITE_TAG = "ADD_FAVORITE_TAG";
    private static final String CANCEL_FAVORITE_TAG = "CANCEL_FAVORITE_TAG";
    private static final String DATA_FREIGHT_TAG = "DATA_FREIGHT_TAG";

    /**
     * The steps run in a fixed order: mHandler must exist before intent() passes it to
     * getUserAddress, and findViewByid must run before the proxy, fragment and event setup, which
     * all use the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miao_sha_goods);
        voiceReceiver.setOnVoiceListener(onVoiceListener);
        this.mContext = this;
        initHanlder();
        findViewByid();
        // Sends the description WebView's traffic through the proxy host and port held by
        // ProxyUtil.
        WebViewProxySettings.setProxy(pictureDetailWebView, ProxyUtil.getInstance().getIp(),
                ProxyUtil.getInstance().getPort(), null);
        initRightFragment();
        initLeftFragment();
        initEvent();
        intent(getIntent());

    }


    /**
     * 获取上个界面传递的数据
     *
     * @param intent 传递的数据
     */
    private void intent(Intent intent) {
        // Reads from getIntent(), not from the parameter; onNewIntent calls setIntent first, so
        // both give the same data. A missing int extra reads as 0, which leads leftFragmentInit
        // into the customtype 0 branch.
        mCurrentIndex = getIntent().getExtras().getInt("sel_Index");
        customtype = getIntent().getExtras().getInt("customtype");
        mSkuid = getIntent().getExtras().getString("skuid");
        // When "skuid" is not a direct extra, the sku is taken from the nested "data" bundle
        // instead.
        if (TextUtils.isEmpty(mSkuid)) {
            Bundle bundle = getIntent().getBundleExtra("data");
            if (bundle != null) {
                mSkuid = bundle.getString("skuid");
            }
        }
        mSkuName = getIntent().getExtras().getString("goodsname");
        // Only these two types bring price, rate and tag text in the intent; the other types fetch
        // name and price through mGoodInfo in leftFragmentInit.
        if (customtype == 4 || customtype == 16) {
            mTagText = getIntent().getExtras().getString("tagText");
            mSaleRate = getIntent().getExtras().getInt("selrate");
            mMSPirce = getIntent().getExtras().getString("msprice");
            mJDPrice = getIntent().getExtras().getString("jdprice");
        }
        // The description, coupon and left panel requests need a sku; without one the screen keeps
        // its layout defaults.
        if (mSkuid != null && !TextUtils.isEmpty(mSkuid)) {
            getData(mSkuid);
            getCouponData(mSkuid);
            leftFragmentInit();
        }
        mMoreSizeAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.more_size_in_anim);
        mMoreSizeAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.more_size_out_anim);
        // mSpecLayoutShowing is true only while the panel slides in, and commonListener swallows
        // left-side key presses during that time. At the end the panel is brought to the front
        // again so it stays above the left views.
        mMoreSizeAnimationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mSpecLayoutShowing = true;
                VLog.i(TAG, "AnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSpecLayoutShowing = false;
                mMoreSizeRelativelayout.bringToFront();
                VLog.i(TAG, "AnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        float localVersion = VDeviceAPI.getAppVersionCode(mContext);
        VLog.i(TAG, "localVersion ==" + localVersion);
        if (localVersion < 1) {
            isShowPutCarAnimation = true;
        } else {
            isShowPutCarAnimation = true;
        }

        getIntent().getExtras();
        // A logged-out state is only logged here; each action checks login itself when it is used.
        final boolean isLogin = UserUtil.getWJLoginHelper().hasLogin();
        if (!isLogin) {
            VLog.e(getTag(), "UserInfo NO_PIN");
        }
        // 用户地址
        UserInfo.getInstance().getUserAddress(mHandler);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        intent(intent);
    }

    /**
     * commonListener goes on the left buttons and on the right panel, so DPAD right and left move
     * focus between the halves. The plus and minus buttons get only click and focus handling.
     */
    private void initEvent(){
        mRightFragment.setOnKeyListener(commonListener);
        jd.video.util.AnimationUtils.setCommonFocusAndHoverChange(mRightFragment);

        moreSizeBtn.setOnClickListener(this);
        moreSizeBtn.setOnKeyListener(commonListener);
        jd.video.util.AnimationUtils.setCommonFocusAndHoverChange(moreSizeBtn);

        btnPlus.setOnClickListener(this);
        jd.video.util.AnimationUtils.setCommonFocusAndHoverChange(btnPlus);

        btnReduce.setOnClickListener(this);
        jd.video.util.AnimationUtils.setCommonFocusAndHoverChange(btnReduce);

        btnBuyNow.setOnClickListener(this);
        btnBuyNow.setOnKeyListener(commonListener);
        jd.video.util.AnimationUtils.setCommonFocusAndHoverChange(btnBuyNow);

        mPutCarButton.setOnClickListener(this);
        jd.video.util.AnimationUtils.setCommonFocusAndHoverChange(mPutCarButton);
        mPutCarButton.setOnKeyListener(commonListener);

        mShopCarButton.setOnClickListener(this);
        mShopCarButton.setOnKeyListener(commonListener);
        // Focus on the cart icon scales the whole cart layout, badge included, and marks the badge
        // selected so it can restyle.
        mShopCarButton.setOnFocusChangeListener((v, hasFocus) -> {
            jd.video.util.AnimationUtils.commonScaleAnimator(mShopCarLayout, hasFocus);
            mShopCarGoodsNumber.setSelected(hasFocus);
        });
        jd.video.util.AnimationUtils.setCommonHoverChanged(mShopCarButton);

        mCollectBtn.setOnClickListener(this);
        mCollectBtn.setOnKeyListener(commonListener);
        // The favorite caption is visible only while the favorite button has focus.
        jd.video.util.AnimationUtils.setCommonFocusAndHoverChange(mCollectBtn,
                (v, hasFocus) -> mColectionTitle.setVisibility(hasFocus ? View.VISIBLE : View.GONE));

        tvReceiveCoupon.setOnClickListener(this);
        jd.video.util.AnimationUtils.setCommonFocusAndHoverChange(tvReceiveCoupon);
        tvReceiveCoupon.setOnKeyListener(commonListener);

        setVideoViewListener();
    }

    /**
     * Each cast must match the view type in the miao_sha_goods layout; a mismatch throws
     * ClassCastException here, before any other setup runs.
     */
    private void findViewByid() {
        mDisplayLayout = (RelativeLayout) findViewById(R.id.secondkill_goods_image_rl);
        mRightFragment = (RoundAngleView) findViewById(R.id.fragment_right);
        moreSizeBtn = (TextView) findViewById(R.id.btn_more);
        btnReduce = (ColorStateImageView) findViewById(R.id.btn_reduce);
        btnBuyNow = (TextView) findViewById(R.id.btn_buynow);
        btnPlus = (ColorStateImageView) findViewById(R.id.btn_plus);
        pictureDetailWebView = (WebView) findViewById(R.id.webview_picturedetail);
        mSmallGoodsImage = (TvImageView) findViewById(R.id.small_goods_imageView);
        textViewCount = (TextView) findViewById(R.id.textView_counts);
        goodsImageView = (TvImageView) findViewById(R.id.iv_goods_left_fragment_image);
        textViewName = (TextView) findViewById(R.id.textView_name);
        textViewJDprice = (TextView) findViewById(R.id.textView_jdprice);
        textViewMprice = (TextView) findViewById(R.id.textView_mprice);
        mIvPriceTag = (ImageView) findViewById(R.id.iv_price_tag);
        textViewParametreContent = (TextView) findViewById(R.id.textView_Parametre_Content);
        selfSupportImageView = findViewById(R.id.iv_self_support);
        mFreightImageView = (ImageView) findViewById(R.id.freight_imageView);
        mTvCurrency = (TextView) findViewById(R.id.tv_currency);
        textViewParametre = (TextView) findViewById(R.id.textView_parameter);
        textViewParametreContent = (TextView) findViewById(R.id.textView_Parametre_Content);
        mShopCarGoodsNumber = (TextView) findViewById(R.id.shop_car_goods_num);
        mPutCarButton = (TextView) findViewById(R.id.put_car);
        mShopCarButton = (ImageView) findViewById(R.id.shop_car_button);
        mShopCarLayout = (RelativeLayout) findViewById(R.id.layout_cart);
        mMoreSizeRelativelayout = (RelativeLayout) findViewById(R.id.secondkill_moreseize_relative);
        rlSize = (RelativeLayout) findViewById(R.id.rl_size);
        rlColor = (RelativeLayout) findViewById(R.id.rl_color);
        rlSpec = (RelativeLayout) findViewById(R.id.rl_spec);
        miaoShaSizeTextView = (TextView) findViewById(R.id.textView_miao_sha_size);
        miaoShaColorTextView = (TextView) findViewById(R.id.textView_miao_sha_color);
        miaoShaSpecTextView = (TextView) findViewById(R.id.textView_miao_sha_spec);
        mCollectBtn = (ColorStateImageView) findViewById(R.id.btn_collection);
        mColectionTitle = (ImageView) findViewById(R.id.btn_collection_title);
        mSoldImage = (ImageView) findViewById(R.id.secondkill_sold_image);
        mBtnVideo = findViewById(R.id.btn_video);
        mVideoView = (TvJdLiveVideoView) findViewById(R.id.vv_goods_video);
        mVideoProgress = (ProgressBar) findViewById(R.id.progressBar);
        mTvVideoDuration = (TextView) findViewById(R.id.tv_video_duration);
        mTvNoProduct = (TextView) findViewById(R.id.btn_no_product);
        mVideoBound = findViewById(R.id.video_bound_view);
        couponFaceContent = (LinearLayout) findViewById(R.id.coupon_face_content);
        mCouponLinear = (RelativeLayout) findViewById(R.id.jd_coupon_linear);
        mParamLinear = (RelativeLayout) findViewById(R.id.jd_param_linear);
        mPutcarCount = (RelativeLayout) findViewById(R.id.put_car_count_relative);
        tvReceiveCoupon = (TextView) findViewById(R.id.btn_coupon_receive);
        imgCouponMore = (ImageView) findViewById(R.id.img_coupon_more);
        mBuyGroup = (RelativeLayout) findViewById(R.id.buynow_group);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaInterfaceUtil.getInstance().sendPvData(SecondKillGoods.class.getSimpleName(), "商品详情页");
        btnBuyNow.setTag(null);
        btnBuyNow.setClickable(true);
        mPin = UserUtil.getWJLoginHelper().getPin();
        showShopCartGoodsNum();
        getFavoriteStatus();
    }

    @Override
    protected void onRestart() {
        VLog.i(TAG, "onRestart==");
        super.onRestart();
        if (mVideoPlaying && mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.start();
        }
    }

    /**
     * Fills the left panel. Types 4 and 16 use the intent prices, while types 0, 1 and 18 request
     * the price, and for 1 and 18 also the name, through mGoodInfo. Every branch loads the image,
     * and then the self-support badge is set from the sku.
     */
    private void leftFragmentInit() {
        if (customtype == 4 || customtype == 16) {
            setProductImg(mSkuid);
            textViewName.setText(mSkuName);
            // A sale rate of 100 shows the mall price with the sold image and no video, and skips
            // the margin and focus steps below.
            if (100 == mSaleRate) {
                textViewJDprice.setText(mJDPrice);
                mSoldImage.setVisibility(View.VISIBLE);
                setVideoPlayerVisibility(View.GONE);
            } else {
                // mMSPirce must hold a number here; Double.valueOf throws for null or text that is
                // not a number.
                Double msPrice = Double.valueOf(mMSPirce);
                if (msPrice < 0){
                    textViewMprice.setVisibility(View.INVISIBLE);
                    textViewJDprice.setText("商品下架");
                    mJdPriceLeftMargin = Constants.COORDINATION_30;
                    mIvPriceTag.setVisibility(View.GONE);
                    mTvCurrency.setVisibility(View.GONE);
                    handleUnderCarriage();
                } else {
                    mTvCurrency.setVisibility(View.VISIBLE);
                    textViewJDprice.setText(mMSPirce);
                    // Prefixes the mall price with the yuan sign, e.g. "59.9" becomes "¥59.9".
                    textViewMprice.setText(String.format(Locale.getDefault(), "%s%s","¥", mJDPrice));
                    mSoldImage.setVisibility(View.INVISIBLE);
                    setVideoPlayerVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams jdTxtLayoutParams = textViewJDprice.getLayoutParams();
                if (jdTxtLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) jdTxtLayoutParams).leftMargin = mJdPriceLeftMargin;
                }
                leftFragmentRequestFocus();
            }

        } else if (customtype == 0) {
            setProductImg(mSkuid);
            textViewName.setText(mSkuName);
            mGoodInfo.requestGoodsPrice(mSkuid, textViewJDprice, textViewMprice, goodsCallback);
        } else if (customtype == 1) {
            setProductImg(mSkuid);
            mGoodInfo.requestGoodsNameAndImage(mSkuid, null, textViewName, goodsCallback);
            mGoodInfo.requestGoodsPrice(mSkuid, textViewJDprice, textViewMprice, goodsCallback);
        } else if (customtype == 18) {
            setProductImg(mSkuid);
            mGoodInfo.requestGoodsNameAndImage(mSkuid, null, textViewName, goodsCallback);
            mGoodInfo.requestGoodsPrice(mSkuid, textViewJDprice, textViewMprice, goodsCallback);
        }
        // mSkuid must be numeric, or Long.parseLong throws. Data types 10 to 14, both included,
        // show the self-support badge; all others hide it.
        int skuDataType = ConvertDataTypeUtil.getDataTypeBySkuId(Long.parseLong(mSkuid));
        selfSupportImageView.setVisibility(View.INVISIBLE);
        if (skuDataType >= 10 && skuDataType <= 14) {
            selfSupportImageView.setVisibility(View.VISIBLE);   // 如果是自营，设置可视
        }
    }

    /**
     * Off-shelf items lose both purchase buttons; leftFragmentRequestFocus then sends focus to the
     * cart button, since buy-now is no longer visible.
     */
    private void handleUnderCarriage() {
        mPutCarButton.setVisibility(View.GONE);
        btnBuyNow.setVisibility(View.GONE);
        mTvNoProduct.setVisibility(View.VISIBLE);
        mTvNoProduct.setText(R.string.hint_undercarriage);
    }

    /**
     * Builds the freight query from the vendor id and pop flag taken from the description, the
     * current quantity and the stored city id. The quantity text must parse as an int.
     */
    private void leftFragmentVendorId() {
        int vType;
        boolean bIsPop = Boolean.valueOf(mIsPop);
        if (bIsPop) {
            vType = 1;
        } else {
            vType = 0;
        }
        int buyNum = Integer.parseInt(textViewCount.getText().toString());
        String cityId = SharedPreferencesUtil.getString("CITY_ID");
        // Fixed province value sent with every freight query.
        String provinceId = "1";
        getDataFreight(mVenderId, mSkuid, provinceId, cityId, buyNum, vType);
    }

    private void getData(String skuId) {

        // Tagged GET_DESCRIPTION_TAG, so the reply reaches onDescriptionSucceed, or
        // onDescriptionFailed on error.
        String url = SecondKillInterface.getDescriptUrl(skuId);
        addGetRequest(url, GET_DESCRIPTION_TAG);
    }

    /**
     * 获取优惠券
     *
     * @param skuid 商品id
     */
    public void getCouponData(String skuid) {
        StringBuilder url = HttpUtils.getDomainUrl("t/productCouponList", "findStatusCoupon");
        // The sku is appended as a plain query parameter; the reply arrives in setCouponData.
        url.append("&skuId=" + skuid);
        addGetRequest(url.toString(), GET_COUPON_TAG);
    }

    /**
     * 添加收藏
     *
     * @param skuid 商品id
     */
    private void addFavorite(String skuid) {
        // Sent tagged ADD_FAVORITE_TAG; the success and failure handlers change no views, so the
        // button keeps the state setFavorite already showed.
        final String url = SecondKillInterface.postAddFavorite();
        final JSONObject jsonObject = SecondKillInterface.getAddFavoriteObject(skuid);
        addPostRequest(url, jsonObject, ADD_FAVORITE_TAG);
    }

    /**
     * 取消收藏
     *
     * @param skuid 商品id
     */
    private void cancelFavorite(String skuid) {
        final String url = SecondKillInterface.postCancelFavorite();
        final JSONObject jsonObject = SecondKillInterface.getCancelFavoriteObject(skuid);
        addPostRequest(url, jsonObject, CANCEL_FAVORITE_TAG);
    }

    /**
     * 获取商品是否为收藏商品
     */
    private void getFavoriteList() {
        // Fetches the user's whole favorites list; onFavorite then checks whether mSkuid is in it.
        final String url = SecondKillInterface.getFavoriteListUrl();
        addGetRequest(url, FAVORITE_LIST_TAG);
    }

    @Override
    public void onHttpError(HttpRequest request, HttpError error) {
        super.onHttpError(request, error);
        String tag = HttpUtils.getHttpTag(request);
        switch (tag) {
            case GET_DESCRIPTION_TAG:
                onDescriptionFailed(error);
                break;
            case DATA_FREIGHT_TAG:
                onFreightFailed(error);
                break;
            case GET_COUPON_TAG:
                break;
            case PUT_CART_TAG:
                onPutCartFailed();
                break;
            case ADD_GOODS_INTO_CART_TAG:
                onAddGoodsIntoCardFailed();
                break;
            case ADD_FAVORITE_TAG:
                onAddFavoriteFailed(error);
                break;
            case CANCEL_FAVORITE_TAG:
                onCancelFavoriteFailed(error);
                break;
            default:break;
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResponse response) {
        super.onHttpResponse(request, response);
        String tag = HttpUtils.getHttpTag(request);
        switch (tag) {
            case FAVORITE_LIST_TAG:
                onFavorite(response.getString());
                break;
            case ADD_GOODS_INTO_CART_TAG:
                onAddGoodsIntoCardSucceed();
                break;
            case PUT_CART_TAG:
                onPutCartSucceed();
                break;
            case ADD_FAVORITE_TAG:
                onAddFavoriteSucceed();
                break;
            case CANCEL_FAVORITE_TAG:
                onCancelFavoriteSucceed();
                break;
            case DATA_FREIGHT_TAG:
                onFreightSucceed(response.getJSONObject());
                break;
            case GET_DESCRIPTION_TAG:
                onDescriptionSucceed(response.getString());
                break;
            case GET_SHOP_CART_GOODS_NUM_TAG:
                onShoppingGetGoodsNum(response.getString());
                break;
            case GET_COUPON_TAG:
                setCouponData(response.getJSONObject());
                break;
            default:break;

        }
    }

    /**
     * 初始化优惠券信息
     *
     * @param json 优惠券数据
     */
    private void setCouponData(JSONObject json) {
        // Code 0 shows the coupon row; data.data holds the coupon list and data.hint the face
        // labels, each as a JSON array string. Gson returns null for a null string, and
        // setCouponFaceFloor hides the row when there are no labels. Any parse error is caught and
        // leaves the row as it was.
        try {
            if (json.getInt("code") == 0) {
                mCouponLinear.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                JSONObject jsonData = json.getJSONObject("data");
                String data = null, hint = null;
                if (!jsonData.isNull("data")) {
                    data = jsonData.getString("data");
                }
                if (!jsonData.isNull("hint")) {
                    hint = jsonData.getString("hint");
                }
                couponList = gson.fromJson(data, new TypeToken<ArrayList<CouponInfo.CouponItemInfo>>() {
                }.getType());
                couponFaceList = gson.fromJson(hint, new TypeToken<ArrayList<String>>() {
                }.getType());
                setCouponFaceFloor();
            } else {
                setViewParams(false);
                mCouponLinear.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置view相对位置
     *
     * @param isShowCoupon 是否显示优惠券
     */
    public void setViewParams(boolean isShowCoupon) {
        // Moves the parameter, quantity and buy rows: with coupons the top margins are sm_20,
        // sm_20 and sm_23; without, sm_46, sm_35 and sm_56 take up the space of the hidden coupon
        // row.
        RelativeLayout.LayoutParams jdParamParams = (RelativeLayout.LayoutParams) mParamLinear.getLayoutParams();
        // 加入购物车加数量布局
        RelativeLayout.LayoutParams jdPutcarParams = (RelativeLayout.LayoutParams) mPutcarCount.getLayoutParams();
        // 加购物车立刻购买布局
        RelativeLayout.LayoutParams jdBuyParams = (RelativeLayout.LayoutParams) mBuyGroup.getLayoutParams();
        if (isShowCoupon) {
            jdParamParams.setMargins(0, (int) getResources().getDimension(R.dimen.sm_20), 0, 0);
            jdPutcarParams.setMargins(0, (int) getResources().getDimension(R.dimen.sm_20), 0, 0);
            jdBuyParams.setMargins(0, (int) getResources().getDimension(R.dimen.sm_23), 0, 0);
        } else {
            jdParamParams.setMargins(0, (int) getResources().getDimension(R.dimen.sm_46), 0, 0);
            jdPutcarParams.setMargins(0, (int) getResources().getDimension(R.dimen.sm_35), 0, 0);
            jdBuyParams.setMargins(0, (int) getResources().getDimension(R.dimen.sm_56), 0, 0);
        }
        mParamLinear.setLayoutParams(jdParamParams);
        mPutcarCount.setLayoutParams(jdPutcarParams);

    }

    /**
     * 设置优惠券最大面值数
     */
    public void setCouponFaceFloor() {
        // Rebuilds the coupon chips from couponFaceList, capped at MAX_COUPON_FACE; five labels
        // give three chips.
        if (couponFaceList != null && !couponFaceList.isEmpty()) {
            mCouponLinear.setVisibility(View.VISIBLE);
            setViewParams(true);
            if (couponFaceContent != null) {
                couponFaceContent.removeAllViews();
            }
            int faceCnt = couponFaceList.size() > MAX_COUPON_FACE ? MAX_COUPON_FACE : couponFaceList.size();
            for (int i = 0; i < faceCnt; i++) {
                TextView couponFaceTxt = createCouponFaceView(couponFaceList.get(i));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.sm_10), 0);
                couponFaceContent.addView(couponFaceTxt, layoutParams);
            }
            // The "more" arrow depends on how many coupons are in couponList, not on how many face
            // labels there are.
            if (couponList.size() > MAX_COUPON_FACE) {
                imgCouponMore.setVisibility(View.VISIBLE);
            } else {
                imgCouponMore.setVisibility(View.GONE);
            }
        } else {
            setViewParams(false);
            mCouponLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 创建优惠券面值view
     *
     * @param couponFace 面值
     * @return 面值view
     */
    public TextView createCouponFaceView(String couponFace) {
        // Text size is given in pixels from a dimension resource, so TypedValue.COMPLEX_UNIT_PX
        // stops it being scaled again. The chip is limited to one line and sm_200 width.
        TextView couponFaceTxt = new TextView(this);
        couponFaceTxt.setGravity(Gravity.CENTER);
        couponFaceTxt.setSingleLine();
        couponFaceTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
        couponFaceTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.ts_20));
        couponFaceTxt.setMaxWidth((int) getResources().getDimension(R.dimen.sm_200));
        couponFaceTxt.setBackgroundResource(R.drawable.pd_coupon_face_bg);
        couponFaceTxt.setText(couponFace);
        return couponFaceTxt;
    }

    private void onAddGoodsIntoCardFailed() {

    }

    private void onAddFavoriteFailed(HttpError error) {
        VLog.d(TAG, "addFavorite" + error.getMessage());
    }

    private void onAddFavoriteSucceed() {

    }

    private void onCancelFavoriteFailed(HttpError error) {
        VLog.d(TAG, "cancelFavorite" + error.getMessage());
    }

    private void onCancelFavoriteSucceed() {

    }

    /**
     * Adding to the cart only refreshes the badge count; the fly-to-cart animation has already
     * started in putCarAnimation.
     */
    private void onAddGoodsIntoCardSucceed() {
        showShopCartGoodsNum();
    }

    private void onPutCartFailed() {

    }

    /**
     * This reply belongs to the buy-now path (requestPutGoodsCart); it opens checkout with a
     * "from" marker naming this screen.
     */
    private void onPutCartSucceed() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "SecondkillGoods");
        openActivity(OrderSettlementActivity.class, bundle);
    }

    private void onFreightFailed(HttpError error) {
        VLog.d(TAG, "onFreightFailed" + error.getMessage());
    }

    /**
     * mFreight is reset before parsing, so a code of -1 leaves it empty and the free-shipping icon
     * as it was.
     */
    private void onFreightSucceed(JSONObject freightResponse) {
        mFreight = new Freight();
        mFreight.freightItem = new ArrayList<>();
        try {
            if (freightResponse.getInt("code") == -1) {
                return;
            }
            // dcashViewList comes as a JSON string that has to be parsed again into an array; each
            // item copies dcash, dtype and ordermin and shares the top-level freightType.
            String dcashViewList = freightResponse.getString("dcashViewList");
            JSONArray jsonarray = new JSONArray(dcashViewList);
            if (jsonarray.length() > 0) {
                int count = 0;
                for (int index = 0; index < jsonarray.length(); index++) {
                    FreightItem tempItem = new FreightItem();
                    JSONObject object = jsonarray.getJSONObject(index);
                    tempItem.dcash = object.getString("dcash");
                    tempItem.dtype = object.getString("dtype");
                    tempItem.freihtType = freightResponse.getString("freightType");
                    tempItem.ordermin = object.getString("ordermin");
                    mFreight.freightItem.add(count, tempItem);
                    count++;
                }
            }
            if (mFreight.freightItem.size() > 0) {
                for (int i = 0; i < mFreight.freightItem.size(); i++) {
                    // Only items with dtype "2" decide the icon, and only an exact "0.0" string
                    // shows it, so "0" or "0.00" hides it; when several items match, the last one
                    // wins.
                    if (mFreight.freightItem.get(i).getDtype().equals("2")) {
                        if ("0.0".equals(mFreight.freightItem.get(i).getDcash())) {
                            mFreightImageView.setVisibility(View.VISIBLE);
                        } else {
                            mFreightImageView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onDescriptionFailed(HttpError error) {
        VLog.d(TAG, "onDescriptionFailed" + error.getMessage());
    }

    /**
     * A null body leaves goodsDetail as it was. Code 0 takes the server data and rebuilds the
     * color and size lists from the combos; a non-zero code or a parse failure installs an empty
     * GoodsDetail so the reads below do not fail.
     */
    private void onDescriptionSucceed(String descriptionResponse) {
        if (descriptionResponse != null) {
            try {
                Gson gson = new Gson();
                final GoodDescriptionResponse gresp = gson.fromJson(descriptionResponse, GoodDescriptionResponse.class);
                if (gresp.code == 0) {
                    goodsDetail = gresp.data;
                    updateExistColor();
                    updateExistSize();
                } else {
                    goodsDetail = new GoodsDetail();
                }
            } catch (Exception e) {
                e.printStackTrace();
                goodsDetail = new GoodsDetail();
            }
        }

        // These fields are replaced only with non-empty values, so an earlier description keeps
        // them when a later one omits them.
        if (goodsDetail.getDescription() != null && !"".equals(goodsDetail.getDescription())) {
            goodsDescription = goodsDetail.getDescription();
        }

        if (goodsDetail.getVenderID() != null && !"".equals(goodsDetail.getVenderID())) {
            mVenderId = goodsDetail.getVenderID();
        }
        if (goodsDetail.getIsPop() != null && !"".equals(goodsDetail.getIsPop())) {
            mIsPop = goodsDetail.getIsPop();
        }

        // Finds the combo for mSkuid. On the first load the empty fields take its values. After a
        // picker click they are not empty, so they take the picker defaults instead; for example,
        // choosing Blue turns goodsColor from Red to Blue.
        if (goodsDetail.getColorSize() != null) {
            for (int i = 0; i < goodsDetail.getColorSize().size(); i++) {
                if (mSkuid.equals(goodsDetail.getColorSize().get(i).getSkuId())) {
                    if (goodsColor.equals("")) {
                        goodsColor = goodsDetail.getColorSize().get(i).getColor();
                    } else {
                        goodsColor = goodsDefaultColor;
                    }
                    if (goodsSize.equals("")) {
                        goodsSize = goodsDetail.getColorSize().get(i).getSize();
                    } else {
                        goodsSize = goodsDefaultSzie;
                    }
                    if (mGoodsSpec.equals("")) {
                        mGoodsSpec = goodsDetail.getColorSize().get(i).getSpec();
                    } else {
                        mGoodsSpec = goodsDefaultSpec;
                    }
                    break;
                }
            }
            // With neither color nor size known, the whole parameter row and the picker button are
            // hidden.
            if (("".equals(goodsColor) && "".equals(goodsSize)) || (goodsColor == null && goodsSize == null)) {
                moreSizeBtn.setVisibility(View.GONE);
                textViewParametreContent.setVisibility(View.GONE);
                textViewParametre.setVisibility(View.GONE);
            } else {
                // The picker button stays only when there is more than one color or more than one
                // size; the spec count does not count here.
                if ((goodsDetail.getColor() == null || goodsDetail.getColor().size() <= 1)
                        && (goodsDetail.getSize() == null || goodsDetail.getSize().size() <= 1)) {
                    moreSizeBtn.setFocusable(false);
                    moreSizeBtn.setVisibility(View.GONE);
                } else {
                    moreSizeBtn.setFocusable(true);
                    moreSizeBtn.setVisibility(View.VISIBLE);
                }
                textViewParametreContent.setVisibility(View.VISIBLE);
                textViewParametre.setVisibility(View.VISIBLE);
                // Shows the selection as color, size and spec separated by two spaces, e.g. "Red
                // XL  128G".
                textViewParametreContent.setText(goodsColor + "  " + goodsSize + "  " + mGoodsSpec);
            }
            // Freight is requested only after the vendor id and pop flag have been read from this
            // payload.
            leftFragmentVendorId();
            if (pictureDetailWebView != null) {
                pictureDetailWebView.removeAllViews();
            }
            // The description id is turned into a page url and loaded into the right panel.
            if (goodsDescription != null) {
                changeGoodsDetail(mSkuid, goodsDescription);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mVideoView) {
            mVideoView.onDestroy();
        }
        getUIMainHandler().removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.MIAOSHA_WEBVIEW_FINSHED));
        goodsDetail = null;
        if (pictureDetailWebView != null) {
            pictureDetailWebView.stopLoading();
            pictureDetailWebView.clearHistory();
            pictureDetailWebView.clearView();
            pictureDetailWebView.clearCache(true);
            pictureDetailWebView.destroy();
            pictureDetailWebView = null;
        }
        goodsDetail = null;
        mHandler = null;
        setContentView(R.layout.nullview);
        mContext = null;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The activity's shared main-thread handler; messages sent to it come back through
     * handleMessage.
     */
    private void initHanlder() {
        mHandler = getUIMainHandler();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }
        if (typeMsg == HandlerMsgType.MIAOSHA_WEBVIEW_FINSHED) {
            isScrollable = true;
        } else if (typeMsg == HandlerMsgType.QRCODE_LOGGED) {
            onLoginSucceed();
        }
        if (typeMsg == HandlerMsgType.GET_ADDRESS_FAILD) {
            GlobalToast.showToast("亲，购物车获取地址失败了");
        } else if (typeMsg == HandlerMsgType.GET_ADDRESS_SUCCESS) {
            VLog.i(TAG, "!!!! get shopping cart address success");
            if (mDialogById == R.id.btn_buynow) {
                getUserAddressSucceed();
            }
        }
    }

    /**
     * Picks up the action that needed the login: buy-now fetches the address first and goes on in
     * getUserAddressSucceed, the cart button refreshes the count, and put-car runs the add
     * animation. A favorite click does nothing further.
     */
    private void onLoginSucceed() {
        // 获取PIN;
        mPin = UserUtil.getWJLoginHelper().getPin();
        if (mDialogById == R.id.btn_buynow) {
            UserInfo.getInstance().getUserAddress(mHandler);
        } else if (mDialogById == R.id.shop_car_button) {
            showShopCartGoodsNum();
            VLog.i(TAG, "shop_car_button");
        } else if (mDialogById == R.id.put_car) {
            if (isShowPutCarAnimation) {
                putCarAnimation();
            }
        }
    }

    /**
     * Second half of buy-now once the address is known: no default address stops with a toast, and
     * a positive quantity submits the order-cart request.
     */
    private void getUserAddressSucceed() {
        final int numCount = Integer.parseInt(textViewCount.getText().toString());
        if (UserInfo.getInstance().getDefaultAddress() == null) {
            GlobalToast.showToast("亲，你还没有收货地址");
            return;
        }
        if (numCount > 0) {
            requestPutGoodsCart(mSkuid, numCount);
        } else {
            VLog.i(TAG, "请输入购买数量" + numCount);
        }
    }

    /**
     * A code_mess of "fail" clears the count. A JSON error keeps the old count. null, "" or "0"
     * hides the badge; otherwise 42 shows "42", and 99 or 120 shows "99+".
     */
    private void onShoppingGetGoodsNum(String msg) {
        if (msg != null) {
            try {
                JSONObject response = new JSONObject(msg);
                mCodeMess = response.getString("code_mess");
                if (mCodeMess.equals("fail")) {
                    goodsNumber = "";
                } else {
                    goodsNumber = response.getString("count");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (goodsNumber == null || goodsNumber.equals("") || goodsNumber.equals("0")) {
                mShopCarGoodsNumber.setVisibility(View.INVISIBLE);
            } else {
                // 优先到达顶层
                mShopCarGoodsNumber.bringToFront();
                mShopCarGoodsNumber.setVisibility(View.VISIBLE);
                int goodsTemp = Integer.parseInt(goodsNumber);
                goodsNumber = goodsTemp >= 99 ? "99+" : goodsNumber;
                mShopCarGoodsNumber.setText(goodsNumber);
            }
        }
    }

    /**
     * Expects the list under data.data; getJSONObject throws JSONException when a level is
     * missing, which is caught and leaves mFavoriteData unchanged.
     */
    private void onFavorite(String msg) {
        if (msg != null) {
            try {
                Gson gson = new Gson();
                JSONObject response = new JSONObject(msg);
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    JSONObject data2 = response.getJSONObject("data").getJSONObject("data");
                    if (data2 != null) {
                        mFavoriteData = gson.fromJson(response.getJSONObject("data").getJSONObject("data").toString(),
                                FavoriteData.class);
                    }
                    if (mSkuid != null) {
                        isFavoriteGoods = isFavoriteGoods(mSkuid);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sets the flag by comparing each favorite's productId with skuId, then syncs both favorite
     * views; a null list leaves the flag as it was.
     */
    public boolean isFavoriteGoods(String skuId) {
        if (mFavoriteData.list != null && mFavoriteData.list.size() >= 0) {
            isFavoriteGoods = false;
            for (int i = 0; i < mFavoriteData.list.size(); i++) {
                if (mFavoriteData.list.get(i).productId.equals(skuId)) {
                    isFavoriteGoods = true;
                    break;
                }
            }
        }
        mCollectBtn.setSelected(isFavoriteGoods);
        mColectionTitle.setSelected(isFavoriteGoods);
        return isFavoriteGoods;
    }

    public void getFavoriteStatus() {
        if (!UserUtil.hasLogin()) {
            VLog.e("", "no login");
            mCollectBtn.setSelected(false);
        } else {
            getFavoriteList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means Android shows no options menu, even though one is inflated.
        getMenuInflater().inflate(R.menu.order_info_list, menu);
        return false;
    }

    /**
     * Collects each distinct color from the combos in first-seen order and stores them on
     * goodsDetail; combos Red/S, Blue/S, Red/M give [Red, Blue].
     */
    private void updateExistColor() {
        int count = 0;
        final List<String> tmpColor = new ArrayList<>();
        String tempColor;
        if (goodsDetail == null) {
            return;
        }
        final List<Colorsize> colorsize = goodsDetail.getColorSize();
        if (colorsize != null) {
            for (int i = 0; i < colorsize.size(); i++) {
                if (tmpColor.indexOf(colorsize.get(i).getColor()) == -1) {
                    tempColor = goodsDetail.getColorSize().get(i).getColor();
                    tmpColor.add(count, tempColor);
                    count++;
                }
            }
            if (count > 0 && count <= colorsize.size()) {
                final ArrayList<String> tmp = new ArrayList<>();
                for (int k = 0; k < count; k++) {
                    tmp.add(tmpColor.get(k));
                }
                goodsDetail.setColor(tmp);
            }

        }
    }

    /**
     * Same as updateExistColor for sizes; combos Red/S, Blue/S, Red/M give [S, M].
     */
    private void updateExistSize() {
        int count = 0;
        final List<String> tmpSize = new ArrayList<>();
        String tempSize;
        if (goodsDetail == null) {
            return;
        }
        final List<Colorsize> colorsize = goodsDetail.getColorSize();
        if (colorsize != null) {
            for (int i = 0; i < colorsize.size(); i++) {
                if (tmpSize.indexOf(colorsize.get(i).getSize()) == -1) {
                    tempSize = colorsize.get(i).getSize();
                    tmpSize.add(count, tempSize);
                    count++;
                }
            }
            if (count > 0 && count <= colorsize.size()) {
                final ArrayList<String> tmp = new ArrayList<>();
                for (int k = 0; k < count; k++) {
                    tmp.add(tmpSize.get(k));
                }
                goodsDetail.setSize(tmp);
            }
        }
    }

    private void initRightFragment() {
        // 允许webview传递的数据有放大和缩小
        mRightFragment.setScaleable(true);
        // Removes three named JavaScript interfaces, turns off file access, JavaScript, the cache
        // and password saving, and fits pages to the screen width with overview mode.
        pictureDetailWebView.setVerticalScrollBarEnabled(true);
        pictureDetailWebView.removeJavascriptInterface("searchBoxJavaBredge_");
        pictureDetailWebView.removeJavascriptInterface("accessibility");
        pictureDetailWebView.removeJavascriptInterface("accessibilityTraversal");
        settings = pictureDetailWebView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        pictureDetailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Network images are blocked while the page loads and unblocked in onPageFinished,
                // so the text draws first.
                settings.setBlockNetworkImage(true);
                VLog.i(TAG, "WebView Started Loading" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                settings.setBlockNetworkImage(false);
                // A MIAOSHA_WEBVIEW_FINSHED message is sent 200 ms after load; handleMessage sets
                // isScrollable, and onDestroy removes the message if it is still queued.
                final Message msg = new Message();
                msg.what = HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.MIAOSHA_WEBVIEW_FINSHED);
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 200);
                }
                VLog.i(TAG, "WebView Finished Loading" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                VLog.i(TAG, "WebView Error" + errorCode + "description" + description + "failingUrl" + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });

    }

    public void changeGoodsDetail(String skuid, String description) {
        // A description containing "-" keeps only the part before the first dash, prefixed with
        // "d": "123-456" gives "k=d123", while "789" gives "k=789".
        String goodsInfoUrl = PropertiesUtil.getInstance().getProperty("MIAOSHA_GOODSINFO_URL");
        if (description.contains("-")) {
            String temp[] = description.split("-");
            strUrl = goodsInfoUrl + "k=" + "d" + temp[0];
        } else {
            strUrl = goodsInfoUrl + "k=" + description;
        }
        if (pictureDetailWebView != null) {
            // The WebView is not focusable; the right panel keeps focus and scrolls it with pageUp
            // and pageDown in commonListener.
            pictureDetailWebView.setFocusable(false);
            pictureDetailWebView.loadUrl(strUrl);
            pictureDetailWebView.setBackgroundColor(0);

            pictureDetailWebView.getSettings().setSavePassword(false);
        }
    }

    private void initLeftFragment() {
        // 添加中划线
        textViewMprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 设置购物车数量外边距
        ViewGroup.LayoutParams layoutParams = mShopCarGoodsNumber.getLayoutParams();
        // Negative right and top margins move the count badge over the corner of the cart icon.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (int) -getResources().getDimension(R.dimen.sm_10);
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = (int) -getResources().getDimension(R.dimen.sm_10);
        }
        mPutCarButton.setNextFocusUpId(R.id.shop_car_button);
    }

    /**
     * 更新商品价格标签
     * @param tag 标签
     */
    private void updatePriceTag(String tag) {
        // Known tags set a drawable and a width from dimensions; any other value, "" included,
        // hides the tag, and then no width or margin is applied.
        mIvPriceTag.setVisibility(View.VISIBLE);
        int margin = 0;
        switch (tag) {
            case "tpp":   // Plus 会员价
                mIvPriceTag.setBackgroundResource(R.drawable.secondkill_plus_tag);
                margin = (int) getResources().getDimension(R.dimen.sm_163);
                break;
            case "bp":
                mIvPriceTag.setBackgroundResource(R.drawable.secondkill_tv_tag) ;
                margin = (int) getResources().getDimension(R.dimen.sm_152);
                break;
            case "ms":   // 秒杀
                mIvPriceTag.setBackgroundResource(R.drawable.secondkill_miaosha_tag);
                margin = (int) getResources().getDimension(R.dimen.sm_108);
                break;
            // 无价格标签
            default:
                mIvPriceTag.setVisibility(View.GONE);
                break;

        }
        if (!TextUtils.isEmpty(tag)){
            ViewGroup.LayoutParams layoutParams = mIvPriceTag.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).width = margin;
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (int) -getResources().getDimension(R.dimen.sm_10);
            }
        }
    }

    /**
     * 设置商品图片
     * @param goodsId 商品id
     */
    public void setProductImg(String goodsId) {
        // Loads the 470×470 main image and the small image; the small one is the copy that flies
        // into the cart in startAnimation.
        mGoodInfo.requestCustomSizeGoodsImage(mContext, goodsId, GOODS_IMAGE_WIDTH, GOODS_IMAGE_HEIGHT, goodsImageView, null, goodsCallback);
        mGoodInfo.requestGoodsNameAndImage(goodsId, mSmallGoodsImage, null, goodsCallback);
    }

    /**
     * 设置商品标签图片
     * @param productName 商品名称
     * @param sellRate  秒杀进度
     * @param miaoShaPrice  秒杀价格
     * @param jdmallPrice   商城价格
     * @param tagText 标签文字
     */
    public void setProductInfo(String productName, String sellRate, String miaoShaPrice, String jdmallPrice,
                               String tagText) {
        // Known tag texts map to their drawables; a null or unknown text falls back to tag_zhekou,
        // and nothing happens while discountImageView is null.
        if (discountImageView != null && tagText != null) {
            if (tagText.equals("超级秒杀")) {
                discountImageView.setImageResource(R.drawable.tag_chaomiao);
            } else if (tagText.equals("爆品") || tagText.equals("爆款")) {
                discountImageView.setImageResource(R.drawable.tag_baopin);
            } else if (tagText.equals("包邮")) {
                discountImageView.setImageResource(R.drawable.tag_baoyou);
            } else if (tagText.equals("必抢")) {
                discountImageView.setImageResource(R.drawable.tag_biqiang);
            } else if (tagText.equals("秒杀")) {
                discountImageView.setImageResource(R.drawable.tag_miaosha);
            } else if (tagText.equals("热卖")) {
                discountImageView.setImageResource(R.drawable.tag_remai);
            } else if (tagText.equals("推荐")) {
                discountImageView.setImageResource(R.drawable.tag_tuijian);
            } else if (tagText.equals("超值")) {
                discountImageView.setImageResource(R.drawable.tag_chaozhi);
            } else {
                discountImageView.setImageResource(R.drawable.tag_zhekou);
            }
        } else {
            if (discountImageView != null) {
                discountImageView.setImageResource(R.drawable.tag_zhekou);
            }
        }
    }

    /**
     * 获取快递信息
     */
    private void getDataFreight(String venderId, String skuid, String provinceId, String cityId, int buyNum, int vType) {
        final String url = PropertiesUtil.getInstance().getProperty("MIAOSHA_FREIGHT_URL_1");
        // The vendor, sku, region, quantity and vType vary; the other fields are sent as fixed
        // values.
        final JSONObject obj = new JSONObject();
        try {
            obj.put("callback", "");
            obj.put("venderId", venderId);
            obj.put("skuId", skuid);
            obj.put("provinceId", provinceId);
            obj.put("cityId", cityId);
            obj.put("buyNum", buyNum);
            obj.put("length", 1000);
            obj.put("width", 2000);
            obj.put("height", 3000);
            obj.put("weight", 3);
            obj.put("templateId", 25476);
            obj.put("vType", vType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addPostRequest(url, obj, DATA_FREIGHT_TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reduce) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_ProductDetail_1579505699894|3");
            reduceCount(1);
        } else if (v.getId() == R.id.btn_buynow) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_ProductDetail_1579505699894|5");
            buyNow();
        } else if (v.getId() == R.id.btn_more) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_ProductDetail_1579505699894|6");
            // The showing flag is set before the slide-in starts, so commonListener blocks
            // left-side keys at once. The buttons are built before defaults are selected, because
            // selection reads the button arrays.
            if (!mShowMoreSize) {
                mSpecLayoutShowing = true;
                mMoreSizeRelativelayout.setVisibility(View.VISIBLE);
                mMoreSizeRelativelayout.bringToFront();
                mMoreSizeRelativelayout.startAnimation(mMoreSizeAnimationIn);
                initMoreSize();
                addDefaultGoodsSize();
                mShowMoreSize = true;
            }
        } else if (v.getId() == R.id.btn_plus) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_ProductDetail_1579505699894|2");
            plusCount(1);
        } else if (v.getId() == R.id.put_car) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_ProductDetail_1579505699894|7");
            putCart();
        } else if (v.getId() == R.id.shop_car_button) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_ProductDetail_1579505699894|4");
            // An empty price label means the price has not arrived yet, so the click is ignored;
            // mDialogById lets a login started here resume the cart action.
            if ((textViewJDprice.getText().toString() == null) || "".equals(textViewJDprice.getText().toString())) {
                return;
            }
            mDialogById = R.id.shop_car_button;
            if (!UserUtil.hasLogin()) {
                showLoginActivity();
            } else {
                if (!isShowPutCarAnimation) {
                    new CustomAlertDialog(mContext, "", "程序猿加班加点开发中，敬请期待哦~", "知道了", "", true,
                            false);
                } else {
                    if (goodsNumber == null || goodsNumber.equals("")) {
                        GlobalToast.showToast("亲、您的购物车是空的，可以添加商品到购物车哦 ^_^ ");
                    } else {
                        openActivity(ShoppingActivity.class);
                    }
                }
            }
        } else if (v.getId() == R.id.btn_collection) {
            setFavorite();
        } else if (v.getId() == R.id.btn_coupon_receive) {
            showCouponDialog();
        }
    }

    /**
     * Requires login, otherwise it opens the login page. It flips the flag and both favorite views
     * first, then sends the add or cancel request that matches the new state.
     */
    private void setFavorite() {
        mDialogById = R.id.btn_collection;
        if (!UserUtil.hasLogin()) {
            showLoginActivity();
            return;
        } else {
            isFavoriteGoods = !isFavoriteGoods;
            mColectionTitle.setSelected(isFavoriteGoods);
            mCollectBtn.setSelected(isFavoriteGoods);
            if (isFavoriteGoods) {
                addFavorite(mSkuid);
            } else {
                cancelFavorite(mSkuid);
            }
        }
    }


    /**
     * Voice version: it sets the state to s, and does nothing when the flag already equals s.
     */
    private void setFavorite(boolean s) {
        mDialogById = R.id.btn_collection;
        if (!UserUtil.hasLogin()) {
            showLoginActivity();
            return;
        } else {
            if (s == isFavoriteGoods) {
                return;
            }
            isFavoriteGoods = !isFavoriteGoods;
            mColectionTitle.setSelected(isFavoriteGoods);
            mCollectBtn.setSelected(isFavoriteGoods);
            if (isFavoriteGoods) {
                addFavorite(mSkuid);
            } else {
                cancelFavorite(mSkuid);
            }
        }
    }


    /**
     * The off-shelf text is compared before parseDouble, which would throw on that text. A
     * non-null button tag means a submit is already in flight; the tag is set here and cleared in
     * onResume.
     */
    public void buyNow() {

        if ((textViewJDprice.getText().toString() == null) || "".equals(textViewJDprice.getText().toString())) {
            return;
        }

        if ("商品下架".equals(textViewJDprice.getText().toString()) || Double.parseDouble(textViewJDprice.getText().toString()) < 0) {
            GlobalToast.showToast("亲，商品下架了，下次赶早啊！");
            return;
        }
        final int numCount = Integer.parseInt(textViewCount.getText().toString());
        mDialogById = R.id.btn_buynow;
        if (!UserUtil.hasLogin()) {
            btnBuyNow.setClickable(true);
            showLoginActivity();
        } else {
            if (UserInfo.getInstance().getDefaultAddress() == null) {
                GlobalToast.showToast("亲，你还没有收货地址");
                return;
            }
            if (btnBuyNow.getTag() != null) {
                return;
            }
            btnBuyNow.setTag("click");
            if (numCount > 0) {
                requestPutGoodsCart(mSkuid, numCount);
            } else {
                VLog.i(TAG, "请输入购买数量" + numCount);
            }
            btnBuyNow.setClickable(false);
        }
    }

    /**
     * 减少商品数量
     *
     * @param amount 数量
     */
    public void reduceCount(int amount) {
        final String countStr = textViewCount.getText().toString();
        int count = Integer.parseInt(countStr);
        if (count > amount) {
            count -= amount;
        } else {
            count = 1;
        }
        textViewCount.setText(String.valueOf(count));
    }

    /**
     * 增加商品数量
     *
     * @param amount 数量
     */
    public void plusCount(int amount) {
        // No upper limit is applied; voice commands can pass any amount through here.
        final String str = textViewCount.getText().toString();
        int num = Integer.parseInt(str);
        num += amount;
        textViewCount.setText(String.valueOf(num));
    }

    /**
     * 显示优惠券对话框
     */
    private void showCouponDialog() {
        // The dialog and its list are built on first use and reused afterwards. The window size
        // and transparent background are set after show() each time, because the window attributes
        // are set only after show().
        if (couponDialog == null) {
            couponDialog = new Dialog(this);
            couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View couponContent = LayoutInflater.from(this).inflate(R.layout.pd_coupon_dialog_layout, null);
            couponDialog.setContentView(couponContent);
            setCouponList(couponContent);
        }
        couponDialog.show();
        Window dialogWindow = couponDialog.getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        wl.width = (int) getResources().getDimension(R.dimen.sm_1430);
        wl.height = (int) getResources().getDimension(R.dimen.sm_820);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 去除默认白色背景
        dialogWindow.setAttributes(wl);
    }

    /**
     * 初始化优惠券列表
     * @param couponContent 弹窗view
     */
    private void setCouponList(View couponContent) {
        final RecyclerView couponCenterRecyclerView = (RecyclerView) couponContent.findViewById(R.id.coupon_center_recycler);
        // Two-column grid. Clicks are handled by status: the listed statuses do nothing, 14 and 15
        // follow the coupon's jump link or show a toast when there is none, and any other status
        // tries to receive the coupon.
        final FocusGridLayoutManager layoutManager = new FocusGridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        couponCenterRecyclerView.setLayoutManager(layoutManager);
        couponCenterRecyclerView.setHasFixedSize(true);
        final CouponCenterAdapter couponCenterAdapter = new CouponCenterAdapter();
        if (couponList != null) {
            couponCenterAdapter.setAdapterData(couponList);
        }
        couponCenterRecyclerView.setAdapter(couponCenterAdapter);
        couponCenterAdapter.setOnItemClickListener(new CouponCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CouponInfo.CouponItemInfo couponItem, final int position) {
                switch (couponItem.getStatus()) {
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 11:
                    case 16:
                    case 17:
                        break;
                    case 14:
                    case 15:
                        if (!TextUtils.isEmpty(couponItem.getJump())) {
                            OutJumpUtil.linkJump(SecondKillGoods.this, OutJumpUtil.getJumpInfo(couponItem.getJump()));
                        } else {
                            VLog.e(getTag(), "JumpUtil:" + couponItem.getJump());
                            GlobalToast.showToast("暂不支持跳转，可在手机端查看");
                        }
                        break;
                    default:
                        receiveCoupon(couponCenterAdapter, position, couponItem);
                        break;
                }
            }
        });
        // Without an item animator, notifyItemChanged after receiving a coupon redraws the cell
        // without the default change animation.
        couponCenterRecyclerView.setItemAnimator(null);
    }

    /**
     * Logged-out users go straight to the login page; the coupon is not received after returning
     * and must be clicked again.
     */
    private void receiveCoupon(final CouponCenterAdapter couponCenterAdapter, final int position, CouponInfo.CouponItemInfo couponItem) {
        if (!UserUtil.hasLogin()) {
            openActivityForResult(LoginActivity.class, null, LOGIN_REQ_CODE);
            return;
        }
        JSONObject params = PromotionInterface.getActiveCouponJSONObject(couponItem.getRoleId(), couponItem.getCouponKey());
        receiveCoupon(params, new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                JSONObject jsonObject = httpResponse.getJSONObject();
                try {
                    // processStatus "SUCCESS" moves the item to status 14, so its next click takes
                    // the jump branch; resultMsg is shown as a toast either way.
                    String resString = jsonObject.getJSONObject("data").optString("processStatus");
                    String resMessage = jsonObject.getJSONObject("data").optString("resultMsg");
                    if ("SUCCESS".equals(resString)) {
                        couponCenterAdapter.getData().get(position).setStatus(14);
                        couponCenterAdapter.notifyItemChanged(position);
                    }
                    GlobalToast.showToast(resMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams settingParams) {

            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                GlobalToast.showToast("领取失败");
            }
        });
    }

    private void receiveCoupon(JSONObject params, HttpGroup.OnCommonListener httpListener) {
        // Queued in its own asynchronous HttpGroup pool with a listener, so the reply goes to that
        // listener and never reaches onHttpResponse.
        final HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(PromotionInterface.getActiveCouponUrl());
        httpSetting.setPost(true);
        httpSetting.setJsonParams(params);
        httpSetting.setListener(httpListener);
        new HttpGroupUtil().getHttpGroupaAsynPool(this, null).add(httpSetting);
    }

    /**
     * Uses the same price and off-shelf checks as buyNow. A logged-out user is sent to login with
     * mDialogById set to put_car, and onLoginSucceed then runs the add animation.
     */
    private void putCart() {
        mPin = UserUtil.getWJLoginHelper().getPin();
        if ((textViewJDprice.getText().toString() == null) || "".equals(textViewJDprice.getText().toString())) {
            return;
        }

        if ("商品下架".equals(textViewJDprice.getText().toString()) || Double.parseDouble(textViewJDprice.getText().toString()) < 0) {
            GlobalToast.showToast("亲，商品下架了，下次赶早啊！");
            return;
        }
        mDialogById = R.id.put_car;
        if (!UserUtil.getWJLoginHelper().hasLogin()) {
            showLoginActivity();
            if (!isShowPutCarAnimation) {
                new CustomAlertDialog(mContext, "", "程序猿加班加点开发中，敬请期待哦~", "知道了", "", true,
                        false);
            }
        } else {
            if (isShowPutCarAnimation) {
                putCarAnimation();
            } else {
                new CustomAlertDialog(mContext, "", "程序猿加班加点开发中，敬请期待哦~", "知道了", "", true,
                        false);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events trigger the cart; the event is still passed to super, so focused
        // views receive it too.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                // 遥控器自定义按键：加入购物车
                case 4020:
                case 4109:
                    putCart();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void requestPutGoodsCart(String skuId, int numCount) {
        // Tagged PUT_CART_TAG; on success onPutCartSucceed opens checkout.
        final String url = SecondKillInterface.getPutGoodsCarUrl();
        final JSONObject jsonObject = SecondKillInterface.getPutGoodsCardObject(skuId, numCount);
        addPostRequest(url, jsonObject, PUT_CART_TAG);
    }

    private void startAnimation(final ImageView iv) {
        // Keyframe i sits at fraction (i + 1) / count with x = i + 1 and y = -getY(x); the sign is
        // flipped because screen y grows downward. With count 320 the first frame is at fraction
        // 1/320 with x = 1, and the last near 1.0 with x = 320.
        Keyframe[] keyframesx = new Keyframe[count];
        float offsetX = 1f / count;

        // 遍历创建关键帧
        float f = offsetX;
        for (int i = 0; i < count; i++) {
            keyframesx[i] = Keyframe.ofFloat(f, i + 1);
            f += offsetX;
        }

        // 设置X坐标
        final PropertyValuesHolder pvhx = PropertyValuesHolder.ofKeyframe("translationX", keyframesx);

        // 下面Y坐标创建关键帧动画·时间和X位移的是一致的
        Keyframe[] keyframesy = new Keyframe[count];
        float offsetY = 1f / count;
        // 遍历创建关键帧
        float yf = offsetY;
        for (int i = 0; i < count; i++) {
            keyframesy[i] = Keyframe.ofFloat(yf, -getY(i + 1));
            yf += offsetY;
        }
        // 设置Y坐标
        final PropertyValuesHolder pvhy = PropertyValuesHolder.ofKeyframe("translationY", keyframesy);

        // 开始动画： ObjectAnimator的ofPropertyValuesHolder（）方法可以关联多个PropertyValuesHolder动画
        final ObjectAnimator yxBouncer = ObjectAnimator.ofPropertyValuesHolder(iv, pvhy, pvhx).setDuration(1500);
        // 运动插差器:差值器，动画的进行方式：
        yxBouncer.setInterpolator(new AccelerateInterpolator());
        yxBouncer.start();

        // At the same time the image shrinks to half size around the absolute pivot (200, 150)
        // over the same 1500 ms, and it stays shrunk because of fillAfter.
        ScaleAnimation animator = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.ABSOLUTE, 200f, Animation.ABSOLUTE, 150f);
        animator.setDuration(1500);
        animator.setFillAfter(true);
        animator.setInterpolator(new AccelerateInterpolator());
        iv.startAnimation(animator);

        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the flight ends the small image is hidden by alpha; putCarAnimation sets
                // alpha back to 1 before the next run.
                mSmallGoodsImage.setAlpha(0.0f);
            }
        });

    }

    /**
     * 根据规定的抛物线轨迹，用x坐标计算y坐标
     *
     * @param x x坐标
     * @return y坐标
     */
    private float getY(float x) {

        // Evaluates the parabola with the coefficients set by putCarAnimation; all three are 0
        // until the first fly-to-cart run.
        return parabolaA * x * x + parabolaB * x + parabolaC;
    }

    /**
     * 显示登录对话框
     *
     * @param dialogtype 标识
     */
    private void showLoginDialog(int dialogtype) {

        // The dialog gets mHandler, the same handler on which a QRCODE_LOGGED message leads to
        // onLoginSucceed.
        final CenterLoginDialog loginDialog = new CenterLoginDialog(mContext, mHandler);
        loginDialog.setLocation(Gravity.CENTER);
        loginDialog.show();

    }

    /**
     * 直接跳转到登录页
     */
    private void showLoginActivity() {
        // Its result comes back in onActivityResult under LOGIN_REQ_CODE.
        openActivityForResult(LoginActivity.class, null, LOGIN_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful login the address is refreshed without a handler, so no message is sent,
        // the favorites are reloaded, and the pending action resumes. For buy-now, onLoginSucceed
        // asks for the address again with mHandler.
        if (requestCode == LOGIN_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // 登陆成功
                UserInfo.getInstance().getUserAddress(null);
                getFavoriteList();
                onLoginSucceed();
            }
        }
    }

    /**
     * 展示购物车商品数量
     */
    private void showShopCartGoodsNum() {
        // The count is requested only for a logged-in user with cart actions turned on; otherwise
        // the badge keeps its last state.
        if (!UserUtil.hasLogin()) {
            VLog.e("", "no login");
        } else {
            if (isShowPutCarAnimation) {
                requestGetShopCartGoodsNum();
            }
        }
    }

    /**
     * 购物车商品数量请求
     */
    private void requestGetShopCartGoodsNum() {
        final String url = ShoppingCartInterface.getShopCartGoodsNumUrl();
        addGetRequest(url, GET_SHOP_CART_GOODS_NUM_TAG);
    }

    /**
     * 加入购物车动画
     */
    private void putCarAnimation() {
        // The cart request is sent first, then the animation runs. The parabola passes through
        // (0,0), (260,240) and (320,220), so at x = 260 the image is about 240 px up before it
        // drops slightly toward the cart.
        int goodsCount = Integer.parseInt(textViewCount.getText().toString());
        requestAddGoodsIntoCart(mSkuid, goodsCount);
        mSmallGoodsImage.setVisibility(View.VISIBLE);
        mSmallGoodsImage.setAlpha(1);
        final float[][] points = {{0, 0}, {260, 240}, {320, 220}};
        // xy是float类型
        final float[] value = ParabolaAlgorithm.calculate(points);
        parabolaA = value[0];
        parabolaB = value[1];
        parabolaC = value[2];
        startAnimation(mSmallGoodsImage);
    }

    /**
     * 添加进购物车
     * @param skuId 商品id
     * @param cnt   商品数量
     */
    private void requestAddGoodsIntoCart(String skuId, int cnt) {
        final String url = ShoppingCartInterface.getAddGoodsIntoCartUrl();
        // skuId must be numeric for Long.valueOf; the reply, tagged ADD_GOODS_INTO_CART_TAG,
        // refreshes the badge.
        addPostRequest(url, ShoppingCartInterface.getAddGoodsIntoCartObject(Long.valueOf(skuId), cnt),
                ADD_GOODS_INTO_CART_TAG);
    }

    private void leftFragmentRequestFocus() {
        // Buy-now gets focus when it is shown; off-shelf items, whose buy-now is hidden, fall back
        // to the cart button.
        if (btnBuyNow.getVisibility() == View.VISIBLE) {
            btnBuyNow.requestFocus();
        } else {
            mShopCarButton.requestFocus();
        }
    }

    /**
     * 初始化选项
     */
    private void initMoreSize() {
        // The lists taken from goodsDetail are the same objects, so removing "" and "0" entries
        // here changes goodsDetail itself.
        rlColor.removeAllViews();
        rlSize.removeAllViews();
        rlSpec.removeAllViews();
        if (null == goodsDetail) {
            return;
        }
        sizeTypes = goodsDetail.getSize();
        if (sizeTypes != null) {
            for (int m = 0; m < sizeTypes.size(); m++) {
                if (("".equals(sizeTypes.get(m))) || ("0").equals(sizeTypes.get(m))) {
                    sizeTypes.remove(m);
                }
            }
        }
        colorTypes = goodsDetail.getColor();
        if (colorTypes != null) {
            for (int n = 0; n < colorTypes.size(); n++) {
                if (("".equals(colorTypes.get(n))) || ("0").equals(colorTypes.get(n))) {
                    colorTypes.remove(n);
                }
            }
        }

        specTypes = goodsDetail.getSpec();
        if (specTypes != null) {
            for (int p = 0; p < specTypes.size(); p++) {
                if (("".equals(specTypes.get(p))) || ("0").equals(specTypes.get(p))) {
                    specTypes.remove(p);
                }
            }
        }
        colorSizeList = goodsDetail.getColorSize();
        goodsDefaultColor = goodsColor != null ? goodsColor : "";
        goodsDefaultSzie = goodsSize != null ? goodsSize : "";
        goodsDefaultSpec = mGoodsSpec != null ? mGoodsSpec : "";
        // The defaults are copied from the current values, and the combo matching all three gives
        // colorSizeSkuid; the loop does not stop at a match, so the last match wins.
        if (colorSizeList != null) {
            for (int i = 0; i < colorSizeList.size(); i++) {
                if (goodsDefaultColor.equals(colorSizeList.get(i).getColor())
                        && goodsDefaultSzie.equals(colorSizeList.get(i).getSize())
                        && goodsDefaultSpec.equals(colorSizeList.get(i).getSpec())) {
                    colorSizeSkuid = colorSizeList.get(i).getSkuId();
                }
            }
        }
        // Groups are built spec first, then color, then size; empty groups get no buttons and keep
        // their old array field.
        if (specTypes != null && specTypes.size() > 0) {
            addSpecButton(specTypes);
        }
        if (colorTypes != null && colorTypes.size() > 0) {
            addColorButton(colorTypes);
        }
        if (sizeTypes != null && sizeTypes.size() > 0) {
            addSizeButton(sizeTypes);
        }
    }

    /**
     * 添加尺寸按钮
     *
     * @param mList 尺寸数组list
     */
    private void addSizeButton(final ArrayList<String> mList) {
        // Button ids are the list indexes 0..n-1. Ids repeat across groups, so the key listeners
        // use the tag string to tell the groups apart. Button 4, for example, sits in row 1,
        // column 1.
        if (null == mList || mList.get(0).equals("")) {
            miaoShaSizeTextView.setVisibility(View.INVISIBLE);
            return;
        }
        sizeBtn = new SpecRoundAngleView[mList.size()];
        miaoShaSizeTextView.setVisibility(View.VISIBLE);
        for (int n = 0; n < sizeBtn.length; n++) {
            sizeBtn[n] = new SpecRoundAngleView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
            int i = n / 3;
            int j = n % 3;
            params.setMargins((WIDTH + MARGIN) * j, (HEIGHT + MARGIN) * i, 0, 0);
            sizeBtn[n].setLayoutParams(params);
            sizeBtn[n].setText(mList.get(n));
            sizeBtn[n].setScaleable(true);
            sizeBtn[n].setBorderPadding(Constants.COORDINATION_2);
            sizeBtn[n].setId(n);
            sizeBtn[n].setTag("sizeBtn");
            sizeBtn[n].setOnClickListener(new SizeClick());
            jd.video.util.AnimationUtils.setCommonHoverChanged(sizeBtn[n]);
            rlSize.addView(sizeBtn[n], n, params);
            sizeBtn[n].setOnKeyListener(new ColorAndSizeKeyListener());
        }
    }

    /**
     * 添加颜色按钮
     *
     * @param mList 颜色list
     */
    private void addColorButton(final ArrayList<String> mList) {
        // Same grid and id scheme as addSizeButton, tagged "colorBtn".
        if (mList.get(0).equals("") || null == mList) {
            miaoShaColorTextView.setVisibility(View.INVISIBLE);
            return;
        }
        miaoShaColorTextView.setVisibility(View.VISIBLE);
        colorBtn = new SpecRoundAngleView[mList.size()];
        for (int n = 0; n < colorBtn.length; n++) {
            colorBtn[n] = new SpecRoundAngleView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
            int i = n / 3;
            int j = n % 3;
            params.setMargins((WIDTH + MARGIN) * j, (HEIGHT + MARGIN) * i, 0, 0);
            colorBtn[n].setLayoutParams(params);
            colorBtn[n].setText(mList.get(n));
            colorBtn[n].setScaleable(true);
            colorBtn[n].setBorderPadding(Constants.COORDINATION_2);
            colorBtn[n].setId(n);
            colorBtn[n].setTag("colorBtn");
            rlColor.addView(colorBtn[n], n, params);
            colorBtn[n].setOnClickListener(new ColorClick());
            jd.video.util.AnimationUtils.setCommonHoverChanged(colorBtn[n]);
            colorBtn[n].setOnKeyListener(new ColorAndSizeKeyListener());
        }
    }

    /**
     * 添加型号按钮
     *
     * @param mList 型号list
     */
    private void addSpecButton(final ArrayList<String> mList) {
        // Same grid and id scheme as addSizeButton, tagged "specBtn".
        if (mList.get(0).equals("") || null == mList) {
            miaoShaSpecTextView.setVisibility(View.INVISIBLE);
            return;
        }
        miaoShaSpecTextView.setVisibility(View.VISIBLE);
        specBtn = new SpecRoundAngleView[mList.size()];
        for (int n = 0; n < specBtn.length; n++) {
            specBtn[n] = new SpecRoundAngleView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
            int i = n / 3;
            int j = n % 3;
            params.setMargins((WIDTH + MARGIN) * j, (HEIGHT + MARGIN) * i, 0, 0);
            specBtn[n].setLayoutParams(params);
            specBtn[n].setScaleable(true);
            specBtn[n].setBorderPadding(Constants.COORDINATION_2);
            specBtn[n].setText(mList.get(n));
            specBtn[n].setId(n);
            specBtn[n].setTag("specBtn");
            rlSpec.addView(specBtn[n], n, params);
            specBtn[n].setOnClickListener(new SpecClick());
            jd.video.util.AnimationUtils.setCommonHoverChanged(specBtn[n]);
            specBtn[n].setOnKeyListener(new ColorAndSizeKeyListener());
        }
    }

    private void addDefaultGoodsSize() {
        // Marks each group's default button. Each focus request is posted with the same 1000 ms
        // delay after the slide-in starts; posts with equal delays run in posting order, so the
        // spec button, if present, ends with focus.
        if ((colorBtn != null) && (colorBtn.length > 0)) {
            for (int n = 0; n < colorTypes.size(); n++) {
                if (goodsDefaultColor.equals(colorTypes.get(n))) {
                    colorBtn[n].setSelected(true);
                    colorBtnSelIndex = n;
                    if (mHandler != null) {
                        mHandler.postDelayed(() -> colorBtn[colorBtnSelIndex].requestFocus(), 1000);
                    }
                    break;
                }
            }
        }

        if ((sizeBtn != null) && (sizeBtn.length > 0)) {
            for (int n = 0; n < sizeTypes.size(); n++) {
                if (goodsDefaultSzie.equals(sizeTypes.get(n))) {
                    sizeBtn[n].setSelected(true);
                    sizeBtnSelIndex = n;
                    if (mHandler != null) {
                        mHandler.postDelayed(() -> sizeBtn[sizeBtnSelIndex].requestFocus(), 1000);
                    }
                    break;
                }
            }
        }

        if ((specBtn != null) && (specBtn.length > 0)) {
            for (int n = 0; n < specTypes.size(); n++) {
                if (goodsDefaultSpec.equals(specTypes.get(n))) {
                    specBtn[n].setSelected(true);
                    specBtnSelIndex = n;
                    if (mHandler != null) {
                        mHandler.postDelayed(() -> specBtn[specBtnSelIndex].requestFocus(), 1000);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 根据选定颜色匹配尺寸
     *
     * @param colorStr 颜色cstr
     */
    private void selectColorMatchSize(String colorStr) {
        // Example with combos Red/S/64, Red/M/64, Red/M/128 and Blue/L/64 and default spec 128:
        // choosing Red keeps spec 128 because Red offers it, sizes become [M], and default size S
        // is missing, so M becomes the default. At least one combo must have colorStr, or
        // specTemp.get(0) throws.
        if (null == colorSizeList) {
            return;
        }
        if (null == sizeBtn) {
            return;
        }
        if (null == specBtn) {
            return;
        }
        int num = colorSizeList.size();
        final ArrayList<String> size = new ArrayList<String>();
        final ArrayList<String> specTemp = new ArrayList<String>();
        ArrayList<String> spec = null;
        String tempDefaultSpec ;
        for (int i = 0; i < num; i++) {
            if ((colorStr.equals(colorSizeList.get(i).getColor()))) {
                String tempSpec = colorSizeList.get(i).getSpec();
                specTemp.add(tempSpec);
            }
        }
        if (specTemp.contains(goodsDefaultSpec))            //如果有默认的SPEC 匹配新颜色之后的SPEC就用之前的默认
        {
            tempDefaultSpec = goodsDefaultSpec;
        } else {
            tempDefaultSpec = specTemp.get(0);
            goodsDefaultSpec = tempDefaultSpec;
        }

        for (int i = 0; i < num; i++) {
            if ((colorStr.equals(colorSizeList.get(i).getColor())) && (tempDefaultSpec.equals(colorSizeList.get(i).getSpec()))) {
                String tempString = colorSizeList.get(i).getSize();
                size.add(tempString);
            }
        }

        rlSpec.removeAllViews();
        // removeDuplicateWithOrder changes its argument in place and returns it, so spec and
        // specTemp are the same list and both loop bounds are equal.
        spec = removeDuplicateWithOrder(specTemp);
        addSpecButton(spec);
        int j = 0;
        if (spec != null && spec.size() > 0) {
            for (int i = 0; i < specTemp.size(); i++) {
                if (tempDefaultSpec.equals(spec.get(i))) {
                    j = i;
                    specBtn[i].setSelected(true);
                    specBtnSelIndex = i;
                    break;
                } else {
                    // j counts the mismatches; if it reaches the list size no button matched, so
                    // the first spec becomes the default.
                    j++;
                }
            }
            if (j >= spec.size()) {
                goodsDefaultSpec = specBtn[0].getText();
                specBtn[0].setSelected(true);
                specBtnSelIndex = 0;
            }


        }

        rlSize.removeAllViews();
        addSizeButton(size);
        if ((null != size) && (size.size() > 0)) {
            int i = 0;
            for (int n = 0; n < size.size(); n++) {
                if (goodsDefaultSzie.equals(size.get(n))) {
                    i = n;
                    sizeBtn[n].setSelected(true);
                    sizeBtnSelIndex = n;
                    break;
                } else {
                    i++;
                }
            }
            if (i >= size.size()) {
                goodsDefaultSzie = sizeBtn[0].getText();
                sizeBtn[0].setSelected(true);
                sizeBtnSelIndex = 0;
            }
        }
    }

    /**
     * 选定尺寸匹配对应颜色
     *
     * @param sizeStr 尺码如 22
     */
    private void selectSizeMatchColor(String sizeStr) {
        // The reverse of selectColorMatchSize: specs are taken from the combos with sizeStr, the
        // default spec is kept if offered, and the list named size collects the colors matching
        // size and spec. The color and spec groups are rebuilt; the size buttons are left as they
        // are.
        if (null == colorSizeList) {
            return;
        }

        if (null == colorTypes) {
            return;
        }
        if (null == colorBtn) {
            return;
        }
        int num = colorSizeList.size();
        final ArrayList<String> size = new ArrayList<String>();
        final ArrayList<String> spec = new ArrayList<String>();
        ArrayList<String> specTemp = null;
        String tempDefaultSpec ;
        for (int n = 0; n < num; n++) {
            if ((sizeStr.equals(colorSizeList.get(n).getSize()))) {
                String tempSpec = colorSizeList.get(n).getSpec();
                spec.add(tempSpec);
            }
        }
        if (spec.contains(goodsDefaultSpec))            //如果有默认的SPEC 匹配新尺寸之后的SPEC就用之前的默认
        {
            tempDefaultSpec = goodsDefaultSpec;
        } else {
            tempDefaultSpec = spec.get(0);
            goodsDefaultSpec = tempDefaultSpec;
        }

        for (int n = 0; n < num; n++) {
            if ((sizeStr.equals(colorSizeList.get(n).getSize())) && (tempDefaultSpec.equals(colorSizeList.get(n).getSpec()))) {
                String tempString = colorSizeList.get(n).getColor();
                size.add(tempString);
            }
        }
        rlSpec.removeAllViews();
        int j = 0;
        specTemp = removeDuplicateWithOrder(spec);
        addSpecButton(specTemp);
        if (specTemp != null && specTemp.size() > 0) {

            for (int i = 0; i < specTemp.size(); i++) {
                if (tempDefaultSpec.equals(specTemp.get(i))) {
                    j = i;
                    if (null != specBtn) {
                        specBtn[i].setSelected(true);
                        specBtnSelIndex = i;
                    }
                    break;
                } else {
                    j++;
                }
            }
            if (j >= specTemp.size()) {
                if (null != specBtn) {
                    goodsDefaultSpec = specBtn[0].getText();
                    specBtn[0].setSelected(true);
                    specBtnSelIndex = 0;
                }
            }

        }

        rlColor.removeAllViews();
        addColorButton(size);
        if ((null != size) && (size.size() > 0)) {
            int i = 0;
            for (int n = 0; n < size.size(); n++) {
                // A default color missing from the new list falls back to the first color button,
                // as for size and spec.
                if (goodsDefaultColor.equals(size.get(n))) {
                    i = n;
                    colorBtn[n].setSelected(true);
                    colorBtnSelIndex = n;
                    break;

                } else {
                    i++;
                }
            }
            if (i >= size.size()) {
                goodsDefaultColor = colorBtn[0].getText();
                colorBtn[0].setSelected(true);
                colorBtnSelIndex = 0;
            }
        }
    }

    /**
     * 根据型号匹配颜色尺寸
     *
     * @param goodsSpec 型号
     */
    private void selectedSpecMathchSize(String goodsSpec) {

        // For a spec click: the default size is kept if this spec offers it, otherwise the first
        // size is used; the colors for spec and size are rebuilt, then the sizes are deduplicated
        // and rebuilt. The spec buttons are left as they are.
        if (null == colorSizeList) {
            return;
        }

        if (null == colorBtn) {
            return;
        }
        if (null == specBtn) {
            return;
        }
        String tempDefaultSize ;
        int num = colorSizeList.size();
        final ArrayList<String> size = new ArrayList<String>();
        ArrayList<String> sizeTemp = null;
        final ArrayList<String> color = new ArrayList<String>();
        for (int n = 0; n < num; n++) {
            if (goodsSpec.equals(colorSizeList.get(n).getSpec())) {
                String tempString = colorSizeList.get(n).getSize();
                size.add(tempString);
            }
        }
        if (size.contains(goodsDefaultSzie))            //如果有默认的尺寸 匹配新型号之后的尺寸就用之前的默认
        {
            tempDefaultSize = goodsDefaultSzie;
        } else {
            tempDefaultSize = size.get(0);
            goodsDefaultSzie = tempDefaultSize;
        }
        for (int n = 0; n < num; n++) {
            if (goodsSpec.equals(colorSizeList.get(n).getSpec()) && (tempDefaultSize.equals(colorSizeList.get(n).getSize()))) {
                String tempString = colorSizeList.get(n).getColor();
                color.add(tempString);
            }
        }

        rlColor.removeAllViews();
        addColorButton(color);
        if ((null != color) && (color.size() > 0)) {
            int i = 0;
            for (int n = 0; n < color.size(); n++) {
                if (goodsDefaultColor.equals(color.get(n))) {
                    i = n;
                    colorBtn[n].setSelected(true);
                    colorBtnSelIndex = n;
                    break;
                } else {
                    i++;
                }
            }
            if (i >= color.size()) {
                goodsDefaultColor = colorBtn[0].getText();
                colorBtn[0].setSelected(true);
                colorBtnSelIndex = 0;
            }
        }

        rlSize.removeAllViews();
        sizeTemp = removeDuplicateWithOrder(size);
        addSizeButton(sizeTemp);
        if (sizeTemp != null && sizeTemp.size() > 0) {
            int i = 0;
            for (int n = 0; n < sizeTemp.size(); n++) {
                if (tempDefaultSize.equals(sizeTemp.get(n))) {
                    i = n;
                    sizeBtn[n].setSelected(true);
                    sizeBtnSelIndex = n;
                    break;
                } else {
                    i++;
                }
            }
            if (i >= sizeTemp.size()) {
                goodsDefaultSzie = sizeBtn[0].getText();
                sizeBtn[0].setSelected(true);
                sizeBtnSelIndex = 0;
            }
        }
    }

    /**
     * 去除重复按原顺序
     *
     * @param ar 要处理的数组list
     */
    public static ArrayList<String> removeDuplicateWithOrder(ArrayList<String> ar) {
        // Keeps the first occurrence of each element; [64, 64, 128, 64] becomes [64, 128]. The
        // list passed in is cleared and refilled, and it is the one returned.
        final Set set = new HashSet();
        final List newList = new ArrayList();
        for (Iterator iter = ar.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element)) {
                newList.add(element);
            }
        }
        ar.clear();
        ar.addAll(newList);
        return ar;
    }

    // 颜色按钮点击事件
    class ColorClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A click keeps this group's buttons and rebuilds the other two, so the index taken
            // from the view id still points into colorBtn afterward. An id out of range leaves
            // goodsDefaultColor unchanged.
            for (int n = 0; n < colorBtn.length; n++) {
                colorBtn[n].setSelected(false);
            }

            colorBtnSelIndex = v.getId();
            if (colorBtnSelIndex < colorBtn.length) {
                goodsDefaultColor = colorBtn[colorBtnSelIndex].getText();
            } else {
                VLog.e(TAG, "colorClick colorBtnSelIndex=" + colorBtnSelIndex + "colorBtn.length=" + colorBtn.length);
            }
            selectColorMatchSize(goodsDefaultColor);

            // If no combo matches the new triple, colorSizeSkuid keeps its previous sku, and that
            // sku is reloaded below.
            for (int i = 0; i < colorSizeList.size(); i++) {
                if ((goodsDefaultColor.equals(colorSizeList.get(i).getColor())) && goodsDefaultSzie.equals(colorSizeList.get(i).getSize())
                        && goodsDefaultSpec.equals(colorSizeList.get(i).getSpec())) {
                    colorSizeSkuid = colorSizeList.get(i).getSkuId();
                    break;
                }
            }
            colorBtn[colorBtnSelIndex].setSelected(true);
            setProductImg(colorSizeSkuid);
            // Price, images and description are fetched for the resolved sku; the description
            // reply then updates goodsDetail, the freight and the WebView. The favorite state is
            // checked again for the new sku.
            mGoodInfo.requestGoodsPrice(colorSizeSkuid, textViewJDprice, textViewMprice, goodsCallback);
            getData(colorSizeSkuid);

            mSkuid = colorSizeSkuid;

            textViewParametreContent.setText("");
            textViewParametreContent.setText(goodsDefaultColor + "  " + goodsDefaultSzie + "  " + goodsDefaultSpec);
            if (UserUtil.getWJLoginHelper().hasLogin()) {
                getFavoriteList();
            }
        }
    }

    // 尺寸按钮点击事件
    class SizeClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Same flow as ColorClick with sizes; selectSizeMatchColor rebuilds the colors and
            // specs, so sizeBtn still holds the clicked button.
            for (int n = 0; n < sizeBtn.length; n++) {
                sizeBtn[n].setSelected(false);
            }
            sizeBtnSelIndex = view.getId();
            if (sizeBtnSelIndex < sizeBtn.length) {
                goodsDefaultSzie = sizeBtn[sizeBtnSelIndex].getText();
            } else {
                VLog.e(TAG, "sizeClick sizeBtnSelIndex=" + sizeBtnSelIndex + "sizeBtn.length=" + sizeBtn.length);
            }
            selectSizeMatchColor(goodsDefaultSzie);

            for (int i = 0; i < colorSizeList.size(); i++) {
                if ((goodsDefaultColor.equals(colorSizeList.get(i).getColor())) && goodsDefaultSzie.equals(colorSizeList.get(i).getSize())
                        && goodsDefaultSpec.equals(colorSizeList.get(i).getSpec())) {
                    colorSizeSkuid = colorSizeList.get(i).getSkuId();
                    break;
                }
            }
            sizeBtn[sizeBtnSelIndex].setSelected(true);
            mSkuid = colorSizeSkuid;
            setProductImg(colorSizeSkuid);
            mGoodInfo.requestGoodsPrice(colorSizeSkuid, textViewJDprice, textViewMprice, goodsCallback);
            getData(colorSizeSkuid);

            textViewParametreContent.setText("");
            textViewParametreContent.setText(goodsDefaultColor + "  " + goodsDefaultSzie + "  " + goodsDefaultSpec);
            if (UserUtil.getWJLoginHelper().hasLogin()) {
                getFavoriteList();
            }
        }
    }

    // 型号按钮点击事件
    class SpecClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Same flow as ColorClick with specs; selectedSpecMathchSize rebuilds the colors and
            // sizes, so specBtn still holds the clicked button.
            for (int n = 0; n < specBtn.length; n++) {
                specBtn[n].setSelected(false);
            }

            specBtnSelIndex = view.getId();
            if (specBtnSelIndex < specBtn.length) {
                goodsDefaultSpec = specBtn[specBtnSelIndex].getText();
            } else {
                VLog.e(TAG, "specClick specBtnSelIndex=" + specBtnSelIndex + "specBtn.length=" + specBtn.length);
            }
            selectedSpecMathchSize(goodsDefaultSpec);

            for (int i = 0; i < colorSizeList.size(); i++) {
                if ((goodsDefaultColor.equals(colorSizeList.get(i).getColor())) && goodsDefaultSzie.equals(colorSizeList.get(i).getSize())
                        && goodsDefaultSpec.equals(colorSizeList.get(i).getSpec())) {
                    colorSizeSkuid = colorSizeList.get(i).getSkuId();
                    break;
                }
            }
            specBtn[specBtnSelIndex].setSelected(true);
            setProductImg(colorSizeSkuid);
            mSkuid = colorSizeSkuid;
            mGoodInfo.requestGoodsPrice(colorSizeSkuid, textViewJDprice, textViewMprice, goodsCallback);
            getData(colorSizeSkuid);

            textViewParametreContent.setText("");
            textViewParametreContent.setText(goodsDefaultColor + "  " + goodsDefaultSzie + "  " + goodsDefaultSpec);
            if (UserUtil.getWJLoginHelper().hasLogin()) {
                getFavoriteList();
            }
        }
    }

    class RightAndDownKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Left closes the panel and returns focus to the picker button; Down is always
                // swallowed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {// 向左键收起选项面板
                    mMoreSizeRelativelayout.startAnimation(mMoreSizeAnimationOut);
                    mMoreSizeRelativelayout.setVisibility(View.INVISIBLE);
                    mShowMoreSize = false;
                    moreSizeBtn.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {// 向下箭头按下时 拦截
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 第一行向上按下时 视情况拦截
                    // In the first row Up is blocked for sizes, for colors when there are no size
                    // buttons, and for specs when neither group exists, which implies the groups
                    // stack size, color, spec from top to bottom.
                    final int sizePre = v.getId() / 3;
                    if (sizePre == 0) {
                        if ("sizeBtn".equalsIgnoreCase(v.getTag().toString())) {
                            return true;
                        }
                        if ("colorBtn".equalsIgnoreCase(v.getTag().toString())) {
                            if (sizeBtn == null) {
                                return true;
                            }
                        }
                        if ("specBtn".equalsIgnoreCase(v.getTag().toString())) {
                            if (sizeBtn == null && colorBtn == null) {
                                return true;
                            }
                        }
                    }
                }

            }
            return false;
        }

    }

    class ColorAndSizeKeyUpBankeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Same Up rule as RightAndDownKeyListener but for every row; Left closes the panel
                // only from button 0.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 向上箭头按下时 视情况拦截
                    if ("sizeBtn".equalsIgnoreCase(v.getTag().toString())) {
                        return true;
                    }
                    if ("colorBtn".equalsIgnoreCase(v.getTag().toString())) {
                        if (sizeBtn == null) {
                            return true;
                        }
                    }
                    if ("specBtn".equalsIgnoreCase(v.getTag().toString())) {
                        if (sizeBtn == null && colorBtn == null) {
                            return true;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    final int sizePre = v.getId();
                    if (sizePre == 0) {
                        mMoreSizeRelativelayout.startAnimation(mMoreSizeAnimationOut);
                        mMoreSizeRelativelayout.setVisibility(View.INVISIBLE);
                        mShowMoreSize = false;
                        moreSizeBtn.requestFocus();
                        return true;
                    }
                }
            }
            return false;
        }

    }

    public class ColorAndSizeKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Attached to every picker button; returning flag true eats the key, while false lets
            // Android's focus search move on.
            boolean flag = false;
            int numRows;// 行数
            int sizePre = 0;
            String tagName = null;
            final int btnId = v.getId();
            tagName = v.getTag().toString();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                // Left from the first column (id % 3 == 0) closes the panel.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (btnId % 3 == 0)) {
                    mMoreSizeRelativelayout.startAnimation(mMoreSizeAnimationOut);
                    mMoreSizeRelativelayout.setVisibility(View.INVISIBLE);
                    mShowMoreSize = false;
                    moreSizeBtn.requestFocus();
                    return true;
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (btnId / 3 == 0)) {// 第一行向上按下时 视情况拦截

                    if ("sizeBtn".equalsIgnoreCase(tagName)) {
                        flag = true;
                    }

                    else {
                        if (("colorBtn".equalsIgnoreCase(tagName) && (sizeBtn == null))) {
                            flag = true;
                        }

                        if (("specBtn".equalsIgnoreCase(tagName) && (sizeBtn == null) && (colorBtn == null))) {
                            flag = true;
                        }
                    }

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if ("specBtn".equalsIgnoreCase(tagName)) {
                        // numRows is the ceiling of length / 3; seven buttons give 3 rows, and
                        // button 6 is in row 3, the last. Down from the last row is blocked when
                        // no group lies below it.
                        numRows = ((specBtn.length + 3 - 1) / 3);
                        sizePre = (btnId / 3) + 1;
                        if (sizePre == numRows) {
                            flag = true;
                        }
                    }
                    if ("colorBtn".equalsIgnoreCase(tagName)) {
                        numRows = (colorBtn.length + 3 - 1) / 3;
                        sizePre = (btnId / 3) + 1;
                        if ((sizePre == numRows) && (specBtn == null)) {
                            flag = true;
                        }
                    }
                    if ("sizeBtn".equalsIgnoreCase(tagName)) {
                        numRows = (sizeBtn.length + 3 - 1) / 3;
                        sizePre = (btnId / 3) + 1;
                        if ((sizePre == numRows) && (specBtn == null) && (colorBtn == null)) {
                            flag = true;
                        }
                    }

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    // Right is blocked at the third column and on the last button of the group,
                    // e.g. button 4 of 5.
                    if (btnId % 3 == 2) {// 行内最后一个
                        flag = true;
                    }
                    if ("sizeBtn".equalsIgnoreCase(tagName)) {// 最后一个
                        if (btnId == sizeBtn.length - 1) {
                            flag = true;
                        }
                    }
                    if ("colorBtn".equalsIgnoreCase(tagName)) {
                        if (btnId == colorBtn.length - 1) {
                            flag = true;
                        }
                    }
                    if ("specBtn".equalsIgnoreCase(tagName)) {
                        if (btnId == specBtn.length - 1) {
                            flag = true;
                        }
                    }
                }
            }

            return flag;
        }

    }

    class SviewOnKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Left makes the left-side buttons focusable again and moves focus to buy-now;
                // Right is swallowed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    btnPlus.setFocusable(true);
                    btnReduce.setFocusable(true);
                    btnBuyNow.setFocusable(true);

                    btnBuyNow.requestFocus();
                    moreSizeBtn.setFocusable(true);
                    mCollectBtn.setFocusable(true);
                    return true;
                } else
                    return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
            }
            return false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open picker panel; only when the panel is closed does it reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mShowMoreSize) {
                mMoreSizeRelativelayout.startAnimation(mMoreSizeAnimationOut);
                mMoreSizeRelativelayout.setVisibility(View.INVISIBLE);
                mShowMoreSize = false;
                moreSizeBtn.requestFocus();
                return true;
            }

            if (!mShowMoreSize) {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    class BanKeyDownListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {// 向下箭头按下时 拦截
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 第一行向上按下时 视情况拦截
                    // Down is always swallowed, and Up in the first row follows the same group
                    // rule as the other picker listeners.
                    final int sizePre = v.getId() / 3;
                    if (sizePre == 0) {
                        if ("sizeBtn".equalsIgnoreCase(v.getTag().toString())) {
                            return true;
                        }
                        if ("colorBtn".equalsIgnoreCase(v.getTag().toString())) {
                            if (sizeBtn == null) {
                                return true;
                            }
                        }
                        if ("specBtn".equalsIgnoreCase(v.getTag().toString())) {
                            if (sizeBtn == null && colorBtn == null) {
                                return true;
                            }
                        }
                    }
                } else {
                    return false;
                }

            }
            return false;

        }

    }

    /**
     * Set when btn_more opens the panel and cleared when the slide-in ends; commonListener checks
     * it.
     */
    private boolean mSpecLayoutShowing = false;
    /**
     * Whether playback should be running; startVideo and stopVideo set it, and onRestart and
     * onProgressUpdate read it.
     */
    private boolean mVideoPlaying = false;

    /**
     * 设置视频可见性
     *
     * @param visibility 可见性
     */
    private void setVideoPlayerVisibility(int visibility) {
        // The play button starts at scale 0 and the duration at alpha 0, so both stay invisible
        // until stopVideo or a focus change animates them in. The image area can take focus only
        // when a video is shown.
        if (mBtnVideo != null) {
            mBtnVideo.setVisibility(visibility);
            mBtnVideo.setScaleX(0);
            mBtnVideo.setScaleY(0);
        }

        if (mVideoView != null) {
            mVideoView.setVisibility(visibility);
        }
        if (mDisplayLayout != null) {
            mDisplayLayout.setFocusable(visibility == View.VISIBLE);
        }
        if (mTvVideoDuration != null) {
            mTvVideoDuration.setVisibility(visibility);
            mTvVideoDuration.setAlpha(0.0f);
        }
        mVideoProgress.setVisibility(visibility);
    }

    /**
     * 左侧按钮与右侧详情页的按键处理
     */
    View.OnKeyListener commonListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The cart, put-car and picker buttons eat every key-down while the panel is sliding
            // in; Right from them, or from favorite, moves focus to the description panel.
            int id = v.getId();
            if (id == R.id.put_car || id == R.id.shop_car_button || id == R.id.btn_more) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && mSpecLayoutShowing) {
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mRightFragment.requestFocus();
                        return true;
                    }
                }
            } else if (id == R.id.btn_collection) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mRightFragment.requestFocus();
                        return true;
                    }
                }
            } else if (id == R.id.fragment_right) {
                // On the description panel Up and Down page the WebView, Left returns to the left
                // buttons, and Right is eaten because nothing lies further right.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            leftFragmentRequestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            pictureDetailWebView.pageDown(false);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            pictureDetailWebView.pageUp(false);
                            return true;
                        default:
                            break;
                    }
                }

            } else if (id == R.id.btn_buynow) {
                // 立刻购买按钮 左侧事件销毁 否则mRight会捕获 左右事件
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            btnPlus.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
            }
            return false;
        }
    };

    VoiceReceiver.OnVoiceListener onVoiceListener = new VoiceReceiver.OnVoiceListener() {
        @Override
        public void onReceive(String action, ResultInfo resultInfo) {
            // Maps each recognized voice action to the same method its button uses; the increase
            // and decrease actions take their amount from resultInfo and are skipped when it is
            // null.
            switch (action) {
                case "ACTION_PLAY_VIDEO":
                    startVideo();
                    break;
                case "ACTION_STOP_VIDEO":
                    stopVideo();
                    break;
                case "ACTION_ADD_TO_CART":
                    putCart();
                    break;
                case "ACTION_PLACE_ORDER":
                    buyNow();
                    break;
                case "ACTION_ADD_TO_FAORITE":
                    setFavorite(true);
                    break;
                case "ACTION_REMOVE_FROM_FAORITE":
                    setFavorite(false);
                    break;
                case "ACTION_OBTAIN_COUPON":
                    showCouponDialog();
                    break;
                case "ACTION_INCREASE":
                    if (resultInfo != null) {
                        plusCount(resultInfo.getAmount());
                    }
                    break;
                case "ACTION_DECREASE":
                    if (resultInfo != null) {
                        reduceCount(resultInfo.getAmount());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        // Pauses without clearing mVideoPlaying, so onRestart can resume playback.
        if (null != mVideoView) {
            mVideoView.onPause();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置视频播放监听
     */
    private void setVideoViewListener() {
        // Completion calls startVideo, so the clip loops. A progress tick while mVideoPlaying is
        // false pauses the player again. The duration shows as "current / total".
        mVideoView.setOnLiveVideoViewListener(new TvJdLiveVideoView.JdVideoViewListener() {
            @Override
            public void onFirstStart() {
                mVideoProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoading() {
                mVideoProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingEnd() {
                mVideoProgress.setVisibility(View.GONE);
            }

            @Override
            public void onCompletion() {
                startVideo();
            }

            @Override
            public void onError(String errormsg, int errorcode) {

            }

            @Override
            public void onProgressUpdate(String current, String total) {
                if (!mVideoPlaying) {
                    mVideoView.onPause();
                }
                mTvVideoDuration.setText(String.format(Locale.getDefault(), "%s / %s", current, total));
            }
        });

        // A click toggles playback: playing stops it, stopped starts it.
        mVideoView.setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                stopVideo();
            } else {
                startVideo();
            }
        });

        // The play button scales with focus only while the video is paused; the bound view
        // outlines the focused player.
        mVideoView.setOnFocusChangeListener((view, hasFocus) -> {
            mBtnVideo.setSelected(hasFocus);
            if (!mVideoView.isPlaying()) {
                jd.video.util.AnimationUtils.commonScaleAnimator(mBtnVideo, hasFocus);

            }
            mVideoBound.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });

        jd.video.util.AnimationUtils.setCommonHoverChanged(mVideoView);
    }

    /**
     * 播放视频
     */
    private void startVideo() {
        // Starts only a visible, non-playing player: it hides the play button and duration and
        // hides the still image.
        if (mVideoView.getVisibility() == View.VISIBLE && !mVideoView.isPlaying()) {
            mBtnVideo.animate().scaleX(0.0f).scaleY(0.0f).setDuration(100).setInterpolator(new AccelerateInterpolator()).start();
            mTvVideoDuration.animate().alpha(0.0f).setDuration(100).setInterpolator(new AccelerateInterpolator()).start();
            goodsImageView.setVisibility(View.GONE);
            mVideoView.start();
            mVideoPlaying = true;
        }
    }

    /**
     * 停止视频
     */
    private void stopVideo() {
        // Pauses only if playing, but always shows the play button at 1.1× and the duration, and
        // clears the flag.
        if (mVideoView.getVisibility() == View.VISIBLE && mVideoView.isPlaying()) {
            mVideoView.onPause();
        }
        float zoomOut = 1.1f;
        mBtnVideo.animate().scaleX(zoomOut).scaleY(zoomOut).setDuration(100).setInterpolator(new AccelerateInterpolator()).start();
        mTvVideoDuration.animate().alpha(1.0f).setDuration(100).setInterpolator(new AccelerateInterpolator()).start();
        mVideoPlaying = false;
    }

    /**
     * 规格按钮焦点变化时缩放其父布局
     */
    private void specButtonFocusChanged(View view, boolean hasFocus) {
        // Scales the button's parent and brings its item_selected child to the front; the parent
        // must contain a view with that id.
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof View) {
            new ScaleXYHelper((View) parent, Constants.COORDINATION_2).scaleLarge(hasFocus);
            ((View) parent).findViewById(R.id.item_selected).bringToFront();
        }
    }

    /**
     * body详情页result
     */
    private static class GoodDescriptionResponse {
        public int code;
        public GoodsDetail data;
    }
}
