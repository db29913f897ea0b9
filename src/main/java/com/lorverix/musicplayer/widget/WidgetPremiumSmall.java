/*
 * Keeps the small home-screen player widget in step with the playback service through in-package
 * broadcasts. Its buttons send broadcasts back to this provider, and onReceive relays them as
 * playback commands. The service's replies about the current track also arrive in onReceive, which
 * rebuilds widgetViews with the title, artist, play, shuffle and favorite state. Artwork then
 * loads in two asynchronous steps: artworkCallback resolves a stored image address and
 * imageCallback receives the bitmap, each checking mediaUrl so a stale result is not shown. Every
 * push to the placed widgets goes through updateWidget, which also attaches the click handlers.
 */
package com.lorverix.musicplayer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.billing.AppSettings;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

public class WidgetPremiumSmall extends AppWidgetProvider {

    /**
     * The views for the track on screen. Each track broadcast replaces them with a fresh layout,
     * the artwork callbacks write into them later, and updateWidget attaches click handlers to
     * them before pushing.
     */
    RemoteViews widgetViews;
    /**
     * Address of the track most recently drawn. Both artwork callbacks compare their result's
     * address with it and skip or fall back when the track has since changed.
     */
    private String mediaUrl;
    /**
     * Set on each onReceive and used by artworkCallback to fetch the decoded bitmap.
     */
    private ImageLoader imageLoader;
    /**
     * The context from the latest onReceive, kept so the callbacks, which get no context of their
     * own, can reach resources and call updateWidget.
     */
    private Context context;
    /**
     * Starts true and is cleared just before a loader is built; its value is read only as a crash
     * key when artworkCallback fails.
     */
    private boolean isInitiated = true;
    /**
     * The loader for the current track's artwork. It is released and nulled once it has reported,
     * or right away if building it fails.
     */
    private ImageCacheLoader artworkLoader;


    /**
     * First artwork step: receives the stored address of the track's image and then shows the
     * placeholder, drops a stale reply, or starts the bitmap fetch.
     */
    ImageCacheLoader.ImageListener artworkCallback = new ImageCacheLoader.ImageListener() {

        @Override
        public void onImageReady(String storageTrackUrl, String trackUrl, SimpleDraweeView uriVO, int imagenSize) {
            try {
                // There is no stored image for this track, so the tinted placeholder is shown at
                // once and nothing else is fetched.
                if (storageTrackUrl == null) {
                    widgetViews.setImageViewBitmap(R.id.widget_layout_small_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                                           R.drawable.musictop135dp), context.getResources().getColor(R.color.global_white)));
                    updateWidget(context);
                    return;
                }
                // The reply is for a track other than the one now drawn, so the views stay as they
                // are.
                if (mediaUrl == null || !mediaUrl.equals(trackUrl)) {
                    return;
                }
                if (storageTrackUrl != null) {
                    // The target width is 70% of the widget's width dimension, truncated twice: a
                    // dimension of 145 px gives 145 * 0.7 = 101.5, stored as 101.
                    int largura = (int) ((int) context.getResources().getDimension(R.dimen.widget_premium_small_dimen_largura) * 0.7);
                    // trackUrl travels along so that imageCallback can compare it with mediaUrl
                    // when the bitmap arrives.
                    imageLoader.fetchBitmap(storageTrackUrl, largura, imageCallback, trackUrl);
                }

            } catch (Exception e) {
                // On any failure the views are still pushed, so the text and buttons set in
                // onReceive appear even without artwork.
                updateWidget(context);

                Crashlytics.setBool("isInitiadNow", isInitiated);
                Crashlytics.setBool("mContext_Null", (context == null));
                AppUtils.logError(true, e, context);
            }finally {
                // Runs on every path, including after the fetch has started, because that fetch
                // goes through imageLoader and no longer needs this loader.
                if (artworkLoader != null) {
                    artworkLoader.release();
                    artworkLoader = null;
                }
            }
        }
    };


    /**
     * Second artwork step: receives the decoded bitmap for a track address; only onBitmapLoaded
     * changes the views.
     */
    ImageLoader.ImageLoadCallback imageCallback = new ImageLoader.ImageLoadCallback() {

        @Override
        public void onImageLoaded(Boolean isFinished) {

        }

        @Override
        public void onBitmapLoaded(Bitmap resource, String url) {
            // Only a non-null bitmap for the track still on screen is shown. A null bitmap, or one
            // for another track, falls back to the tinted placeholder, and each of the three
            // branches pushes the views.
            if (mediaUrl.equals(url) && resource == null) {
                widgetViews.setImageViewBitmap(R.id.widget_layout_small_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                                               R.drawable.musictop135dp), context.getResources().getColor(R.color.global_white)));
                updateWidget(context);
            } else if (mediaUrl.equals(url) && resource != null) {
                widgetViews.setImageViewBitmap(R.id.widget_layout_small_img_musica, resource);
                updateWidget(context);
            } else {
                widgetViews.setImageViewBitmap(R.id.widget_layout_small_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                                           R.drawable.musictop135dp), context.getResources().getColor(R.color.global_white)));
                updateWidget(context);
            }
        }
    };



    /**
     * Only defers to the base class, so resizing the widget does not redraw it.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Runs when the platform asks for a refresh. It pushes the current views with their click
     * handlers, then, if storage can be read, asks the playback service for the current track; the
     * reply arrives in onReceive as the current-item response.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Crash reporting setup is best effort: any failure is swallowed so the widget still
        // updates.
        try {
            CrashReporter.init(context.getApplicationContext(), false);
            Crashlytics.setString("WidgetNameForCrash", getClass().getName());
        } catch (Exception ignored) {
        }

        // Pushed before the permission check, so the buttons are wired even without storage
        // access.
        updateWidget(context);
        if (!com.lorverix.musicplayer.utils.AppUtils.checkStoragePermission(context, false)) {
            return;
        }

        Intent intent = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem.toString());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Sorts every broadcast that reaches this widget. Track replies from the service rebuild the
     * views, the internal button actions are relayed to the service as commands, and anything else
     * goes to the base class, which calls onUpdate and the other widget hooks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent it;
        try {
            CrashReporter.init(context.getApplicationContext(), false);
            Crashlytics.setString("WidgetNameForCrash", getClass().getName());
        } catch (Exception ignored) {
        }
        // Kept in fields because the artwork callbacks started below run later on this same
        // object.
        imageLoader = ImageLoader.getInstance(context.getApplicationContext());
        this.context = context;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), WidgetPremiumSmall.class.getName());
        int[] idall = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
        // With no placed instance of this widget, every action is dropped here, the platform's own
        // widget broadcasts included, before super.onReceive is reached.
        if (idall.length == 0) {
            return;
        }
        String action = intent.getAction();

        if (action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData.toString())) {
            Bundle bundle = null;
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }

            // Works on a copy of the extras; the play and shuffle state below are still read from
            // the intent itself.
            bundle = (Bundle) extras.clone();
            String remoteUrl = bundle.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
            // A fresh layout each time, so anything not set below shows the layout's own default.
            widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_small);

            // Set before the artwork request so the callbacks can tell this track's reply from
            // older ones.
            mediaUrl = remoteUrl;

            widgetViews.setTextViewText(R.id.widget_layout_small_titulo_musica, bundle.getString(PlaybackCommand.BroadcastExtra.Title.name()));
            widgetViews.setTextViewText(R.id.widget_layout_small_artista_musica, bundle.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()));
            widgetViews.setImageViewResource(R.id.widget_layout_small_btn_anterior, R.drawable.anterior_blue56dp);
            widgetViews.setImageViewResource(R.id.widget_layout_small_btn_proximo, R.drawable.avancar_blue56dp);

            // A missing state key reads as 0 and takes the else branch. State 3 selects
            // play_red72dp; every other state selects pause_red72dp.
            if (intent.getExtras().getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString()) == 3 /* PlaybackStateCompat.STATE_PLAYING */) {
                widgetViews.setImageViewResource(R.id.widget_layout_small_btn_play_pause, R.drawable.play_red72dp);
            } else {
                widgetViews.setImageViewResource(R.id.widget_layout_small_btn_play_pause, R.drawable.pause_red72dp);
            }

            // A missing value, or one other than Enabled or Disabled, leaves the shuffle icon as
            // the layout defines it. Enabled draws the icon tinted with the app's notification
            // color.
            String shuffleState = intent.getExtras().getString(PlaybackCommand.BroadcastExtra.ShuffleState.toString(), "");
            if (!shuffleState.equals("")) {
                if (shuffleState.equals("Enabled")) {

                    widgetViews.setImageViewBitmap(R.id.widget_layout_small_btn_shuffle, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                                                                                                                                     R.drawable.shuffle_blue56dp),
                            com.lorverix.musicplayer.utils.AppUtils.notificationColor));
                } else if (shuffleState.equals("Disabled")) {
                    widgetViews.setImageViewResource(R.id.widget_layout_small_btn_shuffle, R.drawable.shuffle_blue56dp);
                }
            }

            String itemTemp_ID_Music = bundle.getString(PlaybackCommand.BroadcastExtra.IDMusic.name());
            if (MusicDatabaseHelper.getInstance(context).isOnFavoritePlaylist(itemTemp_ID_Music, false)) {
                widgetViews.setImageViewResource(R.id.widget_layout_small_btn_favorite, R.drawable.coracao_vermelho_30dp);
            } else {
                widgetViews.setImageViewResource(R.id.widget_layout_small_btn_favorite, R.drawable.coracao_vazio30dp);
            }

            // Saved because the favorite button's broadcast carries no track, so its handler reads
            // the id back from settings.
            AppSettings.getInstance(context).saveItemIdWidget(itemTemp_ID_Music, context);

            // If building the loader throws, including running out of memory, the placeholder art
            // is pushed with the text already set and no artwork is requested.
            try {
                isInitiated = false;
                artworkLoader = new ImageCacheLoader(context, "WidgS", artworkCallback);
            } catch (Exception | OutOfMemoryError e) {
                widgetViews.setImageViewBitmap(R.id.widget_layout_small_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(this.context.getResources(),
                                                              R.drawable.musictop135dp), this.context.getResources().getColor(R.color.global_white)));
                updateWidget(context);
                if (artworkLoader != null) {
                    artworkLoader.release();
                    artworkLoader = null;
                }
                return;
            }

            // The reply comes back through artworkCallback.onImageReady. Nothing in this branch
            // pushes the views itself, so the new title and buttons appear only once a callback
            // calls updateWidget.
            if (artworkLoader != null) {
                artworkLoader.requestTrackImage(remoteUrl,
                                             false,
                                             bundle.getString(PlaybackCommand.BroadcastExtra.AlbumID.name()),
                                             bundle.getString(PlaybackCommand.BroadcastExtra.IDMusic.name()),
                                             null,
                                             -1);
            }

        } else if (action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastShuffleChange.toString()) ||
                action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastMetadataUpdate.toString()) ||
                action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastErrorMessage.toString()) ) {

            // Shuffle changes, metadata updates and error messages are drawn the same way as the
            // current-item reply above, so a change to one branch usually needs the same change in
            // the other.
            Bundle bundle = null;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                bundle = (Bundle) extras.clone();
            } else {
                return;
            }

            widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_small);

             // Set before the loader is built, as in the branch above, so the callbacks' staleness
             // checks compare against this track.
             mediaUrl = bundle.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());
             widgetViews.setTextViewText(R.id.widget_layout_small_titulo_musica, bundle.getString(PlaybackCommand.BroadcastExtra.Title.name()));
             widgetViews.setTextViewText(R.id.widget_layout_small_artista_musica, bundle.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()));
            widgetViews.setImageViewResource(R.id.widget_layout_small_btn_anterior, R.drawable.anterior_blue56dp);
            widgetViews.setImageViewResource(R.id.widget_layout_small_btn_proximo, R.drawable.avancar_blue56dp);

            if (intent.getExtras().getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString()) == 3 /* PlaybackStateCompat.STATE_PLAYING */) {
                widgetViews.setImageViewResource(R.id.widget_layout_small_btn_play_pause, R.drawable.play_red72dp);
            } else {
                widgetViews.setImageViewResource(R.id.widget_layout_small_btn_play_pause, R.drawable.pause_red72dp);
            }

            String shuffleState = intent.getExtras().getString(PlaybackCommand.BroadcastExtra.ShuffleState.toString(), "");
            if (!shuffleState.equals("")) {
                if (shuffleState.equals("Enabled")) {

                    widgetViews.setImageViewBitmap(R.id.widget_layout_small_btn_shuffle, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                                                                                                                                     R.drawable.shuffle_blue56dp),
                            com.lorverix.musicplayer.utils.AppUtils.notificationColor));
                } else if (shuffleState.equals("Disabled")) {
                    widgetViews.setImageViewResource(R.id.widget_layout_small_btn_shuffle, R.drawable.shuffle_blue56dp);
                }

            }

            String itemTemp_ID_Music = bundle.getString(PlaybackCommand.BroadcastExtra.IDMusic.name());
            if (MusicDatabaseHelper.getInstance(context).isOnFavoritePlaylist(itemTemp_ID_Music, false)) {
                widgetViews.setImageViewResource(R.id.widget_layout_small_btn_favorite, R.drawable.coracao_vermelho_30dp);
            } else {
                widgetViews.setImageViewResource(R.id.widget_layout_small_btn_favorite, R.drawable.coracao_vazio30dp);
            }
            AppSettings.getInstance(context).saveItemIdWidget(itemTemp_ID_Music, context);
            try {
                isInitiated = false;
                artworkLoader = new ImageCacheLoader(context, "WidgS", artworkCallback);
            } catch (Exception | OutOfMemoryError e) {
                widgetViews.setImageViewBitmap(R.id.widget_layout_small_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(this.context.getResources(),
                                                               R.drawable.musictop135dp), this.context.getResources().getColor(R.color.global_white)));
                updateWidget(context);
                if (artworkLoader != null) {
                    artworkLoader.release();
                    artworkLoader = null;
                }
                return;
            }

            if (artworkLoader != null) {
                artworkLoader.requestTrackImage(bundle.getString(PlaybackCommand.BroadcastExtra.MediaURL.name()),
                                             false,
                                             bundle.getString(PlaybackCommand.BroadcastExtra.AlbumID.name()),
                                             bundle.getString(PlaybackCommand.BroadcastExtra.IDMusic.name()),
                                             null,
                                             -1);
            }

        } else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString())) {
            // Each internal button action becomes the matching command broadcast, limited to this
            // app's package so only its own receivers get it.
            it = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToPrevious.toString());
            it.setPackage(context.getPackageName());
            context.sendBroadcast(it);
        } else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString())) {
            it = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToNext.toString());
            it.setPackage(context.getPackageName());
            context.sendBroadcast(it);
        } else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString())) {
            it = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandPlayPause.toString());
            it.setPackage(context.getPackageName());
            context.sendBroadcast(it);
        } else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString())) {
            it = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_UpdateShuffle.toString());
            it.setPackage(context.getPackageName());
            context.sendBroadcast(it);
        } else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString())) {
            // The track id saved by the last track broadcast; if none has been saved yet, the tap
            // does nothing.
            String itemTemp_ID_Music = AppSettings.getInstance(context).getItemIdWidget();

            if (itemTemp_ID_Music == null || itemTemp_ID_Music.equals("")) {
                return;
            }
            MusicDatabaseHelper musicDatabaseHelper = MusicDatabaseHelper.getInstance(context);
            com.lorverix.musicplayer.utils.AppUtils.toggleFavorite(itemTemp_ID_Music, musicDatabaseHelper, context);
            // After toggling, the current track is requested again so that the reply redraws the
            // heart with the new favorite state.
            it = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem.toString());
            it.setPackage(context.getPackageName());
            context.sendBroadcast(it);
        } else {
            // Not a widget action, so the base class dispatches it to onUpdate and the other
            // provider hooks.
            super.onReceive(context, intent);
        }
    }


    /**
     * Pushes widgetViews to every placed instance of this widget, falling back to a minimal layout
     * for an instance that rejects it.
     */
    private void updateWidget(Context context) {

        // Attaches the click handlers to the current views, building them when none exist; the
        // field itself is what gets pushed
        widgetViews = buildRemoteViews(context);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), WidgetPremiumSmall.class.getName());
        int[] idall = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);

        // An empty id list means the loop does nothing and nothing is pushed.
        for (int widgetId : idall) {
            try {
                appWidgetManager.updateAppWidget(widgetId, widgetViews);
            } catch (IllegalArgumentException e) {
                // If the manager rejects the views with IllegalArgumentException, a fresh layout
                // with only click handlers and the placeholder art is sent instead. Title, artist
                // and button icons set earlier are not carried over, and widgetViews stays as this
                // fallback for the remaining ids.
                try {
                    widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_small);
                    widgetViews = buildRemoteViews(context);
                    widgetViews.setImageViewBitmap(R.id.widget_layout_small_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                                               R.drawable.musictop135dp), context.getResources().getColor(R.color.global_white)));
                    appWidgetManager.updateAppWidget(widgetId, widgetViews);
                } catch (Exception e1) {
                    AppUtils.logError(true, e1, context);
                }
            }
        }
    }


    /**
     * Returns widgetViews itself with click handlers added when it exists, or else a new bare
     * layout with them; callers assign the result back to widgetViews.
     */
    private RemoteViews buildRemoteViews(Context context) {
        Intent i = new Intent(context, FullScreenPlayerActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("iscallfromNotification", true);
        i.putExtras(b);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Taps on the text and artwork open the full-screen player; FLAG_ACTIVITY_SINGLE_TOP
        // reuses that activity if it is already on top.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
        if (widgetViews == null) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_small);
            remoteViews.setOnClickPendingIntent(R.id.widget_layout_small_titulo_musica, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.widget_layout_small_artista_musica, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.widget_layout_small_img_musica, pendingIntent);



            // Each button gets a broadcast back to this provider, and onReceive turns it into the
            // actual playback command.
            remoteViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_play_pause, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString()));
            remoteViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_anterior, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString()));
            remoteViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_proximo, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString()));

            remoteViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_shuffle, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString()));
            remoteViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_favorite, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString()));

            return remoteViews;
        } else {
            widgetViews.setOnClickPendingIntent(R.id.widget_layout_small_titulo_musica, pendingIntent);
            widgetViews.setOnClickPendingIntent(R.id.widget_layout_small_artista_musica, pendingIntent);
            widgetViews.setOnClickPendingIntent(R.id.widget_layout_small_img_musica, pendingIntent);



            widgetViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_play_pause, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString()));
            widgetViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_anterior, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString()));
            widgetViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_proximo, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString()));


            widgetViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_shuffle, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString()));
            widgetViews.setOnClickPendingIntent(R.id.widget_layout_small_btn_favorite, buildActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString()));

            return widgetViews;
        }
    }

    /**
     * Builds a broadcast aimed explicitly at this provider with the given action. All buttons
     * share request code 0, yet each gets its own PendingIntent because intents with different
     * actions do not match each other.
     */
    protected PendingIntent buildActionIntent(Context context, String action) {
        Intent intent = new Intent(context, WidgetPremiumSmall.class);
        intent.setAction(action);

        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
