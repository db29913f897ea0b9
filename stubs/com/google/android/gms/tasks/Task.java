// Stand-in for the Google Play services Tasks API (com.google.android.gms:play-services-tasks), the
// result type of the Firebase Remote Config stand-in.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
