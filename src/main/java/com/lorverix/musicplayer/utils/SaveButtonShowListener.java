/*
 * Once the tag editor dialog is shown, attaches a touch listener to its save button that gives
 * instant "saving" feedback using this activity's resources.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class SaveButtonShowListener implements DialogInterface.OnShowListener {
    final Activity activity;

    SaveButtonShowListener(TagEditorDialog tagEditorDialog, Activity activity) {
        this.activity = activity;
    }

    /**
     * The buttons are looked up here because AlertDialog creates them only when it is shown, and
     * before that getButton returns null.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        final Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        final Button saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        saveButton.setOnTouchListener(new SaveButtonTouchListener(this, saveButton, cancelButton));
    }
}
