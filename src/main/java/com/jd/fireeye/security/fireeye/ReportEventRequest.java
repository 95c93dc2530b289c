/*
 * Network request that sends one event report. Its body is FireEyeClient.buildReportEvent's JSON
 * for the stored name, type, id and extra data, URL-encoded as UTF-8.
 */
package com.jd.fireeye.security.fireeye;

import com.jd.fireeye.network.NetworkRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportEventRequest extends NetworkRequest {
	final FireEyeClient manager;
	final String eventName;
	final String eventType;
	final String eventId;
	final JSONObject data;
	ReportEventRequest(final FireEyeClient fireeyeManager,final String url,final String eventName,final String eventType,final String eventId,final JSONObject data) {
		super(url);
		this.manager = fireeyeManager;
		this.eventName = eventName;
		this.eventType = eventType;
		this.eventId = eventId;
		this.data = data;
	}

	@Override
	protected final String getRequestBody() {
		try {
			// buildReportEvent may throw JSONException, so both JSON building and encoding happen
			// inside the try.
			return URLEncoder.encode(FireEyeClient.buildReportEvent(manager, eventName,eventType, eventId, data).toString(),"UTF-8");
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		// This line is reached only when building or encoding threw, leaving the request body
		// null.
		return null;
	}
	
	
}
