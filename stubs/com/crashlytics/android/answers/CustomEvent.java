// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.sdk.android:answers), which the
// registry does not serve. It only holds the event name; nothing is sent anywhere.
package com.crashlytics.android.answers;

public class CustomEvent {
    private final String eventName;

    public CustomEvent(String eventName) {
        if (eventName == null) {
            throw new NullPointerException("eventName must not be null");
        }
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return "{eventName:\"" + eventName + "\"}";
    }
}
