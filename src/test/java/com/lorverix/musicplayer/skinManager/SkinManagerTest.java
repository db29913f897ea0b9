/*
 * Tests of the skin screen opened from Main's drawer: choosing a free background, picking the
 * notification colour, and the locks on the user photo and premium skins for a user who hasn't
 * paid. cloudSkins runs before each test and stores two skins, one marked "N" and one "Y", in the
 * database. Tests click grid items by adapter position, using 0 for the user photo, 2 for a
 * premium skin and 3 for a free background, in a grid expected to hold four items. Results are
 * read back from stored parameters, the controller of Main's background view, started activities
 * and recorded broadcasts.
 */
package com.lorverix.musicplayer.skinManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ColorPickerDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;
import com.lorverix.global.database.AZ_DBManager;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.ads.SelfAds_License;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    /**
     * The app's database helper, shared by setup and checks.
     */
    private MusicDatabaseHelper db;

    /** The cloud has sent one free and one premium skin, as its fetch on start stores them. */
    @Before
    public void cloudSkins() {
        Device.setUpWithMusic();
        db = MusicDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<AZ_DBManager.EqIMA> skins = new ArrayList<>();
        // Each skin gets an index, the value "pack" + index and a premium flag.
        skins.add(skin("1", "N"));
        skins.add(skin("2", "Y"));
        db.saveParamsIma(skins);
    }

    @Test
    public void freeBackgroundChosenIsMainsBackgroundAfterReturn() throws IOException {
        // A user image already chosen before the test: PathBackGroundImage is "img_on" and
        // ImageUserURL points at this file, so Main must first show it.
        File earlier = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "_USER_ON_IMAGE_FINAL");
        assertTrue(earlier.createNewFile());
        db.saveParameter(MusicDatabaseHelper.ParameterKey.PathBackGroundImage, "img_on");
        db.saveParameter(MusicDatabaseHelper.ParameterKey.ImageUserURL, earlier.getPath());
        Activity main = Device.launch();
        // The trailing comma makes the match end at the full path, so a path that is only a prefix
        // of the shown one can't pass.
        assertTrue(background(main).contains("uri=file://" + earlier.getPath() + ","));

        Activity skins = openSkins(main);
        RecyclerView grid = skins.findViewById(R.id.activity_skin_manager_view_itens);
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Device.idle();
        // Leaving the skin screen resumes Main, which Device.open returns so its background can be
        // read again.
        skins.onBackPressed();
        main = Device.open(Main.class);

        // The chosen background is stored as its drawable name.
        assertEquals("img_bkg28", db.getParameter(MusicDatabaseHelper.ParameterKey.PathBackGroundImage));
        // As above, the comma stops a resource id such as 12 from matching 123.
        assertTrue(background(main).contains("uri=res:/" + R.drawable.img_bkg28 + ","));
    }

    @Test
    public void colourPickedIsStoredAndSentToTheNotification() {
        Activity skins = openSkins(Device.launch());
        skins.findViewById(R.id.activity_skin_manager_toolbar_container_notificacao).performClick();
        Device.idle();
        AlertDialog picker = (AlertDialog) ((ColorPickerDialog) ((FragmentActivity) skins).getSupportFragmentManager()
                .findFragmentByTag("colorPicker")).getDialog();
        // Selects position 12, with id 12, in the picker's colour grid; the checks below expect
        // that position to give teal.
        grid(picker.getWindow().getDecorView()).performItemClick(null, 12, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();

        int teal = ContextCompat.getColor(skins, R.color.teal);
        // The colour is stored as the decimal text of its int and also held in
        // AppUtils.notificationColor.
        assertEquals(String.valueOf(teal), db.getParameter(MusicDatabaseHelper.ParameterKey.NotificationColorKey));
        assertEquals(teal, com.lorverix.musicplayer.utils.AppUtils.notificationColor);
        String action = PlaybackCommand.PlayerCommand.Entrada_BroadComandChangeColorNotification.toString();
        // The change must also reach the service as a broadcast limited to the app's own package.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> action.equals(sent.getAction()) && skins.getPackageName().equals(sent.getPackage())));
    }

    @Test
    public void userPhotoAndPremiumSkinsStayLockedForANonPremiumUser() {
        // Read before any click, to show at the end that the premium skin's click left the
        // background unchanged.
        String background = db.getParameter(MusicDatabaseHelper.ParameterKey.PathBackGroundImage);
        Activity skins = openSkins(Device.launch());
        RecyclerView grid = skins.findViewById(R.id.activity_skin_manager_view_itens);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.idle();
        Dialog premium = ShadowDialog.getLatestDialog();
        String texts = Device.texts(premium.getWindow().getDecorView());
        // The dialog's texts are the assertion message, so a failure shows what the dialog said;
        // it must open with the premium-feature text and not offer the one-time image.
        assertTrue(texts, texts.startsWith(skins.getString(R.string.msg_premium_feature)));
        assertFalse(texts, texts.contains(skins.getString(R.string.dialog_free_or_Premium_one_time_image)));
        premium.findViewById(R.id.dialog_premium_free_buy).performClick();
        // The buy button starts SelfAds_License and nothing else, and the same dialog stays the
        // latest.
        assertEquals(SelfAds_License.class.getName(), shadowOf(skins).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(skins).getNextStartedActivity());
        assertSame(premium, ShadowDialog.getLatestDialog());

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Device.idle();
        assertEquals(SelfAds_License.class.getName(), shadowOf(skins).getNextStartedActivity().getComponent().getClassName());
        // A premium skin's click opens the offer without storing a new background.
        assertEquals(background, db.getParameter(MusicDatabaseHelper.ParameterKey.PathBackGroundImage));
    }

    /**
     * Fires the drawer's skin item and returns the SkinManagerAsActivity that Device.open gives.
     */
    private static Activity openSkins(Activity main) {
        ((NavigationView) main.findViewById(R.id.activity_main_layout_principal_drawer_view)).getMenu()
                .performIdentifierAction(R.id.nav_skin, 0);
        return Device.open(SkinManagerAsActivity.class);
    }

    /** The image request of Main's background view. */
    private static String background(Activity main) {
        // The tests compare against this text, which holds the request's uri; a view with no
        // controller gives "null".
        return String.valueOf(((SimpleDraweeView) main.findViewById(R.id.activity_main_layout_restante_background)).getController());
    }

    /**
     * Depth-first search for the first GridView in child order, or null.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AZ_DBManager.EqIMA skin(String index, String premium) {
        AZ_DBManager.EqIMA skin = new AZ_DBManager.EqIMA();
        skin.setParam_Index(index);
        skin.setParam_Value("pack" + index);
        skin.setParam_Premium(premium);
        return skin;
    }
}
