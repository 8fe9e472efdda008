package com.dordavex.demo;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
