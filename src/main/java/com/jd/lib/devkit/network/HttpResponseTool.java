/*
 * Validates a response with a pluggable HttpResponseChecker and rethrows any HttpError that the
 * checker reports.
 */
package com.jd.lib.devkit.network;

import com.jd.lib.devkit.utils.Log;

/**
 * 一些处理Response的工具方法
 */
public class HttpResponseTool {

	/**
	 * 检查Response是否成功，不成功的抛出HttpError
	 * @param response
	 * @param functionId 供调试
	 * @param checker
	 * @throws HttpError
	 */
	public static<T> void checkSucceed(T response, String functionId, HttpResponseChecker checker) throws HttpError {
		if(Log.D) Log.d("HttpResponseTool", functionId + " - checkSucceed response:" + response);
		// A null checker means every response passes without being checked.
		if(checker == null) {
			return;
		}
		HttpError e = checker.check(response);
		if(e == null) {
			return;
		}
		if(Log.D) Log.d("HttpResponseTool", functionId + " - error:" + e.toString());
		throw e;
	}

}
