/*
 * Passes the hash of an image chosen in the picker to the row whose popup menu opened it, as that
 * row's new cover.
 */
package com.lorverix.musicplayer.listPlaying;

import com.lorverix.musicplayer.utils.ImagePickerDialog;

class ImageSelectedListener implements ImagePickerDialog.ImagePickedListener {

    final PopupMenuClickListener parent;

    ImageSelectedListener(PopupMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onImagePicked(String imgHash) {
        parent.holder.adapterHolder.updateCoverImage(imgHash, false);
    }
}
