/*
 * Shows one purchasable premium pack as a card on the premium screen, and drives buying, unlocking
 * and downloading that pack. The pack is chosen by a product-type name passed in the arguments.
 * onCreateView sizes and labels the card, then asks BillingManager whether the pack is owned:
 * showPackStatus draws the owned overlay, and showImageCount shows the unlock progress. The
 * hosting code can later push a price through setPrice, which stores it on text2's tag for the
 * purchase dialog. A click on a pack that is owned or has status 4 goes to downloadPack, which
 * downloads a density-specific archive through DownloadDialog unless isPackDownloaded finds every
 * image already on disk; any other pack opens the purchase dialog.
 */
package com.lorverix.musicplayer.premium;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.billing.BillingManager;
import app.billing.RemoteConfig;
import app.lantera.DownloadDialog;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.global.utils.StringReverser;
import com.lorverix.musicplayer.ads.RewardedVideoManager;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.premium.PremiumScreenActivity.ProductType;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

/**
 * The numeric pack index from getPackIndex is the key for every BillingManager query made here.
 */
public class PremiumPackFragment extends Fragment {

    /**
     * Holds a ProductType constant name, such as "Pre_L1", and is compared against name() in
     * onCreateView and elsewhere, so it must match the enum spelling exactly.
     */
    String type;
    private ImageLoader imageLoader;
    private TextView text1;
    private TextView text2;
    /**
     * Set only in onCreateView once BillingManager reports the pack as owned. It makes setPrice
     * ignore later prices and keeps the unlock-count text from being drawn.
     */
    boolean packOwned = false;
    /**
     * imageBuyed and imageCardBuyedBlur stay hidden until showPackStatus makes both visible as the
     * owned overlay.
     */
    private SimpleDraweeView imageBuyed;
    private CarvalhoCardView imageCardBuyedBlur;
    /**
     * Drawable resource name used as the card background, resolved by name in onCreateView.
     */
    private String imageName;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter.init(getContext().getApplicationContext(),false);
        try {
            // Only the shared instance is requested here. The try block means a failure is logged
            // and does not stop the fragment from being created.
            RewardedVideoManager.getInstance(getActivity());
        } catch (Exception e) { AppUtils.logError(true, e,getActivity()); }

        imageLoader = ImageLoader.getInstance(getContext().getApplicationContext());
        // String.valueOf turns a missing key into the text "null" rather than a null reference. If
        // there are no arguments at all, type stays null, so arguments carrying "TYPE" are a
        // precondition for onCreateView.
        if (getArguments() != null){
            type = String.valueOf(getArguments().get("TYPE"));
            imageName = String.valueOf(getArguments().get("VALUE"));
        }

    }

    /**
     * Maps a product type to the index used by BillingManager: Pre_L1 is 1, Pre_F1 is 2, and the
     * four image packs are 3 to 6 in the order tested. Any other value yields 0.
     */
    private int getPackIndex(ProductType productType){
        int index = 0;
        if (productType.equals(PremiumScreenActivity.ProductType.Pre_L1)){
            index = 1;
        }else if (productType.equals(PremiumScreenActivity.ProductType.Pre_F1)){
            index = 2;
        } else if (productType.equals(PremiumScreenActivity.ProductType.ImagePkg1_Autumn)){
            index = 3;
        } else if (productType.equals(PremiumScreenActivity.ProductType.ImagePkg2_Beach)){
            index = 4;
        } else if (productType.equals(PremiumScreenActivity.ProductType.ImagePkg3_Cities)){
            index = 5;
        } else if (productType.equals(PremiumScreenActivity.ProductType.ImagePkg4_Nature)){
            index = 6;
        }
        return index;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container_, Bundle savedInstanceState) {
        View v;
        int imageHeight;
        int positionPack = 0;


        // An inflation failure is logged and the fragment returns a null view, so nothing below
        // runs without a layout.
        try {
            v = inflater.inflate(R.layout.fragment_premium_view, container_, false);
        } catch (Exception e){
            AppUtils.logError(true, e,getActivity());
            return null;
        }


        // The card height is a fraction of the screen width: half in portrait and a third in
        // landscape, after removing two paddings and then adding two paddings back.
        Integer screen_Width = getResources().getDisplayMetrics().widthPixels;
        Integer margins = (int) (2 * getResources().getDimension(R.dimen.padding_entre_cards));
        if (AppUtils.isPortraitMode(getActivity())){
            // Example: with a 1080 px width and a 16 px padding, margins is 32, so the height is
            // (1080 - 32) / 2 + 32 = 524 + 32 = 556.
            imageHeight = (screen_Width - margins) / 2 + (int) getResources().getDimension(R.dimen.padding_entre_cards) * 2;
        } else {
            imageHeight = (screen_Width - margins) / 3 + (int) getResources().getDimension(R.dimen.padding_entre_cards) * 2;
        }

        // The Pre_L1 card is made taller in portrait mode.
        if (!RemoteConfig.regionRestricted){
            if (type.equals(PremiumScreenActivity.ProductType.Pre_L1.name())) {
                if (AppUtils.isPortraitMode(getActivity())) {
                    if (getActivity().getResources().getDisplayMetrics().widthPixels < 720){
                        // The compound assignment casts back to int and truncates. Example: 366 *
                        // 1.4 = 512.4 gives 512, and on a 1080 px screen 556 * 1.2 = 667.2 gives
                        // 667.
                        imageHeight *= 1.4;
                    } else {
                        imageHeight *= 1.2;
                    }
                }
            }
        }

        RelativeLayout container_geral_rl = (RelativeLayout) v.findViewById(R.id.fragment_premium_view_container_geral);
        // The cast assumes the root container sits inside a FrameLayout. A different parent in the
        // layout would throw ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container_geral_rl.getLayoutParams();
        params.height = imageHeight;
        container_geral_rl.setLayoutParams(params);

        SimpleDraweeView imageInterno_sdv = (SimpleDraweeView) v.findViewById(R.id.fragment_premium_view_img_background);
        CarvalhoCardView imageBorders = (CarvalhoCardView) v.findViewById(R.id.fragment_premium_view_card_view_for_borders);
        // Taps on the bordered card are routed through ItemClickListener, which is given this
        // fragment.
        imageBorders.setOnClickListener(new ItemClickListener(this));

        TextView text_interno = (TextView) v.findViewById(R.id.fragment_premium_view_text_interno);
        TextView type_text = (TextView) v.findViewById(R.id.fragment_premium_view_type_text);
        // text2 shows the price, and its tag keeps the raw price for handlePackClick. text1 shows
        // the download or unlock-progress message.
        text2 = (TextView) v.findViewById(R.id.fragment_premium_view_price_text);
        text1 = (TextView) v.findViewById(R.id.fragment_premium_view_text_pack_download_or_ok);
        imageBuyed = (SimpleDraweeView) v.findViewById(R.id.fragment_premium_view_img_buyed);
        imageCardBuyedBlur = (CarvalhoCardView) v.findViewById(R.id.fragment_premium_view_card_view_buyedBlur);

        // Only Pre_L1 shows the inner caption. When the region is restricted it reads as a
        // stop-ads label in a larger font, placed proportionally to the card height; otherwise it
        // uses a fixed margin.
        if (type.equals(PremiumScreenActivity.ProductType.Pre_L1.name())){
            text_interno.setVisibility(View.VISIBLE);
            if (RemoteConfig.regionRestricted){
                text_interno.setText(getString(R.string.stop_ads));
                text_interno.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimension(R.dimen.fonte_destaque_maior));
                RelativeLayout.LayoutParams paramsText = (RelativeLayout.LayoutParams) text_interno.getLayoutParams();
                // Example: for a 556 px card, 556 / 4.2 is about 132.4, so the bottom margin
                // becomes 132 px.
                paramsText.bottomMargin = (int) (imageHeight / 4.2);
                text_interno.setLayoutParams(paramsText);
                text_interno.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            else {
                text_interno.setText(getString(R.string.dialog_Premium_Low));
                RelativeLayout.LayoutParams paramsText = (RelativeLayout.LayoutParams) text_interno.getLayoutParams();
                paramsText.bottomMargin = (int) getActivity().getResources().getDimension(R.dimen.margim_premium);
                text_interno.setLayoutParams(paramsText);
            }
            type_text.setText(R.string.premium_pack_small);
            // positionPack repeats the getPackIndex numbering. A type not matched here, including
            // Pre_F1, leaves it at 0.
            positionPack = 1;
        }
        else if (type.equals(PremiumScreenActivity.ProductType.ImagePkg1_Autumn.name())){
            text_interno.setVisibility(View.INVISIBLE);
            type_text.setText(R.string.img_pack1_autumn);
            positionPack = 3;
        }
        else if (type.equals(PremiumScreenActivity.ProductType.ImagePkg2_Beach.name())){
            text_interno.setVisibility(View.INVISIBLE);
            type_text.setText(R.string.img_pack2_beach);
            positionPack = 4;
        }
        else if (type.equals(PremiumScreenActivity.ProductType.ImagePkg3_Cities.name())){
            text_interno.setVisibility(View.INVISIBLE);
            type_text.setText(R.string.img_pack3_cities);
            positionPack = 5;
        }
        else if (type.equals(PremiumScreenActivity.ProductType.ImagePkg4_Nature.name())){
            text_interno.setVisibility(View.INVISIBLE);
            type_text.setText(R.string.img_pack4_nature);
            positionPack = 6;

        }

        // Pre_L1 counts as owned only through hasPreset. The image packs also count as owned when
        // their status equals 4, the same test handlePackClick and processPackAction use.
        if (type.equals(PremiumScreenActivity.ProductType.Pre_L1.name())){
            if (BillingManager.hasPreset(getActivity(), 1)) {
                showPackStatus(PremiumScreenActivity.ProductType.Pre_L1);
                packOwned = true;
            }
        }
        else if (type.equals(PremiumScreenActivity.ProductType.ImagePkg1_Autumn.name())){
            if (BillingManager.hasPreset(getActivity(), 3) || BillingManager.getPresetStatus(getActivity(), 3) == 4) {
                showPackStatus(PremiumScreenActivity.ProductType.ImagePkg1_Autumn);
                packOwned = true;
            }
        }
        else if (type.equals(PremiumScreenActivity.ProductType.ImagePkg2_Beach.name())){
            if (BillingManager.hasPreset(getActivity(), 4) || BillingManager.getPresetStatus(getActivity(), 4) == 4) {
                showPackStatus(PremiumScreenActivity.ProductType.ImagePkg2_Beach);
                packOwned = true;
            }
        }
        else if (type.equals(PremiumScreenActivity.ProductType.ImagePkg3_Cities.name())){
            if (BillingManager.hasPreset(getActivity(), 5) || BillingManager.getPresetStatus(getActivity(), 5) == 4) {
                showPackStatus(PremiumScreenActivity.ProductType.ImagePkg3_Cities);
                packOwned = true;
            }
        }
        else if (type.equals(PremiumScreenActivity.ProductType.ImagePkg4_Nature.name())){
            if (BillingManager.hasPreset(getActivity(), 6) || BillingManager.getPresetStatus(getActivity(), 6) == 4) {
                showPackStatus(PremiumScreenActivity.ProductType.ImagePkg4_Nature);
                packOwned = true;
            }
        }

        // For a pack that is not owned, the unlock status is shown. With positionPack 0 the status
        // for index 0 is queried instead.
        if (!packOwned){
            showImageCount(BillingManager.getPresetStatus(getActivity(), positionPack));
        }

        // getIdentifier returns 0 when no drawable has that name, and that value is still handed
        // to the loader.
        Integer errorResourse = getResources().getIdentifier (imageName,"drawable", getActivity().getPackageName());
        // The image is requested at the card's inner width and computed height, so it matches the
        // container sized above.
        imageLoader.load(errorResourse, screen_Width - margins, imageHeight, imageInterno_sdv, 0, -1, -1, null, true);

        return v;
    }

    /**
     * Switches the card to its owned look: the overlay is shown and the price hidden. A null type
     * changes nothing.
     */
    void showPackStatus(ProductType productType){
        if (productType == null){
            return;
        }
        imageBuyed.setVisibility(View.VISIBLE);
        imageCardBuyedBlur.setVisibility(View.VISIBLE);
        text2.setVisibility(View.GONE);
        // Pre_L1 has nothing to download, so it always gets the purchased icon and leaves text1
        // unchanged. Image packs show either the purchased icon and success text, or a download
        // prompt, depending on whether all their files exist.
        if (productType.equals(ProductType.Pre_L1)){
            imageBuyed.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_premium_purchased));
        } else {
            if (isPackDownloaded(productType)){
                imageBuyed.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_premium_purchased));
                text1.setText(R.string.msg_success_downloading_image);
            } else {
                imageBuyed.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_control_point_duplicate_blue_24dp));
                text1.setText(R.string.premium_click_download);
            }

            text1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An owned pack, or one whose status is 4, goes straight to downloadPack without the success
     * dialog flag. Any other pack opens the purchase dialog.
     */
    void handlePackClick(ProductType productType){
        if (BillingManager.hasPreset(getActivity(), getPackIndex(productType)) || BillingManager.getPresetStatus(getActivity(), getPackIndex(productType)) == 4){ //Purchased or already unlocked
            downloadPack(productType, false);
        } else {
            // If setPrice never ran, the tag is null and String.valueOf yields "null". The
            // dialog's contains("null") check then leaves the buy button text unchanged.
            showPurchaseDialog(String.valueOf(text2.getTag()), productType);
        }
    }

    /**
     * Opens the archive at the given path with zip4j and extracts every entry into the "01" folder
     * under the app's external files directory. It returns false, after logging, only when zip4j
     * throws ZipException.
     */
    boolean extractZip(String str_zip){
        byte[] key = {};
        try {
            File localZipFile = new File(str_zip);
            net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(localZipFile);
            // A password is set only for encrypted archives. It is derived through
            // BillingManager.decryptString before extraction starts.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(BillingManager.decryptString(key, null));
            }
            zipFile.extractAll(getActivity().getExternalFilesDir(null) + "/01");
            return true;
        } catch (ZipException ze) {
            AppUtils.logError(true, ze,getActivity());
            return false;
        }
    }

    /**
     * Called from outside the fragment once a price is known. It does nothing before the view
     * exists (text2 null) or after the pack is found owned.
     */
    public void setPrice(String price, String productType) {
        if (text2 == null) return;
        if (packOwned) return;
        // A null price, or one whose text contains "null", hides the label with INVISIBLE, which
        // keeps its layout space.
        if (price != null && !price.contains("null")) {
            if (!productType.equals(PremiumScreenActivity.ProductType.Pre_L1.name())) {
                productType.equals(PremiumScreenActivity.ProductType.Pre_F1.name());
            }
            // The same price is kept as the tag so handlePackClick can pass it into the purchase
            // dialog.
            text2.setText("" + price);
            text2.setTag(price);
            text2.setVisibility(View.VISIBLE);
        }
        else {
            text2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Statuses 1, 2 and 3 select increasing image-count messages. Any other value leaves text1 as
     * it was, including its visibility.
     */
    private void showImageCount(int status) {
        if (status == 1) {
            text1.setText(R.string.premium_2images);
            text1.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            text1.setText(R.string.premium_4images);
            text1.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            text1.setText(R.string.premium_5images);
            text1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the purchase dialog from dialog_premium_free, with a cancel button and a buy button
     * carrying the price. Any exception while building it is logged and no dialog appears.
     */
    private void showPurchaseDialog(String price, final ProductType productType) {
        try {
            final androidx.appcompat.app.AlertDialog alertDialog;
            View view;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The same index is used for the status lookup below and is handed to both button
            // listeners.
            final int package_number_bought = getPackIndex(productType);

            view = inflater.inflate(R.layout.dialog_premium_free, null);

            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, null);

            alertDialog = alertDialogBuilder.create();

            TextView freeText = (TextView) view.findViewById(R.id.dialog_premium_text_freetexxt);
            TextView or = (TextView) view.findViewById(R.id.dialog_premium_text_or);

            Button buyBt = (Button) view.findViewById(R.id.dialog_premium_free_buy);
            final Button freeBt = (Button) view.findViewById(R.id.dialog_premium_free_free);

            // A tap on the free-offer text is delegated to the free button, so both start the same
            // action.
            freeText.setOnClickListener(new ButtonClickDelegate(this, freeBt));

            // Mirrors showImageCount's mapping of statuses 1 to 3, applied to the dialog's free
            // text.
            int status = BillingManager.getPresetStatus(getActivity(), package_number_bought);
            if (status == 1) {
                freeText.setText(R.string.premium_2images);
            } else if (status == 2) {
                freeText.setText(R.string.premium_4images);
            } else if (status == 3) {
                freeText.setText(R.string.premium_5images);
            }

            if (price != null && !price.contains("null")){
                // Example: a button reading "Buy" with price "$1.99" becomes "Buy $1.99". A
                // missing price keeps the original label.
                buyBt.setText(buyBt.getText() + " " + price);
            }
            // Both listeners receive the dialog so they can act on it; the free one also gets
            // freeText.
            buyBt.setOnClickListener(new PurchaseClickListener(this, productType, alertDialog, package_number_bought));
            freeBt.setOnClickListener(new RewardAdClickListener(this, productType, package_number_bought, freeText, alertDialog));
            // The free button, its text and the "or" divider are hidden right after being wired,
            // so the visible choices are buy and cancel.
            freeBt.setVisibility(View.GONE);
            freeText.setVisibility(View.GONE);
            or.setVisibility(View.GONE);

            try{
                // Showing a dialog on a finishing activity can throw, so it is skipped then, and
                // any other show failure is only logged.
                if (!getActivity().isFinishing())  alertDialog.show();
            } catch (Exception e) { AppUtils.logError(true, e,getActivity()); }

        } catch (Exception e) { AppUtils.logError(true, e,getActivity()); }
    }

    /**
     * Optionally shows a success message, then refreshes the card from the current BillingManager
     * state. animateDialog forces the owned look even if billing does not report the pack as
     * owned.
     */
    void processPackAction(final ProductType productType, boolean animated, boolean animateDialog){
        if (animated) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(R.string.msg_success_downloading_image);
            // The positive button has empty text and no listener, and the dialog has no cancel
            // listener.
            dialog.setPositiveButton("", null);
            dialog.setOnCancelListener(null);
            try {
                dialog.show();
            } catch (Exception ignored) {}
        }

        int status = BillingManager.getPresetStatus(getActivity(), getPackIndex(productType));
        // Status 4 or hasPreset means owned; otherwise the unlock-progress text is updated
        // instead.
        if (status == 4 || BillingManager.hasPreset(getActivity(), getPackIndex(productType)) || animateDialog){
            showPackStatus(productType);
        } else {
            showImageCount(status);
        }
    }
    /**
     * Builds six file paths under the external files directory for the given image pack and
     * returns true only when all six exist. Checking stops at the first missing file, and any
     * exception is logged and counted as not downloaded.
     */
    private boolean isPackDownloaded(ProductType productType){
        if (productType == null){
            return false;
        }
        String img1 = "";
        String img2= "";
        String img3= "";
        String img4= "";
        String img5= "";
        String img6= "";

        if (productType.equals(ProductType.ImagePkg1_Autumn)) {
            img1 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img2 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img3 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img4 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img5 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img6 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
        } else if (productType.equals(ProductType.ImagePkg2_Beach)) {
            img1 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img2 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img3 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img4 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img5 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img6 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
        } else if (productType.equals(ProductType.ImagePkg3_Cities)) {
            img1 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img2 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img3 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img4 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img5 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img6 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
        } else if (productType.equals(ProductType.ImagePkg4_Nature)) {
            img1 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img2 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img3 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img4 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img5 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
            img6 = getActivity().getExternalFilesDir(null) + StringReverser.reverseString("");
        }


        // Each path is tested in order from img1 to img6, so one missing image is enough to report
        // the pack as not downloaded.
        try {
            File file = new File(img1);
            if (!file.exists()) {
                return false;
            }
            file = new File(img2);
            if (!file.exists()) {
                return false;
            }
            file = new File(img3);
            if (!file.exists()) {
                return false;
            }
            file = new File(img4);
            if (!file.exists()) {
                return false;
            }
            file = new File(img5);
            if (!file.exists()) {
                return false;
            }
            file = new File(img6);
            if (!file.exists()) {
                return false;
            }
            return true;
        } catch (Exception e){
            AppUtils.logError(true, e,getActivity());
            return false;
        }
    }
    /**
     * Downloads the image archive for the pack unless isPackDownloaded finds its files already
     * present. isShowDialog is forwarded to processPackAction as animateDialog.
     */
    void downloadPack(ProductType productType, boolean isShowDialog){
        //check if file alredy exists
        if (isPackDownloaded(productType)) {
            // When the files already exist, the success message is shown and the card refreshed,
            // and no network work is done.
            processPackAction(productType, true, isShowDialog);
        } else {
            byte[] key = {};
            String url = "";
            ScreenDensity screenType;
            String nameTempFile = "";
            int size = 0;

            // The archive name, URL and size depend on both the density bucket and the pack.
            // Pre_L1 and Pre_F1 match no branch and keep their initial values.
            screenType = getDensityBucket();
            if (screenType.equals(ScreenDensity.mdpi)){
                if (productType.equals(ProductType.ImagePkg1_Autumn)) {
                    nameTempFile = BillingManager.decryptString(key, null);
                    url = BillingManager.decryptString(key, null);
                    size = 237364;
                } else if (productType.equals(ProductType.ImagePkg2_Beach)) {
                    nameTempFile = BillingManager.decryptString(key, null);
                    url = BillingManager.decryptString(key, null);
                    size = 142148;
                } else if (productType.equals(ProductType.ImagePkg3_Cities)) {
                    nameTempFile = BillingManager.decryptString(key, null);
                    url = BillingManager.decryptString(key, null);
                    size = 206115;
                } else if (productType.equals(ProductType.ImagePkg4_Nature)) {
                    nameTempFile = BillingManager.decryptString(key, null);
                    url = BillingManager.decryptString(key, null);
                    size = 191151;
                }
            }
            else if (screenType.equals(ScreenDensity.hdpi)){
                if (productType.equals(ProductType.ImagePkg1_Autumn)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 479298;
                } else if (productType.equals(ProductType.ImagePkg2_Beach)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 287406;
                } else if (productType.equals(ProductType.ImagePkg3_Cities)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 416281;
                } else if (productType.equals(ProductType.ImagePkg4_Nature)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 351770;
                }
            }
            else if (screenType.equals(ScreenDensity.xhdpi)){
                if (productType.equals(ProductType.ImagePkg1_Autumn)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 807393;
                } else if (productType.equals(ProductType.ImagePkg2_Beach)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 571190;
                } else if (productType.equals(ProductType.ImagePkg3_Cities)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 688253;
                } else if (productType.equals(ProductType.ImagePkg4_Nature)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 557727;
                }
            }
            else if (screenType.equals(ScreenDensity.xxhdpi)){
                if (productType.equals(ProductType.ImagePkg1_Autumn)) {
                    nameTempFile = BillingManager.decryptString(key, null);
                    url = BillingManager.decryptString(key, null);
                    size = 1630252;
                } else if (productType.equals(ProductType.ImagePkg2_Beach)) {
                    nameTempFile = BillingManager.decryptString(key, null);
                    url = BillingManager.decryptString(key, null);
                    size = 1146905;
                } else if (productType.equals(ProductType.ImagePkg3_Cities)) {
                    nameTempFile = BillingManager.decryptString(key, null);
                    url = BillingManager.decryptString(key, null);
                    size = 1385499;
                } else if (productType.equals(ProductType.ImagePkg4_Nature)) {
                    nameTempFile = BillingManager.decryptString(key, null);
                    url = BillingManager.decryptString(key, null);
                    size = 1026226;
                }
            }
            else if (screenType.equals(ScreenDensity.xxxhdpi)){
                if (productType.equals(ProductType.ImagePkg1_Autumn)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 2631147;
                } else if (productType.equals(ProductType.ImagePkg2_Beach)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 1875163;
                } else if (productType.equals(ProductType.ImagePkg3_Cities)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 2213505;
                } else if (productType.equals(ProductType.ImagePkg4_Nature)) {
                    url = BillingManager.decryptString(key, null);
                    nameTempFile = BillingManager.decryptString(key, null);
                    size = 1637245;
                }
            }

            // The destination is the app's external files directory. The same value is passed both
            // to DownloadDialog and to the callback.
            String destinationFile = getActivity().getExternalFilesDir(null) + "";


            // DownloadDialog is created with the URL, destination and size. ImageDownloadCallback
            // receives this fragment together with the archive name and size.
            new DownloadDialog(getActivity(), url, destinationFile, size, new ImageDownloadCallback(this, destinationFile, productType, nameTempFile, size));


        }
    }
    /**
     * Buckets the display density factor into mdpi through xxxhdpi, so downloadPack can pick the
     * matching archive.
     */
    private ScreenDensity getDensityBucket() {
        // Maps the display density factor to its density bucket.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float factor = metrics.density;

        // Each bucket includes its upper bound. Example: 1.5 is hdpi, 2.0 is xhdpi, 2.625 is
        // xxhdpi and 3.5 is xxxhdpi.
        if (factor <= 1)
            return ScreenDensity.mdpi;
        else if (factor > 1 && factor <= 1.5)
            return ScreenDensity.hdpi;
        else if (factor > 1.5 && factor <= 2)
            return ScreenDensity.xhdpi;
        else if (factor > 2 && factor <= 3)
            return ScreenDensity.xxhdpi;
        else if (factor > 3 && factor <= 4)
            return ScreenDensity.xxxhdpi;

        // Factors above 4 match no range and fall back to xxhdpi.
        return ScreenDensity.xxhdpi;
    }
}
