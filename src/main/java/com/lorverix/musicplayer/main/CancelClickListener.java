/*
 * Negative-button listener for the delete dialog; it only cancels the dialog, and the owner
 * argument is ignored.
 */
package com.lorverix.musicplayer.main;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(PlaylistItemMenuListener owner) {
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
