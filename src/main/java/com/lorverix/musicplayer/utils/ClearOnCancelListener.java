/*
 * When the lyrics dialog is cancelled, drops its loaded audio file and tag so that neither stays
 * held after the dialog closes.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class ClearOnCancelListener implements DialogInterface.OnCancelListener {

        final LyricsDialog owner;

        ClearOnCancelListener(LyricsDialog lyricsDialog)
        {
                owner=lyricsDialog;
        }
        @Override
        public void onCancel(DialogInterface dialog) {
                owner.audioFile=null;
                owner.tag=null;
        }

}
