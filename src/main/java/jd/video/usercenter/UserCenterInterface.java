/*
 * Builds request data for order and account endpoints as static helpers. Each reads its endpoint
 * from a PropertiesUtil setting, takes the manufacturer name as from, the login pin and A2 token
 * from the login helper and the encoded pin from UserInfo, then adds a key from MD5.getMD5CryptStr
 * over the method name plus the pin or order id and a ram from getTimeRamdom. Body-style requests
 * come back as a SparseArray with the URL at index 0 and a JSONObject at index 1. Query-style
 * requests come back as one URL string with the parameters concatenated onto it.
 */
package jd.video.usercenter;

import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jd.video.log.VLog;
import jd.video.property.UserInfo;
import jd.video.union.UnionInfo;
import jd.video.util.BuildPropertiesUtil;
import jd.video.util.RequestInfo;
import jd.video.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心的网络访问的接口控制器
 */

public class UserCenterInterface {

	protected static final String TAG = UserCenterInterface.class.getSimpleName();

	public UserCenterInterface() {

	}

	/**
	 * 支付接口 方法名称为 submitOrder 用户提交支付订单接口 skuid 为 商品编号 address
	 * 为 收货地址 必须URLEncode(address)
	 * 
	 * amount 为 总价钱 f 为来源类型
	 * version为版本号
	 * manufacturer为设备制造商
	 * 
	 * @return 请求地址和提交的订单信息
	 */
	public static SparseArray submitOrderInfo(String version, long skuid, String amount, String f, String address, final Handler handler, final int what) {

		String submitOrderUrl = PropertiesUtil.getInstance().getProperty("SUBMIT_ORDER_URL");
		String from = PropertiesUtil.getInstance().getManufacterName();
		String pin = UserUtil.getWJLoginHelper().getPin();
		String a2 = UserUtil.getWJLoginHelper().getA2();
		// The key is computed over the method name and the raw login pin, while the pin field
		// below carries the encoded pin.
		String key = MD5.getMD5CryptStr("submitOrder", pin);
		String ram = MD5.getTimeRamdom();
		JSONObject submitOrderInfo = new JSONObject();
		try {

			String encode_pin = UserInfo.getInstance().getEncodePin();
			submitOrderInfo.put("key", key);
			submitOrderInfo.put("ram", ram);
			submitOrderInfo.put("pin", encode_pin);
			submitOrderInfo.put("a2", a2);
			submitOrderInfo.put("from", from);
			submitOrderInfo.put("skuid", skuid);
			submitOrderInfo.put("amount", amount);
			submitOrderInfo.put("f", f);
			String ordertype = SharedPreferencesUtil.getString("ORDER_TYPE");
			// ordertype is sent as stored only when it is exactly 0, 1, 2 or 3; a stored 2 goes
			// out as 2, while a stored 5 or nothing stored goes out as 0.
			if (ordertype != null) {
				if ("0".equals(ordertype) || "1".equals(ordertype) || "2".equals(ordertype) || "3".equals(ordertype)) {
					VLog.i(TAG, "~~~~Integer.valueOf(ordertype):" + Integer.valueOf(ordertype));
					submitOrderInfo.put("ordertype", ordertype);
				} else {
					submitOrderInfo.put("ordertype", "0");
				}
			} else {
				submitOrderInfo.put("ordertype", "0");
			}

			submitOrderInfo.put("version", version);
			submitOrderInfo.put("manufacturer", Build.MANUFACTURER);
			// A null address leaves the address field out; otherwise it is URL-encoded as UTF-8,
			// and that encoding can throw UnsupportedEncodingException.
			if (address != null) {

				submitOrderInfo.put("address", URLEncoder.encode(address, "UTF-8"));

			}

			// UnionInfo adds its own fields to the same object, given the sku id as text.
			UnionInfo.getInstance().injectInfoToJsonObject(submitOrderInfo, String.valueOf(skuid));

			submitOrderInfo.put("appkey", BuildPropertiesUtil.getAppKey());
			
			VLog.i(TAG, "###key:" + key + "###ram:" + ram + "###encode_pin:" + encode_pin + "&from=" + from + "###version:" + version + "###address:" + (address != null ? URLEncoder.encode(address, "UTF-8") : null));
			
			// Runs only if every earlier step succeeded; on an exception the catch blocks log
			// whatever RequestInfo held before this call.
			RequestInfo.getInstance().initRequestInfo();
			RequestInfo.getInstance().setRequestInfo(submitOrderUrl, key, ram, encode_pin, pin, a2, "", from);
		} catch (UnsupportedEncodingException e) {

			// Errors are only logged; the method still returns the URL and the JSON object filled
			// up to the step that failed.
			e.printStackTrace();
			VLog.e(TAG, "submitOrder UnsupportedEncodingException:" + RequestInfo.getInstance().getRequestInfo() + "UnsupportedEncodingException exception:" + e.toString());
		} catch (JSONException e) {
			VLog.e(TAG, "submitOrder UnsupportedEncodingException:" + RequestInfo.getInstance().getRequestInfo() + "json exception:" + e.toString());
			e.printStackTrace();
		}

		// Same layout as the other SparseArray builders in this class: endpoint URL at index 0,
		// JSON body at index 1.
		SparseArray<Object> sparseArray = new SparseArray<Object>();
		sparseArray.put(0, submitOrderUrl);
		sparseArray.put(1, submitOrderInfo);

		return sparseArray;

	}

	/*
	 * 待付款／待加工／待发货／已发货记录－－－取消订单
	 */
	public static SparseArray getCancelOrder(String orderId) {

		String cancelOrderUrl = PropertiesUtil.getInstance().getProperty("CANCEL_ORDER_URL");
		// This key is computed over the order id rather than the pin, and the token is sent under
		// the upper-case name A2.
		String key = MD5.getMD5CryptStr("cancelOrder", orderId);
		String ram = MD5.getTimeRamdom();
		String pin = UserInfo.getInstance().getEncodePin();
		String A2 = UserUtil.getWJLoginHelper().getA2();

		String from = PropertiesUtil.getInstance().getManufacterName();

		JSONObject cancelOrderInfo = new JSONObject();

		try {
			cancelOrderInfo.put("key", key);
			cancelOrderInfo.put("ram", ram);
			cancelOrderInfo.put("pin", pin);
			cancelOrderInfo.put("A2", A2);
			cancelOrderInfo.put("orderId", orderId);
			cancelOrderInfo.put("from", from);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SparseArray<Object> sparseArray = new SparseArray<Object>();
		sparseArray.put(0, cancelOrderUrl);
		sparseArray.put(1, cancelOrderInfo);

		return sparseArray;

	}

	/**
	 * 卖货郎－－－－用户撤销——已申请退款的生成的订单
	 * 
	 * @return 撤销退款的请求地址
	 */

	public static String getCancelRefund(String orderId, Handler handler, int what) {

		String getCancelRefundUrl = PropertiesUtil.getInstance().getProperty("CANCEL_REFUND_URL");
		String key = MD5.getMD5CryptStr("cancelRefund", orderId);

		String pin = UserInfo.getInstance().getEncodePin();
		String a2 = UserUtil.getWJLoginHelper().getA2();

		String ram = MD5.getTimeRamdom();

		String from = PropertiesUtil.getInstance().getManufacterName();

		// The query starts with orderId= and no separator, so the configured CANCEL_REFUND_URL
		// must already end with ? or &; the values are concatenated as they are.
		String sendUrl = getCancelRefundUrl + "orderId=" + orderId + "&pin=" + pin + "&A2=" + a2 + "&ram=" + ram + "&key=" + key + "&from=" + from;

		return sendUrl;

	}

	/**
	 * 物流 请求九： 物流跟踪
	 * 
	 * @return 物流跟踪的请求地址
	 */
	public static String getTrackInfo(String orderid, final Handler handler, final int what) {

		String trackInfoListUrl = PropertiesUtil.getInstance().getProperty("GET_TRACKINFO_URL");

		String from = PropertiesUtil.getInstance().getManufacterName();

		String pin = UserUtil.getWJLoginHelper().getPin();
		String key = MD5.getMD5CryptStr("getTrackInfo", pin);
		String ram = MD5.getTimeRamdom();
		String encode_pin = UserInfo.getInstance().getEncodePin();

		String a2 = UserUtil.getWJLoginHelper().getA2();

		// Here the code adds the ? separator itself, unlike getCancelRefund.
		String sendUrl = trackInfoListUrl + "?pin=" + encode_pin + "&key=" + key + "&" + "ram=" + ram + "&orderId=" + orderid + "&from=" + from + "&A2=" + a2;

		return sendUrl;
	}

	/**
	 * 卖货郎－－－用户中心－－－当前订单接口（encode_pin + A2 + 签名）
	 * 
	 * @return 当前订单的请求地址
	 */
	public static String getCurrentOrder(final Handler handler, final int what) {

		String currentOrder = PropertiesUtil.getInstance().getProperty("GET_CURRENTORDER_URL");

		String from = PropertiesUtil.getInstance().getManufacterName();

		String pin = UserUtil.getWJLoginHelper().getPin();
		String encode_pin = UserInfo.getInstance().getEncodePin();

		String key = MD5.getMD5CryptStr("getCurrentOrder", pin);
		String ram = MD5.getTimeRamdom();
		// The key is computed over the method name and the raw pin, as in getTrackInfo; the A2
		// token is fetched inline and appended last.
		String sendUrl = currentOrder + "?pin=" + encode_pin + "&ram=" + ram + "&key=" + key + "&from=" + from + "&A2=" + UserUtil.getWJLoginHelper().getA2();

		return sendUrl;

	}

	/**
	 * 已有订单－－－已申请退款的订单页面-修改支付方式
	 * 
	 * @return 请求地址和修改支付方式的参数
	 */

	public static SparseArray getModifyPay(String paymentid, final Handler handler, final int what) {

		String modifyurl = PropertiesUtil.getInstance().getProperty("GOODS_MODIFY_URL");
		JSONObject objc = new JSONObject();
		// paymentId is the only request-specific field; key, ram, pin, a2 and from follow the same
		// pattern as in submitOrderInfo.
		String mkey = MD5.getMD5CryptStr("modifyPayShip", UserUtil.getWJLoginHelper().getPin());
		String mram = MD5.getTimeRamdom();
		String from = PropertiesUtil.getInstance().getManufacterName();
		try {
			objc.put("key", mkey);
			objc.put("ram", mram);
			objc.put("pin", UserInfo.getInstance().getEncodePin());
			objc.put("a2", UserUtil.getWJLoginHelper().getA2());
			objc.put("from", from);
			objc.put("paymentId", paymentid);
		} catch (JSONException e) {
			VLog.e(TAG, "修改支付方式失败: JSONException:" + e.toString() + "参数：" + RequestInfo.getInstance().getRequestInfo());
			e.printStackTrace();
		}
		SparseArray<Object> sparseArray = new SparseArray<Object>();
		sparseArray.put(0, modifyurl);
		sparseArray.put(1, objc);
		return sparseArray;

	}

	/*
	 * 用户中心－－－检测当前用户是否是卖货郎帐号
	 */
	public static SparseArray getJWAccout(Handler handler, int what) {

		String isJWaccountUrl = PropertiesUtil.getInstance().getProperty("IS_JWACCOUNT_URL");

		// The body carries only the five common fields, with the key computed over getJWAccount
		// and the raw pin.
		String key = MD5.getMD5CryptStr("getJWAccount", UserUtil.getWJLoginHelper().getPin());
		String ram = MD5.getTimeRamdom();
		String pin = UserInfo.getInstance().getEncodePin();
		String a2 = UserUtil.getWJLoginHelper().getA2();

		String from = PropertiesUtil.getInstance().getManufacterName();

		JSONObject cancelOrderInfo = new JSONObject();

		try {
			cancelOrderInfo.put("key", key);
			cancelOrderInfo.put("ram", ram);
			cancelOrderInfo.put("pin", pin);
			cancelOrderInfo.put("a2", a2);
			cancelOrderInfo.put("from", from);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SparseArray<Object> sparseArray = new SparseArray<Object>();
		sparseArray.put(0, isJWaccountUrl);
		sparseArray.put(1, cancelOrderInfo);

		return sparseArray;
	}

}
