/*
 * Gives immediate feedback when the lyrics dialog's save button is released during editing. The
 * button shows the saving text in blue, and the cancel and edit buttons are hidden.
 */
package com.lorverix.musicplayer.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.lorverix.musicplayerduo.R;

class SaveTouchListener implements View.OnTouchListener {

        final LyricsDialogShowListener owner;
        final Button saveButton;
        final Button cancelButton;
        final Button editButton;

        SaveTouchListener(LyricsDialogShowListener parent, final Button saveB, final Button cancelB, final Button editB)
        {
                owner= parent;
                saveButton=saveB;
                cancelButton=cancelB;
                editButton=editB;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only a touch release while in edit mode changes the buttons. Returning false leaves
            // the event unconsumed, so the button's normal click handling still runs.
            if(event.getAction() == MotionEvent.ACTION_UP && owner.lyricsField.isEnabled())
            {

                saveButton.setText(R.string.dialog_saving);
                saveButton.setTextColor(ContextCompat.getColor(owner.activity, R.color.blue));

                cancelButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }

            return false;
        }

 }
