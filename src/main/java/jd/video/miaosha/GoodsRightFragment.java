/*
 * Shows a product's picture-and-text detail page in a WebView inside a scroll view, and moves
 * D-pad focus between that page and the purchase buttons. A static Handler created in onAttach
 * takes three messages. Message 20 carries skuid and goodsDescription, builds a detail URL and
 * loads it. Message 25 puts a no-detail placeholder on the scroll view, and message 30, sent 1.5 s
 * after a page finishes, removes it. A second path asks a tab service for the product's tabs and
 * loads the URL of a matching tab, while focus and key listeners on the scroll view turn the
 * buttons' focusability off and back on.
 */
package jd.video.miaosha;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.jd.lib.devkit.network.Configuration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import jd.video.basecomponent.R;
import jd.video.util.AppSettings;
import jd.video.util.ConfigManager;
import jd.video.util.RequestSigner;
import jd.video.log.AppLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsRightFragment extends Fragment {
	protected static final String TAG = GoodsRightFragment.class.getSimpleName();
	private Context mContext;
	private Button btnPlus;
	private Button btnReduce;
	private Button btnBuyNow;
	private Button btnMore;
	ScrollView rightScrollView;
	private ImageView headerImageview;
	private String StrUrl;
	WebSettings settings;
	WebView pictureDetailWebView;
	String goodsDescription;
	String skuid;
	int mCurrentIndex;
	int miaosha_type;
	/**
	 * Shared by every instance of the class; each onAttach replaces it, so getRightHandler returns
	 * the handler of the most recently attached fragment, and messages update that fragment's
	 * views.
	 */
	static Handler rHandler;
	GoodsDetailTableInfo mTableInfo;
	String mWebViewUrl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.goods_right_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookups go through the activity, so they need the fragment's layout already in the
		// activity's view hierarchy; that holds here but not in onAttach.
		findViewById();
		mContext = this.getActivity();
		rightScrollView.setClickable(true);
		rightScrollView.setFocusable(true);
		rightScrollView.setScrollbarFadingEnabled(false);
		// 消除滚动条闪动
        rightScrollView.setScrollBarFadeDuration(0);
        rightScrollView.setVerticalScrollBarEnabled(true);
        rightScrollView.setVerticalFadingEdgeEnabled(false);
        // 启用时，WebView的滚动条是否叠加在WebView上.释放时，滚动条将导致减小视图.默认禁用
		pictureDetailWebView.setVerticalScrollbarOverlay(true);
		
		settings = pictureDetailWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		pictureDetailWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Network images are blocked while the page loads and unblocked in onPageFinished,
				// so the page's text appears before its images.
				settings.setBlockNetworkImage(true);
				AppLog.d(TAG, "WebView Started Loading" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				settings.setBlockNetworkImage(false);
				Message msg = new Message();
				msg.what = 30;
				// Message 30 clears the scroll view background 1.5 s after any page finishes,
				// removing the placeholder set by message 25.
				rHandler.sendMessageDelayed(msg, 1500);
				AppLog.d(TAG, "WebView Finished Loading" + url);
			};

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				AppLog.d(TAG, "WebView Error" + errorCode + "description" + description + "failingUrl" + failingUrl);
			}
		});
		{
			// Posted on every creation, 2 s later, whether or not a page has loaded; rHandler
			// already exists because onAttach runs before this method.
			Message msg = new Message();
			msg.what = 25;
			rHandler.sendMessageDelayed(msg, 2000);
		}
	}

	private void findViewById() {
		rightScrollView = (ScrollView) getActivity().findViewById(R.id.right_scrollView);
		headerImageview = (ImageView) getActivity().findViewById(R.id.goods_right_header_imageview);
		pictureDetailWebView = (WebView) getActivity().findViewById(R.id.webview_picturedetail);
		btnPlus = (Button) getActivity().findViewById(R.id.btn_plus);
		btnReduce = (Button) getActivity().findViewById(R.id.btn_reduce);
		btnBuyNow = (Button) getActivity().findViewById(R.id.btn_buynow);
		btnMore = (Button) getActivity().findViewById(R.id.btn_more);
	}

	// 根据skuid和商品描述,联网加载图文详情
	public void ChangeGoodsDetail(String skuid, String goodsDescription) {
		// The query is k, skuId and a fixed u_source appended to the configured base URL, so that
		// setting must already end in a way that accepts the query text.
		String s_url = ConfigManager.getInstance().get("MIAOSHA_GOODSINFO_URL");
		// 描述中含"-"时只取"-"之前的部分,并加前缀d
		if (goodsDescription.contains("-")) {
			// Example: description "123-abc" with skuid "9" gives k=d123&skuId=9; a description
			// without "-", such as "123", gives k=123.
			StrUrl = s_url + "k=d" + goodsDescription.split("-")[0] + "&skuId=" + skuid + "&u_source=app_worldbuy";

		} else {
			StrUrl = s_url + "k=" + goodsDescription + "&skuId=" + skuid + "&u_source=app_worldbuy";
		}

		pictureDetailWebView.setVerticalScrollBarEnabled(false);
		pictureDetailWebView.setHorizontalScrollBarEnabled(false);
		pictureDetailWebView.setFocusable(false);
		pictureDetailWebView.setInitialScale(AppSettings.initialScale);

		// Same view as rightScrollView; the listeners are installed again on each call, replacing
		// the previous ones.
		ScrollView v = (ScrollView) getActivity().findViewById(R.id.right_scrollView);		
		v.setOnFocusChangeListener(new SviewOnfocus());  
	    v.setOnKeyListener(new SviewOnKeyListener());
	    // Scrolls back to the top so a newly chosen product's details start at their beginning.
	    v.scrollTo(0, 0);
	    v.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	    pictureDetailWebView.loadUrl(StrUrl);	   
		pictureDetailWebView.setInitialScale(AppSettings.initialScale);
		pictureDetailWebView.setNextFocusRightId(R.id.btn_next);
		pictureDetailWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Does the same WebView and scroll view setup as ChangeGoodsDetail but loads a URL given by
	 * the caller; it is called with the tab URL found in doRightFragmentRequest.
	 */
	final void webViewLoadUrl(String url) {
		 // 启用时，WebView的滚动条是否叠加在WebView上.释放时，滚动条将导致减小视图.默认禁用
		pictureDetailWebView.setVerticalScrollbarOverlay(true);
		
		settings = pictureDetailWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Replaces the client set in onActivityCreated; the behaviour is the same but it logs at
		// error level.
		pictureDetailWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				settings.setBlockNetworkImage(true);
				AppLog.e(TAG, "WebView Started Loading" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				settings.setBlockNetworkImage(false);
				Message msg = new Message();
				msg.what = 30;
				rHandler.sendMessageDelayed(msg, 1500);
				AppLog.e(TAG, "WebView Finished Loading" + url);
			};

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				AppLog.e(TAG, "WebView Error" + errorCode + "description" + description + "failingUrl" + failingUrl);
			}
		});
		pictureDetailWebView.setVerticalScrollBarEnabled(false);
		pictureDetailWebView.setHorizontalScrollBarEnabled(false);
		pictureDetailWebView.setFocusable(false);
		pictureDetailWebView.loadUrl(url);
		pictureDetailWebView.setInitialScale(AppSettings.initialScale);
		ScrollView v = (ScrollView) getActivity().findViewById(R.id.right_scrollView);		
		v.setOnFocusChangeListener(new SviewOnfocus());  
	    v.setOnKeyListener(new SviewOnKeyListener());
	    v.scrollTo(0, 0);
	    v.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The handler is created here so that it exists before onActivityCreated posts message 25
		// to it.
		initHanlder();
	}

	public static Handler getRightHandler() {
		return rHandler;
	}

	private void initHanlder() {
		rHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 20:
					// A missing description makes ChangeGoodsDetail throw when contains is called;
					// the catch logs the current fields instead of crashing.
					goodsDescription = msg.getData().getString("goodsDescription");
					skuid = msg.getData().getString("skuid");
					try {
						// Clears the WebView's child views before the new page is loaded.
						pictureDetailWebView.removeAllViews();
						ChangeGoodsDetail(skuid, goodsDescription);
					} catch (Exception e) {
						AppLog.e(TAG, "Miaosha goodsRightFragment initHanlder Index:" + mCurrentIndex + " getWareId()=" + skuid + " goodsDescription = "
								+ goodsDescription + " miaosha_type =" + miaosha_type);
					}
					break;
				case 25:// Time out Request Data
					rightScrollView.setBackgroundResource(R.drawable.no_goods_detail);
					break;
				case 30:// 页面加载完成,清除背景
					rightScrollView.setBackgroundResource(0);
					break;
				default:
					break;
				}

			}
		};

	}
	
	// 请求商品的页签信息,取出图文详情的地址并加载
	private void doRightFragmentRequest(String skuid) {
		// skuid is placed between quotes as given, e.g. skuid 100 gives {"wareId":"100"}.
		String body = "{\"wareId\":\"" + skuid + "\"}";
		String uuid = RequestSigner.getInstance().getUuid(mContext);
		// The signature is computed from the function id, the body and the device uuid, and is
		// appended as the last part of the query.
		String sign = RequestSigner.getInstance().sign("emTab", body, uuid);
		AsyncHttpClient mClient = new AsyncHttpClient();

		String requestUrl = "https://ware.shop.example/client.action?" + "functionId=emTab" + "&body=" + body + "&client=android"
				+ "&clientVersion=4.4.1" + "&osVersion=5.0.2" + "&uuid=" + uuid
				+ "&build=23145&d_brand=Letv&d_model=LetvX500&screen=1920*1080&partner=test&area=5_199_3190_51278&networkType=wifi" + "&"
				+ sign;

		// Up to 20 retries, 1500 ms apart, before the request is given up.
		mClient.setMaxRetriesAndTimeout(20, 1500);
		mClient.setConnectTimeout(40000);
		mClient.setResponseTimeout(30000);

		mClient.get(Configuration.rewrite(requestUrl), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {

				super.onSuccess(statusCode, headers, json);
				mTableInfo = new GoodsDetailTableInfo();
				mTableInfo.TableInfoItem = new ArrayList<GoodsDetailTableInfoItem>();
				try {
					// If tabInfo or any item field is missing, a JSONException skips to the catch,
					// so no tab URL is loaded at all.
					JSONArray mJsonArray = json.getJSONArray("tabInfo");
					if (mJsonArray != null && mJsonArray.length() > 0) {
						// item always equals i, so add(item, ...) simply appends the entries in
						// array order.
						for (int i = 0, item = 0; i < mJsonArray.length(); i++, item++) {
							GoodsDetailTableInfoItem mTableInfoItem = new GoodsDetailTableInfoItem();
							JSONObject mJsonObject = mJsonArray.getJSONObject(i);
							mTableInfoItem.englishName = mJsonObject.getString("englishName");
							mTableInfoItem.mUrl = mJsonObject.getString("mUrl");
							mTableInfoItem.tabName = mJsonObject.getString("tabName");
							mTableInfo.TableInfoItem.add(item, mTableInfoItem);
						}

					}
					if (mTableInfo.TableInfoItem.size() > 0) {
						for (int i = 0; i < mTableInfo.TableInfoItem.size(); i++) {
							// Matches either of two fixed tab names; every match calls loadUrl, so
							// if both are present the later one in array order is the page that
							// stays.
							if (("\u5546\u54c1\u4ecb\u7ecd").equals(mTableInfo.TableInfoItem.get(i).getTabName())
									|| ("\u5185\u5bb9\u8be6\u60c5").equals(mTableInfo.TableInfoItem.get(i).getTabName())) {
								mWebViewUrl = mTableInfo.TableInfoItem.get(i).getmUrl();
								AppLog.d(TAG, "mWebViewUrl=" + mWebViewUrl);
								// An empty URL is only logged and leaves the current page in
								// place.
								if (mWebViewUrl.length() > 0) {
									webViewLoadUrl(mWebViewUrl);
								} else {
									AppLog.d(TAG, "webViewUrl\u9519\u8bef");
								}

							}
						}

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

		});

	}


	/**
	 * While the scroll view has focus, the header turns red and the four buttons become
	 * unfocusable, so D-pad moves cannot leave the page for them; only SviewOnKeyListener makes
	 * them focusable again.
	 */
	class SviewOnfocus implements View.OnFocusChangeListener { 
	    @Override
	    public void onFocusChange(final View v, final boolean hasFocus) {
	        if (hasFocus) { 
	        	v.setBackgroundColor(Color.TRANSPARENT); 
	        	headerImageview.setBackgroundColor(Color.parseColor("#FF0000"));
	        	btnPlus.setFocusable(false);
	        	btnReduce.setFocusable(false);
	        	btnBuyNow.setFocusable(false);
	        	btnMore.setFocusable(false);
	        	
	        } else {  
	        	v.setBackgroundColor(Color.TRANSPARENT); 
	        	headerImageview.setBackgroundColor(Color.parseColor("#000000"));
	        }
	    }
	} 
	
	class SviewOnKeyListener implements View.OnKeyListener {
	
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:	
					btnPlus.setFocusable(true);
		        	btnReduce.setFocusable(true);
		        	btnBuyNow.setFocusable(true);
		        	// Buy-now gets focus as soon as it is focusable again; btnMore is restored
		        	// afterwards, which does not affect that focus.
		        	btnBuyNow.requestFocus();
		        	btnMore.setFocusable(true);
					break;
				default:
					break;
				}
				
				break;
			default:
				break;
			}
			// Returning false lets the scroll view still handle every key itself, including up and
			// down scrolling.
			return false;
		}
	}
	

}
