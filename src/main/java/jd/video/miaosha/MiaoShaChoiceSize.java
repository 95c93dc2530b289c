/*
 * Lets the user pick a color, a size and a count for one item, then buy it. onCreate reads size
 * names, color names, a list of Colorsize entries (each ties a color and size to a sku id) and the
 * default color, size and count from the launching intent. It resolves the sku for the current
 * color and size, and asks two GoodsInfo objects to load that sku's image and price. Clicking a
 * color rebuilds the size grid from the sizes paired with that color, and the reverse for sizes;
 * each click then resolves the sku again and reloads image and price. goodsDefaultColor,
 * goodsDefaultSzie and skuid hold the current choice and are shared by every handler. Buy now
 * either opens the login page or submits an order, whose outcome returns as a message to
 * choiceHandler. The back key hands the choice and count back to the caller.
 */
package jd.video.miaosha;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.smart.commonlib.utils.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.log.Logger;
import jd.video.property.GoodsInfo;
import jd.video.data.JDCallback;
import jd.video.util.AppSettings;
import jd.video.util.FontManager;
import jd.video.util.OrderSubmitter;
import jd.video.ui.LoginPage;
import jd.video.ui.OrderConfirm;

public class MiaoShaChoiceSize extends BaseActivity{

	/** 提示标志 */
	public static final String TAG = MiaoShaChoiceSize.class.getSimpleName();
	Context mcontext; // 上下文
	/**
	 * Grid spacing: each button is placed Width + Margin further right per column and Height +
	 * Margin further down per row, while its own size comes from SPEC_WIDTH and
	 * SPEC_BUTTON_HEIGHT.
	 */
	private static final int Margin = AppSettings.SPEC_MARGIN;  // 边界
	private static final int Width  = AppSettings.SPEC_WIDTH;   //宽度
	private static final int Height = AppSettings.SPEC_HEIGHT; //高度
	/**
	 * Index of the selected button, which equals its view id because buttons are given their index
	 * as id. Static, so it outlives the activity and is shared by every instance of it. The focus
	 * listeners compare view ids with it to keep the selected background.
	 */
	private static int sizeBtnSelIndex =0; //尺寸按钮索引
	private static int colorBtnSelIndex =0; //颜色按钮索引
	/** 布局 */
	private RelativeLayout	rl_size,rl_color;
	/** 文本区域 */
	private TextView miaoShaSizeTextView ,miaoShaColorTextView,choiceSizePrice,textViewCount;
	/** 颜色，尺寸 */
	private	List<Colorsize> colorSizeList;	

	/**
	 * Button labels from the intent; used to build the first grids.
	 */
	private ArrayList<String> colorTypes; //颜色类型
	private ArrayList<String> sizeTypes; //尺寸类型

	/** 消息处理 */
	private static Handler choiceHandler = null;  
	/**
	 * Current color and size. They start as the intent defaults or "", so the equals calls made on
	 * them never see null. Clicks overwrite them and the back key returns them.
	 */
	private String goodsDefaultColor;           //商品默认的颜色
	private String goodsDefaultSzie;           //商品默认的尺寸
	/**
	 * Count text from the intent; stays null when the "goodsCount" extra is missing.
	 */
	private String goodsCountsTemp ;
	/** ImageView */
	private ImageView  choiceSizeImage;
	/** Button */
	private Button btnReduce,btnPlus,btnBuyNow;
	/**
	 * Rebuilt whenever a click narrows the other grid, so entries and ids always match the buttons
	 * currently on screen.
	 */
	private Button[] sizeBtn;
	private Button[] colorBtn ;
	private ImageView reduce_border_img,plus_border_img,buy_border_img;
	private Typeface fontChooseTf;
	/**
	 * Count parsed from textViewCount when buy now is clicked.
	 */
	private int			numCount;			//数量
	DisplayImageOptions options;
	/** Prices and images of the shown sku (the goods-info calls). */
	private final GoodsInfo priceInfo = new GoodsInfo();
	private final GoodsInfo imageInfo = new GoodsInfo();
	/**
	 * Sku of the current color and size pair, or null when no Colorsize entry has both. Used for
	 * image, price, login and order requests.
	 */
	String skuid = null;
	/**
	 * 加载图片回调
	 */
	private final JDCallback mCallback = new JDCallback() {

		@Override
		public void resolveNameAndUrl(View sourceView, View item) {
			// Reads the shared image URL from imageInfo when the callback fires, not the URL for
			// this request. The URL is trimmed because it goes straight to the image loader.
			String url = imageInfo.getGoodsUrl();
			// A null target view means there is nowhere to show the image, so nothing is loaded.
			if (sourceView != null) {
				ImageLoader.getInstance().displayImage(url.trim(), (ImageView) sourceView, options);
			}
		}

	};
	private final JDCallback goodsCallback = new JDCallback() {

		@Override
		public void resolvePrice(View sourceView, View item) {
			// Shows the price for the sku most recently asked for in the TextView that was passed
			// to requestGoodsPrice, which is always choiceSizePrice here.
			Double price = priceInfo.getJDGoodPrice();
			((TextView) sourceView).setText(price.toString());
		}

	};
	/**
	 * 创建函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miao_shao_choice_size); 
		mcontext = this;
		fontChooseTf = FontManager.getInstance().getTypeface();	
		// Views must be found before anything below writes to them or adds buttons to their
		// layouts.
		findByid();	
		initWithHanlder();
		// Sizes arrive as the "sizeString" string list extra.
		sizeTypes = getIntent().getExtras().getStringArrayList("sizeString");  //获得尺寸类型	
		if (null != sizeTypes) {
			for (int i = 0; i < sizeTypes.size(); i++) {
				if ("".equals(sizeTypes.get(i)) && "0".equals(sizeTypes.get(i))) {
					sizeTypes.remove(i);
				}
			}
		}
		// Colors arrive as the "colorString" string list extra.
		colorTypes =getIntent().getExtras().getStringArrayList("colorString"); //获得颜色类型
		if (null != colorTypes) {
			for (int i = 0; i < colorTypes.size(); i++) {
				if ("".equals(colorTypes.get(i)) && "0".equals(colorTypes.get(i))) {
					colorTypes.remove(i);
				}
			}
		}		
		// Serializable list that links each color and size pair to a sku id; it drives sku lookup
		// and grid narrowing.
		colorSizeList =(List<Colorsize>) getIntent().getSerializableExtra("colorSize");  //获得颜色-尺寸集合	
		if (getIntent().getExtras().getString("goodsColor") != null) {  //获得商品的默认色
			goodsDefaultColor = getIntent().getExtras().getString("goodsColor");
		}else{
			goodsDefaultColor = "";
		}	
		if (getIntent().getExtras().getString("goodsSize") !=null ) {  //获得商品的默认尺寸
			goodsDefaultSzie = getIntent().getExtras().getString("goodsSize");
		}else{
			goodsDefaultSzie = ""; 
		}		
		if (getIntent().getExtras().getString("goodsCount") !=null ) {  //获得商品的默认数量
			goodsCountsTemp = getIntent().getExtras().getString("goodsCount");
		}		
		textViewCount.setText(goodsCountsTemp); //设置点击“确定”的数量
		if (colorSizeList !=null) {
			// Linear scan in which the last matching entry wins. For example, with entries
			// (red,M,1) and (blue,M,2) and defaults red/M, skuid becomes 1. With no match, skuid
			// stays null.
			for (int i = 0; i < colorSizeList.size(); i++) {
				if (goodsDefaultColor.equals(colorSizeList.get(i).getColor()) 
						&& goodsDefaultSzie.equals(colorSizeList.get(i).getSize())) {
					skuid = colorSizeList.get(i).getSkuId();					
				}
			}		
		}
		// Image and price are requested for the same skuid; each result arrives through its own
		// callback and GoodsInfo.
		setProductImg(skuid);	
		priceInfo.requestGoodsPrice(skuid, choiceSizePrice, null, goodsCallback);
		// A grid is built only for a non-empty list; without it, the matching button array stays
		// null, which the null checks elsewhere rely on.
		if (colorTypes.size() > 0) {   //初始化颜色
			addColorButton(colorTypes);//颜色－按钮操作
		}
		if (sizeTypes.size() > 0) {
			addSizeButton(sizeTypes); //初始化尺寸
		}				
		// Must run after both button sets exist, because it reads colorBtn and sizeBtn.
		addDefaultGoodsSize(); //显示默认颜色尺寸
		
		//设置“+”
		btnPlus.setOnClickListener( new  PlusOnclick(textViewCount) );
		// Focus changes swap the button art and show a white border image beside it.
		btnPlus.setOnFocusChangeListener( new PlusOnFocus() );
		
		//设置“-”
		btnReduce.setOnClickListener( new  ReduceOnclick(textViewCount) );
		// This listener returns false for every key, so the reduce button keeps default key
		// handling.
		btnReduce.setOnKeyListener( new ReduceOnkeyListener() );
		btnReduce.setOnFocusChangeListener( new  ReduceOnFocus()  );
		
		//设置“立即购买”
		btnBuyNow.setOnClickListener(new BuyNowOnclick());
		// Left and up from buy now move focus to the minus and plus buttons.
		btnBuyNow.setOnKeyListener( new BuyNowOnkeyListener() );
		btnBuyNow.setOnFocusChangeListener(new BuyNowOnFocus()  );
		
				
		// All text views and buy now use the shared FontManager typeface.
		textViewCount.setTypeface(fontChooseTf);
		choiceSizePrice.setTypeface(fontChooseTf);		
		miaoShaSizeTextView.setTypeface(fontChooseTf);
		miaoShaColorTextView.setTypeface(fontChooseTf);
		btnBuyNow.setTypeface(fontChooseTf);		
	}
	/**
	 * Binds the layout's views to the fields; it must run before any other method here touches
	 * them.
	 */
	private void findByid(){
		rl_size =(RelativeLayout) findViewById(R.id.rl_size);
		rl_color = (RelativeLayout) findViewById(R.id.rl_color);
		miaoShaSizeTextView = (TextView)findViewById(R.id.textView_miao_sha_size);
		miaoShaColorTextView = (TextView) findViewById(R.id.textView_miao_sha_color);
		choiceSizeImage = (ImageView) findViewById(R.id.iv_choice_size);
		choiceSizePrice = (TextView)findViewById(R.id.tv_choice_size);
		btnReduce =(Button) findViewById(R.id.btn_reduce);
		textViewCount = (TextView) findViewById(R.id.textView_counts);
		btnPlus =(Button) findViewById(R.id.btn_plus);
		btnBuyNow = (Button) findViewById(R.id.btn_buynow);
		reduce_border_img = (ImageView)findViewById(R.id.btn_reduce_border_spec);
		plus_border_img = (ImageView)findViewById(R.id.btn_plus_border_spec);
		buy_border_img = (ImageView)findViewById(R.id.btn_buynow_border_spec);
	}
	//添加尺寸按钮
	private void addSizeButton(ArrayList<String> sizetypes){
		RelativeLayout.LayoutParams	btnParams ;
		int linex, liney;
		// A null list, or a first entry of "", hides the size label and returns without creating
		// buttons, leaving sizeBtn as it was.
		if (sizetypes ==null || sizetypes.get(0).equals("") ) {
			
			miaoShaSizeTextView.setVisibility(View.INVISIBLE);
			return;
		}
		sizeBtn = new Button[sizetypes.size()];
		miaoShaSizeTextView.setVisibility(View.VISIBLE);
		for (int i = 0; i < sizeBtn.length; ++i) {
			sizeBtn[i] = new Button(mcontext);
			btnParams = new RelativeLayout.LayoutParams(AppSettings.SPEC_WIDTH,AppSettings.SPEC_BUTTON_HEIGHT);
			// Three buttons per row. For example, i = 4 gives column 1, row 1, so margins are
			// (Width+Margin, Height+Margin).
			linex = i % 3;
			liney = i / 3;
			int y_x = Width + Margin;
			int y_y = Height + Margin;
			btnParams.setMargins(linex * y_x, liney * y_y,0, 0);
			sizeBtn[i].setLayoutParams(btnParams);
			sizeBtn[i].setText(sizetypes.get(i));
			sizeBtn[i].setSingleLine(true);
			// The id equals the array index; sizeClick uses v.getId() to index sizeBtn, and
			// sizeBtnOnFocus compares it with sizeBtnSelIndex.
			sizeBtn[i].setId(i);
			sizeBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AppSettings.SIZE_BUTTON_TEXT_SIZE);
			sizeBtn[i].setOnClickListener(new sizeClick());			
			sizeBtn[i].setBackgroundResource(R.drawable.choice_size_bg);
			sizeBtn[i].setOnFocusChangeListener(new sizeBtnOnFocus());
			sizeBtn[i].setTextColor(Color.parseColor("#ffffff"));
			// Added at position i so the layout's child order matches the array order.
			rl_size.addView(sizeBtn[i], i, btnParams);
			sizeBtn[i].setTypeface(fontChooseTf);
		}
	}
	//添加颜色按钮
	private void addColorButton(ArrayList<String> colortypes ){
		RelativeLayout.LayoutParams	btnParams;
		int linex, liney;
		// A first entry of "" hides the color label and returns without touching colorBtn.
		if ( colortypes.get(0).equals("") || colortypes == null) {			
			miaoShaColorTextView.setVisibility(View.INVISIBLE);
			return;
		}
		miaoShaColorTextView.setVisibility(View.VISIBLE);
		// Built the same way as the size grid: three per row, with id equal to index.
		colorBtn = new Button[colortypes.size()];
		for (int i = 0; i < colorBtn.length; ++i) {
			colorBtn[i] =new Button(mcontext);
			btnParams= new RelativeLayout.LayoutParams(AppSettings.SPEC_WIDTH,AppSettings.SPEC_BUTTON_HEIGHT);
			linex = i % 3;
			liney = i / 3;
			int y_x = Width + Margin;
			int y_y = Height + Margin;
			btnParams.setMargins(linex * y_x, liney * y_y,0,0);
			colorBtn[i].setLayoutParams(btnParams);
			colorBtn[i].setText(colortypes.get(i));
			colorBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AppSettings.COLOR_BUTTON_TEXT_SIZE);
			colorBtn[i].setSingleLine(true);
			// The id is read back by colorClick and colorBtnOnFocus as the array index.
			colorBtn[i].setId(i);
			rl_color.addView(colorBtn[i], i, btnParams);
			colorBtn[i].setOnClickListener(new colorClick());
			colorBtn[i].setBackgroundResource(R.drawable.choice_size_bg);
			colorBtn[i].setTextColor(Color.parseColor("#ffffff"));
			colorBtn[i].setOnFocusChangeListener( new colorBtnOnFocus());
			colorBtn[i].setTypeface(fontChooseTf);
		}
	}
	/**
	 * Highlights the buttons matching the current default color and size and gives them focus. The
	 * size is done last, so the size button ends up holding focus. Buttons are matched by their
	 * text, as a click may have rebuilt either set from a shorter list.
	 */
	private void addDefaultGoodsSize(){
		if (colorBtn !=null && colorBtn.length > 0) {
			for (int i = 0; i < colorBtn.length; i++) {
				if (goodsDefaultColor.equals(colorBtn[i].getText().toString())) {
					colorBtn[i].setBackgroundResource(R.drawable.choice_size_selected);
					// Recording the index lets colorBtnOnFocus keep this button's selected
					// background when focus moves away.
					colorBtnSelIndex = i ;
					colorBtn[i].requestFocus();
					break;
				}
			}				
		}
		
		if (sizeBtn !=null && sizeBtn.length > 0) {
			for (int i = 0; i < sizeBtn.length; i++) {
				if (goodsDefaultSzie.equals(sizeBtn[i].getText().toString())) {
					sizeBtn[i].setBackgroundResource(R.drawable.choice_size_selected);
					sizeBtnSelIndex = i  ;
					sizeBtn[i].requestFocus();
					break;
				}
			}
		}		
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result ;
		// Back returns the current choice with RESULT_OK under the keys "selectedSize",
		// "selectedColor" and "numCount", then closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String goodsSize = null ,goodsColor = null;
			// Both fields are set to non-null strings in onCreate, so the copies below carry the
			// current choice.
			if (goodsDefaultSzie !=null) {
				goodsSize = goodsDefaultSzie ;  //获得系统默认的尺寸
			}else{
				goodsSize = null;
			}
			if (goodsDefaultColor !=null) {
				goodsColor = goodsDefaultColor ;  //获得系统默认的颜色
			}else{
				goodsColor = null;
			}					
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("selectedSize", goodsSize);
			bundle.putString("selectedColor", goodsColor);
			// Count is sent as the displayed text, not as a number.
			bundle.putString("numCount", textViewCount.getText().toString());
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);	
			finish(); //关闭当前Activity对象
			// Reports the key as not consumed even though the activity has already finished.
			result = false;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result ;
	}
	/**
	 * 设置商品图片
	 * @param skuid
	 */
	public void setProductImg (final String skuid){
		// Image loading goes through imageInfo and lands in choiceSizeImage via mCallback.
		imageInfo.requestGoodsNameAndImage(skuid,  choiceSizeImage , null, mCallback);
	}
	/**
	 * Handler消息响应
	 */
	private void initWithHanlder(){
		// Built on the UI thread in onCreate and stored statically, so OrderSubmitter can post its
		// result back here.
		choiceHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch(msg.what){
				// Message 16 shows a busy toast.
				case 16:
					Toast.makeText(mcontext, "系统繁忙，请返回后重试^_^", Toast.LENGTH_LONG).show();
					break;

				// Message 15 opens OrderConfirm with the sku chosen at that moment under
				// "currentSkuId".
				case 15: //订单生成
					Bundle bundles = new Bundle();
					bundles.putString("currentSkuId", skuid);
					openActivity(OrderConfirm.class,bundles);
					break;
				}
			}
		};
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		// Re-enables buy now, which its click disables, so the user can buy again after coming
		// back from the login or order screens.
		btnBuyNow.setClickable(true);
		// Also runs right after onCreate, so the default highlight and focus are applied twice on
		// first start.
		addDefaultGoodsSize(); //显示商品的默认颜色，尺寸
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order_info_list, menu);
		// Returning false means the inflated menu is not shown.
		return false;
	}
	
	/**
	 * 选择颜色，匹配对应的尺寸按钮
	 * @param color 颜色
	 */
	private void selectColorMatchSize(String color){	
		// Skips narrowing when there is no pairing data or no size grid to rebuild.
		if (colorSizeList== null || sizeBtn == null) {
			return;
		}			
		int size = colorSizeList.size();
		ArrayList<String> matchSize = new ArrayList<String>();
		// Keeps every size paired with the chosen color, in list order. For example, entries
		// (red,S),(red,M),(blue,L) with color red give S and M.
		for (int i = 0; i < size; i++) {
			if (color.equals(colorSizeList.get(i).getColor())) {
				matchSize.add(colorSizeList.get(i).getSize());
			}					
		}
		// Old buttons must be removed before the new grid is added, or both sets would stack in
		// rl_size.
		rl_size.removeAllViews();//删除尺寸中所有的view
		addSizeButton(matchSize);
		// Highlights only the first new button whose text equals the current size; if none
		// matches, no size looks selected.
		if (matchSize.size() > 0 && matchSize !=null ) {
			for (int i = 0; i < matchSize.size(); i++) {
				if (goodsDefaultSzie.equals(matchSize.get(i))) {
					sizeBtn[i].setBackgroundResource(R.drawable.choice_size_selected);
					return; //匹配到符合的尺寸
				}
			}
		}						
	}
	/**
	 * 选择尺寸，匹配对应的颜色按钮
	 * @param size 尺寸
	 */
	private void selectSizeMatchColor(String size){	
		// Needs pairing data and an existing color grid, the mirror of selectColorMatchSize.
		if (colorSizeList== null || colorTypes == null || colorBtn == null ) {
			return;
		}			
		int colorSize = colorSizeList.size();
		ArrayList<String> matchColor = new ArrayList<String>();
		// For example, entries (red,M),(blue,M),(blue,L) with size M give red and blue.
		for (int i = 0; i < colorSize; i++) {
			if (size.equals(colorSizeList.get(i).getSize())) {
				matchColor.add(colorSizeList.get(i).getColor());
			}					
		}
		rl_color.removeAllViews();//删除颜色中所有的view
		addColorButton(matchColor); //添加匹配的按钮
		// Marks the first new color button equal to the current color as selected.
		if (matchColor.size() > 0 && matchColor !=null ) {
			for (int i = 0; i < matchColor.size(); i++) {
				if (goodsDefaultColor.equals(matchColor.get(i))) {
					colorBtn[i].setBackgroundResource(R.drawable.choice_size_selected);
					return; //匹配到符合的颜色
				}
			}
		}				
		
	}
	//  ------------------------------------自定义的监听函数，实现按钮动画-------------------------------------------//	
	//颜色按钮的响应
	class colorClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Resets every color background first, so only the clicked button ends up highlighted.
			for (int i = 0; i < colorBtn.length; i++) { //所有归置为初始状态
				colorBtn[i].setBackgroundResource(R.drawable.choice_size_bg);
			}			
			colorBtnSelIndex = v.getId(); //获得颜色的序号		
			// An id outside the current array is logged, and the previous color is kept.
			if(colorBtnSelIndex < colorBtn.length) {
				goodsDefaultColor = (String) colorBtn[colorBtnSelIndex].getText();
			} else {
				Logger.error(TAG, "colorClick colorBtnSelIndex=" + colorBtnSelIndex + "colorBtn.length=" + colorBtn.length);
			}
			//通过颜色X尺寸匹配对应的产品编号skuid
			skuid = null;
			// Resolves the sku again for the new color and current size; with no pair it stays
			// null, and image and price are requested with null.
			for (int j = 0; j < colorSizeList.size(); j++) {
				if (goodsDefaultColor.equals(colorSizeList.get(j).getColor()) 
						&& goodsDefaultSzie.equals(colorSizeList.get(j).getSize())) {
					skuid = colorSizeList.get(j).getSkuId();					
				}
			}
			// Only the size grid is rebuilt, so v is still on screen when it is highlighted next.
			selectColorMatchSize(goodsDefaultColor);			
			v.setBackgroundResource(R.drawable.choice_size_selected);//设置点击样式
			setProductImg(skuid);//更新图片
			//更新价格
			priceInfo.requestGoodsPrice(skuid, choiceSizePrice, null, goodsCallback);
		}
	}	
	//尺寸的响应函数
	class sizeClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Mirror of colorClick with size and color swapped; here the color grid is rebuilt.
			for (int i = 0; i < sizeBtn.length; i++) { //所有归置为初始状态
				sizeBtn[i].setBackgroundResource(R.drawable.choice_size_bg);
			}			
			sizeBtnSelIndex = v.getId(); //获得尺寸的序号		
			// An out-of-range id is logged and the previous size is kept.
			if (sizeBtnSelIndex < sizeBtn.length) {
				//得到当前尺寸的值
				goodsDefaultSzie = (String) sizeBtn[sizeBtnSelIndex].getText();
			} else {
				Logger.error(TAG, "sizeClick sizeBtnSelIndex=" + sizeBtnSelIndex + "sizeBtn.length=" + sizeBtn.length);
			}
			//通过颜色X尺寸匹配对应的产品编号skuid
			skuid = null;
			// Same last-match-wins lookup as in onCreate, now using the new size.
			for (int i = 0; i < colorSizeList.size(); i++) {
				if (goodsDefaultColor.equals(colorSizeList.get(i).getColor()) 
						&& goodsDefaultSzie.equals(colorSizeList.get(i).getSize())) {
					skuid = colorSizeList.get(i).getSkuId();					
				}
			}
			// Rebuilds only the color grid, so the clicked size button v stays valid.
			selectSizeMatchColor(goodsDefaultSzie); //对应的和自己匹配的颜色
			v.setBackgroundResource(R.drawable.choice_size_selected);//设置点击样式
			setProductImg(skuid);//更新图片
			//更新价格
			priceInfo.requestGoodsPrice(skuid, choiceSizePrice, null, goodsCallback);
		}
	}	
	
	//颜色按钮焦点选择 
	class colorBtnOnFocus implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasfocus) {
			// While focused, a button plays the breathing animation; the selected one keeps its
			// selected art and the others show focus art.
			if (hasfocus) {
				if (v.getId() == colorBtnSelIndex ) {
					v.setBackgroundResource(R.drawable.choice_size_selected);
				}else{
					v.setBackgroundResource(R.drawable.choice_size_focus);
				}
				Animation anim = AnimationUtils.loadAnimation(
						mcontext, R.anim.breathing);
				v.startAnimation(anim);
			} else {
				// On losing focus the animation stops, and only the selected index keeps its
				// highlight.
				if (v.getId() == colorBtnSelIndex ) {
					v.setBackgroundResource(R.drawable.choice_size_selected);
				}else{
					v.setBackgroundResource(R.drawable.choice_size_bg);
				}
				v.clearAnimation();
			}
		}
	}	
	//尺寸按钮焦点选择 
	class sizeBtnOnFocus implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasfocus) {
			// Same rule as colorBtnOnFocus, but against sizeBtnSelIndex.
			if (hasfocus) {
				if (v.getId() == sizeBtnSelIndex  ) {
					v.setBackgroundResource(R.drawable.choice_size_selected);
				}else{
					v.setBackgroundResource(R.drawable.choice_size_focus);
				}
				Animation anim = AnimationUtils.loadAnimation(
						mcontext, R.anim.breathing);
				v.startAnimation(anim);
			} else {
				if (v.getId() == sizeBtnSelIndex  ) {
					v.setBackgroundResource(R.drawable.choice_size_selected);
				}else{
					v.setBackgroundResource(R.drawable.choice_size_bg);
				}
				v.clearAnimation();
			}
		}
	}
	//=============================================加号点击相应=====================================//
	//"+"的响应
	class PlusOnclick  implements View.OnClickListener{
			/**
			 * The TextView is passed in so the listener reads and writes the count directly.
			 */
			private final TextView textViewCount;
			public PlusOnclick(TextView textViewCount) { //自定义构造函数
                super();
				this.textViewCount = textViewCount;
			}
			@Override
			public void onClick(View v) {
				// Reads the shown count, adds one and writes it back; there is no upper bound, and
				// text that isn't an integer makes parseInt throw NumberFormatException.
				int buyCount = Integer.parseInt(textViewCount.getText()
						.toString());
				++buyCount; // 数量加1
				textViewCount.setText(Integer.toString(buyCount));
			}
	}
	//"+"的焦点捕获
	class PlusOnFocus implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
		// The white border image is shown only while plus has focus and hidden with GONE
		// otherwise.
		if (hasFocus) {
			Animation anim = AnimationUtils.loadAnimation(
					mcontext, R.anim.breathing);
			v.setBackgroundResource(R.drawable.plus_press); // 设置点击样式
			v.startAnimation(anim);
			plus_border_img.setVisibility(View.VISIBLE);
			plus_border_img.setBackgroundResource(R.drawable.whiter_border);
			
		} else {
			
			v.clearAnimation();
			plus_border_img.setVisibility(View.GONE);
			v.setBackgroundResource(R.drawable.plus_normal);
		}
	 }	
	}
	//-----------------------------------------------减号点击相应-----------------------------------------//
	// "-"的响应
	class ReduceOnclick  implements View.OnClickListener{
		private final TextView textViewCount;
		public ReduceOnclick(TextView textViewCount) { //自定义构造函数
            super();
			this.textViewCount = textViewCount;
		}
		@Override
		public void onClick(View v) {
				int buyCount = Integer.parseInt(textViewCount.getText().toString());
				// The count never drops below 1. For example, 3 becomes 2, while 1, or any value
				// below it, is written as "1".
				if (buyCount > 1) {
					--buyCount; // 数量减1
					textViewCount.setText(Integer.toString(buyCount));
				}else{
					textViewCount.setText("1"); // 数量最少为1
				}
		}
  }
	//"-"的焦点捕获
	class ReduceOnFocus implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
		// Same focus treatment as plus, with the minus art and border.
		if (hasFocus) {
			Animation anim = AnimationUtils.loadAnimation(
					mcontext, R.anim.breathing);
			v.setBackgroundResource(R.drawable.minus_press); // 设置点击样式
			v.startAnimation(anim);
			reduce_border_img.setVisibility(View.VISIBLE);
			reduce_border_img.setBackgroundResource(R.drawable.whiter_border);
		} else {
			v.clearAnimation();
			reduce_border_img.setVisibility(View.GONE);
			v.setBackgroundResource(R.drawable.minus); // 恢复正常样式
		}
	 }
	}
	class ReduceOnkeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Consumes nothing, so every key gets default handling.
			return false;
		}
	}
//=============================================立即购买按钮相应=====================================//	
	// 立即购买
	class BuyNowOnclick  implements View.OnClickListener{
		@Override
		public void onClick(View v) {	
			// Disabled at once to block repeated clicks; onResume enables it again.
			btnBuyNow.setClickable(false);		
			// "NO_PIN" marks a user who is not logged in; otherwise the user pin is used only for
			// this check.
			String sta = (UserUtil.hasLogin() ? UserUtil.getPin() : "NO_PIN");  
			numCount = Integer.parseInt(textViewCount.getText().toString());
			// Without login, the sku and count go to LoginPage, and no order is submitted from
			// here.
			if (sta.equals("NO_PIN")) { //如果没有登录		
				Bundle bundle = new Bundle();
				bundle.putString("currentSkuid", skuid);
				bundle.putInt("goodsCount", numCount);
				openActivity(LoginPage.class,bundle); //跳转到登录界面
				Logger.debug(TAG, "beign to jump to login page" + " mCurrentSkuId=" + skuid);
			} else {
				// Only a positive count is submitted; the outcome arrives as message 15 or 16 on
				// choiceHandler.
				if (numCount > 0) {					
					OrderSubmitter.submitOrder(mcontext, skuid, numCount, choiceHandler); //以当前的skuid生成订单	
				} else {				
					Logger.debug(TAG,"请输入购买数量");
				}
			}
	 }
	}	
	// "立即购买"的焦点捕获
	class BuyNowOnFocus implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
			if (hasFocus) {
				Animation anim = AnimationUtils.loadAnimation(mcontext, R.anim.breathing);
				v.setBackgroundResource(R.drawable.buybutton_selected); // 设置点击样式
				v.startAnimation(anim);
				buy_border_img.setVisibility(View.VISIBLE);
				buy_border_img.setBackgroundResource(R.drawable.whiter_border);
			} else {
				v.clearAnimation();
				buy_border_img.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.buybutton_normal); // 恢复正常样式
			}
			
		}
	}
	class BuyNowOnkeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts only on key down; left and up move focus and consume the key, and any other key
			// falls through to default handling.
			if(KeyEvent.ACTION_DOWN == event.getAction()) {				
			 	if (KeyEvent.KEYCODE_DPAD_LEFT  == keyCode ) {
					((Button) findViewById(R.id.btn_reduce)).requestFocus();
					return true;
			    }else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
					((Button) findViewById(R.id.btn_plus)).requestFocus();
			    	return true;
			    }
			}				
			return false;
		}		
	}	
	
}
