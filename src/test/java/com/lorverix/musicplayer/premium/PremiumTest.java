/*
 * Robolectric tests of the paid paths: the stop-ads offer opened from Main's drawer, the video
 * choice on that offer, the pack store's cards, and whether a purchase hides the player's ad view.
 * Each test sets up a music library, starts screens and clicks their views, then checks toasts,
 * dialogs, overlays and BillingManager.hasPreset. A test that expects an owned item records it
 * with PaidBilling.buy before the screen starts; the others leave it empty and expect the purchase
 * to fail. storeUnpaid undoes both the recorded purchases and the started services after each
 * test.
 */
package com.lorverix.musicplayer.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.PaidBilling;
import com.google.android.gms.ads.AdView;
import com.lorverix.musicplayer.ads.SelfAds_License;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayerduo.R;

import app.billing.BillingManager;
import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Fragment container ids of the six pack cards on PremiumScreenActivity, in order; PACKS[2] is
     * the third card, which the restore test pairs with BillingManager.keyPart3.
     */
    private static final int[] PACKS = {R.id.activity_premium_aqui_vai_fragment_dados1, R.id.activity_premium_aqui_vai_fragment_dados2,
            R.id.activity_premium_aqui_vai_fragment_dados3, R.id.activity_premium_aqui_vai_fragment_dados4,
            R.id.activity_premium_aqui_vai_fragment_dados5, R.id.activity_premium_aqui_vai_fragment_dados6};

    /**
     * Runs after every test so a purchase recorded by one test, such as keyPrimary, can't make the
     * next one premium, and no playback service outlives its test.
     */
    @After
    public void storeUnpaid() {
        PaidBilling.clear();
        Device.stopServices();
    }

    @Test
    public void premiumOfferShowsStorePriceAndItsPurchaseFails() {
        Device.setUpWithMusic();
        Main main = (Main) Device.launch();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_premium));
        Activity offer = Device.follow(main);

        assertTrue(offer instanceof SelfAds_License);
        // The offer line is the localized stop-ads text joined to ": $0.99", a price the test
        // expects from the store side rather than from the strings.
        assertTrue(Device.texts(offer.getWindow().getDecorView()).contains(offer.getString(R.string.stop_ads_offer) + ": $0.99"));
        offer.findViewById(R.id.activity_self_ads_license_text_get_now).performClick();
        // Lets the purchase flow's callbacks run before the toast is read.
        Device.idle();
        assertEquals(offer.getString(R.string.msg_compra_nao_realizada), Device.texts(ShadowToast.getLatestToast().getView()));
        assertFalse(offer.isFinishing());
        // Preset 1 is what keyPrimary grants, as premiumHidesTheAds shows; a failed purchase must
        // leave it unset.
        assertFalse(BillingManager.hasPreset(offer, 1));
    }

    @Test
    public void videoOfferUnlocksNothing() {
        Device.setUpWithMusic();
        // The SHOW_V extra is set so the offer includes the video choice clicked below.
        Activity offer = Device.start(new Intent(Device.launch(), SelfAds_License.class).putExtra("SHOW_V", true));
        offer.findViewById(R.id.activity_self_ads_license_text_videoAds).performClick();
        Device.idle();

        assertEquals(offer.getString(R.string.dialog_free_or_Premium_error_video), Device.texts(ShadowToast.getLatestToast().getView()));
        assertFalse(offer.isFinishing());
        assertFalse(BillingManager.hasPreset(offer, 1));
    }

    @Test
    public void packsStayLockedWhenTheirPurchaseFails() {
        Device.setUpWithMusic();
        PremiumScreenActivity store = (PremiumScreenActivity) Device.start(new Intent(Device.launch(), PremiumScreenActivity.class));
        // Before any purchase, none of the six cards shows its bought overlay.
        for (int pack : PACKS) {
            assertEquals(View.GONE, packView(store, pack, R.id.fragment_premium_view_card_view_buyedBlur).getVisibility());
        }

        packView(store, PACKS[2], R.id.fragment_premium_view_card_view_for_borders).performClick();
        // Clicking a card opens a dialog that shows the price and holds the buy button.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(offer.getWindow().getDecorView()).contains("$0.99"));
        offer.findViewById(R.id.dialog_premium_free_buy).performClick();
        Device.idle();

        assertEquals(store.getString(R.string.msg_compra_nao_realizada), Device.texts(ShadowToast.getLatestToast().getView()));
        // A failed purchase closes the dialog but leaves the card's overlay hidden.
        assertFalse(offer.isShowing());
        assertEquals(View.GONE, packView(store, PACKS[2], R.id.fragment_premium_view_card_view_buyedBlur).getVisibility());
    }

    @Test
    public void ownedPackIsDeliveredAfterTheStoreRestoresIt() {
        Device.setUpWithMusic();
        // keyPart3 is recorded as owned before the store starts, so buying the third pack restores
        // it instead of failing.
        PaidBilling.buy(BillingManager.keyPart3);
        PremiumScreenActivity store = (PremiumScreenActivity) Device.start(new Intent(Device.launch(), PremiumScreenActivity.class));

        packView(store, PACKS[2], R.id.fragment_premium_view_card_view_for_borders).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_premium_free_buy).performClick();
        Device.idle();
        // The restore is followed by two AlertDialogs, each accepted here before the card is
        // checked.
        pressOk();
        pressOk();

        assertEquals(View.VISIBLE, packView(store, PACKS[2], R.id.fragment_premium_view_card_view_buyedBlur).getVisibility());
        assertEquals(store.getString(R.string.msg_success_downloading_image),
                ((android.widget.TextView) packView(store, PACKS[2], R.id.fragment_premium_view_text_pack_download_or_ok)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void premiumHidesTheAds() {
        Device.setUpWithMusic();
        Activity player = Playing.playAll(Device.launch());
        assertNotNull(adView(player.getWindow().getDecorView()));

        PaidBilling.buy(BillingManager.keyPrimary);
        // A fresh Main is launched after keyPrimary is recorded, and preset 1 must hold there
        // before the player is opened again.
        Main main = (Main) Device.launch();
        assertTrue(BillingManager.hasPreset(main, 1));
        player = Playing.playAll(main);
        assertNull(adView(player.getWindow().getDecorView()));
    }

    /**
     * Accepts the newest dialog; it must be an AlertDialog, or the cast throws ClassCastException.
     */
    private static void pressOk() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
    }

    /**
     * Finds a view inside the fragment hosted by a pack container; throws NullPointerException if
     * that fragment or its view hasn't been created.
     */
    private static View packView(PremiumScreenActivity store, int pack, int id) {
        return store.getSupportFragmentManager().findFragmentById(pack).getView().findViewById(id);
    }

    /**
     * Depth-first search returning the first AdView in child order, or null; e.g. when a decor
     * view's first child holds none and its second does, the first call returns null and the loop
     * goes on to the second.
     */
    private static AdView adView(View view) {
        if (view instanceof AdView) return (AdView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = adView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
