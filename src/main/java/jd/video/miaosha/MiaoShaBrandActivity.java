/*
 * Shows the goods of one flash-sale brand as a D-pad-driven grid four items wide, with a countdown
 * to the sale's end. onCreate reads the brand id, builds views and the handler, then sends one
 * signed HTTP GET; a successful, non-empty response fills the list and posts message 22 to
 * mHander, which fills the ScrollFragment, starts the countdown, builds statistics and schedules
 * message 32. Keys other than Back are ignored until onRefreshFinished sets miaoshaLayoutInit to
 * 1. After that, key-down moves selProduct and preSelProduct, and key-up restarts a 200 ms timer
 * that posts message 27 to refresh the selected image.
 */
package jd.video.miaosha;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.network.Configuration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import jd.video.log.Logger;
import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.data.SendStatisticInfo;
import jd.video.data.TypeDataStatistics;
import jd.video.util.ConfigManager;
import jd.video.util.FontManager;
import jd.video.util.KeyGuard;
import jd.video.util.LoadingDialog;
import jd.video.util.RequestSigner;
import jd.video.miaosha.countdown.JDMiaoShaUtil;
import jd.video.miaosha.countdown.MyCountdownTimer;
import jd.video.miaosha.data.MiaoShaBrandList;
import jd.video.miaosha.data.MiaoShaList;

public class MiaoShaBrandActivity extends BaseActivity implements ScrollFragment.Callbacks {
	static final String TAG = MiaoShaBrandActivity.class.getSimpleName();

	/**
	 * One-shot 200 ms timer for the selected-image refresh; stopTimer nulls it so startTimer can
	 * build a fresh one.
	 */
	private Timer mTimer;
	/**
	 * One-shot 500 ms timer that posts message 32 once the grid is first filled.
	 */
	private Timer mTimerView;

	private Context mContext;

	private RelativeLayout pageRes;
	/**
	 * Brand id from the launching intent, used both in the request URL and for the statistics
	 * record.
	 */
	private int curBrandId;

	// ======================时间相关变量==========================
	private TextView countDownTip;
	TextView countDownText;
	private JDMiaoShaUtil miaoShaUtil;
	// ======================时间相关变量==========================

	// ======================焦点相关变量
	int selProduct = -1;
	/**
	 * Previous focus index, passed with selProduct to focusItemChanged; it stays -1 until the
	 * first move.
	 */
	private int preSelProduct = -1;
	/**
	 * 0 until onRefreshFinished runs; it gates the loading dialog and all non-Back key handling.
	 */
	private int miaoshaLayoutInit = 0;
	/**
	 * Remaining time from MiaoShaBrandList; it is multiplied by 1000 before reaching the
	 * countdown, and 0 means no countdown is shown.
	 */
	private long endTimeRemain = 0;
	private boolean pressWillRefresh = true;
	// ======================焦点相关变量==========================

	private LoadingDialog loadImageCircle;

	/**
	 * Set on every onResume and handed to the statistics upload in onStop.
	 */
	private long mStartTime;

	// =================Begin:对外的变量，其它变量请加在上面==========================
	ScrollFragment productFragment;
	// 保存从服务取回来对象信息的变量
	public List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> miaoShaBrandGoodList;
	/**
	 * Per-brand click statistics rebuilt by getBrandStatData; its mPageListInfo is indexed by
	 * zero-based grid row.
	 */
	TypeDataStatistics mMSBrandStatData;
	// =================End:对外的变量===============================================
	// 为第一次界面填充设置标志
	boolean isInitFirstTime = true;
	long timeMillis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miao_sha_brand);
		// The intent must carry extras; a missing brand_id key yields 0.
		curBrandId = getIntent().getExtras().getInt("brand_id");
		mContext = this;
		Log.w(TAG, "---->> onCreate <<----");
		// Views and handler must exist before the request, because its response posts to mHander,
		// and the handler writes to the text views.
		initView();
		initMyHandler();
		doMiaoShaBrandRequest(curBrandId);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// The dialog is shown only before the grid first finishes refreshing; onRefreshFinished
		// dismisses it.
		if (hasFocus && miaoshaLayoutInit == 0) {
			Logger.d(TAG, "------->> onWindowFocusChanged <<------");
			loadImageCircle = new LoadingDialog(mContext, "");
			loadImageCircle.show();
		}
	}

	/**
	 * Uses the same bundle as the Enter key path: miaosha_type 1 and the tapped index.
	 */
	@Override
	public void onClickProductItem(int i) {
		Bundle bundle = new Bundle();
		bundle.putInt("miaosha_type", 1);
		bundle.putInt("sel_Index", i);
		openActivity(SecondKillGoods.class, bundle);
	}

	@Override
	public void setSelProduct(int selProduct) {
		this.selProduct = selProduct;
	}

	/**
	 * Called back by the fragment; the first call unlocks key handling, and later calls keep it at
	 * 1.
	 */
	@Override
	public void onRefreshFinished() {
		if (loadImageCircle != null)
			loadImageCircle.dismiss();
		if (miaoshaLayoutInit == 0)
			miaoshaLayoutInit = 1;
	}

	@Override
	protected void onResume() {
		mStartTime = System.currentTimeMillis();
		super.onResume();
	}

	@Override
	protected void onStop() {
		SendStatisticInfo.getInstance().uploadMSBrandClickInfo(mStartTime);
		stopTimer();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		// Each return to this screen rebuilds the stat record, which adds one more item click.
		getBrandStatData();
		super.onRestart();
	}

	private void initView() {
		Typeface fontLight = FontManager.getInstance().getLightFont();
		Typeface fontBold = FontManager.getInstance().getBoldFont();
		pageRes = (RelativeLayout) findViewById(R.id.pageRes);
		countDownTip = (TextView) findViewById(R.id.countdown_tip_text);
		countDownTip.setTypeface(fontBold);
		countDownText = (TextView) findViewById(R.id.countdown_text);
		countDownText.setTypeface(fontLight);
	}

	Handler mHander;

	private void initMyHandler() {
		mHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Response ready: the fragment is looked up only once. isInitFirstTime is cleared
				// after the fill, so updateFragmentView sees true only on the first fill.
				case 22:
					if (productFragment == null) {
						productFragment = (ScrollFragment) getFragmentManager()
								.findFragmentById(R.id.product_fragment);
						if (productFragment != null)
							productFragment.initProductItem(miaoShaBrandGoodList.size(), 12);
					}
					initHeaderView(0);
					refreshMiaoShaProductFragment(miaoShaBrandGoodList);
					isInitFirstTime = false;
					getBrandStatData();
					startTimerView();
					break;
				case 32:
					if (productFragment != null) {
						productFragment.addProductItem(88, true);
					}
					break;
				// Only reached after a key-up, which needs miaoshaLayoutInit 1, so productFragment
				// has already been set by message 22.
				case 27:
					productFragment.refreshImage(selProduct);
					break;
				default:
					break;
				}
			}
		};
	}

	private TextView[] tabs;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both down and up but finishes only on down; every other key is
		// consumed too, so none reach default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Logger.i(TAG, "onBackPressed ...........");
				this.finish();
			}
			return true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && miaoshaLayoutInit == 1) {
			// Codes 20 and 19 are DPAD_DOWN and DPAD_UP, which use the vertical throttle; every
			// other key uses the general one.
			if ((20 == event.getKeyCode() || 19 == event.getKeyCode())
					? !KeyGuard.isVerticalKeyThrottled() :
					!KeyGuard.isKeyThrottled()) {

				handleSelProductEvent(event.getKeyCode());
			}

			return true;
		} else if (event.getAction() == KeyEvent.ACTION_UP && miaoshaLayoutInit == 1) {
			handleSelProductRefreshEvent(event.getKeyCode());
			return true;
		}

		return true;
	}

	/**
	 * keyCode is ignored; every key-up restarts the 200 ms delay, so the image refreshes only
	 * after keys settle.
	 */
	private void handleSelProductRefreshEvent(int keyCode) {
		stopTimer();
		startTimer();
	}

	/**
	 * Grid of four columns: column is selProduct % 4 and row is selProduct / 4. Stat counts go to
	 * row ptIndex - 1 before the index moves.
	 */
	private void handleSelProductEvent(int keyCode) {
		boolean sel = false;
		pressWillRefresh = false;
		if (miaoShaBrandGoodList != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right stops at column 3 and at the last item; with 10 items, index 9 cannot move
				// right.
				if ((selProduct % 4 != 3) && (selProduct != miaoShaBrandGoodList.size() - 1)) {
					preSelProduct = selProduct;
					selProduct = selProduct + 1;
					sel = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (selProduct % 4 != 0) {
					preSelProduct = selProduct;
					selProduct = selProduct - 1;
					sel = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				Bundle bundle = new Bundle();
				bundle.putInt("miaosha_type", 1);
				bundle.putInt("sel_Index", selProduct);
				openActivity(SecondKillGoods.class, bundle);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// 以下为最后一页焦点做点位移的实现代码
				if (((selProduct + 1 + 3) / 4) == (miaoShaBrandGoodList.size() + 3) / 4 - 1) {
					productFragment.ScrollDownOneLine(2);
					pressWillRefresh = true;
					int ptIndex = ((selProduct) / 4) + 1;
					if (this.mMSBrandStatData != null) {
						mMSBrandStatData.mPageListInfo.get(ptIndex - 1).mPageClickCount++;
					}
					if (selProduct + 4 < miaoShaBrandGoodList.size()) {
						preSelProduct = selProduct;
						selProduct = selProduct + 4;
						sel = true;
					} else {
						preSelProduct = selProduct;
						selProduct = miaoShaBrandGoodList.size() - 1;
						sel = true;
					}
				} else if (((selProduct + 1 + 3) / 4) != (miaoShaBrandGoodList.size() + 3) / 4) {
					if (selProduct < 4)
						productFragment.ScrollDownOneLine(0);
					else
						productFragment.ScrollDownOneLine(1);
					int ptIndex = ((selProduct) / 4) + 1;
					if (this.mMSBrandStatData != null) {
						mMSBrandStatData.mPageListInfo.get(ptIndex - 1).mPageClickCount++;
					}
					pressWillRefresh = true;
					// Text info is refreshed for the item being left, before selProduct changes.
					productFragment.refreshTextInfo(selProduct);
					preSelProduct = selProduct;
					selProduct = selProduct + 4;
					sel = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up works only from the second row on. ((size - 1) / 4) * 4 is the first index of
				// the last row, so with 10 items, indexes 8 and 9 use scroll mode 2, rows past the
				// second use mode 1, and the second row uses mode 0.
				if (selProduct > 3) {
					if (selProduct > ((miaoShaBrandGoodList.size() - 1) / 4) * 4 - 1) {
						productFragment.ScrollUpOneLine(2);
						pressWillRefresh = true;
					} else if (selProduct > 7) {
						productFragment.ScrollUpOneLine(1);
						pressWillRefresh = true;
					} else {
						productFragment.ScrollUpOneLine(0);
					}
					int ptIndex = ((selProduct) / 4) + 1;
					if (this.mMSBrandStatData != null) {
						mMSBrandStatData.mPageListInfo.get(ptIndex - 1).mPageClickCount++;
					}
					preSelProduct = selProduct;
					selProduct = selProduct - 4;
					sel = true;
				}
				break;

			default:
				break;
			}
			// Focus changes only after an actual move; Enter and blocked moves skip it.
			if (sel) {
				// 更新焦点
				productFragment.focusItemChanged(selProduct, preSelProduct);
			}
		}

	}

	/**
	 * Resets selection to the first item and focuses it when the list is non-empty; preSelProduct
	 * keeps its old value.
	 */
	public void refreshMiaoShaProductFragment(
			List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> miaoShaBrandGoodList2) {
		if (productFragment != null)
			productFragment.updateFragmentView(miaoShaBrandGoodList2, isInitFirstTime);
		selProduct = 0;
		if (miaoShaBrandGoodList2.size() > 0 && productFragment != null) {
			productFragment.focusItemChanged(selProduct, preSelProduct);
		}

	}

	/**
	 * The body {"brandId":N} is signed with appId and the device uuid. urlHeader is concatenated
	 * directly before "brandid=", so the configured value must already end the path and start the
	 * query.
	 */
	private void doMiaoShaBrandRequest(int brandId) {
		String urlHeader = ConfigManager.getInstance().getConfig("MIAOSHA_BRAND_URL");
		String deviceId = ConfigManager.getInstance().getDeviceId();

		String json = "{\"brandId\":" + brandId + "}";
		String appId = "seckillBrandGoods";
		String from = deviceId;

		String uuid = RequestSigner.getInstance().getUuid(mContext);
		String sign = RequestSigner.getInstance().sign(appId, json, uuid);

		String urlall = urlHeader + "brandid=" + brandId + "&from=" + from + "&uuid="
				+ uuid + "&" + sign;
		UUID randomId = UUID.randomUUID();
		Logger.i(TAG, "uuid is:" + randomId);
		AsyncHttpClient client = new AsyncHttpClient();
		// Up to 20 retries with 1500 ms between them, on top of 40 s connect and 30 s response
		// timeouts.
		client.setMaxRetriesAndTimeout(20, 1500);
		client.setConnectTimeout(40000);
		client.setResponseTimeout(30000);
		client.get(Configuration.rewrite(urlall), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						timeMillis = System.currentTimeMillis();
						try {

							int code = response.getInt("code");
							// A non-zero code is only logged; no list is stored and no message is
							// posted.
							if (code != 0) {
								Logger.e(TAG,
										"Miaosha Brand JSONException ------------>>code:"
												+ code);
							} else {
								if (statusCode == 200) {
									JSONObject data = response.getJSONObject("data");
									JSONObject brandInfo = data
											.getJSONObject("brandInfo");
									// The brand data is parsed into the MiaoShaBrandList singleton
									// and read back; an empty or null list posts nothing, so the
									// grid is never filled.
									MiaoShaBrandList.getInstance().toBrandGoodsList(
											brandInfo.toString(), false);
									Logger.i(TAG,
											"~~~~~~~解析完成,开始刷新界面~~~~~~~~~~~");
									miaoShaBrandGoodList = MiaoShaBrandList.getInstance()
											.getBrandGoodsList();
									if (miaoShaBrandGoodList != null
											&& miaoShaBrandGoodList.size() > 0) {
										mHander.obtainMessage(22).sendToTarget();
									}
								}
							}
						} catch (JSONException e) {
							Logger.i(TAG, "Miaosha Brand JSONException", e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Logger.e(TAG,
								"---->> AsyncHttpClient requestMiaoShaList Failure <<----");
					}
				});
	}

	public void initHeaderView(int newid2clear) {
		endTimeRemain = MiaoShaBrandList.getInstance().getBrandEndTimeRemain();
		if (endTimeRemain != 0) {
			countDownTip.setText("距结束");
			initCountDown(endTimeRemain);
		}
	}

	/**
	 * Cancels any earlier countdown so only one updates the text. With offsettedSecond 0, an
	 * endTime of 3600 gives a total of 3,600,000.
	 */
	private void initCountDown(long endTime) {
		long offsettedSecond = 0;
		if (miaoShaUtil != null) {
			Log.w(TAG, "miaoShaUtil is not null!");
			miaoShaUtil.countdownCancel();
		}
		miaoShaUtil = new JDMiaoShaUtil();
		JDMiaoShaUtil.CountDownListener imping = new JDMiaoShaUtil.CountDownListener() {

			public void changed(MyCountdownTimer task, long leave, long[] consumed,
					int note) {
				if (consumed != null) {

					try {
						// consumed holds hours, minutes and seconds; each is zero-padded to two
						// digits, so 1, 5, 9 shows as 01:05:09, while three-digit hours show in
						// full.
						String hour = consumed[0] + "";
						String minute = consumed[1] + "";
						String second = consumed[2] + "";
						countDownText.setText(((hour.length() <= 1) ? ("0" + hour) : hour)
								+ ":"
								+ ((minute.length() <= 1) ? ("0" + minute) : minute)
								+ ":"
								+ ((second.length() <= 1) ? ("0" + second) : second));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			public boolean finish(MyCountdownTimer task, long totalTime, int note) {
				// At expiry the text is pinned to zeros and false is returned to the countdown
				// util.
				countDownText.setText("00:00:00");
				return false;
			}
		};
		miaoShaUtil.setCountdown((int) offsettedSecond, (endTime * 1000) - offsettedSecond,
				imping);
	}

	// 启动定时器
	private void startTimer() { // 启动定时

		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimer != null) {
			mTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							// The task runs on the Timer thread, so it posts message 27 to the
							// handler instead of touching views; it is skipped while a key is
							// auto-repeating.
							if (!KeyGuard.isKeyRepeating()) {
								mHander.obtainMessage(27).sendToTarget();
							}
						}

					}, 200);
		}
	}

	// 停止定时器
	private void stopTimer() {
		if (mTimer != null) {
			// A cancelled java.util.Timer cannot schedule again, so it is also nulled and rebuilt
			// by the next startTimer.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	final void startTimerView() { // 启动定时
		if (mTimerView == null) {
			mTimerView = new Timer();
		}
		if (mTimerView != null) {
			mTimerView.schedule(new TimerTask() {

				@Override
				public void run() {
					// Cancels its own timer after posting, making it fire once.
					mHander.obtainMessage(32).sendToTarget();
					stopTimerView();
				}

			}, 500);
		}
	}

	// 停止定时器
	final void stopTimerView() {
		if (mTimerView != null) {
			mTimerView.cancel();
			mTimerView.purge();
			mTimerView = null;
		}
	}

	/**
	 * Caps the list at 100 items and counts four-item pages by rounding up: 10 items give 3 pages
	 * and 101 give 25. Each call fetches the record and adds one item click.
	 */
	final void getBrandStatData() {
		if (miaoShaBrandGoodList != null) {
			int size = miaoShaBrandGoodList.size() <= 100 ? miaoShaBrandGoodList.size()
					: 100;
			int pageCount = (size + 3) / 4;
			String curBrandName = MiaoShaBrandList.getInstance().getBrandName();
			mMSBrandStatData = SendStatisticInfo.getInstance().getOneItemStatData(
					curBrandId, curBrandName, pageCount, 3);
			if (mMSBrandStatData != null)
				mMSBrandStatData.mItemClickCount++;
		}

	}

}
