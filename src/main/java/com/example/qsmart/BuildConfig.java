package com.example.qsmart;

/**
 * What the Android build generates for the qsmart module: its build type, which the fast-track URLs
 * put in place of {{env}} outside PROD.
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = "PROD";
}
