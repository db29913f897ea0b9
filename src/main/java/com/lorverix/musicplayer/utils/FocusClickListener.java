/*
 * Click handler that moves keyboard focus to the tag editor's extra field and does nothing while
 * that field is null.
 */
package com.lorverix.musicplayer.utils;

import android.view.View;

class FocusClickListener implements View.OnClickListener {
    final TagEditorDialog editor;

    FocusClickListener(TagEditorDialog editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        if (this.editor.extraField != null) {
            this.editor.extraField.requestFocus();
        }
    }

}
