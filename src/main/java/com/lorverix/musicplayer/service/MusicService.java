/*
 * Runs as a started, unbound Android service that owns the playback controller and the media
 * notification. Commands arrive as intent actions in onStartCommand and are passed to the
 * controller as events. Replies come back through the PlayerCallback methods, which put the data
 * into bundles, publish them on the EventBus default bus and often also as package-scoped
 * broadcasts, and then refresh the notification. A main-looper handler runs a delayed idle check
 * that stops the service unless the controller reports state 3 or ids are listed in
 * AppUtils.connectedIds.
 */
package com.lorverix.musicplayer.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayerduo.R;

import app.toast.Toaster;

public class MusicService extends Service implements PlayerCallback {

    /**
     * Created in onCreate and set to null at the end of onDestroy. onStartCommand,
     * checkIdleAndStop and onDestroy dereference it without a null check, so they assume they run
     * between those two points.
     */
    public PlaybackController2 playbackController;
    /**
     * Wall-clock time of onCreate in milliseconds. checkIdleAndStop compares it with
     * stopDelayMillis to decide whether states 0 and 8 wait for another check.
     */
    public long startTime;
    /**
     * Built in onCreate, where a failure aborts service creation. onPlaybackEvent builds it again
     * if it is null.
     */
    private MediaNotification notificationManager;
    /**
     * Set only just before the idle check reaches stopSelf. If onDestroy still sees 0, the service
     * was destroyed by some path other than that idle stop.
     */
    private long lastPlayTime = 0L;
    /**
     * Copy of the last bundle published by onPlaybackEvent. onImageText adds the shuffle state to
     * it and republishes the whole bundle, so a shuffle change also carries the last track data.
     * It is reset to an empty bundle if filling fails.
     */
    private Bundle lastBundle = new Bundle();
    /**
     * Main-looper handler used for the pending idle check. It is created after the controller in
     * onCreate, so any scheduling attempted before then hits the null guards.
     */
    private Handler handler;
    /**
     * Set true in onDestroy and false in onCreate. While it is true, onStartCommand ignores the
     * intent and only clears stale database data.
     */
    private boolean destroyed = false;
    /**
     * Set when the service is restarted without an intent and the stored parameter says playback
     * was not active. While it is true, onPlaybackEvent skips notification updates until it sees
     * STATE_PLAYING.
     */
    private boolean pendingResume = false;
    /**
     * Delay in milliseconds before each idle check: 80000 ms, or 80 s. The grace window for states
     * 0 and 8 ends 10000 ms earlier, at 70 s after start.
     */
    private int stopDelayMillis = 80000;

    /**
     * Forwards the bundle unchanged as the playlist reply, on the EventBus only, with no
     * broadcast.
     */
    @Override
    public void onReloadBundle(Bundle bundle) {
        AppUtils.logDebugEntry(this, "RD_1091", MusicService.class.getName(), "extras", "", "", bundle, null, null);
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                        .Resposta_BroadCast_GetPlayList, bundle));

    }

    /**
     * Treats the status as the new shuffle state. Only the exact strings "Enabled" and "Disabled"
     * show a toast; any other value is still stored and relayed. A null status throws inside the
     * try, is only logged, and the relay still runs.
     */
    @Override
    public void onImageText(String status) {

        //return user notfication
        try {
            if (status.equals("Enabled")) {
                Toaster.makeSuccessToast(this, this.getString(R.string.Shuffleenabled), Toast.LENGTH_SHORT, true).show();
            } else if (status.equals("Disabled")) {
                Toaster.makeSuccessToast(this, this.getString(R.string.Shuffledisabled), Toast.LENGTH_SHORT, true).show();
            }
        } catch (Exception ex) {
            AppUtils.logError(true, ex, this);
        }

        // Written into lastBundle rather than a fresh bundle, so listeners get the shuffle state
        // together with the last metadata published by onPlaybackEvent.
        lastBundle.putString(PlaybackCommand.BroadcastExtra.ShuffleState.toString(), status);


        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                        .Resposta_BroadCastShuffleChange, lastBundle));

        try {
            // Request code 100 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
            // this action, so the extras sent are the current ones. setPackage limits delivery to
            // this app.
            PendingIntent.getBroadcast(this, 100, new Intent(PlaybackCommand.PlayerCommand.Resposta_BroadCastShuffleChange.toString())
                    .setPackage(this.getPackageName()).putExtras(lastBundle), PendingIntent.FLAG_CANCEL_CURRENT).send();
        } catch (PendingIntent.CanceledException ex) {
            AppUtils.logError(true, ex, this);
        }
    }

    /**
     * Publishes the loop status as the reply to a loop status request. It uses a new bundle, so
     * lastBundle is left untouched.
     */
    @Override
    public void onMessageText(String status) {
        Bundle b = new Bundle();

        b.putString(PlaybackCommand.BroadcastExtra.LoopState.toString(), status);


        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                        .Resposta_BroadCastLoopGetStatus, b));
    }

    /**
     * Marks the instance alive and records startTime first, because checkIdleAndStop measures from
     * it. The notification manager is built before the controller, and a RemoteException becomes
     * an IllegalStateException that aborts creating the service. The first idle check is scheduled
     * only after the handler exists. The static lastServiceStart and pendingCallback in AppUtils
     * are cleared afterwards.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        destroyed = false;
        startTime = System.currentTimeMillis();
        com.lorverix.musicplayer.utils.AppUtils.initApp(this, false);
        AppUtils.logDebugEntry(this, "RD_1024", MusicService.class.getName(), null, null, null, null, null, null);
        try {
            notificationManager = new MediaNotification(this);
        } catch (RemoteException e) {
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
        playbackController = PlaybackController2.createInstance(MusicService.this, this);
        handler = new Handler(getMainLooper());

        // Starts the idle countdown without removing the notification, so the service is checked
        // 80 s after creation.
        scheduleStopCheck(true,false);
        com.lorverix.musicplayer.utils.AppUtils.lastServiceStart = 0L;
        com.lorverix.musicplayer.utils.AppUtils.pendingCallback = null;
        AppUtils.logDebugEntry(this, "RD_1025", MusicService.class.getName(), "", "", "", null, null, null);
    }

    /**
     * Sets destroyed first, so a later onStartCommand stops forwarding commands. It then pauses
     * playback through the controller before destroying it, removes the notification, and clears
     * stale database data last.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        AppUtils.logDebugEntry(this, "RD_1088", MusicService.class.getName(), "time", "", "", AppUtils.formatTimestamp(lastPlayTime), null, null);
        playbackController.onMessageEvent(new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComandOnlyPause, null));

        if (playbackController != null) {
            playbackController.destroy();
        }

        if (notificationManager != null) {
            notificationManager.removeNotification();
        }

        // Only the first connected id is logged, because the loop breaks after one entry.
        if (com.lorverix.musicplayer.utils.AppUtils.connectedIds.size() > 0) {
            for (String itemName : com.lorverix.musicplayer.utils.AppUtils.connectedIds) {
                AppUtils.logDebugEntry(this, "RD_1073", MusicService.class.getName(), "timecalled", "timeatual", "tela", lastPlayTime, System.currentTimeMillis(), itemName);
                break;
            }
        }

        // lastPlayTime stays 0 unless checkIdleAndStop reached its stop branch, so this entry
        // marks a destroy that came from elsewhere.
        if(lastPlayTime==0)
            AppUtils.logDebugEntry(this, "RD_1087", MusicService.class.getName(), "timecalled", "timeatual", null, lastPlayTime, System.currentTimeMillis(), null);


        AppUtils.releaseHandler(this, handler, null);
        playbackController = null;

        AppUtils.logDebugEntry(this, "RD_1089", MusicService.class.getName(), null, null, null, null, null, null);
        AppUtils.clearStaleDatabase(this,false);
    }

    /**
     * Handles three cases in order: a destroyed instance, an intent carrying an action, and a
     * restart with a null intent. START_STICKY lets the system recreate the service after it is
     * killed and call this method again with a null intent, which the third branch covers. An
     * intent with no action is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.logDebugEntry(this, "RD_1009", MusicService.class.getName(), "intent null?", "", "", (intent == null), null, null);
        // 0 destroyed
        if (destroyed) {
            if (intent != null)
                AppUtils.logDebugEntry(this, "RD_1075", MusicService.class.getName(), "intent null?", "action", "", (intent == null), intent.getAction(), null);
            else
                AppUtils.logDebugEntry(this, "RD_1075", MusicService.class.getName(), "intent null?", "", "", (intent == null), "", null);

            AppUtils.clearStaleDatabase(this,false);
        }

        // 1 command given as intent action
        else if (intent != null) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                try {
                    AppUtils.logDebugEntry(this, "RD_1010", MusicService.class.getName(), "Action", null, null, action, null, null);
                    // PlaybackCommand.fromAction maps the action string to a command, which goes
                    // to the controller with the intent extras. Any exception is logged, so one
                    // failing command does not end onStartCommand abnormally.
                    playbackController.onMessageEvent(new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.fromAction(action), intent.getExtras()));
                } catch (Exception ex) {
                    AppUtils.logError(true, ex, this);
                }
            }
        }

        // 2 restarted without an intent
        else {
            try {
                // Boolean.valueOf gives true only for the text "true", ignoring case, so a missing
                // or other stored value counts as not playing. In that case the service waits for
                // STATE_PLAYING before updating the notification, removes the current notification
                // and restarts the idle countdown.
                if (!Boolean.valueOf(MusicDatabaseHelper.getInstance(this).getParameter(MusicDatabaseHelper.ParameterKey.isLastPlaying))) {
                        AppUtils.logDebugEntry(this, "RD_1011", MusicService.class.getName(), "not", null, null, false, null, null);
                        pendingResume = true;
                        scheduleStopCheck(true,true);
                }else{
                    AppUtils.logDebugEntry(this, "RD_1011", MusicService.class.getName(), "not", null, null, true, null, null);
                }
                } catch (Exception ex) {
                AppUtils.logError(true, ex, this);
            }
        }

        return START_STICKY;
    }

    /**
     * Binding is not offered. Callers reach the service through started intents and receive
     * replies over the EventBus and broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // On API 23 and below, removing the task starts PlaceHolderForDimiss, an activity that
        // finishes itself in onCreate. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from
        // a service context. Newer API levels only log.
        if (Build.VERSION.SDK_INT <= 23) {
            AppUtils.logDebugEntry(this, "Service TR com Ac", MusicService.class.getName(), null, null, null, null, null, null);
            Intent i = new Intent(this, PlaceHolderForDimiss.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.startActivity(i);
            } catch (Exception e) {
                AppUtils.logError(true, e, this);
            }
        } else {
            AppUtils.logDebugEntry(this, "Service TR No Ac", MusicService.class.getName(), null, null, null, null, null, null);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * With flag true, it replaces any pending idle check with one due stopDelayMillis from now and
     * can also remove the notification; with flag false, it only cancels.
     * removeCallbacksAndMessages(null) clears everything queued on this handler, so at most one
     * idle check is pending. Example: calls at 0 s and 30 s leave a single check due at 110 s.
     */
    public void scheduleStopCheck(boolean flag, boolean removeNotification) {
        if (flag) {
            AppUtils.logDebugEntry(this, "RD_1034", MusicService.class.getName(), "", "", "", null, null, null);

            // When the handler is null, the request is dropped rather than deferred, so this call
            // schedules no idle stop at all.
            if (handler == null) {
                AppUtils.logDebugEntry(this, "RD_1038", MusicService.class.getName(), "playstate", "", "", playbackController.getPlayerState(), null, null);
                AppUtils.clearStaleDatabase(this,false);
                AppUtils.logError(true, new Exception("RD_1038"), this);
                return; // Guard against NPE if handler wasn't ready yet
            }
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIdleAndStop();
                }
            }, stopDelayMillis);

            if (removeNotification && notificationManager != null) {
                notificationManager.removeNotification();
            }

            AppUtils.logDebugEntry(this, "RD_1035", MusicService.class.getName(), "", "", "", null, null, null);
        } else {
            AppUtils.logDebugEntry(this, "RD_1036", MusicService.class.getName(), "", "", "", null, null, null);

            // Cancelling with no handler only logs and clears stale data.
            if (handler == null) {
                AppUtils.logDebugEntry(this, "RD_1037", MusicService.class.getName(), "", "", "", null, null, null);
                AppUtils.clearStaleDatabase(this,false);
            }

            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handled exactly like a shuffle status reply.
     */
    @Override
    public void onInformText(String info) {
        onShuffleStatusText(info);
    }

    /**
     * Replies to a shuffle status request with only the status, in a new bundle and on the
     * EventBus only. onImageText, by contrast, reuses lastBundle and also broadcasts.
     */
    @Override
    public void onShuffleStatusText(String status) {
        Bundle b = new Bundle();

        b.putString(PlaybackCommand.BroadcastExtra.ShuffleState.toString(), status);


        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                        .Resposta_BroadCastShuffleGetStatus, b));
    }

    /**
     * Runs on the main thread when a scheduled check fires, after first clearing the handler
     * queue. State 3 ends checking with no reschedule. States 0 and 8 reschedule while less than
     * 70 s have passed since onCreate. Any connected id reschedules. Otherwise the service stops
     * itself on API levels above KITKAT.
     */
    private void checkIdleAndStop() {
        AppUtils.logDebugEntry(this, "RD_1084", MusicService.class.getName(), "", "", "", null, null, null);
        if (handler == null) {
            AppUtils.logError(true, new Exception("RD_1081"), this);
            AppUtils.logDebugEntry(this, "RD_1081", MusicService.class.getName(), "", "", "", null, null, null);
            return;
        }
        handler.removeCallbacksAndMessages(null);

        int playerState = playbackController.getPlayerState();

        // Returns without posting another check, so no idle stop happens until scheduleStopCheck
        // is called again.
        if (playerState == 3) {
            AppUtils.logError(true, new Exception("RD_1082"), this);
            AppUtils.logDebugEntry(this, "RD_1082", MusicService.class.getName(), "", "", "", null, null, null);
            return;
        }

        // In state 0 or 8, check again later until the delay since start has almost passed
        if (playerState == 0 || playerState == 8) {
            // The threshold is startTime + 80000 − 10000, which is start + 70 s. A check firing at
            // start + 80 s meets it, so it goes on to the connection test.
            if (!(System.currentTimeMillis() >= startTime + stopDelayMillis - 10000L)) {
                scheduleStopCheck(true,false);
                AppUtils.logDebugEntry(this, "RD_1079", MusicService.class.getName(), "", "", "", null, null, null);
                return;
            }

        }
        // Each id in the static connectedIds collection is logged. While any remain, the service
        // keeps running and checks again after stopDelayMillis.
        if (com.lorverix.musicplayer.utils.AppUtils.connectedIds.size() > 0) {
            for (String itemName : com.lorverix.musicplayer.utils.AppUtils.connectedIds) {
                AppUtils.logDebugEntry(this, "RD_1085", MusicService.class.getName(), "qtde", "quem", "", com.lorverix.musicplayer.utils.AppUtils.connectedIds.size(), itemName, null);
            }
            scheduleStopCheck(true,false);
        } else {
            lastPlayTime = System.currentTimeMillis();
            // On KITKAT and below, stopSelf is not called here, so the service keeps running even
            // though lastPlayTime has been set.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                stopSelf();
                AppUtils.logDebugEntry(this, "RD_1083", MusicService.class.getName(), "time", "", "", AppUtils.formatTimestamp(lastPlayTime), null, null);
            }
            AppUtils.logDebugEntry(this, "RD_1086", MusicService.class.getName(), "", "", "", null, null, null);
        }
    }

    /**
     * Turns one controller event into a published bundle and a notification update. Except for
     * image-only reloads, the data is cloned, checked for track content, extended with loop,
     * shuffle and playback-state fields, published under the matching reply command and saved as
     * lastBundle. The notification is then updated unless a resume is pending.
     */
    @Override
    public void onPlaybackEvent(PlayerCallback.PlaybackEvent event, PlaybackStateCompat newState, Bundle dadosMusica, String shuffleStatus, String loopStatus) {
        Bundle b;
        AppUtils.logDebugEntry(this, "RD_1049", MusicService.class.getName(), "messageType", "newState", "dadosMusica", event, newState, dadosMusica);
        if (!event.equals(PlayerCallback.PlaybackEvent.OnlyReloadNotificationForImageWithStatus)) {

            // Cloning is tried three times, sleeping 100 ms on the calling thread between
            // attempts. If the third attempt fails, the first exception is logged and the whole
            // event is dropped: nothing is published and the notification is not updated.
            if (dadosMusica != null) {
                try {
                    b = (Bundle) dadosMusica.clone();
                } catch (Exception ex) {
                    try {
                        SystemClock.sleep(100l);
                        b = (Bundle) dadosMusica.clone();
                    } catch (Exception ex2) {
                        try {
                            SystemClock.sleep(100l);
                            b = (Bundle) dadosMusica.clone();
                        } catch (Exception ex3) {
                            AppUtils.logError(true, ex, this);
                            return;
                        }
                    }
                }
            } else {
                // A null input stays null here and is replaced below by the empty-track bundle.
                b = dadosMusica;
            }


            try {
                // The bundle counts as holding a track if its media URL, music id or title is
                // non-empty, or if the state is not STATE_NONE. Otherwise it is discarded and
                // rebuilt with empty title, artist, album id, id and URL plus isNoMusicInService
                // true, so even an idle service publishes every track key.
                if ((b != null) && ((!AppUtils.isNullOrEmpty(b.getString(PlaybackCommand.BroadcastExtra.MediaURL.name())))
                        || (!AppUtils.isNullOrEmpty(b.getString(PlaybackCommand.BroadcastExtra.IDMusic.name())))
                        || (!AppUtils.isNullOrEmpty(b.getString(PlaybackCommand.BroadcastExtra.Title.name())))
                        || (newState.getState() != PlaybackStateCompat.STATE_NONE))) {
                    b.putBoolean(PlaybackCommand.BroadcastExtra.isNoMusicInService.name(), false);
                } else {
                    b = new Bundle();
                    b.putString(PlaybackCommand.BroadcastExtra.Title.name(), "");
                    b.putString(PlaybackCommand.BroadcastExtra.ArtistName.name(), "");
                    b.putString(PlaybackCommand.BroadcastExtra.AlbumID.name(), "");
                    b.putString(PlaybackCommand.BroadcastExtra.IDMusic.name(), "");
                    b.putString(PlaybackCommand.BroadcastExtra.MediaURL.name(), "");
                    b.putBoolean(PlaybackCommand.BroadcastExtra.isNoMusicInService.name(),true);
                }


                b.putString(PlaybackCommand.BroadcastExtra.LoopState.toString(), loopStatus);


                b.putString(PlaybackCommand.BroadcastExtra.ShuffleState.toString(), shuffleStatus);

                // The PlaybackStateCompat is flattened into four primitive extras: state,
                // position, last update time and speed.
                b.putInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.name(), newState.getState());
                b.putLong(PlaybackCommand.BroadcastExtra.PlaybackObj_getPositionLong.name(), newState.getPosition());
                b.putLong(PlaybackCommand.BroadcastExtra.PlaybackObj_getLastPositionUpdateTimeLong.name(), newState.getLastPositionUpdateTime());
                b.putFloat(PlaybackCommand.BroadcastExtra.PlaybackObj_getPlaybackSpeedFloat.name(), newState.getPlaybackSpeed());


                // Each branch posts the same bundle on the EventBus and broadcasts it with the
                // matching reply action. Events that match no branch still update lastBundle but
                // are not published.
                if (event.equals(PlayerCallback.PlaybackEvent.UpdateMedataWithStatus)) {
                    AppUtils.logDebugEntry(this, "RD_1050", MusicService.class.getName(), "messageType", "newState", null, event, newState, null);
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                            new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                                    .Resposta_BroadCastMetadataUpdate, b));
                    try {
                        PendingIntent.getBroadcast(this, 100, new Intent(PlaybackCommand.PlayerCommand.Resposta_BroadCastMetadataUpdate.toString())
                                .setPackage(this.getPackageName()).putExtras(b), PendingIntent.FLAG_CANCEL_CURRENT).send();
                    } catch (PendingIntent.CanceledException ex) {
                        AppUtils.logError(true, ex, this);
                    }
                } else if (event.equals(PlayerCallback.PlaybackEvent.SeekToCompleted)) {
                    AppUtils.logDebugEntry(this, "RD_1050", MusicService.class.getName(), "messageType", "newState", null, event, newState, null);
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                            new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                                    .Resposta_BroadCastSeekToCompleted, b));
                    try {
                        PendingIntent.getBroadcast(this, 100, new Intent(PlaybackCommand.PlayerCommand.Resposta_BroadCastSeekToCompleted.toString())
                                .setPackage(this.getPackageName()).putExtras(b), PendingIntent.FLAG_CANCEL_CURRENT).send();
                    } catch (PendingIntent.CanceledException ex) {
                        AppUtils.logError(true, ex, this);
                    }
                } else if (event.equals(PlayerCallback.PlaybackEvent.InformPlaylistIniWithStatus)) {
                    AppUtils.logDebugEntry(this, "RD_1050", MusicService.class.getName(), "messageType", "newState", null, event, newState, null);
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                            new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                                    .Resposta_BroadCastInformaPlaylistIni, b));
                    try {
                        PendingIntent.getBroadcast(this, 100, new Intent(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistIni.toString())
                                .setPackage(this.getPackageName()).putExtras(b), PendingIntent.FLAG_CANCEL_CURRENT).send();
                    } catch (PendingIntent.CanceledException ex) {
                        AppUtils.logError(true, ex, this);
                    }
                } else if (event.equals(PlayerCallback.PlaybackEvent.InformPlaylistEndWithStatus)) {
                    AppUtils.logDebugEntry(this, "RD_1050", MusicService.class.getName(), "messageType", "newState", null, event, newState, null);
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                            new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                                    .Resposta_BroadCastInformaPlaylistEnd, b));
                    try {
                        PendingIntent.getBroadcast(this, 100, new Intent(PlaybackCommand.PlayerCommand.Resposta_BroadCastInformaPlaylistEnd.toString())
                                .setPackage(this.getPackageName()).putExtras(b), PendingIntent.FLAG_CANCEL_CURRENT).send();
                    } catch (PendingIntent.CanceledException ex) {
                        AppUtils.logError(true, ex, this);
                    }
                } else if (event.equals(PlayerCallback.PlaybackEvent.ErrorMessageWithStatus)) {
                    AppUtils.logDebugEntry(this, "RD_1050", MusicService.class.getName(), "messageType", "newState", null, event, newState, null);
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                            new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                                    .Resposta_BroadCastErrorMessage, b));
                    try {
                        PendingIntent.getBroadcast(this, 100, new Intent(PlaybackCommand.PlayerCommand.Resposta_BroadCastErrorMessage.toString())
                                .setPackage(this.getPackageName()).putExtras(b), PendingIntent.FLAG_CANCEL_CURRENT).send();
                    } catch (PendingIntent.CanceledException ex) {
                        AppUtils.logError(true, ex, this);
                    }
                } else if (event.equals(PlayerCallback.PlaybackEvent.MusicMetadataWithStatus)) {
                    AppUtils.logDebugEntry(this, "RD_1050", MusicService.class.getName(), "messageType", "newState", null, event, newState, null);
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                            new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                                    .Resposta_BroadCastCurrentItemData, b));
                    try {
                        PendingIntent.getBroadcast(this, 100, new Intent(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData.toString())
                                .setPackage(this.getPackageName()).putExtras(b), PendingIntent.FLAG_CANCEL_CURRENT).send();
                    } catch (PendingIntent.CanceledException ex) {
                        AppUtils.logError(true, ex, this);
                    }
                }
                // Saved as a clone, so later changes such as the shuffle state added by
                // onImageText do not alter the bundle just posted. If anything above fails,
                // lastBundle becomes empty instead.
                lastBundle = (Bundle) b.clone();
            } catch (Exception ex) {
                AppUtils.logError(true, ex, this);
                lastBundle = new Bundle();
            }
        } else {
            // Image-only reloads skip all publishing; the notification update below receives null
            // instead of this bundle.
            b = dadosMusica;
        }

        // While a resume is pending, any event whose state is not STATE_PLAYING returns here,
        // after publishing but before touching the notification. The first playing state clears
        // the flag.
        if (pendingResume) {
            if (newState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                pendingResume = false;
            } else {
                AppUtils.logDebugEntry(this, "RD_1090", MusicService.class.getName(), "messageType", "newState", null, event, newState, null);
                return;
            }

        }

        // Recreate the notification manager if it is missing
        if (notificationManager == null) {
            try {
                notificationManager = new MediaNotification(this);
            } catch (RemoteException ex) {
                AppUtils.logError(true, ex, this);
            }
        }
        // Only these four event types change the notification. Seek completion and playlist start
        // or end are published but leave it as it is.
        if (event.equals(PlayerCallback.PlaybackEvent.UpdateMedataWithStatus)) {
            notificationManager.handleUpdate(b, MediaNotification.UpdateType.MetadataUpdate);
        } else if (event.equals(PlayerCallback.PlaybackEvent.MusicMetadataWithStatus)) {
            notificationManager.handleUpdate(b, MediaNotification.UpdateType.ShowOrButtonUpdate);
        } else if (event.equals(PlayerCallback.PlaybackEvent.ErrorMessageWithStatus)) {
            notificationManager.handleUpdate(b, MediaNotification.UpdateType.ErrorMessage);
        } else if (event.equals(PlayerCallback.PlaybackEvent.OnlyReloadNotificationForImageWithStatus)) {
            notificationManager.handleUpdate(null, MediaNotification.UpdateType.OnlyReloadNotificationForImage);
        }
    }

    /**
     * Relays the bundle as equalizer data, on the EventBus only.
     */
    @Override
    public void onPlaybackBundle(Bundle b) {
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                        .Resposta_BroadCastEqualizerData, b));
    }

    /**
     * Posts the status under the LoopState key as a loop change reply, on the EventBus only.
     */
    @Override
    public void onErrorText(String status) {
        Bundle b = new Bundle();

        b.putString(PlaybackCommand.BroadcastExtra.LoopState.toString(), status);


        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand
                        .Resposta_BroadCastLoopChange, b));
    }
}
