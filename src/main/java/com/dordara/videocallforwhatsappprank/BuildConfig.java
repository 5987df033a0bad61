package com.dordara.videocallforwhatsappprank;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
