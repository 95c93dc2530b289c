/*
 * Network request for a timed event. FireEyeClient.buildTimedEvent turns the event name, type and
 * timestamp into JSON, which becomes the body after UTF-8 URL encoding.
 */
package com.jd.fireeye.security.fireeye;

import com.jd.fireeye.network.NetworkRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class TimedEventRequest extends NetworkRequest {
	
	final FireEyeClient manager;
	final String eventName;
	final String eventType;
	final long timestamp;
	
	TimedEventRequest(final FireEyeClient fireeyeManager,final String url,final String eventName,final String eventType,final long timestamp) {
		super(url);
		this.manager = fireeyeManager;
		this.eventName = eventName;
		this.eventType = eventType;
		this.timestamp = timestamp;
	
	}

	@Override
	protected final String getRequestBody() {
		try {
			// The JSON is built per call, so each getRequestBody call reflects the client's
			// current state.
			JSONObject json = FireEyeClient.buildTimedEvent(manager, eventName, eventType, timestamp);
			return URLEncoder.encode(json.toString(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Either exception prints its stack trace and leaves the body null.
		return null;
	}
}
