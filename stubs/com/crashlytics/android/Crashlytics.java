// Stand-in for Fabric Crashlytics 2.x (com.crashlytics.sdk.android:crashlytics), which the
// registry does not serve. It keeps the members the app calls; nothing is sent anywhere.
package com.crashlytics.android;

public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void setString(String key, String value) {
    }

    public static void setBool(String key, boolean value) {
    }

    public static void setLong(String key, long value) {
    }

    public static void setInt(String key, int value) {
    }

    public static void logException(Throwable throwable) {
    }
}
