/*
 * Cancels the dialog when its button is clicked, which also fires the dialog's cancel listener.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    CancelClickListener2(HideFoldersDialog hideFoldersDialog) {
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
