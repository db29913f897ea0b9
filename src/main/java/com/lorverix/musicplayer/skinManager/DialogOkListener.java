/*
 * Handles the OK button of the reward dialog by asking the SkinManagerAsActivity behind the given
 * RewardDialogListener to show its image picker.
 */
package com.lorverix.musicplayer.skinManager;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{

    final RewardDialogListener owner;

    DialogOkListener(RewardDialogListener owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        owner.owner.showImagePicker();
    }

}
