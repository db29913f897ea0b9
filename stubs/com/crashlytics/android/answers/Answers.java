// Stand-in for Fabric Answers (com.crashlytics.sdk.android:answers), which the registry does not
// serve. It keeps the members the app calls; no event is sent anywhere.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }
}
