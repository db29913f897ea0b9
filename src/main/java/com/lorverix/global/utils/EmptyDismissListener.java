/*
 * Dismiss listener whose callback does nothing, so a dismissal it is attached to triggers no
 * action.
 */
package com.lorverix.global.utils;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
