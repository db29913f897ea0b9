/*
 * Keeps a home-screen widget in step with the player's current track and turns taps on its buttons
 * into player command broadcasts limited to this app's package. Track-state broadcasts rebuild the
 * shared remoteViews with title, artist, play/pause, shuffle and favorite icons, then start a
 * two-step cover lookup: imageLoadListener gets an icon URL and asks for a bitmap, and
 * bitmapLoadListener shows the result. updateWidgets attaches click intents through
 * buildRemoteViews and pushes remoteViews to every placed instance. The callbacks read
 * remoteViews, context and currentMediaUrl, so onReceive must set them before any lookup is
 * started.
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

public class WidgetPremiumLarge extends AppWidgetProvider {

	/**
	 * Media URL from the latest track-state broadcast; both cover callbacks compare their result
	 * against it so a cover from an earlier track is not shown as the current one.
	 */
	private String currentMediaUrl;
	/**
	 * Shared by onReceive, updateWidgets and both callbacks; updateWidgets pushes whatever this
	 * holds, so its content must be set before that call.
	 */
	RemoteViews remoteViews;
	private ImageLoader bitmapLoader;
	/**
	 * Set to false just before a cover request is created and read only as crash-report context in
	 * imageLoadListener.
	 */
	private boolean firstLoad = true;
	/**
	 * Holds at most one cover lookup; it is released and nulled when its callback finishes or when
	 * creating the loader fails.
	 */
	private ImageCacheLoader imageRequest;
	/**
	 * Kept from onReceive so the listeners can reach resources after onReceive has returned.
	 */
	private Context context;


	/**
	 * Only delegates, so resizing the widget does not rebuild its views.
	 */
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Crash-reporter setup is wrapped so a failure there cannot stop the widget from handling
		// the broadcast; the class name tags later reports.
		try {
			CrashReporter.init(context.getApplicationContext(), false);
			Crashlytics.setString("WidgetNameForCrash", WidgetPremiumLarge.this.getClass().getName());
		} catch (Exception w) {
		}

		//get Image loader
		bitmapLoader = ImageLoader.getInstance(context.getApplicationContext());
		this.context = context;

		// Get all ids
		ComponentName thisWidget = new ComponentName(context, WidgetPremiumLarge.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		// With no instance of this widget placed, every action is ignored, button taps included.
		if (appWidgetIds.length == 0) {
			return;
		}

		String action = intent.getAction();

		// These four replies carry the full track state, and each is handled the same way by
		// redrawing the whole widget.
		if(action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastCurrentItemData.toString()) ||
				action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastShuffleChange.toString()) ||
				action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastMetadataUpdate.toString()) ||
				action.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastErrorMessage.toString())) {

			Bundle getBundle = intent.getExtras();
			// Without extras there is nothing to draw, so the widget keeps what it shows now.
			if(getBundle == null){
				return;
			}

			// Track fields are read from this copy, while play state and shuffle below are read
			// straight from the intent's extras.
			Bundle b = (Bundle) getBundle.clone();

			currentMediaUrl = b.getString(PlaybackCommand.BroadcastExtra.MediaURL.name());

			// A fresh RemoteViews drops every earlier setting; the click intents come back when
			// updateWidgets calls buildRemoteViews, which sees a non-null field.
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_large);

			//get title
			remoteViews.setTextViewText(R.id.widget_layout_large_titulo_musica, b.getString(PlaybackCommand.BroadcastExtra.Title.name()));

			//get artist
			remoteViews.setTextViewText(R.id.widget_layout_large_artista_musica, b.getString(PlaybackCommand.BroadcastExtra.ArtistName.name()));

			//always re-set the prev/next buttons
			remoteViews.setImageViewResource(R.id.widget_layout_large_btn_anterior, R.drawable.ic_skip_previous_blue_24dp);
			remoteViews.setImageViewResource(R.id.widget_layout_large_btn_proximo, R.drawable.avanca_musica20dp);


			//get play/pause
			int playBackObjState = intent.getExtras().getInt(PlaybackCommand.BroadcastExtra.PlaybackObj_StateCompatInt.toString());
			// Only STATE_PLAYING picks transb_pause; any other state, or a missing key (getInt
			// returns 0), picks the other drawable.
			if (playBackObjState == android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING) {
				remoteViews.setImageViewResource(R.id.widget_layout_large_btn_play_pause, R.drawable.transb_pause);
			} else {
				remoteViews.setImageViewResource(R.id.widget_layout_large_btn_play_pause, R.drawable.pause_transparente);
			}

			// get shuffle mode
			String shuffleStringStateValue = intent.getExtras().getString(PlaybackCommand.BroadcastExtra.ShuffleState.toString(), "");
			// An absent or empty value leaves the shuffle button as the layout draws it, as does
			// any value other than "Enabled" or "Disabled".
			if (!shuffleStringStateValue.equals("")) {
				if (shuffleStringStateValue.equals("Enabled")) {
					// Enabled shows the icon tinted with notificationColor; Disabled shows the
					// plain resource.
					remoteViews.setImageViewBitmap(R.id.widget_layout_large_btn_shuffle, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
							R.drawable.shuffle_musicas_cor_30dp), com.lorverix.musicplayer.utils.AppUtils.notificationColor));
				} else if (shuffleStringStateValue.equals("Disabled")) {
					remoteViews.setImageViewResource(R.id.widget_layout_large_btn_shuffle, R.drawable.shuffle_musicas_cor_30dp);
				}
			}

			//get Favorite state
			String itemID = b.getString(PlaybackCommand.BroadcastExtra.IDMusic.name());
			// Favorite state is looked up in the database on every broadcast, so a change made
			// elsewhere shows up on the next one.
			if (MusicDatabaseHelper.getInstance(context).isOnFavoritePlaylist(itemID, false)) {
				remoteViews.setImageViewResource(R.id.widget_layout_large_btn_favorites, R.drawable.corada_colorida_30dp);
			} else {
				remoteViews.setImageViewResource(R.id.widget_layout_large_btn_favorites, R.drawable.coracao_vazio30dp);
			}

			//save the Item ID
			AppSettings.getInstance(context).saveItemIdWidget(itemID, context);

			// If creating the loader throws or runs out of memory, the default white-tinted cover
			// is shown at once and no lookup is made.
			try {
				firstLoad = false;
				imageRequest = new ImageCacheLoader(context, "WidgL", imageLoadListener);
			} catch (Exception | OutOfMemoryError e) {
				remoteViews.setImageViewBitmap(R.id.widget_layout_large_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(WidgetPremiumLarge.this.context.getResources(), R.drawable.music225dp), WidgetPremiumLarge.this.context.getResources().getColor(R.color.global_white)));
				updateWidgets(context);

				// The failed constructor assigned nothing, so this can only be a request left over
				// from an earlier broadcast; it is released here.
				if (imageRequest != null) {

					imageRequest.release();
					imageRequest = null;
				}

				return;
			}

			// imageLoadListener, given to the loader above, is where the icon URL and media URL
			// for this request come back.
			if (imageRequest != null) {
				imageRequest.requestTrackImage(currentMediaUrl, false, b.getString(PlaybackCommand.BroadcastExtra.AlbumID.name()), b.getString(PlaybackCommand.BroadcastExtra.IDMusic.name()), null, -1);
			}

		} else {
			// Taps arrive as broadcasts built by createActionIntent and are passed on as player
			// commands; setPackage keeps them inside this app.
			if(action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString())) {
				//press Previous Button on widget
				Intent i = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToPrevious.toString());
				i.setPackage(context.getPackageName());
				context.sendBroadcast(i);
			}else if(action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString())) {
				//press Next button on widget
				Intent i = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandSkipToNext.toString());
				i.setPackage(context.getPackageName());
				context.sendBroadcast(i);
			}else if(action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString())) {
				//press PlayButton on widget
				Intent i = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComandPlayPause.toString());
				i.setPackage(context.getPackageName());
				context.sendBroadcast(i);
			}else if(action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString())) {
				Intent i = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_UpdateShuffle.toString());
				i.setPackage(context.getPackageName());
				context.sendBroadcast(i);
			}else if(action.equals(PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString())) {

				//get the Item Id
				String currentIDMusic = AppSettings.getInstance(context).getItemIdWidget();
				// A tap before any track broadcast has saved an ID has nothing to toggle and is
				// ignored.
				if (currentIDMusic == null || currentIDMusic.equals("")) {
					return;
				}

				//toggle favorite
				com.lorverix.musicplayer.utils.AppUtils.toggleFavorite(currentIDMusic, MusicDatabaseHelper.getInstance(context), context);

				//send request do update
				Intent i = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem.toString());
				// Asking for the current item lets the player's reply, handled by the first
				// branch, redraw the heart with the new favorite state.
				i.setPackage(context.getPackageName());
				context.sendBroadcast(i);
			}else{
				// Standard widget actions such as update or delete go to the superclass, which
				// dispatches them to onUpdate and the other callbacks.
				super.onReceive(context, intent);
			}

		}
	}

	/**
	 * Shows the click-wired views right away, then, if storage permission is granted, asks the
	 * player for the current item so the track-state branch of onReceive can fill in the content.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		try {
			CrashReporter.init(context.getApplicationContext(), false);
			Crashlytics.setString("WidgetNameForCrash", WidgetPremiumLarge.this.getClass().getName());
		} catch (Exception w) {
		}

		//update widgets
		updateWidgets(context);

		//check if we have storage permission
		if( !com.lorverix.musicplayer.utils.AppUtils.checkStoragePermission(context, false) ){
			// Without permission the widget keeps working buttons but gets no track data.
			return;
		}

		//send request do update
		Intent i = new Intent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Get_CurrentItem.toString());
		i.setPackage(context.getPackageName());
		context.sendBroadcast(i);
	}

	/**
	 * update widgets...
	 * @param context the context
	 */
	private void updateWidgets(Context context){

		// Works on the shared field; its return value is not needed here.
		buildRemoteViews(context);

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		ComponentName widgetComponent = new ComponentName(context.getPackageName(), WidgetPremiumLarge.class.getName());
		int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);

		for (int widgetId : widgetIds) {

			try {
				// The same RemoteViews object is sent to every instance of this widget.
				widgetManager.updateAppWidget(widgetId, remoteViews);
			} catch (IllegalArgumentException ile) {

				// The fallback replaces everything set in onReceive, title and artist included,
				// leaving only click intents and the default cover, and later instances in this
				// loop get the fallback too.
				try {
					//fresh views drop the rejected cover; the default one is set
					remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_large);
					buildRemoteViews(context);
					remoteViews.setImageViewBitmap(R.id.widget_layout_large_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.music225dp), context.getResources().getColor(R.color.global_white)));
					widgetManager.updateAppWidget(widgetId, remoteViews);

				} catch (Exception e) {
					AppUtils.logError(true, e, context);
				}
			}
		}
	}

	/**
	 * Build the views
	 * @param context the context
	 * @return RemoteViews
	 */
	private RemoteViews buildRemoteViews(Context context) {

		// We need to return to this the existing activity
		Intent intent = new Intent(context, FullScreenPlayerActivity.class);

		//add a extra to know we are calling from Notification...
		Bundle extras = new Bundle();
		// The extra tells the activity where it was opened from, and SINGLE_TOP reuses the
		// activity if it is already on top instead of stacking another.
		extras.putBoolean("iscallfromNotification", true);
		intent.putExtras(extras);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pendingIntentMain = PendingIntent.getActivity(context, 0, intent, 0);

		// Both branches attach the same listeners; this one first creates the views, as when
		// onUpdate runs before any track broadcast.
		if(remoteViews == null) {

			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_large);
			// Buttons listeners
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_titulo_musica, pendingIntentMain);
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_artista_musica, pendingIntentMain);
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_img_musica, pendingIntentMain);
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_play_pause, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString()));
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_anterior, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString()));
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_proximo, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString()));
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_shuffle, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString()));
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_favorites, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString()));
		}else{
			// Buttons listeners
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_titulo_musica, pendingIntentMain);
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_artista_musica, pendingIntentMain);
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_img_musica, pendingIntentMain);
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_play_pause, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_PlayPause.toString()));
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_anterior, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Previus.toString()));
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_proximo, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Next.toString()));
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_shuffle, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Shuffle.toString()));
			remoteViews.setOnClickPendingIntent(R.id.widget_layout_large_btn_favorites, createActionIntent(context, PlaybackCommand.PlayerCommand.Widget_Internal_Favorite.toString()));
		}

		// return
		return remoteViews;
	}


	/**
	 * Builds an explicit broadcast back to this provider; all these PendingIntents use request
	 * code 0 but stay distinct because their actions differ, and intent matching compares actions.
	 */
	protected PendingIntent createActionIntent(Context context, String action) {
		Intent intent = new Intent(context, WidgetPremiumLarge.class);
		intent.setAction(action);
		return (PendingIntent.getBroadcast(context, 0, intent, 0));
	}



	//listener, when the cover is loaded
	ImageCacheLoader.ImageListener imageLoadListener = new ImageCacheLoader.ImageListener() {
		// A null icon URL shows the default cover; otherwise the bitmap is fetched only when
		// mediaURL still matches the current track, and the finally block always releases the
		// request, so each loader serves one lookup.
		@Override
		public void onImageReady(String iconURL, String mediaURL, SimpleDraweeView image, int duration) {
			try {
				// if the icon is empty..?
				if(iconURL == null){
					//set the default album cover
					remoteViews.setImageViewBitmap(R.id.widget_layout_large_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.music225dp), context.getResources().getColor(R.color.global_white)));
					//update widgets
					updateWidgets(context);
					return;
				}

				//compare if we have going to set the correct cover here..
				if (currentMediaUrl == null || !currentMediaUrl.equals(mediaURL) || iconURL == null ) {
					return;
				}

				//load image
				int widht = (int) WidgetPremiumLarge.this.context.getResources().getDimension(R.dimen.widget_premium_large_dimen_largura);
				// Bitmap width is 70% of the widget dimension, e.g. a 300 px dimension asks for
				// 210 px; mediaURL goes along so bitmapLoadListener can check which track it
				// belongs to.
				bitmapLoader.fetchBitmap(iconURL, (int) (((double) widht * 0.7)), bitmapLoadListener, mediaURL);

			}catch (Exception e) {

				//update widgets
				updateWidgets(context);

				// These values are attached as context to the error report sent next.
				Crashlytics.setBool("isInitiadNow", firstLoad);
				Crashlytics.setBool("mContext_Null", context == null);
				AppUtils.logError(true, e, context);

			}finally{
				if (imageRequest != null) {
					imageRequest.release();
					imageRequest = null;
				}
			}
		}
	};

	//listener, when the ImageLoader bitmap is loaded
	ImageLoader.ImageLoadCallback bitmapLoadListener = new ImageLoader.ImageLoadCallback() {
		@Override
		public void onBitmapLoaded(Bitmap paramBitmap, String paramString) {

			// A null bitmap for the current track and a bitmap for any other track both fall back
			// to the default cover; only a bitmap whose URL matches currentMediaUrl is shown, and
			// every branch updates the widgets.
			if(currentMediaUrl.equals(paramString) && paramBitmap == null){
				remoteViews.setImageViewBitmap(R.id.widget_layout_large_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.music225dp), context.getResources().getColor(R.color.global_white)));
				//update widgets
				updateWidgets(context);
			}else if(currentMediaUrl.equals(paramString) && paramBitmap != null){
				//the bitmap we got is correct? update it
				remoteViews.setImageViewBitmap(R.id.widget_layout_large_img_musica, paramBitmap);
				//update widgets
				updateWidgets(context);
			}else{
				//the bitmap belongs to another media, set the default album cover
				remoteViews.setImageViewBitmap(R.id.widget_layout_large_img_musica, AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.music225dp), context.getResources().getColor(R.color.global_white)));
				//update widgets
				updateWidgets(context);
			}
		}

		// Left empty; this widget reacts only to onBitmapLoaded.
		@Override
		public void onImageLoaded(Boolean aBoolean) {

		}
	};


}
