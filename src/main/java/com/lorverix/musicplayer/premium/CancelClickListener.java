/*
 * Closes its dialog with cancel(), which also fires the dialog's cancel listener, not only a
 * dismiss.
 */
package com.lorverix.musicplayer.premium;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(PremiumDialog premiumDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
