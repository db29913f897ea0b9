/*
 * Drives each entry of a song's options popup through Robolectric and checks what the user and the
 * device end up with: the file on external storage, its media store row, the shown list, dialogs,
 * toasts and started intents. Each test opens the popup either from a list row through choose or
 * from the full player's options button through click, answers the dialog that follows, and calls
 * Device.idle so queued main-thread and background work finishes before asserting. Tests that
 * change static RemoteConfig fields restore them in finally, and stopServices runs after every
 * test.
 */
package com.lorverix.musicplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayerduo.R;

import app.billing.RemoteConfig;
import app.billing.SuggestionChoice;
import device.Device;
import device.SystemMediaScanner;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** A song's options menu: delete, tags, lyrics, ringtone, share and the external video player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemMediaScanner.class)
public class SongOptionsTest {

    /**
     * Runs after each test and destroys the services that Device.runServices created, so none
     * carries its state into the next test.
     */
    @After
    public void stopServices() {
        Device.stopServices();
    }

    @Test
    public void deleteFromDeviceAsksThenDropsTheFileAndItsRow() {
        Activity songs = Playing.songs();
        // Row 0 of the list is the Blue_Train.mp3 file, as the assertions below show.
        choose(songs, 0, R.id.menu_options_file_delete_from_device);

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Device.texts joins the visible texts of the dialog with " | ", so this one string checks
        // the message and both button labels in layout order.
        assertEquals("Delete this file from the device? | No | Yes", Device.texts(confirm.getWindow().getDecorView()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();

        assertFalse(music("Jazz/Blue_Train.mp3").exists());
        // The other rows stay in their order; only the deleted song's row is gone.
        assertEquals(Arrays.asList("Evening", "Fiddle", "Noon", "Sunrise"), Playing.titles(Playing.list(songs)));
        assertEquals("Done", toast());
    }

    @Test
    public void deleteFromDeviceInMostPlayedDropsItsRow() {
        Device.setUpWithMusic();
        // Records Noon as played through its media store id, so the Most played screen has a row
        // for it.
        MusicDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).addMostPlayed(Device.songId("Noon"));
        Activity main = Device.launch();
        Device.row(main.findViewById(R.id.activity_main_layout_view_linha2), "Most played").performClick();
        Device.idle();
        // The click starts the Most played screen; follow opens it and returns it.
        Activity mostPlayed = Device.follow(main);
        Device.row(Playing.list(mostPlayed), "Noon").findViewById(R.id.fragment_tab_musicas_options_icon).performClick();
        click(ShadowPopupMenu.getLatestPopupMenu(), R.id.menu_options_file_delete_from_device);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();

        assertFalse(Playing.titles(Playing.list(mostPlayed)).contains("Noon"));
        assertEquals("Done", toast());
    }

    @Test
    public void deleteInTheFullPlayerDropsTheSongFromTheQueue() {
        // The assertions show Blue Train as the current song, with Evening after it in the queue.
        FullScreenPlayerActivity player = Playing.threeSongs(Playing.songs());
        player.findViewById(R.id.activity_full_player_btn_options).performClick();
        click(ShadowPopupMenu.getLatestPopupMenu(), R.id.menu_options_full_player_delete_from_device);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        // Runs the services started so far, so their work reaches the player screen and the queue
        // before they are read.
        Device.runServices();

        assertFalse(music("Jazz/Blue_Train.mp3").exists());
        // The screen text doubles as the failure message, so a failed prefix check prints all that
        // was shown.
        assertTrue(Device.texts(player.getWindow().getDecorView()), Device.texts(player.getWindow().getDecorView()).startsWith("Evening | Bluebell Trio"));
        assertEquals(Arrays.asList("Evening", "Fiddle"), Playing.queue());
    }

    @Test
    public void editedTagsAreWrittenToTheFileAndShownInTheList() throws Exception {
        Activity songs = Playing.songs();
        choose(songs, 0, R.id.menu_options_file_edit);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        // The editor opens with the song's current title filled in.
        assertEquals("Blue Train", field(editor, R.id.tag_edit_dialog_editNome).getText().toString());

        field(editor, R.id.tag_edit_dialog_editNome).setText("Blue Train (Take 2)");
        field(editor, R.id.tag_edit_dialog_editArtista).setText("Night Sextet");
        field(editor, R.id.tag_edit_dialog_editAlbum).setText("Early Hours");
        field(editor, R.id.tag_edit_dialog_editNumero).setText("7");
        field(editor, R.id.tag_edit_dialog_editAno).setText("1957");
        field(editor, R.id.tag_edit_dialog_editGenero).setText("Bebop");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();

        // Reads the tag back from the file on disk, so the check covers the write itself and not
        // only the dialog.
        Tag tag = AudioFileIO.read(music("Jazz/Blue_Train.mp3")).getTag();
        assertEquals(Arrays.asList("Blue Train (Take 2)", "Night Sextet", "Early Hours", "7", "1957", "Bebop"),
                Arrays.asList(tag.getFirst(FieldKey.TITLE), tag.getFirst(FieldKey.ARTIST), tag.getFirst(FieldKey.ALBUM),
                        tag.getFirst(FieldKey.TRACK), tag.getFirst(FieldKey.YEAR), tag.getFirst(FieldKey.GENRE)));
        assertEquals("The details were saved", toast());
        assertEquals("Blue Train (Take 2)", Playing.titles(Playing.list(songs)).get(0));
        // Looks the song up by its file path, checking that its media store row got the new title
        // and album as well.
        try (Cursor c = songs.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "album"},
                "_data = ?", new String[]{music("Jazz/Blue_Train.mp3").getPath()}, null)) {
            c.moveToFirst();
            assertEquals("Blue Train (Take 2) / Early Hours", c.getString(0) + " / " + c.getString(1));
        }
    }

    @Test
    public void tagsEditedInTheFullPlayerShowThereWithTheAlbum() {
        FullScreenPlayerActivity player = Playing.threeSongs(Playing.songs());
        player.findViewById(R.id.activity_full_player_btn_options).performClick();
        click(ShadowPopupMenu.getLatestPopupMenu(), R.id.menu_options_full_player_file_edit);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        field(editor, R.id.tag_edit_dialog_editArtista).setText("Night Sextet");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        Device.runServices();

        String screen = Device.texts(player.getWindow().getDecorView());
        // Only the artist changed, so the album line still shows the old value, Late Hours.
        assertTrue(screen, screen.startsWith("Blue Train | Night Sextet | Late Hours"));
    }

    @Test
    public void lyricsShowTheTagAndEditingThemNeedsPremium() throws Exception {
        Activity songs = Playing.songs();
        AudioFile file = AudioFileIO.read(music("Jazz/Blue_Train.mp3"));
        // The lyrics are written into the file's tag before the player opens, so the lyrics dialog
        // has text to show.
        file.getTag().setField(FieldKey.LYRICS, "Blue train, blue train");
        file.commit();
        // Saves the static flag so finally can restore it and no later test sees the changed
        // value.
        Boolean region = RemoteConfig.regionRestricted;
        RemoteConfig.regionRestricted = false;
        try {
            FullScreenPlayerActivity player = Playing.threeSongs(songs);
            player.findViewById(R.id.activity_full_player_btn_options).performClick();
            click(ShadowPopupMenu.getLatestPopupMenu(), R.id.menu_options_full_player_file_lyric);
            AlertDialog lyrics = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Blue Train | Blue train, blue train | Edit lyrics | OK", Device.texts(lyrics.getWindow().getDecorView()));

            // The neutral button is "Edit lyrics"; for a free user it shows the premium dialog
            // instead of enabling the text.
            lyrics.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            Device.idle();
            Dialog premium = ShadowDialog.getLatestDialog();
            assertTrue(Device.texts(premium.getWindow().getDecorView()), Device.texts(premium.getWindow().getDecorView()).startsWith("This is a premium feature"));
            assertFalse(lyrics.findViewById(R.id.dialog_lyrics_letra).isEnabled());
        } finally {
            RemoteConfig.regionRestricted = region;
        }
    }

    @Test
    public void ringtoneAsksForTheSettingsPermissionThenSetsTheSong() {
        Activity songs = Playing.songs();
        AppOpsManager ops = songs.getSystemService(AppOpsManager.class);
        // With WRITE_SETTINGS refused, the app first shows its explanation dialog instead of
        // setting the ringtone.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), songs.getPackageName(), AppOpsManager.MODE_ERRORED);
        choose(songs, 1, R.id.menu_options_file_set_as_ringtone);

        ShadowDialog.getLatestDialog().findViewById(R.id.windows_lock_message_btnok).performClick();
        Intent settings = shadowOf(songs).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
        // The permission is granted before the result comes back, as if the user had turned it on
        // in settings; the result itself is RESULT_CANCELED, and the flow still goes on to the
        // confirmation.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), songs.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(songs).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Device.idle();

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 is Evening, named in the confirmation text.
        assertEquals("' Evening '\n Set as ringtone? | No | Yes", Device.texts(confirm.getWindow().getDecorView()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();

        // The default ringtone must now point to a media store row with Evening's path and
        // is_ringtone set to 1.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(songs, RingtoneManager.TYPE_RINGTONE);
        try (Cursor c = songs.getContentResolver().query(ringtone, new String[]{"_data", "is_ringtone"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(music("Jazz/Evening.mp3").getPath() + " 1", c.getString(0) + " " + c.getInt(1));
        }
        assertEquals("Done", toast());
    }

    @Test
    public void shareSendsTheSongFile() {
        Activity songs = Playing.songs();
        choose(songs, 1, R.id.menu_options_file_share);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Share the music file | Share the song name | Share the app", Device.texts(picker.getWindow().getDecorView()));
        picker.findViewById(R.id.dialog_share_picker_share_music_file).performClick();

        Intent chooser = shadowOf(songs).getNextStartedActivity();
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " audio/*", chooser.getAction() + " " + send.getAction() + " " + send.getType());
        // The file is shared as a content URI of the app's provider, not as a file path.
        assertEquals("content://com.lorverix.musicplayerduo.provider/external/Music/Jazz/Evening.mp3", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Picking an entry also closes the picker.
        assertFalse(picker.isShowing());
    }

    @Test
    public void videoPlayerOffersThePlayerAppThenSearchesTheSongInIt() {
        SuggestionChoice mode = RemoteConfig.suggestionMode;
        // With the suggestion mode, choosing the video player while its app is missing offers to
        // install it.
        RemoteConfig.suggestionMode = SuggestionChoice.Sugerir;
        try {
            Activity songs = Playing.songs();
            choose(songs, 3, R.id.menu_options_file_video_player);
            Dialog offer = ShadowDialog.getLatestDialog();
            // Accepting the offer opens the store page of the player app and closes the offer.
            offer.findViewById(R.id.dialog_download_ythd_btnok).performClick();

            Intent store = shadowOf(songs).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString(), store.getDataString().endsWith("id=com.lorverix.youtubeplayer"));
            assertFalse(offer.isShowing());

            // Registers a launcher activity for the player package, so the second choice finds the
            // app installed.
            ComponentName player = new ComponentName("com.lorverix.youtubeplayer", "Player");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(songs.getPackageManager()).addActivityIfNotPresent(player);
            shadowOf(songs.getPackageManager()).addIntentFilterForActivity(player, launcher);
            choose(songs, 3, R.id.menu_options_file_video_player);
            // Row 3 is Noon by Alpha Band; the started intent carries artist and title in its
            // "nome" extra.
            assertEquals("Alpha Band Noon", shadowOf(songs).getNextStartedActivity().getStringExtra("nome"));
        } finally {
            RemoteConfig.suggestionMode = mode;
        }
    }

    /**
     * Opens the options popup of a list row, checks that the item is shown in it, then picks it.
     */
    private static void choose(Activity songs, int row, int item) {
        RecyclerView list = Playing.list(songs);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // has to be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.fragment_tab_musicas_options_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(item).isVisible());
        click(menu, item);
    }

    private static void click(PopupMenu menu, int item) {
        // Calls the popup's listener directly, as a tap on the item would, then lets the resulting
        // work run.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        Device.idle();
    }

    private static EditText field(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * Device.setUp copies the sample music into this Music folder on external storage.
     */
    private static File music(String path) {
        return new File(new File(Environment.getExternalStorageDirectory(), "Music"), path);
    }

    private static String toast() {
        // Null when no toast has been shown; otherwise the texts in the toast's view.
        return ShadowToast.getLatestToast() == null ? null : Device.texts(ShadowToast.getLatestToast().getView());
    }
}
