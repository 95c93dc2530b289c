/*
 * Supplies a user's avatar URL, nickname and level. These are cached in the user preference store
 * and fetched from the network when any cached value is empty. The public getter answers through
 * the IUserInfo callback. It answers at once with unset fields when nobody is logged in, or with
 * cached values when all three are present, and otherwise after an asynchronous HTTP GET. A
 * successful response is written back to preferences so later calls skip the request, and
 * clearUserHeaderAndNickname blanks the cache so the next call fetches again.
 */
package com.jd.smart.commonlib.login.bean;

import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.SpUtils;
import com.jd.smart.commonlib.utils.UserUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息类，包括头像，昵称等
 *
 */
public class UserHeaderInfo implements Serializable {
	private String imageUrl;
	private String nickName;
	private String level;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNickName() {
		return nickName;
	}
	
	public String getLevel() {
		return level;
	}

	private UserHeaderInfo() {
		super();
	}

	private static void setUserHeaderAndNickname(Context context,
			UserHeaderInfo userInfo) {
		// All three values are written together, so the cache is updated as a set.
		if (context == null || userInfo == null)
			return;
		SpUtils.saveToLocal(context, "user","nickName",userInfo.nickName);
		SpUtils.saveToLocal(context, "user","imageUrl",userInfo.imageUrl);
		SpUtils.saveToLocal(context, "user","level",userInfo.level);
	}

	//获取用户信息
	public static void getUserHeaderAndNickname(Context context,IUserInfo iUserInfo) {
		// Null arguments return without any callback.
		if (context == null || iUserInfo == null)
			return;
		UserHeaderInfo userInfo = new UserHeaderInfo();
		if (!UserUtil.hasLogin()) {
			iUserInfo.getUserInfo(userInfo);
			return;
		}
		userInfo.imageUrl = (String)SpUtils.getFromLocal(context, "user","imageUrl","");
		userInfo.nickName = (String)SpUtils.getFromLocal(context, "user","nickName","");
		userInfo.level = (String)SpUtils.getFromLocal(context, "user","level","");
	// Any one empty value triggers a full fetch. For example, a cached nickname and avatar with an
	// empty level still go to the network.
	if (TextUtils.isEmpty(userInfo.imageUrl)||TextUtils.isEmpty(userInfo.nickName)||TextUtils.isEmpty(userInfo.level)){
		// Passes the object that already holds the cached values, so a failed request still
		// reports them.
		getUserHeaderAndNickname(context, userInfo,iUserInfo);
	}else {
		iUserInfo.getUserInfo(userInfo);
	}
	}

	public static void clearUserHeaderAndNickname(Context context) {
		if (context == null)
			return;
		UserHeaderInfo userHeaderInfo = new UserHeaderInfo();
		// Writing empty strings means the next getUserHeaderAndNickname call finds empty values
		// and fetches again.
		userHeaderInfo.imageUrl = "";
		userHeaderInfo.level = "";
		userHeaderInfo.nickName = "";
		setUserHeaderAndNickname(context, userHeaderInfo);
	}

	// 获取用户头像
	private static void getUserHeaderAndNickname(final Context context,
			final UserHeaderInfo userHeaderInfo, final IUserInfo iUserInfo) {
		String pin = UserUtil.getWJLoginHelper().getPin();
		// The raw pin feeds the MD5 key, while the URL itself carries the encoded pin from
		// getEncodePin.
		String key = MD5.getMD5CryptStr("getUserInfo", pin);
		String ram = MD5.getTimeRamdom();
		String userInfo = PropertiesUtil.getInstance().getProperty(
				"USER_INFO_URL");

		String manufacturer = PropertiesUtil.getInstance()
				.getManufacterName();
		String url = userInfo + "pin=" + UserUtil.getEncodePin() + "&key=" + key
				+ "&ram=" + ram + "&from=" + manufacturer;
		url = url + "&A2=" + UserUtil.getWJLoginHelper().getA2();

		HttpSetting setting = new HttpSetting();
		setting.setUrl(url);
		setting.setCallBackOnMainThread(true);
		setting.setEffect(0);
		setting.setPost(false);
		setting.setListener(new HttpGroup.OnCommonListener() {

			@Override
			public void onReady(HttpGroup.HttpSettingParams param) {
			}

			@Override
			public void onEnd(HttpRequest request, HttpResponse response) {
				try {
					JSONObject jsonObject = response.getJSONObject();
					int code = jsonObject.getInt("code");
					String code_mess = jsonObject.getString("code_mess");
					// Only code 0 with code_mess equal to success, in any letter case, updates the
					// fields. Other responses leave the cached values unchanged.
					if (code_mess.equalsIgnoreCase("success") && code == 0) {
						JLog.i(UserHeaderInfo.class.getSimpleName(),"get user information.....");
						JSONObject temp = jsonObject.getJSONObject("data");
						userHeaderInfo.imageUrl = temp.getString("imgurl");
						// The nickname arrives URL-encoded, so it is decoded as UTF-8 before
						// caching.
						userHeaderInfo.nickName = URLDecoder.decode(
								temp.getString("nickname"), "UTF-8");
						userHeaderInfo.level = temp.getString("level");
						// If a later key is missing after earlier fields were set, JSONException
						// skips this save. The object handed on can then differ from the stored
						// cache, for example a new imageUrl alongside the old nickname.
						setUserHeaderAndNickname(context, userHeaderInfo);
					}
				} catch (JSONException e) {
					JLog.w(UserHeaderInfo.class.getSimpleName(), "Problem JSONException", e);
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
				}
				// This runs after a successful parse and after either caught exception, so the
				// caller is answered in each of those cases.
				iUserInfo.getUserInfo(userHeaderInfo);
			}

			@Override
			public void onError(HttpRequest request, HttpError error) {
				// On a network error, the callback gets whatever cached values the object already
				// held.
				iUserInfo.getUserInfo(userHeaderInfo);

			}
		});
		new HttpGroupUtil().getHttpGroupaAsynPool().add(setting);
	}


	/**取用户信息*/
	public interface IUserInfo{
		void getUserInfo(UserHeaderInfo userHeaderInfo);
	}
}
