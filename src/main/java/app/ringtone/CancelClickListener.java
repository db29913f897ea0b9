/*
 * Negative-button handler for the ringtone confirmation dialog; it only cancels the dialog and
 * ignores its RingtoneSetter argument.
 */
package app.ringtone;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(RingtoneSetter ringtoneSetter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
