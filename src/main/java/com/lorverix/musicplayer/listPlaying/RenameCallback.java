package com.lorverix.musicplayer.listPlaying;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;

import app.toast.Toaster;

/**
 * Finishes a cover change for one row. path is the new artwork file, and imageUrl is only recorded
 * when the change fails.
 */
class RenameCallback implements ImageLoader.ImageLoadCallback {

    final PlaylistAdapter.SongViewHolder holder;
    final String path;
    final String imageUrl;

    RenameCallback(PlaylistAdapter.SongViewHolder holder, String path, String imageUrl) {
        this.holder = holder;
        this.path = path;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onImageLoaded(Boolean sucesso) {

        // imageUpdated lets the result apply once. When updateCoverImage already sent the
        // metadata update, the flag is cleared and this returns early.
        if (!holder.imageUpdated) {
            return;
        }

        holder.imageUpdated = false;

        if (sucesso) {

            holder.sendMetadataUpdate();

        } else {

            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }

            Toaster.makeInfoToastRes(holder.owner.appContext, R.string.msg_error_edit_file, Toast.LENGTH_SHORT).show();

            Crashlytics.setString("imgURL", imageUrl);
            Crashlytics.setString("getIdConteudo()", String.valueOf(holder.getItemId()));

            AppUtils.logError(true, new Exception("Can't rename file"), holder.owner.appContext);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String s) {

    }
}
