package com.jd.lib.devkit.network;

/**
 * Implementations return null to accept a response; any non-null error is thrown by
 * HttpResponseTool.
 */
public interface HttpResponseChecker {
    /**
     * 检查onReady回调返回值是否合法
     * @param responseObj
     * @return 不合法时的错误，合法时为null
     */
    public HttpError check(Object responseObj);
}
