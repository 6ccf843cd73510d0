package com.jalrera.communservice;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
