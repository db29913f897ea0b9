/*
 * Handles the result of an artist image edit for one list row. On success it tags the row's image
 * view with the new image path, shows a success toast and refreshes the fragment. On failure it
 * deletes the file at that path, clears the tag, shows an info toast and logs the error with the
 * image URL and artist id attached. Bitmap results are ignored.
 */
package app.artist;

import android.graphics.Bitmap;

import app.toast.Toaster;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;

class EditMetadataCallback implements ImageLoader.ImageLoadCallback {
    final FileListAdapter.ItemHolder row;
    final String imagePath;
    final String imageUrl;

    EditMetadataCallback(FileListAdapter.ItemHolder row, String imagePath, String imageUrl) {
        this.row = row;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onImageLoaded(Boolean success) {
        // handle the result only once, while the row is still waiting for it
        if (!row.imageUpdated) return;
        // Clearing the flag before branching makes any later call for the same row stop at the
        // guard above.
        row.imageUpdated = false;
        if (success) {
            row.getArtistImage().setTag(imagePath);
            Toaster.makeSuccessToastWithDuration(row.adapter.context, row.adapter.context.getString(R.string.msg_no_sucesso_edit_Metadata), 0).show();
            AppUtils.refreshFragment(row.adapter.activity, -1);
        } else {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
            row.getArtistImage().setTag("");
            Toaster.makeInfoToastRes(row.adapter.context, R.string.msg_error_edit_file, 0).show();
            Crashlytics.setString("imgURL", imageUrl);
            Crashlytics.setString("getIdArtista", row.getNameView().getTag().toString());
            com.lorverix.global.utils.AppUtils.logError(true, new Exception("Can't rename file"), row.adapter.context);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, final String localImage) {
    }
}
