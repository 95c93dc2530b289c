/*
 * Receives the outcome of a LingLi report request. Success goes, with start time, event name and
 * type, to FireEyeClient.onLingLiResponse. On failure it measures elapsed time and sends it with
 * the error code through FireEyeClient.reportFailure, keyed by getLingLiKey. Then it calls the
 * callback's onFail if a callback exists.
 */
package com.jd.fireeye.security.fireeye;

import com.jd.fireeye.network.NetworkException;
import com.jd.fireeye.network.NetworkListener;
import com.jd.fireeye.network.NetworkResponse;

final class LingLiReportListener extends NetworkListener{
	
	final FireEyeClient manager;
	final long startTime; 
	final String eventName;
	final String reportType;
	final FireEyeCallback callback;
	LingLiReportListener(final FireEyeClient fireeyeManager,final long startTime,final String eventName,final String type,FireEyeCallback callback) {
		super();
		this.manager = fireeyeManager;
		this.startTime = startTime;
		this.eventName = eventName;
		this.reportType = type;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess(final NetworkResponse networkResponse) {
		FireEyeClient.onLingLiResponse(manager, networkResponse, startTime, eventName, reportType,callback);
	}

	
	@Override
	public final void onFailure(final NetworkException networkError) {
		// Elapsed milliseconds, valid only if startTime came from System.currentTimeMillis.
		long t = System.currentTimeMillis() - startTime;

		// The integer error code becomes a string by concatenation with an empty string.
		String code = ""+networkError.getErrorCode();
		FireEyeClient.reportFailure(manager, eventName, code, t, FireEyeClient.getLingLiKey());
		
		// A null callback is allowed and simply skipped.
		if(callback!=null){
			callback.onFail();
		}
		
	}

}
