/*
 * Cancel listener for the hide-folders dialog; its onCancel does nothing.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    CancelListener(HideFoldersDialog hideFoldersDialog)
    {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
