/*
 * Drives the full-screen now-playing screen: it sends transport commands (play, pause, skip, seek,
 * loop, shuffle, fast seek) to the playback service through EventBus or AppUtils.startPlayback,
 * and redraws itself from the answer events the service posts back. Each answer Bundle is cloned
 * into playerInfo, which then feeds the title, duration, favourite state, cover pager and seek
 * bar, while a scheduled task moves the seek bar between answers. onStart registers on the bus,
 * creates the scheduler and calls handleExplorerIntent, which turns an external file intent into a
 * one-item playlist or asks for the current item. onStop undoes this and reports commands the
 * service never answered. Cover edits go through a picker or an activity result, a file rename and
 * a metadata-update event.
 */
package com.lorverix.musicplayer.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.ViewPagerFixed;
import com.lorverix.musicplayer.ads.BannerAdManager;
import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayer.equalizer.EqualizerActivity;
import com.lorverix.musicplayer.listPlaying.ListPlayingActivity;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackController2;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ImagePickerDialog;
import com.lorverix.musicplayer.utils.LyricsDialog;
import com.lorverix.musicplayer.utils.SdCardFileManager;
import com.lorverix.musicplayer.utils.ShareDialog;
import com.lorverix.musicplayer.utils.TagEditorDialog;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import app.billing.BillingManager;
import app.billing.RemoteAdsConfig;
import app.billing.RemoteConfig;
import app.billing.SuggestionChoice;
import app.ringtone.RingtoneSetter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPlayerActivity extends AppCompatActivity {

    /**
     * Created in onCreate and released in onDestroy; loadCoverForMetadata recreates it if it is
     * null, and its results arrive in coverLoadListener.
     */
    ImageCacheLoader coverLoader;
    TextView titleText, artistText, albumText;
    /**
     * Static and public, so other classes can read it after this activity is gone; onBackPressed
     * is the only place in this class that sets it, always to true.
     */
    public static boolean backPressed = false;
    /**
     * Wall-clock time of the last swipe to the previous page, or 0. Any playback answer resets it
     * to 0, so a non-zero value in onStop means the skip got no reply; more than 3000 ms is
     * reported.
     */
    private long previousTapTime = 0;
    private long nextTapTime = 0;
    /**
     * Set to the wall-clock time in onStart and cleared to 0 by the first playback answer; onStop
     * turns it into an elapsed time and reports waits over 3000 ms.
     */
    long sessionStartTime = 0;
    /**
     * A new single-thread executor is made in each onStart and shut down in each onStop, so
     * startProgressUpdates checks isShutdown before scheduling.
     */
    private ScheduledExecutorService scheduler = null;
    private final Handler handler = new Handler();
    private PopupMenu optionsMenu;
    private TextView elapsedText, durationText;
    private SeekBar seekBar;
    private ImageView nextButton, playPauseButton, previousButton, shuffleButton, loopButton;
    private View timeContainer, controllersContainer;
    /**
     * Picked by updatePlaybackState, updateLoopState and updateShuffleState. Each loop drawable
     * matches one loop mode string sent by the service.
     */
    private Drawable playDrawable, pauseDrawable, loopDisabledDrawable, loopPlaylistDrawable, loopMusicDrawable, loopNextPlaylistDrawable, shuffleOnDrawable, shuffleOffDrawable;
    /**
     * Set by the share button when the interstitial is put off, and read by onResume to show it
     * when the screen comes back, after which it is cleared.
     */
    private boolean needsRefresh = false;
    /**
     * Passed to TagEditorDialog so the media scan it starts reports back here after tags are
     * written.
     */
    MediaScannerConnection.OnScanCompletedListener scanListener = new MediaScannerConnection.OnScanCompletedListener() {
        //Callback method to be invoked after the scanning is complete
        public void onScanCompleted(String path, Uri uri) {
            // A null Uri means the scan failed for the edited file, and this is logged.
            if (uri == null) {
                AppUtils.logError(true, new Exception("Null Metadata Scan"), FullScreenPlayerActivity.this);
            }
        }
    };
    /**
     * Static, so the flag outlives the instance. changeImageOnMusic sets it when a cover change is
     * posted, a MetadataUpdate answer clears it, and onStop reports it if it is still set.
     */
    private static boolean imageUpdatePending = false;
    /**
     * Cleared when the track changes and set once coverLoadListener gets the image for the current
     * URL; showCover does nothing while it is false, so an old cover is never shown for a new
     * track.
     */
    private boolean coverReady = false;
    /**
     * One handler per button, so releasing one button can clear all of its callbacks with
     * removeCallbacksAndMessages(null) without touching the other button's repeat.
     */
    private Handler previousHoldHandler = new Handler();
    private Handler nextHoldHandler = new Handler();
    private boolean previousHeld = false;
    private boolean nextHeld = false;

    /**
     * Runs once the previous button has been held for 500 ms. It sets previousHeld so the release
     * does not also skip, posts one fast-rewind command and reposts itself every
     * fastSeekIntervalMs until the touch ends.
     */
    Runnable previousHoldRunnable = new Runnable() {
        @Override
        public void run() {
            previousHeld = true;
            EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_FastRewind, null));
            previousHoldHandler.postDelayed(this, PlaybackController2.fastSeekIntervalMs);
        }
    };
    /**
     * Mirror of previousHoldRunnable for the next button: after a 500 ms hold it sends a
     * fast-forward command on every interval and marks nextHeld so the release does not skip
     * tracks.
     */
    Runnable nextHoldRunnable = new Runnable() {
        @Override
        public void run() {
            nextHeld = true;
            EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_FastFoward, null));
            nextHoldHandler.postDelayed(this, PlaybackController2.fastSeekIntervalMs);
        }
    };
    /**
     * Each tap on a control passes the remote full-player interval to showInterstitial; it is made
     * in onCreate and set to null in onDestroy, which is why every caller checks for null first.
     */
    InterstitialAdManager adController;
    private BannerAdManager adManager;
    RemoteAdsConfig adConfig;
    private BillingManager adHelper;
    /**
     * Stays 0 unless the full-player banner is shown, in which case it holds the banner height and
     * is passed to the cover adapter with each image.
     */
    private int adSlot = 0;
    private ViewPagerFixed coverPager;
    private CoverPagerAdapter coverAdapter;
    /**
     * Media id for the intent being handled. It holds "" for no explorer intent, "-1" when the
     * file was not found, the URL_File_Open_Explorer prefix plus a path for files missing from
     * MediaStore, or a MediaStore _ID. A non-empty value makes back remove the task.
     */
    private String currentMediaId = "";
    /**
     * Posted to the main handler by the scheduler thread, because updateProgress touches the
     * SeekBar and views must be changed on the main thread.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Handle of the fixed-rate task; stopProgressUpdates cancels it, and it stays non-null after
     * cancel until a new task replaces it.
     */
    private ScheduledFuture<?> progressTask;
    /**
     * The following four fields copy the PlaybackStateCompat values from the latest answer, so
     * updateProgress can work out the live position without asking the service again.
     */
    private int playingState;
    private long positionMs;
    private long positionUpdateTime;
    private float playbackSpeed;
    /**
     * Clone of the last answer Bundle. It is cleared in onStart, so the share, tag, lyrics and
     * cover actions see null until the service answers again.
     */
    Bundle playerInfo = null;
    /**
     * isFreshLaunch is true only when onCreate got a saved state, and intentHandled is true only
     * until the first handleExplorerIntent after onCreate; together they decide whether the intent
     * extras start a new playlist.
     */
    private Boolean isFreshLaunch = false, intentHandled = false;
    private ImageButton favoriteButton, shareButton;
    ImageButton equalizerButton, playlistButton, optionsButton;
    /**
     * Guards startProgressUpdates against scheduling a second task while one is running.
     */
    private boolean progressRunning = false;
    /**
     * URL whose cover was requested last. An empty string forces a new request, and
     * coverLoadListener drops images for any other URL.
     */
    private String lastMediaUrl = null;
    /**
     * When showCover has to move the pager to page 1, it stores the image here; onPageSelected(1)
     * applies it and clears the flag.
     */
    private boolean pendingCoverChange = false;
    private String pendingCoverPath = null;
    private ImageLoader eventTracker;
    SdCardFileManager imageEditor;

    /**
     * Called when the image cache has a cover. A result whose media URL (null counts as "")
     * differs from lastMediaUrl belongs to an earlier track and is dropped. Otherwise coverReady
     * is set and showCover forces the image onto the centre page.
     */
    ImageCacheLoader.ImageListener coverLoadListener = new ImageCacheLoader.ImageListener() {
        @Override
        public void onImageReady(String imagePath, String mediaUrl, SimpleDraweeView target, int reqW) {
            try {
                String urlImgFile = mediaUrl == null ? "" : mediaUrl;

                // For example, if the user skipped from "/a.mp3" to "/b.mp3" while the image for
                // "/a.mp3" was loading, lastMediaUrl is "/b.mp3" and the late image is ignored.
                if (lastMediaUrl == null || !lastMediaUrl.equals(urlImgFile)) {
                    AppUtils.logDebugEntry(FullScreenPlayerActivity.this, "RD_1062", FullScreenPlayerActivity.class.getName(),
                            "mLastPlayerInfos", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                            PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);
                    return;
                }

                AppUtils.logDebugEntry(FullScreenPlayerActivity.this, "RD_1061", FullScreenPlayerActivity.class.getName(),
                        "mLastPlayerInfos", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                        PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);

                String cover = imagePath == null ? null : imagePath;

                coverReady = true;
                showCover(1, true, cover);
            } catch (Exception e) {
                AppUtils.logError(true, e, FullScreenPlayerActivity.this);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logDebugEntry(this, "onActivityResult", FullScreenPlayerActivity.class.getName(),
                "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);
        AppUtils.logDebugEntry(this, "onActivityResult", FullScreenPlayerActivity.class.getName(),
                "requestCode", "resultCode", "data", requestCode, resultCode, data);

        // A ringtone permission result is consumed first, so it never reaches the cover handling
        // below.
        if (RingtoneSetter.handleWriteSettingsResult(this, requestCode)) {
            return;
        }

        // Any request code other than 10 and 11 falls through the switch and does nothing.
        switch (requestCode) {
            case 10:
            case 11:
                Uri imageUri = null;
                String fallbackPath = null;
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == 10) {
                            // get the Uri for the captured image
                            if (data != null) {
                                imageUri = data.getData();
                            }
                            // When request 10 returns no Uri, the image is taken from
                            // eqCamPic.JPEG in the app's external files directory if that file
                            // exists.
                            if (imageUri == null) {
                                // fall back to the picture saved by the camera
                                File CamPicture = new File(getExternalFilesDir(null) + "/eqCamPic.JPEG");
                                if (CamPicture.exists()) {
                                    fallbackPath = CamPicture.getPath();
                                }
                            }
                        } else if (requestCode == 11) {
                            imageUri = data.getData();
                        }
                    }

                    // With a cancelled result both imageUri and fallbackPath stay null;
                    // prepareCoverImage then returns null and the method stops here.
                    String path = AppUtils.prepareCoverImage(this, imageUri, fallbackPath);
                    if (path == null) {
                        return;
                    }

                    String mediaUrl;
                    try {
                        // The target track comes from playerInfo. If that has no URL, it comes
                        // from pendingQuery, which onMessageEvent sets on each track change; an
                        // empty backup is logged before it is used anyway.
                        if (playerInfo == null || playerInfo.equals("") || playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name()) == null) {
                            if (com.lorverix.musicplayer.utils.AppUtils.pendingQuery == null || com.lorverix.musicplayer.utils.AppUtils.pendingQuery.equals("")) {
                                Crashlytics.setString("UrlFile", "");
                                Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                                Crashlytics.setString("mLastFileBackupForImageEdit", com.lorverix.musicplayer.utils.AppUtils.pendingQuery);
                                AppUtils.logDebugEntry(this, "null mFileUrl on saveImagemCapaToDisk", FullScreenPlayerActivity.class.getName(),
                                        "mLastFileBackupForImageEdit", "mLastFileSolicitedOnService", "UrlFile",
                                        com.lorverix.musicplayer.utils.AppUtils.pendingQuery, PlaybackEngine.currentUrl, "");

                                AppUtils.logError(true, new Exception("null mFileUrl on saveImagemCapaToDisk"), this);
                            }
                            mediaUrl = com.lorverix.musicplayer.utils.AppUtils.pendingQuery;
                        } else {
                            mediaUrl = playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
                        }
                    } catch (Exception e) {
                        Crashlytics.setString("UrlFile", playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name()));
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        AppUtils.logError(true, e, this);
                        mediaUrl = "";
                    }
                    // A false temp flag marks an image from an activity result, not from the
                    // picker dialog.
                    changeImageOnMusic(mediaUrl, path, false, "activityResult");
                } catch (Exception e) {
                    app.toast.Toaster.makeInfoToastRes(this, R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                    AppUtils.logError(true, e, this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !currentMediaId.equals("")) {
            finishAndRemoveTask();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }

        overridePendingTransition(0, R.anim.slide_out_up);
        eventTracker.handleAppEvent(ImageLoader.AppEvent.FullPExit);

        // If this screen is the only activity in its task and no external file was opened, back
        // would leave the app, so Main is started in a new, cleared task.
        if(isTaskRoot() && currentMediaId.equals("")){
            Intent myIntent = new Intent(this, Main.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(myIntent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppUtils.logDebugEntry(this, "onConfigurationChanged", FullScreenPlayerActivity.class.getName(),
                "newConfig", "", "", newConfig, null, null);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.lorverix.musicplayer.utils.AppUtils.initApp(this, true);
        adHelper = new BillingManager(this, false);
        // A launch from the notification triggers a purchase check, sets the three ad flags and
        // then clears the extras, so a later handleExplorerIntent does not see them as a playlist.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("iscallfromNotification", false)) {
            AppUtils.logDebugEntry(this, "RD_1004", FullScreenPlayerActivity.class.getName(),
                    "ponto", null, null, "3", null, null);
            adHelper.isPurchased(this,1);
            com.lorverix.musicplayer.utils.AppUtils.adsLoaded = com.lorverix.musicplayer.utils.AppUtils.adsEnabled = com.lorverix.musicplayer.utils.AppUtils.adsShown = true;
            getIntent().replaceExtras((Bundle) null);
        }
        // columnCount picks the enter animation (1 fades in, 2 slides up) and is then reset to 1,
        // so the next launch fades in unless a caller sets it again.
        if(com.lorverix.musicplayer.utils.AppUtils.columnCount == 1){
            overridePendingTransition(R.anim.fade_in, 0);
        }else if(com.lorverix.musicplayer.utils.AppUtils.columnCount == 2){
            overridePendingTransition(R.anim.slide_in_up, 0);
        }
        com.lorverix.musicplayer.utils.AppUtils.columnCount = 1;
        getIntent();
        com.lorverix.musicplayer.utils.AppUtils.setScreenName(getLocalClassName());

        eventTracker = ImageLoader.getInstance(getApplicationContext());

        this.setContentView(R.layout.activity_full_player);

        this.setSupportActionBar((Toolbar) this.findViewById(R.id.activity_full_player_toolbar));
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle("");
        }

        playPauseButton = findViewById(R.id.activity_full_player_btn_play_pause);
        pauseDrawable = ContextCompat.getDrawable(this, R.drawable.pause_branco_expandido_75dp_v2);
        playDrawable = ContextCompat.getDrawable(this, R.drawable.play_branco_expandido_75dp_v2);
        playPauseButton.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        loopDisabledDrawable = ContextCompat.getDrawable(this, R.drawable.loop_branco30dp_disabled);
        loopPlaylistDrawable = ContextCompat.getDrawable(this, R.drawable.loop_branco30dp_enabled_all);
        loopMusicDrawable = ContextCompat.getDrawable(this, R.drawable.loop_branco30dp_enabled_1);
        loopNextPlaylistDrawable = ContextCompat.getDrawable(this, R.drawable.loop_branco30dp_nextlist);
        shuffleOnDrawable  = ContextCompat.getDrawable(this, R.drawable.shunfle_branco30dp_disabled);
        shuffleOffDrawable  = ContextCompat.getDrawable(this, R.drawable.shunfle_branco30dp_disabled);

        nextButton = findViewById(R.id.activity_full_player_btn_proximo);
        nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.next_branco30dp_notification_v2));
        shuffleButton = findViewById(R.id.activity_full_player_btn_shuffle);
        loopButton = findViewById(R.id.activity_full_player_btn_loop);
        previousButton = findViewById(R.id.activity_full_player_btn_anterior);
        previousButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.previus_branco_30dp_notification_v2));
        elapsedText = findViewById(R.id.activity_full_player_Tempo_Ini);
        durationText = findViewById(R.id.activity_full_player_Tempo_End);
        seekBar = findViewById(R.id.activity_full_player_SeekBar);
        // mutate() gives this SeekBar its own drawable state, so the colour filter does not tint
        // other views that share the same drawable.
        Drawable progressDrawable = seekBar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        seekBar.setProgressDrawable(progressDrawable);
        Drawable thumb = seekBar.getThumb().mutate();
        thumb.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        seekBar.setThumb(thumb); // Reatribui o thumb modificado
        titleText = findViewById(R.id.activity_full_player_titulo_musica);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AppUtils.applyTextStyle(this, titleText,
                    getResources().getDimension(R.dimen.fonte_destaque_maior_large));
        } else {
            float size = getResources().getDimension(R.dimen.fonte_destaque_maior_large);
            AppUtils.applyTextStyle(this, titleText, size);
        }

        artistText = findViewById(R.id.activity_full_player_artista_musica);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AppUtils.applyTextStyle(this, artistText,
                    getResources().getDimension(R.dimen.fonte_destaque_medium));
        } else {
            float size = getResources().getDimension(R.dimen.fonte_destaque_medium);
            AppUtils.applyTextStyle(this, artistText, size);
        }
        albumText = findViewById(R.id.activity_full_player_titulo_album);

        timeContainer = findViewById(R.id.activity_full_player_container_Tempo);
        controllersContainer = findViewById(R.id.activity_full_player_container_controllers);
        coverPager = findViewById(R.id.activity_full_player_paginas_capa);
        // Pages turn around the Y axis and fade by distance from the centre. At position 0
        // rotation is 0° and alpha 1; at 0.5 it is -15° and alpha 0.5; at -1 it is 30° and alpha
        // 0.
        coverPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setRotationY(-30f * position);
                page.setAlpha(Math.abs(Math.abs(position) - 1.0f));
            }
        });

        // pageListener turns swipes to page 0 or 2 into skip commands, and page 1 into cover
        // display.
        coverPager.addOnPageChangeListener(pageListener);
        try {
            coverAdapter = new CoverPagerAdapter(this, this);
            coverPager.setAdapter(coverAdapter);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
        // Failures here are only logged; later calls such as showCover and onPageSelected check
        // coverAdapter for null on their own.
        if (coverAdapter == null) {
            AppUtils.logError(true, new Exception("mAdapterCapas null 1"), this);
        }
        if (coverPager == null) {
            AppUtils.logError(true, new Exception("mViewPagerCapa null 1"), this);
        }

        // The touch listener tells a tap from a hold. DOWN arms nextHoldRunnable for 500 ms, UP
        // skips only if the hold never fired, and CANCEL stops the repeat without skipping.
        // Returning true keeps the gesture on this view.
        nextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nextHoldHandler.postDelayed(nextHoldRunnable, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Passing null clears every callback on this handler, which covers the
                        // pending first run and the self-reposting repeat.
                        nextHoldHandler.removeCallbacksAndMessages(nextHoldRunnable);
                        nextHoldHandler.removeCallbacksAndMessages(null);
                        // If startPlayback throws, handleExplorerIntent runs again and reconnects
                        // to the service.
                        if (!nextHeld) {
                            try {
                                if (adController != null) {
                                    adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                                }
                                com.lorverix.musicplayer.utils.AppUtils.startPlayback(FullScreenPlayerActivity.this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToNext, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                                stopProgressUpdates();
                            } catch (Exception e) {
                                AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                                handleExplorerIntent("BtnProximo");
                            }
                        }
                        // Cleared after every release so the next tap counts as a skip again.
                        nextHeld = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        nextHoldHandler.removeCallbacksAndMessages(null);
                        nextHeld = false;
                        break;
                }
                return true;
            }
        });

        // Same tap-versus-hold scheme as the next button, using the previous handler, the
        // fast-rewind runnable and a skip-to-previous command.
        previousButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        previousHoldHandler.postDelayed(previousHoldRunnable, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        previousHoldHandler.removeCallbacksAndMessages(previousHoldRunnable);
                        previousHoldHandler.removeCallbacksAndMessages(null);
                        if (!previousHeld) {
                            try {
                                if (adController != null) {
                                    adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                                }
                                com.lorverix.musicplayer.utils.AppUtils.startPlayback(FullScreenPlayerActivity.this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToPrevious, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                                stopProgressUpdates();
                            } catch (Exception e) {
                                AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                                handleExplorerIntent("BtnVoltar");
                            }
                        }
                        previousHeld = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        previousHoldHandler.removeCallbacksAndMessages(null);
                        previousHeld = false;
                        break;
                }
                return true;
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        // Only asks the service to move to the next loop mode; the icon changes when the
        // LoopChange answer reaches updateLoopState.
        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (adController != null) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                    EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_UpdateLoop, null));
                } catch (Exception e) {
                    AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                    handleExplorerIntent("BtnLoop");
                }
            }
        });

        // The shuffle command goes through startPlayback, which also connects to the service,
        // while loop uses the bus; the icon is updated from the ShuffleChange answer.
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (adController != null) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                    com.lorverix.musicplayer.utils.AppUtils.startPlayback(FullScreenPlayerActivity.this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComand_UpdateShuffle, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                } catch (Exception e) {
                    AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                    handleExplorerIntent("BtnShuffle");
                }
            }
        });

        // Progress and max are in milliseconds.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by 1000 gives whole seconds, so progress 125000 shows as "2:05"; this
                // runs for user drags and for timer updates alike.
                elapsedText.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the timer while the thumb is dragged so it does not jump back under the
                // finger; the next PLAYING state restarts it.
                stopProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    if (adController != null) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                    // A max of 0 means updateDuration never ran for this track, so there is no
                    // valid position to seek to.
                    if (seekBar.getMax() == 0) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The position in milliseconds goes under PositionForSeekBar; the service
                    // answers with SeekToCompleted, which goes through updatePlaybackState.
                    bundle.putLong(PlaybackCommand.BroadcastExtra.PositionForSeekBar.toString(), seekBar.getProgress());
                    EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_SeekTo, bundle));
                } catch (Exception e) {
                    AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                    handleExplorerIntent("Seekbar");
                }
            }
        });

        // The equalizer, playlist and options buttons are looked up with null checks, since the
        // layout may lack them.
        equalizerButton = findViewById(R.id.activity_full_player_btn_equalizer);
        if (equalizerButton != null) {
            equalizerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                    // This screen is closed before the equalizer starts, so back from the
                    // equalizer does not come back here.
                    com.lorverix.musicplayer.utils.AppUtils.adsEnabled = false;
                    Intent myIntent = new Intent(FullScreenPlayerActivity.this, EqualizerActivity.class);
                    startActivity(myIntent);
                    if (adController != null) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                }
            });
        }

        playlistButton = findViewById(R.id.activity_full_player_btn_playlist);
        if (playlistButton != null) {
            playlistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                    com.lorverix.musicplayer.utils.AppUtils.adsLoaded = false;
                    Intent myIntent = new Intent(FullScreenPlayerActivity.this, ListPlayingActivity.class);
                    startActivity(myIntent);
                    if (adController != null) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                }
            });
        }

        // A new PopupMenu is built on each tap so its items reflect the playerInfo of that moment;
        // onStop dismisses the last one.
        optionsButton = findViewById(R.id.activity_full_player_btn_options);
        if (optionsButton != null) {
            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionsMenu = new PopupMenu(FullScreenPlayerActivity.this, view);
                    optionsMenu.setOnMenuItemClickListener(new FullScreenMenuItemListener(new MenuHost(FullScreenPlayerActivity.this)));
                    optionsMenu.inflate(R.menu.menu_options_full_player);

                    if (playerInfo != null) {
                        // The add-to-playlist item is hidden for tracks whose id has the
                        // URL_File_Open_Explorer prefix, which handleExplorerIntent gives to files
                        // with no MediaStore row.
                        optionsMenu.getMenu().findItem(R.id.menu_options_full_player_add_to_playlist).setVisible(!playerInfo.getString(PlaybackCommand.BroadcastExtra.IDMusic.name(), "").startsWith(PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString()));
                    }
                    // The video item is hidden in the menu resource and is only shown, with a
                    // combined title, when remote config allows suggestions.
                    if (!RemoteConfig.suggestionMode.equals(SuggestionChoice.NaoSugerir)) {
                        optionsMenu.getMenu().findItem(R.id.menu_options_full_player_video_player).setTitle(getString(R.string.musicvideo) + " " + getString(R.string.app_name_youtube_small));
                        optionsMenu.getMenu().findItem(R.id.menu_options_full_player_video_player).setVisible(true);
                    }
                    try {
                        optionsMenu.show();
                    } catch (Exception e) {
                        AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                    }
                }
            });
        }

        // The favourite button setup and the small-landscape resizing below are nested in this
        // block, so they only run when the share button exists in the layout.
        shareButton = findViewById(R.id.activity_full_player_btn_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String finalUrlFile = "";

                    // With optionTwo the interstitial is shown now; otherwise needsRefresh defers
                    // it to onResume, after the share sheet closes.
                    if (adController != null && RemoteConfig.optionTwo) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                        needsRefresh = false;
                    } else {
                        needsRefresh = true;
                    }

                    try {
                        // When the service holds track info that this screen lacks, an exception
                        // is thrown so the mismatch is logged with context, and no share sheet
                        // opens.
                        if ((playerInfo == null || playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name()) == null) && !PlaybackEngine.playerInfo.equals("")) {
                            throw new Exception("Null mLastDataOfFile");
                        }
                        if (playerInfo == null) {
                            return;
                        }
                        finalUrlFile = playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());

                    } catch (Exception e) {
                        Crashlytics.setString("UrlFile", "");
                        Crashlytics.setLong("mDebugTimerForSessionEventFailed", sessionStartTime);
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                        return;
                    }

                    new ShareDialog(FullScreenPlayerActivity.this, finalUrlFile, titleText.getText().toString(), artistText.getText().toString());

                }
            });

            favoriteButton = findViewById(R.id.activity_full_player_btn_favorito);
            if (favoriteButton != null) {
                favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String idMusica;

                            if (playerInfo == null) {
                                return;
                            }

                            idMusica = playerInfo.getString(PlaybackCommand.BroadcastExtra.IDMusic.name());

                            if (idMusica == null || idMusica.equals("")) {
                                return;
                            }

                            // toggleFavorite returns 2 when the track is now a favourite, which
                            // gives the filled heart; any other code gives the empty heart.
                            int favoriteResultCode = com.lorverix.musicplayer.utils.AppUtils.toggleFavorite(idMusica, MusicDatabaseHelper.getInstance(FullScreenPlayerActivity.this), FullScreenPlayerActivity.this);

                            if (favoriteResultCode != 2) {
                                favoriteButton.setImageDrawable(ContextCompat.getDrawable(FullScreenPlayerActivity.this, R.drawable.coracao_vazio30dp));
                            } else {
                                favoriteButton.setImageDrawable(ContextCompat.getDrawable(FullScreenPlayerActivity.this, R.drawable.coracao_cheio30dp));
                            }

                            // Asks the service for the current item again so the answer reloads
                            // playerInfo after the favourite change.
                            com.lorverix.musicplayer.utils.AppUtils.startPlayback(FullScreenPlayerActivity.this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                        } catch (Exception e) {
                            AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                            app.toast.Toaster.makeInfoToastRes(FullScreenPlayerActivity.this, R.string.msg_success_favorite_item_error_add, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            //Check for small screen and resize to fit
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && this.getResources().getDisplayMetrics().widthPixels <= (530 * this.getResources().getDisplayMetrics().density)) {
                // Applies when landscape width is at most 530 dp, e.g. ≤1060 px at density 2.
                // Controls shrink to 60 %, so the 75 dp play button becomes 45 dp (90 px at
                // density 2).
                int widthHeightDefault = (int) (this.getResources().getDisplayMetrics().density * 75 * 0.6f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playPauseButton.getLayoutParams();
                layoutParams.width = widthHeightDefault;
                layoutParams.height = widthHeightDefault;
                playPauseButton.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) previousButton.getLayoutParams();
                layoutParams.width = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                layoutParams.height = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                previousButton.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
                layoutParams.width = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                layoutParams.height = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                nextButton.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) loopButton.getLayoutParams();
                layoutParams.width = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                layoutParams.height = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                loopButton.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) shuffleButton.getLayoutParams();
                layoutParams.width = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                layoutParams.height = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                shuffleButton.setLayoutParams(layoutParams);

                titleText.setTextSize(18);
                artistText.setTextSize(14);
                elapsedText.setTextSize(12);
                durationText.setTextSize(12);

                ViewGroup.LayoutParams params = favoriteButton.getLayoutParams();
                params.width = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));
                params.height = (int) (0.6f * getResources().getDimension(R.dimen.full_player_button_dimen));

                favoriteButton.setLayoutParams(params);
                shareButton.setLayoutParams(params);
                playlistButton.setLayoutParams(params);
                equalizerButton.setLayoutParams(params);
                optionsButton.setLayoutParams(params);
            }
        }

        // True only on re-creation with saved state; handleExplorerIntent then asks for the
        // current item rather than replaying intent extras.
        isFreshLaunch = savedInstanceState != null;
        intentHandled = true;

        // Ad objects are created after the views because the listeners above only read
        // adController when they fire.
        adConfig = new RemoteAdsConfig();
        if (adController == null) {
            adController = new InterstitialAdManager(this);
        }
        if (adManager == null) {
            adManager = new BannerAdManager();
        }
        // When the banner shows, its height goes to adSlot, which is passed to the cover adapter
        // with each image.
        if (adManager.showFullPlayerBanner(this)) {
            adSlot = adManager.getBannerHeight(this, adConfig.getBannerMode());
        }

        // The "Fullp" cache loader sends its results to coverLoadListener, which checks them
        // against lastMediaUrl.
        coverLoader = new ImageCacheLoader(this, "Fullp", coverLoadListener);
    }

    @Override
    public void onDestroy() {
        AppUtils.logDebugEntry(this, "onDestroy", FullScreenPlayerActivity.class.getName(), null, null, null, null, null, null);
        if (adController != null)
            adController.destroyAds(false);
        adController = null;
        if (adManager != null) {
            adManager.destroy();
        }
        adManager = null;

        if(adHelper != null){
            adHelper.disconnect();
        }

        // release may fail on a loader that was never used; this failure is ignored so
        // super.onDestroy still runs.
        try {
            coverLoader.release();
            coverLoader = null;
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * MAIN_ORDERED delivers each answer on the main thread in posting order, so view updates never
     * overlap. Priority 1 runs this before lower-priority subscribers of the same event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(PlaybackEvent event) {
        // Every answer carries its data as Intent extras; type says which answer it is.
        Bundle extras = event.intent.getExtras();
        PlaybackCommand.PlayerCommand resposta = event.type;

        // Ignore playback answers while the activity is finishing
        if (isFinishing() && (resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastSeekToCompleted) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistIni) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistEnd) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastErrorMessage))) {
            // While finishing, the answer still clears the three pending timers so onStop does not
            // report a missed reply, but no views are touched.
            sessionStartTime = 0;
            previousTapTime = 0;
            nextTapTime = 0;
            AppUtils.logDebugEntry(this, "RD_1018", FullScreenPlayerActivity.class.getName(), "extras", "isFinishing", "resposta", extras, isFinishing(), resposta);
            return;
        }

        // Handle different message types
        if (resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastSeekToCompleted) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistIni) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistEnd) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastErrorMessage)) {
            // Any of these five answers proves the service replied, so the session and skip timers
            // are cleared.
            sessionStartTime = 0;
            previousTapTime = 0;
            nextTapTime = 0;

            AppUtils.logDebugEntry(this, "RD_1018", FullScreenPlayerActivity.class.getName(), "extras", "isFinishing", "resposta", extras, isFinishing(), resposta);
            // urlFile keeps the URL of the previous playerInfo before it is replaced, so the new
            // answer can be checked against it.
            String urlFile = "";
            if (extras != null) {
                try {
                    if (playerInfo != null)
                        urlFile = playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        Crashlytics.setString("name", playerInfo.getString(PlaybackCommand.BroadcastExtra.Title.name()));
                        Crashlytics.setString("artist", playerInfo.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()));
                    } catch (Exception ignored) {
                    }
                    AppUtils.logError(true, e, this);
                }

                // Create a clone of the extras
                playerInfo = (Bundle) extras.clone();
                // -1 marks an answer without a state; it is logged, and updatePlaybackState's
                // switch ignores it.
                int playingStateAtual = playerInfo.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString(), -1);
                String mLastForUpdateMetadata = playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());

                // These copies let updateProgress extrapolate the position between answers.
                this.playingState = playingStateAtual;
                this.positionMs = playerInfo.getLong(PlaybackCommand.BroadcastExtra.PlaybackObj_getPositionLong.toString());
                this.positionUpdateTime = playerInfo.getLong(PlaybackCommand.BroadcastExtra.PlaybackObj_getLastPositionUpdateTimeLong.toString());
                this.playbackSpeed = playerInfo.getFloat(PlaybackCommand.BroadcastExtra.PlaybackObj_getPlaybackSpeedFloat.toString());

                if (playingStateAtual == -1) {
                    AppUtils.logDebugEntry(this, "Invalid playingStateAtual", FullScreenPlayerActivity.class.getName(), "extras", "playingStateAtual", "FileInService", extras, playingStateAtual, PlaybackEngine.playerInfo);
                }

                // Update playback state
                updatePlaybackState(playingStateAtual, resposta,
                        playerInfo.getLong(PlaybackCommand.BroadcastExtra.PlaybackObj_getPositionLong.toString()),
                        playerInfo.getLong(PlaybackCommand.BroadcastExtra.PlaybackObj_getLastPositionUpdateTimeLong.toString()),
                        playerInfo.getFloat(PlaybackCommand.BroadcastExtra.PlaybackObj_getPlaybackSpeedFloat.toString()));

                // Update metadata if needed
                if (!resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistIni) &&
                        !resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistEnd) &&
                        !resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastSeekToCompleted)) {

                    // A track change (new URL differs from the old one, or either is null)
                    // refreshes loop, shuffle, the backup URL, background and track info. With the
                    // same URL only the cover is shown again, e.g. after a pause answer for
                    // "/a.mp3".
                    if (playerInfo == null || urlFile == null || mLastForUpdateMetadata == null || !mLastForUpdateMetadata.equals(urlFile)) {
                        // On a change coverReady is cleared before updateTrackInfo requests the
                        // new cover, so showCover waits for it.
                        AppUtils.logDebugEntry(this, "RD_1059", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                                PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);

                        // Update loop state
                        updateLoopState(extras, resposta);

                        // Update shuffle state
                        updateShuffleState(extras, resposta);

                        // Set cover ready to false
                        coverReady = false;

                        // Remember the file for image editing
                        com.lorverix.musicplayer.utils.AppUtils.pendingQuery = playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());

                        // Update blur background
                        updateBlurBackground(false, true);

                        // Update track info
                        updateTrackInfo(playerInfo);
                    } else {
                        // Same track: showCover returns early while coverReady is false or the
                        // pager is already on page 1, and is a no-op in those cases.
                        AppUtils.logDebugEntry(this, "RD_1060", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                                PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);

                        // Show cover
                        showCover(1, false, null);

                        updateBlurBackground(false, false);
                    }
                } else {
                    // Playlist start or end and seek answers do not touch metadata; they only
                    // bring back the background that a swipe hid.
                    updateBlurBackground(false, false);
                }
            }
        } else if (resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastLoopChange) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastLoopGetStatus)) {
                // Loop answers update only the loop icon; a LoopChange answer also shows a toast.
                AppUtils.logDebugEntry(this, "RD_1018", FullScreenPlayerActivity.class.getName(), "extras", "isFinishing", "resposta", extras, isFinishing(), resposta);

                // Update loop state
                updateLoopState(extras, resposta);
        } else if (resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastShuffleChange) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastShuffleGetStatus)) {
                // Shuffle answers update only the shuffle icon and its tint.
                AppUtils.logDebugEntry(this, "RD_1018", FullScreenPlayerActivity.class.getName(), "extras", "isFinishing", "resposta", extras, isFinishing(), resposta);

                // Update shuffle state
                updateShuffleState(extras, resposta);
        } else if (resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastMetadataUpdate)) {
            AppUtils.logDebugEntry(this, "RD_1018", FullScreenPlayerActivity.class.getName(), "extras", "isFinishing", "resposta", extras, isFinishing(), resposta);
            // The service finished the metadata update that changeImageOnMusic asked for, so
            // onStop will not report it.
            imageUpdatePending = false;
            // Create a clone of the extras
            playerInfo = (Bundle) extras.clone();
            // An empty lastMediaUrl makes loadCoverForMetadata request the cover again even for
            // the same file, so a new image appears.
            lastMediaUrl = "";

            // Update track info
            updateTrackInfo(playerInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.pause();
        AppUtils.logDebugEntry(this, "RD_1001", FullScreenPlayerActivity.class.getName(), null, null, null, null, null, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppUtils.logDebugEntry(this, "onRestart", FullScreenPlayerActivity.class.getName(), null, null, null, null, null, null);
        // onRestart means the screen returns from the background, not from an explorer intent, so
        // back uses the normal finish path.
        currentMediaId = "";
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
            AppUtils.logDebugEntry(this, "RD_1004", FullScreenPlayerActivity.class.getName(),
                    "ponto", null, null, "0", null, null);
            finish();
        }
        AppUtils.logDebugEntry(this, "RD_1004", FullScreenPlayerActivity.class.getName(),
                "ponto", null, null, "1", null, null);
        // Shows the interstitial that the share button put off, only when optionTwo is off; the
        // flag is cleared so it shows once.
        if (this.adController != null && !RemoteConfig.optionTwo && needsRefresh) {
            AppUtils.logDebugEntry(this, "RD_1004", FullScreenPlayerActivity.class.getName(),
                    "ponto", null, null, "2", null, null);
            this.adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), this, true);
            needsRefresh = false;
        }
        AppUtils.logDebugEntry(this, "RD_1004", FullScreenPlayerActivity.class.getName(),
                "ponto", null, null, "4", null, null);
        adManager.showFullPlayerBanner(this);
        AppUtils.logDebugEntry(this, "RD_1004", FullScreenPlayerActivity.class.getName(),
                "ponto", null, null, "5", null, null);
        adManager.resume();
        AppUtils.logDebugEntry(this, "RD_1004", FullScreenPlayerActivity.class.getName(),
                "ponto", null, null, "6", null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.logDebugEntry(this, "RD_1003", FullScreenPlayerActivity.class.getName(), null, null, null, null, null, null);
        // A fresh scheduler is needed because the one from the last start was shut down in onStop
        // and cannot be reused.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Clearing the stored data makes the next answer count as a track change, so all views are
        // refilled.
        playerInfo = null;
        lastMediaUrl = "";
        sessionStartTime = System.currentTimeMillis();
        // The timer set just above stays running until the service answers; onStop reports waits
        // over 3000 ms.
        handleExplorerIntent("RD_1003");
    }

    @Override
    public void onStop() {
        super.onStop();

        AppUtils.logDebugEntry(this, "RD_1005", FullScreenPlayerActivity.class.getName(), null, null, null, null, null, null);

        // After this no answers arrive, so the checks below see the timers as they stood when the
        // screen was left.
        EventBus.getDefault().unregister(this);

        if (sessionStartTime > 0) {
            if (RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("")
                    && RemoteConfig.supportedVersions.contains("Session")) {
                // The field now holds an elapsed time; e.g. started at T and stopped at T+5000
                // gives 5000, which is over 3000 and is reported. It is then reset to 0.
                sessionStartTime = System.currentTimeMillis() - sessionStartTime;
                if (sessionStartTime > 3000 && !PlaybackEngine.playerInfo.equals("")) {
                    Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                    Crashlytics.setString("FileSolicited", PlaybackEngine.currentUrl);
                    Crashlytics.setLong("mDebugTimerForSessionEventFailed", sessionStartTime);
                    AppUtils.logDebugEntry(this, "RD_1017", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                            PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);
                    AppUtils.logError(true, new Exception("RD_1017"), this);
                }
                sessionStartTime = 0;
            }
        }
        // A cover change with no MetadataUpdate answer before onStop is reported when remote
        // config lists "Image".
        if (imageUpdatePending) {
            if (RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("")
                    && RemoteConfig.supportedVersions.contains("Image")) {
                Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                Crashlytics.setString("FileSolicited", PlaybackEngine.currentUrl);
                Crashlytics.setLong("mDebugTimerForSessionEventFailed", sessionStartTime);
                AppUtils.logDebugEntry(this, "Image dont updated", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                        PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);

                AppUtils.logError(true, new Exception("Image dont updated"), this);
                imageUpdatePending = false;
            }
        }
        // Same check for a swipe to the next track, e.g. a tap at T with no answer by T+4000 gives
        // 4000 and is reported.
        if (nextTapTime > 0) {
            if (RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("")
                    && RemoteConfig.supportedVersions.contains("Session")) {
                nextTapTime = System.currentTimeMillis() - nextTapTime;
                if (nextTapTime > 3000 && !PlaybackEngine.playerInfo.equals("")) {
                    Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                    Crashlytics.setString("FileSolicited", PlaybackEngine.currentUrl);
                    Crashlytics.setLong("mFalhaAoConectar_AC_Avancar", nextTapTime);
                    AppUtils.logDebugEntry(this, "My: avançar not received", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                            PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);
                    AppUtils.logDebugEntry(this, "RD_1017", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                            PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);
                    AppUtils.logError(true, new Exception("My: avançar not received"), this);
                }
                nextTapTime = 0;
            }
        }
        // Same check for a swipe to the previous track.
        if (previousTapTime > 0) {
            if (RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("")
                    && RemoteConfig.supportedVersions.contains("Session")) {
                previousTapTime = System.currentTimeMillis() - previousTapTime;
                if (previousTapTime > 3000 && !PlaybackEngine.playerInfo.equals("")) {
                    Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                    Crashlytics.setString("FileSolicited", PlaybackEngine.currentUrl);
                    Crashlytics.setLong("mFalhaAoConectar_AC_Voltar", previousTapTime);
                    AppUtils.logDebugEntry(this, "My: Voltar not received", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                            PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);
                    AppUtils.logDebugEntry(this, "RD_1017", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                            PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);
                    AppUtils.logError(true, new Exception("My: Voltar not received"), this);
                }
                previousTapTime = 0;
            }
        }
        // Content stays hidden until updatePlaybackState shows it on the next answer, so stale
        // data is not seen after a restart.
        findViewById(R.id.activity_full_player_sub_main_content).setVisibility(View.INVISIBLE);
        try {
            if (optionsMenu != null) {
                optionsMenu.dismiss();
            }
        } catch (Exception ignored) {
        }
        stopProgressUpdates();
        try {
            // Shut down after cancelling the task; onStart makes a new scheduler.
            scheduler.shutdown();
        } catch (Exception ignored) {
        }

        imageEditor = null;

        // Drops this screen's service connection, paired with the ConnectionAction.Add passed to
        // startPlayback.
        com.lorverix.musicplayer.utils.AppUtils.removeConnection(this, FullScreenPlayerActivity.class.getName());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Chooses play or pause from the last known state. If the command fails, handleExplorerIntent
     * runs to reconnect.
     */
    private void togglePlayPause() {
        try {
            if (adController != null) {
                adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), this, false);
            }

            // 0, 1, 2 and 7 are PlaybackStateCompat NONE, STOPPED, PAUSED and ERROR, so play is
            // sent; 3 (PLAYING) sends pause. Other states, e.g. 6 BUFFERING, send nothing.
            switch (this.playingState) {
                case 0:
                case 1:
                case 2:
                case 7:
                    com.lorverix.musicplayer.utils.AppUtils.startPlayback(this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComandOnlyPlay, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                    break;
                case 3:
                    // The timer stops at once; the PAUSED answer then redraws the seek bar with a
                    // fixed position.
                    EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComandOnlyPause, null));
                    stopProgressUpdates();
                    break;
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
            handleExplorerIntent("BtnPlayPause");
        }
    }

    /**
     * Starts a one-second tick, first run after 100 ms, unless one is running. The scheduler
     * thread only posts progressUpdater to the main handler.
     */
    private void startProgressUpdates() {
        if (!progressRunning) {
            // Cancels any stray task left by a stop that did not clear the flag, so only one task
            // is left ticking.
            stopProgressUpdates();
            progressRunning = true;
            // After onStop shuts the scheduler down, scheduling would be rejected, so nothing is
            // scheduled and only the flag is set.
            if (!scheduler.isShutdown()) {
                progressTask = scheduler.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                // Ensure UI update happens on the main thread
                                handler.post(progressUpdater);
                            }
                        }, 100, // Initial delay (100ms)
                        1000, // Period (1 second)
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * With a null task the flag is left as it is; a task is only set by startProgressUpdates after
     * the flag is raised.
     */
    private void stopProgressUpdates() {
        if (progressTask != null) {
            progressTask.cancel(true);
            progressRunning = false;
        }
    }

    /**
     * Works out the live position from the last answer without asking the service.
     */
    private void updateProgress() {
        if (playingState == PlaybackStateCompat.STATE_NONE || playingState == PlaybackStateCompat.STATE_CONNECTING || playingState == PlaybackStateCompat.STATE_ERROR) {
            return;  // Early exit if the state is one of those
        }
        // When not paused the position moves by elapsed time times speed, e.g. positionMs 60000
        // with the update 1500 ms ago at speed 1.0 gives 61500. The update time is on the
        // elapsedRealtime clock, like PlaybackStateCompat.
        long position = positionMs;
        if (playingState != PlaybackStateCompat.STATE_PAUSED) {
            long timeDelta = SystemClock.elapsedRealtime() - positionUpdateTime;
            position += (int) timeDelta * playbackSpeed;
        }
        seekBar.setProgress((int) position);
    }

    /**
     * Shows three cover actions: tag editor, lyrics and cover image. The icons are hidden, so only
     * the text rows take taps.
     */
    public void showCoverOptionsDialog() {
        try {
            LayoutInflater inflater = LayoutInflater.from(FullScreenPlayerActivity.this);
            View dialogView = inflater.inflate(R.layout.dialog_capa_options, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(FullScreenPlayerActivity.this);
            builder.setView(dialogView);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();

            TextView editSomeInfo = dialogView.findViewById(R.id.dialog_capa_options_edit_metadata);
            ImageView editSomeInfoImg = dialogView.findViewById(R.id.dialog_capa_options_edit_metadata_image);
            editSomeInfoImg.setVisibility(View.GONE);
            TextView editLetra = dialogView.findViewById(R.id.dialog_capa_options_edit_lyrics);
            ImageView editLetraImg = dialogView.findViewById(R.id.dialog_capa_options_edit_lyrics_image);
            editLetraImg.setVisibility(View.GONE);
            TextView editImagemImg = dialogView.findViewById(R.id.dialog_capa_options_edit_imagem);
            ImageView editImagem = dialogView.findViewById(R.id.dialog_capa_options_edit_imagem_image);
            editImagem.setVisibility(View.GONE);
            editSomeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    RemoteConfig w = null;
                    if (adController != null && RemoteConfig.optionTwo) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                    try {
                        // If the URL can't be read it is logged, but the tag editor still opens
                        // with url as "".
                        if ((playerInfo == null || playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name()) == null) && !PlaybackEngine.playerInfo.equals("")) {
                            throw new Exception("Null mLastDataOfFile");
                        }
                        if (playerInfo == null) {
                            return;
                        }
                        url = playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());

                    } catch (Exception e) {
                        Crashlytics.setString("UrlFile", "");
                        Crashlytics.setLong("mDebugTimerForSessionEventFailed", sessionStartTime);
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                    }
                    // The title and artist views are passed in so the editor can update them after
                    // saving; scanListener logs a failed rescan.
                    new TagEditorDialog(FullScreenPlayerActivity.this, url, null, 0, null, null, null, titleText, artistText, scanListener, adController);
                    dialog.dismiss();
                }
            });
            editLetra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    String title = "";
                    try {
                        title = titleText.getText().toString();
                    } catch (Exception e) {

                    }
                    RemoteConfig w = null;
                    if (adController != null && RemoteConfig.optionTwo) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                    try {
                        if ((playerInfo == null || playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name()) == null) && !PlaybackEngine.playerInfo.equals("")) {
                            throw new Exception("Null mLastDataOfFile");
                        }
                        if (playerInfo == null) {
                            return;
                        }
                        url = playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());

                    } catch (Exception e) {
                        Crashlytics.setString("UrlFile", "");
                        Crashlytics.setLong("mDebugTimerForSessionEventFailed", sessionStartTime);
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                    }
                    // Same URL resolution as the tag editor; the title is read from the view and
                    // stays "" if that fails.
                    new LyricsDialog(FullScreenPlayerActivity.this, url, title, adController);
                    dialog.dismiss();
                }
            });
            // imageEditor is created when first needed and set back to null in onStop.
            editImagemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageEditor == null) {
                        imageEditor = new SdCardFileManager();
                    }
                    editCoverImage("editImagem");
                    dialog.dismiss();
                }
            });

            try {
                if (!isFinishing())
                    dialog.show();
            } catch (Exception e) {
                AppUtils.logError(true, e, FullScreenPlayerActivity.this);
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, FullScreenPlayerActivity.this);
        }
    }

    /**
     * Sets the seek bar range from the track's duration and redraws at once so the bar does not
     * wait for the next tick.
     */
    private void updateDuration(Bundle metadata) {
        if (metadata == null) {
            return;
        }
        // The duration in ms is cast to int, which fits tracks up to about 24 days; 215000 shows
        // as "3:35".
        int duration = (int) metadata.getLong(PlaybackCommand.BroadcastExtra.Duration.name());
        seekBar.setMax(duration);
        seekBar.setVisibility(View.VISIBLE);
        elapsedText.setVisibility(View.VISIBLE);
        durationText.setText(DateUtils.formatElapsedTime(duration / 1000));
        // Restore progress immediately
        updateProgress();
    }

    /**
     * Tints shuffle from the ShuffleState string: "Enabled" uses the accent colour and "Disabled"
     * white. A missing value is logged and the icon is left alone.
     */
    private void updateShuffleState(Bundle extras, PlaybackCommand.PlayerCommand resposta) {

        String statusShuffle = extras.getString(PlaybackCommand.BroadcastExtra.ShuffleState.toString());

        // Computed the same way as in updateLoopState; it is not read further down this method.
        Boolean wasExplicitCall = resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastShuffleGetStatus) || resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData) || resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastErrorMessage);

        if (statusShuffle == null) {
            if (extras != null) {
                Crashlytics.setString("extras", extras.toString());
            }
            AppUtils.logError(true, new Exception("My: Null Shuffle"), this);
        } else if (statusShuffle.equals("Enabled")) {
            shuffleButton.setImageDrawable(shuffleOnDrawable);
            shuffleButton.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        } else if (statusShuffle.equals("Disabled")) {
            shuffleButton.setImageDrawable(shuffleOffDrawable);
            shuffleButton.setColorFilter(FullScreenPlayerActivity.this.getResources().getColor(R.color.global_white), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Maps the LoopState string to an icon and tint. A toast is shown only for a LoopChange
     * answer, since status, current-item and error answers count as explicit.
     */
    private void updateLoopState(Bundle extras, PlaybackCommand.PlayerCommand resposta) {

        String statusLoop = extras.getString(PlaybackCommand.BroadcastExtra.LoopState.toString());

        // For example, tapping loop gives a LoopChange with "MusicOnly": icon loopMusicDrawable,
        // accent tint and a toast; a current-item answer with the same value gives no toast.
        Boolean wasExplicitCall = resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastLoopGetStatus) || resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData) || resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastErrorMessage);

        if (statusLoop == null) {
            if (extras != null) {
                Crashlytics.setString("extras", extras.toString());
            }
            AppUtils.logError(true, new Exception("My: Null StatusLoop"), this);
        } else if (statusLoop.equals("Disable")) {
            loopButton.setImageDrawable(loopDisabledDrawable);
            loopButton.setColorFilter(FullScreenPlayerActivity.this.getResources().getColor(R.color.global_white), PorterDuff.Mode.SRC_IN);
            if (!wasExplicitCall)
                app.toast.Toaster.makeSuccessToast(this, getString(R.string.loopdisabled), Toast.LENGTH_SHORT, true).show();
        } else if (statusLoop.equals("CompletePlayList")) {
            loopButton.setImageDrawable(loopPlaylistDrawable);
            loopButton.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
            if (!wasExplicitCall) {
                app.toast.Toaster.makeSuccessToast(this, getString(R.string.loopCompletePlayList), Toast.LENGTH_SHORT, true).show();
            }
        } else if (statusLoop.equals("MusicOnly")) {
            loopButton.setImageDrawable(loopMusicDrawable);
            loopButton.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
            if (!wasExplicitCall) {
                app.toast.Toaster.makeSuccessToast(this, getString(R.string.loopMusicOnly), Toast.LENGTH_SHORT, true).show();
            }
        } else if (statusLoop.equals(AppUtils.AutoPlayMode.NextPlaylist.name())) {
            loopButton.setImageDrawable(loopNextPlaylistDrawable);
            loopButton.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
            if (!wasExplicitCall) {
                app.toast.Toaster.makeSuccessToast(this, getString(R.string.loopNextPlaylist), Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    /**
     * Resolves the current track URL and opens the image picker prefilled with album, artist and
     * title. The picked path goes to changeImageOnMusic with temp set. caller only tags the log
     * entries.
     */
    void editCoverImage(String caller) {
        String finalUrlFile = "";
        try {
            // Logged as in the share path; if reading fails, finalUrlFile stays "" and the picker
            // still opens.
            if ((playerInfo == null || playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name()) == null) && !PlaybackEngine.playerInfo.equals("")) {
                throw new Exception("Null mLastDataOfFile");
            }
            if (playerInfo == null) {
                return;
            }
            finalUrlFile = playerInfo.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
        } catch (Exception e) {
            Crashlytics.setString("UrlFile", "");
            Crashlytics.setLong("mDebugTimerForSessionEventFailed", sessionStartTime);
            Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
            AppUtils.logError(true, e, this);
        }
        if (adController != null && RemoteConfig.optionTwo) {
            adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), this, false);
        }

        ImagePickerDialog imagePickerDialog = new ImagePickerDialog();

        AppUtils.logDebugEntry(this, "changeImageMusic_ini_" + caller, FullScreenPlayerActivity.class.getName(),
                "mLastDataOfFile", "mLastFileSolicitedOnService", "finalUrlFile",
                playerInfo, PlaybackEngine.currentUrl, finalUrlFile);

        // Copied to a final local so the anonymous listener can capture it.
        final String capturedUrl = finalUrlFile;
        imagePickerDialog.showImagePicker(this,
                albumText.getText().toString(),
                artistText.getText().toString(),
                titleText.getText().toString(),
                new ImagePickerDialog.ImagePickedListener() {
                    @Override
                    public void onImagePicked(String selectedImagePath) {
                        changeImageOnMusic(capturedUrl, selectedImagePath, true, caller);
                    }
                });
    }

    /**
     * Fills the text views, requests the cover, sets the duration and the favourite heart. A null
     * Bundle changes nothing.
     */
    private void updateTrackInfo(Bundle metadata) {
        if (metadata == null) {
            return;
        }
        titleText.setText(metadata.getString(PlaybackCommand.BroadcastExtra.Title.name()));
        // A missing artist or album is replaced with the app's unknown-value text rather than left
        // blank.
        artistText.setText(com.lorverix.musicplayer.utils.AppUtils.getArtistOrUnknown(metadata.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()), this));
        albumText.setText(com.lorverix.musicplayer.utils.AppUtils.getAlbumOrUnknown(metadata.getString(PlaybackCommand.BroadcastExtra.NameAlbum.name()), this));

        // Requests a new cover only if the URL differs from lastMediaUrl.
        loadCoverForMetadata(metadata);

        updateDuration(metadata);

        // The heart is read from the database on each update, so a favourite changed elsewhere
        // shows correctly.
        if (MusicDatabaseHelper.getInstance(FullScreenPlayerActivity.this).isOnFavoritePlaylist(metadata.getString(PlaybackCommand.BroadcastExtra.IDMusic.name()), false)) {
            favoriteButton.setImageDrawable(ContextCompat.getDrawable(FullScreenPlayerActivity.this, R.drawable.coracao_cheio30dp));
        } else {
            favoriteButton.setImageDrawable(ContextCompat.getDrawable(FullScreenPlayerActivity.this, R.drawable.coracao_vazio30dp));
        }
    }

    /**
     * The pager has a centre page 1 for the current cover. Landing on 0 or 2 is a swipe that
     * skips; landing on 1 is where showCover applies or shows a cover.
     */
    public ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        // This method will be invoked when a new page becomes selected.
        @Override
        public void onPageSelected(int position) {
            AppUtils.logDebugEntry(FullScreenPlayerActivity.this, "My: onPageSelected", FullScreenPlayerActivity.class.getName(),
                    "position", "mLastFileSolicitedOnService", "mLastUrlImgFile", position, PlaybackEngine.currentUrl, lastMediaUrl);
            try {
                // showCover jumped here with a pending image, which is applied now that page 1 is
                // current.
                if (pendingCoverChange && position == 1) {
                    pendingCoverChange = false;
                    if (coverAdapter == null) {
                        AppUtils.logError(true, new Exception("mFragmentImagem null 2"), FullScreenPlayerActivity.this);
                        pendingCoverPath = null;
                        return;
                    }
                    try {
                        coverAdapter.setCoverImage(pendingCoverPath, coverPager, FullScreenPlayerActivity.this, adSlot, 0);
                    } catch (Exception e) {
                        pendingCoverPath = null;
                        AppUtils.logError(true, e, FullScreenPlayerActivity.this);
                    }
                } else if (!pendingCoverChange && position == 1) {
                    AppUtils.logDebugEntry(FullScreenPlayerActivity.this, "My: setVisibility", FullScreenPlayerActivity.class.getName(),
                            "position", "mLastFileSolicitedOnService", "mLastUrlImgFile", position, PlaybackEngine.currentUrl, lastMediaUrl);
                    coverPager.setVisibility(View.VISIBLE);
                } else if (position < 1) {
                    if (adController != null) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                    previousTapTime = System.currentTimeMillis();
                    updateBlurBackground(true, false);
                    AppUtils.logDebugEntry(FullScreenPlayerActivity.this, "Try voltar", FullScreenPlayerActivity.class.getName(),
                            "position", "mLastFileSolicitedOnService", "mLastUrlImgFile", position, PlaybackEngine.currentUrl, lastMediaUrl);
                    com.lorverix.musicplayer.utils.AppUtils.startPlayback(FullScreenPlayerActivity.this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToPreviousForce, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);

                    stopProgressUpdates();
                } else if (position > 1) {
                    if (adController != null) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), FullScreenPlayerActivity.this, false);
                    }
                    nextTapTime = System.currentTimeMillis();
                    updateBlurBackground(true, false);
                    AppUtils.logDebugEntry(FullScreenPlayerActivity.this, "Try avançar", FullScreenPlayerActivity.class.getName(),
                            "position", "mLastFileSolicitedOnService", "mLastUrlImgFile", position, PlaybackEngine.currentUrl, lastMediaUrl);
                    com.lorverix.musicplayer.utils.AppUtils.startPlayback(FullScreenPlayerActivity.this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToNext, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                    stopProgressUpdates();
                }
            } catch (Exception e) {
                AppUtils.logError(true, e, FullScreenPlayerActivity.this);
            }
        }
    };

    /**
     * Turns a "carvalho.explorer" intent into a one-item playlist, then asks the service for the
     * current item or starts the new playlist. It runs on every onStart and after failed button
     * commands.
     */
    synchronized void handleExplorerIntent(String caller) {
        Cursor cursor = null;
        try {
            AppUtils.logDebugEntry(this, "RD_1022" + caller, FullScreenPlayerActivity.class.getName(), "intent", "isfinishing", null, getIntent(), isFinishing(), null);

            // The action is cleared in finally, so each explorer intent is handled only once even
            // though this method also runs on later starts and after failures.
            if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("carvalho.explorer")) {
                currentMediaId = "";
                AppUtils.logDebugEntry(this, "RD_1004", FullScreenPlayerActivity.class.getName(),
                        "ponto", null, null, "30", null, null);
                adHelper.isPurchased(this, 1);

                List<String> listItems = null;

                // Projection - Um array de colunas que desejamos retornar
                String[] projection = {
                        MediaStore.Audio.Media._ID
                };

                // URL_FILE is a path from the caller's content Uri. The prefix branches below map
                // it to a file path or a MediaStore id.
                String mediaUrl = getIntent().getExtras().getString("URL_FILE");

                Boolean validMedia = false;

                // Strip the first segment if the rest exists. Example:
                // "/file/storage/emulated/0/a.mp3" becomes "/storage/emulated/0/a.mp3"; if
                // missing, the rest is put under the external storage root.
                if (mediaUrl.startsWith("/file/")) {
                    if (new File(mediaUrl.substring(5, mediaUrl.length())).exists()) {
                        mediaUrl = mediaUrl.substring(5, mediaUrl.length());
                    } else {
                        mediaUrl = Environment.getExternalStorageDirectory() + mediaUrl.substring(5, mediaUrl.length());
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/external_files/")) {
                    if (new File(mediaUrl.substring(15, mediaUrl.length())).exists()) {
                        mediaUrl = mediaUrl.substring(15, mediaUrl.length());
                    } else {
                        mediaUrl = Environment.getExternalStorageDirectory() + mediaUrl.substring(15, mediaUrl.length());
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/document//")) {
                    if (new File(mediaUrl).exists()) {
                        mediaUrl = mediaUrl;
                    } else {
                        mediaUrl = mediaUrl.substring(10, mediaUrl.length());
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/bluetooth/")) {
                    if (new File(mediaUrl).exists()) {
                        mediaUrl = mediaUrl;
                    } else {
                        mediaUrl = mediaUrl.substring(10, mediaUrl.length());
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/root_path/")) {
                    if (new File(mediaUrl).exists()) {
                        mediaUrl = mediaUrl;
                    } else {
                        mediaUrl = mediaUrl.substring(10, mediaUrl.length());
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/uc_download/")) {
                    if (new File(mediaUrl).exists()) {
                        mediaUrl = mediaUrl;
                    } else {
                        mediaUrl = Environment.getExternalStorageDirectory() + mediaUrl;
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/downloads/")) {
                    if (new File(mediaUrl).exists()) {
                        mediaUrl = mediaUrl;
                    } else {
                        mediaUrl = Environment.getExternalStorageDirectory() + mediaUrl;
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/document/raw:")) {
                    if (new File(mediaUrl.substring(14, mediaUrl.length())).exists()) {
                        mediaUrl = mediaUrl.substring(14, mediaUrl.length());
                    } else {
                        mediaUrl = mediaUrl;
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/files/storage/")) {
                    if (new File(mediaUrl.substring(6, mediaUrl.length())).exists()) {
                        mediaUrl = mediaUrl.substring(6, mediaUrl.length());
                    } else {
                        mediaUrl = mediaUrl;
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/root/storage/")) {
                    if (new File(mediaUrl.substring(5, mediaUrl.length())).exists()) {
                        mediaUrl = mediaUrl.substring(5, mediaUrl.length());
                    } else {
                        mediaUrl = mediaUrl;
                    }
                    validMedia = true;
                } else if (mediaUrl.startsWith("/filemanager/storage/")) {
                    if (new File(mediaUrl.substring(12, mediaUrl.length())).exists()) {
                        mediaUrl = mediaUrl.substring(12, mediaUrl.length());
                    } else {
                        mediaUrl = mediaUrl;
                    }
                    validMedia = true;
                } else if (!mediaUrl.startsWith("/document/primary:") && mediaUrl.startsWith("/document/")
                        && mediaUrl.length() > 20) {
                    mediaUrl.substring(19, 20).equals(":");
                }

                // By default a row matches on its _data path among rows flagged is_music; the id
                // forms below use _ID instead.
                String[] selectionArgs = {mediaUrl};

                // Configura a string de filtro (WHERE)
                String selectionClause = "is_music AND _data=?";// is_music segura apenas Musicas

                // Id-style paths keep only the last segment as the _ID, e.g.
                // "/external/audio/media/123" looks up 123.
                if (mediaUrl.startsWith("/external/audio/media/")) {
                    selectionArgs = new String[]{mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1, mediaUrl.length())};
                    selectionClause = MediaStore.Audio.Media._ID + "=?";
                    validMedia = true;
                } else if (mediaUrl.startsWith("/external/file/")) {
                    selectionArgs = new String[]{mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1, mediaUrl.length())};
                    selectionClause = MediaStore.Audio.Media._ID + "=?";
                    validMedia = true;
                } else if (mediaUrl.startsWith("/document/audio:")) {
                    selectionArgs = new String[]{mediaUrl.substring(mediaUrl.lastIndexOf(":") + 1, mediaUrl.length())};
                    selectionClause = MediaStore.Audio.Media._ID + "=?";
                    validMedia = true;
                } else if (mediaUrl.startsWith("/document/")) {
                    selectionArgs = new String[]{mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1, mediaUrl.length())};
                    selectionClause = MediaStore.Audio.Media._ID + "=?";
                    validMedia = true;
                } else if (mediaUrl.startsWith("/all_downloads/")) {
                    selectionArgs = new String[]{mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1, mediaUrl.length())};
                    selectionClause = MediaStore.Audio.Media._ID + "=?";
                    validMedia = true;
                } else if (mediaUrl.startsWith("/item/")) {
                    selectionArgs = new String[]{mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1, mediaUrl.length())};
                    selectionClause = MediaStore.Audio.Media._ID + "=?";
                    validMedia = true;
                }

                // Busca todas as músicas:
                // Armazena o cursor retornado pelo resolvedor de conteúdo em uma variável
                cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selectionClause, selectionArgs, null);

                // No MediaStore row: a readable file is played by path under the
                // URL_File_Open_Explorer prefix, and a missing file gives a toast, "-1" and
                // cleared extras. In both cases a media scan is asked for the path.
                if (cursor == null || cursor.getCount() == 0) {
                    File file = new File(mediaUrl);
                    // validMedia only decides whether the path is logged as unknown; any path that
                    // matched a prefix is logged only when it fails.
                    if (file.exists() && file.canRead()) {
                        Crashlytics.setString("UrlFile", mediaUrl);
                        Crashlytics.setString("UrlFileOriginal", getIntent().getExtras().getString("URL_FILE"));
                        if (!validMedia) {
                            AppUtils.logError(true, new Exception("My: File not found"), this);
                        }
                        currentMediaId = PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString() + mediaUrl;
                    } else {
                        app.toast.Toaster.makeInfoToastRes(this, R.string.msg_img_bck_nofound, Toast.LENGTH_LONG).show();
                        Crashlytics.setString("UrlFile", mediaUrl);
                        Crashlytics.setString("UrlFileOriginal", getIntent().getExtras().getString("URL_FILE"));
                        if (!validMedia) {
                            AppUtils.logError(true, new Exception("My: File not found"), this);
                        }
                        currentMediaId = "-1";
                        getIntent().replaceExtras((Bundle) null);
                    }

                    // Cria um novo intent para notificar outras aplicações para atualizarem seu banco de dados de mídias:
                    // Para companibilidade, dispara um broadcast de que o sdcard foi montado
                    if (Build.VERSION.SDK_INT < 19) {//Android 4.4 - Scan on demand
                        // Below API 19 a media-mounted broadcast covers the whole storage; later
                        // versions scan only this path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    } else {
                        // Make MediaScanner reinspect file
                        MediaScannerConnection.scanFile(FullScreenPlayerActivity.this, new String[]{mediaUrl}, null, null);
                    }

                } else {
                    // Coloca o cursor no primeiro registro
                    cursor.moveToFirst();
                    try {
                        // Only _ID is in the projection, so the first row gives the id.
                        currentMediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    } catch (Exception e) {
                        AppUtils.logError(true, e, this);
                    }
                }

                // Only a found id builds a playlist; "" and "-1" leave the extras as they are,
                // null for "-1".
                if (!currentMediaId.equals("") && !currentMediaId.equals("-1")) {
                    listItems = new ArrayList<String>();
                    // Store ids are saved as last played; files played by path are not.
                    if (!currentMediaId.startsWith(PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString())) {
                        MusicDatabaseHelper helper = MusicDatabaseHelper.getInstance(this);
                        helper.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Music.ordinal()), String.valueOf(currentMediaId), null);
                    }
                    listItems = new ArrayList<String>();
                    listItems.add(String.valueOf(currentMediaId));

                    AppUtils.logDebugEntry(this, "RD_1063" + caller, FullScreenPlayerActivity.class.getName(), "intent", "isfinishing", null, getIntent(), isFinishing(), null);
                    Bundle bundle = new Bundle();
                    // The extras are replaced with a one-item playlist starting at index 0, which
                    // the code below passes with New_Playlist.
                    bundle.putStringArrayList("lista_ids",(ArrayList<String>) listItems);
                    bundle.putString("_CallScreen_",  "Musicas explorer");
                    bundle.putInt("position_clicked", 0);
                    getIntent().replaceExtras(bundle);
                }
            }
        } catch (Exception e) {
            // Any failure while resolving shows the not-found toast, clears currentMediaId and the
            // extras, so no playlist is started.
            try {
                Crashlytics.setString("UrlFileOriginal", "");
                Crashlytics.setString("UrlFile", getIntent().getExtras().getString("URL_FILE"));
            } catch (Exception ex) {
                Crashlytics.setString("UrlFile", "Nenhum");
            }
            app.toast.Toaster.makeInfoToastRes(this, R.string.msg_img_bck_nofound, Toast.LENGTH_LONG).show();
            AppUtils.logError(true, e, this);
            currentMediaId = "";
            getIntent().replaceExtras((Bundle) null);
            AppUtils.logDebugEntry(this, "RD_1064" + caller, FullScreenPlayerActivity.class.getName(), "intent", "isfinishing", "exception", getIntent(), isFinishing(), e.getMessage());
        } finally {
            try {
                // Clearing the action in finally keeps a later onStart from running the resolution
                // again, even after an exception.
                getIntent().setAction(null);
                if (cursor != null) {
                    // Fecha o cursor para liberar recursos de sistema
                    cursor.close();
                }
            } catch (Exception e) {
                AppUtils.logError(true, e, this);
            }
        }

        // A re-created screen or any later call asks for the current item instead of using the
        // intent.
        if (isFreshLaunch || !intentHandled) {
            AppUtils.logDebugEntry(this, "RD_1065" + caller, FullScreenPlayerActivity.class.getName(), "", "isfinishing", null, null, isFinishing(), null);
            EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem, null));
        }
        Bundle b = null;
        // The first call after a fresh onCreate uses the extras once: with a playlist Bundle it
        // starts that playlist, and with none it asks for the current item. intentHandled is
        // cleared so later calls skip this.
        if (!isFreshLaunch && intentHandled) {
            intentHandled = false;
            b = getIntent().getExtras();
            if (b == null){
                AppUtils.logDebugEntry(this, "RD_1066" + caller, FullScreenPlayerActivity.class.getName(), "", "isfinishing", null, null, isFinishing(), null);
                EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem, null));
            }
        }

        try {
            AppUtils.logDebugEntry(this, "RD_1067" + caller, FullScreenPlayerActivity.class.getName(), "", "isfinishing", null, null, isFinishing(), null);
            // With b null, startPlayback is called with no command, which connects this screen to
            // the service.
            if (b != null) {
                com.lorverix.musicplayer.utils.AppUtils.startPlayback(FullScreenPlayerActivity.this, b, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
            } else {
                com.lorverix.musicplayer.utils.AppUtils.startPlayback(FullScreenPlayerActivity.this, null, null, FullScreenPlayerActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
            }
        } catch (Exception e) {
            // "is restricted" failures are not logged, but they still show the error dialog; OK or
            // cancel closes the screen.
            if (e.getMessage() != null && !e.getMessage().contains("is restricted")) {
                AppUtils.logError(true, e, FullScreenPlayerActivity.this);
            }
            // Instancia um novo Builder para o AlertDialog1
            AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenPlayerActivity.this);
            builder.setMessage(R.string.msg_service_erro);
            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Volta para a tela anterior
                    FullScreenPlayerActivity.this.finish();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    FullScreenPlayerActivity.this.finish();
                }
            });
            AlertDialog instanceCancelar = builder.create();
            //Exibe o AlertDialog1
            instanceCancelar.show();
        }
    }

    /**
     * Brings the pager to the given page (always 1 here) and gives it the cover path. forceShow
     * means a new image should be set, not only the page moved.
     */
    private void showCover(int position, boolean forceShow, String path) {
        if (coverPager == null) {
            AppUtils.logError(true, new Exception("RD_1068"), this);
            AppUtils.logDebugEntry(this, "RD_1068", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                    PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);
            return;
        }
        // Waits for coverLoadListener to say the cover for the current track is loaded.
        if (!coverReady) {
            AppUtils.logDebugEntry(this, "RD_1069", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                    PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);
            return;
        }
        // Already on the page with nothing new to set, so nothing changes.
        if (coverPager.getCurrentItem() == position && !forceShow) {
            AppUtils.logDebugEntry(this, "RD_1070", FullScreenPlayerActivity.class.getName(), "mLastPlayerInfos", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                    PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);
            return;
        }
        // Already on the page: the image is set right away, since setCurrentItem to the same page
        // would not call onPageSelected.
        if (coverPager.getCurrentItem() == position && forceShow) {
            AppUtils.logDebugEntry(this, "RD_1071", FullScreenPlayerActivity.class.getName(), "adaptercapas", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                    coverAdapter, PlaybackEngine.currentUrl, lastMediaUrl);
            if (coverAdapter == null) {
                AppUtils.logError(true, new Exception("mFragmentImagem null 3"), this);
                AppUtils.logDebugEntry(this, "My: mFragmentImagem null 3", FullScreenPlayerActivity.class.getName(), "adaptercapas", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                        coverAdapter, PlaybackEngine.currentUrl, lastMediaUrl);
            }
            try {
                coverAdapter.setCoverImage(path, coverPager, FullScreenPlayerActivity.this, adSlot, 0);
            } catch (Exception e) {
                AppUtils.logError(true, e, this);
            }
            return;
        }else{
            // The pager stays hidden during the jump so the old neighbour page does not flash;
            // onPageSelected(1) shows it again.
            coverPager.setVisibility(View.INVISIBLE);
        }
        // The image is kept for onPageSelected only when a new one is being set; otherwise any
        // pending image is dropped.
        if (forceShow) {
            pendingCoverChange = true;
            pendingCoverPath = path;
        } else {
            pendingCoverChange = false;
            pendingCoverPath = null;
        }
        // The jump to 1 has no animation, which also resets the side pages for the next swipe.
        coverPager.setCurrentItem(1, false);
    }

    /**
     * Asks the cache loader for the cover of this track unless it was just requested; the result
     * comes back in coverLoadListener.
     */
    private void loadCoverForMetadata(Bundle metadata) {
        String urlFile = metadata.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
        // For example, a second answer for "/a.mp3" does nothing, while "/b.mp3" sets lastMediaUrl
        // first so the listener accepts the image for it.
        if (lastMediaUrl != null && lastMediaUrl.equals(urlFile)) {
            AppUtils.logDebugEntry(FullScreenPlayerActivity.this, "My: onMetadataChanged received, fetch same file", FullScreenPlayerActivity.class.getName(),
                    "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                    PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);
            return;
        }
        AppUtils.logDebugEntry(FullScreenPlayerActivity.this, "My: onMetadataChanged received, fetch other file", FullScreenPlayerActivity.class.getName(),
                "mLastPlayerInfos", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed",
                PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);
        lastMediaUrl = urlFile;
        // Rebuilt if onDestroy released it while late events were still coming in.
        if (coverLoader == null)
            coverLoader = new ImageCacheLoader(this, "Fullp", coverLoadListener);
        coverLoader.requestTrackImage(urlFile, false, metadata.getString(PlaybackCommand.BroadcastExtra.AlbumID.name()), metadata.getString(PlaybackCommand.BroadcastExtra.IDMusic.name()), null, -1);
    }

    /**
     * Sets visibility, the play or pause icon and the timer from the state code. The three numeric
     * parameters are not read here; updateProgress uses the stored fields instead.
     */
    private void updatePlaybackState(int playingStateAtual, PlaybackCommand.PlayerCommand resposta, Long playerInfo, Long playerInfo1, Float playerInfo2) {

        // At the start or end of the playlist the pager is brought back to page 1 after a swipe
        // that had no track to move to.
        if (resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistIni) ||
                resposta.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistEnd)) {
            showCover(1, false, null);
        }

        // Shows the content that onStop hid.
        findViewById(R.id.activity_full_player_sub_main_content).setVisibility(View.VISIBLE);

        // States not listed, such as -1 or 6 (BUFFERING), leave icons, visibility and the timer as
        // they were.
        switch (playingStateAtual) {
            case 0://PlaybackStateCompat.STATE_NONE
            case 1://PlaybackStateCompat.STATE_STOPPED:
            case 2://PlaybackStateCompat.STATE_PAUSED:
            case 7://PlaybackStateCompat.STATE_ERROR:

                controllersContainer.setVisibility(View.VISIBLE);
                playPauseButton.setImageDrawable(playDrawable);
                timeContainer.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                artistText.setVisibility(View.VISIBLE);
                stopProgressUpdates();
                // The timer stops first and updateProgress then draws the fixed position once, so
                // the bar is right while paused. updateProgress returns early for NONE and ERROR.
                updateProgress();
                break;
            case 3:// PlaybackStateCompat.STATE_PLAYING
                controllersContainer.setVisibility(View.VISIBLE);
                playPauseButton.setImageDrawable(pauseDrawable);
                timeContainer.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                artistText.setVisibility(View.VISIBLE);
                // Starting while the timer already runs does nothing, since progressRunning is
                // already set.
                startProgressUpdates();
                break;
        }
    }

    /**
     * Moves the chosen image into the app's external files dir as "MST_HD_" plus the URL's
     * hashCode, e.g. "MST_HD_-1234567" for a negative hash. Returns false for an empty URL or a
     * failed move.
     */
    private Boolean renameCoverFile(String pathFile, String mFileUrl) {
        try {
            if (mFileUrl == null || mFileUrl.equals("")) {
                return false;
            }
            File file = new File(pathFile);
            File file1 = new File(this.getExternalFilesDir(null), "MST_HD_" + Integer.toString(mFileUrl.hashCode()));
            // An old cover with the same name is deleted first, since renameTo can fail on some
            // platforms when the target exists.
            if (file1.exists()) {
                file1.delete();
            }
            return file.renameTo(file1);
        } catch( Exception e){
            AppUtils.logError(true, e, this);
            return false;
        }
    }

    /**
     * Applies a new cover to a track. The try block always throws, so control goes straight to the
     * catch, and the outcome depends only on renameCoverFile.
     */
    private void changeImageOnMusic(String mFileUrl, String pathFile, Boolean temp, String caller) {
        File file = null;
        try {
            throw new Exception("null tag");
        } catch (Exception | OutOfMemoryError e) {
            // On a successful move the service is asked to update the track's metadata with the
            // current title, artist and album text.
            if (renameCoverFile(pathFile, mFileUrl)) {
                try {
                    eventTracker.handleAppEvent(ImageLoader.AppEvent.ChangeImage);
                    Bundle bundle = new Bundle();
                    bundle.putString("caminhoMusica", mFileUrl);
                    bundle.putString("nome", titleText.getText().toString().trim());
                    bundle.putString("artista", artistText.getText().toString().trim());
                    bundle.putString("album", albumText.getText().toString().trim());
                    // Set before the event is posted; the MetadataUpdate answer clears it, and
                    // onStop reports it if it is still set.
                    imageUpdatePending = true;
                    AppUtils.logDebugEntry(this, "changeImageOnMusic_end_" + caller, FullScreenPlayerActivity.class.getName(), "mLastDataOfFile", "mLastFileSolicitedOnService", "mLastUrlImgFile",
                            playerInfo, PlaybackEngine.currentUrl, lastMediaUrl);
                    EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Metadata_Update, bundle));
                    app.toast.Toaster.makeSuccessToast(this, this.getString(R.string.msg_no_sucesso_edit_Metadata), Toast.LENGTH_LONG, true).show();
                    // The ad is shown here only when optionTwo is off, since with optionTwo on
                    // editCoverImage already showed one.
                    if (adController != null && !RemoteConfig.optionTwo) {
                        adController.showInterstitial(adConfig.getFullPlayerAdsInterval(), this, false);
                    }
                } catch (Exception eee) {
                    AppUtils.logError(true, eee, this);
                }
            } else {
                // The always-thrown "null tag" exception is not logged; any other error is logged
                // with both paths. Either way the user sees the cannot-edit toast.
                if (e.getMessage() != null && !e.getMessage().contains("null tag")) {
                    Crashlytics.setString("musicpath", mFileUrl);
                    Crashlytics.setString("imagempath", pathFile);
                    AppUtils.logError(true, e, this);
                }
                app.toast.Toaster.makeInfoToastRes(FullScreenPlayerActivity.this, R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
            }
        } finally {
            try {
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Controls the blurred backdrop, which exists only in the landscape layout. reset hides it
     * during a skip, and load fetches a new image for a new track.
     */
    private void updateBlurBackground(Boolean reset, Boolean load) {
        // In portrait the view does not exist, so the method returns before looking it up.
        if (AppUtils.isPortraitMode(this)) {
            return;
        }

        try {
            SimpleDraweeView targetView =
                    findViewById(R.id.activity_full_player_img_blur_image_only_landscape);

            if (load) {
                ImageLoader.getInstance(getApplicationContext()).loadBackground(targetView, null);// only reached in landscape mode
            }

            if (reset) {
                targetView.setVisibility(View.INVISIBLE);
            } else {
                targetView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Orientation, rotation and configuration are recorded so a missing view can be
            // matched to the screen layout in use.
            Crashlytics.setBool("isWindownPortait", AppUtils.isPortraitMode(this));
            try {
                Crashlytics.setString("rotation", String.valueOf(((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()));
            } catch (Exception ee) {
            }
            Crashlytics.setString("orientation", String.valueOf(getResources().getConfiguration().orientation));
            AppUtils.logError(true, e, this);
        }
    }

    /**
     * Hands this activity to the options menu listener.
     */
    static class MenuHost {
        /**
         * Passed to FullScreenMenuItemListener so the menu handlers can reach this screen.
         */
        final FullScreenPlayerActivity activity;

        MenuHost(FullScreenPlayerActivity activity) {
            this.activity = activity;
        }
    }
}
