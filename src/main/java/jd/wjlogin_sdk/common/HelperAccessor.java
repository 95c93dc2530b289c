/*
 * Static shortcut that returns the WJLoginHelper singleton via getInstance.
 */
package jd.wjlogin_sdk.common;

/**
 * WJLoginHelper单例访问器
 */
public final class HelperAccessor {
    /**
     * 返回WJLoginHelper单例对象
     */
    public static WJLoginHelper getHelper() {
        return WJLoginHelper.getInstance();
    }
}
