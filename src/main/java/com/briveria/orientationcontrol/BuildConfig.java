package com.briveria.orientationcontrol;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
