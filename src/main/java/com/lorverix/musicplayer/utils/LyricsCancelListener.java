/*
 * Cancel handler that stops the lyrics dialog's background thread and handler through release(),
 * which does nothing on a second call.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class LyricsCancelListener implements DialogInterface.OnCancelListener {
    final LyricsDialog owner;

    LyricsCancelListener(LyricsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.release();
    }

}
