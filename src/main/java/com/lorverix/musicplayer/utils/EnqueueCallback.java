/*
 * Callback invoked once an add-to-playlist action has finished.
 */
package com.lorverix.musicplayer.utils;

public interface EnqueueCallback {
    void onDone();
}
