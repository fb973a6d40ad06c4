package com.lanberia.app.exchangerate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanberia.app.exchangerate";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30101;
  public static final String VERSION_NAME = "3.1.1";
}
