/*
 * Saves the folder-exclusion names typed into six text fields when the dialog button is clicked.
 * Each field is trimmed and kept only if it has at least three characters, and the kept names are
 * lowercased. The kept names go both to default SharedPreferences under "ExcludeFolders" and to
 * AppSettings, so both stores get the same submission. Any exception along the way is logged, not
 * passed on to the dialog.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import app.billing.AppSettings;
import com.lorverix.global.utils.AppUtils;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

class ExcludeFoldersListener implements DialogInterface.OnClickListener {
    /**
     * The inputs are read in order, one to six, and that order is the order of the list given to
     * AppSettings.
     */
    final EditText folderInput1;
    final EditText folderInput2;
    final EditText folderInput3;
    final EditText folderInput4;
    final EditText folderInput5;
    final EditText folderInput6;
    final Context context;

    ExcludeFoldersListener(HideFoldersDialog hideFoldersDialog, EditText editText1, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6, final Context ctx) {
        folderInput1 = editText1;
        folderInput2 = editText2;
        folderInput3 = editText3;
        folderInput4 = editText4;
        folderInput5 = editText5;
        folderInput6 = editText6;
        context = ctx;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


        //only folder names with at least 3 characters are excluded
        try {


            ArrayList<String> excludeFolders = new ArrayList<>();

            // For example, "  Music " trims to "Music", passes the length check and is stored as
            // "music". A field holding "ab", or only spaces, is dropped.
            String excludeFolder1 = folderInput1.getText().toString();
            if (excludeFolder1 != null) {
                excludeFolder1 = excludeFolder1.trim();
                if (excludeFolder1.length() >= 3) {
                    excludeFolders.add(excludeFolder1.toLowerCase());
                }
            }
            String excludeFolder2 = folderInput2.getText().toString();
            if (excludeFolder2 != null) {
                excludeFolder2 = excludeFolder2.trim();
                if (excludeFolder2.length() >= 3) {
                    excludeFolders.add(excludeFolder2.toLowerCase());
                }
            }
            String excludeFolder3 = folderInput3.getText().toString();
            if (excludeFolder3 != null) {
                excludeFolder3 = excludeFolder3.trim();
                if (excludeFolder3.length() >= 3) {
                    excludeFolders.add(excludeFolder3.toLowerCase());
                }
            }
            String excludeFolder4 = folderInput4.getText().toString();
            if (excludeFolder4 != null) {
                excludeFolder4 = excludeFolder4.trim();
                if (excludeFolder4.length() >= 3) {
                    excludeFolders.add(excludeFolder4.toLowerCase());
                }
            }
            String excludeFolder5 = folderInput5.getText().toString();
            if (excludeFolder5 != null) {
                excludeFolder5 = excludeFolder5.trim();
                if (excludeFolder5.length() >= 3) {
                    excludeFolders.add(excludeFolder5.toLowerCase());
                }
            }

            String excludeFolder6 = folderInput6.getText().toString();
            if (excludeFolder6 != null) {
                excludeFolder6 = excludeFolder6.trim();
                if (excludeFolder6.length() >= 3) {
                    excludeFolders.add(excludeFolder6.toLowerCase());
                }
            }

            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = prefs.edit();
            // The TreeSet sorts the names and collapses duplicates, so two fields both holding
            // "music" are stored once in preferences. The list given to AppSettings keeps both, in
            // field order.
            Set<String> excludeSet = new TreeSet<>(excludeFolders);
            editor.putStringSet("ExcludeFolders", excludeSet);
            // apply() writes to disk asynchronously, and the AppSettings update below does not
            // wait for it.
            editor.apply();
            AppSettings.getInstance(context).setExcludedFolders(excludeFolders);

        } catch (Exception e) {
            // An exception before apply() leaves both stores unchanged.
            AppUtils.logError(true, e, context);
        }
    }
}
