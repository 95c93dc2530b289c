package com.jd.smartcloudmobilesdk;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Skips System.loadLibrary("JDLinklib") in JDSmartConfig's static block; its natives are shadowed. */
@Implements(JDSmartConfig.class)
public class ShadowJDSmartConfig {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
