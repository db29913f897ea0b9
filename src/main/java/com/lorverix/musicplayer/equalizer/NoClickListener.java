/*
 * No-button listener for the overwrite prompt that only cancels it; the save listener passed in is
 * not kept.
 */
package com.lorverix.musicplayer.equalizer;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener
{

    NoClickListener(SavePresetListener savePresetListener)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
