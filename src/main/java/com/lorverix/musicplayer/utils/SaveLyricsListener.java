/*
 * Handles the lyrics dialog's positive button, which either saves edited lyrics into the audio
 * file's tag or just closes the dialog. When the lyrics field is enabled, the trimmed text goes
 * into the LYRICS field of the tag held by LyricsDialog, and the file is rewritten through
 * SdCardFileManager. The write result then picks the toast and decides whether an interstitial may
 * appear. When the field is disabled, nothing is saved and the dialog is cancelled.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.billing.RemoteConfig;
import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import app.toast.Toaster;

import org.jaudiotagger.tag.FieldKey;

class SaveLyricsListener implements DialogInterface.OnClickListener {

        final LyricsDialog owner;
        final EditText lyricsField;
        final InterstitialAdManager adsHelper;
        final Activity activity;
        final String path;

        SaveLyricsListener(LyricsDialog lyricsDialog, final EditText lyricsEdit, final InterstitialAdManager adsHelp, final Activity act, final String mPath)
        {
                owner=lyricsDialog;
                lyricsField=lyricsEdit;
                adsHelper=adsHelp;
                activity=act;
                path=mPath;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // An enabled field means edit mode was entered through the Edit button.
            if ((lyricsField).isEnabled()) {
                try {
                    if (owner.tag != null) {

                        FieldKey lyricsTag = FieldKey.LYRICS;

                        owner.tag.setField(lyricsTag, lyricsField.getText().toString().trim());
                    } else {
                        // A missing tag becomes an exception, so the catch shows the same failure
                        // toast as a failed write.
                        throw new Exception("null tag");
                    }

                    SdCardFileManager fileManager=new SdCardFileManager();
                    // The tag changed above is passed along with the file, so the write depends on
                    // setField having run first.
                    SdCardFileManager.OperationResult success = fileManager.performOperation(activity, owner.audioFile,SdCardFileManager.FileAction.SetFileTag,owner.tag);

                    if (success.equals(SdCardFileManager.OperationResult.Success)) {

                        Toaster.makeSuccessToast(activity, activity.getString(R.string.msg_no_sucesso_edit_Metadata), Toast.LENGTH_LONG, true).show();

                        // The ad is skipped when no ad manager was given or when optionTwo is set.
                        if (adsHelper != null && !RemoteConfig.optionTwo) {
                            adsHelper.showInterstitial(90, activity, false);
                        }

                    } else if(success.equals(SdCardFileManager.OperationResult.Failed)){

                        Toaster.makeInfoToastRes(activity, R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();

                    } else if(success.equals(SdCardFileManager.OperationResult.DontWarn))
                    {
                        //ignore
                    }

                } catch (OutOfMemoryError | Exception ex) {
                    // The file and tag are dropped, so a later save hits the null-tag path instead
                    // of reusing a half-updated tag.
                    owner.audioFile = null;
                    owner.tag = null;

                    // Only exceptions that shouldReport accepts are logged, and the file path is
                    // attached before logging.
                    if(AppUtils.shouldReport(ex))
                    {
                        Crashlytics.setString("path",path);
                        com.lorverix.global.utils.AppUtils.logError(true,ex,activity);
                    }

                    Toaster.makeInfoToastRes(activity, R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();

                }
            } else {
                // In read-only mode the button acts as a close: state is cleared, an ad may
                // appear, and cancel() also fires the dialog's cancel listener.
                owner.audioFile = null;
                owner.tag = null;
                if (adsHelper != null && !RemoteConfig.optionTwo) {
                    adsHelper.showInterstitial(90, activity, false);
                }
                dialog.cancel();
            }

        }

}
