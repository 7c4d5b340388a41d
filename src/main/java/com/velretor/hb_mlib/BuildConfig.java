package com.velretor.hb_mlib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
