/*
 * Hosts the list of items in the playback queue and rebuilds its list fragment from playlist
 * replies posted on the EventBus. Each start resets the cached playlist, stamps a session time and
 * requests the playlist from the playback side; if there is a background view, the request waits
 * until the background image loads. A reply clears the session time and replaces the fragment
 * unless it matches what is already shown. If no reply has arrived by the time the activity stops,
 * a long wait is reported to Crashlytics.
 */
package com.lorverix.musicplayer.listPlaying;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.ImageLoader;
import app.billing.RemoteConfig;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListPlayingActivity extends AppCompatActivity {
    private ImageLoader thumbnailLoader;
    /**
     * The background image view is found in onStart and cleared once its image has loaded.
     */
    SimpleDraweeView backgroundView;

    public InterstitialAdManager adManager;
    /**
     * Millisecond timestamp of the pending playlist request. A value of 0 means no request is
     * waiting, which stops the slow-session report in onStop.
     */
    private long sessionStartTime = 0L;

    /**
     * Runs when the background load finishes, so the playlist request waits for the image. The
     * isDark result is not used.
     */
    ImageLoader.ImageLoadCallback thumbnailCallback = new ImageLoader.ImageLoadCallback() {
        @Override
        public void onImageLoaded(Boolean isDark) {
            backgroundView = null;
            requestPlaylist();
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, String resourceKey) {
            // Not used
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Animation style transitions back to the full screen player
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the exit reverses the entering transition; older versions
            // simply finish.
            finishAfterTransition();
        } else {
            finish();
        }
        com.lorverix.musicplayer.utils.AppUtils.columnCount = 0;
        Intent intent = new Intent(ListPlayingActivity.this, FullScreenPlayerActivity.class);
        // CLEAR_TOP brings back an existing FullScreenPlayerActivity by clearing the activities
        // above it, and NO_ANIMATION suppresses the window animation for that switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashReporter.init(getApplicationContext(), false);

        com.lorverix.musicplayer.utils.AppUtils.setScreenName(getLocalClassName());

        thumbnailLoader = ImageLoader.getInstance(getApplicationContext());

        setContentView(R.layout.activity_list_playing);

        Toolbar toolbar = findViewById(R.id.activity_list_playing_toolbar);
        TextView titulo = findViewById(R.id.activity_list_playing_toolbar_title);
        titulo.setTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
        titulo.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);

        int sdkVersion = Build.VERSION.SDK_INT;
        AppUtils.applyTextStyle(this, titulo, getResources().getDimension(R.dimen.fonte_destaque));

        
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow goes through onSupportNavigateUp to onBackPressed. The default title is
            // hidden because the toolbar shows its own title TextView.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        // Created once per instance; onDestroy releases it and clears the reference.
        if (adManager == null)
            adManager = new InterstitialAdManager(this);
    }

    @Override
    protected void onDestroy() {
        if (adManager != null)
            adManager.destroyAds(false);
        adManager = null;
        super.onDestroy();
    }

    /**
     * MAIN_ORDERED queues each event on the main thread instead of running it inside the post
     * call, so replies are handled one after another.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(PlaybackEvent pEvent) {
        Intent intent = pEvent.intent;
        Bundle extras = intent.getExtras();
        PlaybackCommand.PlayerCommand tipoComando = pEvent.type;
        // A finishing activity ignores replies and zeros the session time, so onStop reports no
        // slow session.
        if (isFinishing()) {
            sessionStartTime = 0;
            return;
        }

        if (tipoComando.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData)) {

            AppUtils.logDebugEntry(this, "resposta",
                    ListPlayingActivity.class.getName(),
                    "extras", "resposta",
                    "mDebugTimerForSessionEventFailed", extras, tipoComando, sessionStartTime);

            // A change in the current item triggers a fresh playlist request, whose reply arrives
            // in the GetPlayList branch below.
            requestPlaylist();
        } else if (tipoComando.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCast_GetPlayList)) {

            AppUtils.logDebugEntry(this, "resposta",
                    ListPlayingActivity.class.getName(),
                    "extras", "resposta",
                    "mDebugTimerForSessionEventFailed", extras, tipoComando, sessionStartTime);
            // The reply has arrived, so the session counts as answered even if the fragment is not
            // rebuilt.
            sessionStartTime = 0L;
            if (extras == null)
                return;
            // The fragment gets its own copy of the extras as its arguments.
            Bundle extrasClone = (Bundle) extras.clone();
            Fragment fragment = new ListPlayingFragment();
            fragment.setArguments(extrasClone);
            ArrayList<String> completePlayList = extrasClone.getStringArrayList(PlaybackCommand.BroadcastExtra.CompletePlaylist.toString());
            String songId = extrasClone.getString(PlaybackCommand.BroadcastExtra.IDMusic.name(), "-1");
            // A playlist of exactly one entry that starts with the URL_File_Open_Explorer text
            // leaves the current fragment as it is.
            if (completePlayList != null && completePlayList.size() == 1 && completePlayList != null && completePlayList.get(0).startsWith(PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString())) {
                return;
            }

            // A duplicate reply with the same list and item id keeps the fragment. The id "-1"
            // means nothing has been shown since onStart, so the first reply after a start always
            // builds the fragment.
            if (currentPlaylist != null && completePlayList != null && !currentMusicId.equals("-1") && currentPlaylist.equals(completePlayList) && currentMusicId.equals(songId)) {
                return;
            }
            currentPlaylist = completePlayList;
            currentMusicId = songId;
            FragmentTransaction transaction;
            try {
                // The old fragment is removed with commitNow before the new one is added, so the
                // container never holds two list fragments. Its transitions are cleared so it
                // leaves without animating.
                Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.activity_list_playing_aqui_vai_fragment_lista_musicas);
                if (oldFragment != null) {
                    oldFragment.setEnterTransition((Object) null);
                    oldFragment.setExitTransition((Object) null);
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(oldFragment);
                    transaction.commitNow();
                }

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.activity_list_playing_aqui_vai_fragment_lista_musicas, fragment);
                // commitAllowingStateLoss lets the add go through even after the activity state
                // has been saved.
                transaction.commitAllowingStateLoss();
            } catch (Exception ex) {
                // A failed transaction is only logged; the cached list and id keep their new
                // values.
                AppUtils.logError(true, ex, this);
            }
        }
    }

    /**
     * The playlist and item id currently shown in the fragment. Both are reset on each onStart so
     * the first reply after a restart rebuilds the list.
     */
    private ArrayList<String> currentPlaylist = null;
    private String currentMusicId = "-1";

    @Override
    public void onStart() {
        super.onStart();

        AppUtils.logDebugEntry(this, "RD_1003",
                ListPlayingActivity.class.getName(),
                null, null,
                null, null, null, null);

        // When the adsLoaded flag is set, it is consumed and the activity closes before it
        // registers or requests anything.
        if (com.lorverix.musicplayer.utils.AppUtils.adsLoaded) {
            com.lorverix.musicplayer.utils.AppUtils.adsLoaded = false;
            finish();
            return;
        }
        backgroundView = findViewById(R.id.activity_list_playing_background);

        // Registration is checked first because onStart can run again before unregistering, and
        // EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        currentPlaylist = null;
        currentMusicId = "-1";
        // Marks the start of the wait for a playlist reply; onStop measures it.
        sessionStartTime = System.currentTimeMillis();

        // With a background view, the request waits for the image callback; without one, it goes
        // out immediately.
        if (backgroundView != null)
            thumbnailLoader.loadBackground(backgroundView, thumbnailCallback);
        else
            requestPlaylist();
    }

    @Override
    public void onStop() {
        super.onStop();

        AppUtils.logDebugEntry(this, "RD_1005",
                ListPlayingActivity.class.getName(),
                null, null,
                null, null, null, null);

        // Unregistered on every stop, so replies that arrive while the activity is stopped are not
        // delivered here.
        EventBus.getDefault().unregister(this);

        // Only a request still pending is measured, and only when the remote supportedVersions
        // string contains "Session".
        if (sessionStartTime > 0L && RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("") && RemoteConfig.supportedVersions.contains("Session")) {
            // Turns the start stamp into elapsed milliseconds. A request sent at 10,000 and still
            // unanswered at 14,500 gives 4,500, which is over the 3,000 limit and is reported. A
            // stop at 12,000 gives 2,000, which is not reported.
            sessionStartTime = System.currentTimeMillis() - sessionStartTime;
            if (sessionStartTime > 3000L) {
                // A report is sent only when the playback engine has player info to attach. It is
                // recorded as Crashlytics keys followed by a non-fatal RD_1017 error.
                if (!PlaybackEngine.playerInfo.equals("")) {
                    Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                    Crashlytics.setString("FileSolicited", PlaybackEngine.currentUrl);
                    Crashlytics.setLong("mDebugTimerForSessionEventFailed", sessionStartTime);

                    AppUtils.logDebugEntry(this, "RD_1017",
                            ListPlayingActivity.class.getName(),
                            "mLastPlayerInfos", "mLastFileSolicitedOnService",
                            "mDebugTimerForSessionEventFailed", PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);
                    AppUtils.logError(true, new Exception("RD_1017"), this);
                }
            }
            // Cleared whether or not a report was sent.
            sessionStartTime = 0L;
        }

        // Removes this activity's connection entry, which matches the ConnectionAction.Add sent in
        // requestPlaylist.
        com.lorverix.musicplayer.utils.AppUtils.removeConnection(this, ListPlayingActivity.class.getName());
    }

    /**
     * Asks the playback side for the playlist with the GetPlaylist command, registering this
     * activity through ConnectionAction.Add; the reply returns as a GetPlayList PlaybackEvent. It
     * is synchronized because onStart, the image callback and event handling all call it, and
     * failures are logged rather than thrown.
     */
    private synchronized void requestPlaylist() {
        AppUtils.logDebugEntry(this, "Pedido status",
                ListPlayingActivity.class.getName(),
                "mLastPlayerInfos", "mLastFileSolicitedOnService",
                "mDebugTimerForSessionEventFailed", PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);
        try {
            com.lorverix.musicplayer.utils.AppUtils.startPlayback(this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComand_GetPlaylist,
                    ListPlayingActivity.class.getName(),
                    com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }

    /**
     * Lets other code record what is shown, so that a matching reply in onMessageEvent is skipped.
     */
    public void setCurrentPlaylist(ArrayList<String> playlist, String songId) {
        currentPlaylist = playlist;
        currentMusicId = songId;
    }
}
