/*
 * Reacts to the outcome of saving an edited album image for one view holder. On success the cell's
 * tag takes the new file path and the fragment is refreshed. On failure the written file is
 * removed, the tag is emptied and the error is reported with the image key and album id.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;

/**
 * Applies the result of saving a new album image. Only onImageLoaded does anything here.
 */
class ImageSaveCallback implements ImageLoader.ImageLoadCallback {
    final AlbumGridAdapter.AlbumViewHolder holder;
    final String filePath;
    final String imageUrl;

    ImageSaveCallback(AlbumGridAdapter.AlbumViewHolder vh, String path, String cacheKey) {
        holder = vh;
        filePath = path;
        imageUrl = cacheKey;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String albumId) {
    }

    @Override
    public void onImageLoaded(Boolean saved) {
        // hasNewImage gates the callback and is cleared at once, so a second report for the same
        // edit does nothing.
        if (!holder.hasNewImage) {
            return;
        }
        holder.hasNewImage = false;
        if (saved) {
            holder.getAlbumImage().setTag(filePath);
            app.toast.Toaster.makeInfoToastWithDuration(holder.adapter.context,
                    holder.adapter.context.getString(R.string.msg_no_sucesso_edit_Metadata), Toast.LENGTH_SHORT).show();
            com.lorverix.musicplayer.utils.AppUtils.refreshFragment(holder.adapter.fragment, -1);
        } else {
            File newFile = new File(filePath);
            // The file at filePath is deleted if present, so no image is left under that path
            // after a failed save.
            if (newFile.exists())
                newFile.delete();
            holder.getAlbumImage().setTag("");
            app.toast.Toaster.makeInfoToastRes(holder.adapter.context, R.string.msg_error_edit_file,
                    Toast.LENGTH_SHORT).show();
            Crashlytics.setString("imgURL", imageUrl);
            Crashlytics.setString("getIdAlbum()", holder.getAlbumId());
            com.lorverix.global.utils.AppUtils.logError(true, new Exception("Can't rename file"), holder.adapter.context);
        }
    }
}
