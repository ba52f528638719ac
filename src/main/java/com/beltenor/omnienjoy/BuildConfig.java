package com.beltenor.omnienjoy;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.beltenor.omnienjoy";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "omnienjoy_public";

  public static final int VERSION_CODE = 199;

  public static final String VERSION_NAME= "1.2.42";

  public static final boolean isSink = true;

  public static final String DeviceModel = "OMNIEnjoy";

  public static final String channel = "public";

}
