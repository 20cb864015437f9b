package com.jallenia.zoo.pushserver;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
