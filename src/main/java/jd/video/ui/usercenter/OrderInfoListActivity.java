/*
 * Shows the signed-in user's orders in a focusable list and lets each row open payment, tracking
 * or cancellation. onCreate sets fonts and image options, then requests page 1 of 20 orders
 * through the base activity's Volley queue. The reply, or a REQUEST_ORDERINFO_SUCCESS message on
 * the UI handler, is parsed with Gson into orderItemList and flattened by showOrderList into the
 * orderItems maps that OrderAdapter binds. Row buttons find their order through view tags that are
 * reset on every bind. A cancel goes out through OrderApi with the UI handler, its
 * CANCEL_ORDER_SUCCESS message greys out the row held in cancelRowView, and a successful payment
 * reloads the list.
 */
package jd.video.ui.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.d.Dimens;
import jd.video.d.ConfirmDialog;
import jd.video.d.FontManager;
import jd.video.d.MessageCodes;
import jd.video.d.LoadingDialog;
import jd.video.d.UrlSigner;
import jd.video.d.DeviceInfo;
import jd.video.ui.MessageType;
import jd.video.ui.PayDialog;
import jd.video.account.LoginSession;
import jd.video.a.Logger;
import jd.video.data.OnlinePayItem;
import jd.video.data.OrderItemList;
import jd.video.data.OrderItemWareInfo;
import jd.video.usercenter.ordercenter.TrackInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoListActivity extends BaseActivity {

	private static final String TAG = OrderInfoListActivity.class
			.getSimpleName();
	/**
	 * Tag attached to the order-list request; onVolleyResponse and onVolleyError ignore replies
	 * whose request carries any other tag.
	 */
	private static final String orderInfoRequestTag = "request_order_info_tag";
	
	/**
	 * Flattened row data built by showOrderList and read by OrderAdapter and the cancel listener
	 * by list position; each map holds string-keyed fields such as orderId, itemStatus and the
	 * local cancel flag mystatus ("0" or "1").
	 */
	ArrayList<HashMap<String, Object>> orderItems;
	private OrderItemList orderItemList;
	private ListView orderListView;
	private View cancelRowView; //row selected when the cancel was sent
	private Typeface typeface, priceTypeface, altTypeface;
	private Handler uiHandler;
	private Context context;
	/**
	 * requestOrderList always asks for this page with pageSize 20, and no later page is requested
	 * anywhere in this class.
	 */
	private final int firstPage = 1;
	private final int pageSize = 20;
	private LoadingDialog loadingDialog;
	/**
	 * Set to true by the first hideLoading call and never cleared in this class, so the cancel
	 * listener creates a LoadingDialog only until one has been hidden.
	 */
	private boolean dialogShown = false;
	private final int imageWidth = Dimens.ORDER_IMAGE_SIZE;
	private final int imageHeight = Dimens.ORDER_IMAGE_SIZE;
	private DisplayImageOptions imageOptions;
	/**
	 * Scratch fields overwritten by each handled message; they carry no state from one message to
	 * the next.
	 */
	private JSONObject responseJson;
	private int code;
	private String codeMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_list);
		orderListView = (ListView) findViewById(R.id.orderInfoListView);
		context = this;
		typeface = FontManager.getInstance().getTypeface();
		altTypeface = FontManager.getInstance().getAltTypeface();
		priceTypeface = FontManager.getInstance().getPriceTypeface();
		// Loading, empty URI and failure all fall back to the same placeholder; memory and disk
		// caching let recycled rows redraw without refetching, and RGB_565 uses two bytes per
		// pixel instead of four for ARGB_8888.
		imageOptions=new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.order_list_img)
	    .showImageForEmptyUri(R.drawable.order_list_img)
	    .showImageOnFail(R.drawable.order_list_img)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
		// uiHandler is later passed to OrderApi.cancelOrder, whose reply reaches handleMessage
		// through it.
		initHandler();
		requestOrderList();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Dismisses the loading dialog if one was created and marks dialogShown, which stops the
	 * cancel listener from opening a new one afterwards.
	 */
	private void hideLoading() {
		if (loadingDialog !=null) {
			loadingDialog.dismissDialog();
		}  
  		if (!dialogShown) {
            dialogShown = true; 
        }
	}

	private void initHandler() {
		uiHandler = getUIMainHandler();
	}

	@Override
	public void handleMessage(Message msg) {
		// What codes that do not map to a known type come back as INVALID_MSG_TYPE and are dropped
		// before the switch.
		MessageType type = MessageCodes.toMessageType(msg.what);

		if (type == MessageType.INVALID_MSG_TYPE) {
			return;
		}
		switch (type) {
		case REQUEST_ORDERINFO_SUCCESS:
			// The reply carries code and code_mess; only code 0 together with code_mess "success"
			// (in any case) is parsed, and any other reply leaves the current list untouched.
			responseJson = (JSONObject) msg.obj;
			if (responseJson != null) {
				try {
					code = responseJson.getInt("code");
					codeMessage = responseJson.getString("code_mess");
					if (codeMessage.equalsIgnoreCase("success") && code == 0) {
						JSONObject dateObj = responseJson.getJSONObject("data");
						// Only the data object is handed to Gson, so OrderItemList mirrors the
						// fields inside it.
						orderItemList = new Gson().fromJson(dateObj.toString(),OrderItemList.class);
						showOrderList();
					}
				} catch (JSONException e) {
					Logger.e(TAG,"requestOrderInfo JSONException:" + e.toString());
				} catch (JsonSyntaxException e) {
					Logger.e(TAG,"requestOrderInfo JsonSyntaxException:" + e.toString());
				}
			}
			break;
		// Reply to OrderApi.cancelOrder; the loading dialog is hidden on success and on a
		// non-success code, while a JSON error is only logged.
		case CANCEL_ORDER_SUCCESS:
			responseJson = (JSONObject) msg.obj;
			if (responseJson != null) {
				try {
					code = responseJson.getInt("code");
					codeMessage = responseJson.getString("code_mess");
					if (codeMessage.equalsIgnoreCase("success") && code == 0) {
						hideLoading();
						// Updates the row that was selected when the cancel was sent. If no row was
						// selected then, nothing is updated.
						View rowView = cancelRowView;
						cancelRowView = null;
						if (rowView == null) {
							break;
						}
						Button itemStatusBtn = (Button) rowView.findViewById(R.id.orderStatusBtn);
						ImageView imgBgBtn = (ImageView) rowView.findViewById(R.id.orderStatusBg);
						// The row view is changed in place rather than through the adapter: the
						// status button and its background are greyed and disabled, and the cancel
						// button switches to "取消详情", matching what getView draws for rows whose
						// mystatus is "1".
						imgBgBtn.setBackgroundResource(R.drawable.buybutton_graycolor);
						imgBgBtn.setEnabled(false);
						imgBgBtn.setFocusable(false);
						itemStatusBtn.setEnabled(false);
						itemStatusBtn.setFocusable(false);
						Button orderCanceling = (Button) rowView.findViewById(R.id.orderCancelBtn);
						orderCanceling.setText("取消详情");
					}else {
						// A non-success code shows a server-busy toast and leaves the row view as
						// it was.
						hideLoading();
							Toast.makeText(context, "亲，服务器忙，请稍后再试！",
									Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Logger.e(TAG,"cancelOrder JSONException:" + e.toString());
				} catch (JsonSyntaxException e) {
					Logger.e(TAG,"cancelOrder JsonSyntaxException:" + e.toString());
				}
			}
			break;

		case ERROR_RESPONSE_MSG_TYPE:
			// Error messages carry the failure text in obj and the request id in arg1; here they
			// are only logged and the loader is hidden.
			String reason = (String) msg.obj;
			int requestID = msg.arg1;
			Logger.e(TAG, "OrderInfoListActivity request [" + requestID + "] failed, reason:" + reason);
			hideLoading();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the GET URL from the configured base URL with pin, a key from UrlSigner.createKey
	 * over the method name getOrderList and the session key, a ram value from
	 * UrlSigner.createRandom, the paging values, from and the session A2.
	 */
	private static  String buildOrderListUrl(String pin, int page, int pageSize) {
		String baseUrl = DeviceInfo.getInstance().getUrl("GET_ORDERINFOLIST_URL");
		String from = DeviceInfo.getInstance().getFrom();
		String url = baseUrl + "?pin=" + pin + "&key=" + UrlSigner.createKey("getOrderList",LoginSession.getInstance().getKey())
				+ "&ram="+UrlSigner.createRandom()+"&page=" + page + "&size=" + pageSize+"&from="+from+"&A2="+LoginSession.getInstance().getA2();
		return url;
	}

	/**
	 * Applies the same acceptance rule as the REQUEST_ORDERINFO_SUCCESS branch to the raw Volley
	 * string; malformed JSON only prints a stack trace and leaves the list as it was.
	 */
	private void parseOrderList(String responseStr) {
		final JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			String codeMessage = jsonObject.getString("code_mess");
			if (codeMessage.equalsIgnoreCase("success") && code == 0) {
				JSONObject dateObj = jsonObject.getJSONObject("data");
				orderItemList = new Gson().fromJson(dateObj.toString(),
						OrderItemList.class);
				showOrderList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onVolleyError(Request<?> request,
			VolleyError error) {
		// A failed order-list request is only logged through onRequestFailed; no dialog or list is
		// shown for it.
		if (orderInfoRequestTag.equals(request.getTag())) {
			onRequestFailed(error);
		}
	}

	private void onRequestFailed(VolleyError error) {
		Logger.e(TAG, "requestOrderInfo onFailure error:" + error.getMessage());
	}
	
	@Override
	protected void onVolleyResponse(Request<String> request,
			String response) {
		if (orderInfoRequestTag.equals(request.getTag())) {
			parseOrderList(response);
		}
	}

	/**
	 * Called from onCreate and again after a successful payment; each reply rebuilds the whole
	 * list from page 1.
	 */
	private void requestOrderList() {
		String userGuid = LoginSession.getInstance().getPin();
		addVolleyRequest(0, buildOrderListUrl(userGuid,firstPage,pageSize), orderInfoRequestTag);
	}

	/**
	 * Flattens orderItemList into orderItems and installs a new OrderAdapter; a null orderItemList
	 * does nothing.
	 */
	private void showOrderList() {
		if (orderItemList != null) {
			int itemNumber = orderItemList.getOrderListInfos().size();
			// An empty list shows a dialog whose confirm button finishes the activity; the method
			// still goes on and installs an adapter with no rows.
			if (itemNumber <= 0) {
				ConfirmDialog confirmDialog = new ConfirmDialog(this,"","亲，你目前还没有订单.", "退出订单中心", "", true,false);
				confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void onConfirm() {
								OrderInfoListActivity.this.finish();
							}

							@Override
							public void onCancel() {}
				});
				confirmDialog.showDialog(false);
			}
			// A fresh list replaces the old one, so mystatus flags set by earlier cancels are
			// dropped on reload.
			orderItems = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < itemNumber; i++) {
				List<OrderItemWareInfo> orderWareInfos = orderItemList.getOrderListInfos().get(i).getOrderWareInfos();
				// Orders without ware info are skipped, so a row's position in orderItems can be
				// smaller than its index i, which is kept under "id"; for example, if order 0 has
				// no wares, order 1 becomes position 0 with id 1.
				if (orderWareInfos == null) {
                    continue;
                }
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("orderId", orderItemList.getOrderListInfos().get(i).getOrderId() );
				item.put("itemTime", orderItemList.getOrderListInfos().get(i).getDateSubmit());
				// Only the first ware of each order is shown; the total ware count is stored in
				// wareInfo as a string, e.g. three wares give "3", which getView parses into
				// ItemTag.wareCount.
				item.put("itemName", orderWareInfos.get(0).getName());
				item.put("itemImage", orderWareInfos.get(0).getImgPath());
				item.put("skuId", orderWareInfos.get(0).getProductId());
				item.put("itemNum", orderWareInfos.get(0).getNum());
				item.put("itemPrice", formatPrice(orderItemList.getOrderListInfos().get(i).getShouldPay()));
				item.put("customerName", orderItemList.getOrderListInfos().get(i).getCustomerName());
				item.put("itemStatus", orderItemList.getOrderListInfos().get(i).getOrderState());
				item.put("yn", orderItemList.getOrderListInfos().get(i).getYn());
				// Local cancel flag: "0" here, set to "1" by the cancel listener once a cancel is
				// sent.
				item.put("mystatus", "0");
				item.put("wareInfo",
						Integer.toString(orderItemList.getOrderListInfos().get(i).getOrderWareInfos().size()));
				item.put("id", i);
				
				orderItems.add(item);
			}

			// SimpleAdapter keeps orderItems as its data, which fixes the row count; getView below
			// inflates and fills each row itself.
			OrderAdapter orderAdapter = new OrderAdapter(this, orderItems,
					R.layout.order_info_list_item, new String[] { "orderId",
							"itemImage", "itemTime", "itemName",
							"customerName", "itemPrice", "itemStatus",
							"imgStatus" }, new int[] { R.id.orderItemId,
							R.id.orderItemImage, R.id.orderItemTime,
							R.id.orderItemInfo, R.id.orderConsignee,
							R.id.orderItemPrice, R.id.orderItemStatusBtn,
							R.id.order_btn_border });
			orderListView.setAdapter(orderAdapter);
			// Lets the buttons inside each row take D-pad focus instead of only the row as a
			// whole.
			orderListView.setItemsCanFocus(true);

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back keys return straight from the base dispatch; every other key is also passed to it,
		// and its result is returned.
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (KeyEvent.KEYCODE_DPAD_DOWN != event.getKeyCode()) {
					if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {

					} else {
					}
				}
			}
			handled = super.dispatchKeyEvent(event);
		
		return handled;
	}
	
	/**
	 * Parses the price as a float and prints it with exactly two decimals, e.g. "12.5" gives
	 * "12.50" and "3" gives "3.00"; a null or non-numeric value makes Float.parseFloat throw.
	 */
	private String formatPrice(String value) {
		DecimalFormat format = new DecimalFormat("0.00");
		float f = Float.parseFloat(value);
		return format.format(f);
	}


	/**
	 * Binds each orderItems map to a row through a view holder; click listeners are created once
	 * per inflated view and learn their row from tags reset on every bind.
	 */
	public class OrderAdapter extends SimpleAdapter {
		
		public OrderAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;
			// Fonts and listeners are attached only when a view is inflated; recycled views keep
			// them, which is why the per-row data goes through tags at the end of getView.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.order_info_list_item, null);
				holder.orderIdText = (TextView) convertView.findViewById(R.id.orderItemId);
				holder.orderIdText.setTypeface(typeface);
				holder.orderTimeText = (TextView) convertView.findViewById(R.id.orderItemTime);
				holder.orderTimeText.setTypeface(typeface);
				holder.orderInfoText = (TextView) convertView.findViewById(R.id.orderItemInfo);
				holder.orderInfoText.setTypeface(typeface);
				holder.consigneeText = (TextView) convertView.findViewById(R.id.orderConsignee);
				holder.consigneeText.setTypeface(typeface);
				holder.orderStatusBtn = (Button) convertView.findViewById(R.id.orderStatusBtn);
				holder.orderBtnBorder = (ImageView) convertView.findViewById(R.id.order_btn_border);
				holder.orderStatusBg = (ImageView) convertView.findViewById(R.id.orderStatusBg);
				holder.orderItemStatusBtn = (Button) convertView.findViewById(R.id.orderItemStatusBtn);
				holder.statusBtnBorder = (ImageView) convertView.findViewById(R.id.status_btn_border);
				holder.statusBg = (ImageView) convertView.findViewById(R.id.orderItemStatusBg);
				holder.orderCancelBtn = (Button) convertView.findViewById(R.id.orderCancelBtn);
				holder.cancelBtnBorder = (ImageView) convertView.findViewById(R.id.cancel_btn_border);
				holder.itemImage = (ImageView) convertView.findViewById(R.id.orderItemImage);
				holder.priceLabel = (TextView) convertView.findViewById(R.id.orderItemPriceText);
				holder.priceLabel.setTypeface(altTypeface);
				holder.priceText = (TextView) convertView.findViewById(R.id.orderItemPrice);
				holder.priceText.setTypeface(priceTypeface);

				holder.orderStatusBtn.setTypeface(typeface);
				holder.orderItemStatusBtn.setTypeface(altTypeface);
				holder.orderCancelBtn.setTypeface(typeface);

				// Focus on each button shows an ImageView border and losing focus hides it, with
				// these pairings: orderItemStatusBtn drives orderBtnBorder, orderStatusBtn drives
				// statusBtnBorder and orderCancelBtn drives cancelBtnBorder.
				holder.orderItemStatusBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							holder.orderBtnBorder.setVisibility(View.VISIBLE);
						}else{
							holder.orderBtnBorder.setVisibility(View.INVISIBLE);
						}
					}
				});
				holder.orderStatusBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							holder.statusBtnBorder.setVisibility(View.VISIBLE);
						}else{
							holder.statusBtnBorder.setVisibility(View.INVISIBLE);
						}
					}
				});
				holder.orderCancelBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							holder.cancelBtnBorder.setVisibility(View.VISIBLE);
						}else{
							holder.cancelBtnBorder.setVisibility(View.INVISIBLE);
						}
					}
				});
				// Visible for finished or cancelled orders; opens the tracking dialog for the
				// tagged order with its status and "1".
				holder.orderItemStatusBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ItemTag itemTag = (ItemTag) v.getTag();
								new TrackInfoDialog(context, itemTag.orderId,itemTag.status,"1").show();
								}
				});
				holder.orderStatusBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ItemTag itemTag = (ItemTag) v.getTag();
								Logger.debug(TAG, "oid=="+itemTag.orderId+" price=="+itemTag.price+" skuId="+itemTag.skuId);
								// The button text is the row's itemStatus, so only a status that
								// is exactly "等待付款" opens payment; any other text opens the
								// tracking dialog.
								final CharSequence isWaitingPay = holder.orderStatusBtn.getText();
								if (isWaitingPay.equals("等待付款")) {
									PayDialog payDialog = new PayDialog(context,itemTag.orderId,itemTag.price);
									payDialog.show();
									boolean isFee = false;
									
									// More than one ware sets the flag passed to getPayItem, e.g.
									// wareCount 3 passes 1 and wareCount 1 passes 0.
									if (itemTag.wareCount > 1) {
										isFee = true;
									}
									OnlinePayItem.getInstance().getPayItem(context, 
											itemTag.orderId, itemTag.skuId, itemTag.price, itemTag.num, "0", "",isFee?1:0, 1,4);
									
									payDialog.setPayListener(new PayDialog.PayListener() {
										
										@Override
										public void onClose() {
											Logger.debug(TAG, "直接界面关闭");
										}
										
										@Override
										public void onPaySuccess() {
											Logger.debug(TAG, "==orderID==个人中心订单页刷新了！");
											// A successful payment refetches page 1 so the row
											// shows its new status.
											requestOrderList();
											
										}
									});

								}else {
									new TrackInfoDialog(context, itemTag.orderId,itemTag.status,"1").show();
								}
								
								}
				});
				holder.orderCancelBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The cancel button's tag is the list position, set on every bind,
								// so the lookup uses the row's current orderItems entry.
								int myPosition = (Integer) v.getTag();
								String orderId = (String) orderItems.get(myPosition).get("orderId");
								CharSequence isFillBtn = holder.orderCancelBtn.getText();
								if (isFillBtn.equals("取消订单")) {
									// The selected list row is recorded now because the reply
									// arrives later in handleMessage, which updates that view
									// directly.
									cancelRowView = orderListView.getSelectedView();
									OrderApi.cancelOrder(orderId,uiHandler,MessageCodes.toCode(MessageType.CANCEL_ORDER_SUCCESS));
									// mystatus becomes "1" as soon as the request is sent,
									// whatever the reply, so any later bind of this row draws it
									// greyed with "取消详情".
									HashMap<String, Object> item = orderItems.get(myPosition);
									item.put("mystatus", "1");
									orderItems.set(myPosition, item);
									// Skipped once hideLoading has run, because dialogShown is
									// never cleared.
									if (!dialogShown) {
										loadingDialog = new LoadingDialog(context, "");
										
										loadingDialog.showDialog();
										
									}
								}else {
									// Any other label opens the tracking dialog with an empty
									// status and "0".
									new TrackInfoDialog(context, orderId,"","0").show();
								}
								
								}
				});
				
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Asks for a resized image by rewriting the path: if both sizes were 100, a URL
			// containing /jfs/ would load /s100x100_jfs/ instead; URLs without /jfs/ are used as
			// given.
			String tempUrl = (String) orderItems.get(position).get("itemImage");
			tempUrl = tempUrl.replaceAll("/jfs/", "/s"+imageWidth+"x"+imageHeight+"_jfs/");
			ImageLoader.getInstance().displayImage(tempUrl, holder.itemImage,imageOptions);
			String isWaitOrSuc = (String) orderItems.get(position).get("itemStatus");
			// Statuses containing 等待收货 or 等待付款 get the wait background, and any other status gets
			// the success one.
			if (isWaitOrSuc.indexOf("等待收货") != -1 || isWaitOrSuc.indexOf("等待付款") != -1) {
				holder.orderStatusBg.setBackgroundResource(R.drawable.order_wait);
			}else {
				holder.orderStatusBg.setBackgroundResource(R.drawable.order_success);
			}
			// Statuses containing neither 交易完成 nor 订单取消 show the status and cancel buttons and
			// hide the tracking button; finished or cancelled orders show only the tracking
			// button.
			if (isWaitOrSuc.indexOf("交易完成") == -1 && isWaitOrSuc.indexOf("订单取消") == -1) {
				holder.statusBg.setVisibility(View.INVISIBLE);
				holder.orderItemStatusBtn.setVisibility(View.INVISIBLE);
				holder.orderStatusBg.setVisibility(View.VISIBLE);
				holder.orderStatusBtn.setVisibility(View.VISIBLE);
				holder.orderCancelBtn.setVisibility(View.VISIBLE);
			}else {
				holder.statusBg.setVisibility(View.VISIBLE);
				holder.orderItemStatusBtn.setVisibility(View.VISIBLE);
				holder.orderStatusBg.setVisibility(View.INVISIBLE);
				holder.orderStatusBtn.setVisibility(View.INVISIBLE);
				holder.orderCancelBtn.setVisibility(View.INVISIBLE);
			}
			String orderId = (String) orderItems.get(position).get("orderId");
			holder.orderIdText.setText("订单号：" +orderId);
			holder.orderTimeText.setText("订单时间："+orderItems.get(position).get("itemTime"));
			holder.orderInfoText.setText((String) orderItems.get(position).get("itemName"));
			holder.consigneeText.setText("收货人："+orderItems.get(position).get("customerName"));
			holder.priceText.setText((String) orderItems.get(position).get("itemPrice"));
			holder.orderStatusBtn.setText((String) orderItems.get(position).get("itemStatus"));
			holder.orderItemStatusBtn.setText((String) orderItems.get(position).get("itemStatus"));
			String isCancel = (String) orderItems.get(position).get("mystatus");
			String tag = (String) orderItems.get(position).get("yn");
			String courseId = (String) orderItems.get(position).get("itemName");
			String isCourse = (String) orderItems.get(position).get("wareInfo");
			// A row is greyed when yn is "0", when a cancel was sent from this screen, or when the
			// status is exactly 锁定; the else branch restores focus and enabled state because a
			// recycled view may still carry another row's disabled state.
			if ("0".equals(tag)||"1".equals(isCancel) || isWaitOrSuc.equals("锁定")) {
				holder.orderStatusBtn.setFocusable(false);
				holder.orderStatusBtn.setEnabled(false);
				holder.orderStatusBg.setBackgroundResource(R.drawable.buybutton_graycolor);
				holder.orderCancelBtn.setText("取消详情");
			}else {
				holder.orderStatusBtn.setFocusable(true);
				holder.orderStatusBtn.setEnabled(true);
				holder.orderCancelBtn.setText("取消订单");
			}
			
			// A new tag per bind carries the order fields the pay and tracking listeners need;
			// wareCount is parsed from the string count stored by showOrderList.
			ItemTag itemTag = new ItemTag();
			itemTag.orderId = orderId;
			itemTag.price = (String) orderItems.get(position).get("itemPrice");
			itemTag.skuId = (String) orderItems.get(position).get("skuId");
			itemTag.num = (String) orderItems.get(position).get("itemNum");
			itemTag.status = (String) orderItems.get(position).get("itemStatus");
			itemTag.wareCount = Integer.parseInt(isCourse);
			holder.orderCancelBtn.setTag(position);
			holder.orderItemStatusBtn.setTag(itemTag);
			holder.orderStatusBtn.setTag(itemTag);
			
			return convertView;
		}
	}
	
	/**
	 * Per-row order data read by the status and tracking button listeners.
	 */
	private static class ItemTag {
		String orderId;
		String price;
		String skuId;
		String num;
		String status;
		int wareCount;
	}
	
	/**
	 * Views looked up once per inflated row and stored as that row's tag.
	 */
	private static class ViewHolder {
		TextView orderIdText, orderTimeText, orderInfoText, consigneeText, priceText;
		TextView priceLabel;
		Button orderStatusBtn;
		ImageView itemImage,orderBtnBorder;
		Button orderItemStatusBtn;
		ImageView statusBg, statusBtnBorder,orderStatusBg;
		Button orderCancelBtn;
		ImageView cancelBtnBorder;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.order_info_list, menu);
		// Returning false keeps the inflated menu from being displayed.
		return false;
	}
}
