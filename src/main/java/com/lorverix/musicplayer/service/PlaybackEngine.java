/*
 * Plays one audio source at a time through a single MediaPlayer shared by every engine instance,
 * and keeps it in step with Android audio focus. load() resets or creates the player, sets its
 * data source and starts prepareAsync. onPrepared() then either finishes at once or seeks first
 * and finishes from onSeekComplete(). Finishing calls applyAudioFocus(), which starts playback
 * only when a resume is pending and focus allows it. playbackState (0 idle, 2 prepared or paused,
 * 3 playing), audioFocusState (2 held, 1 may duck, 0 none) and the static resumeOnFocusGain flag
 * together decide what each callback does, and saved equalizer settings are applied to every new
 * audio session.
 */
package com.lorverix.musicplayer.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.equalizer.AudioEffectsManager;
import com.crashlytics.android.Crashlytics;

import app.billing.RemoteConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PlaybackEngine implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Holds the toString() of the player at its last onPrepared; load() clears it, so it stays
     * empty until the new source is prepared.
     */
    public static String playerInfo = "";
    /**
     * The URL passed to the most recent load() call, set before any early return, so it is updated
     * even when that load does nothing else.
     */
    public static String currentUrl = "";
    /**
     * JustLoad prepares without starting, LoadAndPlay always reloads and then starts, and
     * ResumePlayback may reuse a player that is already prepared (state 2).
     */
    public enum LoadMode {
        JustLoad,
        LoadAndPlay,
        ResumePlayback,
    }

    private final AudioManager audioManager;
    private PlayerListener listener;
    /**
     * Static, so isPlaybackActive() can read it without an instance and every engine drives the
     * same player; it is null between releasePlayer(true, ...) and the next prepareMediaPlayer().
     */
    private static MediaPlayer mediaPlayer;// tem que ser static!

    /**
     * True while playback should start, or restart, as soon as focus allows it; applyAudioFocus()
     * consumes it, and pause() clears it.
     */
    private static boolean resumeOnFocusGain;
    Boolean autoPlay = false;
    /**
     * 0 means no prepared player, 2 prepared or paused, 3 playing; 7 and 8 are tested here but
     * only ever set from outside through setPlaybackState().
     */
    private int playbackState = 0;
    /**
     * 2 = focus held, 1 = focus lost but ducking allowed, 0 = no focus; applyAudioFocus() acts on
     * this value.
     */
    private int audioFocusState = 0;
    private final Context context;
    private MusicDatabaseHelper preferences;
    private Boolean seekIgnored = false;
    /**
     * Set by seekTo() so that onSeekComplete() only reacts to seeks started through this class.
     */
    private Boolean seekRequested = false;
    /**
     * -2 means no audio session has been bound to the effects yet; restoreEqualizer() compares
     * against it to skip re-applying effects to the same session.
     */
    private int audioSessionId = -2;
    private boolean hasError = false;
    /**
     * Time the current prepareAsync started, or -1 when no load is pending; onPrepared, onError
     * and early load failures reset it, so load() can tell that a previous load never finished.
     */
    private long loadStartTime = -1;

    public PlaybackEngine(PlayerListener listener, Context context) {
        this.listener=listener;
        this.context=context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        playbackState=0;
        // Settings are read through the application context, so the helper does not keep a
        // reference to the service context.
        this.preferences = MusicDatabaseHelper.getInstance(this.context.getApplicationContext());
    }

    /**
     * A new player gets its effects bound and the engine wired as its listener; an existing one is
     * reset to the idle state so it can take a new data source, keeping its listeners.
     */
    private void prepareMediaPlayer() {
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
            restoreEqualizer(mediaPlayer.getAudioSessionId());
            // A partial wake lock keeps the CPU running during playback with the screen off; this
            // needs the WAKE_LOCK permission.
            mediaPlayer.setWakeMode(context.getApplicationContext(),PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        } else {
            long time = System.currentTimeMillis();

            mediaPlayer.reset();

            // Native player calls can block; any call taking more than 3000 ms is recorded with a
            // point code ("7" here) that tells which call was slow.
            long timeFinal = (System.currentTimeMillis()-time);
            if(timeFinal > 3000){
                Crashlytics.setLong( "time ms", timeFinal );
                AppUtils.logDebugEntry(context,"RD_1046", PlaybackEngine.class.getName(), "time ms", "ponto", null,
                        timeFinal,"7","");
            }

            // After a reset the session id is normally unchanged, so restoreEqualizer() returns
            // early and the effects are not set up again.
            restoreEqualizer(mediaPlayer.getAudioSessionId());
        }
    }

    /**
     * Counts a pending focus resume as active too, so a track paused by a transient focus loss
     * still reports as playing.
     */
    public static boolean isPlaybackActive() {
        if(resumeOnFocusGain || mediaPlayer != null && mediaPlayer.isPlaying()){
            return true;
        } else{
            return false;
        }
    }

    /**
     * Asks only when focus is not already held; on a denial audioFocusState stays as it was, so
     * applyAudioFocus() will not start the player.
     */
    private void requestAudioFocus() {
        if (audioFocusState != 2){
            final int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = 2;
            }
        }
    }

    /**
     * Releases the effects, then the player, and abandons focus unconditionally (the last flag),
     * leaving audioFocusState at 0 and playbackState at 0.
     */
    public void release() {
        AudioEffectsManager.getInstance(context).release();
        this.releasePlayer(true,true, "disparaFinalizeAll", true);
    }

    public void pause() {
        try {
            // Persists that playback is not active, so a later session does not treat it as
            // playing; a failed write is logged and pausing goes on.
            preferences.saveParameter(MusicDatabaseHelper.ParameterKey.isLastPlaying, "false");
        } catch (Exception e) {
            AppUtils.logError(true, e, context);
        }


        // Cleared so that a later focus gain does not restart playback the user paused;
        // applyAudioFocus() restores it when the pause comes from a focus loss.
        resumeOnFocusGain = false;

        // States 0 and 7 have no player to pause. Only the flags are cleared and the listener
        // is told the state.
        if( playbackState==0 ||  playbackState==7) {
            if(listener!=null) {
                listener.onSeekTo(playbackState);
            }
            return;
        } else if( playbackState==3 ) {
            if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
                long time = System.currentTimeMillis();

                mediaPlayer.pause();

                long timeFinal = (System.currentTimeMillis()-time);
                if(timeFinal > 3000){
                    Crashlytics.setLong( "time ms", timeFinal );
                    AppUtils.logDebugEntry(context,"RD_1046", PlaybackEngine.class.getName(), "time ms", "ponto", null,
                            timeFinal,"4","");
                }
                // Update the progress listener
                listener.onProgress(getPosition());
            }
        }
        // The player is kept prepared (state 2), so a ResumePlayback load can start it again
        // without reloading.
        playbackState=2;
        if(listener!=null) {
            listener.onSeekTo(playbackState);
        }
        // Keeps the player (first flag false) and abandons audio focus only if it is held (state
        // 2).
        this.releasePlayer(false,true, "disparaPause", false);
    }

    /**
     * Seek target used once the player is prepared: -1 means none, -2 means five seconds before
     * the end, and any other value is a position in milliseconds.
     */
    int pendingSeekPosition = -1;

    public int getPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else
            return 0;
    }

    public MediaPlayer getMediaPlayer() { return  mediaPlayer; }
    public int getPlaybackState() { return  playbackState; }
    /**
     * A player exists and the state is not 0, 7 or 8, so seeking or querying the position is
     * meaningful.
     */
    public boolean hasActivePlayer(){
        return getMediaPlayer()!= null && getPlaybackState()!=0 && getPlaybackState() != 8 && getPlaybackState() != 7;

    }

    /**
     * Maps the focus change onto audioFocusState and, when playing, marks the track for resuming
     * before applyAudioFocus() acts. Example: during a transient loss while in state 3, the state
     * becomes 0, resumeOnFocusGain becomes true and the player is paused; on AUDIOFOCUS_GAIN the
     * state becomes 2 and the player starts again.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

        try {
            AppUtils.logDebugEntry(context, "onFocusChange", PlaybackEngine.class.getName(), "focusChange", "", "", focusChange,null,null);
        } catch (Exception e) {
        }

        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // we have gained the audio focus
            audioFocusState = 2;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // Lost focus: 1 = may duck, 0 = must stop; remember to resume if it was playing
            audioFocusState = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ? 1 : 0;
            // Ducking (state 1) only lowers the volume and keeps playing, so only a full loss
            // marks the track for resuming.
            if (playbackState == 3 && audioFocusState == 0) {
                resumeOnFocusGain = true;
            }
        }
        applyAudioFocus();
    }

    /**
     * Applies the current audio focus state: pauses, ducks or resumes playback
     */
    private void applyAudioFocus()
    {
        // Logging failures are swallowed so that they cannot stop the focus handling.
        try {
            AppUtils.logDebugEntry(context, "RD_1044", PlaybackEngine.class.getName(), "mAudioFocus", "", "", audioFocusState,null,null);
        } catch (Exception e) {
        }

        if (audioFocusState == 0)
        {
            //precisa pausar porque perdeu o foco
            if (this.playbackState == 3) {
                // pause() clears resumeOnFocusGain, so its value is saved and restored; without
                // this a transient focus loss would leave the track paused for good.
                boolean resumeAfterLoss = resumeOnFocusGain;
                this.pause();
                resumeOnFocusGain = resumeAfterLoss;
            }
        } else {
            // The volume is set again on every call, so regaining full focus after a duck returns
            // it to 1.0.
            if (audioFocusState == 1 && mediaPlayer != null)
            {
                // Duck: volume to 20%
                mediaPlayer.setVolume(0.2f, 0.2f);
            } else  {
                // volume normal
                if(mediaPlayer != null) mediaPlayer.setVolume(1.0f, 1.0f);
            }

            // Playback starts here both after a focus gain and when finishPreparing() runs for a
            // LoadAndPlay or ResumePlayback load, as long as focus is not 0.
            if (resumeOnFocusGain) {//se teve o foco e estava tocando....
                if( mediaPlayer != null && !mediaPlayer.isPlaying() ){
                    long time = System.currentTimeMillis();

                    mediaPlayer.start();

                    AppUtils.logDebugEntry(context, "RD_1045", PlaybackEngine.class.getName(), "mAudioFocus", "", "", audioFocusState,null,null);

                    long timeFinal = (System.currentTimeMillis()-time);
                    if(timeFinal > 6000){
                        Crashlytics.setLong( "time ms", timeFinal );
                        AppUtils.logError(true, new Exception("RD_1046 p11"), context);
                        AppUtils.logDebugEntry(context,"RD_1046",PlaybackEngine.class.getName(), "time ms", "ponto", null,
                                timeFinal,"11","");
                    }

                    try {
                        preferences.saveParameter(MusicDatabaseHelper.ParameterKey.isLastPlaying, "true");
                    } catch (Exception e) {
                        AppUtils.logError(true, e, context);
                    }
                    // State 3 is set only when start() was actually called here; if the player was
                    // already playing, the state is left unchanged.
                    playbackState = 3;
                }
                resumeOnFocusGain = false;
            }
        }

        // The listener is told the resulting state through onSeekTo after every focus decision,
        // including when nothing changed.
        if(listener!=null) listener.onSeekTo(playbackState);
    }

    /**
     * Clears the pending-load timer and sets hasError, so the next restoreEqualizer() does not
     * report the session change that releasing the player causes.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        loadStartTime = -1;
        hasError=true;
        // Unknown and server-died errors also abandon audio focus; every other error releases the
        // player but keeps the focus.
        if( what==MediaPlayer.MEDIA_ERROR_UNKNOWN || what==MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            releasePlayer(true,true, "onError", false);
        } else {
            releasePlayer(true,false, "onError", false);
        }

        if (listener != null)
            listener.onFileEvent("What: " + what+" (extra: "+ extra +")",autoPlay, PlayerListener.PlayerEvent.OnPlay);

        // Returning true also stops MediaPlayer from calling onCompletion after the error.
        return true;// true: o erro foi tratado aqui
    }

    /**
     * Forwards the end of the track to the listener's onStart callback, with no state change here.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if(listener!=null) listener.onStart();
    }

    /**
     * The parameter shadows the static field; both refer to the player that was prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        AppUtils.logDebugEntry(context, "RD_1042", PlaybackEngine.class.getName(), "", "", "", null, null, null);
        try {
            playerInfo = mediaPlayer.toString();
        } catch (Exception e) {
            AppUtils.logError(true, e, context);
        }

        loadStartTime = -1;
        // With a pending seek, the start is deferred: startAfterPrepare makes onSeekComplete()
        // call finishPreparing() once the seek lands.
        if(pendingSeekPosition != -1){
            startAfterPrepare=true;

            if(pendingSeekPosition == -2){
                // Example: a 200000 ms track seeks to 195000; a track shorter than 5 s, or one
                // whose duration is -1, is clamped to 0.
                long pendingSeekPosi = PlaybackEngine.mediaPlayer.getDuration() - 5000;// 5s para tras seek
                if(pendingSeekPosi == -1 || pendingSeekPosi < 0) pendingSeekPosi = 0;
                seekTo ((int)pendingSeekPosi ,"onPrepared");
            } else {
                seekTo (pendingSeekPosition,"onPrepared");
            }
            pendingSeekPosition = -1;

        } else {// can play without seek
            finishPreparing();
        }
    }

    /**
     * Set by onPrepared() when a seek must finish before playback may start; onSeekComplete()
     * consumes it.
     */
    private boolean startAfterPrepare = false;

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // seekIgnored is never set to true in this class, so this branch only runs if it is set
        // elsewhere.
        if(seekIgnored && seekRequested){
            seekIgnored = false;
            seekRequested = false;
            return;
        }

        // Seeks that seekTo() did not start leave seekRequested false and are ignored here.
        if(!seekRequested){
            return;
        }
        ////////////////////////////////////////
        // Resquest foi efetuado com sucesso //
        //////////////////////////////////////
        seekRequested = false;
        listener.onProgress(mp.getCurrentPosition());

        // A seek made during preparation finishes the preparation only now, so playback starts
        // from the requested position and not from 0.
        if(startAfterPrepare) {
            startAfterPrepare = false;
            finishPreparing();
        }

        if (null != listener) {
            listener.onStop();
        }
    }

    /**
     * Clears hasError and marks the player prepared before applyAudioFocus(), which may move it to
     * state 3 and start it.
     */
    private void finishPreparing(){
        hasError = false;
        playbackState = 2;// indica preparado
        applyAudioFocus();// começa a tocar
        if(listener != null) listener.onPrepared();
    }

    public void setPlaybackState(int playbackState){
        this.playbackState = playbackState;
    }

    /**
     * Synchronized so that two loads cannot interleave their reset, data source and prepare steps
     * on the shared player. The context must be a MusicService, because startTime is set on it.
     */
    public synchronized void load(String url, LoadMode loadOptions, int SeekToPosition){

        // A diagnostic only: if an earlier load is still pending after more than 15 s and the
        // remote config string contains the marker, the stalled load's details are recorded before
        // the new load goes on.
        if(loadStartTime!= -1 && System.currentTimeMillis() - loadStartTime > 15000 && RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("") && RemoteConfig.supportedVersions.contains("Sem Result")){
            try {
                Crashlytics.setString("url_item", url);
                Crashlytics.setString("loadOptions",loadOptions.toString());
                Crashlytics.setString("SeekToPosition",String.valueOf(SeekToPosition));
                if(mediaPlayer!=null) {
                    Crashlytics.setString("mMediaPlayer", mediaPlayer.toString());
                } else {
                    Crashlytics.setBool("mMediaPlayer_null", (mediaPlayer==null));
                }
                AppUtils.logDebugEntry(context, "Play Sem Result", PlaybackEngine.class.getName(),"url_item","time" ,
                        "", url,System.currentTimeMillis() - loadStartTime,null);

                AppUtils.logError(true, new Exception("Play Sem Result"), context);
            } catch (Exception e) {
                AppUtils.logError(true, e, context);
            }
        }

        playerInfo = "";
        currentUrl = url;
        AppUtils.logDebugEntry(context, "RD_1039", PlaybackEngine.class.getName(),"url_item","" ,
                "", url,null,null);

        // Resuming while already playing changes nothing, so the current track keeps playing
        // without a reload.
        if(loadOptions == LoadMode.ResumePlayback && mediaPlayer != null && mediaPlayer.isPlaying()) return;

        // autoPlay is passed back to the listener with file events, so it can tell whether the
        // failed load was meant to play.
        boolean willPlayWhenReady = loadOptions == LoadMode.ResumePlayback || loadOptions == LoadMode.LoadAndPlay;
        autoPlay = willPlayWhenReady;

        if (willPlayWhenReady) requestAudioFocus();

        // only ResumePlayback may reuse an already prepared player
        boolean forceReload = false;

        // A seek position of -1 means starting from the beginning, so the progress shown is reset
        // to 0 at once.
        if (loadOptions == LoadMode.JustLoad) {
            forceReload = true;
            resumeOnFocusGain=false;
            if(SeekToPosition==-1){
                listener.onProgress (0);
            }
        } else if (loadOptions == LoadMode.LoadAndPlay) {
            forceReload = true;
            resumeOnFocusGain=true;
            if(SeekToPosition==-1){
                listener.onProgress (0);
            }
        } else if (loadOptions == LoadMode.ResumePlayback) {
            resumeOnFocusGain=true;
        }

        // Only ResumePlayback of a player already prepared in state 2 reaches this shortcut; it
        // starts playback through the focus logic without preparing again.
        if(playbackState == 2 && !forceReload && mediaPlayer != null){
            applyAudioFocus();
            return;
        }

        playbackState = 0;
        ((MusicService) context).startTime = System.currentTimeMillis();
        // release everything before preparing a new player
        this.releasePlayer(false,false, "RD_1039", false);

        Boolean IsUsedFileInputStream = false;
        // Records whether the file exists and can be read, for the crash report when the
        // descriptor fallback fails too.
        String canReadFileInputStream = "";
        // Once prepareAsync has been called, failures reach the listener through onError, so the
        // catch below does not report them a second time.
        boolean prepareStarted = false;

        try {
            prepareMediaPlayer();

            loadStartTime = System.currentTimeMillis();

            // The error listener is detached while the data source is set and put back just before
            // prepareAsync, so only errors from preparation reach onError().
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Content URIs are resolved through the context's content resolver; each such load is
            // also reported through logError.
            if( url != null && url.startsWith("content://")) {

                long time = System.currentTimeMillis();

                mediaPlayer.setDataSource(context, Uri.parse(url) );

                long timeFinal = (System.currentTimeMillis()-time);
                if(timeFinal > 3000){
                    Crashlytics.setLong( "time ms", timeFinal );
                    AppUtils.logDebugEntry(context,"RD_1046", PlaybackEngine.class.getName(), "time ms", "ponto", null,
                            timeFinal,"1","");
                }

                Crashlytics.setString( "path", url );
                AppUtils.logError(true, new Exception("content on playback"), context);
            } else {
                try {

                    long time = System.currentTimeMillis();
                    // Plain paths and network URLs go here; an IOException falls back to opening
                    // the file directly and passing its descriptor.
                    mediaPlayer.setDataSource(url);
                    long timeFinal = (System.currentTimeMillis()-time);
                    if(timeFinal > 3000){
                        Crashlytics.setLong( "time ms", timeFinal );
                        AppUtils.logDebugEntry(context,"RD_1046", PlaybackEngine.class.getName(), "time ms", "ponto", null,
                                timeFinal,"2","");
                    }
                } catch (IOException ex) {
                    // tenta de novo pelo descritor do arquivo
                    File file = new File(url);
                    if(file.exists()) canReadFileInputStream = canReadFileInputStream+"existe,"; else canReadFileInputStream = canReadFileInputStream+"nao existe,";
                    if(file.canRead()) canReadFileInputStream = canReadFileInputStream+" pode le"; else canReadFileInputStream = canReadFileInputStream+" nao le";

                    IsUsedFileInputStream = true;
                    // Throws FileNotFoundException when the path cannot be opened; the outer catch
                    // reports that only for the too-many-open-files case.
                    FileInputStream inputStream = new FileInputStream(url);

                    long time = System.currentTimeMillis();
                    // MediaPlayer allows the caller to close the descriptor once setDataSource
                    // returns; it is closed when setDataSource throws, too.
                    try {
                        mediaPlayer.setDataSource(inputStream.getFD());
                    } finally {
                        inputStream.close();
                    }
                    long timeFinal = (System.currentTimeMillis()-time);
                    if(timeFinal > 3000){
                        Crashlytics.setLong( "time ms", timeFinal );
                        AppUtils.logDebugEntry(context,"RD_1046", PlaybackEngine.class.getName(), "time ms", "ponto", null,
                                timeFinal,"3","");
                    }
                }
            }

            // 0 is treated like -1, so no seek is scheduled and onPrepared() finishes at once.
            if(SeekToPosition == -1 || SeekToPosition == 0){
                pendingSeekPosition = -1;
            } else {
                pendingSeekPosition = SeekToPosition;
            }
            mediaPlayer.setOnErrorListener(this);
            prepareStarted = true;
            AppUtils.logDebugEntry(context, "RD_1040", PlaybackEngine.class.getName(),"url_item","" ,
                    "", url,null,null);
            // Returns immediately; onPrepared() or onError() continues the load on the player's
            // callback thread.
            mediaPlayer.prepareAsync();// So quando terminar de preparar que vai disparar o start

        } catch (Exception e) {

            // Expected failures (a missing or unreadable file, denied permission, a bad URI, a
            // null message or an IOException cause) are kept out of the crash reports; the message
            // checks come after the null check, so contains() never runs on null.
            if(e.getClass() == null || e.getClass().getName() == null
                    || e.getMessage() == null || (e.getCause() instanceof  IOException)
                    || e.getMessage().contains("Permission denied")
                    || e.getMessage().contains("setDataSourceFD failed")
                    || e.getMessage().contains("uriString")
                    || e.getMessage().contains("No such file or directory")
                    || e.getMessage().contains("Transport endpoint is not connected")
                    || (e.getClass().getName().equals(FileNotFoundException.class.getName()) && !e.getMessage().contains("(Too many open files)"))
                    ) {
                // ignora
            } else {
                Crashlytics.setBool( "IsUsedFileInputStream", IsUsedFileInputStream );
                Crashlytics.setString( "path", url );
                Crashlytics.setString( "canReadFileInputStream", canReadFileInputStream );
                AppUtils.logError(true, e, context);
            }


            // A failure before prepareAsync means the source could not be set, so the listener
            // gets an OnFindFile event with the exception message.
            if (listener != null && !prepareStarted) {
                loadStartTime = -1;
                listener.onFileEvent(e.getMessage(), autoPlay, PlayerListener.PlayerEvent.OnFindFile);
            }
        }
    }

    /**
     * Binds the effects to a session and applies the saved surround, bass boost, reverb and
     * equalizer settings; a session that is already bound is skipped entirely.
     */
    private void restoreEqualizer(int audioSessionId){

        if(audioSessionId == this.audioSessionId) {
            return;
        } else if(this.audioSessionId != -2){

            // A change of session is expected after onError() releases the player, so it is
            // reported only when no error is pending; the old effects are released either way.
            if( !hasError) {
                Crashlytics.setInt("audioid", audioSessionId);
                Crashlytics.setBool("fromOnError", hasError);
                Crashlytics.setInt("audioidold", this.audioSessionId);
                AppUtils.logError(true, new Exception("audiosession diferente?"), context);
            }

            AudioEffectsManager.getInstance(context).release();
        }

        this.audioSessionId = audioSessionId;
        AudioEffectsManager.getInstance(context).setAudioSession(audioSessionId);
        try {
            // Boolean.valueOf(null) is false, so when nothing has been saved the effects stay
            // bound but none is applied.
            Boolean isEqualizerEnabled = Boolean.valueOf(preferences.getParameter(MusicDatabaseHelper.ParameterKey.IsEqualizerEnabled));
            if(!isEqualizerEnabled) return;
            if( ! AudioEffectsManager.getInstance(context).equalizerSupported ) return;

            if( AudioEffectsManager.getInstance(context).virtualizerSupported ) {
                String last = preferences.getParameter(MusicDatabaseHelper.ParameterKey.SurroundLastValue);
                // A missing saved value means strength 0; a value that does not parse throws here
                // and the setter is tried up to three times.
                if (last == null || last.equals("")){
                    last = "0";
                }

                try {
                    AudioEffectsManager.getInstance(context).setVirtualizerStrength(Short.parseShort(last));
                } catch (Exception ez) {
                    if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);

                    try {
                        AudioEffectsManager.getInstance(context).setVirtualizerStrength(Short.parseShort(last));
                    } catch (Exception ex2) {
                        if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);

                        try {
                            AudioEffectsManager.getInstance(context).setVirtualizerStrength(Short.parseShort(last));//tenta mais uma vez
                        } catch (Exception e) {
                            if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);
                        }

                    }
                }
            }

            if( AudioEffectsManager.getInstance(context).bassBoostSupported ) {
                String last = preferences.getParameter(MusicDatabaseHelper.ParameterKey.BassBostLastValue);
                if (last == null || last.equals("")){
                    last = "0";
                }

                try {
                    AudioEffectsManager.getInstance(context).setBassBoostStrength(Short.parseShort(last));
                } catch (Exception ez) {
                    if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);

                    try {
                        AudioEffectsManager.getInstance(context).setBassBoostStrength(Short.parseShort(last));
                    } catch (Exception ex2) {
                        if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);

                        try {
                            AudioEffectsManager.getInstance(context).setBassBoostStrength(Short.parseShort(last));//tenta mais uma vez
                        } catch (Exception e) {
                            if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);
                        }

                    }
                }
            }

            if( AudioEffectsManager.getInstance(context).presetReverbSupported ) {

                String last = "0";
                String data = "0";
                last = preferences.getParameter(MusicDatabaseHelper.ParameterKey.PresetReverb);

                // The reverb preset defaults to "0" when nothing has been saved.
                if(last != null && !last.equals("")) data = last;

                try {
                    AudioEffectsManager.getInstance(context).setReverbPreset(Short.parseShort(data));
                } catch (Exception ez) {
                    if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);

                    try {
                        AudioEffectsManager.getInstance(context).setReverbPreset(Short.parseShort(data));
                    } catch (Exception ex2) {
                        if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);

                        try {
                            AudioEffectsManager.getInstance(context).setReverbPreset(Short.parseShort(data));//tenta mais uma vez
                        } catch (Exception e) {
                            if (AudioEffectsManager.isRecoverable(ez)) AppUtils.logError(true, ez, context);
                        }

                    }
                }
            }

            if(AudioEffectsManager.getInstance(context).equalizerSupported && AudioEffectsManager.getInstance(context).getEqualizer() != null) {

                // verifica o ultimo equalizador usado...
                String last_used_preset = "0";
                // The saved index covers custom presets first, then the system presets after them.
                String last = preferences.getParameter(MusicDatabaseHelper.ParameterKey.LastPresetUsed);
                if (last != null && !last.equals("")) last_used_preset = last;

                // compara o size dos "personalizados" com o id do último preset usado...
                ArrayList<String> customEqualizers = preferences.getEqualizerPresetNames();
                int customEqualizersSize = customEqualizers.size();

                // Indices at or above the custom count select a system preset. Example: with 3
                // custom presets, saved index 5 uses system preset 2, and index 1 loads the second
                // custom preset by name.
                if(Integer.parseInt(last_used_preset) >= customEqualizersSize){
                    // preset do sistema
                    AudioEffectsManager.getInstance(context).getEqualizer().usePreset((short) (Integer.parseInt(last_used_preset) - customEqualizersSize));
                    if(!AudioEffectsManager.getInstance(context).getEqualizer().getEnabled()) {
                        AudioEffectsManager.getInstance(context).getEqualizer().setEnabled(true);
                    }
                } else {
                    // pega o map do equalizador com o nome da lista a partir do array list
                    HashMap<Integer, String> customEqualizersMap = preferences.getEqualizerBands(customEqualizers.get(Integer.parseInt(last_used_preset)));

                    // A missing band map, or one holding only band 0 set to "0", flattens every
                    // band to level 0.
                    if(customEqualizersMap == null || (customEqualizersMap.size() == 1 && customEqualizersMap.get(0).equals("0"))){
                        for (short bandIdx = 0; bandIdx < AudioEffectsManager.getInstance(context).getNumberOfBands(); bandIdx++) {
                            try {
                                AudioEffectsManager.getInstance(context).getEqualizer().setBandLevel(bandIdx, (short)0);
                            } catch (Exception ex){
                                // o equalizer pode estar ocupado; tenta de novo
                                try {
                                    AudioEffectsManager.getInstance(context).getEqualizer().setBandLevel(bandIdx, (short)0);
                                } catch (Exception ex2){
                                    try {
                                        AudioEffectsManager.getInstance(context).getEqualizer().setBandLevel(bandIdx, (short)0);//tenta mais uma vez por garantia
                                    } catch (Exception e) { }
                                }
                            }
                        }

                        if(!AudioEffectsManager.getInstance(context).getEqualizer().getEnabled()) {
                            AudioEffectsManager.getInstance(context).getEqualizer().setEnabled(true);
                        }

                    } else {
                        for (short bandIdx = 0; bandIdx < AudioEffectsManager.getInstance(context).getNumberOfBands(); bandIdx++) {
                            //seta a banda aqui...
                            String band_level = customEqualizersMap.get((int) bandIdx);
                            // A band missing from the saved map is logged and treated as "0",
                            // which maps to the first value of the level range.
                            if (band_level == null || band_level.equals("")) {
                                AppUtils.logError(true, new Exception("My: Analisys"), context);
                                band_level = "0";
                            }

                            // Saved levels are stored relative to the first element of
                            // getBandLevelRange(). Example: with -1500 there, a saved "1500" is
                            // set as level 0 and "0" as -1500.
                            String band_level_range = String.valueOf(AudioEffectsManager.getInstance(context).getBandLevelRange()[0]);
                            short new_band_level = (short) (Integer.parseInt(band_level)+Integer.parseInt(band_level_range));

                            try {
                                AudioEffectsManager.getInstance(context).getEqualizer().setBandLevel(bandIdx, new_band_level);
                            } catch (Exception ex){
                                // o equalizer pode estar ocupado; tenta de novo
                                try {
                                    AudioEffectsManager.getInstance(context).getEqualizer().setBandLevel(bandIdx, new_band_level);
                                } catch (Exception ex2){
                                    try {
                                        AudioEffectsManager.getInstance(context).getEqualizer().setBandLevel(bandIdx, new_band_level);//tenta mais uma vez por garantia
                                    } catch (Exception e) { }
                                }
                            }
                        }

                        if(!AudioEffectsManager.getInstance(context).getEqualizer().getEnabled()) {
                            AudioEffectsManager.getInstance(context).getEqualizer().setEnabled(true);
                        }
                    }
                }
            }

        } catch (Exception e) {

            // essa exception por enquanto não tratamos...
            // pode ser "AudioEffect: set/get parameter error -1"
            if(e.getMessage() != null && !e.getMessage().contains("AudioEffect: set/get parameter error")) {
                // Effect parameter errors whose message contains that text, and exceptions with no
                // message, are not logged.
                AppUtils.logError(true, e, context);
            }
        }
    }

    /**
     * Does nothing while there is no player. Setting seekRequested first ensures the matching
     * onSeekComplete() is treated as this seek's result.
     */
    public void seekTo(int SeekToPosition, String functionNameForLog) {
        if (mediaPlayer!=null) {
            seekRequested = true;

            AppUtils.logDebugEntry(context, "RD_1043", PlaybackEngine.class.getName(),"position" ,
                    "functionNameForLog", "",SeekToPosition,functionNameForLog,null);

            mediaPlayer.seekTo(SeekToPosition);
        }
    }

    /**
     * The first flag frees the player, the second abandons focus only when it is held, and the
     * last forces focus to be abandoned when the player is freed; x is only a label for the log.
     */
    private void releasePlayer( boolean ReleaseMediaPlayer, boolean ReleaseAudioFocus, String x, boolean ReleaseaudioFocusAll ) {

        try {
            AppUtils.logDebugEntry(context, "RD_1041", PlaybackEngine.class.getName(),"releaseMediaPlayer" ,
                    "releaseAudioFocus", "functionNameForLog", ReleaseMediaPlayer,ReleaseAudioFocus,x);
        } catch (Exception e) { }

        if (ReleaseMediaPlayer && mediaPlayer != null) {

            // The listeners are detached before reset() so that no callback from this player
            // reaches the engine while it is being torn down.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);

            long time = System.currentTimeMillis();
            mediaPlayer.reset();
            long timeFinal = (System.currentTimeMillis()-time);
            if(timeFinal > 3000){
                Crashlytics.setLong( "time ms", timeFinal );
                AppUtils.logDebugEntry(context,"RD_1046", PlaybackEngine.class.getName(), "time ms", "ponto", null,
                        timeFinal,"8","");
            }

            time = System.currentTimeMillis();
            mediaPlayer.release();
            timeFinal = (System.currentTimeMillis()-time);
            if(timeFinal > 3000){
                Crashlytics.setLong( "time ms", timeFinal );
                AppUtils.logDebugEntry(context,"RD_1046",PlaybackEngine.class.getName(), "time ms", "ponto", null,
                        timeFinal,"9","");
            }
            // Clearing the static field makes the next prepareMediaPlayer() create a new player,
            // with a new audio session for restoreEqualizer().
            mediaPlayer = null;
            // Here the focus is abandoned whether or not it was held, and the state is set to 0
            // even when the request is not granted.
            if(ReleaseaudioFocusAll){
                if( this.audioManager.abandonAudioFocus(this) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED ) {
                    AppUtils.logDebugEntry(context, "RD_1074", "", "", "", "", null, null, null);
                }
                audioFocusState = 0;
            }

            playbackState = 0;
        }

        // audioFocusState is cleared only when the abandon request is granted; otherwise it stays
        // 2, so requestAudioFocus() will not ask again.
        if (ReleaseAudioFocus && audioFocusState == 2) {
            if( this.audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ) {
                audioFocusState = 0;
            }
        }

    }

}
