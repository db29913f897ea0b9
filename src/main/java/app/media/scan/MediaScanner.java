/*
 * Coordinates a music library rescan through one shared instance. startScan records scan
 * timestamps and may show a snackbar and progress bar, then starts a low-priority HandlerThread
 * whose Handler passes the context and mode to runScan. runScan runs a ScanTask on its own thread
 * and waits up to the timeout. The task gathers paths from the media store (queryMediaStore) and
 * the file system (scanStorage) and submits them to the platform scanner, and finishScan posts the
 * UI cleanup that clears the static isRunning flag and stops the thread.
 */
package app.media.scan;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.billing.AppSettings;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.main.Main;
import static com.lorverix.musicplayer.utils.AppUtils.showSnackbar;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class MediaScanner {
    
    /**
     * Set by startBackgroundScan and runScan, and cleared by UiFinishRunnable or by failure paths.
     * It keeps scans from overlapping, and it is ignored once older than the timeout plus five
     * minutes.
     */
    public static boolean isRunning;
    /**
     * Suffixes used by the second storage pass, compared ignoring case; they repeat the list in
     * isMediaFile, so the two need to change together.
     */
    static String[] mediaExtensions = new String[]{".MP3", ".3GP", ".MP4", ".WMA", ".M4A", ".AAC", ".MKV", ".FLAC", ".WAV", ".OGG", ".TS",
                                                   ".WEBM", ".IMY", ".OTA", ".RTTTL", ".RTX", ".MID", ".XMF", ".MXMF"};
    private static MediaScanner instance;
    private static Handler handler;
    /**
     * runScan waits this long for the task result; startBackgroundScan adds five minutes to it to
     * get the age after which a stuck isRunning is ignored.
     */
    private static int timeoutMinutes = 15;
    private static HandlerThread handlerThread;
    
    /**
     * Set only when a scan starts while none is running, so it marks the start of the current scan
     * for the stale check and for the elapsed time logged by logError.
     */
    private long startTime;
    private String operationName;
    
    
    /**
     * Weak references, so a scan does not hold on to a closed screen; a later Show-mode startScan
     * replaces them even while a scan runs, so the running scan reports to the newest activity and
     * callback.
     */
    WeakReference<Callback> callbackRef;
    WeakReference<Activity> activityRef;
    int messageId;
    ProgressBar progressBar;
    
    /**
     * Last path of the submitted set in case-insensitive order; MediaScanCompletionListener ends
     * the scan when the scanner reports this path.
     */
    String lastPath;
    
    /**
     * Builds a sorted, duplicate-free list of storage roots: the primary external storage, each
     * directory directly under /storage, and those fixed mount paths that exist as directories. A
     * null listing of /storage counts as empty. For example, a primary root /storage/emulated/0
     * with /storage holding emulated and self gives /storage/emulated, /storage/emulated/0,
     * /storage/self.
     */
    private ArrayList<String> getStorageDirectories() {
        Set<String> rv = new TreeSet<String>();
        
        rv.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File baseFolder = new File("/storage");
        final File[] files = baseFolder.listFiles();
        for (File file : files != null ? files : new File[0]) {
            if (file.exists() && file.isDirectory()) {
                rv.add(file.getPath());
            }
        }
        
        // adiciona Hard Coded
        String[] hardCode = {"/mnt/extsdcard", "/mnt/sdcard/external_sd", "/mnt/external_sd",
                             "mnt/media_rw/sdcard1",
                             "/removable/microsd", "/mnt/emmc", "/data/sdext", "/data/sdext2", "/data/sdext3", "/data/sdext4"};
        List<String> hardCodeList = Arrays.asList(hardCode);
        for (int i = 0; i < hardCodeList.size(); i++) {
            File file = new File(hardCodeList.get(i));
            if (file.exists() && file.isDirectory()) {
                rv.add(file.getPath());
            }
        }
        
        return new ArrayList<>(rv);
    }
    
    /**
     * Rebuild modes submit every path found, while Update modes submit only paths that differ
     * between storage and the media store. Show modes display progress and wait for the scanner to
     * finish; Silence modes report finished as soon as the paths are handed off.
     */
    public enum ScanMode {
        RebuildAndShow, UpdateAndShow, SilenceUpdate, SilenceRebuild
    }
    
    
    boolean debugLogging = false;
    
    private MediaScanner() {
    }
    
    /**
     * Creates the shared instance lazily on first call.
     */
    public static MediaScanner getInstance() {
        if (instance == null) {
            instance = new MediaScanner();
        }
        return instance;
    }
    
    /**
     * Starts the worker thread for one scan unless one is already running. Stale check example:
     * with a 15-minute timeout, a scan whose startTime is more than 20 minutes (1,200,000 ms) in
     * the past no longer blocks a new one.
     */
    private void startBackgroundScan(final Context context, final ScanMode scanMode) {
        // fix falha trava para rodar novamente
        
        if (System.currentTimeMillis() > startTime + ((timeoutMinutes + 5) * 60 * 1000)) {
            isRunning = false;
        }
        
        if (isRunning) {
            if (debugLogging) {
                Log.i(MediaScanner.class.getName(), "Já rodando 2");
            }
            return;
        }
        isRunning = true;
        // Any earlier thread and handler are torn down before new ones replace the shared static
        // fields.
        stopScanThread();
        
        
        handlerThread = new HandlerThread("BkThreadScan");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();
        // Messages on this handler run ScanMessageCallback on the new thread, so runScan and its
        // blocking wait stay off the UI thread.
        handler = new Handler(handlerThread.getLooper(), messageCallback);
        
        handler.removeCallbacksAndMessages(null);
        // send messages
        List<Object> param = new ArrayList<>();
        param.add(context);
        param.add(scanMode);
        // Message 1 carries the context and mode as a two-element list, in the order
        // ScanMessageCallback reads them.
        Message.obtain(handler, 1, param).sendToTarget();
        
    }
    
    Handler.Callback messageCallback = new ScanMessageCallback(this);
    
    /**
     * Quits the thread and the handler's looper and nulls both static fields. Each half has its
     * own try, so a failure in one still lets the other run; with nothing running it does nothing.
     */
    final void stopScanThread() {
        // stop the background thread
        try {
            if (handlerThread != null) {
                handlerThread.interrupt();
                handlerThread.quit();
                
                handlerThread.getLooper().quit();
                handlerThread = null;
            }
        } catch (Exception e) {
            handlerThread = null;
        }
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                
                handler.getLooper().quit();
                handler = null;
            }
        } catch (Exception e1) {
            // nothing left to stop
        }
    }
    
    /**
     * Entry point for every scan request; a messageId or progressBarId of -1 means no snackbar or
     * no progress bar. Any exception is logged and clears isRunning, so a later request is not
     * blocked.
     */
    public void startScan(Activity context, ScanMode scanMode, Callback callback, int messageId, int progressBarId) {
        // startTime and operationName are only taken for a fresh scan, so a request arriving
        // mid-scan keeps the running scan's values. A Silence request during a scan returns just
        // below without touching the references. A Show request goes on, replaces the activity and
        // callback and shows its UI, and is then turned away by startBackgroundScan.
        if (!isRunning) {
            startTime = System.currentTimeMillis();
            operationName = scanMode.name();
        }
        
        // Evita ficar rodando vários silence repetidos
        if (isRunning && (scanMode.equals(ScanMode.SilenceRebuild) || scanMode.equals(ScanMode.SilenceUpdate))) {
            if (debugLogging) {
                Log.i(MediaScanner.class.getName(), "Já rodando 1");
            }
            return;
        }
        // save activity and callback
        activityRef = new WeakReference<>(context);
        callbackRef = new WeakReference<>(callback);
        
        try {
            if (scanMode.equals(ScanMode.SilenceRebuild) || scanMode.equals(ScanMode.RebuildAndShow)) {
                // Both Rebuild modes record the time of a complete scan, and every mode then
                // records the time of an update scan.
                MusicDatabaseHelper.getInstance(context).saveParameter(MusicDatabaseHelper.ParameterKey.CompleteScan,
                        String.valueOf(System.currentTimeMillis()));
            }
            
            MusicDatabaseHelper.getInstance(context).saveParameter(MusicDatabaseHelper.ParameterKey.UpdateScan,
                    String.valueOf(System.currentTimeMillis()));
            
            if (scanMode.equals(ScanMode.SilenceUpdate) || scanMode.equals(ScanMode.SilenceRebuild)) {
                // silentMode keeps UiFinishRunnable from showing the success snackbar.
                silentMode = true;
                startBackgroundScan(context, scanMode);
                
            } else {
                // Mostra alguma coisa para o usuário
                if (messageId != -1) {
                    this.messageId = messageId;
                    showSnackbar(activityRef.get(), messageId, R.string.dialog_Updating);
                }
                if (progressBarId != -1) {
                    // progressBar is kept so UiFinishRunnable can hide it; a collected activity or
                    // an id with no view throws here and ends in the catch below.
                    progressBar = (ProgressBar) activityRef.get().findViewById(progressBarId);
                    progressBar.setVisibility(View.VISIBLE);
                    
                    // Main.debugFlag stays true until UiFinishRunnable resets it.
                    Main.debugFlag = true;
                }
                silentMode = false;
                
                startBackgroundScan(context, scanMode);
                
            }
            
            
        } catch (Exception e) {
            try {
                AppUtils.logError(true, e, activityRef.get());
            } catch (Exception ex) {
                AppUtils.logError(true, e, null);
            }
            isRunning = false;
        }
    }
    
    
    /**
     * Recursively collects media file paths under dir, depth first. A directory is skipped, with
     * everything below it, when it holds a .nomedia file or its name starts with a dot. A missing,
     * empty or unreadable directory gives an empty list. Errors, including running out of memory
     * or stack in deep trees, are logged and make only the failing call return empty, so paths its
     * caller already gathered are kept.
     */
    private ArrayList<String> collectAudioFiles(String dir) {
        try {
            
            File root = new File(dir);
            File nomedia = new File(root, ".nomedia");
            boolean found = false;
            boolean isHidden = false;
            if (nomedia.exists()) {
                found = true;
            }
            
            // see if folder is hidden, like in .temp
            if (root.getName().startsWith(".")) {
                isHidden = true;
            }
            
            if (root.exists() && root.isDirectory() && !isHidden && !found) {
                if (debugLogging) {
                    Log.i("MediaLibraryScanner", dir);
                }
                ArrayList<String> audioFiles = new ArrayList<>();
                
                File[] listOfFiles = root.listFiles();
                if (listOfFiles != null && listOfFiles.length > 0) {
                    for (File listOfFile : listOfFiles) {
                        if (listOfFile != null) {
                            if (listOfFile.isDirectory()) {
                                audioFiles.addAll(collectAudioFiles(listOfFile.getPath()));
                            } else {
                                if (isMediaFile(listOfFile.getPath())) {
                                    audioFiles.add(listOfFile.getPath());
                                    if (debugLogging) {
                                        Log.i("MediaLibraryScanner", listOfFile.getPath());
                                    }
                                }
                            }
                        }
                    }
                    return audioFiles;
                }
                
            }
        } catch (Exception | OutOfMemoryError | StackOverflowError e) {
            try {
                AppUtils.logError(true, e, activityRef.get());
            } catch (Exception ex) {
                AppUtils.logError(true, e, null);
            }
        }
        return new ArrayList<>();
    }
    
    
    /**
     * When suppressUi is true, UiFinishRunnable skips both the success snackbar and the onFinished
     * callback; silentMode skips only the snackbar.
     */
    boolean suppressUi = false;
    boolean silentMode = false;
    /**
     * itemCount and currentStep are progress markers written by ScanTask and attached to errors by
     * logError.
     */
    long itemCount = -1;
    String currentStep = "";
    
    // list durante 1 execução
    ArrayList<String> pendingFiles = null;
    
    /**
     * One listener instance is reused for every Show-mode submission to the platform scanner.
     */
    MediaScannerConnection.OnScanCompletedListener scanCompletedListener = new MediaScanCompletionListener(this);
    
    /**
     * Reports only while a scan is marked running, and attaches the item count, current step,
     * elapsed time and mode as crash-report keys before logging.
     */
    private void logError(Exception e) {
        if (!isRunning) {
            return;
        }
        
        Crashlytics.setString("qtdeItens", String.valueOf(itemCount));
        Crashlytics.setString("EtapaStatistica", String.valueOf(currentStep));
        Crashlytics.setString("tempo ms", String.valueOf(System.currentTimeMillis() - startTime));
        Crashlytics.setString("operation", operationName);
        Crashlytics.setString("mIsScanRunning", String.valueOf(isRunning));
        try {
            AppUtils.logError(true, e, activityRef.get());
        } catch (Exception ex) {
            AppUtils.logError(true, e, null);
        }
    }
    
    private AsyncTask<Object, Void, Boolean> scanTask;
    
    /**
     * Runs on the handler thread. The task's work runs on a fresh thread from ThreadExecutor, and
     * get blocks this thread until the task's background result is ready or timeoutMinutes pass. A
     * timeout or interruption is logged and ends the scan through finishScan; a normal return
     * leaves the finish to onPostExecute or the completion listener.
     */
    void runScan(final Context context, final ScanMode scanMode) {
        this.scanTask = new ScanTask(this);
        try {
            isRunning = true;
            
            scanTask.executeOnExecutor(new ThreadExecutor(MediaScanner.this), context, scanMode).get(timeoutMinutes, TimeUnit.MINUTES);
        } catch (Exception e) {
            logError(e);
            finishScan(false, e);
        }
        
    }
    
    
    /**
     * Hands the end-of-scan work to UiFinishRunnable on the activity's UI thread. If that cannot
     * be posted, for example because the activity has been collected, the error is logged and the
     * running flag and thread are cleared here, without a snackbar or callback.
     */
    void finishScan(boolean clearScanner, Exception error) {
        
        try {
            activityRef.get().runOnUiThread(new UiFinishRunnable(MediaScanner.this));
            
        } catch (Exception ex) {
            try {
                AppUtils.logError(true, ex, activityRef.get());
            } catch (Exception e) {
                AppUtils.logError(true, ex, null);
            }
            
            isRunning = false;
            stopScanThread();
        }
        
    }
    
    /**
     * Returns music paths from the external media store whose duration is above the minimum from
     * AppSettings. When video files are enabled it adds video paths above the same minimum, with
     * no music filter. The minimum string goes straight into the SQL selection, so a setting of
     * 30000 gives is_music AND duration > 30000. The case-insensitive set drops empty paths,
     * merges paths that differ only in case and returns them sorted.
     */
    ArrayList<String> queryMediaStore(Context context) {
        AppSettings appSettings;
        appSettings = AppSettings.getInstance(context);
        String secsMusic = appSettings.getMinSecsMusic(context);
        
        TreeSet<String> listFiles = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        
        // get audio tracks
        String[] projection = {MediaStore.Audio.Media.DATA};
        
        String selection = MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media.DURATION + " > " + secsMusic;
        
        Cursor cur = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
        
        
        // Rows are read by position, and the DATA column index is looked up for each row.
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                int mIdx = cur.getColumnIndex(MediaStore.Audio.Media.DATA);
                String mediaPath = cur.getString(mIdx);
                if (mediaPath != null && !mediaPath.equals("")) {
                    listFiles.add(mediaPath);
                }
            }
        }
        if (cur != null) {
            cur.close();
        }
        
        if (appSettings.isShowVideoFiles()) {
            String[] projectionVideo = {MediaStore.Video.Media.DATA};
            // videos come only from the media library
            String selectionVideo =
                    MediaStore.Video.Media.DURATION + " > " + secsMusic;
            
            Cursor curVideo = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo, selectionVideo, null, null);
            
            if (curVideo != null && curVideo.getCount() > 0) {
                for (int i = 0; i < curVideo.getCount(); i++) {
                    curVideo.moveToPosition(i);
                    int mIdx = curVideo.getColumnIndex(MediaStore.Video.Media.DATA);
                    String mediaPath = curVideo.getString(mIdx);
                    if (mediaPath != null && !mediaPath.equals("")) {
                        listFiles.add(mediaPath);
                    }
                }
            }
            if (curVideo != null) {
                curVideo.close();
            }
        }
        try {
            int tot = listFiles.size();
        } catch (Exception e) {
            try {
                AppUtils.logError(true, e, activityRef.get());
            } catch (Exception ex) {
                AppUtils.logError(true, e, null);
            }
        }
        
        return new ArrayList<>(listFiles);
    }
    
    /**
     * Walks the file system for media files on KitKat and later; older versions get an empty list.
     * itemsInMediaStore is used only in the diagnostics sent when nothing is found.
     */
    ArrayList<String> scanStorage(Context context, int itemsInMediaStore) {
        
        TreeSet<String> listFiles = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        
        String item = null;
        // Starting scan
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            

            ArrayList<String> directories = getStorageDirectories();
            if (directories != null && directories.size() != 0) {
                long itemTimer;
                
                
                for (int i = 0; i < directories.size(); i++) {
                    if (directories.get(i) != null && !directories.get(i).equals("")) {
                        
                        item = directories.get(i);


                        itemTimer = System.currentTimeMillis();
                        if (debugLogging) {
                            Log.i(MediaScanner.class.getName(), "Método 1");
                        }
                        // Pass 1 uses collectAudioFiles, which skips .nomedia and dot folders.
                        listFiles.addAll(collectAudioFiles(item));
                        if (debugLogging) {
                            Log.i(MediaScanner.class.getName(), "Tempo gasto método 1: " + (System.currentTimeMillis() - itemTimer));
                            
                            Log.i(MediaScanner.class.getName(), "Files found " + listFiles.size());
                        }
                    }
                }
                
                // 2 Método
                if (listFiles.size() <= 0) {
                    // Pass 2 runs only when pass 1 found nothing. It walks every subfolder with
                    // commons-io, matching mediaExtensions ignoring case, and unlike pass 1 it
                    // does not skip .nomedia or dot folders.
                    listFiles = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                    
                    for (int i = 0; i < directories.size(); i++) {
                        if (directories.get(i) != null && !directories.get(i).equals("")) {
                            
                            
                            item = directories.get(i);

                            itemTimer = System.currentTimeMillis();
                            if (debugLogging) {
                                Log.i(MediaScanner.class.getName(), "Método 2");
                            }
                            
                            for (File file : org.apache.commons.io.FileUtils.listFiles(new File(item), new SuffixFileFilter(mediaExtensions, IOCase.INSENSITIVE), TrueFileFilter.INSTANCE)) {
                                listFiles.add(file.getPath());
                            }
                            
                            if (debugLogging) {
                                Log.i(MediaScanner.class.getName(), "Tempo gasto método 2: " + (System.currentTimeMillis() - itemTimer));
                                Log.i(MediaScanner.class.getName(), "Files found " + listFiles.size());
                            }
                        }
                    }
                    if (listFiles.size() > 0) {
                        // A successful pass 2 is reported through the error logger as a marker
                        // exception carrying the file count.
                        Exception e1 = new Exception("My: Scanning storage 2 success, qtde files " + listFiles.size());
                        AppUtils.logError(true, e1, context);
                    }
                }
                
                try {
                    // if empty, record diagnostics about the storage
                    if (listFiles.size() <= 0) {
                        try {
                            // validations
                            if (directories.size() >= 1) {
                                Crashlytics.setString("sd1", directories.get(0));
                            }
                            if (directories.size() >= 2) {
                                Crashlytics.setString("sd2", directories.get(1));
                            }
                            if (directories.size() >= 3) {
                                Crashlytics.setString("sd3", directories.get(2));
                            }
                            
                            // item holds the last non-empty directory visited, so the entry count
                            // and sample names describe that root.
                            File root = new File(item);
                            
                            File[] list = root.listFiles();
                            try {
                                if (list == null) {
                                    Crashlytics.setString("QtdefoldersUrlLast", "null");
                                } else {
                                    Crashlytics.setString("QtdefoldersUrlLast", String.valueOf(list.length));
                                }
                                
                                if (list != null) {
                                    Crashlytics.setString("foldersExampleUrlLast", list[0].getPath() + ", " + list[1].getPath() + ", " + list[2].getPath());
                                }
                            } catch (Exception e) {
                                // fewer than three entries to sample
                            }
                        } catch (Exception e) {
                            // diagnostics are optional
                        }
                        
                        Crashlytics.setString("qtdeInMediaStore", String.valueOf(itemsInMediaStore));
                        
                        
                        Exception e1u = new Exception("No music found on scan storage");
                        AppUtils.logError(true, e1u, context);
                    }
                } catch (Exception ex) {
                    if (directories != null) {
                        Crashlytics.setString("itens", directories.toString());
                    }
                    Crashlytics.setString("item", item);
                    
                    AppUtils.logError(true, ex, context);
                }
                
            } else {
                Crashlytics.setBool("directory_Array_null", directories == null);
                Exception e = new Exception("Null directory_Array");
                AppUtils.logError(true, e, context);
            }
            
        }
        return new ArrayList<>(listFiles);
    }
    
    /**
     * Case-insensitive suffix test over the same 19 extensions as mediaExtensions; null gives
     * false. For example, Song.Mp3 becomes SONG.MP3 and matches .MP3, while notes.txt matches
     * nothing.
     */
    private boolean isMediaFile(String filename) {
        if (filename != null && (filename.toUpperCase().endsWith(".MP3") || filename.toUpperCase().endsWith(".3GP") || filename.toUpperCase().endsWith(".MP4")
                || filename.toUpperCase().endsWith(".WMA") || filename.toUpperCase().endsWith(".M4A")
                || filename.toUpperCase().endsWith(".AAC") || filename.toUpperCase().endsWith(".FLAC") || filename.toUpperCase().endsWith(".MKV")
                || filename.toUpperCase().endsWith(".WAV") || filename.toUpperCase().endsWith(".OGG") || filename.toUpperCase().endsWith(".TS")
                || filename.toUpperCase().endsWith(".WEBM") || filename.toUpperCase().endsWith(".IMY") || filename.toUpperCase().endsWith(".OTA")
                || filename.toUpperCase().endsWith(".RTTTL") || filename.toUpperCase().endsWith(".RTX") || filename.toUpperCase().endsWith(".MID")
                || filename.toUpperCase().endsWith(".XMF") || filename.toUpperCase().endsWith(".MXMF"))) {
            return true;
        }
        return false;
    }
    
    // region Callback interface
    public interface Callback {
        /**
         * Called on the UI thread by UiFinishRunnable after a scan ends, unless suppressUi is set
         * or the callback has been collected.
         */
        void onFinished();
    }
    
    // end region
}
