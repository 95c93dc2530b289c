/*
 * Network request whose body is a LingLi payload from FireEyeClient for the stored JSON,
 * URL-encoded as UTF-8. The type string chooses between the plain and encoded builders.
 */
package com.jd.fireeye.security.fireeye;

import android.text.TextUtils;

import com.jd.fireeye.network.NetworkRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

final class LingLiRequest extends NetworkRequest {
	
	final FireEyeClient manager;
	final String type;
	final JSONObject data;
	
	LingLiRequest(final FireEyeClient fireeyeManager,final String url,final String type, final JSONObject data) {
		super(url);
		this.manager = fireeyeManager;
		this.type = type;
		this.data = data;

	}

	@Override
	protected final String getRequestBody() {
		try {
			
			// Only type "2" uses buildLingLiData; every other value, including null, goes to
			// buildEncodedLingLiData.
			return URLEncoder.encode(((TextUtils.equals("2", type) ? FireEyeClient.buildLingLiData(manager, data):FireEyeClient.buildEncodedLingLiData(manager, data))).toString(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// A null body results when UTF-8 encoding is reported unsupported.
			return null;
		}

	}
	
	
}
