/*
 * Yes-button listener for the overwrite prompt. It calls the activity's savePreset with the
 * trimmed text of the save listener's name field, skipping the name checks already passed.
 */
package com.lorverix.musicplayer.equalizer;

import android.content.DialogInterface;

class ConfirmOverwriteListener implements DialogInterface.OnClickListener
{
    final SavePresetListener saveListener;

    ConfirmOverwriteListener(SavePresetListener savePresetListener)
    {
        this.saveListener = savePresetListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        saveListener.dialogHolder.activity.savePreset(String.valueOf(saveListener.nameInput.getText()).trim());
    }
}
