package com.ixlevel.app;

/** The build's facts that the code reads (an Android build generates this class; here the Maven build is the debug one). */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
