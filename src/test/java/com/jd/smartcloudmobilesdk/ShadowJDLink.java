package com.jd.smartcloudmobilesdk;

import com.jd.smart.jdlink.JDLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stub.jdlink.JDLinkEngine;

/** Binds JDLink's native methods to the stand-in engine (the JVM has no libJDLinklib). */
@Implements(JDLink.class)
public class ShadowJDLink {

    @Implementation
    protected String joylink2_cmd_exec(String input) {
        return JDLinkEngine.cmdExec(input);
    }

    @Implementation
    protected String joylink2_get_version() {
        return JDLinkEngine.version();
    }

    @Implementation
    protected int joylink2_onestep_config(byte[] packet, int length) {
        return JDLinkEngine.oneStepConfig(packet, length);
    }
}
