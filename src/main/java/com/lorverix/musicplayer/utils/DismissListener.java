/*
 * Dismiss listener for the hide-folders dialog; its onDismiss does nothing.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    DismissListener(HideFoldersDialog hideFoldersDialog)
    {

    }
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
