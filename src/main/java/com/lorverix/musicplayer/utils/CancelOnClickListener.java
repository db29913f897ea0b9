/*
 * Button handler that cancels its dialog, so a registered cancel listener runs as well as the
 * dismissal.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
    CancelOnClickListener(PlaylistNameClickListener playlistNameClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
