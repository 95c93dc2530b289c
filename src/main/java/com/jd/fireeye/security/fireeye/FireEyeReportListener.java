/*
 * Receives the outcome of a FireEye report request. Success goes, with start time, event name and
 * type, to FireEyeClient.onFireEyeResponse. Failure computes the elapsed time and hands it with
 * the error code to FireEyeClient.reportFailure, using the client's key field. It then tells the
 * optional callback.
 */
package com.jd.fireeye.security.fireeye;

import com.jd.fireeye.network.NetworkException;
import com.jd.fireeye.network.NetworkListener;
import com.jd.fireeye.network.NetworkResponse;

final class FireEyeReportListener extends NetworkListener{
	
	final FireEyeClient manager;
	final long startTime; 
	final String eventName;
	final String reportType;
	final FireEyeCallback callback;
	FireEyeReportListener(final FireEyeClient fireeyeManager,final long startTime,final String eventName,final String type,FireEyeCallback callback) {
		super();
		this.manager = fireeyeManager;
		this.startTime = startTime;
		this.eventName = eventName;
		this.reportType = type;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess(final NetworkResponse networkResponse) {
		FireEyeClient.onFireEyeResponse(manager, networkResponse, startTime, eventName, reportType,callback);
	}

	
	@Override
	public final void onFailure(final NetworkException networkError) {
		// Elapsed milliseconds, on the condition that startTime was taken from
		// System.currentTimeMillis.
		long t = System.currentTimeMillis() - startTime;

		String code = ""+networkError.getErrorCode();
		// The failure report uses manager.key, whereas the LingLi listener uses
		// FireEyeClient.getLingLiKey.
		FireEyeClient.reportFailure(manager, eventName, code, t, manager.key);
		
		// The callback is null when the caller used a no-callback overload, so it is checked
		// first.
		if(callback!=null){
			callback.onFail();
		}
		
	}

}
