/*
 * Drives the playback notification for MusicService. Playback-state bundles arrive through
 * handleUpdate and are copied into lastData, and every rebuild reads only that copy.
 * buildNotification creates a fresh builder each time: MediaStyle actions on Android O and later,
 * custom RemoteViews before it. It also asks the image cache for artwork.
 * buildNotificationWithImage then puts a bitmap or a default icon into that same builder, so it
 * must follow a buildNotification call. showNotification holds the service in the foreground while
 * playing and, when paused, leaves a plain notification. While active, the instance is also a
 * registered receiver for screen-off, colour-change and close broadcasts.
 */
package com.lorverix.musicplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

public class MediaNotification extends BroadcastReceiver
{
    final MusicService service;
    private final NotificationManagerCompat notificationManager;
    private final PendingIntent pausePendingIntent;
    private final PendingIntent playPendingIntent;
    private final PendingIntent previousPendingIntent;
    private final PendingIntent nextPendingIntent;
    private final PendingIntent contentIntent;
    private final PendingIntent removePendingIntent;
    /**
     * Copy of the last accepted playback bundle. Button state, title and artist are all read from
     * it, and OnlyReloadNotificationForImage updates reuse it.
     */
    private Bundle lastData; //<String, Object>
    public static String NOTIFICATION_INFO_TAG = "NotificationInfo";
    private String channelId = "NotificationPlayback";
    boolean debugLogging = false;
    /**
     * True from the first accepted update, which registers the receiver, until removeNotification.
     * It chooses between the setup path and the plain update path in handleUpdate.
     */
    private  boolean notificationActive = false;
    /**
     * Set when the user closes the notification. While the notification is inactive and this is
     * set, a paused update does not bring it back, and the next playing update clears it.
     */
    private  Boolean removedByUser = false;
    /**
     * Replaced on every buildNotification call; buildNotificationWithImage adds artwork to
     * whichever builder was made last.
     */
    private NotificationCompat.Builder builder;
    private ImageCacheLoader imageLoader;
    /**
     * Media URL whose artwork was last requested. Setting it to "" forces the next build to
     * request the image again.
     */
    String lastImageUrl = "";
    /**
     * Private copy of the last artwork shown, reused when a rebuild keeps the same media URL.
     */
    private Bitmap lastBitmap = null;
    ImageLoader bitmapCache;

    public enum UpdateType {
        ShowOrButtonUpdate, MetadataUpdate, ScreenOff, ChangeColor, ErrorMessage, OnlyReloadNotificationForImage
    }

    /**
     * Each button broadcast is limited to this app's package. All of them use request code 100 but
     * remain distinct PendingIntents because their actions differ. FLAG_CANCEL_CURRENT replaces
     * any earlier PendingIntent with the same action.
     */
    public MediaNotification(MusicService service) throws RemoteException {
        this.service = service;

        bitmapCache = ImageLoader.getInstance(service.getApplicationContext());
        notificationManager = NotificationManagerCompat.from(this.service);

        String pkg = service.getPackageName();
        pausePendingIntent =
                PendingIntent.getBroadcast(
                        this.service,
                        100,
                        new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandOnlyPause.toString()).setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);

        playPendingIntent =
                PendingIntent.getBroadcast(
                        this.service,
                        100,
                        new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandOnlyPlay.toString()).setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);

        previousPendingIntent =
                PendingIntent.getBroadcast(
                        this.service,
                        100,
                        new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToPrevious.toString()).setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);

        nextPendingIntent =
                PendingIntent.getBroadcast(
                        this.service,
                        100,
                        new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToNext.toString()).setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);

        removePendingIntent =
                PendingIntent.getBroadcast(
                        this.service,
                        100,
                        new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandRemoveNotification.toString()).setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);

        // Intent that opens the FullScreenPlayer screen
        Intent intent = new Intent(this.service, FullScreenPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("iscallfromNotification", true);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses the player screen when it is already on top, and the
        // iscallfromNotification extra marks the launch as coming from the notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.service, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.contentIntent = pendingIntent;

        // Clears any notifications from this app that are still posted before the new instance
        // starts managing id 902.
        notificationManager.cancelAll();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Broadcasts arriving within one second of AppUtils.lastCheckTime are dropped. For
        // example, last handled at 4500 ms and a new one at 5200 ms gives 700 < 1000, so it is
        // ignored. A successful post resets lastCheckTime to 0, so the next broadcast always
        // passes.
        long now = System.currentTimeMillis();
        if (now - AppUtils.lastCheckTime < 1000L)
        {
            return;
        }
        AppUtils.lastCheckTime = System.currentTimeMillis();
        // These branches pass lastData, so the rebuild uses the last known playback state rather
        // than anything in the broadcast.
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            this.handleUpdate(lastData, UpdateType.ScreenOff);
        } else if (action.equals(PlaybackCommand.PlayerCommand.Entrada_BroadComandChangeColorNotification.toString())) {
            this.handleUpdate(lastData, UpdateType.ChangeColor);
        }
        else if (action.equals(PlaybackCommand.PlayerCommand.Entrada_BroadComandRemoveNotification.toString()))
        {
            try
            {
                // handleUpdate reads removedByUser only while the notification is inactive, where
                // it keeps a paused update from reshowing it. The pause itself goes out through
                // EventBus, and the service is then asked to run its stop check.
                removedByUser = true;
                com.lorverix.global.utils.AppUtils.logDebugEntry(context,"RD_1008", MediaNotification.class.getName(),"","","",null,null,null);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComandOnlyPause, null));
                service.scheduleStopCheck(true,true);
            }
            catch (Exception e1){
                com.lorverix.global.utils.AppUtils.logError(true,e1,context);
            }
        }
    }

    private boolean supportsChannels()
    {
        return  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    /**
     * Returns true on every API level; the channel check leaves the result unchanged.
     */
    private boolean useForegroundService()
    {
        boolean retorno = true;
        if (supportsChannels())
        {
        }
        return retorno;
    }

    private void updateNotification() {
            if (debugLogging) {
                Log.i("infoMediaNotification", "2 - update received, is notification active? " + notificationActive+ "| extras is null? " + (lastData == null));
            }
        // Nothing is built until handleUpdate has stored lastData and marked the notification
        // active. If posting fails, it builds again with withoutImage true and posts that. Both
        // errors are logged only if this second attempt also fails.
        if (lastData != null && notificationActive) {
            Notification notification = buildNotification(false);
            com.lorverix.global.utils.AppUtils.logDebugEntry(service,"RD_1051", MediaNotification.class.getName(),"","","",null,null,null);

            if (notification != null) {
                try {
                    com.lorverix.global.utils.AppUtils.logDebugEntry(service,"RD_1052", MediaNotification.class.getName(),"","","",null,null,null);
                    if (useForegroundService()) {
                        showNotification(notification);
                    } else {
                        notificationManager.notify(902,notification);
                    }
                    // Resetting the throttle timestamp lets the next broadcast in onReceive
                    // through at once.
                    AppUtils.lastCheckTime = 0;
                } catch (Exception | OutOfMemoryError e) {
                    com.lorverix.global.utils.AppUtils.logDebugEntry(service,"RD_1053", MediaNotification.class.getName(),"erro","ponto","",e.getMessage(),"1",null);
                    try {
                        Notification notification2 = buildNotification(true);
                        if (notification2 != null)
                        {
                            showNotification(notification2);
                            AppUtils.lastCheckTime = 0;
                        }
                    } catch (Exception | OutOfMemoryError e2) {
                        com.lorverix.global.utils.AppUtils.logDebugEntry(service,"RD_1053", MediaNotification.class.getName(),"erro","ponto","",e2.getMessage(),"2",null);
                        Crashlytics.setString("info","recreate notifi as normal failed");
                        Crashlytics.setString("e1",e.getMessage());
                        com.lorverix.global.utils.AppUtils.logError(true,e2,service);
                    }
                }
            }
        }
    }

    public void handleUpdate(Bundle intent, UpdateType updateType) {
        Bundle passInData = intent;

        // This type ignores the incoming bundle and works on a copy of lastData, so lastData must
        // already be set.
        if (updateType.equals(UpdateType.OnlyReloadNotificationForImage))
            passInData = (Bundle) this.lastData.clone();

            if (debugLogging) {
                Log.i("infoMediaNotification", "0 - play/pause command! Is service started? " + notificationActive);
            }


        // A missing bundle, or a state other than playing or paused, only asks the service to run
        // its stop check. The notification itself is left as it is here.
        if (passInData == null) {
            com.lorverix.global.utils.AppUtils.logError(true,new Exception("Null mLastData"),service);
            service.scheduleStopCheck(true,false);
            return;
        }
        int playbackState = passInData.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.name());

        if ( playbackState != PlaybackStateCompat.STATE_PLAYING && playbackState != PlaybackStateCompat.STATE_PAUSED)
        {
            service.scheduleStopCheck(true,false);
            return;
        }

        if (!notificationActive)
        {
            if (debugLogging) {
                Log.i("infoMediaNotification", "1 - starting service");
            }

            // Creating the channel on each first show is harmless, because creating an existing
            // channel id only updates its name and description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel
                CharSequence name = this.service.getString(R.string.notificationchannel);
                String description = service.getString(R.string.notificationchannel2);
                // IMPORTANCE_LOW posts the notification without sound.
                NotificationChannel mChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW  );
                mChannel.setDescription(description);

                // Register the channel with the system
                NotificationManager notificationManager = service.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }

            this.lastData = (Bundle) passInData.clone();

            int playbackState2 = lastData.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.name());
            // This returns before notificationActive is set. After a user close, every paused
            // update comes back through this setup path and is dropped until a playing update
            // arrives.
            if (removedByUser && playbackState2 == PlaybackStateCompat.STATE_PAUSED )
            {
                return;
            }
            if (removedByUser && playbackState2 == PlaybackStateCompat.STATE_PLAYING )
            {
                removedByUser = false;
            }
            if(imageLoader == null)
                imageLoader = new ImageCacheLoader(service,"Notif",imageLoaderCallback);

            // Emptying lastImageUrl makes the first build request artwork.
            lastImageUrl = "";

            final IntentFilter filter = new IntentFilter();
            filter.addAction(PlaybackCommand.PlayerCommand.Entrada_BroadComandRemoveNotification.toString());
            filter.addAction(PlaybackCommand.PlayerCommand.Entrada_BroadComandChangeColorNotification.toString());
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Registered once here and unregistered in removeNotification; the notificationActive
            // check above keeps it from being registered twice.
            service.registerReceiver(this, filter);
            this.service.scheduleStopCheck(false,false);
            notificationActive = true;
            this.updateNotification();
            return;
        }

        // These types always replace lastData and request the image again, since the track or its
        // art may have changed.
        if (updateType.equals(UpdateType.MetadataUpdate) ||
                        updateType.equals(UpdateType.OnlyReloadNotificationForImage)
                        || updateType.equals(UpdateType.ErrorMessage))
        {
            this.lastImageUrl = "";
            this.lastData = (Bundle) passInData.clone();
            this.updateNotification();
        }
        else if (updateType.equals(UpdateType.ShowOrButtonUpdate))
        {
            // Skipped only when both the state and a non-null MediaURL match lastData. For
            // example, PLAYING/"a" after PLAYING/"a" returns, while PAUSED/"a" after PLAYING/"a"
            // rebuilds. The nested ifs guard only the return, so every other case stores the new
            // bundle and rebuilds.
            if (lastData != null && lastData.size() > 0)
                if ( lastData.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString()) ==
                        passInData.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString()) )
                {
                    if ( lastData.getString(PlaybackCommand.BroadcastExtra.MediaURL.toString()) != null &&
                                lastData.getString(PlaybackCommand.BroadcastExtra.MediaURL.toString(),"-1")
                                            .equals(passInData.getString(PlaybackCommand.BroadcastExtra.MediaURL.toString())))
                    {
                       return;
                    }
                }
                this.lastData = (Bundle) passInData.clone();
                this.service.scheduleStopCheck(false,false);
                this.updateNotification();
            }
        else if (updateType.equals(UpdateType.ScreenOff) || updateType.equals(UpdateType.ChangeColor))
        {
            this.updateNotification();
        }
    }

    /**
     * Does nothing unless the notification is active. The flag is cleared first, so a repeated
     * call is a no-op.
     */
    public void removeNotification() {
        com.lorverix.global.utils.AppUtils.logDebugEntry(service,"remove not", MediaNotification.class.getName(),"started","","",notificationActive,null,null);

        if (notificationActive) {
            notificationActive = false;
            try {
                notificationManager.cancel(902);
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. Swallowing it lets the image loader release and stopForeground still
                // run.
                service.unregisterReceiver(this);

            } catch (IllegalArgumentException e) {
            }

            imageLoader.release();
            imageLoader = null;

            // Passing true also removes the foreground notification.
            this.service.stopForeground(true);
        }
    }

    /**
     * Returns null when there is no lastData. With withoutImage true it returns a notification
     * with the default icon; otherwise the artwork is reused or requested as shown below.
     */
    private Notification buildNotification(Boolean withoutImage) {

        if (lastData == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder = new NotificationCompat.Builder(this.service, channelId);
        else
            builder = new NotificationCompat.Builder(this.service);

            builder.setVibrate((long[])null);
            // Swiping the notification away fires the same broadcast as the close button.
            if (useForegroundService())
                builder.setDeleteIntent(removePendingIntent);

        if (supportsChannels() )
        {

            builder
                    .addAction(R.drawable.ic_skip_previous_24px, this.service.getString(R.string.previous),
                            previousPendingIntent);

            // The middle button offers the opposite of the current state: pause while playing,
            // play otherwise.
            if (lastData.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString()) == PlaybackStateCompat.STATE_PLAYING) {
                builder
                        .addAction(R.drawable.ic_pause_24px, this.service.getString(R.string.pause),
                                pausePendingIntent);
            }
            else {
                builder
                        .addAction(R.drawable.ic_play_arrow_24px, this.service.getString(R.string.play),
                                playPendingIntent);
            }

            builder.addAction(R.drawable.ic_skip_next_24px, this.service.getString(R.string.next),nextPendingIntent);
            builder.addAction(R.drawable.ic_close_24dp, this.service.getString(R.string.Close),removePendingIntent);

            androidx.media.app.NotificationCompat.MediaStyle estilo = new androidx.media.app.NotificationCompat.MediaStyle();
            // The compact view shows actions 0, 1 and 2, that is previous, play or pause, and
            // next. Close is added fourth and appears only in the expanded view.
            estilo.setShowActionsInCompactView(0,1,2);
            estilo.setMediaSession(this.service.playbackController.mediaSession.getSessionToken());
            builder.setStyle(estilo);

            builder.setContentTitle(lastData.getString(PlaybackCommand.BroadcastExtra.Title.name()));
            builder.setContentText(lastData.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()));
        }
        else
        {
            // Before channels the layout is custom: notificationView2 is the collapsed view and
            // notificationView3 the expanded one. Every button, icon and text is set on both.
            RemoteViews notificationView2 = new RemoteViews(this.service.getPackageName(), R.layout.notification_small);
            RemoteViews notificationView3 = new RemoteViews(this.service.getPackageName(), R.layout.notification_expand);
            try
            {
                notificationView2.setInt(R.id.notification_small_container_geral, "setBackgroundColor", AppUtils.notificationColor);
                notificationView3.setInt(R.id.notification_expand_container_geral, "setBackgroundColor", AppUtils.notificationColor);
            }
            catch (Exception e)
            {
                com.lorverix.global.utils.AppUtils.logError(true,e,service);

                notificationView2.setInt(R.id.notification_small_container_geral, "setBackgroundColor", AppUtils.notificationColor);
                notificationView3.setInt(R.id.notification_expand_container_geral, "setBackgroundColor", AppUtils.notificationColor);
            }

            // Primary colour background is replaced by grey
            try{
                // When the chosen colour equals colorPrimaryPD, grey3 replaces it as the
                // background. Errors here are ignored, and the colour set just above stays.
                if (AppUtils.notificationColor == service.getResources().getColor(R.color.colorPrimaryPD) )
                {
                    int color = service.getResources().getColor(R.color.grey3);
                    notificationView2.setInt(R.id.notification_small_container_geral,"setBackgroundColor",color);
                    notificationView3.setInt(R.id.notification_expand_container_geral,"setBackgroundColor",color);
                }
            }
            catch (Exception e)
            {
            }

            notificationView2.setOnClickPendingIntent(R.id.notification_small_btnVoltar,this.previousPendingIntent);
            notificationView3.setOnClickPendingIntent(R.id.notification_expand_btnVoltar,this.previousPendingIntent);
            notificationView2.setImageViewResource(R.id.notification_small_btnVoltar,R.drawable.ic_skip_previous_white_24dp);
            notificationView3.setImageViewResource(R.id.notification_expand_btnVoltar,R.drawable.ic_skip_previous_white_24dp);

            notificationView2.setImageViewResource(R.id.notification_small_btnAvancar,R.drawable.ic_skip_next_white_24dp);
            notificationView3.setImageViewResource(R.id.notification_expand_btnAvancar,R.drawable.ic_skip_next_white_24dp);

            notificationView2.setImageViewResource(R.id.notification_small_btnFechar,R.drawable.ic_close_white_24dp);
            notificationView3.setImageViewResource(R.id.notification_expand_btnFechar,R.drawable.ic_close_white_24dp);

            if (lastData.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString()) == PlaybackStateCompat.STATE_PLAYING) {
                notificationView2.setOnClickPendingIntent(R.id.notification_small_btnPlay,pausePendingIntent);
                notificationView3.setOnClickPendingIntent(R.id.notification_expand_btnPlay,pausePendingIntent);

                notificationView2.setImageViewResource(R.id.notification_small_btnPlay,R.drawable.ic_pause_24px);
                notificationView3.setImageViewResource(R.id.notification_expand_btnPlay,R.drawable.ic_pause_24px);
            }
            else {
                notificationView2.setOnClickPendingIntent(R.id.notification_small_btnPlay,playPendingIntent);
                notificationView3.setOnClickPendingIntent(R.id.notification_expand_btnPlay,playPendingIntent);

                notificationView2.setImageViewResource(R.id.notification_small_btnPlay,R.drawable.ic_play_arrow_24px);
                notificationView3.setImageViewResource(R.id.notification_expand_btnPlay,R.drawable.ic_play_arrow_24px);
            }

            notificationView2.setOnClickPendingIntent(R.id.notification_small_btnAvancar,nextPendingIntent);
            notificationView3.setOnClickPendingIntent(R.id.notification_expand_btnAvancar,nextPendingIntent);

            notificationView2.setOnClickPendingIntent(R.id.notification_small_btnFechar,removePendingIntent);
            notificationView3.setOnClickPendingIntent(R.id.notification_expand_btnFechar,removePendingIntent);

            try
            {
                notificationView2.setTextViewText(R.id.notification_small_text_titulo, lastData.getString(PlaybackCommand.BroadcastExtra.Title.name()));
                notificationView3.setTextViewText(R.id.notification_expand_text_titulo, lastData.getString(PlaybackCommand.BroadcastExtra.Title.name()));
                notificationView2.setTextViewText(R.id.notification_small_text_artista, lastData.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()));
                notificationView3.setTextViewText(R.id.notification_expand_text_artista, lastData.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()));
            }
            catch (Exception e)
            {
                com.lorverix.global.utils.AppUtils.logError(true,e,service);
            }

            builder.setCustomContentView(notificationView2);
            builder.setCustomBigContentView(notificationView3);
        }

        builder.setSmallIcon(R.drawable.ic_notification_24px);
        // 1 is VISIBILITY_PUBLIC, so the full content shows on the lock screen. The priority of 2
        // set below is PRIORITY_MAX.
        builder.setVisibility(1);

        builder.setContentIntent(contentIntent);
        // Only a playing notification is ongoing. A paused one can be swiped away, which fires
        // removePendingIntent.
        builder.setOngoing(lastData.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString()) == PlaybackStateCompat.STATE_PLAYING);
        builder.setPriority(2);

        Notification noti =null;
        String mediaUrl;
        try {
            // The media URL also serves as the artwork key; if reading it throws, "" is used.
            mediaUrl = lastData.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true,e,service);
            mediaUrl = "";
        }


        if (withoutImage)
        {
            if (debugLogging) {
                Log.i("infoMediaNotification", "4 - doUpdate rebuildWithNoImage");
            }

            return buildNotificationWithImage(null,false);
        }
        else {
            // The same URL reuses lastBitmap, which is still null if the image has not arrived
            // yet. For example, a button update for a track whose art is still loading shows the
            // default icon without sending a second request.
            if ( lastImageUrl != null && lastImageUrl.equals(mediaUrl) ) {
                if (debugLogging) {
                    Log.i("infoMediaNotification", "4 - doUpdate same image");
                }
                return this.buildNotificationWithImage(lastBitmap,false);
            }
            else {
                if (debugLogging) {
                    Log.i("infoMediaNotification", "4 - doUpdate NEW image" + mediaUrl);
                }
                // The new URL is recorded before the request, so later rebuilds for the same track
                // take the reuse branch above.
                lastImageUrl = mediaUrl;
                lastBitmap = null;
            }
        }

            if (imageLoader == null)
                imageLoader = new ImageCacheLoader(service,"Notif",imageLoaderCallback);

            // The request is asynchronous and its result goes to imageLoaderCallback. The
            // notification built below has no artwork set by this method.
            imageLoader.requestTrackImage(mediaUrl,
                                            false,
                                            lastData.getString(PlaybackCommand.BroadcastExtra.AlbumID.name()),
                                            lastData.getString(PlaybackCommand.BroadcastExtra.IDMusic.name()),
                                            null, -1);

        try {
            // A build failure returns null, which updateNotification treats as nothing to post.
            noti = builder.build();
        } catch (Exception | OutOfMemoryError e2) {
            noti = null;
        }

        return noti;
    }

    ImageLoader.ImageLoadCallback bitmapCallback= new BitmapLoadListener(this);

    /**
     * Receives the artwork requested by buildNotification through imageLoader.
     */
    ImageCacheLoader.ImageListener imageLoaderCallback = new ImageReadyListener(this);

    /**
     * Adds the bitmap to the builder left by the last buildNotification call, or AppUtils.iconRes
     * when the bitmap is null or recycled. It then builds, and posts only when shouldShow is true.
     */
    Notification buildNotificationWithImage(Bitmap imageBitmap, Boolean shouldShow) {

        Notification noti =null;

        boolean hasBitmap = false;
        if (imageBitmap != null)
            if(!imageBitmap.isRecycled())
                hasBitmap = true;

        if (hasBitmap) {

            if (debugLogging) {
                Log.i("infoMediaNotification", "7 - recriaNotificacaoComImagem  YES image");
            }

            if (supportsChannels()) {
                builder.setLargeIcon(imageBitmap);
            } else {
                // Before channels the cover goes into the imgCapa view of both custom layouts.
                builder.getContentView().setImageViewBitmap(R.id.notification_small_imgCapa, imageBitmap);
                builder.getBigContentView().setImageViewBitmap(R.id.notification_expand_imgCapa, imageBitmap);
            }

            try
            {
                // A mutable copy is kept for reuse, so later rebuilds do not depend on the
                // caller's bitmap staying unrecycled. A failed copy leaves the previous lastBitmap
                // in place.
                lastBitmap = imageBitmap.copy( imageBitmap.getConfig(),  true);
            }
            catch (Exception | OutOfMemoryError e)
            {
            }

        }
        else {

            if (debugLogging) {
                Log.i("infoMediaNotification", "7 - recriaNotificacaoComImagem 3  NO image, bitmap recicled " + (imageBitmap != null));
            }

            int resId = AppUtils.iconRes;
            if (supportsChannels()) {
                builder.setLargeIcon(BitmapFactory.decodeResource(this.service.getResources(), resId));
            } else {
                builder.getContentView().setImageViewResource(R.id.notification_small_imgCapa, resId);
                builder.getBigContentView().setImageViewResource(R.id.notification_expand_imgCapa, resId);
            }
        }

        try
        {
            // If building with the chosen image fails, ic_launcher_round is tried. A second
            // failure is logged and null is returned.
            noti = builder.build();
        }
        catch (Exception e1) {

            // Retry with the fallback image
                try {
                    if (supportsChannels()) {
                        builder.setLargeIcon(BitmapFactory.decodeResource(this.service.getResources(), R.drawable.ic_launcher_round));
                    } else {
                        builder.getContentView().setImageViewResource(R.id.notification_small_imgCapa, R.drawable.ic_launcher_round);
                        builder.getBigContentView().setImageViewResource(R.id.notification_expand_imgCapa, R.drawable.ic_launcher_round);
                    }
                    noti = builder.build();

                } catch (Exception e) {
                    com.lorverix.global.utils.AppUtils.logError(true,e,service);
                }

        }


        if (shouldShow && noti != null)
        {
            try {
                showNotification(noti);
                AppUtils.lastCheckTime =0;
            }
            catch (Exception | OutOfMemoryError e){

                // A failed post is logged only when it has a message and its class is not exactly
                // RuntimeException, IllegalStateException or OutOfMemoryError. Because the classes
                // are compared by name, subclasses of these are still logged.
                if (e.getMessage() != null)
                {
                    if (!e.getClass().getName().equals(RuntimeException.class.getName()))
                    {
                        if (!e.getClass().getName().equals(IllegalStateException.class.getName()))
                        {
                            if (!e.getClass().getName().equals(OutOfMemoryError.class.getName()))
                            {
                                com.lorverix.global.utils.AppUtils.logError(true,e,service);
                            }
                        }
                    }
                }

                try {
                    // Retries without artwork through buildNotification(true), which replaces
                    // builder, and posts that result.
                    noti = buildNotification(true);//retry sem image!
                    if (noti != null)
                    {
                        showNotification(noti);
                        AppUtils.lastCheckTime =0;
                    }
                }
                catch (Exception | OutOfMemoryError e1){
                    com.lorverix.global.utils.AppUtils.logError(true,e1,service);
                }
            }
        }
        return noti;
    }

    private void showNotification(Notification note) {

        // While playing, the service holds the foreground with id 902. Otherwise
        // stopForeground(false) drops foreground status but keeps the notification, and notify
        // updates it under the same id.
        if (useForegroundService())
        {
            if (lastData.getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString()) ==
                    PlaybackStateCompat.STATE_PLAYING)
                service.startForeground(902, note);
            else {
                service.stopForeground(false);
                notificationManager.notify(902, note);
            }
        }
        else
            service.startForeground(902, note);

    }
}
