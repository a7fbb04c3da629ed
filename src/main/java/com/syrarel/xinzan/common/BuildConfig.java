package com.syrarel.xinzan.common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.syrarel.xinzan.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_360";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
