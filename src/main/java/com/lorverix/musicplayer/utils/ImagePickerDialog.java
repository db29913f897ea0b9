/*
 * Builds and shows a dialog that offers gallery, camera and download as image sources, for an
 * activity or one of several fragment types. Each public overload puts its host in its own slot of
 * the private method and leaves the other slots null. That method gets an Activity from the first
 * host given, inflates the layout, and attaches a listener object to each option. Each listener
 * receives the resolved activity and the dialog. The download listener also receives the activity
 * string, music URL, artist and the ImagePickedListener, whose onImagePicked takes the chosen
 * image URL as a string.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.listPlaying.ListPlayingFragment;
import com.lorverix.musicplayer.tabAlbuns.AlbumsFragment;
import com.lorverix.musicplayer.tabMusicas.TabMusicasFragment;
import com.lorverix.musicplayerduo.R;

public class ImagePickerDialog {

    public interface ImagePickedListener {
        void onImagePicked(String urlImage);
    }

    /**
     * An activity host goes in the first slot, so no fragment lookup is needed.
     */
    public void showImagePicker(Activity context, String activity, String musicUrl, String artist, ImagePickerDialog.ImagePickedListener imagePickListener) {
        showImagePicker(context, null, null, null, null, null,
                null, activity, musicUrl, artist, imagePickListener);
    }

    /**
     * Each fragment overload fills only the slot of its own type and leaves the rest null.
     */
    public void showImagePicker(AlbumsFragment context, String activity, String musicUrl, String artist, ImagePickerDialog.ImagePickedListener imagePickListener) {
        showImagePicker(null, context, null, null,
                null, null, null, activity, musicUrl, artist, imagePickListener);
    }

    public void showImagePicker(app.artist.BaseRecyclerFragment context, String activity, String musicUrl, String artist, ImagePickerDialog.ImagePickedListener imagePickListener) {
        showImagePicker(null, null, context, null, null,
                null, null, activity, musicUrl, artist, imagePickListener);
    }

    public void showImagePicker(app.folders.FolderListFragment context, String activity, String musicUrl, String artist, ImagePickerDialog.ImagePickedListener imagePickListener) {
        showImagePicker(null, null, null, null, context,
                null, null, activity, musicUrl, artist, imagePickListener);
    }

    public void showImagePicker(TabMusicasFragment context, String activity, String musicUrl, String artist, ImagePickerDialog.ImagePickedListener imagePickListener) {
        showImagePicker(null, null, null, null, null,
                context, null, activity, musicUrl, artist, imagePickListener);
    }

    public void showImagePicker(ListPlayingFragment context, String activity, String musicUrl, String artist, ImagePickerDialog.ImagePickedListener imagePickListener) {
        showImagePicker(null, null, null, null, null,
                null, context, activity, musicUrl, artist, imagePickListener);
    }

    /**
     * The activity slot wins if set; otherwise the else-if chain below uses the first non-null
     * fragment in parameter order.
     */
    private void showImagePicker(Activity sactivity, AlbumsFragment albumsFragment,
        app.artist.BaseRecyclerFragment ArtistFragment, androidx.fragment.app.Fragment frag, app.folders.FolderListFragment FolderListFrag,
            TabMusicasFragment tabMusicasFragment, ListPlayingFragment listPlayingFrag,
          String activity, String musicUrl, String artist, ImagePickerDialog.ImagePickedListener imagePickListener) {

        // take the activity from the first fragment given
        Activity context = sactivity;
        // Only the first non-null host is asked. If its getActivity() returns null, as for a
        // detached fragment, later hosts are not tried and the null check below ends the call.
        if (context == null && albumsFragment != null) {
            context = albumsFragment.getActivity();
        } else if (context == null && ArtistFragment != null) {
            context = ArtistFragment.getActivity();
        } else if (context == null && frag != null) {
            context = frag.getActivity();
        } else if (context == null && FolderListFrag != null) {
            context = FolderListFrag.getActivity();
        } else if (context == null && tabMusicasFragment != null) {
            context = tabMusicasFragment.getActivity();
        } else if (context == null && listPlayingFrag != null) {
            context = listPlayingFrag.getActivity();
        }
        // With no activity there is nothing to inflate or show, so the call ends silently and no
        // option listener is created.
        if (context == null) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(context);
        // The parent is null because AlertDialog.Builder.setView attaches the view to the dialog.
        final View dialogImagePicker = factory.inflate(R.layout.dialog_image_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogImagePicker);
        // Because the dialog is cancelable, a back press closes it without choosing an option.
        builder.setCancelable(true);
        // The dialog is created before the option listeners so that each of them can be given it.
        final AlertDialog dialog = builder.create();
        TextView pickImageFromGallery = (TextView) dialogImagePicker.findViewById(R.id.dialog_image_picker_from_gallery);
        // The gallery and camera listeners receive every host slot as given, nulls included, plus
        // the resolved activity and the dialog.
        pickImageFromGallery.setOnClickListener(new PickImageClickListener(ImagePickerDialog.this, albumsFragment, ArtistFragment, frag, FolderListFrag, tabMusicasFragment, listPlayingFrag, context,
         dialog));
        TextView pickImageFromCamera = (TextView) dialogImagePicker.findViewById(R.id.dialog_image_picker_from_camera);
        pickImageFromCamera.setOnClickListener(new CameraCaptureClickListener(ImagePickerDialog.this, context, albumsFragment, ArtistFragment, frag, FolderListFrag, tabMusicasFragment, listPlayingFrag, dialog));
        CheckBox isFontNegative = (CheckBox) dialogImagePicker.findViewById((R.id.dialog_image_picker_black_fonts));
        // The layout's black-fonts checkbox is hidden, so this dialog never offers that choice.
        isFontNegative.setVisibility(View.GONE);
        TextView pickImageFromDownload = (TextView) dialogImagePicker.findViewById(R.id.dialog_image_picker_from_download);
        // Only the download option receives the music URL, the artist and the result callback.
        pickImageFromDownload.setOnClickListener(new DialogActionListener(ImagePickerDialog.this, context,
                activity, musicUrl, artist, imagePickListener, dialog));
        // the activity may already be finishing when the dialog is shown
        try {
            // show() can still throw if the activity's window is no longer valid; the catch logs
            // that instead of letting it crash the caller.
            if (!context.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // The caller is not told when nothing was shown.
            AppUtils.logError(true, e, context);
        }
    }

}
