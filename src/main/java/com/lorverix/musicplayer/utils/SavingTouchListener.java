/*
 * Marks the hide-folders dialog's save button as saving when a touch on it is released, and hides
 * the negative button passed in as deleteButton.
 */
package com.lorverix.musicplayer.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.lorverix.musicplayerduo.R;

class SavingTouchListener implements View.OnTouchListener {

    final DialogShowListener owner;
    final Button saveButton;
    final Button deleteButton;

    SavingTouchListener(DialogShowListener parent, final Button save, final Button delete)
    {
        owner= parent;
        saveButton=save;
        deleteButton=delete;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            saveButton.setText(R.string.dialog_saving);
            saveButton.setTextColor(ContextCompat.getColor(owner.context, R.color.blue));
            deleteButton.setVisibility(View.GONE);
        }
        // Returning false lets the click still reach the button's own listener, so the save goes
        // ahead after the label changes.
        return false;
    }
}
