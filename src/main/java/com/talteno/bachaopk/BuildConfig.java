package com.talteno.bachaopk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
