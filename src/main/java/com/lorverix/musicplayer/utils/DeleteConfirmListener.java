/*
 * Handles the Yes button of the delete confirmation built by FileDeleter, and either deletes the
 * file or only reports a cancel request.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction, this flag decides whether Yes deletes the file or only reports a
     * cancel request.
     */
    final boolean cancelled;
    final FileDeleteCallback callback;
    final String path;
    final FileDeleter fileDeleter;
    final Context context;
    final boolean showResult;

    DeleteConfirmListener(FileDeleter fileDeleter, final boolean cancelled, final Context context, final String path, final FileDeleteCallback callback, final boolean showResult) {
        this.fileDeleter=fileDeleter;
        this.cancelled=cancelled;
        this.context=context;
        this.path=path;
        this.callback=callback;
        this.showResult= showResult;

    }

    public void onClick(DialogInterface dialog, int which) {
        // With cancelled set, nothing is deleted, and onCancelRequested(true) is sent only if a
        // callback exists. Otherwise deleteFile runs with the stored path and showResult flag.
        if(!cancelled)
            fileDeleter.deleteFile(context,path,callback,showResult);
        else
        {
            if(callback!=null)
                callback.onCancelRequested(true);

        }
    }
}
