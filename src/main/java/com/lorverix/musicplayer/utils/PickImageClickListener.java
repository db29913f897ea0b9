/*
 * Handles a tap on the gallery option of an image picker dialog. It starts an ACTION_PICK intent
 * for images with request code 11 from the first non-null host among its fragment fields, or from
 * the activity if all are null, and then dismisses the dialog. The chosen image comes back only
 * through that host's onActivityResult.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.artist.BaseRecyclerFragment;
import app.folders.FolderListFragment;
import androidx.fragment.app.Fragment;
import app.toast.Toaster;
import com.lorverix.musicplayer.listPlaying.ListPlayingFragment;
import com.lorverix.musicplayer.tabAlbuns.AlbumsFragment;
import com.lorverix.musicplayer.tabMusicas.TabMusicasFragment;
import com.lorverix.musicplayerduo.R;

/**
 * Hosts are checked in the same order as in the camera listener, and only the first non-null one
 * starts the picker.
 */
class PickImageClickListener implements View.OnClickListener {
    private final AlbumsFragment albumsTab;
    private final BaseRecyclerFragment recyclerFragment;
    private final Fragment pageFragment;
    private final FolderListFragment folderFragment;
    private final TabMusicasFragment musicsTab;
    private final ListPlayingFragment playingList;
    private final AlertDialog dialog;
    private final Activity activity;

    /**
     * The parameter order differs from CameraCaptureClickListener, since the activity comes after
     * the fragments here; the ImagePickerDialog argument is not stored.
     */
    PickImageClickListener(ImagePickerDialog imagePickerDialog, AlbumsFragment albumsTab, BaseRecyclerFragment recyclerFragment, Fragment pageFragment, FolderListFragment folderFragment, TabMusicasFragment musicsTab, ListPlayingFragment playingList, Activity activity, AlertDialog dialog) {
        this.albumsTab = albumsTab;
        this.recyclerFragment = recyclerFragment;
        this.pageFragment = pageFragment;
        this.folderFragment = folderFragment;
        this.musicsTab = musicsTab;
        this.playingList = playingList;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Create the Intent for Image Gallery.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            if (this.albumsTab != null) {
                // Code 11 tells a gallery pick apart from a camera capture (10) in the host's
                // result handler.
                this.albumsTab.startActivityForResult(i, 11);
            } else if (this.recyclerFragment != null) {
                this.recyclerFragment.startActivityForResult(i, 11);
            } else if (this.pageFragment != null) {
                this.pageFragment.startActivityForResult(i, 11);
            } else if (this.folderFragment != null) {
                this.folderFragment.startActivityForResult(i, 11);
            } else if (this.musicsTab != null) {
                this.musicsTab.startActivityForResult(i, 11);
            } else if (this.playingList != null) {
                this.playingList.startActivityForResult(i, 11);
            } else { //só restado activities aqui... //vou deixar disponivel pra tds as classes falhar!
                this.activity.startActivityForResult(i, 11);
            }
        } catch (Exception e) {
            // Starting the picker throws when no app can handle the intent; the toast is shown
            // instead, and the dialog is still dismissed below.
            Toaster.makeInfoToastRes(this.activity, R.string.msg_img_no_image_browser, Toast.LENGTH_SHORT).show();
        }

        // Dismiss the Alert Dialog
        this.dialog.dismiss();
    }
}
