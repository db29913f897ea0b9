/*
 * Asks the user, through a dialog and the Storage Access Framework tree picker, for lasting read
 * and write access to the root of a removable storage volume. onCreate shows the explanation
 * dialog, and its OK button launches ACTION_OPEN_DOCUMENT_TREE. onActivityResult checks the chosen
 * tree, takes a persistable permission and saves the tree's URI under the SdCardPermission
 * parameter. Each result branch shows a toast and closes the activity through onBackPressed, and
 * cancelling the dialog closes it too.
 */
package com.lorverix.musicplayer.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.toast.Toaster;
import storage.document.tree.DocumentFileHelper;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

public class TakeSdCardPermissionActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used by onActivityResult to save the granted tree URI.
     */
    MusicDatabaseHelper database;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result or a missing URI only shows the failure toast and closes the activity;
        // requestCode is not checked, so any returning result is handled here the same way.
        if (data == null || resultCode != RESULT_OK || data.getData() == null || data.getData().equals("")) {
            Toaster.makeInfoToastRes(TakeSdCardPermissionActivity.this, R.string.msg_cant_take_permission, Toast.LENGTH_SHORT).show();
            this.onBackPressed();
            return;
        } else {
            Uri treeUri = data.getData();

            // workaroung Note that: the authority for internal sdcard is DIFFERENT for RemovableSdcard
            // content://com.android.externalstorage.documents/tree/0000-0000%3Aexternalsd_dir
            // content://com.android.externalstorage.documents/tree/primary%3A
            if (treeUri.getLastPathSegment().startsWith(":", treeUri.getLastPathSegment().length() - 1) && !treeUri.getLastPathSegment().equals("primary:")) {
                // Get Uri from Storage Access Framework.
                DocumentFileHelper documentFile = DocumentFileHelper.fromTreeUri(this, treeUri);

                // Reached only when the last path segment ends with ':' and is not "primary:",
                // meaning the root of a non-primary volume: "0000-0000:" passes, but
                // "0000-0000:Music" does not. The value saved below is the URI string of the
                // helper's document file, not treeUri itself.
                grantUriPermission(getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                // Taking the persistable grant keeps access after the app restarts, so the saved
                // URI can be used again later.
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                //save uri for later use!
                database.saveParameter(MusicDatabaseHelper.ParameterKey.SdCardPermission, documentFile.getUri().toString());

                Toaster.makeSuccessToastRes(TakeSdCardPermissionActivity.this, R.string.msg_take_permission_ok, Toast.LENGTH_LONG).show();
                this.onBackPressed();
                return;

            } else if (treeUri.getLastPathSegment().equals("primary:")) {
                // u choose internal sdcard root folder... So, just warn u
                Toaster.makeInfoToastRes(TakeSdCardPermissionActivity.this, R.string.msg_take_permission_internalsdcard, Toast.LENGTH_LONG).show();
                // Choosing the root of primary storage is refused with a warning, and nothing is
                // saved.
                this.onBackPressed();
                return;
            } else {
                // probably not a sdcard! So, just warn u
                Toaster.makeInfoToastRes(TakeSdCardPermissionActivity.this, R.string.msg_take_permission_subfolder, Toast.LENGTH_LONG).show();
                // Any other choice, such as a subfolder, gets the subfolder warning and nothing is
                // saved.
                this.onBackPressed();
                return;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // On Lollipop and later, finishAfterTransition lets an exit transition run before
        // finishing, while older versions just finish; super is not called, so every close path
        // here ends the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashReporter.init(getApplicationContext(), false);

        database = MusicDatabaseHelper.getInstance(getApplicationContext());

        View dialogView;

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        dialogView = inflater.inflate(R.layout.dialog_sdcard_permission, null);
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setView(dialogView);
        d.setCancelable(true);
        // Back or the Cancel button cancels the dialog, and this listener then closes the activity
        // as well.
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TakeSdCardPermissionActivity.this.onBackPressed();
            }
        });

        // Add action buttons
        d.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );
        d.setPositiveButton(R.string.dialog_OK,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Launch Storage Access Framework (ACTION_OPEN_DOCUMENT_TREE)
                        try {
                            // The tree picker's result returns to onActivityResult; if starting it
                            // throws, for example because no app handles the intent, the error is
                            // logged, a toast is shown and the activity closes.
                            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
                        } catch (Exception e){
                            AppUtils.logError(true, e, TakeSdCardPermissionActivity.this);
                            Toaster.makeInfoToastRes(TakeSdCardPermissionActivity.this, R.string.msg_cant_take_permission1, Toast.LENGTH_SHORT).show();
                            TakeSdCardPermissionActivity.this.onBackPressed();
                        }
                    }
                }
        );
        Dialog dialog = d.create();
        try {
            // Showing is skipped while the activity is finishing, and an exception from showing on
            // a window that is going away is logged with a null context.
            if (!isFinishing())
                dialog.show();
        } catch (Exception e) {
            //depois da activity morte...
            AppUtils.logError(true, e, null);
        }
    }
}
