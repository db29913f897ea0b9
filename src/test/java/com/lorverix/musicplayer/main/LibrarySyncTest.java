/*
 * Robolectric tests that the library follows files on the emulated storage. The first checks the
 * scan timestamps Main stores through MusicDatabaseHelper when it starts. The second runs a rescan
 * from the drawer and reads the home counts, and the third scans from a folder screen. Each test
 * adds a song by copying an existing one to a new path, so the new file carries its source's tags.
 */
package com.lorverix.musicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.database.MusicDatabaseHelper.ParameterKey;
import com.lorverix.musicplayerduo.R;

import app.billing.AppSettings;
import device.Device;
import device.SystemMediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Main keeps the library in step with the device's storage: on start and from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemMediaScanner.class)
public class LibrarySyncTest {

    @Test
    public void startRebuildsWeeklyAndUpdatesDaily() throws IOException {
        File music = Device.setUpWithMusic();
        MusicDatabaseHelper db = MusicDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.saveParameter(ParameterKey.UpdateScan, "");
        db.saveParameter(ParameterKey.CompleteScan, "");

        // Both timestamps must now parse as longs. CompleteScan is within a minute of now, and
        // UpdateScan is within 1000 ms of it, compared through assertEquals' delta overload.
        Device.launch();
        long rebuilt = Long.parseLong(db.getParameter(ParameterKey.CompleteScan));
        assertTrue(System.currentTimeMillis() - rebuilt < 60000);
        assertEquals(rebuilt, Long.parseLong(db.getParameter(ParameterKey.UpdateScan)), 1000);

        // Two days is 2 × 86,400,000 = 172,800,000 ms. With both stamps that old, start refreshes
        // UpdateScan but leaves CompleteScan as written.
        String twoDaysAgo = String.valueOf(System.currentTimeMillis() - 2 * 86400000L);
        db.saveParameter(ParameterKey.UpdateScan, twoDaysAgo);
        db.saveParameter(ParameterKey.CompleteScan, twoDaysAgo);
        File added = copy(music, "Rock/Noon.mp3", "Later/Noon.mp3");
        assertNull(Device.songTitle(added.getPath()));
        Device.start(new Intent(RuntimeEnvironment.getApplication(), Main.class));
        assertEquals(twoDaysAgo, db.getParameter(ParameterKey.CompleteScan));
        assertTrue(System.currentTimeMillis() - Long.parseLong(db.getParameter(ParameterKey.UpdateScan)) < 60000);
        // The update read the copied tags, so the new path now has its source's title.
        assertEquals("Noon", Device.songTitle(added.getPath()));
    }

    @Test
    public void rescanFromTheDrawerShowsAFileAddedAfterStart() throws IOException {
        File music = Device.setUpWithMusic();
        Device.launch();
        File added = copy(music, "Rock/Noon.mp3", "Later/Noon.mp3");
        Main main = (Main) Device.start(new Intent(RuntimeEnvironment.getApplication(), Main.class));
        // The second start still counts 5 songs, so the copy made after launch is not yet listed.
        assertTrue(Device.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.tabMusicasName) + " | (5)"));

        NavigationView drawer = main.findViewById(R.id.activity_main_layout_principal_drawer_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_rescan));
        View progress = main.findViewById(R.id.activity_main_layout_principal_progressBar_scan);
        // The scan runs as posted work. Until Device.idle drains it, the bar stays visible and the
        // counts are unchanged.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(Device.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.tabMusicasName) + " | (5)"));

        Device.idle();
        assertEquals(View.GONE, progress.getVisibility());
        String texts = Device.texts(main.getWindow().getDecorView());
        // Counts go from 5 songs to 6 and from 3 folders to 4, since the copy sits in the new
        // Later folder.
        assertTrue(texts, texts.contains(main.getString(R.string.tabMusicasName) + " | (6) | "
                + main.getString(R.string.tabPastasName) + " | (4)"));
        assertTrue(texts, texts.contains(main.getString(R.string.msg_success_rescan)));
        // The added file's path appears in the difference AppSettings keeps for the last scan.
        assertTrue(AppSettings.getInstance(main).getDiffLastScan(main).contains(added.getPath()));
    }

    @Test
    public void scanFromAFolderScreenReloadsItsSongs() throws IOException {
        File music = Device.setUpWithMusic();
        // Opens the Folders card and taps row 2, the folder the final assertion expects to hold
        // Noon and Sunrise.
        Activity rock = BrowseTest.click(BrowseTest.open(Device.launch(), BrowseTest.FOLDERS), 2);
        copy(music, "Rock/Noon.mp3", "Rock/Noon again.mp3");

        rock.findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_toolbar_btn_options).performClick();
        BrowseTest.choose(R.id.menu_options_main_scan);
        // The copy shares Noon's tags, so the reloaded list shows Noon twice, both 00:24 by Alpha
        // Band, ahead of Sunrise.
        assertEquals("Noon | 00:24 | Alpha Band | Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band", BrowseTest.texts(rock));
    }

    /** A song copied into the music folder, as the user puts one there with a file manager. */
    private static File copy(File music, String from, String to) throws IOException {
        File added = new File(music, to);
        // mkdirs creates a folder such as Later that does not exist yet. Files.copy then throws if
        // the target file already exists.
        added.getParentFile().mkdirs();
        Files.copy(new File(music, from).toPath(), added.toPath());
        return added;
    }
}
