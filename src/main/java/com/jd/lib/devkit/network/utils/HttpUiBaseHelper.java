package com.jd.lib.devkit.network.utils;

import com.jd.lib.devkit.network.HttpGroupSetting;
import com.jd.lib.devkit.network.HttpSetting;

/**
 * Adds a visible effect (e.g. a progress bar) to a request before it is sent.
 */
public interface HttpUiBaseHelper {
    /**
     * httpGroupSetting gives the activity and layout. httpSetting is the request the effect
     * applies to.
     */
    void tryEffect(HttpGroupSetting httpGroupSetting, HttpSetting httpSetting);
}
