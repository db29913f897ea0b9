/*
 * Deletes one audio file from storage and from the media index, and reports the outcome through
 * FileDeleteCallback. Deletion happens either directly or after a Yes/No confirmation dialog. The
 * first constructor checks its inputs and then picks the dialog or immediate deletion; the
 * dialog's Yes button comes back into deleteFile through DeleteConfirmListener. deleteFile hands
 * the actual removal to SdCardFileManager. On success it also removes MediaStore rows and cached
 * images, and asks for a media rescan.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.billing.AppSettings;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import app.toast.Toaster;

import java.io.File;

public class FileDeleter {

    /**
     * A null context returns without calling the callback. A null or empty path reports
     * onDeleteFailed(path) before anything is shown.
     */
    public FileDeleter(final Context context, final Activity activity, final String path, final FileDeleteCallback callback, final boolean showDialog, boolean showResult) {
        if(context==null)
            return;

        if(path==null || path.equals("")) {
            if(callback!=null)
                callback.onDeleteFailed(path);
            return;
        }

        if(showDialog)
            showConfirmDialog(context, path, callback, showResult, false);
        else
            deleteFile(context,path,callback,showResult);

    }

    /**
     * The path is null and cancelled is true, so Yes only calls onCancelRequested(true) and never
     * deletes.
     */
    public FileDeleter(Context context, FileDeleteCallback callback)
    {
        showConfirmDialog(context, null, callback,true,true);
    }

    final void deleteFile(Context context, String path, FileDeleteCallback callback, boolean showResult)
    {
        try {
            // This marker message lets the catch below report the failure without logging it as an
            // error.
            if (path == null) {
                throw new Exception("Null MusicUrl");
            }
            File file = new File(path);

            SdCardFileManager fileManager=new SdCardFileManager();
            // Each branch below matches one OperationResult. DontWarn calls onSkipped and shows no
            // toast.
            SdCardFileManager.OperationResult success = fileManager.performOperation(context,file, SdCardFileManager.FileAction.DeleteFile);

            if (success.equals(SdCardFileManager.OperationResult.Success)) {
                // The MediaStore audio row is matched by its stored file path, so the library
                // stops listing the deleted file.
                context.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), MediaStore.MediaColumns.DATA + " = ?", new String[]{path});

                // Video rows are cleared only when the settings show video files.
                if (AppSettings.getInstance(context).isShowVideoFiles()) {
                    context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
                }

                ImageCacheLoader.deleteCachedFiles(context, path);
                // The scan is requested for the deleted path with no MIME type and no completion
                // listener.
                MediaScannerConnection.scanFile(context, new String[]{path}, null, null);

                if (showResult)
                    Toaster.makeSuccessToastRes(context, R.string.msg_done, Toast.LENGTH_SHORT).show();

                if (callback != null)
                    callback.onDeleted(path);

            } else if(success.equals(SdCardFileManager.OperationResult.Failed)) {
                if (showResult)
                    Toaster.makeErrorToastRes(context, R.string.msg_error_delete_file, Toast.LENGTH_SHORT).show();
                if (callback != null)
                    callback.onDeleteFailed(path);
            }
            else if(success.equals(SdCardFileManager.OperationResult.DontWarn)) {
                if (callback != null)
                    callback.onSkipped(path);
            }

        } catch (Exception e) {
            if (showResult)
                Toaster.makeInfoToastRes(context, R.string.msg_error_delete_file, Toast.LENGTH_SHORT).show();

                // The error is logged unless its message contains the null-path marker. An
                // exception with no message is always logged.
                if(e.getMessage()!=null && !e.getMessage().contains("Null MusicUrl"))
                    AppUtils.logError(true,e,context);
                else if(e.getMessage()==null)
                    AppUtils.logError(true,e,context);
            // Every exception ends with onDeleteFailed, including the null-path case.
            if (callback != null)
                callback.onDeleteFailed(path);
        }
    }


    /**
     * The cancelled flag is passed to both button listeners, and it decides whether Yes deletes or
     * only reports a cancel request.
     */
    private void showConfirmDialog(final Context context, final String path, final FileDeleteCallback callback, final boolean showResult, final boolean cancelled) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String title = context.getString(R.string.dialog_delete_file);

        builder.setCancelable(true);
        builder.setTitle(title);

        builder.setPositiveButton(R.string.dialog_Yes, new DeleteConfirmListener(this,cancelled,context, path,callback,showResult));
        builder.setNegativeButton(R.string.dialog_No, new DialogCancelListener(this,cancelled,callback));

        final AlertDialog alertDialog = builder.create();
        try {
            // The cast needs an Activity. A plain Context throws ClassCastException, which the
            // catch logs, and the dialog is not shown.
            if (!((Activity) context).isFinishing()) {
                        alertDialog.show();
                    }
        } catch(Exception e){
            AppUtils.logError(true,e,context);
        }
    }

}
