/*
 * Dismiss handler that tears down the lyrics dialog's thread and handler through release(). A
 * second release after a cancel finds both null and does nothing.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class LyricsDismissListener implements DialogInterface.OnDismissListener {
    final LyricsDialog owner;

    LyricsDismissListener(LyricsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.release();
    }

}
