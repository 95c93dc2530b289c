package com.jd.smart.commonlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from build type: debug
  @Deprecated
  public static final String APPLICATION_ID = "com.jd.smart.commonlib";
  public static final String BUILD_TYPE = "debug";
  // Fields from default config.
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String FLAVOR = "";
  public static final boolean JLOG_LOG_SWITCH = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.jd.smart.commonlib";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
