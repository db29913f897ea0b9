/*
 * Builds the folder rows of a RecyclerView from the device's media store. The constructor queries
 * audio files, and video files when the setting allows, that are longer than a minimum duration.
 * It groups them by the directory part of their path and counts the files in each folder, keeping
 * each folder's media IDs and album IDs. Rows are then sorted by a stored sort column, reversed if
 * a stored flag asks for it, and mixed with ad slots, so an adapter position must go through
 * AppUtils.getAdjustedPosition before it can index folderList. The nested holder handles selection
 * for the action mode and cover replacement, and reloads go through loadFolders, which starts a
 * background task.
 */
package app.folders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppSettings;
import app.toast.Toaster;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ItemViewHolder;
import com.lorverix.musicplayer.utils.MetadataComparator;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Positions include ad slots: a position for which getItemViewType returns 1 is an ad, and any
 * other position maps to a folderList index through AppUtils.getAdjustedPosition. The
 * fast-scroller bubble text for a position comes from getSectionText.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.BubbleSectionProvider {
	public ArrayList<NativeExpressAdView> adsList;
	Context context;
	/**
	 * Shared by every instance and passed to each AppUtils ad helper used here (countAds,
	 * isAdPosition, bindAdView, getAdjustedPosition), so these values must stay the same across
	 * those calls or folder rows and ad slots map to the wrong index.
	 */
	private static int maxAds = 4, adsInterval = 3;
	MusicDatabaseHelper database;
	private ImageLoader imageLoader;
	int thumbSize;
	/**
	 * One map per folder, with keys PASTA (the folder path ending in '/'), QTDEMUSICAS (the file
	 * count as a decimal string) and ART_URL_FOR_VIDEO (the path of the last video seen in that
	 * folder, or empty); stays null when the query finds no files.
	 */
	ArrayList<HashMap<String, String>> folderList;
	FolderListFragment listener;
	/**
	 * One entry per folder, kept in scan order rather than display order: PASTA holds a
	 * one-element list with the folder path and MUSICAS holds the media IDs of its files;
	 * getSongsInFolder looks entries up by path.
	 */
	private ArrayList<HashMap<String, ArrayList<String>>> songsByFolder;
	/**
	 * Folder rows plus ad slots; set to 0 when the query returns nothing.
	 */
	private Integer itemCount;
	/**
	 * Maps a folder path to the album ID of every file in it, one value per file, so repeated IDs
	 * are kept; the whole map is handed to the folder image loader in onBindViewHolder.
	 */
	private Multimap<String, String> albumIds;
	/*
	  * Variaveis do grid selection
	 */
	boolean selectionMode;
	/**
	 * Each map holds FolderExtraKey names: IDItem, PositionInAdapter (the adapter position as a
	 * string, which is how selection is matched) and ArtWorkUrl.
	 */
	ArrayList<HashMap<String, String>> selectedItems;
	private AppSettings settings;
	FragmentActivity fragmentManager;
	ActionMode actionMode;
	/**
	 * Holder whose image renameFolderImage replaces; when it is null, that call only shows a
	 * message.
	 */
	FolderViewHolder pendingHolder;
	/**
	 * Guarda a lista de pastas realmente exibida
	 */
	private ArrayList<HashMap<String, String>> displayedFolders;
	View emptyView;
	ActionMode.Callback actionCallback;
	/**
	 * Time in milliseconds of the last loadFolders call that was accepted, used for its two-second
	 * debounce.
	 */
	public long lastClickTime;

	/**
	 * All loading happens synchronously here: both MediaStore queries, the grouping pass and the
	 * sort run in the constructor, and listener.onCountChanged receives the total number of files
	 * before it returns.
	 */
	public FolderAdapter(final Context context, FragmentActivity fragmentManager, FolderListFragment folderListFragment) {
        selectionMode = false;
		selectedItems = new ArrayList<>();
		actionCallback = new MultiSelectCallback(this);
		AppUtils.setScreenName("Pastas Frag");
		this.context = context;
		this.fragmentManager = fragmentManager;
		listener = folderListFragment;
		imageLoader = ImageLoader.getInstance(context.getApplicationContext());
		database = MusicDatabaseHelper.getInstance(this.context.getApplicationContext());
		settings = AppSettings.getInstance(this.context);
		// Thumbnail size in pixels from the dimension resource, used for every image load in this
		// adapter.
		thumbSize = (int) this.fragmentManager.getResources().getDimension(R.dimen.size_imageview_pasta);

		String[] projection = new String[]{MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID};
		// The minimum duration setting is put straight into the selection text of both queries,
		// followed by the exclusion clause from AppUtils.buildExcludeFilter (flag false for audio,
		// true for video).
		String minSecsDuration = settings.getMinSecsMusic(context);
		String where = MediaStore.Audio.Media.IS_MUSIC + " AND " +
				MediaStore.Audio.Media.DURATION + " > " + minSecsDuration + AppUtils.buildExcludeFilter(context, false);

		/*
			 * CRIA CURSOR DE MUSICAS
			 */
		Cursor albumCursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				where, null, MediaStore.Audio.Media.DATA + " ASC");
		/*
		 * CRIA CURSOR DE VIDEOS
	 */
		projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
		where = MediaStore.Video.Media.DURATION + " > " + minSecsDuration;
		where += AppUtils.buildExcludeFilter(context, true);

		Cursor videoCursor = null;
		// Videos are queried only when the setting allows; otherwise videoCursor stays null and
		// the combined sort below is skipped.
		if (settings.isShowVideoFiles()) {
			videoCursor = context.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					where, null, MediaStore.Video.Media.DATA + " ASC");
		}

		ArrayList<HashMap<String, String>> listaMusicasNaPasta = null;

		try {
			// Verifica resultado
			listaMusicasNaPasta = new ArrayList<>();
			/*
			    * MONTA CURSOR DE MUSICA
			 */
			// Verifica qquer resultado veio
			if (albumCursor != null) {
				// Inicia em 0, ate o tamanho
				for (int i = 0; i <= albumCursor.getCount() - 1; i++) {
					albumCursor.moveToPosition(i);

					HashMap<String, String> musica = new HashMap<>();

					musica.put(MediaStore.Audio.Media.DATA, albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
					musica.put(MediaStore.Audio.Media._ID, albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media._ID)));
					musica.put(MediaStore.Audio.Media.ALBUM_ID, albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
					// Audio rows get an empty art path, so only video rows can set a folder's
					// ART_URL_FOR_VIDEO during grouping.
					musica.put("ART_URL_FOR_VIDEO", "");
					listaMusicasNaPasta.add(musica);
				}
			}
			/*
			 * MONTA CURSOR DE VIDEOS
			 */
			if (videoCursor != null) {
				for (int i = 0; i <= videoCursor.getCount() - 1; i++) {
					videoCursor.moveToPosition(i);
					HashMap<String, String> musica = new HashMap<>();

					musica.put(MediaStore.Audio.Media.DATA, videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA)));
					// Video IDs get a 'v' prefix so they stay distinct from audio IDs in a
					// folder's MUSICAS list, and every video gets the fixed album ID -19.
					musica.put(MediaStore.Audio.Media._ID, "v" + videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media._ID)));
					musica.put(MediaStore.Audio.Media.ALBUM_ID, "-19");
					// The video's own file path serves as its artwork source.
					musica.put("ART_URL_FOR_VIDEO", videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA)));
					listaMusicasNaPasta.add(musica);
				}
			}
				/*
			 * ORGANIZA POR PASTA
				 */
			if (videoCursor != null) {
				// Audio rows arrive sorted by path from the query, but videos are appended after
				// them, so the combined list is sorted by path again only when at least one video
				// was added.
				if (videoCursor.getCount() > 0)
					Collections.sort(listaMusicasNaPasta, new MetadataComparator(MediaStore.Audio.Media.DATA, false));
			}
		} catch (Exception e) {
			com.lorverix.global.utils.AppUtils.logError(true, e, context);
		} finally {
			// Both cursors are closed here even when building the list threw.
			if (albumCursor != null)
				albumCursor.close();
			if (videoCursor != null)
				videoCursor.close();
		}
		// When nothing is found, folderList, songsByFolder and albumIds stay null and only
		// itemCount is set.
		if (listaMusicasNaPasta == null || listaMusicasNaPasta.size() == 0) {
			itemCount = 0;
			return;
		}
		this.folderList = new ArrayList<>();
		albumIds = ArrayListMultimap.create();
		// Seeds the current folder with the first file's directory (the text up to and including
		// the last '/'), so the first iteration does not flush an empty folder.
		String pastaTemp = PathUtils.getFolderPath(listaMusicasNaPasta.get(0)
				.get(MediaStore.Audio.Media.DATA));
		if (pastaTemp == null || pastaTemp.equals(""))
			pastaTemp = "";
		// contaMusicaPorPasta counts the files of the current run of one folder; totalMusicPasta
		// counts each file once and is corrected below when a folder reappears.
		int contaMusicaPorPasta = 0;
		int totalMusicPasta = 0;
		String artURL = "";
		ArrayList<String> listaMusicasDaPasta = new ArrayList<>();
		songsByFolder = new ArrayList<>();
		for (int i = 0; i <= listaMusicasNaPasta.size() - 1; i++) {
			String path = listaMusicasNaPasta.get(i).get(MediaStore.Audio.Media.DATA);

			if (path == null)
				path = "";
			// Each file's album id is recorded under its folder path for loadImage.
			albumIds.put(
					PathUtils.getFolderPath(path),
					listaMusicasNaPasta.get(i).get(
							MediaStore.Audio.Media.ALBUM_ID));
			// Verifica se a pasta do arquivo eh diferente da
			// atual pasta

			if (!pastaTemp.equals(PathUtils.getFolderPath(path))) {

				// A folder can reappear after another folder's files, because sorting full paths
				// puts a subfolder's files between its parent's: /m/a/a.mp3, /m/a/b/2.mp3,
				// /m/a/c.mp3. When the run that just ended belongs to a folder that is already
				// listed, its earlier count is added in and taken off the total (it is added back
				// below), and its old row is removed, so each folder keeps a single row.
				for (int x = 0; x < folderList.size(); x++) {
					if (folderList.get(x).get("PASTA").equals(pastaTemp)) {

						contaMusicaPorPasta += Integer.parseInt(folderList
								.get(x).get("QTDEMUSICAS"));
						totalMusicPasta -= Integer.parseInt(folderList.get(x).get("QTDEMUSICAS"));
						folderList.remove(x);
						break;
					}
				}

				HashMap<String, String> DadosPasta = new HashMap<>();
				DadosPasta.put("PASTA", pastaTemp);
				DadosPasta.put("QTDEMUSICAS",
						String.valueOf(contaMusicaPorPasta));
				DadosPasta.put("ART_URL_FOR_VIDEO", artURL);

				folderList.add(DadosPasta);

				totalMusicPasta += contaMusicaPorPasta;
				// Puts the IDs of this folder's earlier run, if any, in front and drops its old
				// songsByFolder entry, so songsByFolder also holds one entry per folder.
				mergeFolderSongs(pastaTemp, listaMusicasDaPasta);
				// SALVAR TAMBÉM NA LISTA
				HashMap<String, ArrayList<String>> pastaEmusicas = new HashMap<>();
				ArrayList<String> somentePasta = new ArrayList<>();
				somentePasta.add(pastaTemp);
				pastaEmusicas.put("PASTA", somentePasta);
				pastaEmusicas.put("MUSICAS", listaMusicasDaPasta);
				songsByFolder.add(pastaEmusicas);
				// Limpa contador
				listaMusicasDaPasta = new ArrayList<>();
				// salva o caminho sem o nome do arquivo
				pastaTemp = PathUtils.getFolderPath(listaMusicasNaPasta
						.get(i).get(MediaStore.Audio.Media.DATA));
				artURL = "";
				contaMusicaPorPasta = 0;
			}

			listaMusicasDaPasta.add(listaMusicasNaPasta.get(i).get(
					MediaStore.Audio.Media._ID));
			String caminhoTemp = listaMusicasNaPasta.get(i)
					.get("ART_URL_FOR_VIDEO");
			// Keeps the last non-empty video path of the run as the folder's art URL; runs with
			// only audio leave it empty.
			if (caminhoTemp != null && !caminhoTemp.equals(""))
				artURL = caminhoTemp;
			contaMusicaPorPasta++;
		}
		// Flushes the final run the same way as inside the loop. Tracing /m/a/a.mp3, /m/a/b/2.mp3,
		// /m/a/c.mp3: the loop leaves rows /m/a/ = 1 and /m/a/b/ = 1 with a total of 2. Here the
		// /m/a/ row is found, its count becomes 2 and the total drops to 1. The row is replaced,
		// the total ends at 3, and the folder's IDs list a.mp3 before c.mp3.
		for (int x = 0; x < folderList.size(); x++) {
			if (folderList.get(x).get("PASTA").equals(pastaTemp)) {
				contaMusicaPorPasta += Integer.parseInt(folderList.get(x)
						.get("QTDEMUSICAS"));
				totalMusicPasta -= Integer.parseInt(folderList.get(x).get("QTDEMUSICAS"));
				folderList.remove(x);
				break;
			}
		}
		// Salva a ultima pasta
		HashMap<String, String> listItem = new HashMap<>();
		listItem.put("PASTA", pastaTemp);
		listItem.put("QTDEMUSICAS", String.valueOf(contaMusicaPorPasta));
		listItem.put("ART_URL_FOR_VIDEO", artURL);

		folderList.add(listItem);
		totalMusicPasta += contaMusicaPorPasta;
		mergeFolderSongs(pastaTemp, listaMusicasDaPasta);
		// SALVAR TAMBÉM NA LISTA
		HashMap<String, ArrayList<String>> pastaEmusicas = new HashMap<>();
		ArrayList<String> somentePasta = new ArrayList<>();
		somentePasta.add(pastaTemp);
		pastaEmusicas.put("PASTA", somentePasta);
		pastaEmusicas.put("MUSICAS", listaMusicasDaPasta);
		songsByFolder.add(pastaEmusicas);

		try {
			// The sort column comes from AppUtils.getSortColumn with index 4; a failure while
			// sorting or reversing is logged and the list is still shown.
			Collections.sort(folderList, new MetadataComparator(
					AppUtils.getSortColumn(database, 4), true));

			// The stored parameter is text parsed with Boolean.valueOf, so only a case-insensitive
			// "true" reverses the order.
			if (Boolean.valueOf(database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForFolder)))
				folderList = AppUtils.reverseList(folderList);
		} catch (Exception e) {
			com.lorverix.global.utils.AppUtils.logError(true, e, context);
		}
		// Reports the total number of files to the fragment, not the number of folders.
		itemCount = folderList.size();
		listener.onCountChanged(totalMusicPasta);

		// Insere Os Ads
		int QTDEads = AppUtils.countAds(adsList, itemCount, adsInterval,
				maxAds);
		itemCount += QTDEads;
		// At this point it is the same list object as folderList; getSectionText reads it with the
		// same adjusted positions that onBindViewHolder uses.
		displayedFolders = folderList;
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	/**
	 * Finds the earlier entry for pasta, removes it and inserts its IDs at the front of musicas,
	 * so the files scanned earlier stay first; it stops at the first match and does nothing when
	 * there is none.
	 */
	private void mergeFolderSongs(String pasta, ArrayList<String> musicas) {
		for (int x = 0; x < songsByFolder.size(); x++) {
			if (songsByFolder.get(x).get("PASTA").get(0).equals(pasta)) {
				musicas.addAll(0, songsByFolder.remove(x).get("MUSICAS"));
				return;
			}
		}
	}

	@Override
	public int getItemViewType(final int position) {
		// Returns 1 for ad slots; onCreateViewHolder and onBindViewHolder treat any other value as
		// a folder row.
		return AppUtils.isAdPosition(adsList, position, adsInterval, maxAds);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
		// onCreateViewHolder returns null when both inflation attempts fail, so binding skips such
		// a holder.
		if (rawHolder == null)
			return;
		if (getItemViewType(position) == 1) {

			try {
				AppUtils.bindAdView(context, adsList, (ItemViewHolder) rawHolder, position, adsInterval, maxAds);
			} catch (final Exception e) {
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
				return;
			}

		} else {
			// Converts the adapter position, which counts ad slots, into a folderList index. The
			// thumbnail is then dimmed, its tag cleared and set to the no-cover placeholder before
			// the folder's own image is requested, so a recycled holder does not keep showing the
			// previous folder's art.
			int pos = AppUtils.getAdjustedPosition(adsList, adsInterval, position, maxAds);
			FolderViewHolder holder = (FolderViewHolder) rawHolder;
			// Alpha thumbnail
			holder.getThumbnail().setAlpha(0.8f);
			// Reset image
			holder.getThumbnail().setTag(null);
			// Loading Cover Art
			imageLoader.load("", thumbSize, holder.getThumbnail(), 0, R.drawable.no_cover_art, -1, null, false);

			// CARREGA O NOME DA PASTA

			String folderName = PathUtils.getFolderName(folderList.get(pos).get("PASTA"));

			// For a PASTA of /sdcard/Music/pasta1/ the name shown is pasta1 and the path line
			// below shows /sdcard/Music: PathUtils finds the second '/' from the end and splits
			// the path there.
			holder.getNameView().setText(folderName);
			holder.getNameView().setTextColor(context.getResources().getColor(AppUtils.whiteColorRes));
			holder.getNameView().setAlpha(AppUtils.scale);
			// Procedimento diferente para API menor q 16
			if (Build.VERSION.SDK_INT >= 16) {
				// Text styling is applied only on API 16 and above; older devices keep the
				// layout's text style.
				com.lorverix.global.utils.AppUtils.applyTextStyle(context, holder.getNameView(), -1.0f);
			}

			// CARREGA O CAMINHO DA PASTA
			String pasta = PathUtils.getParentFolder(folderList.get(pos).get("PASTA"));

			holder.getPathView().setText(pasta);
			// The full folder path is stored as the path view's tag; renameImage reads it back to
			// find the cached art and the database record.
			holder.getPathView().setTag(folderList.get(pos).get("PASTA"));
			holder.getPathView().setTextColor(context.getResources().getColor(AppUtils.whiteColorRes));
			holder.getPathView().setAlpha(AppUtils.defaultAlpha);

			if (Build.VERSION.SDK_INT >= 16) {
				com.lorverix.global.utils.AppUtils.applyTextStyle(context, holder.getPathView(), -2.0f);
			}


			// CARREGA A QTDE DE MUSICAS DA PASTA
			holder.getCountView().setText(folderList.get(pos).get("QTDEMUSICAS") + " " + context.getResources().getString(R.string.musicas));
			holder.getCountView().setTextColor(context.getResources().getColor(AppUtils.whiteColorRes));
			holder.getCountView().setAlpha(AppUtils.defaultAlpha);
			if (Build.VERSION.SDK_INT >= 16) {
				com.lorverix.global.utils.AppUtils.applyTextStyle(context, holder.getCountView(), -2.0f);
			}

			// Requests the real thumbnail through the fragment's folder loader, passing the row
			// index, the folder name and path, and the whole albumIds map.
			listener.getFolderLoader().loadImage(listener.getImageCache(), holder.getThumbnail(), pos, folderName, folderList.get(pos).get("PASTA"), albumIds);

			// Update options icon
			holder.updateOptionsIcon();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		// viewType 1 is an ad slot. The layout is inflated without a parent, and the code tries to
		// detach it from any parent, ignoring a failure there.
		if (viewType == 1) {
			View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_line_native_ads, null);
			try {
				ViewGroup parentViewGroup = (ViewGroup) convertView.getParent();
				if (parentViewGroup != null) {
					parentViewGroup.removeView(convertView);
				}
			} catch (Exception e) {
			}
			return new ItemViewHolder(convertView);
		}

		View convertView;

		try {
			// If inflating with the parent's context throws, View.inflate with the adapter's
			// context is tried; if that also fails, the error is logged and null is returned,
			// which onBindViewHolder ignores.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tab_pastas, null);
		} catch (Exception e) {
			try {
				convertView = View.inflate(context, R.layout.fragment_tab_pastas, null);
			} catch (Exception e2) {
				com.lorverix.global.utils.AppUtils.logError(true, e2, context);
				return null;
			}
		}

		return new FolderViewHolder(convertView);
	}

	/**
	 * Returns the MUSICAS list stored in songsByFolder itself, not a copy, so a caller that
	 * changes it changes the adapter's data. A failure in the lookup is logged with the list size,
	 * the index and the path, and returns null.
	 */
	final ArrayList<String> getSongsInFolder(String caminhoPasta) {
		int position = 0;
		try {
			position = com.lorverix.global.utils.AppUtils.indexOfArrayListValue(songsByFolder,
					caminhoPasta, "PASTA");
            /*
			 * Retorna uma lista de ID de musicas daquele folder
             */
			return songsByFolder.get(position).get("MUSICAS");
		} catch (Exception e) {
			Crashlytics.setString("mListaMusicasDaPastaSize", String.valueOf(songsByFolder.size()));
			Crashlytics.setString("position", String.valueOf(position));
			Crashlytics.setString("caminhoPasta", String.valueOf(caminhoPasta));
			com.lorverix.global.utils.AppUtils.logError(true, e, context);
			return null;
		}
	}

	/**
	 * Passes no item ID or art URL; the call is subject to the same two-second debounce as any
	 * other.
	 */
	public void reloadFolders(FolderAction action) {
		loadFolders(action, null, null);
	}

	/**
	 * Gives the fast scroller's bubble the first letter of the folder name, upper-cased with
	 * Locale.US. It returns an empty string for an empty name, or when the lookup fails, after
	 * recording the positions, the displayed list and the ad and item counts for the crash report.
	 */
	@Override
	public String getSectionText(int position) {
		int fixedPosition = 0;
		try {
			fixedPosition = AppUtils.getAdjustedPosition(adsList, adsInterval, position, maxAds);
			String nomePasta = PathUtils.getFolderName(displayedFolders.get(fixedPosition).get("PASTA"));

			if (nomePasta == null || nomePasta.equals(""))
				return "";
			else
				return nomePasta.substring(0, 1).toUpperCase(Locale.US);
		} catch (Exception e) {
			try {
				Crashlytics.setString("positionFixed", String.valueOf(fixedPosition));
				Crashlytics.setString("position", String.valueOf(position));
				Crashlytics.setString("mDatasetdadospastaclone", String.valueOf(displayedFolders.toString()));
				if (adsList != null)
					Crashlytics.setString("mListaAds.size", String.valueOf(adsList.size()));
				else
					Crashlytics.setString("mListaAds.size", "null");
				Crashlytics.setString("mQtdeItens", String.valueOf(itemCount));
			} catch (Exception e1) {
			}
			com.lorverix.global.utils.AppUtils.logError(true, e, context);
		}
		return "";
	}

	public void renameFolderImage(String imagePath) {
		/*
		    * Renomeando uma imagem que ja existe e existe uma
		  * referencia dela
		 	*/
		if (pendingHolder == null) {
			// Shows the info toast only while the activity is still running.
			if (fragmentManager != null && !fragmentManager.isFinishing())
				Toaster.makeInfoToastRes(fragmentManager, R.string.msg_img_not_get, 0).show();
			return;
		}
		pendingHolder.renameImage(imagePath);
	}

	/**
	 * Drops any call that arrives within 2000 ms of the last accepted one instead of queuing it,
	 * and records the time before the task starts. On every API level except N it first shows the
	 * scan progress bar, then runs LoadItemsTask on a new BackgroundExecutor with action, idItem,
	 * artUrl and a trailing null slot as parameters.
	 */
	final void loadFolders(FolderAction action, final String idItem, final String artUrl) {

		// Ignora chamadas repetidas em menos de 2 seg
		if (System.currentTimeMillis() - lastClickTime <= 2000)
			return;

		lastClickTime = System.currentTimeMillis();
		Object[] params = new Object[]{action, idItem, artUrl, null};
		try {
			if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.N)
				fragmentManager.findViewById(R.id.activity_open_pd_fragments_progressBar_scan)
						.setVisibility(View.VISIBLE);
		} catch (Exception e1) {
			com.lorverix.global.utils.AppUtils.logError(true, e1, context);
		}
        new LoadItemsTask(FolderAdapter.this).executeOnExecutor(new BackgroundExecutor(FolderAdapter.this), params);
	}

	/**
	 * Holds the views of one folder row; the click, long-click and options-icon listeners each
	 * receive this holder and the adapter.
	 */
	public class FolderViewHolder extends RecyclerView.ViewHolder {
		private final CarvalhoCardView cardView;
		private final SimpleDraweeView thumbnail;
		private final TextView nameView;
		private final TextView pathView;
		private final TextView countView;
		private final ImageView optionsIcon;
		private View rootView;
		/**
		 * Set to true once renameImage has stored a new cover for this row.
		 */
		Boolean renamedFlag = false;
		final FolderAdapter folderAdapter = FolderAdapter.this;

		public FolderViewHolder(View root) {
			super(root);
			rootView = root;
			root.setOnClickListener(new FolderClickListener(this, FolderAdapter.this));
			root.setOnLongClickListener(new FolderLongClickListener(this, FolderAdapter.this));
			thumbnail = (SimpleDraweeView) root.findViewById(R.id.fragment_tab_pastas_img_pasta);
			cardView = (CarvalhoCardView) root.findViewById(R.id.fragment_tab_pastas_card_view);
			nameView = (TextView) root.findViewById(R.id.fragment_tab_pastas_nome_pasta);
			pathView = (TextView) root.findViewById(R.id.fragment_tab_pastas_caminho_pasta);
			countView = (TextView) root.findViewById(R.id.fragment_tab_pastas_qtde_musicas);
			optionsIcon = (ImageView) root.findViewById(R.id.fragment_tab_pastas_options_icon);
			optionsIcon.setOnClickListener(new FolderClickHandler(this, FolderAdapter.this));
		}

		public TextView getPathView() {
			return pathView;
		}

		public CarvalhoCardView getCardView() {
			return cardView;
		}

		public TextView getNameView() {
			return nameView;
		}

		public TextView getCountView() {
			return countView;
		}

		public SimpleDraweeView getThumbnail() {
			return thumbnail;
		}


		/**
		 * Selection is matched by the holder's current adapter position, stored as a string. In
		 * selection mode a selected row shows a tinted check icon and an unselected row a tinted
		 * empty check; outside selection mode the dots menu icon appears and the row is never
		 * marked selected.
		 */
		public void updateOptionsIcon() {
			Boolean isSelected = com.lorverix.global.utils.AppUtils.indexOfValue(selectedItems,
					String.valueOf(getAdapterPosition()),
					FolderExtraKey.PositionInAdapter.name()) != -1;
			if (isSelected && selectionMode) {
				Drawable avd = ContextCompat.getDrawable(context, R.drawable.ic_check_white_24dp_avd);
				avd.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
				optionsIcon.setImageDrawable(avd);
				rootView.setSelected(true);
			} else if (!isSelected && selectionMode) {
				Drawable avd = ContextCompat.getDrawable(context, R.drawable.ic_uncheck_white_24dp_avd);
				avd.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
				optionsIcon.setImageDrawable(avd);
				rootView.setSelected(false);
			} else {
				optionsIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dots_vertical_white_24dp));
				rootView.setSelected(false);
			}
		}

		/**
		 * Adds or removes this row's entry in selectedItems and writes the new selection count
		 * into the action mode title; actionMode must already be set, or the title update throws.
		 */
		final void toggleSelection(String id, String artWorkURL) {
			int index = com.lorverix.global.utils.AppUtils.indexOfValue(selectedItems, String.valueOf(getAdapterPosition()),
					FolderExtraKey.PositionInAdapter.name());

			if (index != -1) {
				selectedItems.remove(index);
			} else {
				HashMap<String, String> map = new HashMap<>();
				map.put(FolderExtraKey.IDItem.name(), id);
				map.put(FolderExtraKey.PositionInAdapter.name(), String.valueOf(getAdapterPosition()));
				map.put(FolderExtraKey.ArtWorkUrl.name(), artWorkURL);
				selectedItems.add(map);
			}
			actionMode.setTitle(String.valueOf(selectedItems.size()));
			updateOptionsIcon();
		}

		  /**
		   * Moves the image at imgURL to a new temp path from the image cache and records it as
		   * this folder's cover. The cached art for this name and path is deleted first, and any
		   * file already at the temp path is removed before the rename. The file at imgURL is
		   * deleted afterwards on both branches; after a successful rename nothing remains at that
		   * path.
		   */
		  final void renameImage(String imgURL) {
			// Carrega uma referencia da imagem a ser renomeada
			File oldImageFile = new File(imgURL);
			try {

				// Seleciona a imagem como temporaria e tenta
				// renomear
				listener.getImageCache().deleteCachedPlaylistArt(
						getNameView().getText().toString(),
						getPathView().getTag().toString(), database);

				String caminhoArt = listener.getImageCache()
						.newTempImagePath();
				File imagemTemp = new File(caminhoArt);

				if (imagemTemp.exists())
					imagemTemp.delete();
				// Renomeia a imagem
				if (oldImageFile.renameTo(imagemTemp)) {

					// salva a capa nova no banco
					String imgURLNOVA = imagemTemp.getPath();

					// The cover is stored under the full folder path held in the path view's tag.
					database.saveFolder(getPathView().getTag().toString(), imagemTemp.getPath());

					renamedFlag = true;

					// The loader is told that an image changed before the new one is loaded, with
					// an ImageSaveListener that receives both the new path and the old one.
					imageLoader.handleAppEvent(ImageLoader.AppEvent.ChangeImage);
					imageLoader.load(imgURLNOVA, thumbSize, getThumbnail(), 50, -1, R.drawable.no_cover_art, new ImageSaveListener(this, imgURLNOVA, imgURL), true);
				} else {
					/*
					     * MENSAGEM DE ERRO
				   */

					Toaster.makeInfoToastRes(context, R.string.msg_error_edit_file,
							Toast.LENGTH_SHORT).show();

					// When the rename fails, the path and the folder name are recorded for the
					// crash report and a generic error is logged.
					Crashlytics.setString("imgURL", imgURL);
					Crashlytics.setString("getIdAlbum()", String.valueOf(getNameView().getText()));
					com.lorverix.global.utils.AppUtils.logError(true, new Exception("Can't rename file"), context);
				}
				// deleta o arquivo mais antigo (imgurl)
				oldImageFile.delete();
			} catch (Exception e) {
				Crashlytics.setString("imgURL", imgURL);
				Crashlytics.setString("getIdAlbum()", String.valueOf(getNameView().getText()));
				com.lorverix.global.utils.AppUtils.logError(true, e, context);
				Toaster.makeInfoToastRes(context, R.string.msg_error_edit_file, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
