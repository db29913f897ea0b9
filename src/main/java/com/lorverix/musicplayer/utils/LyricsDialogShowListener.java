/*
 * Sets up the lyrics dialog's buttons once it is shown. The dialog starts read-only, with save and
 * Edit visible, and the Edit and save handlers switch modes from there. The activity and
 * lyricsField fields are shared with those handlers, which reach them through their owner
 * reference.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.musicplayerduo.R;

class LyricsDialogShowListener implements DialogInterface.OnShowListener{
    final EditText lyricsField;
    final Activity activity;

    LyricsDialogShowListener(LyricsDialog dialog, final Activity act, final EditText lyricsTextField) {
        activity = act;
        lyricsField = lyricsTextField;
    }


    @Override
    public void onShow(DialogInterface dlg) {
        final AlertDialog alertDialog = (AlertDialog) dlg;
        final  Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setText(R.string.dialog_cancel);
        // Cancel stays hidden until EditLyricsClickListener switches the dialog into edit mode.
        cancelButton.setVisibility(View.GONE);
        final Button editButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        editButton.setText(R.string.dialog_Edit);
        final Button saveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        editButton.setOnClickListener(new EditLyricsClickListener(this,editButton,cancelButton));
        // Using a touch listener leaves the button's own click handling in place.
        saveButton.setOnTouchListener(new SaveTouchListener(this,saveButton,cancelButton,editButton));

        }
}
