/*
 * Dialog button listener that cancels its dialog; the save preset dialog passed in is not kept.
 */
package com.lorverix.musicplayer.equalizer;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    CancelClickListener(EqualizerActivity.SavePresetDialog savePresetDialog)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
