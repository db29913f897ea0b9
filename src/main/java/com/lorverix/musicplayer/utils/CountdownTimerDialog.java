/*
 * Builds and shows a dialog whose number picker sets the countdown timer length in minutes, from 0
 * to 9999 with 15 preselected. The OK button goes to CountDownTimerClickListener and Cancel to
 * CancelClickListener, and both get this instance. A null activity builds nothing. Exceptions
 * while building are logged and never thrown to the caller.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

public class CountdownTimerDialog {
    public CountdownTimerDialog(Activity context) {
        if (context != null) {
            try {
                // Obtains the database helper with the application context; the returned instance
                // is not kept here.
                MusicDatabaseHelper.getInstance(context.getApplicationContext());
                View v = LayoutInflater.from(context).inflate(R.layout.dialog_number_picker, null);
                androidx.appcompat.app.AlertDialog.Builder asb = new androidx.appcompat.app.AlertDialog.Builder(context);
                asb.setView(v);
                ((TextView) v.findViewById(R.id.dialog_number_picker_titulo)).setText(R.string.dialog_set_countdowntimer);
                NumberPicker pickerMinute = (NumberPicker) v.findViewById(R.id.dialog_number_picker_numberpicker);
                pickerMinute.setMaxValue(9999);
                pickerMinute.setMinValue(0);
                pickerMinute.setValue(15);
                asb.setCancelable(true);
                // The picker itself is passed, so the listener can read whatever minutes are
                // chosen at click time rather than the initial 15.
                asb.setPositiveButton(R.string.dialog_OK, new CountDownTimerClickListener(this, pickerMinute));
                asb.setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this));
                Dialog dialog = asb.create();
                try {
                    // Showing on a finishing activity is skipped. The inner catch logs a failed
                    // show separately from the outer catch, which covers building errors.
                    if (!context.isFinishing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    AppUtils.logError(true, e, context);
                }
            } catch (Exception e2) {
                AppUtils.logError(true, e2, context);
            }
        }
    }
}
