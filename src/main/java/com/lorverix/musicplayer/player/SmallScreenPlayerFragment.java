/*
 * Shows a compact now-playing bar (title, artist, album art and a play/pause button) driven by
 * replies from the playback service. onStart registers on EventBus, clears cached state and,
 * through logEvent, asks the service for the current item. Replies arrive in onMessageEvent on the
 * main thread, which stores a copy of the extras in lastBundle, refreshes the play/pause icon, and
 * calls bindTrackInfo, then loadAlbumArt, then ImageCacheLoader, whose listener draws the art.
 * Card and button clicks read lastBundle after canStartPlaying passes, and onStop unregisters and
 * reports when no reply came since start. Most steps also record diagnostic values through
 * Crashlytics and AppUtils.logDebugEntry.
 */
package com.lorverix.musicplayer.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.billing.RemoteConfig;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackCommand.PlayerCommand;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.toast.Toaster;

/**
 * Both click handlers, the icon and the text all come from lastBundle. Only a service reply or a
 * metadata update fills it, and onStart clears it.
 */
public class SmallScreenPlayerFragment extends Fragment {
    private TextView titleView;
    private TextView artistView;
    /**
     * Null from onStart until the first CurrentItemData, ErrorMessage or MetadataUpdate event is
     * handled. canStartPlaying checks it before the click handlers read from it.
     */
    private Bundle lastBundle = null;
    /**
     * ImageCacheLoader calls this with the resolved image path for a requested URL.
     */
    ImageCacheLoader.ImageListener imageLoadListener = new ImageCacheLoader.ImageListener() {

        @Override
        public void onImageReady(String imagePath, String MediaURL, SimpleDraweeView targetImageView, int viewHolderPosition) {
            // Only apply the image if it still belongs to the track being shown
            if (lastMediaUrl == null || !lastMediaUrl.equals(MediaURL))
                return;

            String finalPathImage = imagePath;
            try {
                if (imagePath == null) {
                    finalPathImage = null;
                }
                // The dimension is converted to whole pixels to size the load. Any exception here
                // is swallowed, including the one getResources throws when the fragment is no
                // longer attached, so a late callback cannot crash the screen.
                int dimen = (int) getResources().getDimension(R.dimen.dimen_capa_smallscreen);
                albumImageLoader.load(finalPathImage, dimen, albumImageView,
                        0,
                        R.drawable.capa_album_landscape2, -1, null,
                        true
                );
            } catch (Exception ignored) {
            }


        }
    };
    private CarvalhoCardView cardView;
    private SimpleDraweeView albumImageView;
    private ImageButton playPauseButton;
    private Drawable pauseIcon;
    private Drawable playIcon;
    private ImageLoader albumImageLoader;
    private ImageCacheLoader imageCache;
    /**
     * Set to the clock in onStart and zeroed when a CurrentItemData or ErrorMessage reply is
     * handled. A nonzero value in onStop therefore means no such reply arrived during the visible
     * session.
     */
    private long sessionStartTime = 0;
    /**
     * Holds the URL whose art was last requested, so repeated binds of the same track do not
     * reload the image. onStart and metadata updates reset it to force a fresh request.
     */
    private String lastMediaUrl = "";
    /**
     * Set when the card opens the full-screen player. onMessageEvent drops one event arriving
     * within 800 ms of it.
     */
    private long lastClickTime = 0;
    /**
     * True between onStop and the next onStart. Diagnostics read it, and loadAlbumArt reads it to
     * decide whether to rebuild a released image cache.
     */
    private boolean isStopped = false;

    /**
     * Returns early when the URL matches the one already requested. Otherwise it records the URL
     * and starts a new image lookup.
     */
    private void loadAlbumArt(Bundle bundle) {
        String MediaURL = bundle.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
        if (lastMediaUrl != null && lastMediaUrl.equals(MediaURL))
            return;


        // Recorded before the request so the listener accepts the result for this URL and rejects
        // results for earlier ones.
        lastMediaUrl = MediaURL;


        // onDestroyView releases and nulls imageCache while onCreate is not called again. A view
        // recreated afterwards therefore reaches here with no cache. That case is logged as an
        // error and the cache is rebuilt, but only while the fragment is started.
        if (imageCache == null && !isStopped) {
            if (getContext() == null)
                Crashlytics.setString("context", "null");
            else
                Crashlytics.setString("context", getContext().toString());

            AppUtils.logError(true, new Exception("Null mImageCache"), getContext());

            imageCache = new ImageCacheLoader(getActivity(), "Small", imageLoadListener);
        }
        boolean isHeader = true;
        // The request carries the URL together with the album and music ids from the same bundle,
        // so the loader has more than one way to find art for the track.
        imageCache.requestTrackImage(MediaURL,
                isHeader,
                bundle.getString(PlaybackCommand.BroadcastExtra.AlbumID.name()),
                bundle.getString(PlaybackCommand.BroadcastExtra.IDMusic.name()),
                null, -1);
    }

    /**
     * A null bundle leaves the views untouched.
     */
    private void bindTrackInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        titleView.setText(bundle.getString(PlaybackCommand.BroadcastExtra.Title.name()));

        String strArtist = "";
        // The artist needs an activity for getArtistOrUnknown. When the fragment is detached, the
        // artist line is set to empty text instead.
        if (getActivity() != null) {
            strArtist = com.lorverix.musicplayer.utils.AppUtils.getArtistOrUnknown(bundle.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()), getActivity());
        }

        artistView.setText(strArtist);

        loadAlbumArt(bundle);
    }


    @Override
    public void onDestroyView() {
        // The try also absorbs a null imageCache, so a second teardown or a cache that was never
        // built does not throw.
        try {
            imageCache.release();
            imageCache = null;
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        AppUtils.logDebugEntry(getContext(), "RD_1021", SmallScreenPlayerFragment.class.getName(), "mLastDataOfFile", "mLastFileSolicitedOnService", "", PlaybackEngine.currentUrl, isStopped, null);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logDebugEntry(getContext(), "RD_1001", SmallScreenPlayerFragment.class.getName(), "", "", "", null, null, null);


    }

    @Override
    public void onPause() {
        super.onPause();

        AppUtils.logDebugEntry(getContext(), "RD_1004", SmallScreenPlayerFragment.class.getName(), "", "", "", null, null, null);

    }

    /**
     * Each start begins a fresh session against the service.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;

        // The check avoids registering twice, which EventBus rejects with an exception, for
        // example when onStart runs again without a matching onStop.
        if (!EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().register(this); }

        // Clearing both fields makes the first reply after a restart rebind text and art fully,
        // even when the service is still on the same track.
        lastBundle = null;
        lastMediaUrl = "";
        sessionStartTime = System.currentTimeMillis();

        AppUtils.logDebugEntry(getContext(), "RD_1003", SmallScreenPlayerFragment.class.getName(), "mLastFileSolicitedOnService", "mIsOnStopCalled", "", PlaybackEngine.currentUrl, isStopped, null);

        // Besides logging, this sends the current-item request whose reply ends the session timer.
        logEvent("RD_1003");
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;

        AppUtils.logDebugEntry(getContext(), "RD_1005", SmallScreenPlayerFragment.class.getName(), "mLastDataOfFile", "mLastFileSolicitedOnService", "mIsOnStopCalled", lastBundle, PlaybackEngine.currentUrl, isStopped);

        // Unregistered first, so no reply can clear sessionStartTime while it is being evaluated
        // below.
        EventBus.getDefault().unregister(this);

        // Runs only when a start time is still pending and RemoteConfig.supportedVersions contains
        // "Session".
        if (sessionStartTime > 0) {
            if (RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("") &&
                    RemoteConfig.supportedVersions.contains("Session")) {

                // The field is reused to hold the elapsed time. For example, a start at 10,000 ms
                // and a stop at 14,500 ms give 4,500, which exceeds 3000 and is reported if
                // PlaybackEngine.playerInfo is not empty.
                sessionStartTime = (System.currentTimeMillis() - sessionStartTime);
                if (sessionStartTime > 3000) {
                    if (!PlaybackEngine.playerInfo.equals("")) {
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        Crashlytics.setString("FileSolicited", PlaybackEngine.currentUrl);
                        Crashlytics.setLong("mDebugTimerForSessionEventFailed", sessionStartTime);

                        AppUtils.logDebugEntry(getContext(), "RD_1017", SmallScreenPlayerFragment.class.getName(), "mLastDataOfFile", "mLastFileSolicitedOnService", "mDebugTimerForSessionEventFailed", PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, sessionStartTime);

                        AppUtils.logError(true, new Exception("RD_1017"), getContext());
                    }

                }
                sessionStartTime = 0;
            }
        }

        // Counterpart to the startPlayback calls that pass ConnectionAction.Add under this class
        // name.
        com.lorverix.musicplayer.utils.AppUtils.removeConnection(getContext(), SmallScreenPlayerFragment.class.getName());
    }


    /**
     * MAIN_ORDERED delivers on the main thread through a queue, so posters are not blocked and
     * view updates here run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(PlaybackEvent event) {
        Bundle bundle = event.intent.getExtras();
        PlayerCommand playerCommand = event.type;

        try {
            // Ignore events while finishing or shortly after opening the full-screen player
            if (getActivity().isFinishing() || System.currentTimeMillis() - lastClickTime <= 800) {
                lastClickTime = 0;

                // Even a dropped reply counts as an answer, so onStop will not report a missing
                // response.
                if (playerCommand.equals(PlayerCommand.Resposta_BroadCastCurrentItemData) || playerCommand.equals(PlayerCommand.Resposta_BroadCastErrorMessage)) {
                    sessionStartTime = 0;

                    AppUtils.logDebugEntry(getContext(), "RD_1007", SmallScreenPlayerFragment.class.getName(), "resposta", "mLastFileSolicitedOnService", "mIsOnStopCalled", playerCommand, PlaybackEngine.currentUrl, isStopped);
                }
                return;
            }
        } catch (Exception e) {
            Crashlytics.setString("textMusic", String.valueOf(titleView.getText()));
            Crashlytics.setString("mDebugTimerForSessionEventFailed", String.valueOf(sessionStartTime));
            Crashlytics.setBool("isPlaying", PlaybackEngine.isPlaybackActive());
            Crashlytics.setBool("mIsOnStopCalled", isStopped);

            AppUtils.logError(true, e, getContext());
        }

        // CurrentItemData and ErrorMessage replies both update state. Any other command type is
        // ignored except MetadataUpdate.
        if (playerCommand.equals(PlayerCommand.Resposta_BroadCastCurrentItemData) || playerCommand.equals(PlayerCommand.Resposta_BroadCastErrorMessage)) {

            AppUtils.logDebugEntry(getContext(), "RD_1007", SmallScreenPlayerFragment.class.getName(), "resposta", "mLastFileSolicitedOnService", "mIsOnStopCalled", playerCommand, PlaybackEngine.currentUrl, isStopped);

            sessionStartTime = 0;
            if (bundle != null) {
                // The previous URL is read before lastBundle is replaced, so the same-track check
                // below can compare old against new.
                String MediaURLOld = "";
                try {
                    if (lastBundle != null)
                        MediaURLOld = lastBundle.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());

                } catch (Exception | OutOfMemoryError ex) {
                    try {
                        Crashlytics.setString("name", lastBundle.getString(PlaybackCommand.BroadcastExtra.Title.name()));
                        Crashlytics.setString("artist", lastBundle.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()));
                    } catch (Exception ignored) {
                    }
                    AppUtils.logError(true, ex, getContext());
                }

                // Stored as a shallow copy, separate from the event's intent extras.
                lastBundle = (Bundle) bundle.clone();
                String strMedia = lastBundle.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
                // A missing or empty URL is reported unless the service set isNoMusicInService,
                // which marks a legitimately empty player.
                if ((strMedia == null || strMedia.equals(""))
                        && (!lastBundle.getBoolean(PlaybackCommand.BroadcastExtra.isNoMusicInService.toString()))) {
                    Crashlytics.setBool("ArquivoAtual_null", strMedia == null);
                    Crashlytics.setString("FileInService", PlaybackEngine.playerInfo);
                    Crashlytics.setString("extras", String.valueOf(bundle));

                    AppUtils.logDebugEntry(getContext(), "Invalid music file", SmallScreenPlayerFragment.class.getName(), "extras", "mIsOnStopCalled", "resposta", bundle, isStopped, playerCommand);

                    AppUtils.logError(true, new Exception("Invalid music file"), getContext());
                }

                // A missing state key reads as -1. It is reported only when the remote flag list
                // contains "playingStateAtual", and updatePlayPauseIcon leaves the UI unchanged
                // for -1.
                int playingState = lastBundle.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString(), -1);
                if (playingState == -1) {
                    if (RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("") &&
                            RemoteConfig.supportedVersions.contains("playingStateAtual")) {

                        Crashlytics.setBool("ArquivoAtual_null", strMedia == null);
                        Crashlytics.setInt("playingStateAtual", playingState);
                        Crashlytics.setString("FileInService", PlaybackEngine.playerInfo);
                        Crashlytics.setString("extras", String.valueOf(bundle));

                        AppUtils.logDebugEntry(getContext(), "Invalid playingStateAtual", SmallScreenPlayerFragment.class.getName(), "extras", "mIsOnStopCalled", "resposta", bundle, isStopped, playerCommand);

                        AppUtils.logError(true, new Exception("Invalid playingStateAtual"), getContext());

                    }
                }


                // The icon is refreshed before the same-track return, so a pause or resume on the
                // current track still flips the button even though text and art are skipped.
                updatePlayPauseIcon(playingState);

                // For example, if the old and new URL are the same string, the title, artist and
                // art are not rebound.
                if (lastBundle != null && MediaURLOld != null && strMedia != null && strMedia.equals(MediaURLOld))
                    return;
                bindTrackInfo(lastBundle);
            }
        } else if (playerCommand.equals(PlayerCommand.Resposta_BroadCastMetadataUpdate)) {
            AppUtils.logDebugEntry(getContext(), "RD_1007", SmallScreenPlayerFragment.class.getName(), "resposta", "mLastFileSolicitedOnService", "mIsOnStopCalled", playerCommand, PlaybackEngine.currentUrl, isStopped);

            // A metadata update always rebinds. Clearing lastMediaUrl makes loadAlbumArt request
            // art again even when the URL has not changed.
            lastBundle = (Bundle) bundle.clone();
            lastMediaUrl = "";
            bindTrackInfo(lastBundle);
        }
    }

    /**
     * Writes one log entry before and one after the context check. Without a context while
     * started, it records diagnostics and sends nothing. Otherwise it asks the service for its
     * current item under this class's connection name; the answer returns as a CurrentItemData
     * event handled in onMessageEvent.
     */
    private void logEvent(String debugEntryMsg) {

        AppUtils.logDebugEntry(getContext(), "RD_1022" + debugEntryMsg, SmallScreenPlayerFragment.class.getName(), "mLastDataOfFile", "mLastFileSolicitedOnService", "mIsOnStopCalled"
                , PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, isStopped);


        if (getContext() == null && !isStopped) {

            Crashlytics.setString("textMusic", String.valueOf(titleView.getText()));
            Crashlytics.setBool("isPlaying", PlaybackEngine.isPlaybackActive());
            Crashlytics.setString("mDebugTimerForSessionEventFailed", String.valueOf(sessionStartTime));
            Crashlytics.setBool("mIsOnStopCalled", isStopped);

            AppUtils.logError(true, new Exception("null context"), getContext());
            return;
        }


        AppUtils.logDebugEntry(getContext(), "RD_1023" + debugEntryMsg, SmallScreenPlayerFragment.class.getName(), "mLastDataOfFile", "mLastFileSolicitedOnService", "mIsOnStopCalled"
                , PlaybackEngine.playerInfo, PlaybackEngine.currentUrl, isStopped);


        // Ask the service for the current item
        com.lorverix.musicplayer.utils.AppUtils.startPlayback(getContext(), null,
                PlayerCommand.Entrada_BroadComand_Get_CurrentItem, SmallScreenPlayerFragment.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.logDebugEntry(getContext(), "RD_1020", SmallScreenPlayerFragment.class.getName(), "mLastFileSolicitedOnService", "", null, PlaybackEngine.currentUrl, isStopped, null);

        // Set up here, before any of the fragment's own Crashlytics calls in later callbacks.
        CrashReporter.init(getActivity(), false);

        com.lorverix.musicplayer.utils.AppUtils.setScreenName("SmallScreen");

        // The loader is taken from the application context. The image cache is built once here and
        // rebuilt in loadAlbumArt only if a view teardown released it.
        albumImageLoader = ImageLoader.getInstance(getActivity().getApplicationContext());
        imageCache = new ImageCacheLoader(getActivity(), "Small", imageLoadListener);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;


        // If inflation fails, the error is logged and no view is returned, so none of the view
        // fields below are assigned.
        try {
            rootView = inflater.inflate(R.layout.small_screen_player, container, false);
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
            return null;
        }

        rootView.findViewById(R.id.small_screen_player_fundo).setAlpha(0.72f);

        cardView = (CarvalhoCardView) rootView.findViewById(R.id.small_screen_player_cardview);
        // Opens the full-screen player.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (!canStartPlaying("CardViewClick")) return;

                    // Bundle.getInt returns 0 for a missing key, which equals STATE_NONE, so a
                    // bundle without a state still opens the player. Only an explicit -1 stops it.
                    int state = lastBundle.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.name());

                    if (state == -1)
                        return;

                    // States outside this set, such as buffering, leave the click without effect.
                    boolean playing = (state == PlaybackStateCompat.STATE_NONE ||
                            state == PlaybackStateCompat.STATE_STOPPED ||
                            state == PlaybackStateCompat.STATE_PAUSED ||
                            state == PlaybackStateCompat.STATE_PLAYING ||
                            state == PlaybackStateCompat.STATE_ERROR ||
                            state == PlaybackStateCompat.STATE_CONNECTING);

                    if (playing) {
                        com.lorverix.musicplayer.utils.AppUtils.columnCount = 2;
                        Intent fullScreen = new Intent(getContext(), FullScreenPlayerActivity.class);
                        // Stamped before the activity starts so onMessageEvent drops the reply
                        // that may arrive during the transition.
                        lastClickTime = System.currentTimeMillis();
                        getContext().startActivity(fullScreen);
                        com.lorverix.musicplayer.utils.AppUtils.refreshFragment(getActivity(), -1);
                    }
                } catch (Exception e) {
                    AppUtils.logError(true, e, getContext());
                }

            }
        });


        titleView = (TextView) rootView.findViewById(R.id.small_screen_player_titulo);
        titleView.setTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
        titleView.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);

        AppUtils.applyTextStyle(getContext(), titleView, getResources().getDimension(R.dimen.fonte_destaque));


        artistView = (TextView) rootView.findViewById(R.id.small_screen_player_artist);
        artistView.setTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
        artistView.setAlpha(com.lorverix.musicplayer.utils.AppUtils.defaultAlpha);

        AppUtils.applyTextStyle(getContext(), artistView, getResources().getDimension(R.dimen.fonte_normal));


        albumImageView = (SimpleDraweeView) rootView.findViewById(R.id.small_screen_img_album);

        playPauseButton = (ImageButton) rootView.findViewById(R.id.small_screen_player_btn_play_pause);
        // Sends play through the service for the non-playing states listed, and posts a pause
        // command on EventBus while playing. onMessageEvent has no branch for that pause command
        // type.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (!canStartPlaying("BtnPlayPause")) return;


                    // As in the card handler, a missing state key reads as 0 (STATE_NONE) and
                    // therefore sends play.
                    int state = lastBundle.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.name());
                    if (state == -1)
                        return;

                    switch (state) {
                        case PlaybackStateCompat.STATE_NONE:
                        case PlaybackStateCompat.STATE_STOPPED:
                        case PlaybackStateCompat.STATE_PAUSED:
                        case PlaybackStateCompat.STATE_ERROR:
                        case PlaybackStateCompat.STATE_CONNECTING:
                            com.lorverix.musicplayer.utils.AppUtils.startPlayback(getContext(), null,
                                    PlayerCommand.Entrada_BroadComandOnlyPlay, SmallScreenPlayerFragment.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                            break;

                        case PlaybackStateCompat.STATE_PLAYING:
                            EventBus.getDefault().post(new PlaybackEvent(PlayerCommand.Entrada_BroadComandOnlyPause, null));
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    AppUtils.logError(true, e, getContext());
                }

            }
        });

        // Loaded once per view and swapped in by updatePlayPauseIcon.
        pauseIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_pause_small_screen);
        playIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_play_small_screen);

        // SRC_IN recolours the icon's opaque pixels with the notification colour while keeping its
        // shape.
        playPauseButton.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);

        return rootView;
    }

    /**
     * Checks run in order and the first match decides. A missing context while started gives
     * false. A lastBundle with a title or URL gives true. An empty title shows a "choose music"
     * toast. Active playback without data is reported. Otherwise the current item is requested and
     * false is returned, so the user must tap again once the reply has filled lastBundle.
     */
    private boolean canStartPlaying(String debugEntryMsg) {


        AppUtils.logDebugEntry(getContext(), "ValidaIniciaPlaying", SmallScreenPlayerFragment.class.getName(), "mLastDataOfFile", "mLastFileSolicitedOnService", "", lastBundle, PlaybackEngine.currentUrl, isStopped);

        if (getContext() == null && !isStopped) {

            Crashlytics.setString("textMusic", String.valueOf(titleView.getText()));
            Crashlytics.setBool("isPlaying", PlaybackEngine.isPlaybackActive());
            Crashlytics.setString("mDebugTimerForSessionEventFailed", String.valueOf(sessionStartTime));
            Crashlytics.setBool("mIsOnStopCalled", isStopped);

            AppUtils.logError(true, new Exception("null context 2"), getContext());
            return false;
        }

        if (lastBundle != null && (!AppUtils.isNullOrEmpty(lastBundle.getString(PlaybackCommand.BroadcastExtra.Title.name())) ||
                !AppUtils.isNullOrEmpty(lastBundle.getString(PlaybackCommand.BroadcastExtra.MediaURL.name())))
                ) {

            return true;
        }

        // The title view is empty only before any track has been bound, so the toast asks the user
        // to pick music.
        if (titleView.getText() == null || String.valueOf(titleView.getText()).equals("")) {
            Toaster.makeInfoToastRes(getActivity(), R.string.choice_music, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Playback running while no data has been received is treated as an inconsistent state and
        // reported, with no request sent.
        if (PlaybackEngine.isPlaybackActive()) {

            Crashlytics.setString("textMusic", String.valueOf(titleView.getText()));
            Crashlytics.setString("mDebugTimerForSessionEventFailed", String.valueOf(sessionStartTime));
            Crashlytics.setBool("isPlaying", PlaybackEngine.isPlaybackActive());
            Crashlytics.setBool("mIsOnStopCalled", isStopped);

            AppUtils.logError(true, new Exception("null mLastDataOfFile"), getContext());
            return false;
        }

        logEvent(debugEntryMsg);

        return false;


    }

    /**
     * Shows the play icon for idle, stopped, paused, error and connecting states, and the pause
     * icon while playing; in both cases the card is made visible. Any other value, including -1
     * and buffering, leaves icon and visibility as they were.
     */
    private void updatePlayPauseIcon(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_CONNECTING:
                playPauseButton.setImageDrawable(playIcon);
                cardView.setVisibility(View.VISIBLE);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                playPauseButton.setImageDrawable(pauseIcon);
                cardView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {

        AppUtils.logDebugEntry(getContext(), "RD_1019", SmallScreenPlayerFragment.class.getName(), "mLastDataOfFile", "mLastFileSolicitedOnService", "", PlaybackEngine.currentUrl, isStopped, null);

        super.onAttach(context);
    }
}
