/*
 * Focus listener for the preset name field. It sets the dialog window's soft input mode so the
 * keyboard is always visible once the field gains focus; losing focus changes nothing.
 */
package com.lorverix.musicplayer.equalizer;

import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

class SoftInputFocusListener implements View.OnFocusChangeListener
{
    final AlertDialog dialog;

    SoftInputFocusListener(EqualizerActivity.SavePresetDialog dialogHolder, AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
