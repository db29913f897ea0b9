/*
 * Called after the order menu has saved a sort or reverse preference.
 */
package com.lorverix.musicplayer.utils;

public interface OrderChangedCallback {
    void onOrderChanged();
}
