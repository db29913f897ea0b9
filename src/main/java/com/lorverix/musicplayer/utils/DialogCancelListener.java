/*
 * Gives a dialog button that cancels the dialog and, when notifyOnCancel is set, reports the
 * cancel to the FileDeleteCallback.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final FileDeleteCallback listener;
    final boolean notifyOnCancel;

    DialogCancelListener(FileDeleter owner, boolean notifyOnCancel, FileDeleteCallback listener) {
        super();
        this.notifyOnCancel = notifyOnCancel;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // A null listener is skipped, so the dialog still closes.
        if (notifyOnCancel && (listener != null)) {
            listener.onCancelRequested(false);
        }
    }
}
