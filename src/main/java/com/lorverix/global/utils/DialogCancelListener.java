package com.lorverix.global.utils;

import android.content.DialogInterface;

/**
 * Dialog button handler whose only action is cancelling the dialog.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {

    DialogCancelListener(RatingDialog ratingDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
