/*
 * Forwards the path chosen in the image picker to the album view holder, reached through the popup
 * listener and its click listener, which replaces that album's image.
 */
package com.lorverix.musicplayer.tabAlbuns;

import com.lorverix.musicplayer.utils.ImagePickerDialog;

class ImageEditCallbackAdapter implements ImagePickerDialog.ImagePickedListener {
    final PopupMenuItemClickListener outer;

    ImageEditCallbackAdapter(PopupMenuItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onImagePicked(String imagePath) {
        outer.holder.holder.replaceAlbumImage(imagePath);
    }
}
