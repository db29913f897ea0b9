/*
 * Stops the owning TagEditorDialog's background thread whenever its dialog is dismissed, however
 * the dismissal happens.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class TagEditorDismissListener implements DialogInterface.OnDismissListener {
    final TagEditorDialog owner;

    TagEditorDismissListener(TagEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.stopBackgroundThread();
    }
}
