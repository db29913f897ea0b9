/*
 * Coordinates music playback as a singleton that sits between an event bus of player commands, a
 * playlist and metadata manager (PlaybackController), a low-level engine (PlaybackEngine) and a UI
 * notifier (PlayerCallback). Command intents arrive in onMessageEvent and become play, pause,
 * seek, skip or named custom actions. Skips and list changes call playlistManager.retrieveMedia,
 * whose answer comes back in playlistListener, which calls loadMedia to hand the current URL to
 * the engine. Engine callbacks (prepared, completion, error, progress, seek, stop) update the
 * shared flags and error counters, and reportStatus and reportPlaybackEvent publish state to the
 * notifier and the media session. Build it only through createInstance, which destroys any
 * previous instance, and do not use an object after destroy.
 */
package com.lorverix.musicplayer.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.billing.AppSettings;
import app.billing.RemoteConfig;
import app.res.base.timer.ResetTimer;
import app.res.base.timer.TimerListener;
import app.toast.Toaster;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.service.PlaybackCommand.BroadcastExtra;
import com.lorverix.musicplayer.service.PlaybackCommand.PlayerCommand;
import com.lorverix.musicplayer.skinManager.SkinManagerAsActivity;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackController2 implements PlayerListener {
	/**
	 * Counts album-art retries made by scheduleArtRetry; updateLockScreenArt gives up at 21, and
	 * reportPlaybackEvent resets it to 0 after each push of metadata to the session.
	 */
	private int prepareRetries = 0;
	/**
	 * Errors reported with the OnFindFile priority; together with playErrors it is checked against
	 * maxRetries in onFileEvent. It is reset on prepare, on play, on a manual skip and on a new
	 * list, so it counts failures in a row.
	 */
	private int findFileErrors = 0;
	private int playErrors = 0;
	/**
	 * Failed retrieveMedia results counted in the generic failure branch of playlistListener; the
	 * end-of-list auto modes also run only while it is within maxRetries.
	 */
	private int listRetries = 0;
	/**
	 * Tolerance for consecutive failures; playlistListener sets it to the playlist size on every
	 * result, or to 60 when the list is empty.
	 */
	private int maxRetries = 60;
	private long lastFastSeekTime = 0;
	/**
	 * Minimum gap between two accepted fast-forward or rewind steps; calls that arrive sooner are
	 * dropped.
	 */
	public static int fastSeekIntervalMs = 240;
	/**
	 * Set by createInstance and cleared by destroy and by the constructor, so it is null while a
	 * new controller is being built.
	 */
	public static PlaybackController2 instance;
	/**
	 * Arguments for changeShuffleState: ProximoStatus toggles, Ativa turns shuffle on and Desativa
	 * turns it off.
	 */
	private enum ShuffleChange {ProximoStatus, Ativa, Desativa}

	/**
	 * Starts true so that a play request before the first prepare is deferred by play() until
	 * onPrepared; most actions clear it.
	 */
	private boolean preparing = true;
	/**
	 * Set by play() while media is still loading; onPrepared consumes it and starts playback.
	 */
	private boolean resumeOnPrepared = false;
	/**
	 * Set by completion and error handling so the next skipToNext sends "PA" and keeps the error
	 * counters instead of resetting them.
	 */
	private Boolean autoAdvance = false;    // Houve avanço automático
	/**
	 * Set by onFileEvent; the next skipToNext then passes shouldPlay as the load-immediately flag.
	 */
	private Boolean retryAfterError = false; // Repetiu só uma vez após erro
	/**
	 * Whether playback is wanted; skips use it to choose between load-and-play and just-load, and
	 * pause() clears it.
	 */
	private Boolean shouldPlay = false;
	/**
	 * Starts at construction time, so a previous request within 2.5 s of creation moves back in
	 * the list rather than restarting the track.
	 */
	private long lastPrevTime = SystemClock.elapsedRealtime();
	public enum ShuffleState { Enabled, Disabled}
	/**
	 * Repeat mode, restored from the playlist manager and stepped by cyclePlaylistMode; it decides
	 * what happens at the ends of the list and on track completion.
	 */
	private com.lorverix.global.utils.AppUtils.AutoPlayMode playlistMode;
	private ShuffleState shuffleState;
	Context context;
	PlaybackEngine player;
	private PlayerCallback notifier;
	public MediaSessionCompat mediaSession;
	private final IntentFilter becomingNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	private final IntentFilter headsetPlugFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
	/**
	 * The same receiver is registered for both filters; only the becoming-noisy broadcast pauses
	 * playback, a headset plug event is only logged.
	 */
	private BroadcastReceiver audio_receiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "RD_1013", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
				pause();
			} else {
				com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "RD_1014", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			}
		}
	};
	/**
	 * Guards registerReceivers so the receiver, bus subscription and session callback are set up
	 * once until releaseReceivers clears it.
	 */
	private boolean receiversRegistered = false;
	/**
	 * Both run on the main looper; mainHandler drives album-art retries and actionHandler the
	 * delayed media-button decision, and destroy releases both.
	 */
	private Handler mainHandler, actionHandler;
	private long lastMediaButtonTime = 0;
	/**
	 * Presses of the play/pause key within this many milliseconds of the first one are counted as
	 * one multi-click gesture.
	 */
	private int mediaButtonWindowMs = 600;
	private int mediaButtonCount = 0;
	private SharedPreferences preferences;
	private MusicDatabaseHelper database;

	private PlaybackController playlistManager; // Playlist e dados da música atual

	/**
	 * Receives every retrieveMedia result. A success loads the chosen item with LoadAndPlay or
	 * JustLoad depending on loadImmediate. A failure carrying the end-of-list string either
	 * fetches the whole library (NextPlaylist), restarts from the other end (CompletePlayList), or
	 * stops and reports. Other failures retry with "P" until listRetries passes maxRetries.
	 */
	private PlaybackController.PlaybackCallback playlistListener = new PlaybackController.PlaybackCallback() {
		@Override
		public void onResult(boolean ok, boolean loadImmediate, int message, int position,String id) {

			// Recomputed on every result, so the tolerance follows the current list; for a 12-item
			// list, onFileEvent stops after the 13th consecutive error.
			if (playlistManager.getPlaylist().size()>0) {
				maxRetries = playlistManager.getPlaylist().size();
			}else {
				maxRetries = 60;
			}

			// -3 is forwarded to reportStatus, which sends an UpdateMedataWithStatus event without
			// loading anything.
			if (message == -3) {
				com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "RD_1015", PlaybackController2.class.getName(), "", "", "", null, null, null);
                reportStatus(-3);
				return;
			}
			// A successful load resets listRetries, so only failures in a row reach the limit.
			if (ok && loadImmediate) {
				loadMedia(PlaybackEngine.LoadMode.LoadAndPlay, position);
				listRetries=0;
			} else if (ok && !loadImmediate) {
				loadMedia(PlaybackEngine.LoadMode.JustLoad, position);
				listRetries=0;
			} else if (!ok && message != -1 && message == R.string.fimdalistaautomatico) {
				if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.NextPlaylist && listRetries<=maxRetries) {
					loadNextPlaylist(message);
				}else if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.CompletePlayList && listRetries<=maxRetries){

					com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "Pre retM 13 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
					// Position "0" restarts the same list at its first item.
					playlistManager.retrieveMedia(null, "0",playlistListener, loadImmediate, -1, shuffleState.equals(ShuffleState.Enabled), false );
				}else{
					pause();
					skipToPrevious(false);
					reportStatus(message);
				}
			} else if (!ok && message != -1 && message == R.string.fimdalista) {
				// Fim da lista sem reiniciar
				if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.NextPlaylist  && listRetries<=maxRetries) {
					loadNextPlaylist(message);
				}else if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.CompletePlayList  && listRetries<=maxRetries){
					com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "Pre retM 14 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
					playlistManager.retrieveMedia(null, "0",playlistListener, loadImmediate, -1, shuffleState.equals(ShuffleState.Enabled), false );
				}else{
					reportStatus(message);
				}
			}else if (!ok && message != -1 && message == R.string.iniciodalista) {
				// from start to end
				if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.CompletePlayList) {
					com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "Pre retM 15 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
					// Passing the last index wraps backwards, e.g. a 10-item list restarts at "9";
					// in other modes the start-of-list message is reported.
					playlistManager.retrieveMedia(null, String.valueOf(playlistManager.getPlaylist().size() - 1),playlistListener, loadImmediate, -1, shuffleState.equals(ShuffleState.Enabled), false );
				}else{
					reportStatus(message);
				}
			} else if (!ok) {
				// Generic failure: asks again with "P" while within tolerance. With a 5-item list,
				// maxRetries is 5, so the sixth failure in a row (listRetries 6) reports
				// error_loading_much_media instead.
				listRetries = listRetries + 1;
				if (listRetries<=maxRetries) {
					com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "Pre retM 16 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
					playlistManager.retrieveMedia(null, "P", playlistListener, loadImmediate, -1, shuffleState.equals(ShuffleState.Enabled), false);
				}else{
					reportStatus(R.string.error_loading_much_media);
				}

			}
		}
	};


	/**
	 * Builds the collaborators first, drops the static instance, and registers the receivers, bus
	 * and media session before the engine exists. Loop and shuffle modes are restored with
	 * Enum.valueOf, which throws IllegalArgumentException for a stored name that matches no
	 * constant. Then the saved playlist is loaded, or the 50 most recently added tracks when none
	 * is saved, and the saved item is fetched with loadImmediate false so it is only loaded and
	 * not played.
	 */
	private PlaybackController2(PlayerCallback notifier, Context context) {
		this.context = context;
		Cursor listCursor = null;
		com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1027", PlaybackController2.class.getName(), "", "", "", null, null, null);
		playlistManager = new PlaybackController(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		mainHandler = new Handler(this.context.getMainLooper(), null);
		actionHandler = new Handler(this.context.getMainLooper(), null);
		this.notifier = notifier;
		database = MusicDatabaseHelper.getInstance(context);
		if (instance != null && !EventBus.getDefault().isRegistered(instance)) {
			EventBus.getDefault().unregister(instance);
		}
		instance = null;
		registerReceivers();

		// Estado salvo do loop
		String loopState = playlistManager.getLoopState();
		if (loopState == null) {
			playlistMode = com.lorverix.global.utils.AppUtils.AutoPlayMode.Disable;
		} else {
			playlistMode = com.lorverix.global.utils.AppUtils.AutoPlayMode.valueOf(loopState);
		}

		// Estado salvo do shuffle
		String shuffle = playlistManager.getShuffleState();
		if (shuffle == null) {
			shuffleState = ShuffleState.Disabled;
		} else {
			shuffleState = ShuffleState.valueOf(shuffle);
		}

		player = new PlaybackEngine(this, context);

		ArrayList<String> mArrayList = playlistManager.loadPlaylist(shuffleState.equals(ShuffleState.Enabled));
		if (mArrayList == null || mArrayList.size() == 0) {
			// Sem lista salva: usa as 50 músicas adicionadas mais recentemente
			final String[] sImageDetailsProjection = { MediaStore.Audio.Media._ID };
			// Keeps only media flagged as music, longer than the configured minimum, plus whatever
			// the exclude filter appends; the sort string also carries "limit 50" to cap the
			// result.
			String selectionM = MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media.DURATION + " > " + AppSettings.getInstance(context).getMinSecsMusic(this.context) + AppUtils.buildExcludeFilter(context, false);
			try {
				listCursor = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sImageDetailsProjection, selectionM, null, MediaStore.Audio.Media.DATE_ADDED + " DESC limit 50");
			} catch (Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}
			if (listCursor != null && listCursor.getCount() > 0) {
				mArrayList = new ArrayList<String>();
				for (int i = 0; i < listCursor.getCount(); i++) {
					listCursor.moveToPosition(i);
					mArrayList.add(listCursor.getString(0));
				}
			}
			if (listCursor != null) listCursor.close();
		}

		if (mArrayList != null && mArrayList.size() > 0) {
			listRetries = 0;
			playErrors = 0;
			findFileErrors = 0;
			// indexOf gives -1 when the last played id is not in the list, which maps to start
			// position "0".
			String savedIndex = String.valueOf(mArrayList.indexOf(playlistManager.getLastPlayedId()));
			String startPosition = savedIndex == null || savedIndex.equals("-1") ? "0" : savedIndex;
			com.lorverix.global.utils.AppUtils.logDebugEntry(this.context, "RD_1029", PlaybackController.class.getName(), "", "", "", null, null, null);
			// The saved position is parsed with Integer.parseInt, so it must be a numeric string;
			// a non-numeric value throws NumberFormatException out of the constructor.
			playlistManager.retrieveMedia(mArrayList, startPosition, playlistListener, false, Integer.parseInt(playlistManager.getLastPosition()), shuffleState.equals(ShuffleState.Enabled), false);
		}
		com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1028", PlaybackController2.class.getName(), "", "", "", null, null, null);
	}


	/**
	 * Main dispatcher for commands posted on the event bus, delivered on the main thread in order.
	 * Each branch compares the intent action with one PlayerCommand name, logs it, runs one action
	 * and returns. Media-button events are first rewritten into another action so the later
	 * branches of the same call handle them.
	 */
	@Subscribe(priority = 2,threadMode = ThreadMode.MAIN_ORDERED)
	public void onMessageEvent(PlaybackEvent event) {
		Intent intent = event.intent;

		// Não trata ações "com.lorverix.musicplayer.res" (resposta do player)
		if (intent.getAction() != null && intent.getAction().startsWith("com.lorverix.musicplayer.res")) {
			return;

		} else {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1016", PlaybackController2.class.getName(), "intent", "", "", intent.getAction(), null, null);
		}

		// Registra o comando pendente quando chega mais de 5 segundos após o início do serviço
		if (AppUtils.lastServiceStart != 0) {
			if ( (AppUtils.lastServiceStart + 5000) < System.currentTimeMillis()) {

				if (AppUtils.pendingCallback != null && AppUtils.pendingCallback.toString().equals(intent.getAction())) {
					if (RemoteConfig.supportedVersions != null && ! RemoteConfig.supportedVersions.equals("") && RemoteConfig.supportedVersions.contains("RD_1076") == true) {
						if (RemoteConfig.promptEnabled) {
							com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "RD_1076", MusicService.class.getName(), "Action", "param", null, intent.getAction(), true, null);
						} else {
							com.lorverix.global.utils.AppUtils.logDebugEntry(PlaybackController2.this.context, "RD_1076", MusicService.class.getName(), "Action", "param", null, intent.getAction(), false, null);
						}
						com.lorverix.global.utils.AppUtils.clearStaleDatabase(PlaybackController2.this.context, false);
					}
				}
			}
		}
		AppUtils.lastServiceStart = 0;            // Reset das informações
		AppUtils.pendingCallback = null;        // Reset das informações


		// Button / fone
		if (PlayerCommand.Entrada_BroadComand_AndroidActionMediaButton.toString().equals(intent.getAction())) {
			KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			if (key == null) { return; }          // Key is null
			if (key.getRepeatCount() != 0) { return; } // Only handle repeat count 0 events
			if (key.getAction() != KeyEvent.ACTION_DOWN) { return; }   // Só responde a Action Down

			// Cliques de play/pause/headset são tratados pela contagem de cliques
			if (handleMediaButton(intent)) {
				return;
			}

			if (key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK || key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
					|| key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY ) {
				intent.setAction(PlayerCommand.Entrada_BroadComandPlayPause.toString());
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE
					|| key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP ) {
				intent.setAction(PlayerCommand.Entrada_BroadComandOnlyPause.toString());
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
				intent.setAction(PlayerCommand.Entrada_BroadComandSkipToNext.toString());
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
				intent.setAction(PlayerCommand.Entrada_BroadComandSkipToPrevious.toString());
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
				fastForward();
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
				fastRewind();
			}
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
		}


		if (PlayerCommand.Entrada_BroadComandPlayPause.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			// Chooses the toggle from the engine's static active-playback flag rather than from
			// shouldPlay.
			if (PlaybackEngine.isPlaybackActive()) {
				pause();
			} else {
				play();
			}
			return;
		}

		// Answers a current-item query by calling onSeekTo(-1), which resends metadata and status
		// as a MusicMetadataWithStatus event.
		if (PlayerCommand.Entrada_BroadComand_Get_CurrentItem.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			try {
				onSeekTo(-1);
			} catch (Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}
			return;
		}

		if (PlayerCommand.Entrada_BroadComandOnlyPause.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			try {
				pause();
			} catch (Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}
			return;
		}

		if (PlayerCommand.Entrada_BroadComandOnlyPlay.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			try {
				play();
			} catch (Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}
			return;
		}

		if (PlayerCommand.Entrada_BroadComandSkipToNext.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			try {
				skipToNext();
			} catch (Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}
			return;
		}

		if (PlayerCommand.Entrada_BroadComandSkipToPrevious.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			try {
				skipToPrevious(false);
			} catch (Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}
			return;
		}

		// Extras are required; a missing bundle is logged as an error and nothing changes.
		if (PlayerCommand.Entrada_BroadComand_Metadata_Update.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			try {
				// Bundle Extras
				Bundle extras = intent.getExtras();
				if (extras != null)
					updateMetadata(extras);
				else // Extras came null
					throw new Exception("My: Null Bundle data");
			} catch (Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}

			return;
		}


			// Queries about loop and shuffle state, and list and mode changes, are all forwarded
			// to handleCustomAction by name.
			if (PlayerCommand.Entrada_BroadComand_Get_Loop_State.toString().equals(intent.getAction())) {
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
				handleCustomAction("getloop", null);
				return;
			}
		if (PlayerCommand.Entrada_BroadComand_Get_Shuffle_State.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("getShuffle", null);
			return;
		}
		if (PlayerCommand.Entrada_BroadComand_New_Playlist.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("playlist", intent.getExtras());
			return;
		}


		if (PlayerCommand.Entrada_BroadComand_UpdateLoop.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("updateloop", null);
			return;
		}
		if (PlayerCommand.Entrada_BroadComand_UpdateShuffle.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("updateShuffle", null);
			return;
		}

		// Expects extras holding a long under PositionForSeekBar; seekTo hands it to the engine as
		// an int in milliseconds.
		if (PlayerCommand.Entrada_BroadComand_SeekTo.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			Bundle bun = intent.getExtras();
			long currentPosition = bun.getLong(BroadcastExtra.PositionForSeekBar.toString());
			seekTo(currentPosition, "BroadSeekTo");
			return;
		}


		if (PlayerCommand.Entrada_BroadComand_DeleteCurrentFile.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("deleteCurrentFile", intent.getExtras());
			return;
		}

		if (PlayerCommand.Entrada_BroadComandSkipToPreviousForce.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			try {
				handleCustomAction("skipToPreviousForce", null);
			} catch (Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}
			return;
		}

		if (PlayerCommand.Entrada_BroadComandPlaylistFromListPlayingDoPlay.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("playlist_from_activiy_playlist", intent.getExtras());
			return;
		}
		if (PlayerCommand.Entrada_BroadComandPlaylistFromListPlayingNotPlay.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("playlist_not_play", intent.getExtras());
			return;
		}

        if (PlayerCommand.Entrada_BroadComand_GetPlaylist.toString().equals(intent.getAction())) {
            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
            handleCustomAction("getplaylist", intent.getExtras());
            return;
        }

		if (PlayerCommand.Entrada_BroadComand_GetEqualizer.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("getEqualizerStatus", intent.getExtras());
			return;
		}

		if (PlayerCommand.Entrada_BroadComand_AddToQueue.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("addtoQueue", intent.getExtras());
			return;
		}

		if (PlayerCommand.Entrada_BroadComand_SetCountDownTimer.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			handleCustomAction("onsetTimer", intent.getExtras());
			return;
		}

		// Unlike the branches above these two do not return, but nothing follows them.
		if (PlayerCommand.Entrada_BroadComand_FastFoward.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			fastForward();
		}

		if (PlayerCommand.Entrada_BroadComand_FastRewind.toString().equals(intent.getAction())) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", PlaybackController2.class.getName(), "action", "", "", intent.getAction(), null, null);
			fastRewind();
		}
	}


	// Called when the player has loaded the file.
	@Override
	public void onPrepared() {
		// Engine callback after a file loads: a load succeeded, so file-not-found errors are no
		// longer consecutive and the counter restarts.
		findFileErrors = 0;
		preparing = false;   // When it gets here it's not ON preparing anymore
		try {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1054", PlaybackController2.class.getName(), "MediaURL", "", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), null, null);
		} catch (Exception e) { }
		// Play was requested while the media was still being prepared.
		if (resumeOnPrepared) {
			resumeOnPrepared = false;
			play();
		}
	}


	/**
	 * Steps 5,000 ms forward. The time stamp is updated before the player checks, so even a
	 * rejected call opens a new 240 ms window. Past the end it skips: at 178,000 ms of a 180,000
	 * ms track, 183,000 exceeds the duration and skipToNext runs.
	 */
	private void fastForward() {
		// Ignora chamadas repetidas dentro do intervalo mínimo
		if (System.currentTimeMillis() - lastFastSeekTime < fastSeekIntervalMs) {
			return;
		} else {
			lastFastSeekTime = System.currentTimeMillis();
		}

		if (!player.hasActivePlayer()) {
			return;
		}

		if (getMediaPlayer().getCurrentPosition() == -1) {
			return;
		}

		int pos = getMediaPlayer().getCurrentPosition() + 5000;

		if (pos > getMediaPlayer().getDuration()) {
			skipToNext();
		} else {
			seekTo(pos,"DoFastFoward");
		}

	}


	/**
	 * Steps 5,000 ms back. Below zero it calls skipToPrevious(true): at 3,000 ms the target is
	 * -2,000, so the current track restarts, or the list moves back if the previous call was less
	 * than 2.5 s ago.
	 */
	private void fastRewind() {
		// Ignora chamadas repetidas dentro do intervalo mínimo
		if (System.currentTimeMillis() - lastFastSeekTime < fastSeekIntervalMs) {
			return;
		} else {
			lastFastSeekTime = System.currentTimeMillis();
		}

		if (!player.hasActivePlayer()) {
			return;
		}

		if (getMediaPlayer().getCurrentPosition() == -1) {
			return;
		}

		int pos = getMediaPlayer().getCurrentPosition() - 5000;

		if (pos < 0) {
			skipToPrevious(true);
		} else {
			seekTo(pos,"DoFastRewind");
		}

	}


	/**
	 * Shows a one-time notification that opens the skin manager. The stored parameter is empty
	 * when unset, "true" once shown, or otherwise a time in milliseconds; the notice appears only
	 * online and once an hour has passed since that time. Text that is none of these fails
	 * Long.parseLong and is logged by the outer catch.
	 */
	private void showNewFeaturesNotification() {

		boolean showMsg = false;
		try {

			String dateMillisIimgPackAcess = database.getParameter(MusicDatabaseHelper.ParameterKey.imgPackAcess);
			if (dateMillisIimgPackAcess==null || dateMillisIimgPackAcess.equals("")) { // não inicializado
				return;
			}

			if (dateMillisIimgPackAcess.equals("true")) { // já foi mostrado uma vez
				return;
			}

			// não tem internet
			if (com.lorverix.global.utils.AppUtils.isNetworkConnected(context) == false) {
				return;
			}

			long time = Long.parseLong(dateMillisIimgPackAcess);
			// 3,600,000 ms is one hour after the stored time.
			if (System.currentTimeMillis() >= time + (3600000l) ) {
				showMsg = true;
			} else {
				return;
			}

			if (showMsg) {

                String CHANNEL_ID = MediaNotification.NOTIFICATION_INFO_TAG;

                // From Android O onward a notification needs a channel; creating one that already
                // exists leaves it unchanged, so calling this on each attempt does no harm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = context.getString(R.string.notificationchannelinfo);
                    String description = context.getString(R.string.notificationchannelinfo2);
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                    channel.setDescription(description);
                    // Register the channel with the system
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }

                NotificationCompat.Builder builder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new NotificationCompat.Builder(context,CHANNEL_ID);
                } else {
                    builder = new NotificationCompat.Builder(context);
                }
                builder.setDefaults(6);
                Intent notificationIntent = new Intent(context, SkinManagerAsActivity.class);
                Bundle bundle = new Bundle();
                notificationIntent.putExtras(bundle);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent intent = PendingIntent.getActivity(context, 9921, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher48dp));
                builder.setAutoCancel(true);
                builder.setContentTitle(context.getString(R.string.msg_new_features));
                builder.setContentText((CharSequence) context.getString(R.string.msg_new_features_subtitle));
                builder.setSubText(context.getString(com.wang.avi.R.string.app_name));
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setVisibility(1);
                builder.setContentIntent(intent);

                int notificationId = 10119;
                NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
                managerCompat.notify(notificationId, builder.build());

				// alterar o parâmetro no banco para true não ficar mostrando novamente
				try {
					// Stored as "true" so the check near the top returns early on every later
					// play.
					database.saveParameter(MusicDatabaseHelper.ParameterKey.imgPackAcess, "true");
				} catch (Exception e) {
					com.lorverix.global.utils.AppUtils.logError(true, e, context);
				}

			}

		} catch (Exception e) {
			com.lorverix.global.utils.AppUtils.logError(true, e, context);
		}


	}


	/**
	 * Atualiza a capa do álbum na sessão de mídia, tentando novamente até a imagem estar disponível.
	 */
	private void updateLockScreenArt() {

		// Waits for album art before pushing forced metadata to the session. Without art it
		// retries every second; the retry count grows until 21, so a missing image is polled for
		// about 21 s. With art it waits 650 ms and calls reportPlaybackEvent with seekNow true.
		// Errors other than the recycled-bitmap message are logged, and a retry is scheduled in
		// every error case.
		try {

			// Checa se deve ou não pegar a imagem do Album
			if (Boolean.valueOf(preferences.getBoolean("lockscreenArt", true))) {

				if (prepareRetries == 21) {
					return;
				}

				if (!hasAlbumArt()) {
					scheduleArtRetry();
				} else {
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							reportPlaybackEvent(null, true);
						}
					}, 650);
				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null && !e.getMessage().contains("Attempt to invoke virtual method 'boolean android.graphics.Bitmap.isRecycled()' on a null object reference")) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
			}
			scheduleArtRetry();
		}
	}

	/**
	 * Pauses playback of the current media.
	 */
	final void pause() {

		// preparing and shouldPlay are both cleared, so a deferred play is cancelled and later
		// skips load without playing.
		try {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1002", PlaybackController2.class.getName(), "MediaURL", "", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), null, null);
		} catch (Exception e) { }

		preparing = false;
		shouldPlay = false;
		player.pause();
	}



	/**
	 * Start playback of the current media.
	 */
	private void play() {

		// Shows the new-features notice if due, then either defers playback or resumes. Deferral
		// happens only while still preparing and the engine state is NONE, CONNECTING or ERROR (or
		// unreadable, since the state then stays -1 and none of these match, so it resumes).
		// Otherwise counters reset and the engine resumes the loaded media with no seek (-1).
		try {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "onPlay", PlaybackController2.class.getName(), "MediaURL", "", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), null, null);
		} catch (Exception e) { }

		int mCurrentState = -1;
		try {
			mCurrentState = player.getPlaybackState();
		} catch (Exception e) {
			com.lorverix.global.utils.AppUtils.logError(true, e, context);
		}

		showNewFeaturesNotification();

		if (preparing && (mCurrentState == PlaybackStateCompat.STATE_NONE || mCurrentState == PlaybackStateCompat.STATE_CONNECTING || mCurrentState == PlaybackStateCompat.STATE_ERROR)) {
			// Ainda carregando: toca quando onPrepared for chamado
			preparing = false;
			resumeOnPrepared = true;
		} else {
			preparing = false;
			resumeOnPrepared = false;
			shouldPlay = true;
			findFileErrors = 0;
			playErrors = 0;
			loadMedia(PlaybackEngine.LoadMode.ResumePlayback, -1);
		}
	}



	/**
	 * Skips to the next item of the playlist.
	 */
	private void skipToNext() {
		// "PA" marks an automatic advance after completion or error and keeps the error counters;
		// a manual skip uses "P" and resets them. After an error, retryAfterError passes
		// shouldPlay on as the load-immediately flag; otherwise the next item plays only if
		// playback was wanted.
		String command = "PA"; // Error or end of list
		preparing = false;

		if (autoAdvance == true) {
			autoAdvance = false;
		} else {
			playErrors = 0;
			findFileErrors = 0;
			command = "P";
		}

		try {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "onSkipToNext", PlaybackController2.class.getName(), "MediaURL", "TipoProxima", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), command, null);
		} catch (Exception e) { }


		if (retryAfterError == true) {
			retryAfterError = false;
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 1 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
			playlistManager.retrieveMedia(null,command,playlistListener, shouldPlay, -1, shuffleState.equals(ShuffleState.Enabled), false);
		} else if (player != null &&  shouldPlay) {    // Was playing
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 2 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
			playlistManager.retrieveMedia(null,command,playlistListener, true, -1, shuffleState.equals(ShuffleState.Enabled), false);
		} else {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 3 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
			playlistManager.retrieveMedia(null,command,playlistListener,false, -1, shuffleState.equals(ShuffleState.Enabled), false);
		}

	}

	/**
	 * Idempotent setup of system broadcasts, the bus subscription and the media session. The
	 * session forwards hardware button intents back onto the bus as media-button commands, so they
	 * reach onMessageEvent, and lock-screen seeks go straight to seekTo. A single
	 * unregisterReceiver call in releaseReceivers removes both filter registrations.
	 */
	private void registerReceivers() {
		if (!receiversRegistered) {
			context.registerReceiver(audio_receiver, becomingNoisyFilter);
			context.registerReceiver(audio_receiver, headsetPlugFilter);

			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}

			if (mediaSession == null) {
				mediaSession = new MediaSessionCompat(context, "MusicService");
			}
			mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
			mediaSession.setCallback(new MediaSessionCompat.Callback() {
				@Override
				public boolean onMediaButtonEvent(Intent intent) {
					EventBus.getDefault().post(new PlaybackEvent(PlayerCommand.Entrada_BroadComand_AndroidActionMediaButton, intent.getExtras()));
					return true;
				}
				@Override
				public void onSeekTo(long ms) {
					seekTo(ms,"LockScreenSeek");
				}
			});

			receiversRegistered = true;
		}
	}

	/**
	 * True only when metadata holds a non-recycled bitmap under the album-art key; any exception
	 * is logged and counted as no art.
	 */
	private boolean hasAlbumArt() {
		try {
			return (playlistManager != null
							&& playlistManager.getExtras() != null
							&& playlistManager.getMetadata() != null
							&& playlistManager.getMetadata().getBitmap("android.media.metadata.ALBUM_ART") != null
							&& !(playlistManager.getMetadata().getBitmap("android.media.metadata.ALBUM_ART").isRecycled()));
		} catch (Exception e) {

			com.lorverix.global.utils.AppUtils.logError(true, e, context);
			return false;
		}
	}


	/**
	 * The count grows inside the delayed runnable, just before the retry, so it reflects retries
	 * actually run.
	 */
	private void scheduleArtRetry() {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				prepareRetries += 1;
				updateLockScreenArt();
			}
		}, 1000); // Retries every second.
	}

	/**
	 * Cycles Disable, CompletePlayList, MusicOnly, NextPlaylist and back to Disable, stores the
	 * new name as the loop button state and sends it to the notifier.
	 */
	private void cyclePlaylistMode() {
		if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.Disable) {
			playlistMode = com.lorverix.global.utils.AppUtils.AutoPlayMode.CompletePlayList;
		} else if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.CompletePlayList) {
			playlistMode = com.lorverix.global.utils.AppUtils.AutoPlayMode.MusicOnly;
		} else if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.MusicOnly) {
			playlistMode = com.lorverix.global.utils.AppUtils.AutoPlayMode.NextPlaylist;
		} else if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.NextPlaylist) {
			playlistMode = com.lorverix.global.utils.AppUtils.AutoPlayMode.Disable;
		}
		playlistManager.setLoopButtonState(playlistMode.name());
		notifier.onErrorText(playlistMode.name());
	}

	public MediaPlayer getMediaPlayer() {
		return player.getMediaPlayer();
	}

	public int getPlayerState() {
		return player.getPlaybackState();
	}

	/**
	 * Unregistering errors are swallowed, and the session is released and set to null, so the next
	 * registerReceivers (loadMedia calls it) builds a new one.
	 */
	public void releaseReceivers() {
		if (receiversRegistered) {
			try {    // Component receiver not register
				context.unregisterReceiver(audio_receiver);
				EventBus.getDefault().unregister(this);
			} catch (IllegalArgumentException e) {

			}
			try {
				if (mediaSession != null) {
					mediaSession.setActive(false);
					mediaSession.release();
					mediaSession = null;
				}
			} catch (Exception e1) {

			}
			receiversRegistered = false;
		}
	}




	/**
	 * Fetches every music item in the library, sorted by display name, on a new maximum-priority
	 * thread and starts it as a fresh playlist. An empty result pauses, steps back and reports the
	 * original message. With shuffle on, the start position is the middle, e.g. 9 ids start at 4.
	 * Both halves stop when destroyed is set.
	 */
	@SuppressLint("StaticFieldLeak")
	private void loadNextPlaylist(final int playErrorMsg) {
		new AsyncTask<Object, Void, ArrayList<String>>() {
			@Override
			protected ArrayList<String> doInBackground(Object... params) {
				if (destroyed) return null;
				String minMSecsToFilter = AppSettings.getInstance(context).getMinSecsMusic(context);
				final String[] sImageDetailsProjection = { MediaStore.Audio.Media._ID };
				String selectionM = MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media.DURATION + " > " + minMSecsToFilter + AppUtils.buildExcludeFilter(context, false);
				Cursor listCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sImageDetailsProjection, selectionM, null, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
				if (listCursor != null && listCursor.getCount() != 0) {
					ArrayList<String> mArrayList = new ArrayList<String>();
					for (int i = 0; i < listCursor.getCount(); i++) {
						listCursor.moveToPosition(i);
						mArrayList.add(listCursor.getString(0));
					}
					listCursor.close();
					return mArrayList;
				}
				if (listCursor != null) listCursor.close();
				return null;
			}
			@Override
			protected void onPostExecute(ArrayList<String> mArrayList) {
				if (destroyed) return;
				if (mArrayList == null) {
					pause();
					skipToPrevious(false);
					reportStatus(playErrorMsg);
				} else {
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("lista_ids", mArrayList);
					bundle.putInt("position_clicked", 0);
					if (shuffleState.equals(ShuffleState.Enabled)) {
						bundle.putBoolean("LigarShuffleNovaLista", true);
						bundle.putInt("position_clicked", mArrayList.size() / 2);
					}
					bundle.putString("_CallScreen_", "Service NextPlaylit");
					// Goes through the same "playlist" action a UI list selection uses, which also
					// resets counters and sets shouldPlay.
					handleCustomAction("playlist", bundle);
				}
			}
		}.executeOnExecutor(new Executor() {
			@Override
			public void execute(Runnable r) {
				Thread t = new Thread(r);
				t.setPriority(Thread.MAX_PRIORITY);
				t.start();
			}
		});
	}


	/**
	 * The position is ignored; the current metadata and state are resent as
	 * MusicMetadataWithStatus.
	 */
	@Override
	public void onSeekTo(int position) {

		try {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1047", PlaybackController2.class.getName(), "MediaURL", "", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), null, null);
		} catch (Exception e) { }

		reportStatus(-1);
	}

	/**
	 * Publishes state to the notifier. It first pauses or resumes the play-count timer from the
	 * engine state. -1, -2 and -3 select MusicMetadata, SeekToCompleted and UpdateMedata events;
	 * any other value is a string resource id shown as a toast. Start and end of list then send
	 * their own events, automatic end of list sends none, and any other id is sent as STATE_ERROR
	 * with that text, e.g. error_loading_much_media.
	 */
	public void reportStatus(int status) {
		long position = this.player != null ? this.player.getPosition() : PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;

		// Controla evento no BroadCastTimmer
		if (player.getPlaybackState() == PlaybackStateCompat.STATE_PAUSED || player.getPlaybackState() == PlaybackStateCompat.STATE_NONE || player.getPlaybackState() == PlaybackStateCompat.STATE_ERROR) {
			controlResetTimer(TimerAction.Pausar);
		} else if (player.getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
			controlResetTimer(TimerAction.Continuar);
		}

		// Fill in Builder
		PlaybackStateCompat.Builder PlaybackBuilder = new PlaybackStateCompat.Builder();
		PlaybackBuilder.setState(player.getPlaybackState(), position, 1f);
		PlaybackBuilder.setErrorMessage(null);

		// Status
		if (status == -1 || status == -2 || status == -3) {

			if (status == -3) {
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "updateAll", PlaybackController2.class.getName(), "", "", "", null, null, null);
                // The media session is updated before the notifier hears the event.
                reportPlaybackEvent(PlayerCallback.PlaybackEvent.UpdateMedataWithStatus, false);
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "updateAll2", PlaybackController2.class.getName(), "", "", "", null, null, null);
				notifier.onPlaybackEvent(PlayerCallback.PlaybackEvent.UpdateMedataWithStatus, PlaybackBuilder.build(), playlistManager.getExtras(), shuffleState.name(), playlistMode.name());
			} else if (status == -2) {
                reportPlaybackEvent(PlayerCallback.PlaybackEvent.SeekToCompleted, false);
				notifier.onPlaybackEvent(PlayerCallback.PlaybackEvent.SeekToCompleted, PlaybackBuilder.build(), playlistManager.getExtras(), shuffleState.name(), playlistMode.name());
			} else {
                reportPlaybackEvent(PlayerCallback.PlaybackEvent.MusicMetadataWithStatus, false);
				notifier.onPlaybackEvent(PlayerCallback.PlaybackEvent.MusicMetadataWithStatus, PlaybackBuilder.build(), playlistManager.getExtras(), shuffleState.name(), playlistMode.name());
			}

		} else {

			// Attempts to show a message
			try {
				Toaster.makeInfoToast(context, context.getString(status), Toast.LENGTH_SHORT, true).show();
			} catch (Exception e) { }

			if (status == R.string.iniciodalista) {
				notifier.onPlaybackEvent(PlayerCallback.PlaybackEvent.InformPlaylistIniWithStatus, PlaybackBuilder.build(), playlistManager.getExtras(), shuffleState.name(), playlistMode.name());
				return;
			}
			if (status == R.string.fimdalista) {
				notifier.onPlaybackEvent(PlayerCallback.PlaybackEvent.InformPlaylistEndWithStatus, PlaybackBuilder.build(), playlistManager.getExtras(), shuffleState.name(), playlistMode.name());
				return;
			}
			if (status == R.string.fimdalistaautomatico) {
				return;
			}

			// Creates the player error event
            PlaybackBuilder.setState(PlaybackStateCompat.STATE_ERROR, position, 1f);
			PlaybackBuilder.setErrorMessage(context.getString(status));
            reportPlaybackEvent(PlayerCallback.PlaybackEvent.ErrorMessageWithStatus, false);
			notifier.onPlaybackEvent(PlayerCallback.PlaybackEvent.ErrorMessageWithStatus, PlaybackBuilder.build(), playlistManager.getExtras(), shuffleState.name(), playlistMode.name());
		}

	}

	@Override
	public void onStop() {

		try {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1048", PlaybackController2.class.getName(), "MediaURL", "", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), null, null);
		} catch (Exception e) { }

		reportStatus(-2);
	}

	/**
	 * Creates the controller, destroying any previous instance.
	 */
	public static PlaybackController2 createInstance(PlayerCallback notificadorUiListener , Context context) {

		// The previous controller is destroyed first, releasing its receivers, timers and engine
		// before the new one registers its own.
		if (instance != null) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1080", PlaybackController2.class.getName(), "", "", "", null, null, null);
			instance.destroy();
		}
		instance = new PlaybackController2(notificadorUiListener, context);
		return instance;
	}



	/**
	 * Prepares the current media of the playlist to play. It's asynchronous.
	 *
	 * @param autoPlay how the media is loaded
	 * @param mSeekToPosition start position, or -1
	 */
	public synchronized void loadMedia(PlaybackEngine.LoadMode autoPlay, int mSeekToPosition) {

		// Hands the current URL to the engine. Receivers are registered again, since they may have
		// been released. Empty extras or a null engine return without loading. Only a new load
		// (JustLoad or LoadAndPlay) restarts the play-count timer; ResumePlayback keeps its
		// progress.
		Bundle extras  = playlistManager.getExtras();

		// Activate receiver when you have already chosen a file to listen to
		registerReceivers();

		if (extras == null || extras.size() <= 0) return;

		String url = extras.getString(BroadcastExtra.MediaURL.name());

		if (player == null) {
			if (RemoteConfig.supportedVersions != null && ! RemoteConfig.supportedVersions.equals("") && RemoteConfig.supportedVersions.contains("Why null 1?") == true) {
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Why null 1?", PlaybackController2.class.getName(), "", "", "", null, null, null);
				com.lorverix.global.utils.AppUtils.clearStaleDatabase(context, false);
				com.lorverix.global.utils.AppUtils.logError(true, new Exception("Why null 1?"), context);
			}
			return;
		}

		if (autoPlay.equals(PlaybackEngine.LoadMode.JustLoad) || autoPlay.equals(PlaybackEngine.LoadMode.LoadAndPlay)) {
			controlResetTimer(TimerAction.Reiniciar);
		}

		player.load(url, autoPlay, mSeekToPosition);
	}

	// Last URL and state sent to the media session
	private String lastNotifiedUrl = null;
	/**
	 * Both are cached by reportPlaybackEvent to skip repeat updates; null and -1 mean nothing has
	 * been sent yet.
	 */
	private int lastNotifiedState = -1;

	/**
	 * Sends the playback state and metadata to the media session.
	 *
	 * @param event
	 * @param seekNow when true, sends even if nothing changed
	 */
	private void reportPlaybackEvent(PlayerCallback.PlaybackEvent event, boolean seekNow) {

		// Without seekNow, missing extras only start the art retry loop, and an update is skipped
		// when both URL and state match the last one sent. UpdateMedata, SeekToCompleted and error
		// events clear the cache so they always pass. event is compared only in this branch, so
		// callers with seekNow true may pass null.
		if (seekNow == false) {

			if (playlistManager.getExtras() == null) {
				updateLockScreenArt();
				return;
			}

			if (event.equals(PlayerCallback.PlaybackEvent.UpdateMedataWithStatus) ||
					event.equals(PlayerCallback.PlaybackEvent.SeekToCompleted) ||
					event.equals(PlayerCallback.PlaybackEvent.ErrorMessageWithStatus)


					) {
				// Neste caso deve avisar sempre a mudança
				lastNotifiedUrl = null;
			}
			if (lastNotifiedUrl != null) {

				// Did not cause any state change
				if (lastNotifiedState == player.getPlaybackState()) {
					if (lastNotifiedUrl.equals(playlistManager.getExtras().getString(BroadcastExtra.MediaURL.toString()))) {
						com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1058", PlaybackController2.class.getName(), "ponto", "", "", "1", null, null);
						return;
					}
				}
			}

		}

		lastNotifiedUrl = playlistManager.getExtras().getString(BroadcastExtra.MediaURL.toString());
		lastNotifiedState = player.getPlaybackState();

		long position = this.player != null ? this.player.getPosition() : PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;

		// Fill in Builder
		PlaybackStateCompat.Builder PlaybackBuilder = new PlaybackStateCompat.Builder();
		PlaybackBuilder.setState(player.getPlaybackState(), position, 1f);
		PlaybackBuilder.setErrorMessage(null);
		// Advertises play, pause, fast forward, rewind, skip and seek to session controllers; the
		// session callback forwards button events and seeks.
		PlaybackBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
				| PlaybackStateCompat.ACTION_FAST_FORWARD | PlaybackStateCompat.ACTION_REWIND
				| PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO);

		if (mediaSession == null) {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1072", PlaybackController2.class.getName(), "", "", "", null, null, null);
			return;
		} else {
			mediaSession.setActive(true);
			mediaSession.setPlaybackState(PlaybackBuilder.build());
		}

		boolean hasAlbumart = hasAlbumArt();
		try {
			mediaSession.setMetadata(playlistManager.getMetadata());
		} catch (Exception e) {
			Crashlytics.setBool("isForce", seekNow);
			com.lorverix.global.utils.AppUtils.logError(true, e, context);
		}
		// A completed push restarts the art retry budget; when art is still missing and this was
		// not forced, a new retry loop begins.
		prepareRetries = 0;

		if (hasAlbumart) {
			return;
		} else if (seekNow == false){
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1058", PlaybackController2.class.getName(), "ponto", "", "", "1", null, null);
			updateLockScreenArt();
		}else{
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1058", PlaybackController2.class.getName(), "ponto", "", "", "1", null, null);
		}
	}

	/**
	 * Free up resources.  Do not use this controller after calling this.
	 */

	boolean destroyed ;
	/**
	 * Teardown order: receivers and session, art loader, the manager's background work, then the
	 * destroyed flag (read by the library-scan task), handlers, both timers and finally the
	 * engine. The static instance is cleared last.
	 */
	public void destroy() {

		releaseReceivers();

		if (playlistManager != null && playlistManager.artLoader != null) {
			playlistManager.artLoader.release();
		}
		playlistManager.artLoader = null; // Do not try to use it afterwards

		playlistManager.stopBackgroundThread();
		playlistManager.cancelArtLoad();


		destroyed = true;
		com.lorverix.global.utils.AppUtils.releaseHandler(context, mainHandler, null);
		com.lorverix.global.utils.AppUtils.releaseHandler(context, actionHandler, null);
		if (sleepTimer != null) {
			sleepTimer.cancel();
			sleepTimer = null;
		}
		if (resetTimer != null) {
			resetTimer.stop();
			resetTimer = null;
		}
		player.release();
		player = null;
		instance = null;
	}


	/**
	 * Counts clicks of the play/pause/headset button:
	 * 1 click = play/pause, 2 clicks = next, 3 clicks = previous.
	 */
	private boolean handleMediaButton(Intent intent) {
		// Only the headset hook, play/pause and play keys are counted. The first press sets the
		// count to 1 and schedules a decision 600 ms later; presses within 600 ms of that first
		// one only add to the count. Presses at 0, 200 and 450 ms give 3, so a forced previous
		// runs at 600 ms. One press, or more than three, toggles playback; the toggle does nothing
		// in states other than paused, none, error or playing.
		KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (key.getKeyCode() != KeyEvent.KEYCODE_HEADSETHOOK && key.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && key.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY) {
			return false; // Não é play/pause/HeadsetHook
		}
		if (SystemClock.elapsedRealtime() - lastMediaButtonTime < mediaButtonWindowMs) {
			mediaButtonCount++; // Adiciona a contagem
			return true;
		} else {
			mediaButtonCount = 1;
			lastMediaButtonTime = SystemClock.elapsedRealtime();
		}

		actionHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (mediaButtonCount == 1 || mediaButtonCount > 3) { // If more than 3 treats as 1x

					// Single click -> Play/Pause
					if (player.getPlaybackState() == PlaybackStateCompat.STATE_PAUSED || player.getPlaybackState() == PlaybackStateCompat.STATE_NONE || player.getPlaybackState() == PlaybackStateCompat.STATE_ERROR) {
						play();
					} else if (player.getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
						pause();
					}

				} else {

					if (mediaButtonCount == 2) {
						// Double click -> Próxima
						skipToNext();
					} else if (mediaButtonCount == 3) {
						// Tripple click -> Anterior
						handleCustomAction("skipToPreviousForce", null);
					}

				}

			}
		}, mediaButtonWindowMs);

		return true;
	}






	/**
	 * Truncates the position to int milliseconds and passes the reason label through to the
	 * engine.
	 */
	private void seekTo(long seekPosition, String resone) {
		player.seekTo((int) seekPosition, resone);
	}


	/**
	 * Goes back in the playlist, or reloads the current item when the last call was more than 2.5 s ago.
	 *
	 * @param simpleProximity true when called from fast rewind
	 */
			private void skipToPrevious(boolean simpleProximity) {

				// A call more than 2.5 s after the previous one restarts the current item
				// (loadMedia with -1) instead of moving back; a second call within 2.5 s asks for
				// the previous item with "A" and resets error counters. Both paths refresh
				// lastPrevTime. simpleProximity sends -2 instead of -1 as the seek argument.
				try {
					com.lorverix.global.utils.AppUtils.logDebugEntry(context, "onSkipToPrevious", PlaybackController2.class.getName(), "MediaURL", "mIsPlayonNextOrPrevius", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), shouldPlay, null);
				} catch (Exception e) { }

				preparing = false;
				int tipoAnteriror = -1;


				if (SystemClock.elapsedRealtime() - lastPrevTime > 2500) {
					lastPrevTime = SystemClock.elapsedRealtime();

					if (shouldPlay) {
						loadMedia(PlaybackEngine.LoadMode.LoadAndPlay, -1);
					} else {
						loadMedia(PlaybackEngine.LoadMode.JustLoad, -1);
					}
				} else {
					lastPrevTime = SystemClock.elapsedRealtime();
					playErrors = 0;
					findFileErrors = 0;
					if (simpleProximity) {
						tipoAnteriror = -2;
					}
					if (shouldPlay) {
						com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 4 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
						playlistManager.retrieveMedia(null,"A",playlistListener,true, tipoAnteriror, shuffleState.equals(ShuffleState.Enabled), false);
					} else {
						com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 5 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
						playlistManager.retrieveMedia(null,"A",playlistListener,false, tipoAnteriror, shuffleState.equals(ShuffleState.Enabled), false);
					}
				}
			}


		/**
		 * Runs a named action, records it and the calling screen as crash-report keys, and clears
		 * preparing. Unknown names do nothing.
		 */
		private void handleCustomAction(String action, Bundle extras) {


		Crashlytics.setString("Last_onCustomAction", action);

		if (extras != null) {
			try {
				Crashlytics.setString("Last_onCustomAction_CallScreen", extras.getString("_CallScreen_", "not set"));
			} catch (Exception exception) {}
		}


		preparing = false;


		if (action.equals("skipToPreviousForce")) {
			// Setting the time 100,000 ms ahead makes the elapsed difference negative, so
			// skipToPrevious always takes the move-back branch.
			lastPrevTime = SystemClock.elapsedRealtime() + 100000;    // Força a trocar de música
			skipToPrevious(false);
		} else if (action.equals("playlist")) {
			// Nova lista é setada.
			boolean LigarShuffleNovaLista = extras.getBoolean("LigarShuffleNovaLista", false);
			// Aligns shuffleState with the new list's flag without reordering the stored list,
			// then loads and plays from position_clicked; the flag also goes to retrieveMedia as
			// its last argument.
			if (shuffleState.equals(ShuffleState.Disabled) && LigarShuffleNovaLista) {
				changeShuffleState(ShuffleChange.Ativa, false, false);
			} else if (shuffleState.equals(ShuffleState.Enabled) && !LigarShuffleNovaLista) {
				changeShuffleState(ShuffleChange.Desativa, false, false);
			}

			listRetries=0;
			findFileErrors = 0;
			playErrors = 0;
			shouldPlay = true;
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 6 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
			playlistManager.retrieveMedia((ArrayList<String>) extras.get("lista_ids"), String.valueOf(extras.getInt("position_clicked")), playlistListener, true, -1, false, LigarShuffleNovaLista);

		} else if (action.equals("addtoQueue")) {

			// Enqueueing is refused while the current item is an explorer file URL, and a toast
			// explains why.
			if (playlistManager.getCurrentId().startsWith(BroadcastExtra.URL_File_Open_Explorer.toString())) {
				// Nada a fazer aqui
				Toaster.makeInfoToastWithDuration(context, context.getString(R.string.dialog_Create_New_Playlist2), Toast.LENGTH_SHORT).show();
				return;
			}

			// With shuffle on, shuffle is switched off for the manager only, the ids are appended,
			// the list is reloaded, then shuffle is switched back on and reloaded again. Neither
			// call passes a callback, so no new item is loaded here.
			if (shuffleState.equals(ShuffleState.Enabled)) {
				changeShuffleState(ShuffleChange.Desativa, true, true);
				ArrayList<String> lista_atual = playlistManager.getPlaylist();
				if (lista_atual == null) {
					lista_atual = new ArrayList<>();
				}

				lista_atual.addAll((ArrayList<String>) extras.get("lista_ids"));
				listRetries = 0;
				findFileErrors = 0;
				playErrors = 0;
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 7 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
				// Sem callback: mantém a música atual
				playlistManager.retrieveMedia(lista_atual, String.valueOf(playlistManager.getPosition()) ,null, false, -1, false, false);

				changeShuffleState(ShuffleChange.Ativa, true, true);
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 8 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
				// Sem callback: mantém a música atual
				playlistManager.retrieveMedia(playlistManager.getPlaylist(), String.valueOf(playlistManager.getPosition()),null, true, -1, false, false);
			} else {
				// Appends to the list returned by getPlaylist, or to a new empty list when it is
				// null, and reloads at the current position.
				ArrayList<String> lista_atual = playlistManager.getPlaylist();
				if (lista_atual == null) {
					lista_atual = new ArrayList<>();
				}

				lista_atual.addAll((ArrayList<String>) extras.get("lista_ids"));
				listRetries=0;
				findFileErrors = 0;
				playErrors = 0;
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 9 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
				playlistManager.retrieveMedia(lista_atual, String.valueOf(playlistManager.getPosition()),null, false, -1, false, false);
			}
			Toaster.makeSuccessToast(context,context.getString(R.string.msg_sucesso_enqueue_to_current), Toast.LENGTH_SHORT, true).show();

		}else if (action.equals("playlist_from_activiy_playlist")) {
			// Like "playlist" but keeps the current shuffle state.
			listRetries=0;
			findFileErrors = 0;
			playErrors = 0;
			shouldPlay = true;
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 10 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
				playlistManager.retrieveMedia((ArrayList<String>) extras.get("lista_ids"),String.valueOf(extras.getInt("position_clicked")),playlistListener,true,-1, shuffleState.equals(ShuffleState.Enabled), false );


		}else if (action.equals("playlist_not_play")) {
				// No callback and shouldPlay is untouched, so the list is replaced without loading
				// or playing anything here.
				listRetries=0;
				findFileErrors = 0;
				playErrors = 0;
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 11 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
				playlistManager.retrieveMedia((ArrayList<String>) extras.get("lista_ids"),String.valueOf(extras.getInt("position_clicked")),null, false,-1, shuffleState.equals(ShuffleState.Enabled), false );
		}
		else if (action.equals("getEqualizerStatus")) {
			notifier.onPlaybackBundle((Bundle) null); // Return to Player
		} else if (action.equals("getplaylist")) {
			Bundle mBundle = new Bundle();
			if (playlistManager.getPlaylist() == null) {
				mBundle.putStringArrayList(BroadcastExtra.CompletePlaylist.toString(), null);

			} else {
				// A clone is sent, so the receiver gets its own list; when there is no playlist,
				// the entry is null and no IDMusic is added.
				@SuppressWarnings("unchecked") ArrayList<String> listacompleta = (ArrayList<String>) playlistManager.getPlaylist().clone();

				mBundle.putStringArrayList(BroadcastExtra.CompletePlaylist.toString(),  listacompleta);
				mBundle.putString(BroadcastExtra.IDMusic.name(), playlistManager.getCurrentId());
			}
			notifier.onReloadBundle(mBundle);
		} else if (action.equals("getloop")) {
			notifier.onMessageText(playlistMode.name());
		} else if (action.equals("updateloop")) {
			// mudar o estado do botão (loop)
			cyclePlaylistMode();
		} else if (action.equals("updateShuffle")) {
			changeShuffleState(ShuffleChange.ProximoStatus, false, true);
		} else if (action.equals("getShuffle")) {
			notifier.onInformText(shuffleState.name());
		} else if (action.equals("onsetTimer")) {
			// The "timer" extra in minutes is turned into a string; a missing value becomes null
			// and cancels any running timer.
			String mTempo = extras != null && extras.get("timer") != null ? String.valueOf(extras.get("timer")) : null;
			scheduleSleepTimer(mTempo, context);
		} else if (action.equals("deleteCurrentFile")) {
			try {
				// Removes the given id and reloads at the same index, wrapping to 0 past the end:
				// deleting index 3 of 4 items leaves 3, so playback restarts at 0. An id not in
				// the list makes remove(-1) throw, which is caught and logged.
				ArrayList<String> lista_atual = playlistManager.getPlaylist();
				String arquivoExcluir = extras.getString(BroadcastExtra.IDMusic.name());
				int vamosRemover = lista_atual.indexOf(arquivoExcluir); // atual
				lista_atual.remove(vamosRemover);
				if (vamosRemover >= lista_atual.size()) {
					vamosRemover = 0;
				}
				com.lorverix.global.utils.AppUtils.logDebugEntry(context, "Pre retM 12 ", PlaybackController2.class.getName(), "", "", "", null, null, null);
				playlistManager.retrieveMedia(lista_atual, String.valueOf(vamosRemover), playlistListener, true, -1, shuffleState.equals(ShuffleState.Enabled), false);
			} catch (Exception ex) {
				com.lorverix.global.utils.AppUtils.logError(true, ex, context);
			}
		}
	}


	/**
	 * With onlyGlobal, only the manager's order changes (true for Ativa, false otherwise) and
	 * shuffleState is left as is. Otherwise shuffleState is set or toggled, optionally applied to
	 * the stored order, saved as the button state and reported, using onInformText when turned off
	 * and onImageText otherwise.
	 */
	private void changeShuffleState(ShuffleChange action, Boolean onlyGlobal, boolean updatePlaylistDB) {
		if (onlyGlobal) {
			Boolean enable = action.equals(ShuffleChange.Ativa);
			playlistManager.advanceTrack(enable.booleanValue());
		} else {

			if (action.equals(ShuffleChange.Ativa)) {
				shuffleState = ShuffleState.Enabled;
			} else if (action.equals(ShuffleChange.Desativa)) {
				shuffleState = ShuffleState.Disabled;
			} else if (action.equals(ShuffleChange.ProximoStatus)) {
				if (shuffleState == ShuffleState.Enabled) {
					shuffleState = ShuffleState.Disabled;
				} else {
					shuffleState = ShuffleState.Enabled;
				}
			}

			if (updatePlaylistDB) {
				playlistManager.advanceTrack(shuffleState.equals(ShuffleState.Enabled));
			}

			// Informa o ícone selecionado
			playlistManager.setShuffleButtonState(shuffleState.name());

			if (action.equals(ShuffleChange.Desativa)) {
				notifier.onInformText(shuffleState.name());
			} else {
				notifier.onImageText(shuffleState.name());
			}

		}
	}

	/**
	 * Applies edited name, artist and album only when the bundle's path matches the current
	 * MediaURL; any result from the update arrives in playlistListener.
	 */
	private void updateMetadata(Bundle bundle) {
		com.lorverix.global.utils.AppUtils.logDebugEntry(context, "updateMedatada", PlaybackController2.class.getName(), "extras", "urlitem", "urlserver", bundle, bundle.getString("caminhoMusica"), playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()));
		if (bundle != null) {
			if (playlistManager != null && playlistManager.getExtras() != null) {
				// Só atualiza se os dados forem da música atual
				if (!bundle.getString("caminhoMusica").equals(playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()))) {
					return;
				}
				playlistManager.updateMetaData(bundle.getString("nome"), bundle.getString("artista"), bundle.getString("album"), false, playlistListener);
			}
		}
	}

	private CountDownTimer sleepTimer;
	/**
	 * Empty or null minutes mean 0. A running timer is always cancelled, and 0 then only shows the
	 * cancel toast. Otherwise, e.g. "15" gives 900,000 ms. On finish, if still playing, a fade-out
	 * task is executed and NoOpRunnable is run. Non-numeric text throws NumberFormatException out
	 * of this method.
	 */
	private void scheduleSleepTimer(String temMinutos, Context context) {

		// Sem defini um tempo (timer = 0) é o mesmo que cancelar um Timer em andamento
		if (temMinutos == null || temMinutos.equals("")) temMinutos = "0";
		long tempo = Long.parseLong(temMinutos);

		if (sleepTimer != null) {
			sleepTimer.cancel();
			sleepTimer = null;
			if (tempo == 0)	{
				Toaster.makeSuccessToast(context, context.getString(R.string.msg_cancel_schendule), Toast.LENGTH_SHORT, true).show();
				return;
			}
		}



		sleepTimer = null;
		if (tempo == 0) return;
		long minutes = tempo * 60l;
		// The tick interval is 1,800,000 ms, and onTick does nothing anyway.
		sleepTimer = new CountDownTimer((minutes * 1000l), 1800000l) {

			@Override
			public void onTick(long millisUntilFinished) { }

			@Override
			public void onFinish() {
				if (player != null && PlaybackEngine.isPlaybackActive()) {
					new FadeOutTask(PlaybackController2.this).execute();
					new NoOpRunnable(PlaybackController2.this).run();
				}
			}

		}.start();

		Toaster.makeSuccessToast(context, context.getString(R.string.msg_success_schendule) +" "+ temMinutos +" "+ context.getString(R.string.minutos), Toast.LENGTH_SHORT, true).show();
	}


	enum TimerAction { Reiniciar, Pausar, Continuar}
	private ResetTimer resetTimer;
	/**
	 * Manages a ResetTimer created once with 30,000 and 1,000. Each new load stops and restarts
	 * it, and reportStatus pauses or resumes it from the engine state. When it finishes, the
	 * current id is added to most played. Errors are logged and never propagate.
	 */
	private void controlResetTimer(TimerAction action) {
		try {
			if (action.equals(TimerAction.Reiniciar)) {
				if (resetTimer != null) {
					resetTimer.stop();
				} else {
					resetTimer = new ResetTimer(30000, 1000);
					// Add an event handler for finishing the countdown
					resetTimer.setListener(new TimerListener() {
						@Override
						public void onTimerTick(long l) {
						}

						@Override
						public void onTimerFinish() {
							resetTimer.stop();
							MusicDatabaseHelper database = MusicDatabaseHelper.getInstance(context);
							database.addMostPlayed(playlistManager.getCurrentId());
						}
					});
				}
				resetTimer.start();
			} else if (action.equals(TimerAction.Pausar)) {
				if (resetTimer != null) {
					resetTimer.pause();
				}
			} else if (action.equals(TimerAction.Continuar)) {
				if (resetTimer != null) resetTimer.resume();
			}
		} catch (Exception e) {
			com.lorverix.global.utils.AppUtils.logError(true, e, context);
		}
	}


	/**
	 * Handles the end of a track. In MusicOnly mode skipToPrevious(false) replays it, because the
	 * last previous call is normally more than 2.5 s old and the current item is reloaded.
	 * Otherwise the saved position is zeroed and skipToNext runs as an automatic advance.
	 */
	@Override
	public void onStart() {

		try {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "onCompletion", PlaybackController2.class.getName(), "MediaURL", "", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), null, null);
		} catch (Exception e) { }

		playErrors = 0;
		if (playlistMode == com.lorverix.global.utils.AppUtils.AutoPlayMode.MusicOnly) {
			// Repeat-one mode
			skipToPrevious(false);
		} else {
			autoAdvance = true;
			playlistManager.setLastPosition(0);
			skipToNext();
		}
	}

	/**
	 * Counts the error as file-not-found or playback according to priority and zeroes the saved
	 * position. Past maxRetries (e.g. the 4th consecutive error in a 3-item list), known routine
	 * messages are not logged, the engine is put in STATE_ERROR, playback pauses with shouldPlay
	 * kept as it was, and the error string is reported. Otherwise it moves on to the next item as
	 * an error retry.
	 */
	@Override
	public void onFileEvent(String description, Boolean isSystemError, PlayerListener.PlayerEvent priority) {


		try {
			com.lorverix.global.utils.AppUtils.logDebugEntry(context, "onError", PlaybackController2.class.getName(), "MediaURL", "", "", playlistManager.getExtras().getString(PlaybackCommand.BroadcastExtra.MediaURL.name()), description, priority);
		} catch (Exception e) { }

		preparing = false;
		resumeOnPrepared = false;
		playlistManager.setLastPosition(0);

		if (priority.equals(PlayerListener.PlayerEvent.OnFindFile)) {
			findFileErrors = findFileErrors + 1;
		} else {
			playErrors = playErrors + 1;
		}
		if (findFileErrors > maxRetries) {

			if (description!=null && (description.toString().contains("No such file or directory")) == false
					&& (description.toString().contains("-38")) == false
					&& (description.toString().contains("-2147483648")) == false
					&& (description.toString().contains("setDataSourceFD failed")) == false
					&& (description.toString().contains("Permission denied")) == false
					&& (description.toString().contains("open failed: EROFS (Read-only file system)")) == false
					&& (description.toString().contains("Transport endpoint is not connected")) == false

					) {

				Crashlytics.setString("qtdeFalhasTol", String.valueOf(maxRetries));
				com.lorverix.global.utils.AppUtils.logError(true, new Exception("Playback onError limit1-onprepare: " + description), context);
			}


			// pause() clears shouldPlay, so it is saved and restored so that later skips still
			// know whether playback was wanted.
			boolean isPlaying = shouldPlay;
			// Leaves the player in the error state
			player.setPlaybackState(PlaybackStateCompat.STATE_ERROR);

			this.pause();
			shouldPlay = isPlaying;
			reportStatus(R.string.error_loading_much_media);
			return;
		} else if (playErrors > maxRetries) {

			if (description!=null && (description.toString().contains("No such file or directory")) == false
					&& (description.toString().contains("-38")) == false
					&& (description.toString().contains("-2147483648")) == false
					&& (description.toString().contains("setDataSourceFD failed")) == false
					&& (description.toString().contains("Permission denied")) == false
					&& (description.toString().contains("open failed: EROFS (Read-only file system)")) == false
					&& (description.toString().contains("Transport endpoint is not connected")) == false
					) {

				Crashlytics.setString("mQtdeFalhasSeguidasLocalPlayBack_onPrepare", String.valueOf(findFileErrors));
				Crashlytics.setString("qtdeFalhasTol", String.valueOf(maxRetries));
				com.lorverix.global.utils.AppUtils.logError(true, new Exception("Playback onError trying limit2-onplay: " + description), context);
			}


			boolean isPlaying = shouldPlay;
			player.setPlaybackState(PlaybackStateCompat.STATE_ERROR);
			this.pause();
			shouldPlay = isPlaying;
			reportStatus(R.string.error_loading_much_media);
			return;
		}


		autoAdvance=true;
		retryAfterError = true;
		skipToNext();
	}


	/**
	 * Stores each reported position so a restored session can reload the track at that point.
	 */
	@Override
	public void onProgress(int currentPosition) {
		playlistManager.setLastPosition(currentPosition);
	}

}
