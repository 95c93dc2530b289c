/*
 * Singleton front for native command, version, one-step configuration, log switch and
 * signature-verify calls. Every public wrapper forwards to its native method and logs any failure
 * with JLog. After a failure it returns a default: an empty string for text results and 0 for int
 * results. Instances come only from getInstance, which holds one object in a nested holder class.
 */
package com.jd.smart.jdlink;

import com.jd.smartcloudmobilesdk.utils.JLog;

public class JDLink {
    private JDLink() {
    }

    public static JDLink getInstance() {
        return InstanceHolder.single;
    }



    /**
     * Error and Exception are caught in separate blocks but handled alike: logged, with the empty
     * string returned.
     */
    public String CmdExec(String jInput){
        String obj="";
        try {
            obj=joylink2_cmd_exec(jInput);
        } catch (Error throwable) {
            JLog.e(throwable);
        }catch (Exception e) {
            JLog.e(e);
        }
        return obj;
    }

    public String Version() {
        String obj="";
        try {
            obj=joylink2_get_version();
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return obj;
    }

    public int OneStepConfig(byte[] jStr,int jint) {
        int obj=0;
        try {
            obj=joylink2_onestep_config(jStr, jint);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return obj;
    }

    public void LogSwitch(int joylink_log_switch_param) {
        try {
            joylink2_log_switch(joylink_log_switch_param);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
    }

    /**
     * Returns 0 when the native verify throws, so 0 also covers the failure case.
     */
    public int authVerify256r1(String public_key,String message,int message_size,String signature){
        int auth_verify=0;
        try {
            auth_verify=joylink2_auth_verify_256r1(public_key,message,message_size,signature);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return auth_verify;
    }


    public native String joylink2_cmd_exec(String jInput);

    public native String joylink2_get_version();

    public native int joylink2_onestep_config(byte[] jStr, int jint);

    public native void joylink2_log_switch(int joylink_log_switch_param);

    public native int joylink2_auth_verify_256r1(String public_key,String message,int message_size,String signature);

    /**
     * The JVM initializes the holder on the first getInstance call, which gives a single, lazily
     * created instance.
     */
    private static final class InstanceHolder
    {
        static final JDLink single = new JDLink();
    }
}
