/*
 * Dialog button listener that cancels its dialog, whichever button index is passed.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    CancelDialogClickListener(PlaylistSelectDialog playlistSelectDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
