package com.dalriza.online_teer_return;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.dalriza.online_teer_return";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "15.0";
  public static final String BASEURL = "https://app.example/API9945/";
  public static final String URL = "https://app.example/";
}
