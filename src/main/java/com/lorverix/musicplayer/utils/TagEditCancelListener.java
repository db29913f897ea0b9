/*
 * Cancel button for the tag editor that drops the editor's loaded audio file and tag before
 * cancelling, so a later save finds no stale tag.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class TagEditCancelListener implements DialogInterface.OnClickListener {
    final TagEditorDialog editor;

    TagEditCancelListener(TagEditorDialog editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.editor.audioFile = null;
        this.editor.tag = null;
        dialog.cancel();
    }
}
