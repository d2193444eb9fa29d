package com.lantavo.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
