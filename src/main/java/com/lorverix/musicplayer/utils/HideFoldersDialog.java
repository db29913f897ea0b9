/*
 * Shows a dialog of six text fields for folders to hide, prefilled from the "ExcludeFolders"
 * string set in default shared preferences. All the work happens in the constructor: it inflates
 * the layout, fills the fields, passes all six fields and the context to ExcludeFoldersListener
 * for OK, and attaches show, dismiss and cancel listeners before showing. An error or
 * OutOfMemoryError during setup is caught and is logged only when AppUtils.shouldReport accepts
 * it, so a failure leaves no dialog instead of a crash.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class HideFoldersDialog {



    public HideFoldersDialog(Context context) {

        try {
            View hideFoldersLayout = LayoutInflater.from(context).inflate(R.layout.dialog_hide_folders, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(hideFoldersLayout);

            final EditText hideFoldersOption1 = (EditText) hideFoldersLayout.findViewById(R.id.dialog_hide_folders_option1);
            final EditText hideFoldersOption2 = (EditText) hideFoldersLayout.findViewById(R.id.dialog_hide_folders_option2);
            final EditText hideFoldersOption3 = (EditText) hideFoldersLayout.findViewById(R.id.dialog_hide_folders_option3);
            final EditText hideFoldersOption4 = (EditText) hideFoldersLayout.findViewById(R.id.dialog_hide_folders_option4);
            final EditText hideFoldersOption5 = (EditText) hideFoldersLayout.findViewById(R.id.dialog_hide_folders_option5);
            final EditText hideFoldersOption6 = (EditText) hideFoldersLayout.findViewById(R.id.dialog_hide_folders_option6);

            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

            // Copying the stored set into a list gives indexed access. The empty TreeSet default
            // means a missing preference yields an empty list and blank fields.
            ArrayList<String> excludeFoldersList = new ArrayList<>(settings.getStringSet("ExcludeFolders", new TreeSet<String>()));

            // Entries fill the fields one each, in the set's iteration order, and a seventh or
            // later entry is not shown. For example, three saved folders fill options 1 to 3 and
            // leave 4 to 6 empty.
            if (excludeFoldersList.size() > 0) {
                if (excludeFoldersList.size() >= 1)
                    hideFoldersOption1.setText(excludeFoldersList.get(0));

                if (excludeFoldersList.size() >= 2)
                    hideFoldersOption2.setText(excludeFoldersList.get(1));

                if (excludeFoldersList.size() >= 3)
                    hideFoldersOption3.setText(excludeFoldersList.get(2));

                if (excludeFoldersList.size() >= 4)
                    hideFoldersOption4.setText(excludeFoldersList.get(3));

                if (excludeFoldersList.size() >= 5)
                    hideFoldersOption5.setText(excludeFoldersList.get(4));

                if (excludeFoldersList.size() >= 6)
                    hideFoldersOption6.setText(excludeFoldersList.get(5));
            }


            // Pressing back cancels the dialog, which reaches CancelListener.
            builder.setCancelable(true);

            builder.setPositiveButton(R.string.dialog_OK, new ExcludeFoldersListener(this, hideFoldersOption1, hideFoldersOption2, hideFoldersOption3, hideFoldersOption4, hideFoldersOption5, hideFoldersOption6, context));

            builder.setNegativeButton(R.string.dialog_cancel, new CancelClickListener2(this));
            final Dialog dialog = builder.create();

            dialog.setOnShowListener(new DialogShowListener(this, context));
            dialog.setOnDismissListener(new DismissListener(this));
            dialog.setOnCancelListener(new CancelListener(this));

            try {
                // The context must be an Activity. If it is not, the cast throws, the error is
                // logged here and no dialog is shown. A finishing activity is skipped so the
                // dialog window is not attached to an owner that is going away.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                com.lorverix.global.utils.AppUtils.logError(true, e, context);
            }
        } catch (OutOfMemoryError | Exception ex) {
            if (AppUtils.shouldReport(ex))
                com.lorverix.global.utils.AppUtils.logError(true, ex, context);
        }
    }




}
