/*
 * Reports the outcome of saving a folder's new cover image. On success the thumbnail tag takes the
 * new path and the folder screen is refreshed. On failure the file at imagePath is deleted, the
 * tag is cleared and the error is logged with Crashlytics keys.
 */
package app.folders;

import android.graphics.Bitmap;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;

import app.toast.Toaster;

class ImageSaveListener implements ImageLoader.ImageLoadCallback {
    final FolderAdapter.FolderViewHolder holder;
    final String imagePath;
    final String imgUrl;

    ImageSaveListener(FolderAdapter.FolderViewHolder viewHolder, String str, String str2) {
        this.holder = viewHolder;
        this.imagePath = str;
        this.imgUrl = str2;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String str) {
    }

    @Override
    public void onImageLoaded(Boolean bool) {
        // Runs only while holder.renamedFlag is set, and clears the flag first so any later
        // callback is ignored.
        if (this.holder.renamedFlag) {
            this.holder.renamedFlag = false;
            if (bool.booleanValue()) {
                this.holder.getThumbnail().setTag(this.imagePath);
                Toaster.makeSuccessToastWithDuration(this.holder.folderAdapter.context, this.holder.folderAdapter.context.getString(R.string.msg_no_sucesso_edit_Metadata), 0).show();
                com.lorverix.musicplayer.utils.AppUtils.refreshFragment(this.holder.folderAdapter.fragmentManager, -1);
                return;
            }
            File file = new File(this.imagePath);
            if (file.exists()) {
                file.delete();
            }
            // An empty tag makes FolderClickListener send an empty image path.
            this.holder.getThumbnail().setTag("");
            Toaster.makeInfoToastRes(this.holder.folderAdapter.context, R.string.msg_error_edit_file, 0).show();
            // These Crashlytics keys attach the image URL and the folder's displayed name to the
            // logged error.
            Crashlytics.setString("imgURL", this.imgUrl);
            Crashlytics.setString("getIdAlbum()", String.valueOf(this.holder.getNameView().getText()));
            AppUtils.logError(true, new Exception("Can't rename file"), this.holder.folderAdapter.context);
        }
    }
}
