package com.brasanix.az.fklzjp666;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brasanix.az.fklzjp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.11.21";
  public static final int VERSION_CODE = 114;
}
