package jd.wjlogin_sdk.common;

/** Lets the app supply the uuid, area and device fingerprint the login packets carry. */
public interface WJLoginExtendProxy {
    String getUuid();

    String getArea();

    String getDeviceFinger();
}
