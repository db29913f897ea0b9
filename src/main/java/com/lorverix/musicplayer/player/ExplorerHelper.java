/*
 * Takes a file handed over by an external file explorer and forwards its path to
 * FullScreenPlayerActivity once write-storage permission is held. If the permission is denied,
 * onCreate shows a light dialog whose OK button and cancellation both trigger the system request
 * with code 10; onRequestPermissionsResult then either opens the file or warns and finishes.
 */
package com.lorverix.musicplayer.player;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

/**
 * Opens a file received from an external file explorer in the player, asking for storage permission first.
 */
public class ExplorerHelper extends AppCompatActivity {

    /**
     * The activity is finished first so it never remains behind the player; on Lollipop and later
     * its task also leaves the recents list.
     */
    private void openFile() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAndRemoveTask();
        else
            finish();
        // A missing intent, data URI or path aborts before launching; Crashlytics records whether
        // the intent itself was null, which tells that case apart from missing data.
        if(getIntent() == null || getIntent().getData() == null || getIntent().getData().getPath() == null) {
            Crashlytics.setBool("intent_null", getIntent() == null);
            AppUtils.logError(true, new Exception("Null intent on explorer"), this);
            return;
        }
        Intent newIntent = new Intent(this, FullScreenPlayerActivity.class);
        newIntent.setAction("carvalho.explorer");
        Bundle dados = new Bundle();
        // Only the path of the data URI is forwarded, under the URL_FILE extra.
        dados.putString("URL_FILE",getIntent().getData().getPath());
        newIntent.putExtras(dados);
        // NEW_TASK with CLEAR_TASK starts the player in a fresh task with any existing activities
        // in it cleared, and that task is kept out of recents.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(newIntent);
    }

    private void requestStoragePermission() {
        // Code 10 must match the case handled in onRequestPermissionsResult, or the result is
        // ignored.
        AppUtils.requestPermissionIfNeeded(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int permissionWriteStorage = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionWriteStorage == PackageManager.PERMISSION_DENIED) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(R.string.permission_message)
                    .theme(Theme.LIGHT)
                    .content(this.getString(com.wang.avi.R.string.app_name) + " " + getString(R.string.permission_card_music))
                    .positiveText(R.string.dialog_OK)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            requestStoragePermission();
                        }
                    });

            // cancelling the dialog also requests the permission
            builder.cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestStoragePermission();
                }
            });
            builder.show();
        }
        else  openFile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only code 10 is handled; other results leave the activity untouched.
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openFile();

                }
                else {
                    // On denial or an empty result the user is warned and nothing opens.
                    app.toast.Toaster.makeWarningToastWithDuration(this,getString(R.string.permission_denided), Toast.LENGTH_LONG).show();
                    finish();

                }
                return;
            }
        }
    }
}
