/*
 * Handles a tap on the camera option of an image picker dialog. It builds an image-capture intent
 * that writes the photo to one fixed file in the app's external files directory. It starts that
 * intent for a result with request code 10 from the first non-null host among its fragment fields,
 * or from the activity if all of them are null. The photo reaches the caller only through that
 * host's onActivityResult, and the dialog is dismissed once the try block finishes or its
 * exception is caught.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.artist.BaseRecyclerFragment;
import app.folders.FolderListFragment;
import androidx.fragment.app.Fragment;
import app.toast.Toaster;
import com.lorverix.musicplayer.listPlaying.ListPlayingFragment;
import com.lorverix.musicplayer.tabAlbuns.AlbumsFragment;
import com.lorverix.musicplayer.tabMusicas.TabMusicasFragment;
import com.lorverix.musicplayerduo.R;

import java.io.File;

/**
 * onClick checks the fragment fields in the order albumsTab, recyclerFragment, pageFragment,
 * folderFragment, musicsTab, playingList and uses only the first non-null one, so only that host
 * receives the result.
 */
class CameraCaptureClickListener implements View.OnClickListener {
    private final AlbumsFragment albumsTab;
    private final BaseRecyclerFragment recyclerFragment;
    private final Fragment pageFragment;
    private final FolderListFragment folderFragment;
    private final TabMusicasFragment musicsTab;
    private final ListPlayingFragment playingList;
    private final AlertDialog dialog;
    private final Activity activity;

    /**
     * Camera capture click listener class constructor
     */
    CameraCaptureClickListener(ImagePickerDialog imagePickerDialog, Activity activity, AlbumsFragment albumsTab, BaseRecyclerFragment recyclerFragment, Fragment pageFragment, FolderListFragment folderFragment, TabMusicasFragment thisTab, ListPlayingFragment playingList, AlertDialog dialog) {
        // The ImagePickerDialog argument is not stored; only the hosts, the activity and the
        // dialog are kept.
        this.activity = activity;
        this.albumsTab = albumsTab;
        this.recyclerFragment = recyclerFragment;
        this.pageFragment = pageFragment;
        this.folderFragment = folderFragment;
        this.musicsTab = thisTab;
        this.playingList = playingList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Create the intent to start image capture
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Create new File to store the image captured.
            File file = new File(this.activity.getExternalFilesDir(null) + "/eqCamPic.JPEG");
            // The authority is the package name plus ".provider", which has to match a
            // FileProvider declared for the app; getUriForFile throws if the file's directory is
            // not covered by that provider, and the catch below then shows the toast.
            Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".provider", file);
            // Below API 21 a plain file URI replaces the content URI, but the FileProvider lookup
            // above still runs first and has to succeed on those versions too.
            if ((android.os.Build.VERSION.SDK_INT) < 21)
                uri = Uri.fromFile(file);

            // Delete if there is any previous file with same name.
            if (file.exists()) {
                // Removes a photo left by an earlier capture, so the camera writes into the same
                // fixed name again; the boolean result of delete is ignored.
                file.delete();
            }

            // Pass the new File created as extra data to be stored all captured
            // images with same name.
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // Start image capture activity.
            if (this.albumsTab != null) {
                // Request code 10 marks a camera capture, while the gallery listener uses 11, so
                // the host's onActivityResult tells the two apart by this number.
                this.albumsTab.startActivityForResult(i, 10);
            } else if (this.recyclerFragment != null) {
                this.recyclerFragment.startActivityForResult(i, 10);
            } else if (this.pageFragment != null) {
                this.pageFragment.startActivityForResult(i, 10);
            } else if (this.folderFragment != null) {
                this.folderFragment.startActivityForResult(i, 10);
            } else if (this.musicsTab != null) {
                this.musicsTab.startActivityForResult(i, 10);
            } else if (this.playingList != null) {
                this.playingList.startActivityForResult(i, 10);
            } else { //só restado activities aqui... //vou deixar disponivel pra tds as classes falhar!
                this.activity.startActivityForResult(i, 10);
            }
        } catch (Exception e) {
            // An exception while resolving the URI or starting the intent, for example when no app
            // handles image capture, shows an info toast instead of propagating.
            Toaster.makeInfoToastRes(this.activity, R.string.msg_img_no_image_browser, Toast.LENGTH_SHORT).show();
        }
        // Dismiss the Alert Dialog
        this.dialog.dismiss();
    }
}
