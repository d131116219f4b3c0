package com.zentalin.FairyForest;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
