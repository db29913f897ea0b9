/*
 * Robolectric tests of Main's navigation drawer. The support and share items build outgoing
 * intents, which are read back from the shadow activity, and three debug items stay hidden.
 */
package com.lorverix.musicplayer.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void supportMailNamesTheVersionOfAFreeUser() {
        Device.setUpWithMusic();
        // Registers an app for mailto SENDTO intents, so the support action has a mail app to
        // open.
        Device.installApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        Main main = (Main) Device.launch();
        // A RoboMenuItem carrying only the item id is passed straight to the listener.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_support));

        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject starts with "V. ", then the version name and a space.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("V. " + main.getString(R.string.app_version_name) + " "));
    }

    @Test
    public void shareAppOffersTheStorePage() {
        Device.setUpWithMusic();
        Main main = (Main) Device.launch();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_share));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store page for this app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    @Test
    public void debugItemsStayHiddenWhileTheRemoteFlagIsOff() {
        Device.setUpWithMusic();
        Main main = (Main) Device.launch();
        Menu menu = ((NavigationView) main.findViewById(R.id.activity_main_layout_principal_drawer_view)).getMenu();

        // With the test setup, all three items are hidden right after launch.
        assertFalse(menu.findItem(R.id.nav_revoge).isVisible());
        assertFalse(menu.findItem(R.id.nav_rename).isVisible());
        assertFalse(menu.findItem(R.id.nav_rating).isVisible());
    }
}
