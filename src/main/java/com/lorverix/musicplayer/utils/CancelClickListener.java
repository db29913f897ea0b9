/*
 * Dialog button handler that cancels the dialog it belongs to; the constructor argument is not
 * kept.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(CountdownTimerDialog countdownTimerDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
