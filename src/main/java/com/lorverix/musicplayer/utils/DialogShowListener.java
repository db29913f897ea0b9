/*
 * Hooks the positive button of the hide-folders dialog once the dialog is shown. Pressing that
 * button switches it to a saving state and hides the negative button.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class DialogShowListener implements DialogInterface.OnShowListener {

    final Context context;

    DialogShowListener(HideFoldersDialog hideFoldersDialog, final Context ctx)
    {
        context=ctx;
    }

    @Override
    public void onShow(DialogInterface dlg) {
        final AlertDialog alertDialog = (AlertDialog) dlg;
        final Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        final Button saveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // The context is kept because SavingTouchListener reads a color through owner.context. The
        // negative button is passed as the button to hide.
        saveButton.setOnTouchListener(new SavingTouchListener(this,saveButton,cancelButton));
    }
}
