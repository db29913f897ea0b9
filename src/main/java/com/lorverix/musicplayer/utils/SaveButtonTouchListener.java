/*
 * Touch handler for the tag editor's save button. When the finger lifts, it changes the label to
 * the saving text in blue and hides the cancel button.
 */
package com.lorverix.musicplayer.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.lorverix.musicplayerduo.R;

class SaveButtonTouchListener implements View.OnTouchListener {
    final SaveButtonShowListener owner;
    final Button saveButton;
    final Button cancelButton;

    SaveButtonTouchListener(SaveButtonShowListener owner, Button btnTheme, Button button) {
        this.owner = owner;
        this.saveButton = btnTheme;
        this.cancelButton = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false for every event leaves the touch unconsumed, so the button's normal
        // click still fires and runs the save.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.saveButton.setText(R.string.dialog_saving);
            this.saveButton.setTextColor(ContextCompat.getColor(this.owner.activity, R.color.blue));
            this.cancelButton.setVisibility(View.GONE);
            return false;
        }
        return false;
    }
}
