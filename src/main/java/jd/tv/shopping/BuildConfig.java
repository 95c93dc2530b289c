package jd.tv.shopping;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "jd.tv.shopping";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "2.1.0";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "jd.tv.shopping";
}
