/*
 * Drives the rating prompt that Main shows on launch once its stored due time has passed. That
 * time lives in MusicDatabaseHelper's Rating parameter, which each test moves to a day ago before
 * relaunching. Five stars open the app's store page, zero stars are refused with a toast, and two
 * offer a support mail; both accepted ratings store -1, and after five no prompt returns on the
 * next launch.
 */
package com.lorverix.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Test
    public void duePromptStoresAHighRatingAndOpensTheStorePage() {
        Device.setUpWithMusic();
        Activity main = Device.launch();
        // A first launch shows no prompt yet.
        assertNull(ratingPrompt());

        promptDueSinceYesterday();
        main = Device.launch();
        rate(5);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
        // After rating, the parameter holds -1 and a later launch brings no prompt.
        assertEquals("-1", rating());
        Device.launch();
        assertNull(ratingPrompt());
    }

    @Test
    public void lowRatingOffersTheSupportMail() {
        Device.setUpWithMusic();
        // Registers an app that answers mailto, so the mail offer has something to start.
        Device.installApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        promptDueSinceYesterday();
        Activity main = Device.launch();
        rate(0);
        // Zero stars only shows a toast asking for a rating; the prompt stays for another try.
        assertEquals(main.getString(R.string.msg_select_rating), Device.texts(ShadowToast.getLatestToast().getView()));
        rate(2);

        assertEquals("-1", rating());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** The prompt's stored due time, four days after the first start, has passed. */
    private static void promptDueSinceYesterday() {
        // Due time one day in the past: now minus 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
        MusicDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).saveParameter(MusicDatabaseHelper.ParameterKey.Rating,
                String.valueOf(System.currentTimeMillis() - 24 * 60 * 60 * 1000L));
    }

    private static void rate(int stars) {
        Dialog prompt = ratingPrompt();
        assertNotNull(prompt);
        ((RatingBar) prompt.findViewById(R.id.dialog_rating_ratingbar)).setRating(stars);
        // Presses the rate-now button with the chosen stars set.
        prompt.findViewById(R.id.dialog_rating_donow).performClick();
        Device.idle();
    }

    private static String rating() {
        return MusicDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getParameter(MusicDatabaseHelper.ParameterKey.Rating);
    }

    private static Dialog ratingPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing and holds the rating bar.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_rating_ratingbar) != null ? dialog : null;
    }
}
