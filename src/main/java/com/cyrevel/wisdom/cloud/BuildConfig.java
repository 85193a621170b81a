package com.cyrevel.wisdom.cloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyrevel.wisdom.cloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 210;
  public static final String VERSION_NAME = "2.1.0";
  // Fields from build type: release
  public static final boolean DEBUGMODE = false;
}
