package com.jd.framework.network;

/**
 * Decides whether a parsed response may be stored in the queue's cache.
 */
public interface JDCacheChecker {
    <T> boolean isResponseCache(T result);
}
