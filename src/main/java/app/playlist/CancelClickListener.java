/*
 * Cancels the dialog when its negative button is pressed; the listener passed to the constructor
 * is not stored.
 */
package app.playlist;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(PlaylistMenuItemListener listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
