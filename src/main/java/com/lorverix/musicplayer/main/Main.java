/*
 * Builds the app's home screen, with a horizontal row of five library cards (songs, folders,
 * artists, albums, genres) and a vertical list of playlists below it, plus a navigation drawer,
 * toolbar search, banner and interstitial ads and a small player fragment. onCreate may start a
 * silent media scan, sizes the cards from the screen width and then asks the ImageLoader for the
 * background; most of the setup, including the first refreshSections pass, runs only in that load
 * callback. refreshSections fills both rows and counts library items on a background thread,
 * guarded by isCountLoading. scanSection and queryItemsById load the tracks of a chosen section
 * off the UI thread and hand them back through runnables posted to the UI thread. onStart and
 * onStop register and remove a playback connection keyed by this class name.
 */
package com.lorverix.musicplayer.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppSettings;
import app.billing.BillingManager;
import app.billing.RemoteConfig;
import app.playlist.PlaylistAdapter.ActionType;
import app.folders.PathUtils;
import app.media.scan.MediaScanner;
import app.toast.Toaster;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.database.MusicDatabaseHelper.ParameterKey;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.ViewPagerFixed;
import com.lorverix.musicplayer.ads.BannerAdManager;
import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayer.ads.RewardedVideoManager;
import com.lorverix.musicplayer.equalizer.EqualizerActivity;
import com.lorverix.musicplayer.main.Adapter_principal_pd_linha1.ItemKey;
import com.lorverix.musicplayer.main.Adapter_principal_pd_linha1.ViewType;
import com.lorverix.musicplayer.player.SmallScreenPlayerFragment;
import com.lorverix.musicplayer.preferences.PrefActivity;
import com.lorverix.musicplayer.search.SearchActivity;
import com.lorverix.musicplayer.skinManager.SkinManagerAsActivity;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayer.tabNewFiles.tabNewFilesAsActivity;
import com.lorverix.musicplayer.utils.AppUtils.ConnectionAction;
import com.lorverix.musicplayer.utils.CountdownTimerDialog;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ImageLoader.AppEvent;
import com.lorverix.musicplayer.utils.ImageLoader.ImageLoadCallback;
import com.lorverix.musicplayer.utils.NewPlaylistDialog;
import com.lorverix.musicplayerduo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Registers itself as the drawer's item listener in backgroundLoadCallback, so drawer clicks
 * arrive in onNavigationItemSelected.
 */
public class Main extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	//Atributos para as duas Linha de Cards
	private Adapter_principal_pd_linha1 topRowAdapter;
	Adapter_principal_pd_linha2 bottomRowAdapter;
	private RecyclerView topRecycler;
	private RecyclerView bottomRecycler;
	/**
	 * The count query from the latest refreshSections call; it is cancelled before a new one
	 * starts and again in onDestroy.
	 */
	private AsyncTask<Void, Void, HashMap<String, String>> countTask;
	/**
	 * True while a count task runs; refreshSections skips both the recount and the bottom-row
	 * rebuild while it is set, and onPostExecute or onCancelled clears it.
	 */
	private boolean isCountLoading;
	
	/**
	 * Created in onCreate and used again in onResume, so onResume depends on onCreate having run
	 * first.
	 */
	private BillingManager licenseManager;
	
	//Anuncios e atalhos para componentes
    public InterstitialAdManager adController;
	/**
	 * Shared image loader that loads the screen background and is told about the main screen exit
	 * in onBackPressed.
	 */
	ImageLoader backgroundManager;
	SimpleDraweeView backgroundImage;
    /**
     * Banner controller that onResume shows and resumes, onPause pauses and onDestroy destroys.
     */
    private BannerAdManager adsController;
	public static boolean debugFlag;
	
	public ViewPagerFixed viewPager;
	
	MusicDatabaseHelper database;

	/**
	 * Dismissed in onStop if it is set.
	 */
	private PopupMenu contextMenu;

	/**
	 * Replaced with a new popup on every child click in the bottom row.
	 */
	private PopupMenu optionsMenu;
	
	/**
	 * Computed in onCreate before the first refreshSections, which passes both to the top-row
	 * adapter.
	 */
	private int cardWidth, horizontalMargin;
	/**
	 * Time of the last accepted scanSection call, used to ignore repeat calls within 2000 ms; 0
	 * means the next call is accepted.
	 */
	private long lastSectionOpenTime;
	/**
	 * Lets onResume skip the first refresh, since the first refreshSections pass comes from
	 * backgroundLoadCallback.
	 */
	private boolean resumedOnce = false;
	
	/**
	 * Runs when the background image finishes loading and does the rest of the screen setup:
	 * player fragment, toolbar, drawer toggle, navigation listener, both card rows and the rating
	 * prompt.
	 */
	ImageLoadCallback backgroundLoadCallback = new ImageLoadCallback()
	{
		@Override
		public void onImageLoaded(Boolean complete)
		{
			// A failed or partial load falls back to a solid color so the screen still has a
			// background.
			if (!complete) {
				backgroundImage.setImageResource(R.color.knob_black);
			}

			//Carrega todos os fragmentos e views fixas
			//Carregar o Fragmento do Player
			try {
				// Any small player fragment already in the container is removed before a new one
				// is added, so repeated callbacks do not stack fragments.
				Fragment mediaplayer = getSupportFragmentManager().findFragmentById(R.id.activity_main_layout_principal_smallscreen);
				if (mediaplayer != null) {
					mediaplayer.setEnterTransition((Object) null);
					mediaplayer.setExitTransition((Object) null);
					FragmentTransaction removeTrans = getSupportFragmentManager().beginTransaction();
					removeTrans.remove(mediaplayer);
					removeTrans.commit();
				}
				//Carrega o novo fragmento
				mediaplayer = new SmallScreenPlayerFragment();
				// Enter and exit transitions on the new fragment are cleared only above API level
				// 19.
				if (Build.VERSION.SDK_INT > 19) {
					mediaplayer.setEnterTransition((Object) null);
					mediaplayer.setExitTransition((Object) null);
				}
				// The add is committed after the remove, so the container ends up with just the
				// new fragment.
				FragmentTransaction addTrans = getSupportFragmentManager().beginTransaction();
				addTrans.add(R.id.activity_main_layout_principal_smallscreen, mediaplayer);
				addTrans.commit();
			} catch (Exception e2) {
				AppUtils.logError(true, e2, Main.this);
			}

			//Carregando a tooolbar
			Toolbar toolbarRestante = findViewById(R.id.activity_main_layout_restante_toolbar);
			//restante
			TextView txtToolbarTitulo = findViewById(R.id.activity_main_layout_restante_toolbar_title);
			txtToolbarTitulo.setTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
			txtToolbarTitulo.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
			AppUtils.applyTextStyle(Main.this, txtToolbarTitulo, getResources().getDimension(R.dimen.fonte_destaque));
			// The toolbar must be the support action bar before the ActionBarDrawerToggle below is
			// built around it.
			setSupportActionBar(toolbarRestante);
			toolbarRestante.setTitleTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));

			setupDrawer();

			// First fill of both card rows; later fills come from onResume and from scanCallback.
			refreshSections();

			DrawerLayout drawer = findViewById(R.id.activity_main_layout_principal_drawer_layout);
			// The toggle links the toolbar's navigation button to the drawer, and syncState makes
			// its icon match the drawer's current open state.
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(Main.this, drawer, toolbarRestante, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawer.setDrawerListener(toggle);
			toggle.syncState();
			NavigationView navigationView = findViewById(R.id.activity_main_layout_principal_drawer_view);
			navigationView.setNavigationItemSelectedListener(Main.this);

			//Mostra a avaliacao ao usuario
			AppUtils.showRatingPromptIfDue(Main.this);

		}

		@Override
		public void onBitmapLoaded(Bitmap loadedImage, String name) {
		}
	};
	private void refreshAds()
	{
	}

	/**
	 * Passed to the manual rescan from the drawer, so both card rows are rebuilt once that scan
	 * finishes.
	 */
	MediaScanner.Callback scanCallback = new MediaScanner.Callback()
	{
		@Override
		public void onFinished()
		{
			refreshSections();
		}
	};
	/**
	 * Rebuilds the five fixed top cards with empty counts on each call, then, unless a count is
	 * running, starts a background count and rebuilds the bottom playlist list from the database.
	 * The adapters are created on the first call and only given new data after that.
	 */
	@SuppressLint("StaticFieldLeak")
	final void refreshSections()
	{
		//Atualizar a principal
		ArrayList<HashMap<ItemKey,String>> topItems = new ArrayList<>();

		// Each card is a map of view id, title and count text; the count starts empty and is
		// filled in later by onPostExecute.
		HashMap<ItemKey,String> hash = new HashMap<>();
		hash.put(ItemKey.ViewID, ViewType.Musicas.toString());
		hash.put(ItemKey.Title, getString(R.string.tabMusicasName));
		hash.put(ItemKey.QtdeFiles, "");
		topItems.add(hash);
		hash = new HashMap<>();
		hash.put(ItemKey.ViewID, ViewType.Pastas.toString());
		hash.put(ItemKey.Title, getString(R.string.tabPastasName));
		hash.put(ItemKey.QtdeFiles,"");
		topItems.add(hash);
		hash = new HashMap<>();
		hash.put(ItemKey.ViewID, ViewType.Artistas.toString());
		hash.put(ItemKey.Title, getString(R.string.tabArtistasName));
		hash.put(ItemKey.QtdeFiles, "");
		topItems.add(hash);
		hash = new HashMap<>();
		hash.put(ItemKey.ViewID, ViewType.Albuns.toString());
		hash.put(ItemKey.Title, getString(R.string.tabAlbunsName));
		hash.put(ItemKey.QtdeFiles, "");
		topItems.add(hash);
		hash = new HashMap<>();
		hash.put(ItemKey.ViewID, ViewType.Generos.toString());
		hash.put(ItemKey.Title, getString(R.string.tabGenerosName));
		hash.put(ItemKey.QtdeFiles, "");
		topItems.add(hash);

		// The first call creates the adapter and binds it to the top recycler; later calls keep
		// the same adapter and its click listener.
		if (topRowAdapter==null) {
			topRowAdapter = new Adapter_principal_pd_linha1(topItems, this, horizontalMargin,cardWidth);
			topRowAdapter.setEnableLoadMore(false);
			topRowAdapter.setUpFetchEnable(false);
			topRowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					openSection(adapter, position,false);
					return;
				}
			});
			// Binding through the adapter, rather than setAdapter alone, lets getViewByPosition
			// find the card views later in onPostExecute.
			topRowAdapter.bindToRecyclerView(topRecycler);
		} else {
			// Replaces the card list; the counts shown before are dropped until the new count task
			// finishes.
			topRowAdapter.setNewData(topItems);
		}

		//nao executa enquanto uma contagem estiver em andamento
		if (!isCountLoading) {
			// The flag is set before the task starts, so a second call made before onPostExecute
			// skips this whole block.
			isCountLoading = true;
			// Any earlier task is cancelled, and its onCancelled clears the flag.
			if (countTask!=null)
				countTask.cancel(true);
			countTask=null;
			// Counts songs, distinct folders, artists and albums, and genres; the result maps each
			// card's view id to its count as a string.
			countTask = new AsyncTask<Void, Void, HashMap<String, String>>(){
				@Override
				protected HashMap<String, String> doInBackground(Void... arg0)
				{
					try
					{
						HashMap<String, String> hash = new HashMap<>();
						// Tracks at or below this minimum duration are left out of every count.
						String iduracao = AppSettings.getInstance(Main.this).getMinSecsMusic(Main.this);
						String colunaID = MediaStore.Audio.Media.DATA;
						// Selects rows flagged as music whose duration is greater than the
						// minimum, plus whatever extra condition buildExcludeFilter appends.
						String where = MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media.DURATION
								+ " > " + iduracao
								+ com.lorverix.musicplayer.utils.AppUtils.buildExcludeFilter(Main.this, false);
						@SuppressLint("Recycle")
						Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { colunaID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID }, where, null, null);
						// When there are no matching tracks no keys are added, so those cards keep
						// their empty counts.
						if (cursor != null && cursor.getCount() > 0) {
							// TreeSets drop repeats, so each set's size is the number of distinct
							// values; for example three tracks whose folder values give two
							// different strings produce a folder count of 2.
							Set<String> pastas = new TreeSet<>();
							Set<String> artistas = new TreeSet<>();
							Set<String> albuns = new TreeSet<>();
							int colunaPasta = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
							int colunaArtist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
							int colunaAlbum = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
							//query the DB
							for (int i = 0; i < cursor.getCount(); i++) {
								// Rows are read by absolute position, from 0 up to one below
								// getCount.
								cursor.moveToPosition(i);
								pastas.add(PathUtils.getFolderPath(cursor.getString(colunaPasta)));
								artistas.add(PathUtils.getFolderPath(cursor.getString(colunaArtist)));
								albuns.add(PathUtils.getFolderPath(cursor.getString(colunaAlbum)));
							}
							// The song count is the number of rows, counting every track and not
							// distinct values.
							hash.put(ViewType.Musicas.toString(), String.valueOf(cursor.getCount()));
							hash.put(ViewType.Pastas.toString(), String.valueOf(pastas.size()));
							hash.put(ViewType.Artistas.toString(), String.valueOf(artistas.size()));
							hash.put(ViewType.Albuns.toString(), String.valueOf(albuns.size()));
						}
						if (cursor != null) {
							cursor.close();
						}
						//get genreCount
						colunaID = MediaStore.Audio.Genres._ID;
						// Genres are counted as the rows of the genres table, with no duration or
						// exclusion filter.
						cursor = getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[] { colunaID }, null, null, null);
						// A genre count is stored only when there is at least one genre.
						if (cursor != null && cursor.getCount() > 0) {
							hash.put(ViewType.Generos.toString(), String.valueOf(cursor.getCount()));
						}
						if (cursor != null) {
							cursor.close();
						}
						return hash;
					} catch (Exception ex)
					{
						AppUtils.logError(true, ex, Main.this);
						// Any failure returns null, and onPostExecute then leaves every card as it
						// is.
						return null;
					}
				}

				@Override
				protected void onCancelled()
				{
					// Cancellation also clears the flag, so the next refreshSections can start a
					// new count.
					isCountLoading=false;
					super.onCancelled();
				}

				@Override
				protected void onPostExecute(HashMap<String, String> hash)
				{
					// The flag is cleared before the early returns, so a cancelled or failed run
					// does not block later refreshes.
					isCountLoading=false;
					// Compares against the task held in the field.
					if (countTask.isCancelled())
						return;
					if (hash == null)
						return;
					String val = hash.get(ViewType.Musicas.toString());
					if (val != null && !val.equals("")) {
						// Looks up the card whose view id matches the category; -1 means no such
						// card, and that count is skipped.
						int i = AppUtils.indexOfMatch(topRowAdapter.getData(), null, ViewType.Musicas.toString(), ItemKey.ViewID);
						if (i != -1) {
							((HashMap<ItemKey, String>) topRowAdapter.getItem(i)).put(ItemKey.QtdeFiles, val);
							// The view may be null when the card is not currently laid out; the
							// stored count in the item map still applies the next time it binds.
							TextView textView = (TextView) topRowAdapter.getViewByPosition(i, R.id.item_fragment_principal_pd_linha1_txt_qtde);
							// The tag must match the category so that a recycled view holding
							// another card is not overwritten.
							if (textView != null && textView.getTag() != null
									&& textView.getTag().equals(ViewType.Musicas.toString())) {
								// A count of 42 is shown as "(42)".
								textView.setText("(" + val + ")");
							}
						}
					}
					val = hash.get(ViewType.Pastas.toString());
					if (val != null && !val.equals("")) {
						int i = AppUtils.indexOfMatch(topRowAdapter.getData(), null, ViewType.Pastas.toString(), ItemKey.ViewID);
						if (i != -1) {
							((HashMap<ItemKey, String>) topRowAdapter.getItem(i)).put(ItemKey.QtdeFiles, val);
							TextView textView = (TextView) topRowAdapter.getViewByPosition(i, R.id.item_fragment_principal_pd_linha1_txt_qtde);
							if (textView != null && textView.getTag() != null
									&& textView.getTag().equals(ViewType.Pastas.toString())) {
								textView.setText("(" + val + ")");
							}
						}
					}
					val = hash.get(ViewType.Artistas.toString());
					if (val != null && !val.equals("")) {
						int i = AppUtils.indexOfMatch(topRowAdapter.getData(), null, ViewType.Artistas.toString(), ItemKey.ViewID);
						if (i != -1) {
							((HashMap<ItemKey, String>) topRowAdapter.getItem(i)).put(ItemKey.QtdeFiles, val);
							TextView textView = (TextView) topRowAdapter.getViewByPosition(i, R.id.item_fragment_principal_pd_linha1_txt_qtde);
							if (textView != null && textView.getTag() != null
									&& textView.getTag().equals(ViewType.Artistas.toString())) {
								textView.setText("(" + val + ")");
							}
						}
					}
					val = hash.get(ViewType.Albuns.toString());
					if (val != null && !val.equals("")) {
						int i = AppUtils.indexOfMatch(topRowAdapter.getData(), null, ViewType.Albuns.toString(), ItemKey.ViewID);
						if (i != -1) {
							((HashMap<ItemKey, String>) topRowAdapter.getItem(i)).put(ItemKey.QtdeFiles, val);
							TextView textView = (TextView) topRowAdapter.getViewByPosition(i, R.id.item_fragment_principal_pd_linha1_txt_qtde);
							if (textView != null && textView.getTag() != null
									&& textView.getTag().equals(ViewType.Albuns.toString())) {
								textView.setText("(" + val + ")");
							}
						}
					}
					// Genres follow the same steps as the other categories, using the count taken
					// from the genres table.
					val = hash.get(ViewType.Generos.toString());
					if (val != null && !val.equals("")) {
						int i = AppUtils.indexOfMatch(topRowAdapter.getData(), null, ViewType.Generos.toString(), ItemKey.ViewID);
						if (i != -1) {
							((HashMap<ItemKey, String>) topRowAdapter.getItem(i)).put(ItemKey.QtdeFiles, val);
							TextView textView = (TextView) topRowAdapter.getViewByPosition(i, R.id.item_fragment_principal_pd_linha1_txt_qtde);
							if (textView != null && textView.getTag() != null
									&& textView.getTag().equals(ViewType.Generos.toString())) {
								textView.setText("(" + val + ")");
							}
						}
					}
					super.onPostExecute(hash);
				}
			}
					.executeOnExecutor(new java.util.concurrent.Executor()
					{
						@Override
						public void execute(Runnable runnable)
						{
							// Each task gets its own new thread at normal priority instead of
							// going to a shared AsyncTask executor.
							Thread t = new Thread(runnable);
							t.setPriority(Thread.NORM_PRIORITY);
							t.start();
						}
					});

			//Atualizar a inferior
			ArrayList<HashMap<ItemKey,String>> bottomItems = new ArrayList<>();
			// Fixed order: favorites at index 0, then most played, then new files, then one row
			// per user playlist.
			hash = new HashMap<>();
			hash.put(ItemKey.ViewID, "Favoritos");
			hash.put(ItemKey.Title, getString(R.string.favorite));
			hash.put(ItemKey.QtdeFiles, "");
			bottomItems.add(hash);
			hash = new HashMap<>();
			hash.put(ItemKey.ViewID, "MaisOuvidas");
			hash.put(ItemKey.Title, getString(R.string.tabMoreListened));
			// The count text is the number followed by the localized word for songs, e.g. "12 "
			// plus that word.
			hash.put(ItemKey.QtdeFiles, String.valueOf(MusicDatabaseHelper.getInstance(this).getMostPlayedSize()) + " " + getString(R.string.musicas));
			bottomItems.add(hash);
			hash = new HashMap<>();
			hash.put(ItemKey.ViewID, "NewFiles");
			hash.put(ItemKey.Title, getString(R.string.new_musics));
			// The new-files count comes from getMediaCount, not from the count task.
			hash.put(ItemKey.QtdeFiles, com.lorverix.musicplayer.utils.AppUtils.getMediaCount(Main.this) + " " + getString(R.string.musicas));
			bottomItems.add(hash);
			// Playlist rows come from the database on the UI thread each time this block runs.
			ArrayList<HashMap<String,String>> playlists = MusicDatabaseHelper.getInstance(this).getPlaylistsInfo(false, true, false, null);
			if (playlists!=null && playlists.size()>0) {
				for (HashMap<String,String> playlist:playlists) {
					// The playlist with ID "-10" is the favorites list, whose count goes on the
					// existing first row instead of adding a new row.
					if (playlist.get("ID").equals("-10"))
					{
						hash=bottomItems.get(0);
						hash.put(ItemKey.QtdeFiles, playlist.get("QTDE_MUS") + " " + getString(R.string.musicas));
					} else {
						//Add user playlist
						hash = new HashMap<>();
						// User playlists get the view id "User_" followed by the database ID,
						// which the delete menu item and queryItemsById both test for.
						hash.put(ItemKey.ViewID, "User_" + playlist.get("ID"));
						hash.put(ItemKey.Title, playlist.get("NAME"));
						hash.put(ItemKey.QtdeFiles, playlist.get("QTDE_MUS") + " " + getString(R.string.musicas));
						bottomItems.add(hash);
					}
				}
			}

			// Created once; later calls only replace its data, so the listeners below are attached
			// once.
			if (bottomRowAdapter==null) {
				bottomRowAdapter = new Adapter_principal_pd_linha2(bottomItems, this);
				bottomRowAdapter.setEnableLoadMore(false);
				bottomRowAdapter.setUpFetchEnable(false);
				bottomRowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
						openSection(adapter, position,false);
						return;
					}
				});
				bottomRowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
				{
					@Override
					public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
					{
						// A new popup is built for the tapped view each time, with a listener
						// bound to this adapter and position.
						optionsMenu = new PopupMenu(Main.this, view);
						optionsMenu.setOnMenuItemClickListener(new PlaylistItemMenuListener(Main.this, adapter, position));
						optionsMenu.inflate(R.menu.menu_options_file);
						HashMap<ItemKey,String> itemAtual = (HashMap<ItemKey, String>) adapter.getItem(position);

						String test = itemAtual.get(ItemKey.ViewID);
						//Habilitar menu excluir playlist caso seja do usuário
						Menu menu = optionsMenu.getMenu();
						MenuItem menuItem = menu.findItem(R.id.menu_options_delete_playlist);
						// The delete-playlist item is shown only for rows whose view id starts
						// with "User_", so the three fixed rows cannot be deleted.
						menuItem.setVisible(test.startsWith("User_"));
						try
						{
							// Any exception thrown by show is ignored, so a failed popup does not
							// crash the screen.
							optionsMenu.show();
						} catch (Exception ignored)
						{
						}
					}
				});
				// Unlike the top row, this adapter is attached with setAdapter and not bound to
				// the recycler.
				bottomRecycler.setAdapter(bottomRowAdapter);
			} else {
				bottomRowAdapter.setNewData(bottomItems);
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only passes the result on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onBackPressed()
	{
		//Verificar status do drawer
		DrawerLayout drawer = findViewById(R.id.activity_main_layout_principal_drawer_layout);
		// Back first closes an open drawer and stops there, so a second back is needed to leave.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
			return;
		}
		// Tells the image loader the main screen is closing before the activity finishes.
		backgroundManager.handleAppEvent(AppEvent.MainExit);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finishAfterTransition();
		} else {
			finish();
		}
		// Requests a garbage collection after finishing; the runtime may ignore it.
		System.gc();
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// App-wide setup runs before any view or database work below.
		com.lorverix.musicplayer.utils.AppUtils.initApp(this, true);
		com.lorverix.musicplayer.utils.AppUtils.setScreenName(this.getLocalClassName());

		// The shared database instance is kept for drawer actions and section queries.
		database = MusicDatabaseHelper.getInstance(this);
		//Realiza a sincronização só se o período não tiver sido feito
		String val = database.getParameter(ParameterKey.UpdateScan);
		// A missing, empty or unparsable timestamp becomes 0, so the elapsed time is very large
		// and a scan starts.
		if (val == null || val.equals(""))
			val = "0";
		long updateScan;
		try {
			updateScan = Long.parseLong(val);
		} catch (Exception ignored) {
			updateScan = 0;
		}
		// The absolute difference means a stored time in the future also counts as elapsed time.
		long currentTime = System.currentTimeMillis();
		long delta = Math.abs(currentTime - updateScan);
		// No scan is started at all when the last update scan is less than 24 hours old.
		if (delta > 86400000) { //24h = 86400000 milisegundos
			//Verifica a data da ultima varredura completa
			val = database.getParameter(ParameterKey.CompleteScan);
			if (val == null || val.equals(""))
				val = "0";
			long completeScan;
			try {
				completeScan = Long.parseLong(val);
			} catch (Exception ignored) {
				completeScan = 0;
			}
			delta = Math.abs(currentTime - completeScan);
			// Over 7 days since the last complete scan starts a silent rebuild, otherwise a silent
			// update; for example, a complete scan 3 days ago with an update scan 2 days ago gives
			// a silent update.
			if (delta > 604800000) { //7d = 604800000 milisegundos
				MediaScanner.getInstance().startScan(this, MediaScanner.ScanMode.SilenceRebuild, null, -1, -1);
			} else {
				MediaScanner.getInstance().startScan(this, MediaScanner.ScanMode.SilenceUpdate, null, -1, -1);
			}
		}

		// The second argument is false here; the manager is later checked in onResume and
		// disconnected in onDestroy.
		licenseManager = new BillingManager(this, false);

		//Carrega o video premiado
		try {
			RewardedVideoManager rewardedVideosCls = RewardedVideoManager.getInstance(this);
			// The rewarded video is reloaded only when AppUtils.loggingEnabled is off.
			if (rewardedVideosCls != null && !AppUtils.loggingEnabled) {
		        rewardedVideosCls.reloadRewardVideo();
			}
		} catch (Exception e) {
			AppUtils.logError(true, e, this);
		}


		//Controla cache de imagens em background
		backgroundManager = ImageLoader.getInstance(getApplicationContext());

        //Cria o Layout
		setTheme(R.style.AppTheme_NoActionBar_PD);
        // The theme is set before the layout is inflated so that the views use it.
        setContentView(R.layout.activity_main_layout_principal_pd);

        //Cria o controlador do banner
		adsController = new BannerAdManager();

        //Exibe os itens extras do menu lateral
        if (RemoteConfig.debugMenuEnabled) {
			// The three debug drawer items are shown only when the remote debug menu flag is on.
			NavigationView navigationView = findViewById(R.id.activity_main_layout_principal_drawer_view);
			Menu menu = navigationView.getMenu();

			MenuItem menuItem4 = menu.findItem(R.id.nav_revoge);
			menuItem4.setVisible(true);
			MenuItem menuItem5 = menu.findItem(R.id.nav_rename);
			menuItem5.setVisible(true);
			MenuItem menuItem6 = menu.findItem(R.id.nav_rating);
			menuItem6.setVisible(true);

		}

		//Reinicializaçao de componentes
		((ImageView) findViewById(R.id.activity_main_layout_restante_toolbar_btn_search)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//Chamar activy search
				android.content.Intent SearchActivity = new Intent(Main.this, SearchActivity.class);
				startActivity(SearchActivity);
			}
		});

		//Creates the recyclerView
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Cards take 23% of the screen width, and in landscape that width is divided by 1.77777
		// and truncated to an int; for a 1080-pixel portrait screen this gives 248.
		cardWidth = (int)(metrics.widthPixels * 0.23);
		if (!AppUtils.isPortraitMode(this))
			cardWidth /= 1.77777;
		int horizontalPadding = (int)getResources().getDimension(R.dimen.padding_entre_cards_linha1_main);
		// Integer division decides how many cards fit with padding on both sides: with 1080
		// pixels, 248-pixel cards and 8-pixel padding, 1080 / 264 gives 4; the result is capped at
		// 5.
		int maxRowCards = Math.round(metrics.widthPixels / (cardWidth + 2 * horizontalPadding));
		if (maxRowCards>5) //only allow max to first 5 items
			maxRowCards=5;
		// The leftover width is split into one gap more than there are cards: (1080 - 248 * 4) / 5
		// = 17 pixels.
		horizontalMargin = (metrics.widthPixels - (cardWidth * maxRowCards)) / (1+maxRowCards);

		topRecycler = findViewById(R.id.activity_main_layout_view_linha1);
		topRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		bottomRecycler = findViewById(R.id.activity_main_layout_view_linha2);
		// The bottom list uses the same side margin as the card gaps, so both rows line up.
		RelativeLayout.LayoutParams bottomRecParams = (RelativeLayout.LayoutParams)bottomRecycler.getLayoutParams();
		bottomRecParams.leftMargin=horizontalMargin;
		bottomRecParams.rightMargin=horizontalMargin;
		bottomRecycler.setLayoutParams(bottomRecParams);
		bottomRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		//Criar playlist
		ImageView imgAdicionar = findViewById(R.id.activity_main_layout_view_divisa_img_adicionar);
		// The dialog gets a MainActionCallback for this activity.
		imgAdicionar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				new NewPlaylistDialog(Main.this,null,new MainActionCallback(Main.this));
			}
		});
		//Mostrar Todas Playlists
		TextView txtAdicionar = findViewById(R.id.activity_main_layout_view_divisa_txt_adicionar);
		// Opens the all-playlists section, with no adapter and no position.
		txtAdicionar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openSection(null, -1,true);
			}
		});

		if (Build.VERSION.SDK_INT >= 19) {
			// After a shared-element transition, a ShowViewRunnable is posted to the UI thread for
			// each SimpleDraweeView among the shared views.
			setExitSharedElementCallback(new SharedElementCallback() {

				@Override
				public void onSharedElementEnd(List<String> names, List<View> commonElements, List<View> sharedElementSnapshots) {
					for (View view : commonElements)
					{
						if (view instanceof SimpleDraweeView)
							runOnUiThread(new ShowViewRunnable(Main.this,view));
					}
				}
			});
		}


        // The interstitial controller is created only if none exists; the equalizer and
        // preferences actions use it.
        if (adController == null)
			adController = new InterstitialAdManager(this);

		backgroundImage = findViewById(R.id.activity_main_layout_restante_background);
		// Starts the background load whose callback completes the screen setup, so the toolbar,
		// drawer and cards exist only after it returns.
		backgroundManager.loadBackground(backgroundImage, backgroundLoadCallback);

	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means the activity shows no options menu.
		return false;
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
       int id = item.getItemId();
	   return super.onOptionsItemSelected(item);
    }
	/**
	 * Handles each drawer item, then closes the drawer and returns true in every case, including
	 * ids not handled below.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Favorites are playlist -10; an empty or missing list shows a toast instead of opening
		// the song list.
		if (id == R.id.nav_favoritos) {
			//get Favoritos tracks
			ArrayList<String> arquivos = database.getPlaylist(-10, false);
			if (arquivos == null || arquivos.size() == 0){
				//Exibe alerta ao usuário
				Toaster.makeInfoToastRes(this, R.string.msg_no_musics_in_playlist, Toast.LENGTH_SHORT).show();
			} else
			{
				Intent tabAcervoFragment = new Intent(Main.this, tabMusicasAsActivity.class);
				tabAcervoFragment.putExtra(tabMusicasAsActivity.ExtraKey.idPlaylist.name(), "-10");
				tabAcervoFragment.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), (int)getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas));
				tabAcervoFragment.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), getString(R.string.PlaylistName)+": "+getString(R.string.favorite));
				tabAcervoFragment.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), arquivos.size() + " " + getString(R.string.musicas));
				tabAcervoFragment.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Playlists_FromMain.name());
				startActivity(tabAcervoFragment);
			}

		} else if (id == R.id.nav_news) {
			Intent tabAcervoFragment = new Intent(Main.this, tabNewFilesAsActivity.class);
			startActivity(tabAcervoFragment);
		
		}  else if (id == R.id.nav_skin) {
			
		  // The skin screen, and later the preferences screen, finish this activity before
		  // starting the next one.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              finishAfterTransition();
          } else {
              finish();
          }

          Intent tabAcervoFragment = new Intent(Main.this, SkinManagerAsActivity.class);
          startActivity(tabAcervoFragment);

		  
		} else if (id == R.id.nav_equalizer) {

			//Redireciona para o equilizador
			Intent equalizerActivity = new Intent(Main.this, EqualizerActivity.class);			
			// The equalizer receives the CallFromMain flag, and an interstitial may be shown after
			// it starts.
			Bundle bundle = new Bundle();
			bundle.putBoolean("CallFromMain", true);
			equalizerActivity.putExtras(bundle);			
			startActivity(equalizerActivity);
			//Tenta mostrar anuncios apenas
			if (adController != null)
				adController.showInterstitial(RemoteConfig.maxAdsPerDay,this,false);
			
		} else if (id == R.id.nav_cache) {

			// Clears Fresco's image caches and confirms with a short toast.
			com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
			Toaster.makeInfoToastWithDuration(Main.this, "Cleared", Toast.LENGTH_SHORT).show();

		} else if (id == R.id.nav_support){
			//Envia suporte
			Intent Email = new Intent(Intent.ACTION_SENDTO);

			Email.setData(Uri.parse("mailto:"));
			Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
			// The subject joins a marker that depends on hasPreset(this, 1), the version name, the
			// support label and the app name.
			Email.putExtra(Intent.EXTRA_SUBJECT, "V" + (BillingManager.hasPreset(this, 1) ? ".." : "." )  + " " + this.getString(R.string.app_version_name) +" "+ this.getString(R.string.act_support) + " "+ this.getString(com.wang.avi.R.string.app_name));
			// The email screen is started only if some activity can handle the mailto intent, so
			// nothing happens without an email app.
			if (Email.resolveActivity(getPackageManager()) != null) {
				startActivity(Email);
			}
			
		} else if (id == R.id.nav_premium) {

			// Owners of preset 1 get a success toast; everyone else is sent to the license screen.
			if (BillingManager.hasPreset(this, 1))
				Toaster.makeSuccessToastRes(this, R.string.msg_tem_premium, Toast.LENGTH_LONG).show();
			else
				com.lorverix.musicplayer.utils.AppUtils.openLicenseActivity(this);
			
		}  else if (id == R.id.nav_rescan) {

			//re-Scan
			MediaScanner.getInstance().startScan(this, MediaScanner.ScanMode.UpdateAndShow, scanCallback, R.id.activity_main_layout_principal_drawer_layout, R.id.activity_main_layout_principal_progressBar_scan);
			
		} else if (id == R.id.nav_countDown) {

			//Abre dialog de temporizador
			new CountdownTimerDialog(this);
			
		} else if (id == R.id.nav_preferences) {

            try {
                // The flag is reset after this activity finishes and before the preferences screen
                // starts; any error is logged and not shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }

                com.lorverix.musicplayer.utils.AppUtils.adsShown=false;
                Intent preferenciasParent = new Intent(Main.this, PrefActivity.class);
                startActivity(preferenciasParent);

                //Tenta mostrar anuncios
                if (adController != null)
                    adController.showInterstitial(RemoteConfig.maxAdsPerDay, this, false);
            } catch (Exception e)
			{
				AppUtils.logError(true, e, this);
			}

		} else if (id == R.id.nav_revoge) {

			// Debug action that releases the license manager if one exists.
			if (licenseManager!=null)
				licenseManager.release();
			
		} else if (id == R.id.nav_rename) {

			// Debug action that calls clearStaleDatabase with true, unlike the false used in
			// onStop.
			AppUtils.clearStaleDatabase(this,true);
			
		} else if (id == R.id.nav_rating) {

			//Limpa o parametro de avaliacao
			database.saveParameter(ParameterKey.Rating, "");
			
		}  else if (id == R.id.nav_share) {

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The shared text is the localized message followed by a store link built from the
			// package name.
			String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();

			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Equalizer HD Music Player");
			String textToShare = getResources().getString(R.string.shareMsg) + " " + shareBody;
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
			startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.shareVia)));
			
		}
		
		
		
		// Reached after every branch, so the drawer is always closed, even after this activity has
		// begun finishing.
		DrawerLayout drawer = findViewById(R.id.activity_main_layout_principal_drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}
	
	@Override
	public void onDestroy()
	{
		// Ads, billing, banner and the count task are each released and their fields set to null
		// before the superclass call.
		if (adController!=null)
			adController.destroyAds(false);
		adController=null;
        if (licenseManager!=null) {
            licenseManager.disconnect();
            licenseManager = null;
        }
        if (adsController!=null) {
            adsController.destroy();
            adsController = null;
        }
        // Cancelling the count here keeps its onPostExecute from running after the activity is
        // gone.
        if (countTask!=null) {
			countTask.cancel(true);
			countTask=null;
		}
		
		super.onDestroy();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		AppUtils.logDebugEntry(this, "RD_1001", Main.class.getName(), "ponto", null,null, "1", null,null);

		// Assumes onCreate has created adsController.
		adsController.pause();

		AppUtils.logDebugEntry(this, "RD_1001", Main.class.getName(), "ponto", null,null, "2", null,null);

	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
	}
	@Override
	protected void onResume()
	{
		try
		{
			// If the superclass throws, the error is logged and finish is called, but the rest of
			// this method still runs.
			super.onResume();
		} catch (Exception e1)
		{
			AppUtils.logError(true, e1, this);
			finish();
		}
		AppUtils.logDebugEntry(this, "RD_1004", Main.class.getName(), "ponto", null,null, "1", null,null);
		//Hide progress bar
		try {
			// Hides the scan progress bar on each resume; any error is ignored.
			ProgressBar progress = findViewById(R.id.activity_main_layout_principal_progressBar_scan);
			progress.setVisibility(View.GONE);
		} catch (Exception ignored){}

		//check if first run
		if (resumedOnce)
			refreshSections();
		// Set after the check, so only the first resume skips the refresh.
		resumedOnce=true;

		//Testa a licença
		licenseManager.isPurchased(this,1);
		
		AppUtils.logDebugEntry(this, "RD_1004", Main.class.getName(), "ponto", null,null, "2", null,null);

		// Shows and then resumes the banner each time the screen comes back.
		adsController.showBanner(this);

		AppUtils.logDebugEntry(this, "RD_1004", Main.class.getName(), "ponto", null,null, "3", null,null);

        adsController.resume();

        AppUtils.logDebugEntry(this, "RD_1004", Main.class.getName(), "ponto", null,null, "4", null,null);

			refreshAds();

	}
	@Override
	protected void onStart()
	{
		super.onStart();
		
		AppUtils.logDebugEntry(this, "RD_1003", Main.class.getName(), null, null,null, null, null,null);

		try {
			// Registers a playback connection under this class name; onStop removes it with the
			// same key.
			com.lorverix.musicplayer.utils.AppUtils.startPlayback(this, null, null, Main.class.getName(), ConnectionAction.Add);
		} catch (Exception e) {
			AppUtils.logError(true, e, this);
		}

	}
	@Override	
	protected void onStop()
	{	
		super.onStop();

		AppUtils.logDebugEntry(this, "RD_1005", Main.class.getName(), null, null,null, null, null,null);

		//Tenta fechar o menu context caso aberto
		try {
			// Closes a context popup if one is set, so it does not outlive the visible screen.
			if (contextMenu!=null)
				contextMenu.dismiss();
		} catch (Exception e) {
			AppUtils.logError(true, e, this);
		}

        // Called with false here, unlike the debug drawer action, which passes true.
        AppUtils.clearStaleDatabase(this, false);

        // Uses the same class-name key as the connection added in onStart.
        com.lorverix.musicplayer.utils.AppUtils.removeConnection(this,Main.class.getName());
    }
	/**
	 * Opens the section screen for a tapped card, or for all playlists when allChildren is true;
	 * adapter may be null only in that second case.
	 */
	private void openSection(BaseQuickAdapter adapter, int position,boolean allChildren)
	{
		// The extras are keyed by the ItemKey names so the section screen can read the view id and
		// title.
		Intent tabActivity = new Intent(Main.this, ActivityOpen_PD_Fragments.class);
		if (allChildren) {
			tabActivity.putExtra(ItemKey.ViewID.toString(),ViewType.AllPlaylists.toString());
			tabActivity.putExtra(ItemKey.Title.toString(), getString(R.string.tabPlaylistName));
		} else {
			tabActivity.putExtra(ItemKey.ViewID.toString(),((HashMap<ItemKey,String>)adapter.getItem(position)).get(ItemKey.ViewID));
			tabActivity.putExtra(ItemKey.Title.toString(), ((HashMap<ItemKey,String>)adapter.getItem(position)).get(ItemKey.Title));
		}
		// Started through startActivityWithTransition, not startActivity.
		AppUtils.startActivityWithTransition(tabActivity,this);
	}
	/**
	 * Loads the tracks of a section in the background and passes them with actionType to a
	 * PlaylistActionRunnable on the UI thread, or shows a no-songs toast when there are none.
	 */
	@SuppressLint("StaticFieldLeak")
	void scanSection(final ActionType actionType, final String id)
	{
		//lockdown UI
		long timeNow = System.currentTimeMillis();
		// Calls within 2000 ms of the last accepted one are ignored; at 1500 ms nothing happens,
		// at 2500 ms the call goes ahead.
		if (timeNow - lastSectionOpenTime <= 2000) {
			return;
		}
		lastSectionOpenTime=timeNow;
		try {
			// The progress bar stays visible until onPostExecute hides it.
			findViewById(R.id.activity_main_layout_principal_progressBar_scan).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			AppUtils.logError(true, e, this);
		}

		//Parallel execute
		new AsyncTask<Object,Void,Void>(){

			@Override
			protected void onPostExecute(Void result)
			{
				// Resetting to 0 accepts the next call right away once this one finishes.
				lastSectionOpenTime=0;
				try {
					findViewById(R.id.activity_main_layout_principal_progressBar_scan).setVisibility(View.GONE);
				} catch (Exception e) {
					AppUtils.logError(true, e, Main.this);
				}
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Object... param)
			{
				// Arguments arrive as Objects in the order given to executeOnExecutor: the action
				// type, then the section id.
				ActionType type= (ActionType)param[0];
				final String idLista=(String)param[1];
				// The database and media queries run on the worker thread.
				final ArrayList<String> tracks = queryItemsById(idLista);
				if (tracks == null || tracks.size()==0) {
					// A null or empty result posts the toast and skips the playlist action.
					runOnUiThread(new NoMusicsToastRunnable(Main.this));
					return null;
				}
				// The action runs on the UI thread with the track list loaded here.
				runOnUiThread(new PlaylistActionRunnable(Main.this,type,tracks));
				return null;
			}
		}.executeOnExecutor(new java.util.concurrent.Executor()
						  {
							  @Override
							  public void execute(Runnable runnable)
							  {
								  Thread t = new Thread(runnable);
								  // Each call gets a new thread at maximum priority, unlike the
								  // count task's normal priority.
								  t.setPriority(Thread.MAX_PRIORITY);
								  t.start();
							  }
						  }
				, actionType, id);
	}
	
	
	
	/**
	 * Maps a section id to its track list: favorites, most played, new files, or a user playlist
	 * named "User_" plus its number. Null or unrecognised ids log an error and return null.
	 */
	ArrayList<String> queryItemsById(String sectionId)
	{
		ArrayList<String> playlist = null;
		// A null id skips every other branch and reaches the final return with playlist still
		// null.
		if (sectionId==null) {
			AppUtils.logError(true, new Exception("invalid id"),this);
		} else if (sectionId.equals(ViewType.Favoritos.toString())) {
			// Favorites are read as playlist -10.
			playlist = database.getPlaylist(Integer.parseInt("-10"),false);
			return playlist;
		} else if (sectionId.equals(ViewType.MaisOuvidas.toString())) {
			playlist = database.getMostPlayedPlaylist();
			return playlist;
		} else if (sectionId.equals(ViewType.NewFiles.toString()))
		{
			playlist = com.lorverix.musicplayer.utils.AppUtils.getRecentMediaIds(this);
			return playlist;
		} else {
			if (sectionId.startsWith(ViewType.User_.toString())) {
				// Everything after the first underscore is parsed as the playlist number: "User_7"
				// gives 7.
				String strNumPlaylist = sectionId.substring(sectionId.indexOf("_")+1);
				playlist = database.getPlaylist(Integer.parseInt(strNumPlaylist), false);
				return playlist;
			}
		}
		// Reached only for null or unrecognised ids, so playlist is null here.
		AppUtils.logError(true, new Exception("invalid id"),this);
		return playlist;
	}
	
    private void setupDrawer()
	{
	}
}
