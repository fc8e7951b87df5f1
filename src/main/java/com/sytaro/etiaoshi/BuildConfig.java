package com.sytaro.etiaoshi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
