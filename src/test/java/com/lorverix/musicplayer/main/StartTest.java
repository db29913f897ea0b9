/*
 * Robolectric tests of app start: first the Aplication class's setup, then SplashActivity's
 * storage permission flow. The flow is driven by tapping the positive button of the MaterialDialog
 * the splash shows, then feeding the permission result back by hand. Granting leads on to Main
 * with its counts, and refusing finishes the splash with a toast.
 */
package com.lorverix.musicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationSetsUpEventIndexAndDownloader() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Aplication);
        // greenrobot's EventBus prints its indexCount, so this checks that one subscriber index
        // was added to the default bus.
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1"));
        // The downloader library holds the application as its context.
        assertEquals(RuntimeEnvironment.getApplication(), FileDownloadHelper.getAppContext());
    }

    @Test
    public void grantingStorageOpensHomeWithLibraryCounts() {
        Device.setUp(Device.sampleMusic());
        Activity splash = splashAskingForStorage();

        answer(splash, PackageManager.PERMISSION_GRANTED);

        Activity main = Device.follow(splash);
        assertTrue(main instanceof Main);
        String texts = Device.texts(main.getWindow().getDecorView());
        assertTrue(texts, texts.contains(main.getString(R.string.tabMusicasName) + " | (5)"));
    }

    @Test
    public void refusingStorageClosesTheApp() {
        Activity splash = splashAskingForStorage();

        answer(splash, PackageManager.PERMISSION_DENIED);

        assertTrue(splash.isFinishing());
        assertEquals(splash.getString(R.string.permission_denided), Device.texts(ShadowToast.getLatestToast().getView()));
    }

    private static Activity splashAskingForStorage() {
        Activity splash = Device.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the dialog's click run through, so the permission request is recorded on the shadow
        // before answer reads it.
        Device.idle();
        return splash;
    }

    private static void answer(Activity splash, int result) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting on the shadow application first keeps later permission checks in step with
            // the result passed to the callback.
            shadowOf(splash.getApplication()).grantPermissions(asked);
        }
        // Calls the callback directly with the request code the splash used, since Robolectric
        // does not answer permission requests itself.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, new int[]{result});
        Device.idle();
    }
}
