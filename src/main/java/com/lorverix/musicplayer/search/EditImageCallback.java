/*
 * Passes the path of an image chosen in the picker to applyNewImage on the row whose options menu
 * opened the picker.
 */
package com.lorverix.musicplayer.search;

import com.lorverix.musicplayer.utils.ImagePickerDialog;

class EditImageCallback implements ImagePickerDialog.ImagePickedListener{

    final MenuItemClickListener parentListener;

    EditImageCallback(MenuItemClickListener parentListener){
        this.parentListener = parentListener;
    }

    @Override
    public void onImagePicked(String s) {
        parentListener.itemHolder.holder.applyNewImage(s);
    }
}
