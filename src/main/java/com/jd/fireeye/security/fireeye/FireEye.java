/*
 * Static entry point for reporting. FireEye and LingLi reports are handed to the shared
 * FireEyeClient instance, which sends them. Events are built here as a ReportEventRequest aimed at
 * the client's report URL and executed directly. Overloads without a callback pass null.
 */
package com.jd.fireeye.security.fireeye;

import android.text.TextUtils;

import com.jd.fireeye.common.Logger;

import org.json.JSONObject;

public class FireEye{
	public static void reportFireEye(JSONObject data){
		reportFireEye(data, null);
	}
	public  static void reportFireEye(JSONObject data,FireEyeCallback callback){
		FireEyeClient.getInstance().sendFireEye(data, callback);
	}
	public static void reportEvent(String serviceId,String eventId,String eventReason,JSONObject eventExtenal){
		FireEyeClient client = FireEyeClient.getInstance();
		// Both serviceId and eventId must be non-empty; otherwise nothing is sent and only a log
		// line is written.
		if(!TextUtils.isEmpty(serviceId)&&!TextUtils.isEmpty(eventId)){
			// Arguments shift roles here: serviceId becomes eventName, eventId becomes eventType,
			// and eventReason becomes eventId.
			ReportEventRequest request = new ReportEventRequest(client,FireEyeClient.getReportUrl(),serviceId,eventId,eventReason, eventExtenal);
			request.setTimeout(60000);
			// Appending the current millisecond clock gives requests sent at different moments
			// distinct tags.
			request.setTag("ReportEvent."+System.currentTimeMillis());
			request.execute();
		}else{
			Logger.log("JDMob.Security.FireEye", "argment is NULL!");
		}
	}
	public static void reportLingLi(JSONObject data){
		reportLingLi(data, null);
	}
	public  static void reportLingLi(JSONObject data,FireEyeCallback callback){
		FireEyeClient.getInstance().sendLingLi(data, callback);
	}
}
