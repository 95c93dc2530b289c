/*
 * Supplies tracking and union data for requests. A singleton loads key/value settings from a
 * classpath properties file, and injectInfoToJsonObject combines them with network, login and
 * device data into URL-encoded JSON parameters. Each call also updates the visit statistics kept
 * for the jda value. initUnionInfo must run first: it opens the preferences behind getUnionInfo's
 * two-level cache, starts an asynchronous refresh of those values when needed, and then configures
 * JdUnionBase. getSe sends the tracking parameters as a GET request and returns the jda it used.
 */
package jd.video.union;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smart.commonlib.utils.NetworkUtil;
import com.jd.smart.commonlib.utils.PackageUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;
import com.weltetia.jdma.JDMaInterface;
import com.weltetia.union.common.config.JdUnionBase;
import com.weltetia.union.common.config.JdUnionConfig;
import com.weltetia.union.dependency.IAdvertUtils;
import com.weltetia.union.dependency.IJumpDispatchCallBack;
import com.weltetia.union.dependency.ILoginUser;
import com.weltetia.union.dependency.IWebUa;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jd.video.common.base.BaseRequestOperation;
import jd.video.log.VLog;
import jd.video.property.UserInfo;
import jd.video.util.BuildPropertiesUtil;
import jd.video.util.DateAndTime;
import jd.video.util.SharedPreferencesUtil;
import jd.video.util.StatisticsReportUtil;
import jd.video.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
	private static final String TAG = UnionInfo.class.getSimpleName();

	private final Properties mProperties;
	/**
	 * The leading slash makes getResourceAsStream resolve the path from the classpath root rather
	 * than from this package.
	 */
	private static final String CONFIG_FILE = "/assets/union_config.properties";

	/**
	 * These three public keys name entries in UNION_INFO and in the UnionInfo preferences, not
	 * request parameters.
	 */
	public static final String KEY_SITE_ID = "ro.jd.media.siteid";
	public static final String KEY_UNION_ID = "ro.jd.media.unionid";
	public static final String KEY_APPKEY = "ro.jd.kepler.appkey";

	private static final String KEY_IP = "ip";
	/**
	 * Request parameter names; several of them also name entries in union_config.properties, which
	 * are read through getURLEncodedProperties.
	 */
	private static final String KEY_MATERIAL_TYPE = "materialType";
	private static final String KEY_PRO_TYPE = "pro_type";
	private static final String KEY_PRO_CONT = "pro_cont";
	private static final String KEY_UNION_ID1 = "unionId";
	private static final String KEY_SUB_UNION_ID = "subUnionId";
	private static final String KEY_WEB_TYPE = "webType";
	private static final String KEY_POSITION_ID = "positionId";
	private static final String KEY_ADT = "adt";
	private static final String KEY_ACT_ID = "actId";
	private static final String KEY_SKU = "sku";
	private static final String KEY_PIN = "pin";
	private static final String KEY_JDA = "jda";
	/**
	 * Keys under which loadVisitInfo keeps visit statistics through SharedPreferencesUtil.
	 */
	private static final String KEY_FIRST_VISIT = "FIRST_VISIT";
	private static final String KEY_LAST_VISIT = "LAST_VISIT";
	private static final String KEY_CURRENT_VISIT = "CURRENT_VISIT";
	private static final String KEY_VISIT_TIMES = "VISIT_TIMES";
	private static final String KEY_SITE_ID1 = "siteId";
	private static final String KEY_SPREAD_TYPE = "spreadType";
	private static final String KEY_PID = "pid";
	private static final String KEY_EXT = "ext";
	private static final String KEY_ANDROID_ID = "androidId";
	private static final String KEY_JDUUID = "jdUuid";
	public static final String KEY_BUSINESS_ID = "businessId";
	/**
	 * Time in milliseconds of the last successful refresh in initUnionInfo.
	 */
	private static final String KEY_LAST_TIME = "last_time";
	private static final String KEY_DEVICE_MODEL = "ro.jd.product.model";
	private static final String KEY_DEVICE_BOARD = "ro.jd.product.board";
	private static final String KEY_GET_UNION_INFO = "GET_UNION_INFO";
	private static final String KEY_GET_SE = "GET_SE";
	/**
	 * Read once when the class is initialised, so JDSmartSDK must already have a context by then.
	 */
	private static Context sContext = JDSmartSDK.getInstance().getContext();

	/**
	 * Holder class: INSTANCE is created on the first getInstance call, and JVM class
	 * initialisation guarantees this happens only once.
	 */
	private static class Creator {
		private static final UnionInfo INSTANCE = new UnionInfo();
	}

	public static String unpl;
	/**
	 * In-memory cache in front of sharedPreferences, filled by getUnionInfo and by the refresh
	 * response.
	 */
	private static final Map<String, String> UNION_INFO = new HashMap<String, String>(2);
	/**
	 * Null until initUnionInfo runs; while it is null, getUnionInfo returns "" for every key.
	 */
	private static SharedPreferences sharedPreferences;

	public static UnionInfo getInstance() {
		return Creator.INSTANCE;
	}

	private UnionInfo() {
		mProperties = new Properties();
		initParams();
	}

	private void initParams() {
		InputStream is = getClass().getResourceAsStream(CONFIG_FILE);
		// An IOException leaves the properties empty, so every later lookup falls back to its
		// default.
		try {
			mProperties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据key获取并使用URLEncoded编码value
	 */
	public String getURLEncodedProperties(String key) {
		return StringUtils.urlEncode(getProperties(key));
	}

	/**
	 * A missing key yields "" rather than null.
	 */
	private String getProperties(String key) {
		return mProperties.getProperty(key, "");
	}

	/**
	 * Counts this call as a visit and returns four values. For example, the first call stores
	 * count 1 and gives first = last = current = now. A call 100 s later gives count 2, with first
	 * and last equal to the earlier time and current equal to that time + 100.
	 */
	private static Map<String, Object> loadVisitInfo() {
		long curTimeInSec = System.currentTimeMillis() / 1000L;

		Map<String, Object> map = new HashMap<String, Object>(4);
		int visitTimes = SharedPreferencesUtil.getInt(KEY_VISIT_TIMES) + 1;
		SharedPreferencesUtil.putInt(KEY_VISIT_TIMES, visitTimes);
		map.put(KEY_VISIT_TIMES, visitTimes);

		long firstVisitTime = SharedPreferencesUtil.getLong(KEY_FIRST_VISIT);
		// Zero means no first visit has been stored yet; the value is written once and never
		// changed afterwards.
		if (firstVisitTime == 0) {
			SharedPreferencesUtil.putLong(KEY_FIRST_VISIT, curTimeInSec);
			firstVisitTime = curTimeInSec;
		}

		map.put(KEY_FIRST_VISIT, firstVisitTime);
		long lastVisitTime = SharedPreferencesUtil.getLong(KEY_LAST_VISIT);
		if (lastVisitTime == 0) {
			lastVisitTime = curTimeInSec;
		}
		map.put(KEY_LAST_VISIT, lastVisitTime);
		// Written after reading, so the map carries the previous visit while the store holds this
		// one for the next call.
		SharedPreferencesUtil.putLong(KEY_LAST_VISIT, curTimeInSec);

		map.put(KEY_CURRENT_VISIT, curTimeInSec);

		return map;
	}

	/**
	 * 获取jda参数
	 */
	private static String getJda() {
		// Builds "124." followed by the current milliseconds and a random int with no separator,
		// then the first, last and current visit seconds and the visit count, all joined by dots.
		// Each call increments the stored visit count.
		long curTimeInMill = System.currentTimeMillis();
		// Math.random() is always below 1, so this value ranges from 0 to 2147483646.
		int random = (int) (Math.random() * 2147483647);

		Map<String, Object> map = loadVisitInfo();

		StringBuilder builder = new StringBuilder(124);
		builder.append("124.").append(curTimeInMill).append(random).append(".")
				.append(map.get(KEY_FIRST_VISIT)).append(".")
				.append(map.get(KEY_LAST_VISIT)).append(".")
				.append(map.get(KEY_CURRENT_VISIT)).append(".")
				.append(map.get(KEY_VISIT_TIMES));

		return builder.toString();
	}

	/**
	 * Falls back to the http.agent system property below API 17, or when the default WebView agent
	 * can't be read.
	 */
	private static String getUserAgent(Context context) {
		String userAgent;
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				userAgent = WebSettings.getDefaultUserAgent(context);
			} catch (Exception e) {
				userAgent = System.getProperty("http.agent");
			}
		} else
			userAgent = System.getProperty("http.agent");
		StringBuilder sb = new StringBuilder();
		for (int i = 0, length = userAgent.length(); i < length; i++) {
			char c = userAgent.charAt(i);
			if (c <= 31 || c > 127) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append(":").append(StatisticsReportUtil.getAndroidId(context));

		return sb.toString();
	}

	/**
	 * Fills params (a new object when null) with tracking fields and URL-encodes every value
	 * except pin. When offline it returns the object without adding anything; a JSONException is
	 * only logged and leaves the object partly filled.
	 */
	public JSONObject injectInfoToJsonObject(JSONObject params, String skuId) {
		if (params == null)
			params = new JSONObject();
		String materialType = getURLEncodedProperties(KEY_MATERIAL_TYPE);
		String proType = getURLEncodedProperties(KEY_PRO_TYPE);
		String proCont = getURLEncodedProperties(KEY_PRO_CONT);

		if (!NetworkUtil.isNetworkConnected(sContext)) {
			return params;
		}
		String pin = "";
		// pin stays empty when no user is logged in.
		if (!UserUtil.hasLogin()) {
		} else {
			pin = UserInfo.getInstance().getEncodePin();
		}

		String unionId = StringUtils.urlEncode(BuildPropertiesUtil.getUnionId());
		String siteId = StringUtils.urlEncode(BuildPropertiesUtil.getSiteId());
		try {
			params.put(KEY_JDA, StringUtils.urlEncode(getJda()));
			params.put(KEY_PIN, pin);
			params.put(KEY_IP, StringUtils.urlEncode(NetworkUtil.getIPAddress(sContext)));
			params.put(KEY_MATERIAL_TYPE, materialType);
			params.put(KEY_PRO_TYPE, proType);
			params.put(KEY_PRO_CONT, proCont);
			params.put(KEY_UNION_ID1, unionId);
			params.put(KEY_SUB_UNION_ID, getURLEncodedProperties(KEY_SUB_UNION_ID));
			params.put(KEY_WEB_TYPE, getURLEncodedProperties(KEY_WEB_TYPE));
			params.put(KEY_POSITION_ID, getURLEncodedProperties(KEY_POSITION_ID));
			params.put(KEY_ADT, getURLEncodedProperties(KEY_ADT));
			params.put(KEY_ACT_ID, getURLEncodedProperties(KEY_ACT_ID));
			params.put(KEY_SKU, StringUtils.urlEncode(skuId));
			params.put(KEY_SITE_ID1, siteId);
			params.put(KEY_SPREAD_TYPE, getURLEncodedProperties(KEY_SPREAD_TYPE));
			params.put(KEY_EXT, getURLEncodedProperties(KEY_EXT));
			params.put(KEY_PID, getURLEncodedProperties(KEY_PID));
			params.put(KEY_ANDROID_ID, StringUtils.urlEncode(StatisticsReportUtil.getAndroidId(sContext)));
			params.put(KEY_JDUUID, StringUtils.urlEncode(StatisticsReportUtil.readDeviceUUID()));
			JLog.e(TAG, "unioninfo=" + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * Returns false only when put throws; params must not be null.
	 */
	public boolean injectAppkey(JSONObject params) {
		try {
			params.put("appkey", BuildPropertiesUtil.getAppKey());
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Looks first in memory, then in the preferences, and for KEY_APPKEY only in the properties
	 * file, caching each non-null hit in memory. Any other key found nowhere gives null; before
	 * initUnionInfo, every key gives "".
	 */
	public static String getUnionInfo(String key) {
		String value = UNION_INFO.get(key);
		if (sharedPreferences == null) {
			return "";
		}
		// 如果在内存中拿不到，再以SharedPreferences中拿，如果SharedPreferences中也拿不到
		// 就尝试取一遍appkey
		if (TextUtils.isEmpty(value)) {
			value = sharedPreferences.getString(key, null);
			// An appkey from the properties file is persisted only when non-empty but is cached in
			// memory even when empty, so an empty value is looked up again on the next call.
			if (value == null && TextUtils.equals(key, KEY_APPKEY)) {
				value = getInstance().getProperties(KEY_APPKEY);
				if (!TextUtils.isEmpty(value)) {
					sharedPreferences.edit().putString(key, value).apply();
				}
			}
			if (value != null) {
				UNION_INFO.put(key, value);
			}
		}

		return value;
	}

	/**
	 * Must run before getUnionInfo. It starts an asynchronous refresh when the build properties
	 * lack businessId or appkey, or when getDiffTime reports at least one day since the last
	 * refresh. initJdunionBase runs right away without waiting for that refresh.
	 */
	public static void initUnionInfo() {
		sharedPreferences = SharedPreferencesUtil.getSharedPreferences("UnionInfo");
		// 得到上次更新的时间,天为单位
		Long curTime = System.currentTimeMillis();
		int day = DateAndTime.getDiffTime(sharedPreferences.getLong(KEY_LAST_TIME, 0), curTime);

		String appKey = BuildPropertiesUtil.getAppKey();
		String businessId = BuildPropertiesUtil.getBusinessId();
		// 若拿不到businessId或appkey，或者超过一天，将去请求一次
		if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(appKey) || day > 0) {
			String url = PropertiesUtil.getInstance().getProperty(KEY_GET_UNION_INFO);
			BaseRequestOperation.SimpleOnCommonListener responseListener = new BaseRequestOperation.SimpleOnCommonListener() {
				@Override
				public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
					super.onEnd(httpRequest, httpResponse);
					VLog.e(TAG, "addGetRequest;onEnd");
					// Without a JSON body nothing is stored and last_time keeps its old value, so
					// the next initUnionInfo tries again.
					JSONObject responseObject = httpResponse.getJSONObject();
					if (responseObject != null) {
						// optString gives "" for missing fields, so an absent field overwrites the
						// cached value with "".
						String businessId = responseObject.optString(KEY_BUSINESS_ID);
						String appKey = responseObject.optString("appkey");
						String model = responseObject.optString("model");
						String unionid = responseObject.optString(KEY_UNION_ID1);
						String siteid = responseObject.optString(KEY_SITE_ID1);
						String board = responseObject.optString("board");
						long curTime = System.currentTimeMillis();
						UNION_INFO.put(KEY_BUSINESS_ID, businessId);
						UNION_INFO.put(KEY_APPKEY, appKey);
						UNION_INFO.put(KEY_DEVICE_MODEL, model);
						UNION_INFO.put(KEY_UNION_ID, unionid);
						UNION_INFO.put(KEY_SITE_ID, siteid);
						UNION_INFO.put(KEY_DEVICE_BOARD, board);
						// Each value is written with its own apply(), which commits
						// asynchronously.
						sharedPreferences.edit().putString(KEY_BUSINESS_ID, businessId).apply();
						sharedPreferences.edit().putString(KEY_APPKEY, appKey).apply();
						sharedPreferences.edit().putString(KEY_DEVICE_MODEL, model).apply();
						sharedPreferences.edit().putString(KEY_UNION_ID, unionid).apply();
						sharedPreferences.edit().putString(KEY_SITE_ID, siteid).apply();
						sharedPreferences.edit().putString(KEY_DEVICE_BOARD, board).apply();
						sharedPreferences.edit().putLong(KEY_LAST_TIME, curTime).apply();
					}

				}
			};
			// The configured URL must contain two format specifiers, filled with the market
			// channel and then appKey, even when appKey is empty.
			url = String.format(url, PropertiesUtil.sMarketChannel, appKey);
			UnionInfo.addGetRequest(url, responseListener);
		}
		initJdunionBase();
	}

	/**
	 * Configures JdUnionBase with a fixed user-agent string, the logged-in pin, and an advert
	 * bridge to JDMaInterface that turns null values into "". setUnpl, setJda and both jump
	 * callbacks do nothing.
	 */
	public static void initJdunionBase() {
		JdUnionConfig jdUnionConfig = new JdUnionConfig.Builder().setContext(JDSmartSDK.getInstance().getContext())
				.setToken("YOUR_JD_UNION_TOKEN")
				.setUuid(PackageUtil.getDeviceUUID())
				.setLog(true)
				.setiWebUa(new IWebUa() {
					@Override
					public String getUa() {
						return "jdtvshopping;android;";
					}
				}).setiAdvertUtils(new IAdvertUtils() {
					@Override
					public void setUnpl(String unpl) {

					}

					@Override
					public String getJda() {
						String jda = JDMaInterface.getJda();
						return jda == null ? "" : jda;
					}

					@Override
					public void setJda(String jda) {

					}

					@Override
					public String getJdv() {
						String jdv = JDMaInterface.getJdv();
						return jdv == null ? "" : jdv;
					}

					@Override
					public void setJdv(String jdv) {
						JDMaInterface.setJdv(jdv);
					}

					@Override
					public String getUnpl() {
						String unpl = JDMaInterface.getUnpl();
						return unpl == null ? "" : unpl;
					}

					@Override
					public void setSiUnpl(String unpl) {
						JDMaInterface.updateUnpl(null, null, unpl);
					}

				}).setiLoginUser(new ILoginUser() {
					@Override
					public String getPin() {
						return UserUtil.getPin();
					}
				}).setiJumpDispatchCallBack(new IJumpDispatchCallBack() {
					@Override
					public void onDispatch(Context context, String url, Bundle extras) {
					}

					@Override
					public void onFaile(Context context) {
					}
				}).build();
		JdUnionBase.init(jdUnionConfig, false);
	}

	/**
	 * Sends an asynchronous GET through a new HttpGroupUtil; responseListener receives the result.
	 */
	private static void addGetRequest(String url, HttpGroup.OnCommonListener responseListener) {
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setUrl(url);
		httpSetting.setEffect(0);
		httpSetting.setPost(false);
		httpSetting.setListener(responseListener);
		HttpGroupUtil util = new HttpGroupUtil();
		util.getHttpGroupaAsynPool().add(httpSetting);
	}

	/**
	 * Builds the tracking parameters for skuId, appends them to the GET_SE URL and sends the
	 * request asynchronously. It returns the jda that was sent so the caller can match the
	 * response; when offline the parameters lack jda, so "" is returned.
	 */
	public static String getSe(String skuId,
	                           HttpGroup.OnCommonListener simpleOnCommonListener) {
		String url = PropertiesUtil.getInstance().getProperty(KEY_GET_SE);
		JSONObject object = UnionInfo.getInstance().injectInfoToJsonObject(null, skuId);
		UnionInfo.addGetRequest(StringUtils.setupGetUrlString(url, object), simpleOnCommonListener);
		return object.optString(KEY_JDA);
	}
}
