/*
 * Shows one flash-sale item on the left side of the SecondKillGoods screen and drives its
 * purchase. A static Handler is created on attach and exposed by getLeftHandler. It receives
 * messages that select the item, change its variant, fetch freight and report order results, and
 * each case fills the views found in findByid. Item data comes from MiaoShaList, MiaoShaBrandList
 * or ProductListProvider at the shared index mCurrentIndex, while prices and images arrive later
 * through two GoodsInfo requests and their JDCallback objects. The count buttons edit the quantity
 * text, which the buy button and the freight request read back.
 */
package jd.video.miaosha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.lib.devkit.network.Configuration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jd.smart.commonlib.utils.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jd.gms.common.ConvertDataTypeUtil;
import jd.video.appliance.provider.ProductListProvider;
import jd.video.basecomponent.R;
import jd.video.log.Logger;
import jd.video.property.GoodsInfo;
import jd.video.data.JDCallback;
import jd.video.util.ConfigManager;
import jd.video.util.FontManager;
import jd.video.util.OrderSubmitter;
import jd.video.miaosha.data.MiaoShaBrandList;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.ui.LoginPage;
import jd.video.ui.OrderConfirm;

public class GoodsLeftFragment extends Fragment {
	static final String TAG = GoodsLeftFragment.class.getSimpleName();
	/**
	 * Chooses the item source in the handler's case 21: 0 reads MiaoShaList, 1 reads
	 * MiaoShaBrandList and 2 reads ProductListProvider. It is static, so every instance shares it,
	 * as it does mCurrentIndex.
	 */
	static int miaosha_type;
	/**
	 * Holds the last parsed freight response and is replaced on each successful freight call.
	 */
	Freight mFreight;

	private ImageView discountImageView;
	/** 商品图片 */
	private ImageView goodsImageView;
	/** 商品名称 */
	TextView textViewName;
	/** 京东价 */
	TextView textViewJDprice;
	/** 市场价 */
	TextView textViewMprice;
	/** 颜色尺寸参数 */
	TextView textViewParametreContent;
	/** 减 */
	private Button btnReduce;
	/** 减号边框 */
	private ImageView btnReduceBorder;
	/** 显示数量的文本框 */
	TextView textViewCount;
	/** 加 */
	private Button btnPlus;
	/** 已抢光提示 */
	TextView soldTextView;
	/** 加号边框 */
	private ImageView btnPlusBorder;
	/** 立即购买 */
	private Button btnBuyNow;
	private ImageView btnBuyNowBorder;
	/**
	 * Quantity read from textViewCount when buy is pressed, then sent with the order or to the
	 * login page.
	 */
	private int numCount;
	private Context mContext;
	/**
	 * Count text carried back by case 24 and written into textViewCount.
	 */
	String BackCount;
	/** 当前秒杀商品列表索引 */
	static int mCurrentIndex;
	ImageView miaosha_money_sysmbol,selfSupportImageView, mFreightImageView;
	SecondKillGoods secondkillactivity;
	String skuid;
	/**
	 * 商品标签文字
	 */
	String tagText;
	/**
	 * Sold percentage of the current item; exactly 100 switches the views to the sold-out layout.
	 */
	int saleRate;
	/**
	 * 声明ImageLoader的使用配置类
	 */
	DisplayImageOptions options;
	/** Prices and images of the shown sku (the goods-info calls). */
	private final GoodsInfo priceInfo = new GoodsInfo();
	/**
	 * Each callback reads only its own GoodsInfo: mCallback reads imageInfo and goodsCallback
	 * reads priceInfo.
	 */
	private final GoodsInfo imageInfo = new GoodsInfo();
	/** 秒杀接受Handler */
	private static Handler mHandler = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for the focus listeners, which load their animation from it.
		mContext =getActivity();
		return inflater.inflate(R.layout.goods_left_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be found before listeners are attached and before the handler cases write to
		// them.
		findByid();
		// The cast requires the host activity to be SecondKillGoods, whose openActivity is used
		// for the order and login screens.
		secondkillactivity = (SecondKillGoods) getActivity();
		//数量加
		btnPlus.setOnClickListener(new PlusOnclick(textViewCount));
		btnPlus.setOnFocusChangeListener(new PlusOnFocus());
		//数量减
		btnReduce.setOnClickListener(new ReduceOnclick(textViewCount));	
		btnReduce.setOnKeyListener(new ReduceOnkeyListener());
		btnReduce.setOnFocusChangeListener(new ReduceOnFocus());
		//立即购买
		btnBuyNow.setOnClickListener(new BuyNowOnclick());
		btnBuyNow.setOnKeyListener(new BuyNowOnkeyListener());
		btnBuyNow.setOnFocusChangeListener(new BuyNowOnFocus());
		// Focus starts on the buy button, so the first remote key press acts from there.
		btnBuyNow.requestFocus();
		
		textViewJDprice.setTypeface(FontManager.getInstance().getPriceTypeface());//京东价字体
		textViewMprice.setTypeface(FontManager.getInstance().getMarketPriceTypeface());//市场价
		// Strikes through the market price so it reads as the former price.
		textViewMprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		textViewName.setTypeface(FontManager.getInstance().getTextTypeface());
		textViewParametreContent.setTypeface(FontManager.getInstance().getTextTypeface());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each attach creates a new handler and replaces the static one, so getLeftHandler returns
		// the handler bound to the latest instance.
		initWithHandler();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the buy-button latch set in BuyNowOnclick, so coming back from login or order
		// confirmation allows another purchase.
		btnBuyNow.setTag(null);
		btnBuyNow.setClickable(true);
	}
	
	//查找左侧视图的控件
	private void findByid() {
		// Looks up ids in the activity's whole view tree rather than the fragment's own root, so
		// these ids must be unique within the activity layout.
		discountImageView = (ImageView) getActivity().findViewById(R.id.iv_goods_left_fragment_discount);
		goodsImageView = (ImageView) getActivity().findViewById(R.id.iv_goods_left_fragment_image);
		textViewName = (TextView) getActivity().findViewById(R.id.textView_name);
		textViewJDprice = (TextView) getActivity().findViewById(R.id.textView_jdprice);
		textViewMprice = (TextView) getActivity().findViewById(R.id.textView_mprice);
		textViewParametreContent = (TextView) getActivity().findViewById(R.id.textView_Parametre_Content);
		
		btnReduce = (Button) getActivity().findViewById(R.id.btn_reduce);
		btnReduceBorder = (ImageView) getActivity().findViewById(R.id.btn_reduce_border);
		textViewCount = (TextView) getActivity().findViewById(R.id.textView_counts);
		btnPlus = (Button) getActivity().findViewById(R.id.btn_plus);
		btnPlusBorder = (ImageView) getActivity().findViewById(R.id.btn_plus_border);
		btnBuyNow = (Button) getActivity().findViewById(R.id.btn_buynow);
		btnBuyNowBorder = (ImageView) getActivity().findViewById(R.id.btn_buynow_border);
		miaosha_money_sysmbol = (ImageView) getActivity().findViewById(R.id.iv_miaosha_money_sysmbol);
		selfSupportImageView= (ImageView) getActivity().findViewById(R.id.iv_self_support);
		soldTextView = (TextView) getActivity().findViewById(R.id.tv_sold);
		mFreightImageView=(ImageView)getActivity().findViewById(R.id.freight_imageView);
	}
	
	/**创建接收消息的Handler*/
	@SuppressLint("HandlerLeak")
	private void initWithHandler() {
		// The value of what selects the action, and every case updates views directly from
		// handleMessage.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Opens OrderConfirm for the current skuid under the key currentSkuId.
				case 15://跳转订单确认
					Bundle bundle = new Bundle();
					bundle.putString("currentSkuId", skuid);
					secondkillactivity.openActivity(OrderConfirm.class, bundle);
					
					
					break;
				case 21:
					// Index and type go into the shared static fields, which getWareId and later
					// cases read.
					mCurrentIndex = msg.getData().getInt("currentIndex");
					miaosha_type = msg.getData().getInt("miaosha_type");
					// Kept only for type 2; types 0 and 1 overwrite it with the ware id from their
					// list.
					skuid = msg.getData().getString("skuid");
					/**
					 * 该商品属于秒杀活动 还是 "超级秒杀"
					 */
					if (miaosha_type == 0) {
						skuid = getWareId();
						setProductImg(skuid);
						tagText = MiaoShaList.getInstance().getMiaoShaProducts().get(mCurrentIndex).tagText;
						String pname = MiaoShaList.getInstance().getProductWname(mCurrentIndex);
						// Only tagText is passed, and it picks the badge drawable.
						setProductInfo(null,null,null,null,tagText);
						textViewName.setText(pname);
						saleRate = MiaoShaList.getInstance().getProductSoldRate(mCurrentIndex);
						// Example: a rate of 100 gives the text "100", which shows the sold-out
						// notice and the regular price without the currency symbol, and
						// textViewMprice keeps its earlier text. A rate of 99 shows the sale price
						// next to the struck-through regular price.
						if (Integer.toString(saleRate).equals("100")) {
							miaosha_money_sysmbol.setVisibility(View.INVISIBLE);
							textViewJDprice.setText(MiaoShaList.getInstance().getProductJdPrice(mCurrentIndex));
							soldTextView.setVisibility(View.VISIBLE);
							soldTextView.setText("抢光啦");
						}else {
							miaosha_money_sysmbol.setVisibility(View.VISIBLE);
							textViewJDprice.setText(MiaoShaList.getInstance().getProductMiaoShaPrice(mCurrentIndex));
							textViewMprice.setText("   "+ MiaoShaList.getInstance().getProductJdPrice(mCurrentIndex) + " ");
							soldTextView.setVisibility(View.INVISIBLE);
						}
					} 
					// Same layout as type 0, but every field comes from the brand list entry at
					// mCurrentIndex.
					if (miaosha_type == 1) {
						skuid = getWareId();
						setProductImg(skuid);
						tagText = MiaoShaBrandList.getInstance().getBrandGoodsList().get(mCurrentIndex).tagText;
						String wname =MiaoShaBrandList.getInstance().getBrandGoodsList().get(mCurrentIndex).wname;
						setProductInfo(null,null,null,null,tagText);
						textViewName.setText(wname);	
						saleRate = MiaoShaBrandList.getInstance().getBrandGoodsList().get(mCurrentIndex).soldRate;
						if (Integer.toString(saleRate).equals("100")) {
							miaosha_money_sysmbol.setVisibility(View.INVISIBLE);
							textViewJDprice.setText(MiaoShaBrandList.getInstance().getBrandGoodsList().get(mCurrentIndex).jdPrice);
							soldTextView.setVisibility(View.VISIBLE);
							soldTextView.setText("抢光啦");
						}else {
							miaosha_money_sysmbol.setVisibility(View.VISIBLE);
							textViewJDprice.setText(MiaoShaBrandList.getInstance().getBrandGoodsList().get(mCurrentIndex).miaoShaPrice);
							textViewMprice.setText("   "+MiaoShaBrandList.getInstance().getBrandGoodsList().get(mCurrentIndex).jdPrice + " ");	
							soldTextView.setVisibility(View.INVISIBLE);
						}
						
					}
					// Type 2 sets no badge, sold rate or sale price here; both prices arrive from
					// the asynchronous request and are written through goodsCallback.
					if (miaosha_type == 2) {
						setProductImg(skuid);
						String pname = ProductListProvider.getInstance().getProduct(mCurrentIndex).name;
						textViewName.setText(pname);
						miaosha_money_sysmbol.setVisibility(View.VISIBLE);
						//设置除秒杀和超级秒杀之外的商品的价格
						priceInfo.requestGoodsPrice(skuid, textViewJDprice, textViewMprice,goodsCallback);		
					}
					
					// Long.parseLong throws NumberFormatException when skuid is null or not
					// numeric, which stops the rest of this case.
					int mSkuIdInt= ConvertDataTypeUtil.getDataTypeBySkuId(Long.parseLong(skuid));
					
					// Hidden first so an earlier item's badge does not remain, then shown if the
					// derived code, as decimal text, equals a listed value. Example: code 12 gives
					// "12" and shows the badge, while 15 leaves it hidden.
					selfSupportImageView.setVisibility(View.INVISIBLE);
					final String selfSupportList[] = {"10","11","12","13","14"};//判断出是自营的字符串分类
					for (int i = 0; i < selfSupportList.length; i++) {
						if (Integer.toString(mSkuIdInt).equals(selfSupportList[i])) {
							selfSupportImageView.setVisibility(View.VISIBLE);
						}
					}
				break;
				
				case 16:
					// Undoes the latch and the disabled state from BuyNowOnclick so the user can
					// press buy again.
					btnBuyNow.setTag(null);
					btnBuyNow.setClickable(true);
					Toast.makeText(getActivity(), "系统繁忙，请返回后重试^_^", Toast.LENGTH_LONG).show();
					break;
				case 24:
						String selectedSize = msg.getData().getString("selectedSize");
						String selectedColor = msg.getData().getString("selectedColor");
						// The chosen variant's skuid replaces the current one, so later buy and
						// freight calls use it.
						skuid = msg.getData().getString("skuid");
						BackCount = msg.getData().getString("numCount");
						// The buttons and case 38 later parse this text as an integer, so it has
						// to hold digits only.
						textViewCount.setText(BackCount);
						textViewParametreContent.setText(selectedColor + "  "+ selectedSize);
						setProductImg(skuid);//设置大图
						priceInfo.requestGoodsPrice(skuid, textViewJDprice, textViewMprice,goodsCallback);		
						break;
				// Builds a freight query for the current skuid and quantity. vType is 1 only when
				// isPop parses as true, ignoring case, and null or any other text gives 0.
				case 38:
					mVenderId = msg.getData().getString("mVenderId");
					mIsPop = msg.getData().getString("isPop");
					int vType =0;
					if (Boolean.valueOf(mIsPop)) {
						vType = 1;
					}else {
						vType = 0;
					}
					String freightSkuid = skuid;
					String province = "1";
					String cityId = ConfigManager.getInstance().getString("CITY_ID");
					// Throws NumberFormatException if the count text is not an integer.
					int buyNum = Integer.parseInt(textViewCount.getText().toString());
					String venderId = mVenderId;
					
					getDataFreight(venderId,freightSkuid,province,cityId,buyNum,vType);
					break;
				default:
					break;
				}
			};
		};
	}

	/**
	 * Returns the handler from the most recent onAttach, or null before any instance has attached,
	 * so code outside the fragment can send it messages.
	 */
	public static Handler getLeftHandler() {
		return mHandler;
	}

	
	/**回调Callback设置JD价和市场价*/
	final JDCallback goodsCallback = new JDCallback() {

		@Override
		public void resolvePrice(View jdPricceText, View marketPriceText) {
			// The prices are read from priceInfo's last response, not passed in. If a value is
			// null, toString() throws.
			Double jdPricde = priceInfo.getJDGoodPrice();
			((TextView) jdPricceText).setText(jdPricde.toString());
			
			// Padded with spaces on both sides, like the market price text set in case 21.
			Double marketPrice = priceInfo.getMarketGoodPrice();
			((TextView) marketPriceText).setText("   "+ marketPrice +" ");
			}
	};
	/**回调Callback设置大图*/
	private final JDCallback mCallback = new JDCallback() {
		@Override
		public void resolveNameAndUrl(View iView, View nameText) {
			// The URL comes from imageInfo's last response, and trim removes surrounding
			// whitespace before ImageLoader loads it. A null URL throws at trim.
			String base64Img = imageInfo.getGoodsUrl();

			if (iView != null)
				ImageLoader.getInstance().displayImage(base64Img.trim(), (ImageView) iView, options);
		}

	};
	
	/**
	 * Any type other than 0 reads the brand list, and both lookups need mCurrentIndex to be within
	 * that list's range.
	 */
	final String getWareId() {
		 return	miaosha_type == 0 ? MiaoShaList.getInstance().getProductWareId(mCurrentIndex) : MiaoShaBrandList.getInstance().getBrandGoodsList().get(mCurrentIndex).wareId;
				
		
	}
	public void setProductImg(String ween) {
		// Starts the asynchronous name-and-image request with no name view; when it completes,
		// mCallback shows the image in goodsImageView.
		imageInfo.requestGoodsNameAndImage(ween, goodsImageView, null, mCallback);
	}

	public void setProductInfo(String Pram,String price,String Mprice,String jdPrice,String tagText) {
		// The badge is chosen from tagText alone. Each recognized tag has its own drawable, two
		// tags share tag_baopin, and any other text or a null tag falls back to tag_zhekou;
		// nothing changes while discountImageView is null.
		if (discountImageView != null && (tagText!=null) ) {
			if (tagText.equals("超级秒杀")) {
				discountImageView.setImageResource(R.drawable.tag_chaomiao);
			}else if (tagText.equals("爆品") || tagText.equals("爆款")) {
				discountImageView.setImageResource(R.drawable.tag_baopin);
			}else if (tagText.equals("包邮")) {
				discountImageView.setImageResource(R.drawable.tag_baoyou);
			}else if (tagText.equals("必抢")) {
				discountImageView.setImageResource(R.drawable.tag_biqiang);
			}else  if (tagText.equals("秒杀")){
				discountImageView.setImageResource(R.drawable.tag_miaosha);
			}else if(tagText.equals("热卖")){
				discountImageView.setImageResource(R.drawable.tag_remai);
			}else if(tagText.equals("推荐")){
				discountImageView.setImageResource(R.drawable.tag_tuijian);
			}else if (tagText.equals("超值")){
				discountImageView.setImageResource(R.drawable.tag_chaozhi);
			}else {
				discountImageView.setImageResource(R.drawable.tag_zhekou);
			}
		}else if (discountImageView != null)  {
				discountImageView.setImageResource(R.drawable.tag_zhekou);
		}
		
		
		
	}
	
	
	
	/**
	 * 加号事件
	 * 
	 */
	class PlusOnclick implements View.OnClickListener {

		private final TextView textViewCount;

		public PlusOnclick(TextView textViewCount) {
			this.textViewCount = textViewCount;
		}

		@Override
		public void onClick(View v) {
			// No upper bound is applied; each click adds one to whatever the text holds.
			int parseIntCount = Integer.parseInt(textViewCount.getText()
					.toString());
			parseIntCount += 1;
			textViewCount.setText(Integer.toString(parseIntCount));

		}

	}

	/**
	 * 减号事件
	 * 
	 */
	class ReduceOnclick implements View.OnClickListener {

		private final TextView textViewCount;

		public ReduceOnclick(TextView textViewCount) {
			this.textViewCount = textViewCount;
		}

		@Override
		public void onClick(View view) {
			
			int parseIntCount = Integer.parseInt(textViewCount.getText()
					.toString());
			// Keeps the count at least 1: a value of 2 becomes 1, and 1 or anything lower is reset
			// to "1".
			if (parseIntCount > 1) {
				parseIntCount -= 1;
				textViewCount.setText(Integer.toString(parseIntCount));
			}else{
				textViewCount.setText("1");
			}
		}
	}
	/**
	 * 立即购买
	 * 
	 */
	class BuyNowOnclick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			
			// The tag acts as a one-shot latch. Once it is set to "click" later clicks do nothing
			// until it is cleared on resume or when the order fails.
			if (btnBuyNow.getTag() == null) {

				btnBuyNow.setTag("click");
				/**获取PIN状态*/
				String p = (UserUtil.hasLogin() ? UserUtil.getPin() : "NO_PIN");

				// Read before the login check so both paths carry the same count.
				numCount = Integer.parseInt(textViewCount.getText()
						.toString());
				// 设置不可点击
				btnBuyNow.setClickable(false);
				// Not logged in: LoginPage opens with the sku and count, and the latch stays set
				// until onResume clears it when this screen returns.
				if (p.equals("NO_PIN")) {
					Bundle bundle = new Bundle();
					bundle.putString("currentSkuid", skuid);
					bundle.putInt("goodsCount", numCount);
					secondkillactivity.openActivity(LoginPage.class, bundle);//从秒杀调转到登陆Activity
				} else {
					// A count of 0 or less only logs, and the button stays latched until onResume
					// or case 16 clears it.
					if (numCount > 0) {
						// mHandler is handed to the submitter; the handler's cases 15 and 16 open
						// order confirmation or re-enable the button.
						OrderSubmitter.submitOrder(getActivity(), skuid,
								numCount, mHandler);
					} else {
						Logger.debug(TAG, "请输入购买数量" + numCount);
					}

				}

			}

		}

	}
	
	class BuyNowOnFocus implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View btnbuy, boolean hasfocus) {
			// Focus shows the breathing animation, the selected background and a white border;
			// losing focus stops the animation and restores the normal look.
			if (hasfocus) {
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.breathing);
				btnbuy.setBackgroundResource(R.drawable.buybutton_selected);
				btnbuy.startAnimation(animation);
				btnBuyNowBorder.setVisibility(View.VISIBLE);
				btnBuyNowBorder.setBackgroundResource(R.drawable.whiter_border);
			}else{
				btnbuy.clearAnimation();
				btnBuyNowBorder.setVisibility(View.GONE);
				btnbuy.setBackgroundResource(R.drawable.buybutton_normal);
			}
		}
		
	}
	
	/**
	 * "立即购买"按钮的按键监听
	 * 
	 */
	class BuyNowOnkeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Only key-down events are handled. Left moves to btn_previous and up to btn_plus,
			// both returning true so the default focus search does not run; other keys return
			// false.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					/** 左键移到上一个按钮 */
					Button tabButton = (Button) getActivity().findViewById(
							R.id.btn_previous);
					tabButton.requestFocus();
					return true;
				case KeyEvent.KEYCODE_DPAD_UP:
					Button btnPlus = (Button) getActivity().findViewById(
							R.id.btn_plus);
					btnPlus.requestFocus();
					return true;
				}
			return false;

		}
	}
	/**加获得焦点的效果*/
	class PlusOnFocus implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View button, boolean isSelected) {
			// Same focus styling as the buy button, using the plus drawables.
			if (isSelected) {
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.breathing);
				button.setBackgroundResource(R.drawable.plus_press);
				button.startAnimation(animation);
				btnPlusBorder.setVisibility(View.VISIBLE);
				btnPlusBorder.setBackgroundResource(R.drawable.whiter_border);
			}else{
				button.clearAnimation();
				button.setBackgroundResource(R.drawable.plus_normal);
				btnPlusBorder.setVisibility(View.GONE);
			}
		}
	}
	
	/**减获得焦点的效果*/
			class ReduceOnFocus implements View.OnFocusChangeListener{

				@Override
				public void onFocusChange(View button, boolean isSelected) {
					// Same focus styling, using the minus drawables.
					if (isSelected) {
						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.breathing);
						button.setBackgroundResource(R.drawable.minus_press);
						button.startAnimation(animation);
						btnReduceBorder.setVisibility(View.VISIBLE);
						btnReduceBorder.setBackgroundResource(R.drawable.whiter_border);
					}else{
						button.clearAnimation();
						button.setBackgroundResource(R.drawable.minus);
						btnReduceBorder.setVisibility(View.GONE);
					}
				}
				
			}
	/**
	 * "减号"按键监听
	 */
	class ReduceOnkeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Moves focus left to btn_previous but still returns false, so the key event also goes
			// on to default handling.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				Button tabButton = (Button) getActivity().findViewById(
						R.id.btn_previous);
				tabButton.requestFocus();
			}
			return false;

		}
	}

	/**
	 * Vendor id and pop flag from case 38, kept for the freight request.
	 */
	String mVenderId;
	String mIsPop;

	final void getDataFreight(String venderId, String skuId, String provinceId,
		String cityId, int buyNum, int vType) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ConfigManager.getInstance().getUrl("MIAOSHA_FREIGHT_URL");
		// The parameters are appended directly, so MIAOSHA_FREIGHT_URL must already end where a
		// query parameter can follow. Length, width, height, weight and templateId are fixed in
		// the query.
		url += "callback=&venderId=" + venderId+"&skuId=" + skuId + "&provinceId=" + provinceId
				+ "&cityId=" + cityId + "&buyNum=" + buyNum
				+ "&length=1000&width=2000&height=3000&weight=3&templateId=25476&vType=" + vType ;
		client.get(Configuration.rewrite(url), new AsyncHttpResponseHandler() {
			// 请求加载成功时执行
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {

				// A new Freight is made on each success, so the earlier response is dropped even
				// if this one fails to parse.
				mFreight = new Freight();
				mFreight.freightItem = new ArrayList<FreightItem>();
				try {
					String json = new String(response, "UTF-8");
					// The body must be a JSON array, and getString throws JSONException for a
					// missing field, which ends parsing and keeps only the items read so far.
					JSONArray jsonArray = new JSONArray(json);
					if (jsonArray.length() > 0 && jsonArray != null) {
						int i = 0;
						for (i = 0; i < jsonArray.length(); i++) {
							FreightItem item = new FreightItem();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							item.dcash = jsonObject.getString("dcash");
							item.dtype = jsonObject.getString("dtype");
							item.freihtType = jsonObject
									.getString("freihtType");
							item.ordermin = jsonObject.getString("ordermin");
							mFreight.freightItem.add(i, item);
						}
					}
					// Only entries whose dtype is "2" change the freight image: a dcash of exactly
					// "0.0" shows it and any other value hides it. With several such entries the
					// last one decides, and with none the image keeps its state. Example: dtype 1
					// with dcash 5.0 followed by dtype 2 with dcash 0.0 shows it.
					if (mFreight.freightItem.size() > 0) {
						for (int k = 0; k < mFreight.freightItem.size(); k++) {
							if (mFreight.freightItem.get(k).getDtype()
									.equals("2")) {
								if ("0.0".equals(mFreight.freightItem.get(k)
										.getDcash())) {
									mFreightImageView.setVisibility(View.VISIBLE);
								} else {
									mFreightImageView.setVisibility(View.GONE);
								}
							}
						}
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 请求加载失败时执行
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// A failed request only logs, and the freight image is left as it was.
				Logger.error(TAG, "faluire");
			}

		});
	}
}
