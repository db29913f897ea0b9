/*
 * Checks the two home-screen widget configuration flows: a free widget placed while a song plays
 * shows that song, and its next button moves playback to the following song; a premium widget
 * configured by a free user is cancelled. Widgets are created through Robolectric's app widget
 * manager shadow, which also renders their views so the shown texts can be read. The configure
 * activities are started with the widget's id, as the launcher does, and their result code tells
 * whether the widget was accepted.
 */
package com.lorverix.musicplayer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.main.BrowseTest;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayerduo.R;

import device.Device;
import device.FrescoNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Fresco native memory and transcoder shadows replace native image code; listing the image
 * pipeline packages as instrumented lets Robolectric apply those shadows to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrescoNative.MemoryChunk.class, FrescoNative.Transcoder.class},
        instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"})
public class WidgetsTest {

    /** The free widget, placed while song 1 plays, shows it; its next button plays song 2. */
    @Test
    public void freeWidgetShowsThePlayingSongAndItsNextButtonSkipsToTheNext() {
        Device.setUpWithMusic();
        // Tapping the first song starts it; follow opens the screen that the tap started, and
        // runServices starts playback.
        Activity songs = BrowseTest.open(Device.launch(), BrowseTest.SONGS);
        ((RecyclerView) songs.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.idle();
        Device.follow(songs);
        Device.runServices();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Creates a widget of the free provider class with its layout and returns its new id.
        int id = widgets.createWidget(WidgetFree.class, R.layout.widget_layout_free);
        Activity configure = Device.start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), WidgetConfigureForFree.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Device.runServices();
        // RESULT_OK from the configure activity means the widget was accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals("Blue Train | Night Quartet", Device.texts(widgets.getViewFor(id)));

        // The next button in the rendered widget view sends the skip; the services must run before
        // the new song shows.
        widgets.getViewFor(id).findViewById(R.id.widget_layout_free_btn_proximo).performClick();
        Device.idle();
        Device.runServices();
        // PlaybackEngine.currentUrl and isPlaybackActive show that Evening is now loaded and
        // playing.
        assertTrue(PlaybackEngine.currentUrl.endsWith("/Music/Jazz/Evening.mp3"));
        assertTrue(PlaybackEngine.isPlaybackActive());
        assertEquals("Evening | Bluebell Trio", Device.texts(widgets.getViewFor(id)));
    }

    /** Configuring a premium widget as a free user cancels it with the premium toast and dialog. */
    @Test
    public void premiumWidgetConfigurationIsCancelledForAFreeUser() {
        Device.setUpWithMusic();
        // Id 7 was never created through the widget manager; the activity rejects a free user
        // before it uses the id.
        Activity configure = Device.start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), WidgetConfigureForPremium.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));

        assertEquals("This widget needs premium", Device.texts(ShadowToast.getLatestToast().getView()));
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        assertTrue(Device.texts(premium.getWindow().getDecorView()).contains(configure.getString(R.string.msg_premium_feature)));
        // Dismissing the premium dialog makes the configure activity finish and return
        // RESULT_CANCELED, so the launcher drops the widget.
        premium.cancel();
        Device.idle();
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
    }
}
