/*
 * Supplies the default cache check: isResponseCache treats every result as cacheable, whatever its
 * type, null included.
 */
package com.jd.framework.network.impl;

import com.jd.framework.network.JDCacheChecker;

import org.json.JSONObject;

/**
 * @类描述：默认的缓存检测器
 */
public class JDCacheCheckerDefault implements JDCacheChecker {
    @Override
    public <T> boolean isResponseCache(T result) {
        if (result instanceof JSONObject) {
            return true;
        }
        return true;
    }
}
