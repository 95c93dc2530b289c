/*
 * Builds a network request whose body is a LingLi payload made by FireEyeClient from the stored
 * JSON, then URL-encoded as UTF-8. The type string decides which of two FireEyeClient builders
 * shapes that payload.
 */
package com.jd.fireeye.security.fireeye;

import android.text.TextUtils;

import com.jd.fireeye.network.NetworkRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

final class EncodedLingLiRequest extends NetworkRequest {
	
	final FireEyeClient manager;
	final String type;
	final JSONObject data;
	
	EncodedLingLiRequest(final FireEyeClient fireeyeManager,final String url,final String type, final JSONObject data) {
		super(url);
		this.manager = fireeyeManager;
		this.type = type;
		this.data = data;
	
	}

	@Override
	protected final String getRequestBody() {
		try {
			// Type "2" selects buildLingLiData. Any other value, null included, selects
			// buildEncodedLingLiData. The builder result's toString is what gets encoded.
			return URLEncoder.encode(((TextUtils.equals("2", type) ? FireEyeClient.buildLingLiData(manager, data):FireEyeClient.buildEncodedLingLiData(manager, data))).toString(),"UTF-8");
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// The body is null if the UTF-8 charset is reported unsupported.
			return null;
		}
	
	}
	
	
}
