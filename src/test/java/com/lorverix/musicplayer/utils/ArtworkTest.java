/*
 * Tests that an image picked from the gallery shows on an album card and is saved, and that the
 * drawer's clear-cache removes a shown image from Fresco's bitmap memory cache. Native graphics
 * mode, the FrescoNative shadows and the listed instrumented Fresco packages are set so album
 * images can be drawn and their pixels read. Pictures are written as solid-colour PNGs with
 * ImageIO and found again through MediaStore by path. centre draws a card into a bitmap and close
 * compares its middle colour with the expected one within a tolerance. imagePicker is public and
 * static so other tests can open the same dialog.
 */
package com.lorverix.musicplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;
import com.lorverix.musicplayer.main.BrowseTest;
import com.lorverix.musicplayerduo.R;

import device.Device;
import device.FrescoNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Artwork from the gallery on an album's card, and the drawer's "clear cache". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FrescoNative.MemoryChunk.class, FrescoNative.Transcoder.class, FrescoNative.Bitmaps.class},
        instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"})
public class ArtworkTest {

    // An RGB value without alpha, 0xCC, 0x22, 0x33 or 204, 34, 51, which picture writes into every
    // pixel and close compares against.
    private static final int RED = 0xCC2233;

    @Test
    public void imagePickedFromTheGalleryShowsOnTheAlbumCard() throws Exception {
        // The picture is written before the library is set up; galleryUri later finds it in
        // MediaStore by path.
        File picture = picture("Pictures/cover.png", RED);
        Device.setUpWithMusic();
        Activity albums = BrowseTest.open(Device.launch(), BrowseTest.ALBUMS);
        RecyclerView grid = albums.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
        imagePicker(albums).findViewById(R.id.dialog_image_picker_from_gallery).performClick();

        Intent pick = shadowOf(albums).getNextStartedActivityForResult().intent;
        // Action and type are joined into one string so a failure shows both.
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        // The gallery's answer carries the picture's MediaStore content URI, as a real pick would.
        shadowOf(albums).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryUri(albums, picture)));
        Device.idle();
        Device.idle();

        SimpleDraweeView card = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_albuns_card_view_img_album);
        assertTrue(Integer.toHexString(centre(card)), close(RED, centre(card)));
        assertEquals("The details were saved", Device.texts(ShadowToast.getLatestToast().getView()));
        // The picked image must also be kept as the album's file, named "ALB_HD_" plus the album's
        // id.
        assertTrue(new File(albums.getExternalFilesDir(null), "ALB_HD_" + albumId("Bluegrass Days")).exists());
    }

    @Test
    public void clearCacheEmptiesTheImageCaches() throws Exception {
        Device.setUpWithMusic();
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ALB_HD_" + albumId("Bluegrass Days"));
        // An album file already saved before launch, so the card loads it from disk.
        picture(saved, RED);
        Activity main = Device.launch();
        Activity albums = BrowseTest.open(main, BrowseTest.ALBUMS);
        Device.idle();
        RecyclerView grid = albums.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
        SimpleDraweeView card = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_albuns_card_view_img_album);
        assertTrue(Integer.toHexString(centre(card)), close(RED, centre(card)));
        Uri shown = Uri.parse("file://" + saved.getPath());
        // The drawn card leaves its file URI in Fresco's bitmap memory cache; clear-cache must
        // remove it.
        assertTrue(Fresco.getImagePipeline().isInBitmapMemoryCache(shown));

        NavigationView drawer = main.findViewById(R.id.activity_main_layout_principal_drawer_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_cache, 0);
        Device.idle();

        assertFalse(Fresco.getImagePipeline().isInBitmapMemoryCache(shown));
        assertEquals("Cleared", Device.texts(ShadowToast.getLatestToast().getView()));
    }

    /** Opens the image source picker of the first album card, from its options menu. */
    public static Dialog imagePicker(Activity albums) {
        RecyclerView grid = albums.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
        // The popup's listener is called directly with the edit-image item rather than clicking a
        // shown menu.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_albuns_card_view_options_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_options_file_edit_img));
        Device.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static File picture(String path, int rgb) throws Exception {
        return picture(new File(Environment.getExternalStorageDirectory(), path), rgb);
    }

    private static File picture(File file, int rgb) throws Exception {
        // A 64 × 48 image with every pixel set to rgb; the parent folders are created first so
        // ImageIO can write the PNG.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static Uri galleryUri(Activity activity, File picture) {
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data = ?", new String[]{picture.getPath()}, null)) {
            c.moveToFirst();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
        }
    }

    // The id of the first album row with that name, read the same way as galleryUri.
    private static String albumId(String album) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "album = ?", new String[]{album}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The colour in the middle of an image view once its fade-in, started by the first frame, has run. */
    static int centre(SimpleDraweeView view) {
        // The view must be laid out, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Device.idle();
        view.draw(new Canvas(bitmap));
        // The middle pixel, with alpha masked off by & 0xFFFFFF so it compares with RED.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) & 0xFFFFFF;
    }

    // Each channel must differ by less than 24; e.g. 0xD02035 against RED differs by 4, 2 and 2,
    // so it passes.
    static boolean close(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }
}
