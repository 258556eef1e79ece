package com.torlarex.penguin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
