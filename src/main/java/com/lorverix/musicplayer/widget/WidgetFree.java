/*
 * Home-screen widget provider that mirrors the player's state and forwards button taps back to it
 * as broadcasts. onUpdate pushes a layout with click intents and asks the player for the current
 * item. The player's responses reach onReceive, which rebuilds the shared remoteViews with text
 * and icons, stores the item id and starts an artwork request. The artwork result passes through
 * imageLoadCallback, metadataCache and bitmapCallback, and the branches that finish it call
 * updateWidgets, which attaches click intents and pushes the views to every instance. Taps return
 * as Widget_Internal_* actions, which onReceive relays to the player as Entrada_* broadcasts
 * limited to this package.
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
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

import app.billing.AppSettings;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackCommand.BroadcastExtra;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

public class WidgetFree extends AppWidgetProvider {

	/**
	 * Views for the latest track. They are replaced on every state response and read later by both
	 * callbacks and by updateWidgets, and are null until onReceive or the fallback in
	 * updateWidgets assigns them.
	 */
	RemoteViews remoteViews;
    /**
     * App-wide image loader, looked up again on each broadcast, which fetches a bitmap of a
     * requested size for a track image and reports it to bitmapCallback.
     */
    private ImageLoader metadataCache;
    /**
     * Media URL of the latest track. imageLoadCallback drops results whose key differs from it,
     * and bitmapCallback shows the default note art for them.
     */
    private String currentMediaUrl;
    /**
     * Context of the last broadcast, used by the callbacks, which receive no context of their own.
     */
    private Context context;
    /**
     * Loader for a single artwork request, created per state response and released and cleared
     * either in the callback's finally block or when construction fails.
     */
    private ImageCacheLoader imageLoader;

    /**
     * Starts true and is set false just before a loader is built; its value is attached to error
     * reports from the image callback.
     */
    private boolean initNow = true;

    @Override
    public void onAppWidgetOptionsChanged(Context mContext, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(mContext, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		
		// Crash reporting setup is best effort, so a failure here must not stop the broadcast from
		// being handled.
		try {
            CrashReporter.init(ctx.getApplicationContext(), false);
			Crashlytics.setString("WidgetNameForCrash", getClass().getName());
		} catch (Exception ignored) {
			// Do Nothing
		}

        // Both fields are set before any branch, so callbacks started later in this call use this
        // broadcast's context.
        metadataCache = ImageLoader.getInstance(ctx.getApplicationContext());
        context = ctx;

		Context mContext = context;
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mContext.getPackageName(), WidgetFree.class.getName()));
		// With no placed instance of this widget, every action is ignored, including the standard
		// widget broadcasts that would otherwise reach super.onReceive.
		if (appWidgetIds.length != 0) {
			
			String action = intent.getAction();
			
			// All four player responses are handled the same way, redrawing from the same track
			// fields in the extras.
			if (action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData.toString()) || action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastShuffleChange.toString()) || action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastMetadataUpdate.toString()) || action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastErrorMessage.toString())) {

				Bundle extras = intent.getExtras();
				// A response without extras leaves the widget as it was.
				if (extras == null) {
					return;
				}
				
				Bundle backup = (Bundle) extras.clone();

				String mediaURL = backup.getString(BroadcastExtra.MediaURL.name());
				
				// A fresh layout is used for each response, so text and icons from the previous
				// track are not carried over; buildRemoteViews later adds the click intents to
				// this same object.
				remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout_free);

                currentMediaUrl = mediaURL;
				remoteViews.setTextViewText(R.id.widget_layout_free_titulo_musica, backup.getString(BroadcastExtra.Title.name()));
				remoteViews.setTextViewText(R.id.widget_layout_free_artista_musica, backup.getString(BroadcastExtra.ArtistName.name()));
				remoteViews.setImageViewResource(R.id.widget_layout_free_btn_anterior, R.drawable.skip_backwardwhite50dp);
				remoteViews.setImageViewResource(R.id.widget_layout_free_btn_proximo, R.drawable.skip_forwardwhite50dp);

				// Bundle.getInt returns 0 for a missing key, which is
				// PlaybackStateCompat.STATE_NONE, so a response without a state shows the
				// not-playing icon; only STATE_PLAYING selects the other drawable.
				boolean isPlaying = (intent.getExtras().getInt(BroadcastExtra.PlaybackObj_StateCompatInt.toString()) == PlaybackStateCompat.STATE_PLAYING);

				if (isPlaying) {
					remoteViews.setImageViewResource(R.id.widget_layout_free_btn_play_pause, R.drawable.play_blackwhite50dp);
				} else {
					remoteViews.setImageViewResource(R.id.widget_layout_free_btn_play_pause, R.drawable.play_arrowwhite50dp);
				}
				
				// An absent shuffle extra reads as the empty string and keeps the layout's own
				// shuffle icon. "Enabled" tints the off drawable with the notification colour,
				// "Disabled" uses it untinted, and any other value also keeps the default.
				String shuffleState = intent.getExtras().getString(BroadcastExtra.ShuffleState.toString(),"");
				if (!shuffleState.equals("")) {
					if (shuffleState.equals("Enabled")) {
						Bitmap onbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shuffle_everelse_accent_off);
						onbitmap = AppUtils.tintBitmap(onbitmap, com.lorverix.musicplayer.utils.AppUtils.notificationColor);
						remoteViews.setImageViewBitmap(R.id.widget_layout_free_btn_shuffle, onbitmap);
					} else if (shuffleState.equals("Disabled")) {
						remoteViews.setImageViewResource(R.id.widget_layout_free_btn_shuffle, R.drawable.shuffle_everelse_accent_off);
					} 
				}

				String idMusica = backup.getString(BroadcastExtra.IDMusic.name());
				// The heart reflects the database's favorite check for this track id at the time
				// of the response.
				if (MusicDatabaseHelper.getInstance(mContext).isOnFavoritePlaylist(idMusica, false)) {
					remoteViews.setImageViewResource( R.id.widget_layout_free_btn_favorites, R.drawable.coracao_preenchido30dp);
				} else {
					remoteViews.setImageViewResource( R.id.widget_layout_free_btn_favorites, R.drawable.coracao_vazio30dp);
				}
				
				// Persisting the id tells a later favorite tap which track to toggle, because that
				// tap arrives as a separate broadcast without track extras.
				AppSettings.getInstance(mContext).saveItemIdWidget(idMusica, mContext);

                int artworkSize = -1;
                try {
                    initNow = false;
                    // If building the loader fails, even with OutOfMemoryError, the widget is
                    // pushed at once with the white-tinted default note and no artwork request is
                    // made.
                    imageLoader = new ImageCacheLoader(ctx, "WidgF", imageLoadCallback);
                } catch (Exception|OutOfMemoryError e) {
                    //Exception por falta de memoria Ram
                    remoteViews.setImageViewBitmap(R.id.widget_layout_free_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.music96dp), mContext.getResources().getColor(R.color.global_white)));
                    updateWidgets(ctx);

                    // The failed construction never assigned the field, so any loader still
                    // referenced here comes from an earlier response, and it is released.
                    if (imageLoader != null) {
                        imageLoader.release();
                        imageLoader = null;
                    }
                    return;
                }

                if (imageLoader != null) {
                    // The result arrives in imageLoadCallback, which compares its key with
                    // currentMediaUrl.
                    imageLoader.requestTrackImage(mediaURL, false, backup.getString(BroadcastExtra.AlbumID.name()), backup.getString(BroadcastExtra.IDMusic.name()), null, artworkSize);
                }

			} else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString())) {
				// Widget button taps arrive as internal actions and are forwarded to the player as
				// command broadcasts; setPackage limits delivery to receivers inside this app.
				Intent mIntent = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToPrevious.toString());
				mIntent.setPackage(mContext.getPackageName());
				mContext.sendBroadcast(mIntent);
			} else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString())) {
				Intent mIntent = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToNext.toString());
				mIntent.setPackage(mContext.getPackageName());
				mContext.sendBroadcast(mIntent);
			} else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString())) {
				Intent mIntent = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandPlayPause.toString());
				mIntent.setPackage(mContext.getPackageName());
				mContext.sendBroadcast(mIntent);
			} else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString())) {
				Intent mIntent = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_UpdateShuffle.toString());
				mIntent.setPackage(mContext.getPackageName());
				mContext.sendBroadcast(mIntent);
			} else if (action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString())) {
				// The id saved at the last state response picks the track; a null or empty id
				// means none was stored, and the tap does nothing.
				String idMusica = AppSettings.getInstance(mContext).getItemIdWidget();
				if (idMusica != null) {
					if (!idMusica.equals("")) {
						com.lorverix.musicplayer.utils.AppUtils.toggleFavorite(idMusica, MusicDatabaseHelper.getInstance(mContext), mContext);
						// Requesting the current item again makes the player resend its state, so
						// the heart icon is redrawn through the response branch above.
						Intent xIntent = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem.toString());
						xIntent.setPackage(mContext.getPackageName());
						mContext.sendBroadcast(xIntent);
					}
				}
			} else {
				// AppWidgetProvider dispatches standard widget broadcasts, such as updates, to
				// onUpdate and the other lifecycle methods.
				super.onReceive(mContext, intent);
			}
		}
	}

	/**
	 * Receives the artwork location for the requested track. A null trackUri shows the default
	 * note art. A non-null one whose key matches currentMediaUrl is fetched as a bitmap and
	 * finished in bitmapCallback, while a non-matching key is dropped without a redraw. The
	 * finally block releases the loader after every call, so each loader serves one request.
	 */
	ImageCacheLoader.ImageListener imageLoadCallback = new ImageCacheLoader.ImageListener() {
		@Override
		public void onImageReady(String trackUri, String artistAndAlbumkey, SimpleDraweeView simpleDraweeView, int artistAndAlbumOffset) {
			try {
				if (trackUri == null) {
					Bitmap onbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.music96dp);
					onbitmap = AppUtils.tintBitmap(onbitmap, context.getResources().getColor(R.color.global_white));
					remoteViews.setImageViewBitmap(R.id.widget_layout_free_img_musica, onbitmap);
					updateWidgets(context);
				} else {
					if (currentMediaUrl != null && currentMediaUrl.equals(artistAndAlbumkey)) {
						if (trackUri != null) {
							// The bitmap size is 70% of the widget height dimension, truncated by
							// the compound assignment: a 95 px dimension gives 95 * .7 = 66.5,
							// stored as 66.
							int buttonSize = (int) context.getResources().getDimension(R.dimen.widget_free_dimen_altura);
							buttonSize *= .7;
							metadataCache.fetchBitmap(trackUri, buttonSize, bitmapCallback, artistAndAlbumkey);
						}
					}
				}
			} catch (Exception e) {
				// On failure the widget is still pushed with its current views, and the loader
				// flag and whether the context is null are recorded with the logged error.
				updateWidgets(context);
				Crashlytics.setBool("isInitiadNow", initNow);
				Crashlytics.setBool("mContext_Null", context == null);
				AppUtils.logError(true, e, context);
			} finally {
				if (imageLoader != null) {
					imageLoader.release();
					imageLoader = null;
				}
			}
		}
	};

	/**
	 * Final step of the artwork path. For the current track it shows the bitmap, or the default
	 * note art when the bitmap is null; a result for any other key also resets to the default art.
	 * Every branch ends in updateWidgets.
	 */
	ImageLoader.ImageLoadCallback bitmapCallback = new ImageLoader.ImageLoadCallback() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, String key) {
			if (currentMediaUrl.equals(key) && bitmap == null) {
				Bitmap onbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.music96dp);
				onbitmap = AppUtils.tintBitmap(onbitmap, context.getResources().getColor(R.color.global_white));
				remoteViews.setImageViewBitmap(R.id.widget_layout_free_img_musica, onbitmap);
				updateWidgets(context);
			} else if (currentMediaUrl.equals(key) && bitmap != null) {
				remoteViews.setImageViewBitmap(R.id.widget_layout_free_img_musica, bitmap);
				updateWidgets(context);
			} else {
				Bitmap onbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.music96dp);
				onbitmap = AppUtils.tintBitmap(onbitmap, context.getResources().getColor(R.color.global_white));
				remoteViews.setImageViewBitmap(R.id.widget_layout_free_img_musica, onbitmap);
				updateWidgets(context);
			}
		}

		@Override
		public void onImageLoaded(Boolean isHD) {

		}
	};

	@Override
	public void onUpdate(Context mContext, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		try {
            CrashReporter.init(mContext.getApplicationContext(), false);
			Crashlytics.setString("WidgetNameForCrash", getClass().getName());
		} catch (Exception ignored) {
			// Do Nothing
		}
		// Views are pushed first, so the buttons work even when the storage check fails; only when
		// the check passes is the player asked for the current item, whose response reaches
		// onReceive and fills the widget.
		updateWidgets(mContext);
		
		if (!com.lorverix.musicplayer.utils.AppUtils.checkStoragePermission(mContext, false)) {
			return;
		}
		
        Intent intent = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem.toString());
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
	}
	
	/**
	 * Builds one RemoteViews with click intents attached and sends it to every placed instance of
	 * this provider.
	 */
	private void updateWidgets(Context mContext) {
		RemoteViews view = buildRemoteViews(mContext);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mContext.getPackageName(), WidgetFree.class.getName()));
		
		for (int nextId : appWidgetIds) {
			try {
				appWidgetManager.updateAppWidget(nextId, view);
			} catch (IllegalArgumentException e) {
                // Retry with the default artwork when the bitmap is rejected
                try {
                    // The replacement starts from a fresh layout, so the title, artist and icons
                    // set in onReceive are lost and only the click intents and default art remain;
                    // because view is reassigned, later instances in the loop also receive this
                    // fallback.
                    remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout_free);
                    view = buildRemoteViews(mContext);
                    view.setImageViewBitmap(R.id.widget_layout_free_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.music96dp), mContext.getResources().getColor(R.color.global_white)));
                    appWidgetManager.updateAppWidget(nextId, view);
                } catch (Exception e2) {
                    AppUtils.logError(true, e2, mContext);
                }
			}
		}
	}
	
	/**
	 * Attaches the click intents. Title, artist and artwork open FullScreenPlayerActivity with
	 * iscallfromNotification set to true, and each button gets a broadcast back to this provider.
	 * Before any state response the field is null, so a separate layout is returned and the field
	 * itself stays null.
	 */
	private RemoteViews buildRemoteViews(Context mContext) {
		Intent intent = new Intent(mContext, FullScreenPlayerActivity.class);
		Bundle basket = new Bundle();
		basket.putBoolean("iscallfromNotification", true);
		intent.putExtras(basket);
		// FLAG_ACTIVITY_SINGLE_TOP reuses the player activity when it is already at the top of the
		// task instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		
		if (remoteViews == null) {
			RemoteViews localRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout_free);
			localRemoteViews.setOnClickPendingIntent(R.id.widget_layout_free_titulo_musica, pendingIntent);
			localRemoteViews.setOnClickPendingIntent(R.id.widget_layout_free_artista_musica, pendingIntent);
			localRemoteViews.setOnClickPendingIntent(R.id.widget_layout_free_img_musica, pendingIntent);
			localRemoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_play_pause, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString()));
			localRemoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_anterior, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString()));
			localRemoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_proximo, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString()));
			localRemoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_shuffle, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString()));
			localRemoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_favorites, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString()));
			return localRemoteViews;
		} 
					
		// Here the intents are added to the shared field itself, so the returned object is the
		// same one the callbacks keep editing.
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_free_titulo_musica, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_free_artista_musica, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_free_img_musica, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_play_pause, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString()));
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_anterior, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString()));
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_proximo, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString()));
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_shuffle, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString()));
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_free_btn_favorites, getControlIntent(mContext, PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString()));

		return remoteViews;
	}
	
	/**
	 * Every control intent uses request code 0. They stay distinct PendingIntents because their
	 * actions differ, and with flags 0 an existing matching PendingIntent is returned as it is.
	 */
	protected PendingIntent getControlIntent(Context mContext, String paramString) {
		Intent intent = new Intent(mContext, WidgetFree.class);
		intent.setAction(paramString);
		return PendingIntent.getBroadcast(mContext, 0, intent, 0);
	}
}
