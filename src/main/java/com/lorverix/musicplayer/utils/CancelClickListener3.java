/*
 * Dialog button handler that only cancels the dialog, so any cancel listener set on the dialog
 * also runs.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {
    CancelClickListener3(NewPlaylistDialog newPlaylistDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
