/*
 * Forwards the path of an image chosen in the picker to the holder that opened the menu, whose
 * renameImage applies it.
 */
package app.folders;

import com.lorverix.musicplayer.utils.ImagePickerDialog;

class ImagePickCallback implements ImagePickerDialog.ImagePickedListener {
    final FolderMenuItemListener menuListener;

    ImagePickCallback(FolderMenuItemListener folderMenuItemListener) {
        this.menuListener = folderMenuItemListener;
    }

    @Override
    public void onImagePicked(String str) {
        this.menuListener.parent.holder.renameImage(str);
    }
}
