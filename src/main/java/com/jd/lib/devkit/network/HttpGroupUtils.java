/*
 * Stateless static factory for HttpGroup. Each call starts from a default setting, applies the
 * requested type and passes the setting to HttpGroup.getHttpGroup. The no-argument form uses type
 * 1000.
 */
package com.jd.lib.devkit.network;

public class HttpGroupUtils {

    public HttpGroupUtils() {
    }

    /**
     * Callback方式：使用AsynPool实现，GroupType=1000
     */
    public static HttpGroup getHttpGroupaAsynPool() {
        return HttpGroupUtils.getHttpGroupaAsynPool(1000);
    }

    /**
     * Callback方式：使用AsynPool实现
     *
     * @param type GroupType
     */
    public static HttpGroup getHttpGroupaAsynPool(int type) {
        HttpGroupSetting setting = createNewSettings();
        setting.setType(type);
        return getHttpGroupaAsynPool(setting);
    }

    /**
     * Callback方式：使用AsynPool实现，特定的设置
     *
     * @param setting
     */
    public static HttpGroup getHttpGroupaAsynPool(HttpGroupSetting setting) {
        HttpGroup httpGroup = HttpGroup.getHttpGroup(setting);
        return httpGroup;
    }

    /**
     * 创建默认的HttpGroupSetting
     */
    public static HttpGroupSetting createNewSettings() {
        // Each new setting gets its own HttpUiHelper instance, which supplies the UI effect
        // handling.
        HttpGroupSetting setting = new HttpGroupSetting(new HttpUiHelper());
        return setting;
    }
}
