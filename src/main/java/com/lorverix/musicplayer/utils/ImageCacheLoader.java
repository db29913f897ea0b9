/*
 * Finds, extracts and caches cover images for tracks, albums, artists and folder playlists as
 * files in the app's external files directory, and hands the results back to the caller. Requests
 * come in through requestTrackImage and requestArtwork. These record the latest request per view
 * and post messages to a low-priority background looper. handleMessage does the file lookup or tag
 * extraction there, then reposts the outcome to the main looper, where stale results for recycled
 * views are dropped before the listener or the image fetcher is called. Embedded artwork is read
 * from audio tags with timeouts, and a stalled read rebuilds the separate extract thread through
 * resetHandlers. Cache files are keyed by string hash codes with fixed prefixes and suffixes, and
 * a zero-length file marks a search that found nothing.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import app.folders.PathUtils;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * Serves as the callback for both imageHandler and uiHandler, so one handleMessage sees all four
 * message kinds: kinds 1 and 3 are posted to the image thread, and kinds 2 and 4 to the main
 * looper.
 */
public class ImageCacheLoader implements Handler.Callback {

    /**
     * Handler on extractThread's looper, made with no callback; extractEmbeddedArt builds its
     * TagReadExecutor from it, and a null value makes that method return null on a cache miss.
     */
    Handler extractHandler;
    private ImageListener listener;
    private ImageLoader imageFetcher;
    /**
     * Latest list position requested for each view by requestTrackImage; messages 1 and 2 compare
     * their own position with it and drop work for a view that has since been asked for another
     * position. requestTrackImage and message 1 lock the map itself when touching it.
     */
    private HashMap<SimpleDraweeView, Integer> viewRequestIds;
    Context context;
    private Handler imageHandler;
    private Handler uiHandler;
    private HandlerThread extractThread, imageThread;
    /**
     * First five characters of the creator label, used to name both threads and to tag log lines.
     */
    private String screenPrefix;
    /**
     * Latest albumDbId requested per view through requestArtwork; messages 3 and 4 only go on
     * while their albumDbId still matches, so a recycled view is not given an older album's image.
     * Writes and latestArtworkId reads lock the map.
     */
    private HashMap<SimpleDraweeView, String> mMapaImagensForSetImageOnViewAsync = new HashMap<>();
    /**
     * Set by release; background steps check it between slow operations and return early so no
     * further results are posted.
     */
    boolean isReleased = false;
    /**
     * Static switch for the diagnostic Log.i lines; while false none of them are written.
     */
    private static boolean logEnabled = false;

    /**
     * Leaves the threads, handlers, listener and viewRequestIds unset; path lookup methods such as
     * findAlbumImagePath and findArtImagePath need only the context.
     */
    public ImageCacheLoader(Context context) {
        super();
        this.context = context;
    }

    /**
     * Starts the image thread at minimum priority, binds imageHandler to it and uiHandler to the
     * main looper, both with this instance as callback, then creates the extract thread through
     * resetHandlers.
     */
    public ImageCacheLoader(Context context, String createdFrom, ImageListener listener) {
        this.context = context;
        viewRequestIds = new HashMap<SimpleDraweeView, Integer>();

        imageFetcher = ImageLoader.getInstance(context);

        this.listener = listener;

        if (createdFrom == null) {
            createdFrom = "noset";
        }

        // A null label becomes "noset" and longer labels are cut to five characters, so
        // "PlaylistScreen" gives "Playl" and an image thread named "BkThreadImcPlayl".
        screenPrefix = createdFrom.length() > 5 ? createdFrom.substring(0, 5) : createdFrom;

        imageThread = new HandlerThread("BkThreadImc" + screenPrefix);
        imageThread.setPriority(Thread.MIN_PRIORITY);
        imageThread.start();

        imageHandler = new Handler(imageThread.getLooper(), this);
        uiHandler = new Handler(context.getMainLooper(), this);

        resetHandlers(true);

    }

    /**
     * Rebuilds the extract thread and handler when either one is missing, for example after
     * release tore them down, before a new request is queued.
     */
    private void ensureHandlerThreads() {
        if (extractThread == null || extractHandler == null) {
            resetHandlers(true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        ArrayList<Object> paramsLoadBitmap = new ArrayList<>();
        if (msg.what == 1) {
            paramsLoadBitmap = new ArrayList<>();
        }
        switch (msg.what) {
            case 1:
                // check if view is being used by this extract process
                // could not be used for another pending request.
                List<Object> messageParams = (List<Object>) msg.obj;

                // Parameters are trackPath, queue flag, albumId, folderPath, view or the "nenhum"
                // marker, and position. While any view is recorded, the request stops when its
                // view is unmapped or now mapped to another position; a view asked for position 3
                // and then 7 drops the position-3 message here. A "nenhum" request passes only
                // while the map is empty, since that marker is never stored as a key.
                synchronized (viewRequestIds) {
                    if (viewRequestIds.size() > 0
                            && (viewRequestIds.get(messageParams.get(4)) == null
                            || !viewRequestIds.get(messageParams.get(4)).equals(messageParams.get(5)))) {

                        if (viewRequestIds.get(messageParams.get(4)) == null) {
                            com.lorverix.global.utils.AppUtils.logError(true, new Exception("My: Not expected null image"), context);
                        }
                        break;
                    }
                }

                // Checked before and after the lookup because getTrackImage can block for seconds
                // on tag extraction, and release may run in between.
                if (isReleased) {
                    break;
                }

                File fImagem = getTrackImage(context, (String) messageParams.get(0), (Boolean) messageParams.get(1), (String) messageParams.get(2), true, (String) messageParams.get(3));

                if (isReleased) {
                    break;
                }

                // The result list is image path or null, trackPath, view or marker, and position,
                // in the order message 2 reads it.
                if (fImagem == null) {
                    paramsLoadBitmap.add(null);
                } else {
                    paramsLoadBitmap.add(fImagem.getPath());
                }

                paramsLoadBitmap.add(messageParams.get(0));
                paramsLoadBitmap.add(messageParams.get(4));
                paramsLoadBitmap.add(messageParams.get(5));

                // A viewless result clears every message still queued on uiHandler, message 4
                // results included, before posting, so of several queued viewless results only the
                // newest reaches the listener.
                if (messageParams.get(4).equals("nenhum")) {
                    uiHandler.removeCallbacksAndMessages(null);
                }

                Message.obtain(uiHandler, 2, paramsLoadBitmap).sendToTarget();
                break;

            // Runs on the main looper. A result for a real view is dropped when that view has been
            // re-requested for another position in the meantime; a viewless result goes to the
            // listener with a null view.
            case 2:
                ImageView reqView = null;
                List<Object> params = (List<Object>) msg.obj;
                if (!params.get(2).equals("nenhum")) {
                    reqView = (SimpleDraweeView) params.get(2);

                    if (viewRequestIds.size() > 0) {
                        if (!viewRequestIds.get(params.get(2)).equals(params.get(3))) {
                            break;
                        }
                    }
                }
                this.listener.onImageReady((String) params.get(0), (String) params.get(1),
                        (SimpleDraweeView) reqView, (Integer) params.get(3));
                break;

            // Parameters are albumId, albumDbId, view, albumThMap, ImageType, altFilePath,
            // trackPath and scroll position as text, as built by requestArtwork. Work is done only
            // when albumDbId equals the latest one recorded for this view, so requests for
            // recycled views are skipped before any disk or MediaStore access.
            case 3:

                List<Object> listParams = (List<Object>) msg.obj;

                if (listParams.get(2) == null) {
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null Artist-Album ImageView"), context);
                } else if (listParams.get(1) != null) {
                    if (mMapaImagensForSetImageOnViewAsync == null) {
                        com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null Artist-Album mMapaImagensForSetImageOnViewAsync"), context);
                    } else if (latestArtworkId(listParams.get(2)) == null) {
                        com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null Artist-Album mMapaImagensForSetImageOnViewAsync+imageview"), context);
                    } else if (latestArtworkId(listParams.get(2)).equals(listParams.get(1).toString())) {
                        // loadImageAndPost receives albumId as forArt and albumDbId as forAlbum,
                        // and both the cache key and the MediaStore lookup are taken from
                        // albumDbId.
                        loadImageAndPost(((ImageType) listParams.get(4)),
                                listParams.get(0).toString(),
                                listParams.get(1).toString(), (SimpleDraweeView) listParams.get(2),
                                listParams.get(3).toString(), listParams.get(5).toString(),
                                listParams.get(6).toString(),
                                Integer.parseInt(listParams.get(7).toString()));
                    }
                }

                break;

            // Runs on the main looper with image path or empty text, view, albumDbId, altFilePath
            // and scroll position. When altFilePath is given, it is saved in the database with the
            // found image path before the staleness check, and a failing save is ignored.
            case 4:
                List<Object> paramsUi = (List<Object>) msg.obj;

                try {
                    String pathImgPlay = (String) paramsUi.get(3);

                    if (pathImgPlay != null && !pathImgPlay.equals("")) {
                        MusicDatabaseHelper db = MusicDatabaseHelper.getInstance(context);
                        db.saveFolder(pathImgPlay, (String) paramsUi.get(0));
                    }
                } catch (Exception e) {

                }

                // Only the view's latest albumDbId gets the image; the path is stored as the
                // view's tag before loading.
                if (mMapaImagensForSetImageOnViewAsync.get(paramsUi.get(1)).equals(paramsUi.get(2).toString())) {

                    ((SimpleDraweeView) (paramsUi.get(1))).setTag(paramsUi.get(0));

                    // If the album and artist image size cannot be read, the error is logged and
                    // the message ends without loading.
                    int sizeAlbuns;
                    try {
                        sizeAlbuns = (int) context.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);
                    } catch (Exception e) {
                        com.lorverix.global.utils.AppUtils.logError(true, e, context);
                        return true;
                    }

                    // An empty path, or one ending in "N" (the no-artwork marker written by
                    // saveArtwork), loads nothing.
                    if ((String) paramsUi.get(0) != null && !((String) paramsUi.get(0)).equals("") && !((String) paramsUi.get(0)).endsWith("N")) {
                        imageFetcher.load((String) paramsUi.get(0), sizeAlbuns, (SimpleDraweeView) paramsUi.get(1), 50, Integer.parseInt(paramsUi.get(4).toString()), -1, null, true);
                    }


                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Reads the latest albumDbId recorded for a view under the map's lock; null means the view was
     * never requested through requestArtwork.
     */
    private String latestArtworkId(Object view) {
        synchronized (mMapaImagensForSetImageOnViewAsync) {
            return mMapaImagensForSetImageOnViewAsync.get(view);
        }
    }

    /**
     * Builds a time-based path in the external files directory; the "ALP_HD_" prefix keeps the
     * file out of clearOldCache's deletions and is the name findCachedFile and
     * deleteCachedPlaylistArt accept as a folder playlist cover.
     */
    public String newTempImagePath() {
        return context.getExternalFilesDir(null) + "/ALP_HD_" + System.currentTimeMillis();
    }

    /**
     * Ages out the cache using the modification time of a one-byte controller file. On the first
     * call the file does not exist, so it is only created; a call at least 22 days later measures
     * the directory, then deletes and rewrites the controller, starting the next window.
     * Synchronized on the class so two callers do not sweep at once, and any failure is swallowed.
     */
    public static synchronized void clearOldCache(Context context) {
        try {
            //clear old cache
            File cacheController = new File(context.getExternalFilesDir(null), Integer.toString("regLastClear1EX".hashCode()));

            if (cacheController.exists() && (System.currentTimeMillis() - cacheController.lastModified()) >= com.lorverix.global.utils.AppUtils.DAY_IN_MILLIS * 22) {

                float cacheSize = getDirSizeMb(context.getExternalFilesDir(null));
                long now = System.currentTimeMillis();
                long installationAge = now; //will represent the installation age
                // when runs the first time, first installation is the current
                try {
                    installationAge = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    com.lorverix.global.utils.AppUtils.logError(true, e, context);
                }

                // The sweep runs only when the directory holds 590 MB or more. It removes only
                // plain top-level files at least 22 days old whose names lack the HD prefixes and
                // the eqcf and _backimgHD_ endings, so full-size covers survive while extraction
                // results, markers and hashed album or artist files can be removed.
                if (cacheSize >= 590) {
                    File directory = new File(context.getExternalFilesDir(null).toString());
                    File[] files = directory.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (System.currentTimeMillis() - files[i].lastModified() >= com.lorverix.global.utils.AppUtils.DAY_IN_MILLIS * 22) {
                            if (files[i].isFile()
                                    && !files[i].getName().startsWith("ART_HD_")
                                    && !files[i].getName().startsWith("ALB_HD_")
                                    && !files[i].getName().startsWith("MST_HD_")
                                    && !files[i].getName().startsWith("ALP_HD_")
                                    && !files[i].getName().endsWith("eqcf")
                                    && !files[i].getName().endsWith("_backimgHD_")
                                    && (System.currentTimeMillis() - files[i].lastModified() >= com.lorverix.global.utils.AppUtils.DAY_IN_MILLIS * 21)) {

                                files[i].delete();

                            }
                        }
                    }
                }
                // Deleting the controller here lets the block below recreate it with a fresh
                // timestamp, whether or not the cache was over the limit.
                cacheController.delete();

            }

            if (!cacheController.exists()) {
                FileOutputStream ostream = new FileOutputStream(cacheController);
                ostream.write(0);
                ostream.flush();
                ostream.close();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Looks up one cache layer by type without reading any audio: 1 is the MST_HD_ file keyed by
     * trackPath's hash, 2 an album cover by albumId or a folder playlist cover, and 3 the
     * per-track extraction result. Any exception is reported with the path and album id and gives
     * null.
     */
    private static File findCachedFile(int type, Context context, String trackPath, String albumId, boolean folderCoverOnly) {
        try {
            // Returns null at once for an empty trackPath; when the file is missing it falls
            // through the later type checks, which do not match 1, to the final null.
            if (type == 1) {
                //External cached covers
                if (trackPath != null && !trackPath.equals("")) {
                    File filePath = new File(context.getExternalFilesDir(null), "MST_HD_" + trackPath.hashCode());
                    if (filePath.exists()) {
                        return filePath;
                    }
                } else {
                    return null;
                }
            }

            if (type == 2) {
                // Missing, empty or "0" album ids share one key, and a folder-only request adds a
                // "v", so albumId "0" with folderCoverOnly looks for ALB_HD_vNO_MEDIA.
                if (albumId == null || albumId.equals("") || albumId.equals("0")) {
                    albumId = "NO_MEDIA";
                }

                if (folderCoverOnly) {
                    albumId = "v" + albumId;
                }

                File filePath = new File(context.getExternalFilesDir(null), "ALB_HD_" + albumId);

                if (filePath.exists()) {
                    return filePath;
                }

                //ALP
                File fileReturn = null;

                //here check an saved folder
                String strPath = findPlaylistImagePath(context, PathUtils.getFolderName(PathUtils.getFolderPath(trackPath)), PathUtils.getFolderPath(trackPath), MusicDatabaseHelper.getInstance(context));
                // A folder playlist cover found for trackPath's folder is used only when the file
                // exists and its name starts with ALP_HD_.
                if (strPath != null) {
                    fileReturn = new File(strPath);
                }
                if (fileReturn != null && fileReturn.exists() && fileReturn.getName() != null && fileReturn.getName().startsWith("ALP_HD_"))
                    return fileReturn;

            }

            // A hash plus "M" file holds extracted tag artwork and is returned outright. A hash
            // plus "MN" file means extraction found nothing, so the type 2 album or folder cover
            // is preferred and the empty marker is the fallback. With folderCoverOnly the type 2
            // lookup runs even without a marker, and the returned MN file may then not exist on
            // disk.
            if (type == 3) {

                try {

                    File fExtract = new File(context.getExternalFilesDir(null), Integer.toString(trackPath.hashCode()) + "M");

                    if (fExtract.exists()) {
                        return fExtract;
                    }
                } catch (Exception e) {

                }

                File fExtractNo = new File(context.getExternalFilesDir(null), Integer.toString(trackPath.hashCode()) + "MN");
                if (fExtractNo.exists() || folderCoverOnly) {

                    File fileReturn = findCachedFile(2, context, trackPath, albumId, folderCoverOnly);

                    if (fileReturn != null && fileReturn.exists()) {
                        return fileReturn;
                    } else {
                        return fExtractNo;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            Crashlytics.setString("CaminhoFile", trackPath);
            Crashlytics.setString("AlbumID", albumId);
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
            return null;
        }

    }

    /**
     * Returns a map whose File entry is the image file to show and whose RestartHandle entry tells
     * the caller to rebuild the extract thread. A cached type 3 result is returned without reading
     * the tag; on a miss with a null handler the result is null. Being static synchronized, it
     * runs one extraction at a time across every instance.
     */
    private static synchronized HashMap<HandleType, Object> extractEmbeddedArt(Context context, String trackPath, String albumId, String prefix, Handler handler) {
        HashMap<HandleType, Object> returnMap = new HashMap<HandleType, Object>();
        returnMap.put(HandleType.RestartHandle, false);
        returnMap.put(HandleType.File, null);
        File fCached = findCachedFile(3, context, trackPath, albumId, false);

        if (fCached != null) {
            returnMap.put(HandleType.File, fCached);
            return returnMap;
        }

        if (handler == null) {
            return null;
        }

        byte[] btValue = null;

        try {
            // A content URI is reduced to its path part, logged as unexpected, and then read as a
            // file path.
            if (trackPath != null && trackPath.startsWith("content://")) {
                Uri sUri = Uri.parse(trackPath);
                trackPath = sUri.getPath();
                Crashlytics.setString("path", trackPath);
                com.lorverix.global.utils.AppUtils.logError(true, new Exception("content on ImageCache"), context);

            }

            // Blocks for at most 3200 ms waiting for the tag read started through a
            // TagReadExecutor built on the extract handler; a slower read throws TimeoutException
            // into the catch below.
            AudioFile lazyValue = (AudioFile) new AudioFileLoadTask3().executeOnExecutor(new TagReadExecutor(context, handler), new String[]{trackPath}).get(3200L, TimeUnit.MILLISECONDS);

            if (logEnabled) {
                Log.i("infonow", "3-use tag" + prefix);
            }

            Tag lazyTag = null;

            if (lazyValue != null) lazyTag = lazyValue.getTag();

            if (lazyTag != null) {
                Artwork artwork = lazyTag.getFirstArtwork();
                if (artwork != null) {
                    btValue = artwork.getBinaryData();
                }
            }

        } catch (OutOfMemoryError | Exception e) {
            if (logEnabled) {
                Log.i("infonow", "4-some error " + prefix + " " + e.getMessage());
            }
            // Class names are compared exactly, so only these three exact types count as a stalled
            // read. For those, the extract thread is marked for rebuilding and only
            // ExecutionException is logged, with the file size in KB attached. Other errors,
            // out-of-memory included, are logged when AppUtils.shouldReport accepts them.
            if (e.getClass() != null && e.getClass().getName() != null && (e.getClass().getName().equals(InterruptedException.class.getName()) || e.getClass().getName().equals(TimeoutException.class.getName()) || e.getClass().getName().equals(ExecutionException.class.getName()))) {
                returnMap.put(HandleType.RestartHandle, true);
                if (trackPath != null) {
                    try {
                        File fx = new File(trackPath);
                        if (fx.exists()) {
                            Crashlytics.setString("sizeFile", String.valueOf(fx.length() / 1024) + "KB");
                        }
                    } catch (Exception n) {
                    }
                }

                if (!e.getClass().getName().equals(TimeoutException.class.getName()) && !e.getClass().getName().equals(InterruptedException.class.getName())) {
                    com.lorverix.global.utils.AppUtils.logError(true, e, context);
                }
            } else {
                if (AppUtils.shouldReport(e)) {
                    Crashlytics.setString("path", trackPath);
                    Crashlytics.setString("ScreenPrefix", prefix);
                    com.lorverix.global.utils.AppUtils.logError(true, e, context);
                }
            }
        }

        // Reached after success and after any failure above. With artwork bytes the track gets
        // hash plus "M", otherwise a zero-length hash plus "MN" marker, so later lookups find a
        // result in findCachedFile and do not read this tag again until deleteCachedFiles removes
        // it.
        FileOutputStream out = null;
        File cFile = null;
        try {
            if (btValue != null) {
                cFile = new File(context.getExternalFilesDir(null), Integer.toString(trackPath.hashCode()) + "M");
            } else {
                btValue = new byte[0];
                cFile = new File(context.getExternalFilesDir(null), Integer.toString(trackPath.hashCode()) + "MN");
            }
            out = new FileOutputStream(cFile);

            out.write(btValue);
            out.flush();

            // For a marker, an existing album or folder cover is returned instead, mirroring the
            // type 3 lookup.
            if (cFile.getName().endsWith("MN")) {
                File fileReturn = findCachedFile(2, context, trackPath, albumId, false);

                if (fileReturn != null && fileReturn.exists()) {
                    returnMap.put(HandleType.File, fileReturn);
                } else {
                    returnMap.put(HandleType.File, cFile);
                }
            } else {
                returnMap.put(HandleType.File, cFile);
            }

        } catch (Exception e) {
            // A full disk is logged only when this directory already uses more than 20 MB, with
            // that size attached; any write failure leaves the File entry null.
            if (AppUtils.shouldReport(e)) {
                if (e.getMessage().contains("No space left on device") && cFile != null) {
                    float jsize = getDirSizeMb(cFile.getParentFile());
                    if (jsize > 20) {
                        Crashlytics.setString("spaceUseByApp", String.valueOf(jsize) + " MB");
                        com.lorverix.global.utils.AppUtils.logError(true, e, context);
                    }
                }
            }
            returnMap.put(HandleType.File, null);
        } finally {
            try {
                out.close();

            } catch (Exception e4) {

            }
        }

        return returnMap;
    }


    /**
     * Sums sizes in bytes, converting each subdirectory's megabyte result back to bytes, and
     * divides once at the end; a single 3 MB file is 3145728 bytes and gives 3.0. Any exception,
     * such as listFiles returning null for an unreadable directory, makes the call return -1.
     */
    public static float getDirSizeMb(File file) {
        float totalSize = 0;
        try {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    totalSize += child.isFile() ? child.length() : getDirSizeMb(child) * 1024 * 1024;
                }
            } else if (file.isFile()) {
                totalSize += file.length();
            }
        } catch (Exception e) {
            return -1;
        }
        return totalSize / 1024 / 1024;
    }

    /**
     * Starts a new minimum-priority looper thread for tag reads; it only sets extractThread, and
     * resetHandlers makes the handler.
     */
    private void startExtractThread() {
        extractThread = new HandlerThread("BkThreadImcFI" + screenPrefix);
        extractThread.setPriority(Thread.MIN_PRIORITY);
        extractThread.start();
    }

    /**
     * Resolves a track image in cost order: the MST_HD_ file, then the type 3 extraction result
     * with its album or folder fallback, and only then the embedded art, when removeThread is
     * true. A folderPath starting with "v" wants folder covers only, so the tag is never read. A
     * RestartHandle result rebuilds the extract thread before the file is returned; release during
     * extraction gives null.
     */
    private File getTrackImage(Context context, String musicPath, Boolean fromQueue, String albumId, Boolean removeThread, String folderPath) {
        File fileReturn = null;

        HashMap<HandleType, Object> strMessageReturn;

        if (musicPath == null) musicPath = "";

        boolean folderCoverOnly = false;

        if (folderPath != null && !folderPath.equals("") && folderPath.startsWith("v")) {
            folderCoverOnly = true;
        }

        fileReturn = findCachedFile(1, context, musicPath, albumId, folderCoverOnly);
        if (fileReturn != null) return fileReturn;

        fileReturn = findCachedFile(3, context, musicPath, albumId, folderCoverOnly);
        if (fileReturn != null) return fileReturn;

        if (folderCoverOnly) return null;

        if (!isReleased && removeThread) {
            if (logEnabled) {
                Log.i("infonow", "1 - Goingo to extract audio " + screenPrefix + " " + extractThread.getThreadId());
            }
            strMessageReturn = extractEmbeddedArt(context, musicPath, albumId, screenPrefix, extractHandler);

            if (strMessageReturn == null && !isReleased) {
                Crashlytics.setBool("handleNull", extractHandler == null);
                Crashlytics.setString("ScreenPrefix", screenPrefix);
                Crashlytics.setBool("IsOnExitCaled", (boolean) isReleased);
                com.lorverix.global.utils.AppUtils.logError(true, new Exception("My: Null result, see notes"), context);
            }

            if (isReleased) {
                return null;
            }

            if (strMessageReturn != null) {
                // The result is copied and isReleased checked once more, since release may have
                // run during the blocking extraction.
                HashMap<HandleType, Object> local_returnBitmap = (HashMap<HandleType, Object>) strMessageReturn.clone();
                strMessageReturn = null;

                if (isReleased) {
                    return null;
                }

                if ((Boolean) local_returnBitmap.get(HandleType.RestartHandle)) {
                    resetHandlers(true);
                }

                return (File) local_returnBitmap.get(HandleType.File);
            }
        }

        return null;

    }

    /**
     * Sets isReleased first so background steps stop at their next check. It then clears pending
     * messages, quits the image thread's looper and tears down the extract thread without building
     * a new one. Exceptions during shutdown are ignored.
     */
    public void release() {
        isReleased = true;

        try {

            if (imageThread != null) {
                imageThread.interrupt();
                imageThread.quit();
                imageThread.getLooper().quit();
                imageThread = null;
            }

        } catch (Exception e) {
            imageThread = null;
        }

        try {
            if (imageHandler != null) {
                imageHandler.removeCallbacksAndMessages(null);
                imageHandler.getLooper().quit();
                imageHandler = null;
            }
        } catch (Exception e) {
        }

        try {
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler.getLooper().quit();
                uiHandler = null;
            }
        } catch (Exception e) {
        }

        resetHandlers(false);
    }

    /**
     * Receives track images on the main thread from message 2: path is the image file path or
     * null, view is null for a viewless request, and position is the value given to
     * requestTrackImage.
     */
    public interface ImageListener {
        void onImageReady(String path, String trackPath, SimpleDraweeView view, int position);
    }

    /**
     * Queues message 1 for the image thread. A call without a view first drops every request still
     * waiting there and is marked with "nenhum". A call with a view records its position so older
     * requests for that view are dropped later. The parameter order must match the indices
     * handleMessage reads.
     */
    public void requestTrackImage(String trackPath, Boolean iqueue, String albumId, String folderPath, SimpleDraweeView view, int position) {
        ensureHandlerThreads();

        List<Object> imageParams = new ArrayList<>();

        if (view == null) {
            imageHandler.removeCallbacksAndMessages(null);
        }

        imageParams.add(trackPath);
        imageParams.add(iqueue);
        imageParams.add(albumId);
        imageParams.add(folderPath);

        if (view == null) {
            imageParams.add("nenhum");
        } else {
            imageParams.add(view);
            synchronized (viewRequestIds) {
                viewRequestIds.put(view, position);
            }
        }

        imageParams.add(position);

        Message.obtain(imageHandler, 1, imageParams).sendToTarget();
    }

    /**
     * Looks up an artist image without reading audio. It checks the ART_HD_ file named by
     * folderPath, then the file keyed by the hash of "ART_EX" plus folderPath (the name
     * saveArtwork uses for artist artwork), then one keyed by albumId's hash. A folderPath
     * starting with "v" limits the search to the ART_HD_ file.
     */
    public String findArtImagePath(String folderPath, String albumId, String trackPath) {
        if (albumId == null) albumId = "";

        Boolean folderCoverOnly = false;
        if (folderPath != null && folderPath.startsWith("v")) folderCoverOnly = true;

        try {
            File finalCache = new File(context.getExternalFilesDir(null), "ART_HD_" + folderPath);
            if (finalCache.exists()) {
                return finalCache.getPath();
            }

            folderPath = "ART_EX" + folderPath;
            File cacheFile = null;

            if (!folderCoverOnly) {
                cacheFile = new File(context.getExternalFilesDir(null), Integer.toString(folderPath.hashCode()));
                if (cacheFile.exists()) {
                    return cacheFile.getPath();
                }

                cacheFile = new File(context.getExternalFilesDir(null), Integer.toString(albumId.hashCode()));
                if (cacheFile.exists()) {
                    return cacheFile.getPath();
                }
            }

            return null;
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
            return null;
        }

    }

    /**
     * Returns the ALP_HD_ file keyed by folderName's hash when it exists, else the ART value
     * recorded for folderPath in the database, else null; a null folderName is hashed as empty
     * text.
     */
    public static String findPlaylistImagePath(Context context, String folderName, String folderPath, MusicDatabaseHelper db) {
        try {

            if (folderName == null) {
                folderName = "";
            }

            File filePath = new File(context.getExternalFilesDir(null), "ALP_HD_" + folderName.hashCode());
            if (filePath.exists()) {
                return filePath.getPath();
            } else {
                HashMap<String, String> cursor = db.getFolderInfo(folderPath);
                if (cursor == null || cursor.size() <= 0) {
                    return null;
                }
                return cursor.get("ART");
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
            return null;
        }
    }

    /**
     * Checks the ALB_HD_ file named by folderPath, then trackPath itself as a direct image file.
     * Unless folderPath starts with "v", it then checks the file keyed by the hash of "ALB_EX"
     * plus folderPath, the name saveArtwork uses for album artwork. A null or empty folderPath
     * gives null at once.
     */
    public String findAlbumImagePath(String folderPath, String trackPath) {
        if (folderPath == null || folderPath.equals("")) return null;
        try {
            Boolean folderCoverOnly = false;
            if (folderPath != null && folderPath.startsWith("v")) folderCoverOnly = true;

            File finalCache = new File(context.getExternalFilesDir(null), "ALB_HD_" + folderPath);
            if (finalCache.exists()) {
                return finalCache.getPath();
            }

            if (trackPath != null && !trackPath.equals("")) {
                File eternalCache = new File(trackPath);
                if (eternalCache.exists()) {
                    return eternalCache.getPath();
                }
            }

            if (folderCoverOnly) {
                return null;
            }

            trackPath = "ALB_EX" + folderPath;
            File cacheFile = new File(context.getExternalFilesDir(null), Integer.toString(trackPath.hashCode()));
            if (cacheFile.exists()) {
                return cacheFile.getPath();
            }
            return null;
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
            return null;
        }
    }

    /**
     * Queues message 3 for an album or artist image. Null text arguments become empty text because
     * the handler calls toString on those entries. The view's latest albumDbId is recorded before
     * posting, so an earlier queued request for the same view is skipped.
     */
    public void requestArtwork(ImageType imgType, SimpleDraweeView view, String albumId, String albumDbId, String albumThMap, String altFilePath, String trackPath, int scrollPosition) {
        ensureHandlerThreads();

        ArrayList<Object> reqParams = new ArrayList<Object>();

        if (altFilePath == null) {
            altFilePath = "";
        }
        if (albumThMap == null) {
            albumThMap = "";
        }
        if (trackPath == null) {
            trackPath = "";
        }
        if (albumId == null) {
            albumId = "";
        }
        if (albumDbId == null) {
            albumDbId = "";
        }
        reqParams.add(albumId);
        reqParams.add(albumDbId);
        reqParams.add(view);
        reqParams.add(albumThMap);
        reqParams.add(imgType);
        reqParams.add(altFilePath);
        reqParams.add(trackPath);
        reqParams.add(String.valueOf(scrollPosition));

        synchronized (mMapaImagensForSetImageOnViewAsync) {
            mMapaImagensForSetImageOnViewAsync.put(view, albumDbId);
        }

        if (imageHandler == null) {
            imageHandler = new Handler(imageThread.getLooper(), this);
        }

        Message.obtain(imageHandler, 3, reqParams).sendToTarget();
    }

    /**
     * Quits and discards the current extract thread and handler. When forceNewCreation is true, it
     * starts a new thread and binds a new handler to its looper, retrying handler creation up to
     * twice. It runs at construction, when the thread is missing, and after a tag read that timed
     * out, was interrupted or failed in execution; release passes false to leave none. A creation
     * error or out-of-memory is logged and can leave extractHandler null.
     */
    void resetHandlers(boolean forceNewCreation) {

        try {
            if (extractThread != null) {
                if (logEnabled) {
                    Log.i("infonow", "5 - Handle destroy " + screenPrefix + " " + extractThread.getThreadId());
                }

                extractThread.interrupt();
                extractThread.quit();
                extractThread.getLooper().quit();
                extractThread = null;
            }
        } catch (Exception e) {
            extractThread = null;
        }

        try {

            if (extractHandler != null) {
                extractHandler.removeCallbacksAndMessages(null);
                extractHandler.getLooper().quit();
                extractHandler = null;
            }
        } catch (Exception e) {
        }

        if (forceNewCreation) {
            try {
                startExtractThread();

                try {
                    extractHandler = new Handler(extractThread.getLooper(), null);
                } catch (Exception e) {
                    try {
                        if (extractThread == null) {
                            startExtractThread();
                        }
                        extractHandler = new Handler(extractThread.getLooper(), null);
                    } catch (Exception n) {
                        if (extractThread == null) {
                            startExtractThread();
                        }

                        extractHandler = new Handler(extractThread.getLooper(), null);
                    }
                }

                if (logEnabled) {
                    Log.i("infonow", "0 - Handle created " + screenPrefix + " " + extractThread.getThreadId());
                }
            } catch (
                    Exception
                            | OutOfMemoryError e) {
                // could happen on memory error
                com.lorverix.global.utils.AppUtils.logError(true, e, context);
            }
        }
    }


    /**
     * Resolves an album or artist image on the image thread and posts message 4. Cached files come
     * first; the MediaStore tags are scanned only when albumThMap is empty; the last step writes
     * an empty marker, so requests within four days find the marker instead of scanning again.
     * isReleased is checked after each slow step so nothing is posted after release.
     */
    private void loadImageAndPost(ImageType imgType, String forArt, String forAlbum, ImageView view, String albumThMap, String altFilePath, String trackPath, int scrollPosition) {
        if (isReleased) {
            return;
        }

        if (logEnabled) {
            Log.i("infonow", " 1 - getimage " + screenPrefix);
        }

        File fileReturn = findExistingImage(imgType, forArt, forAlbum, albumThMap, altFilePath);

        if (isReleased) {
            return;
        }

        if (fileReturn == null && (albumThMap == null || albumThMap.equals(""))) {
            //if doesnt exists search at Mediastore
            fileReturn = findFileFromMediaStore(imgType, forArt, forAlbum);
        }

        if (isReleased) {
            return;
        }

        if (logEnabled) {
            Log.i("infonow", " 5 - image ok " + screenPrefix);
        }

        // no artwork found: store an empty marker file
        if (fileReturn == null) {
            fileReturn = saveArtwork(imgType, forArt, forAlbum, null);
        }

        // The list order matches the indices message 4 reads; a failed marker write sends empty
        // text as the path.
        final ArrayList<Object> paramsForUi = new ArrayList<Object>();

        if (fileReturn == null) {
            paramsForUi.add("");
        } else {
            paramsForUi.add(fileReturn.getPath());
        }

        paramsForUi.add(view);
        paramsForUi.add(forAlbum);
        paramsForUi.add(altFilePath);

        paramsForUi.add(String.valueOf(scrollPosition));

        Message.obtain(uiHandler, 4, paramsForUi).sendToTarget();
    }

    /**
     * Queries audio rows whose artist id or album id equals the third argument, in path order. It
     * reads each track's tag in turn with a 1200 ms limit until one carries artwork, which
     * saveArtwork stores, and passes the second argument only through to saveArtwork. Synchronized
     * on this instance so scans do not overlap; a failed query gives null.
     */
    private synchronized File findFileFromMediaStore(ImageType artType, String songPath, String forArt) {
        Cursor cursor = null;
        boolean isArtist = false;
        File fileReturn = null;

        if (artType.equals(ImageType.imgArtista)) {
            isArtist = true;
        }
        if (isArtist) {
            String[] mediaCols = {MediaStore.MediaColumns.DATA};
            String where = MediaStore.Audio.Media.ARTIST_ID + " = ?";
            String[] selectionArg = {forArt};
            String sortOrder = MediaStore.MediaColumns.DATA;
            try {
                cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaCols, where, selectionArg,
                        sortOrder);
            } catch (Exception e) {

            }
        } else {
            String[] mediaCols = {MediaStore.MediaColumns.DATA};
            String where = MediaStore.Audio.Media.ALBUM_ID + " = ?";
            String[] selectionArg = {forArt};
            String sortOrder = MediaStore.MediaColumns.DATA;
            try {
                cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaCols, where, selectionArg,
                        sortOrder);
            } catch (Exception e) {

            }

        }

        if (cursor != null) {
            AudioFile loadFile = null;
            String songLinkPath = "";

            // Empty paths are skipped, and a release during the scan closes the cursor and returns
            // null.
            for (int j = 0; j <= cursor.getCount() - 1; j++) {
                try {
                    cursor.moveToPosition(j);

                    songLinkPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                    if (songLinkPath == null || songLinkPath.equals("")) {
                        continue;
                    }

                    if (songLinkPath.startsWith("content://")) {
                        Uri sUri = Uri.parse(songLinkPath);
                        songLinkPath = sUri.getPath();

                        Crashlytics.setString("path", songLinkPath);
                        com.lorverix.global.utils.AppUtils.logError(true, new Exception("content on artist"), context);

                    }

                    if (logEnabled) {
                        Log.i("infonow", " 2 - loadinfile " + screenPrefix);
                    }

                    if (isReleased) {
                        cursor.close();
                        return null;
                    }

                    loadFile = (AudioFile) new AudioFileLoader(this).executeOnExecutor(new ImageLoaderExecutor(this), new String[]{songLinkPath}).get(1200L, TimeUnit.MILLISECONDS);

                    if (logEnabled) {
                        Log.i("infonow", " 4 - sucesso " + screenPrefix);
                    }

                    Tag lazyTag = null;

                    if (loadFile != null) {
                        lazyTag = loadFile.getTag();
                    }

                    if (lazyTag != null) {
                        Artwork artwork = lazyTag.getFirstArtwork();
                        if (artwork != null) {
                            fileReturn = saveArtwork(artType, songPath, forArt, artwork);
                            break;
                        }
                    }

                    loadFile = null;

                } catch (
                        OutOfMemoryError
                                | Exception e
                        ) {

                    // A stalled read rebuilds the extract thread and the loop moves on to the next
                    // row; other errors are logged when AppUtils.shouldReport accepts them.
                    if (e.getClass() != null && e.getClass().getName() != null && (e.getClass().getName().equals(InterruptedException.class.getName()) || e.getClass().getName().equals(TimeoutException.class.getName()) || e.getClass().getName().equals(ExecutionException.class.getName()))) {

                        if (logEnabled) {
                            Log.i("infonow", " 3 - error " + screenPrefix);
                        }
                        resetHandlers(true);
                    } else {
                        if (AppUtils.shouldReport(e)) {
                            Crashlytics.setString("path", songLinkPath);
                            com.lorverix.global.utils.AppUtils.logError(true, e, context);
                        }
                    }
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return (fileReturn);
    }

    /**
     * Writes artwork to a file named by the hash of "ALB_EX" or "ART_EX" plus forArt, so album id
     * 42 is keyed by the hash of "ALB_EX42". Without artwork bytes the name gets an "N" suffix and
     * the file stays empty as a no-artwork marker. An existing file is returned without being
     * rewritten or having its time refreshed. Write failures give null, and a full disk is not
     * logged.
     */
    private File saveArtwork(ImageType imgType, String songPath, String forArt, Artwork artwork) {
        File f;

        String forAlbum = "";

        if (imgType.equals(ImageType.imgAlbum)) {
            forAlbum = "ALB_EX" + forArt;
        } else {
            forAlbum = "ART_EX" + forArt;
        }

        byte[] byteImage = null;

        try {
            if (artwork != null) {
                byteImage = artwork.getBinaryData();
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }

        FileOutputStream fos = null;

        try {

            if (byteImage != null) {
                f = new File(context.getExternalFilesDir(null), Integer.toString(forAlbum.hashCode()));
            } else {
                byteImage = new byte[0];
                f = new File(context.getExternalFilesDir(null), Integer.toString(forAlbum.hashCode()) + "N");
            }

            if (!f.exists()) {
                fos = new FileOutputStream(f);
                fos.write(byteImage);
                fos.flush();
            }

        } catch (Exception e2) {

            if (AppUtils.shouldReport(e2) && !e2.getMessage().contains("No space left on device")) {
                com.lorverix.global.utils.AppUtils.logError(true, e2, context);
            }
            return null;
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }

        return (f);
    }


    /**
     * Checks in order the HD file for the type, then, only when albumThMap is empty, the
     * altFilePath file for albums, the hashed file written by saveArtwork, and its "N" marker. The
     * third argument is the cache key. A null result sends loadImageAndPost on to the MediaStore
     * when albumThMap is empty.
     */
    private File findExistingImage(ImageType imgType, String songPath, String forArt, String albumThMap, String altFilePath) {

        if (imgType.equals(ImageType.imgArtista)) {
            try {
                File finalCache = new File(context.getExternalFilesDir(null), "ART_HD_" + forArt);
                if (finalCache.exists()) {
                    return finalCache;
                }
            } catch (Exception e) {
                com.lorverix.global.utils.AppUtils.logError(true, e, context);
            }
        } else {
            File finalCache = new File(context.getExternalFilesDir(null), "ALB_HD_" + forArt);
            if (finalCache.exists()) {
                return finalCache;
            }
        }

        // A non-empty albumThMap stops the search here, and loadImageAndPost then skips the
        // MediaStore and writes the empty marker.
        if (albumThMap != null && !albumThMap.equals("")) {
            return null;
        }

        if (imgType.equals(ImageType.imgAlbum)) {
            File eternalCache = new File(altFilePath);
            if (eternalCache.exists()) {
                return eternalCache;
            }
        }

        String forAlbum = "";

        if (imgType.equals(ImageType.imgAlbum)) {
            forAlbum = "ALB_EX" + forArt;
        } else {
            forAlbum = "ART_EX" + forArt;
        }

        File cacheFile = new File(context.getExternalFilesDir(null), Integer.toString(forAlbum.hashCode()));
        if (cacheFile.exists()) {
            return cacheFile;
        }

        File cacheFileNull = new File(context.getExternalFilesDir(null), Integer.toString(forAlbum.hashCode()) + "N");

        // an empty marker older than four days is ignored so the artwork is searched again
        if (cacheFileNull.exists()) {
            if ((System.currentTimeMillis() - cacheFileNull.lastModified() > 345600000L)) {
                return null;
            } else {
                return cacheFileNull;
            }
        }

        return null;
    }

    /**
     * Deletes the folder playlist cover keyed by folderName's hash and the file recorded as ART
     * for folderPath, the latter only when its name starts with the seven characters "ALP_HD_". A
     * missing record or any other failure in that second step is ignored.
     */
    public void deleteCachedPlaylistArt(String folderName, String folderPath, MusicDatabaseHelper db) {
        File fL = new File(context.getExternalFilesDir(null), "ALP_HD_" + folderName.hashCode());
        if (fL.exists()) {
            fL.delete();
        }

        try {
            HashMap<String, String> cursor = db.getFolderInfo(folderPath);
            File bf = new File(cursor.get("ART"));
            if (bf.getName().substring(0, 7).equals("ALP_HD_")) {
                if (bf.exists()) {
                    bf.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes the per-track cache entries for path: the extracted M file, the MN no-artwork marker
     * and the MST_HD_ file, so a later getTrackImage for this track can read its tag again. Each
     * delete is tried on its own and failures are ignored.
     */
    public static void deleteCachedFiles(Context context, String path) {
        try {
            File fExtract = new File(context.getExternalFilesDir(null), Integer.toString(path.hashCode()) + "M");
            fExtract.delete();
        } catch (Exception ex) {

        }

        try {
            File fExtractNo = new File(context.getExternalFilesDir(null), Integer.toString(path.hashCode()) + "MN");
            fExtractNo.delete();

        } catch (Exception ey) {

        }

        try {
            File fCached = new File(context.getExternalFilesDir(null), "MST_HD_" + path.hashCode());
            fCached.delete();
        } catch (Exception e) {
        }
    }
}
