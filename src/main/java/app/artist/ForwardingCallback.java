/*
 * Links the image picker dialog's callback to the row of the menu listener that created it; that
 * row then renames its artist image to the chosen file.
 */
package app.artist;

import com.lorverix.musicplayer.utils.ImagePickerDialog;

class ForwardingCallback implements ImagePickerDialog.ImagePickedListener {
    final FileMenuClickListener owner;

    ForwardingCallback(FileMenuClickListener fileMenuClickListener) {
        this.owner = fileMenuClickListener;
    }

    // Forwards the picked image path to the menu's holder
    @Override
    public void onImagePicked(String selectedImage) {
        owner.holder.row.renameArtistImage(selectedImage);
    }
}
