/*
 * Receives the result of an image load started to edit a song's picture. On success it moves on to
 * holder.editMetadata(). On failure it deletes the file at filePath, shows an error toast, sets
 * the image URL and item id as Crashlytics keys and logs an error. The holder's imageChanged flag
 * gates this work.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;

import app.toast.Toaster;

class ImageEditCallback implements ImageLoader.ImageLoadCallback {
    final SongsAdapter.SongViewHolder holder;
    final String filePath;
    final String imageUrl;

    ImageEditCallback(final SongsAdapter.SongViewHolder holder, String filePath, String imageUrl) {
        this.holder = holder;
        this.filePath = filePath;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onImageLoaded(Boolean success) {
        // Nothing happens unless the flag is set, and the flag is cleared before any work, so a
        // repeated callback for the same edit is ignored.
        if (!holder.imageChanged) {
            return;
        }
        holder.imageChanged = false;
        if (success) {
            holder.editMetadata();
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            Toaster.makeInfoToastRes(holder.adapter.context, R.string.msg_error_edit_file, Toast.LENGTH_SHORT).show();
            // These keys are set before logError, so the logged error carries them.
            Crashlytics.setString("imgURL", imageUrl);
            Crashlytics.setString("getIdConteudo()", String.valueOf(holder.getItemId()));
            AppUtils.logError(true, new Exception("Can't rename file"), holder.adapter.context);
        }
    }

    /**
     * Only the success flag matters; delivered bitmaps are ignored.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {

    }
}
