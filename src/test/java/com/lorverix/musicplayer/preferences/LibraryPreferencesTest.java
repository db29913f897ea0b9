/*
 * Robolectric tests of the library settings in the preferences screen. The screen is opened from
 * Main's drawer and driven by tapping rows of its ListView, located by preference key. Each test
 * changes a setting, then either goes back to Main and reads the browse screens through
 * BrowseTest, or watches the summaries of the rescan and rebuild rows. Settings live in the
 * AppSettings singleton, so tearDown restores the shortest song and the hidden folders after every
 * test.
 */
package com.lorverix.musicplayer.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.lorverix.musicplayer.main.BrowseTest;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayerduo.R;

import app.billing.AppSettings;
import device.Device;
import device.SystemMediaScanner;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The library settings: shortest song, hidden folders, rescan and rebuild. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemMediaScanner.class)
public class LibraryPreferencesTest {

    /**
     * Replaced after each visit to the settings by the Main activity that back returns.
     */
    Activity main;

    @Before
    public void setUp() {
        Device.setUpWithMusic();
        main = Device.launch();
    }

    @After
    public void tearDown() {
        // Restores 10 seconds as the shortest song and an empty hidden-folder list, so later tests
        // see the full sample library.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setMinSecsMusic("10");
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setExcludedFolders(new ArrayList<String>());
    }

    @Test
    public void shortestSongHidesShorterFiles() {
        Activity prefs = preferences(main);
        setShortest(prefs, "0");
        main = back(prefs);
        assertTrue(BrowseTest.texts(BrowseTest.open(main, BrowseTest.SONGS)).contains("Jingle"));

        prefs = preferences(main);
        setShortest(prefs, "10");
        main = back(prefs);
        // At 0 seconds Jingle is listed, and at 10 it is not, so Jingle lasts under 10 seconds.
        assertFalse(BrowseTest.texts(BrowseTest.open(main, BrowseTest.SONGS)).contains("Jingle"));
    }

    @Test
    public void hiddenFolderLeavesSongsFoldersAndAlbums() {
        Activity prefs = preferences(main);
        click(prefs, "btnHideFolder");
        Device.idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_hide_folders_option1)).setText("Jazz");
        // The dialog's first field takes the folder name Jazz, and the positive button saves it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        main = back(prefs);

        // Hiding Jazz takes the sample's 5 songs to 3 and its 3 folders to 2.
        assertTrue(Device.texts(main.getWindow().getDecorView()).contains("Songs | (3) | Folders | (2) | Artists | (2) | Albums | (2)"));
        assertEquals("Fiddle | 00:22 | Hill Folk | Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band",
                BrowseTest.texts(BrowseTest.open(main, BrowseTest.SONGS)));
        String folders = BrowseTest.texts(BrowseTest.open(main, BrowseTest.FOLDERS));
        assertTrue(folders, folders.startsWith("Country") && folders.contains("Rock") && !folders.contains("Jazz"));
        Activity albums = BrowseTest.open(main, BrowseTest.ALBUMS);
        assertTrue(BrowseTest.texts(albums).contains("Late Hours"));
        // Late Hours is still named in the albums list, yet the album at row 2 opens with no
        // songs.
        assertEquals("", BrowseTest.texts(BrowseTest.click(albums, 2)));
    }

    @Test
    public void rescanAndRebuildShowProgressAndFinish() throws Exception {
        Activity prefs = preferences(main);
        Preference rescan = preference(prefs, "btnRescan");
        click(prefs, "btnRescan");
        // The summary shows dialog_Updating while the scan is pending, and Device.idle lets the
        // scan finish and set the completion text.
        assertEquals(prefs.getString(R.string.dialog_Updating), rescan.getSummary());
        Device.idle();
        assertEquals(prefs.getString(R.string.act_rescan_complete_description), rescan.getSummary());
        assertEquals(prefs.getString(R.string.msg_success_rescan), Device.texts(ShadowToast.getLatestToast().getView()));

        AudioFile noon = AudioFileIO.read(new File(Environment.getExternalStorageDirectory(), "Music/Rock/Noon.mp3"));
        noon.getTag().setField(FieldKey.TITLE, "Noon (Live)");
        // commit writes the new title into the file's tag on storage before the rebuild reads it.
        noon.commit();
        Preference rebuild = preference(prefs, "btnRebuild");
        click(prefs, "btnRebuild");
        assertEquals(prefs.getString(R.string.dialog_Updating), rebuild.getSummary());
        Device.idle();
        assertEquals(prefs.getString(R.string.act_rebuild_complete_description), rebuild.getSummary());
        // The rebuild picked up the edited tag, so the stored title is now Noon (Live).
        assertEquals("Noon (Live)", Device.songTitle(noon.getFile().getPath()));
    }

    static Activity preferences(Activity main) {
        NavigationView drawer = main.findViewById(R.id.activity_main_layout_principal_drawer_view);
        ((Main) main).onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_preferences));
        // follow returns the activity the drawer item started.
        return Device.follow(main);
    }

    static Activity back(Activity prefs) {
        prefs.onBackPressed();
        return Device.follow(prefs);
    }

    static int position(Activity prefs, String key) {
        ListView list = prefs.findViewById(android.R.id.list);
        // Walks the adapter rows in order and returns the first whose Preference key matches. A
        // missing key fails with the key as the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) return i;
        }
        throw new AssertionError(key);
    }

    static Preference preference(Activity prefs, String key) {
        return (Preference) ((ListView) prefs.findViewById(android.R.id.list)).getAdapter().getItem(position(prefs, key));
    }

    /** Taps a row of the settings list. */
    static void click(Activity prefs, String key) {
        // The row is clicked through the ListView with no view, using the position as the id.
        int position = position(prefs, key);
        ((ListView) prefs.findViewById(android.R.id.list)).performItemClick(null, position, position);
    }

    static void setShortest(Activity prefs, String seconds) {
        // Tapping the minsecsmusic row opens its EditTextPreference dialog. The positive button
        // saves the value typed into its EditText.
        click(prefs, "minsecsmusic");
        Device.idle();
        ((EditTextPreference) preference(prefs, "minsecsmusic")).getEditText().setText(seconds);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
    }
}
