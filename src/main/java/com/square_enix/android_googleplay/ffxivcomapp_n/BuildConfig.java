package com.square_enix.android_googleplay.ffxivcomapp_n;

/** The build constants a Gradle build would generate; this Maven build makes a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.square_enix.android_googleplay.ffxivcomapp_n";
    public static final String BUILD_TYPE = "release";
}
