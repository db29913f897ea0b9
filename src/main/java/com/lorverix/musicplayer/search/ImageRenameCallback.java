/*
 * Finishes an artwork change for a search row once the image loader reports whether the image at
 * path was produced, keeping or undoing the change.
 */
package com.lorverix.musicplayer.search;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;

import app.toast.Toaster;

class ImageRenameCallback implements ImageLoader.ImageLoadCallback {

    final SearchAdapter.SearchViewHolder holder;
    final String path;
    final String imageUrl;

    ImageRenameCallback(SearchAdapter.SearchViewHolder holder,String path,String imageUrl){
        this.holder = holder;
        this.path = path;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onImageLoaded(Boolean sucesso) {

        // imageChanged gates the handling: a result with no pending change is dropped, and
        // clearing the flag first makes a second result for the same change do nothing.
        if (!holder.imageChanged){
            return;
        }

        holder.imageChanged = false;

        // On success the row is told its metadata changed and is then given the new artwork path.
        if (sucesso){

            holder.onMetadataEdited();
            holder.setArtworkPath(path);

        } else{

            // On failure any file at path is deleted, the row falls back to an empty artwork path,
            // a short error toast is shown, and the image URL and row id are attached to the crash
            // report before the error is logged.
            File f = new File(path);
            if (f.exists()){
                f.delete();
            }

            holder.setArtworkPath("");

            Toaster.makeInfoToastRes(holder.adapter.context,R.string.msg_error_edit_file, Toast.LENGTH_SHORT).show();

            Crashlytics.setString("imgURL", imageUrl);
            Crashlytics.setString("getIdConteudo()", holder.getId());

            AppUtils.logError(true,new Exception( "Can't rename file"),holder.adapter.context);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String s) {

    }
}
