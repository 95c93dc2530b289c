/*
 * Builds the request URL for one activity's promotion items. The activity id is passed with the
 * function code to MD5.getMD5CryptStr to form the key, a value from MD5.getTimeRamdom is attached,
 * and PropertiesUtil supplies both the base address and the manufacturer name.
 */
package jd.video.appliance;

import android.os.Handler;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;

public class ApplianceInterface {
	/** TAG */
	private static final String TAG = ApplianceInterface.class.getSimpleName();

	private static void requestApplianceInfo(int activityId, final int what, final Handler mHandler) {
		String funCode = "getPromotionItems";
		String funParam = String.valueOf(activityId);
		String key = MD5.getMD5CryptStr(funCode, funParam);
		String ram = MD5.getTimeRamdom();
		String url = PropertiesUtil.getInstance().getProperty("APPLIANCE_URL");
		String from = PropertiesUtil.getInstance().getManufacterName();
		String tempUrl = url + "activityId=" + activityId + "&key=" + key + "&ram=" + ram + "&from=" + from;
	}

	public static String getRequestApplianceInfo(int activityId){
		String funCode = "getPromotionItems";
		String funParam = String.valueOf(activityId);
		String key = MD5.getMD5CryptStr(funCode, funParam);
		String ram = MD5.getTimeRamdom();
		String url = PropertiesUtil.getInstance().getProperty("APPLIANCE_URL");
		String from = PropertiesUtil.getInstance().getManufacterName();
		// No separator is added after the base address, so the APPLIANCE_URL property must already
		// end where the query begins. For activity 12, the appended part starts activityId=12&key=
		// and then carries ram and from.
		String tempUrl = url + "activityId=" + activityId + "&key=" + key + "&ram=" + ram + "&from=" + from;
		return tempUrl;
	}
}
