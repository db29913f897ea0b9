/*
 * Robolectric test that an ACTION_VIEW intent for an audio file, as a file manager sends it, ends
 * in FullScreenPlayerActivity playing that file.
 */
package com.lorverix.musicplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lorverix.musicplayer.service.PlaybackEngine;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenFromFileManagerTest {

    /** A file manager opens an audio file on the device's storage: the full player plays it. */
    @Test
    public void viewIntentForAnAudioFilePlaysItInTheFullPlayer() {
        File song = new File(Device.setUpWithMusic(), "Jazz/Evening.mp3");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg");
        // The package manager resolves the app's activity that handles audio/mpeg views. The
        // intent is then made explicit for Device.start.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);

        // follow moves on to the activity the handler starts.
        Activity player = Device.follow(Device.start(view));
        Device.runServices();

        assertTrue(player instanceof FullScreenPlayerActivity);
        assertTrue(Device.texts(player.getWindow().getDecorView()).startsWith("Evening | Bluebell Trio"));
        // PlaybackEngine keeps the plain file path, not the intent's file URI.
        assertEquals(song.getPath(), PlaybackEngine.currentUrl);
        assertTrue(PlaybackEngine.isPlaybackActive());
    }
}
