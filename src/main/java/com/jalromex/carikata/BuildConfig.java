package com.jalromex.carikata;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
