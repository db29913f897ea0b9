/*
 * Passes the image path chosen in the picker to the row holder behind the menu listener, whose
 * renameAndApplyImage receives it with the flag false.
 */
package com.lorverix.musicplayer.tabMusicas;

import com.lorverix.musicplayer.utils.ImagePickerDialog;

class EditImageCallback implements ImagePickerDialog.ImagePickedListener {
    final MenuItemClickListener owner;

    EditImageCallback(MenuItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onImagePicked(String pickedImagePath) {
        owner.owner.holder.renameAndApplyImage(pickedImagePath, false);
    }
}
