package com.valrelio.sysclearning.fuction;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.valrelio.sysclearning.fuction";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 45;
  public final static String VERSION_NAME = "2.7.5";
  // Fields from default config.
    public final static String ipAddress = "http://api.example";
    public final static String YouXueH5IpAddress = "http://api.example";

    public final static String zfActivateIpAddress = "http://activate.example";
}
