package com.lannevio.to7ftal3roos;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
