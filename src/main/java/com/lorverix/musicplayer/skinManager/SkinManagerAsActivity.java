/*
 * Shows a grid of background images ("skins") and a notification color picker, and saves what the
 * user chooses to the app database. onCreate sets up the toolbar, grid and swipe-to-refresh, and
 * onStart asks ImageLoader to load the current background. Its callback calls reloadSkins, which
 * builds the item maps and creates the adapter or refreshes its data. A tap goes through
 * onSkinItemClick to the photo picker, the premium dialog or applyBackground, and photo results
 * come back through onActivityResult. The color choice arrives in onColorSelected, which stores it
 * and broadcasts a command to the playback service.
 */
package com.lorverix.musicplayer.skinManager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resource.ColorPickerDialog;
import app.billing.BillingManager;
import app.billing.RemoteConfig;
import app.toast.Toaster;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.ads.SelfAds_License;
import com.lorverix.musicplayer.ads.RewardedVideoManager;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.premium.PremiumScreenActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ColorPickerListener so that the ColorPickerDialog opened by showColorPicker can
 * report its choice through onColorSelected.
 */
public class SkinManagerAsActivity extends AppCompatActivity implements ColorPickerDialog.ColorPickerListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first reloadSkins call creates it; later calls keep this adapter and
     * only replace its data.
     */
    private AdapterSkin adapter;
    /**
     * Shared loader taken in onCreate and used by onStart, onBackPressed, onSkinItemClick and
     * applyBackground.
     */
    private ImageLoader imageLoader;

    // Number of columns
    private int spanCount = 3;

    /**
     * Holds only the dialog from showPremiumDialog, so onStop can cancel it; the image picker
     * dialog is a local and is not kept here.
     */
    AlertDialog dialog;
    /**
     * Written to the database only when a UserImage background is applied; every other background
     * type stores "false". It changes only through the checkbox in showImagePicker.
     */
    private boolean forceBlackFont = false;
    /**
     * The preview view that onStart passes to ImageLoader.loadBackground.
     */
    private SimpleDraweeView backgroundView;
    /**
     * Passed to loadBackground in onStart. onImageLoaded rebuilds the grid whether or not loading
     * succeeded, so the grid is first filled only after the background load reports back.
     */
    ImageLoader.ImageLoadCallback skinListener = new ImageLoader.ImageLoadCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, String title) { }

        @Override
        public void onImageLoaded(Boolean success) {
            reloadSkins();
        }
    };

    /**
     *
     * Show a ColorPaletteView to select the notification color
     */
    private void showColorPicker() {
        // get the color which is saved to DB
        String NotificationColor = MusicDatabaseHelper.getInstance(this)
                .getParameter(MusicDatabaseHelper.ParameterKey.NotificationColorKey);

        // Check if it is empty/not set yet
        if (NotificationColor == null || NotificationColor.equals("")) {
            // The fallback is stored in the same form that onColorSelected saves: the resolved
            // ARGB int written as a decimal string, not the resource id.
            NotificationColor = String.valueOf(getResources()
                    .getColor(R.color.colorPrimaryBlue));
        }

        // make the default selected item
        int default_id;
        // Maps the stored ARGB int back to a resource id by resolving each candidate color and
        // comparing. The first match wins, so if two resources resolve to the same color, the
        // earlier one is chosen. A value that matches none falls through to colorPrimaryBlue. The
        // stored string must parse as an int, because Integer.valueOf is called outside any try.
        if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.red1))) {
            default_id = R.color.red1;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.pink))) {
            default_id = R.color.pink;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.colorPrimaryPink))) {
            default_id = R.color.colorPrimaryPink;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.colorPrimaryRed))) {
            default_id = R.color.colorPrimaryRed;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.purple))) {
            default_id = R.color.purple;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.deep_purple))) {
            default_id = R.color.deep_purple;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.colorPrimaryBlue))) {
            default_id = R.color.colorPrimaryBlue;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.indigo))) {
            default_id = R.color.indigo;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.blue1))) {
            default_id = R.color.blue1;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.light_blue))) {
            default_id = R.color.light_blue;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.colorAccent))) {
            default_id = R.color.colorAccent;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.cyan))) {
            default_id = R.color.cyan;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.colorPrimaryGreen))) {
            default_id = R.color.colorPrimaryGreen;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.teal))) {
            default_id = R.color.teal;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.green1))) {
            default_id = R.color.green1;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.light_green))) {
            default_id = R.color.light_green;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.lime))) {
            default_id = R.color.lime;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.yellow))) {
            default_id = R.color.yellow;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.colorPrimaryPD))) {
            default_id = R.color.colorPrimaryPD;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.colorAccentForBackGroundProgressBar))) {
            default_id = R.color.colorAccentForBackGroundProgressBar;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.amber))) {
            default_id = R.color.amber;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.orange1))) {
            default_id = R.color.orange1;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.deep_orange))) {
            default_id = R.color.deep_orange;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.brown))) {
            default_id = R.color.brown;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.colorTextTab))) {
            default_id = R.color.colorTextTab;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.grey1))) {
            default_id = R.color.grey1;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.blue_grey))) {
            default_id = R.color.blue_grey;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.knob_disabled))) {
            default_id = R.color.knob_disabled;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.small_screen_color))) {
            default_id = R.color.small_screen_color;
        }
        else if (Integer.valueOf(NotificationColor) == (getResources().getColor(R.color.black))) {
            default_id = R.color.black;
        }
        else { default_id = R.color.colorPrimaryBlue; }

        // get array of color 
        List<Integer> colorsList = new ArrayList<>();
        // The palette holds 28 color resource ids, not resolved colors. Whichever id the dialog
        // returns reaches onColorSelected, which resolves it with getResources().getColor before
        // saving.
        colorsList.add(0, R.color.red1);
        colorsList.add(1, R.color.pink);
        colorsList.add(2, R.color.colorPrimaryPink);
        colorsList.add(3, R.color.colorPrimaryRed);
        colorsList.add(4, R.color.purple);
        colorsList.add(5, R.color.deep_purple);
        colorsList.add(6, R.color.colorPrimaryBlue);
        colorsList.add(7, R.color.indigo);
        colorsList.add(8, R.color.colorAccent);
        colorsList.add(9, R.color.light_blue);
        colorsList.add(10, R.color.cyan);
        colorsList.add(11, R.color.colorPrimaryGreen);
        colorsList.add(12, R.color.teal);
        colorsList.add(13, R.color.green1);
        colorsList.add(14, R.color.light_green);
        colorsList.add(15, R.color.lime);
        colorsList.add(16, R.color.colorPrimaryPD);
        colorsList.add(17, R.color.colorAccentForBackGroundProgressBar);
        colorsList.add(18, R.color.amber);
        colorsList.add(19, R.color.orange1);
        colorsList.add(20, R.color.deep_orange);
        colorsList.add(21, R.color.brown);
        colorsList.add(22, R.color.colorTextTab);
        colorsList.add(23, R.color.grey1);
        colorsList.add(24, R.color.blue_grey);
        colorsList.add(25, R.color.knob_disabled);
        colorsList.add(26, R.color.small_screen_color);
        colorsList.add(27, R.color.black);

        // create new color palette view dialog
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();

        // set the id of dialog
        colorPickerDialog.setDialogId("01");

        // set the title of dialog
        colorPickerDialog.setTitle(getString(R.string.colors_desc));

        // set the supporting array list
        colorPickerDialog.setColors(colorsList);

        // set number of columns in ColorPaletteView
        colorPickerDialog.setColumns(1);

        // set preselected color
        try {
            // If the dialog rejects the preselected id, the error is logged and the picker opens
            // with colorPrimaryBlue selected instead.
            colorPickerDialog.setSelectedColor(default_id);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
            colorPickerDialog.setSelectedColor(R.color.colorPrimaryBlue);
        }

        // Show dialog
        colorPickerDialog.show(getSupportFragmentManager(), "colorPicker");
    }

    /**
     * Open Premium screen activity
     */
    private void openPremiumScreen() {
        // Reached only from the three store views in the toolbar, and onCreate hides all three
        // after wiring them.
        Intent intent = new Intent(this, PremiumScreenActivity.class);
        this.startActivity(intent);
    }

    /**
     * Each item is a map with TYPE (an ImageType ordinal as a string) and VALUE; database items
     * also carry PREMIUM. The rewarded video is reloaded first so that an ad can be ready for the
     * free option in showPremiumDialog. A failure there is only logged, so the list is still
     * built.
     */
    private ArrayList<HashMap<String, String>> buildSkinItems() {
        try {
            RewardedVideoManager rw = RewardedVideoManager.getInstance(this);
            if (rw != null)
                rw.reloadRewardVideo();
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }

        ArrayList<HashMap<String, String>> items = new ArrayList<>();

        // User photo item
        HashMap<String, String> link = new HashMap<>();
        // The user photo tile is always at index 0 and has no PREMIUM key, so isPremiumLocked
        // never blocks it.
        link.put("TYPE", String.valueOf(ImageType.UserImage.ordinal()));
        getResources().getDrawable(R.drawable.ic_user_img_t);
        link.put("VALUE", "img_user");
        items.add(link);

        // Tracks whether the built-in pattern tile has already been placed among the database
        // items.
        boolean defaultNotFound = true;

        // add items from the database
        ArrayList<HashMap<String, String>> listSkinsFromDataBase = MusicDatabaseHelper
                .getInstance(this).getParamsIma();
        if (listSkinsFromDataBase != null) {
            for (HashMap<String, String> element : listSkinsFromDataBase) {
                // Database values are stored encoded and are turned into a usable image path or
                // URL with BillingManager.decryptString before they go into the item.
                String url = BillingManager.decryptString(element.get("VALUE").getBytes(), null);

                // The size check inserts the pattern tile once, just before the sixth database
                // item. Tracing it: the list starts at size 1 (the user tile), reaches size 6
                // after five database items, and at the sixth element the pattern goes to index 6
                // and that element to index 7. After that the size only grows, so the check never
                // matches again.
                if (items.size() == 6) {
                    link = new HashMap<>();
                    link.put("TYPE", String.valueOf(ImageType.AppImageOrDrawableXML.ordinal()));
                    getResources().getDrawable(R.drawable.ic_pattern_2);
                    link.put("VALUE", "img_bkg28");
                    items.add(link);
                    defaultNotFound = false;
                }

                link = new HashMap<>();
                link.put("TYPE", String.valueOf(ImageType.OnImage.ordinal()));
                // PREMIUM is copied as-is so that onSkinItemClick can check it with
                // isPremiumLocked when the tile is tapped.
                link.put("PREMIUM", element.get("PREMIUM"));
                link.put("VALUE", url);
                items.add(link);
            }

            // With five or fewer database items, the pattern tile goes at the end. When the
            // database returns null, this whole block is skipped and the list holds only the user
            // tile.
            if (defaultNotFound) {
                link = new HashMap<>();
                link.put("TYPE", String.valueOf(ImageType.AppImageOrDrawableXML.ordinal()));
                link.put("VALUE", "img_bkg28");
                items.add(link);
            }
        }

        return items;
    }

    /**
     * Runs from the skinListener callback and from swipe-to-refresh. Being offline only shows a
     * toast; the grid is still rebuilt below from what the database holds.
     */
    private void reloadSkins() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toaster.makeInfoToastRes(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        }else{
            RemoteConfig.getInstance(this, false);
        }

        // The spinner is stopped right away because buildSkinItems runs on this thread, so the
        // list is ready by the time this method returns.
        swipeRefreshLayout.setRefreshing(false);


        // The click and refresh listeners are registered only when the adapter is first created,
        // so repeated reloads never add them twice. recyclerView and swipeRefreshLayout must
        // already be set by onCreate.
        if (adapter == null) {
            adapter = new AdapterSkin(buildSkinItems(), spanCount, this);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onSkinItemClick(adapter, position);
                }
            });


            // swipe refresh listener
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is turned on here, and the reloadSkins call that follows turns
                    // it off again.
                    swipeRefreshLayout.setRefreshing(true);
                    reloadSkins();
                }
            });
            // The adapter is attached only once; every later reload goes through setNewData on the
            // same adapter.
            recyclerView.setAdapter(adapter);
        }else
            adapter.setNewData(buildSkinItems());


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through onBackPressed, so it also signals SkinMExit and
        // opens Main.
        onBackPressed();
        return true;
    }

    /**
     * Show choose image dialog
     */
    final void showImagePicker() {
        // Skin image
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_image_picker, null);
        // Builds the choice dialog. The gallery uses request code 11 and the camera uses 10, and
        // onActivityResult matches on these same numbers. The download option is hidden.
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setView(viewDialog);
        aBuilder.setCancelable(true);
        final AlertDialog alertDialog = aBuilder.create();

        // Pick photo from photo Gallery
        TextView textView = (TextView) viewDialog.findViewById(R.id.dialog_image_picker_from_gallery);
        textView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The gallery picker asks for any image type from external media. If no app can
                // handle it, a toast is shown instead, and the dialog is dismissed either way.
                Intent intent = new Intent(Intent.ACTION_PICK);
                try {
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 11);
                } catch (Exception e) {
                    Toaster.makeInfoToastRes(SkinManagerAsActivity.this, R.string.msg_img_no_image_browser, Toast.LENGTH_SHORT).show();
                }

                alertDialog.dismiss();
            }
        });

        TextView textView2 = (TextView) viewDialog.findViewById(R.id.dialog_image_picker_from_download);
        textView2.setVisibility(View.GONE);

        // Take photo from camera
        TextView textView3 = (TextView) viewDialog.findViewById(R.id.dialog_image_picker_from_camera);
        textView3.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to a fixed file in the app's external files directory.
                // onActivityResult reads this same path when the result carries no data URI.
                File file = new File(getExternalFilesDir(null) + "/eqCamPic.JPEG");
                // FileProvider.getUriForFile needs the authority "<package>.provider" to match a
                // provider declared for this app; otherwise it throws.
                Uri outputFileUri = FileProvider.getUriForFile(
                        SkinManagerAsActivity.this,
                        getApplicationContext().getPackageName() + ".provider",
                        file);

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    outputFileUri = Uri.fromFile(file);
                }

                // An old photo is deleted so that it cannot be picked up by the fallback in
                // onActivityResult if the camera writes nothing.
                if (file.exists()) {
                    file.delete();
                }

                // Lets the camera app write to the content URI given as EXTRA_OUTPUT.
                takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                try {
                    startActivityForResult(takePictureIntent, 10);
                } catch (Exception e) {
                    Toaster.makeInfoToastRes(SkinManagerAsActivity.this, R.string.msg_img_no_image_browser, Toast.LENGTH_SHORT).show();
                }

                alertDialog.dismiss();
            }
        });

        // Hidden black font option; its state is saved with a user image background
        final CheckBox blackFonts = (CheckBox) viewDialog.findViewById(R.id.dialog_image_picker_black_fonts);
        // While the checkbox is hidden the user cannot toggle it, so forceBlackFont keeps its
        // current value, false unless set elsewhere in this class.
        blackFonts.setVisibility(View.GONE);
        blackFonts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                forceBlackFont = isChecked;
            }
        });
        try {
            // The dialog is not shown while the activity is finishing; any other failure to show
            // it is logged.
            if (!isFinishing())
                alertDialog.show();
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIn) {
        Uri imageUri = null;
        String imgPath = null;
        try {
            switch (requestCode) {
                case 11:
                    // A RESULT_OK with no Intent throws here, and the outer catch logs it and
                    // shows the "not found" toast.
                    if (resultCode == RESULT_OK)
                        imageUri = dataIn.getData();
                    break;

                case 10:
                    if (resultCode == RESULT_OK) {
                        if (dataIn != null)
                            imageUri = dataIn.getData();

                        // Camera apps that save to EXTRA_OUTPUT may return no URI, so the fixed
                        // camera file is used if it exists.
                        if (imageUri == null) {
                            File imgFile = new File(getExternalFilesDir(null) + "/eqCamPic.JPEG");
                            if (imgFile.exists())
                                imgPath = imgFile.getPath();
                        }
                    }
                    break;
                default:
                    return;
            }

            imgPath = AppUtils.prepareCoverImage(this, imageUri, imgPath);
            if (imgPath == null)
                return;

            // Every user image ends up under the fixed name "_backimgHD_", so only the latest one
            // is kept. The old file is removed first so that the rename can take its place.
            File newImage = new File(getExternalFilesDir(null), "_backimgHD_");
            if (newImage.exists())
                newImage.delete();

            File selectedFile = new File(imgPath);
            // A failed rename throws, so the catch below shows the "not found" toast instead of
            // applying a missing file.
            if (!selectedFile.renameTo(newImage))
                throw new Exception("My: Can'not rename.");

            // No adapter or position is needed for UserImage; applyBackground reads them only for
            // built-in skins.
            applyBackground(newImage.getPath(),
                    null, -1, ImageType.UserImage);
        } catch (Exception e) {
            AppUtils.logError(true, e, SkinManagerAsActivity.this);
            Toaster.makeInfoToastRes(SkinManagerAsActivity.this,
                    R.string.msg_img_bck_nofound, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // ImageLoader is told that the skin screen is closing before the activity finishes. Main
        // is then started, so leaving this screen always lands on Main.
        imageLoader.handleAppEvent(ImageLoader.AppEvent.SkinMExit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        }else {
            finish();
        }

        startActivity(new Intent(this, Main.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting and the screen name are set first, so that everything that follows is
        // reported under this screen.
        CrashReporter.init(getApplicationContext(), false);
        com.lorverix.musicplayer.utils.AppUtils.setScreenName(getLocalClassName());
        imageLoader = ImageLoader.getInstance(getApplicationContext());

        setContentView(R.layout.activity_skin_manager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_skin_manager_toolbar);

        TextView title = (TextView) findViewById(R.id.activity_skin_manager_toolbar_title);
        title.setTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
        title.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
        // The toolbar title text is styled here; the action bar's own title is blanked below so
        // that only this custom view shows.
        AppUtils.applyTextStyle(this, title, getResources().getDimension(R.dimen.fonte_destaque));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.activity_skin_manager_toolbar_container_store);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPremiumScreen();
            }
        });
        TextView txtToolBarStore = (TextView) findViewById(R.id.activity_skin_manager_toolbar_store_title);
        txtToolBarStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPremiumScreen();
            }
        });
        SimpleDraweeView btnToolbarStore = (SimpleDraweeView) findViewById(R.id.activity_skin_manager_toolbar_btn_store);
        btnToolbarStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPremiumScreen();
            }
        });
        // The store views are hidden after their listeners are attached, so openPremiumScreen
        // cannot be reached from the toolbar while they stay GONE.
        relativeLayout.setVisibility(View.GONE);
        txtToolBarStore.setVisibility(View.GONE);
        btnToolbarStore.setVisibility(View.GONE);

        // set on click listener to color picker
        RelativeLayout button2 = (RelativeLayout) findViewById(R.id.activity_skin_manager_toolbar_container_notificacao);
        // Both the container and its title open the same color picker, so a tap anywhere in that
        // toolbar area works.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });
        TextView txtToolBarNotificacao = (TextView) findViewById(R.id.activity_skin_manager_toolbar_notificacao_title);
        txtToolBarNotificacao.setText(R.string.colors);
        txtToolBarNotificacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });

        // initialize the RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.activity_skin_manager_view_itens);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation);
        recyclerView.setLayoutAnimation(controller);

        // initialize the swipe refresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_skin_manager_swipeLayout);
        // Sets the spinner color from fixed RGB components; refreshing starts off until the user
        // swipes.
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setRefreshing(false);


        // set Grid layout manager
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));

        // current background view
        backgroundView = (SimpleDraweeView) findViewById(R.id.activity_skin_manager_background);

        // mark the image pack as accessed
        MusicDatabaseHelper.getInstance(this).saveParameter(MusicDatabaseHelper.ParameterKey.imgPackAcess, "true");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the premium or license screens reloads the
        // background and, through skinListener, rebuilds the grid.
        imageLoader.loadBackground(backgroundView, skinListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the premium dialog when the activity stops, so it is not left open after the
        // user leaves.
        if (dialog != null)
            dialog.cancel();
    }

    @Override
    public void onColorSelected(String dialogId, int color) {

        if (color != -1) {
            MusicDatabaseHelper.getInstance(this).saveParameter(
                    MusicDatabaseHelper.ParameterKey.NotificationColorKey,
                    String.valueOf(getResources().getColor(color)));

            // Updates the static copy as well, so code reading notificationColor sees the new
            // color without going back to the database.
            com.lorverix.musicplayer.utils.AppUtils.notificationColor = getResources().getColor(color);

            // send broadcast to service
            try {
                // The broadcast is limited to this app's package with setPackage.
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 100
                // before it is sent.
                PendingIntent.getBroadcast(this, 100,
                        new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandChangeColorNotification.toString()).setPackage(getPackageName()),
                        PendingIntent.FLAG_CANCEL_CURRENT).send();
            } catch (PendingIntent.CanceledException e) {
                AppUtils.logError(true, e, this);
            }
        }

        // The success toast is shown even when color is -1 and nothing was saved.
        Toaster.makeSuccessToastRes(this,R.string.equalizer_save_preset_success,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Item maps store ordinal() as a string under TYPE, and onSkinItemClick compares against the
     * same ordinals, so the constant order is what ties the two together. CompraImage is handled
     * on click, but buildSkinItems never creates an item of that type.
     */
    public enum ImageType {
        AppImageOrDrawableXML,
        CompraImage,
        OnImage,
        UserImage
    }

    /**
     *
     * Items onClick listener
     * @param position position int adapter
     */
    private void onSkinItemClick(BaseQuickAdapter adapter, int position) {
        // The premium check comes first, so a locked item of any type opens the license screen and
        // nothing else happens.
        HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);


        if (isPremiumLocked(this, item.get("PREMIUM"))) {
            com.lorverix.musicplayer.utils.AppUtils.openLicenseActivity(this);
            return;
        }

        // user image pick
        if (item.get("TYPE").equals(String.valueOf(ImageType.UserImage.ordinal()))) {
            // The photo picker is allowed in three cases: the region is restricted without
            // optionOne, preset 1 is owned, or the region is restricted with optionOne and
            // AppUtils.loggingEnabled. In every other case the premium dialog is shown.
            if ((RemoteConfig.regionRestricted && !RemoteConfig.optionOne)
                    || BillingManager.hasPreset(this, 1)
                    || (RemoteConfig.regionRestricted && RemoteConfig.optionOne && AppUtils.loggingEnabled))
                showImagePicker();
            else {
                showPremiumDialog();
            }
        }
        else if (item.get("TYPE").equals(String.valueOf(ImageType.CompraImage.ordinal()))) {
            applyBackground(item.get("VALUE"), null, -1, ImageType.CompraImage);
        }// Custom image pick
        else if (item.get("TYPE").equals(String.valueOf(ImageType.OnImage.ordinal()))) {
            // The analytics label keeps the path from its last slash on; for example, "a/b/c.jpg"
            // gives "Image Pick:/c.jpg". A path without a slash makes substring(-1) throw, and the
            // empty catch drops the event so that the click still goes ahead.
            String path = item.get("VALUE");
            try {
                Answers.getInstance().logCustom(new CustomEvent(
                        "Image Pick:" + path.substring(path.lastIndexOf("/"))));
            } catch (Exception ignored) { }

            // A null return means the image could not be copied to a local file, so the click is
            // dropped without changing the background.
            String externalimageURL = imageLoader.copyImageToFile(this, path, "_USER_ON_IMAGE_TEMP", false);
            if (externalimageURL == null)
                return;
            File sQuoad = new File(externalimageURL);

            // The cached temp file is moved to the fixed name "_USER_ON_IMAGE_FINAL", replacing
            // the previous online skin; if the move fails, the temp file itself is used.
            File sQuoaD = new File(getExternalFilesDir(null), "_USER_ON_IMAGE_FINAL");
            if (sQuoaD.exists())
                sQuoaD.delete();
            if (!sQuoad.renameTo(sQuoaD))
                sQuoaD = sQuoad;
            applyBackground(sQuoaD.getPath(), null, -1, ImageType.OnImage);
        } else {
            // Every remaining TYPE is treated as a built-in skin. The adapter and position are
            // passed on so that applyBackground can read the item's VALUE.
            applyBackground(null, adapter, position, ImageType.AppImageOrDrawableXML);
        }
    }

    /**
     * Saves the chosen background in the database and reloads the background view.
     *
     *  @param path - path of the image (user, compra or on image)
     *  @param adapter - recyclerView adapter holding the clicked item (for app images)
     *  @param position - position of the clicked item in the adapter
     *  @param imageType - type of the chosen image
     */
    public void applyBackground(final String path,
                                         final BaseQuickAdapter adapter,
                                         final int position,
                                         final ImageType imageType) {
        // Each branch writes the same three parameters. PathBackGroundImage gets a marker
        // ("img_user", "img_dlc", "img_on" or a built-in VALUE such as "img_bkg28"), ImageUserURL
        // gets the file path or "" and ForceBlackFont gets its flag. ImageLoader is told about the
        // change before anything is saved. Errors are only logged, with no message to the user.
        try {
            imageLoader.handleAppEvent(ImageLoader.AppEvent.SkinMChangeBack);

            // set user choose background
            final MusicDatabaseHelper database = MusicDatabaseHelper
                    .getInstance(this.getApplicationContext());
            if (imageType.equals(ImageType.UserImage)) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.
                        PathBackGroundImage, "img_user");
                database.saveParameter(MusicDatabaseHelper.ParameterKey.
                        ImageUserURL, path);
                database.saveParameter(MusicDatabaseHelper.ParameterKey.
                        ForceBlackFont, String.valueOf(forceBlackFont));
            }
            else if (imageType.equals(ImageType.CompraImage)) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.
                        PathBackGroundImage, "img_dlc");
                database.saveParameter(MusicDatabaseHelper.ParameterKey.
                        ImageUserURL, path);
                database.saveParameter(MusicDatabaseHelper.ParameterKey.
                        ForceBlackFont, "false");
            }
            else if (imageType.equals(ImageType.OnImage)) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.PathBackGroundImage, "img_on");
                database.saveParameter(MusicDatabaseHelper.ParameterKey.ImageUserURL, path);
                database.saveParameter(MusicDatabaseHelper.ParameterKey.ForceBlackFont, "false");
            }
            else {
                // resources image
                HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);

                database.saveParameter(MusicDatabaseHelper.ParameterKey.
                        PathBackGroundImage, item.get("VALUE"));

                // Built-in skins take no file path, so ImageUserURL is cleared to avoid leaving an
                // older image path in place.
                database.saveParameter(MusicDatabaseHelper.ParameterKey.ImageUserURL, "");
                database.saveParameter(MusicDatabaseHelper.ParameterKey.ForceBlackFont, "false");
            }

            SimpleDraweeView backgroundImg = (SimpleDraweeView) findViewById(R.id.activity_skin_manager_background);
            // A null callback is passed so that applying a skin reloads only the preview and does
            // not trigger reloadSkins through skinListener.
            imageLoader.loadBackground(backgroundImg, null);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }

    /**
     * Check whether a skin is premium and not unlocked
     * @return true when the skin is marked premium and no preset is owned
     */
    public static boolean isPremiumLocked(Activity activity, String srcSkinUserValue) {
        // An item is locked only when preset 1 is not owned and the value is non-null and not "N".
        // For example, null gives false, "N" gives false, and "Y" without the preset gives true.
        return !BillingManager.hasPreset(activity, 1) &&
                (srcSkinUserValue != null && !srcSkinUserValue.equals("N"));
    }

    /**
     * Show premium or "see ad" option when user picks a photo from its own device.
     * RewardDialogListener handles the result
     */
    private void showPremiumDialog() {
        try {
            // The dialog is kept in the dialog field so that onStop can cancel it; the negative
            // button just closes it.
            View rootView = LayoutInflater.from(SkinManagerAsActivity.this).inflate(R.layout.dialog_premium_free, null);
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(SkinManagerAsActivity.this);
            aBuilder.setView(rootView).setCancelable(true);

            aBuilder.setNegativeButton(R.string.dialog_cancel, null);
            dialog = aBuilder.create();

            TextView dialogEq = (TextView) rootView.findViewById(R.id.dialog_premium_free_text_title);
            dialogEq.setText(R.string.msg_premium_feature);

            TextView dialogEqOr = (TextView) rootView.findViewById(R.id.dialog_premium_text_or);
            TextView dialogEqInvite = (TextView) rootView.findViewById(R.id.dialog_premium_text_freetexxt);

            dialogEqInvite.setText(R.string.dialog_free_or_Premium_one_time_image);
            Button buyPremium = (Button) rootView.findViewById(R.id.dialog_premium_free_buy);
            // The buy button is relabelled with the ad-offer text and opens SelfAds_License, not
            // the store.
            buyPremium.setText(R.string.stop_ads_offer_see);
            final Button freeButton = (Button) rootView.findViewById(R.id.dialog_premium_free_free);

            dialogEqInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite text acts as a second trigger for the free button by running the
                    // same click listener.
                    freeButton.performClick();
                }
            });

            buyPremium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = SkinManagerAsActivity.this;
                    // The four boolean extras are read by SelfAds_License; this call sets all
                    // three SHOW flags to false and CALL_F_MAIN to true.
                    Intent i = new Intent(activity, SelfAds_License.class);
                    Bundle b = new Bundle();
                    b.putBoolean("SHOW_V", false);
                    b.putBoolean("SHOW_V_NEW", false);
                    b.putBoolean("SHOW_B_NEW", false);
                    b.putBoolean("CALL_F_MAIN", true);
                    i.putExtras(b);
                    activity.startActivity(i);
                }
            });

            freeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardedVideoManager rw = RewardedVideoManager.getInstance(SkinManagerAsActivity.this);
                    // Without a rewarded video manager, the tap does nothing. Otherwise
                    // RewardDialogListener receives the outcome of the video.
                    if (rw == null)
                        return;
                    rw.show2(new RewardDialogListener(SkinManagerAsActivity.this), 0, SkinManagerAsActivity.this, "");
                }
            });

            // hide the free option unless remote config enables it
            if (!RemoteConfig.optionOne || !RemoteConfig.regionRestricted) {
                // The free option, its invite text and the "or" separator are shown only when both
                // optionOne and regionRestricted are true; in any other case all three are hidden.
                freeButton.setVisibility(View.GONE);
                dialogEqInvite.setVisibility(View.GONE);
                dialogEqOr.setVisibility(View.GONE);
            }
            try {
                // The dialog is not shown while the activity is finishing, and a failure to show
                // it is logged rather than thrown.
                if (!isFinishing())
                    dialog.show();
            } catch (Exception e) {
                AppUtils.logError(true, e, this);
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }
}
