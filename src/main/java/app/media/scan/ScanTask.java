/*
 * Does the background part of a scan: collects paths, picks the one whose completion ends the
 * scan, and submits the set to the platform media scanner. Rebuild modes submit the media store
 * and storage paths together. Update modes submit only paths found on one side but not the other,
 * and skip the submission when the storage-only part matches the set saved after the last update.
 * The boolean result says who finishes: true means MediaScanCompletionListener will, false means
 * onPostExecute calls finishScan at once.
 */
package app.media.scan;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import app.billing.AppSettings;
import app.media.scan.MediaScanner.ScanMode;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageCacheLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class ScanTask extends AsyncTask<Object, Void, Boolean> {
    
    final MediaScanner owner;
    
    ScanTask(MediaScanner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        // A false result covers failures, empty or unchanged sets and silent submissions, so the
        // scan ends here instead of through the completion listener.
        if (!result) {
            owner.finishScan(false, null);
        }
        super.onPostExecute(result);
    }
    
    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            long lastTimeMs = System.currentTimeMillis();
            
            Context context = (Context) params[0];
            ScanMode scanMode = (ScanMode) params[1];
            // Cleared first so that an earlier run's difference is not saved again by the
            // completion listener when this run takes the Rebuild path.
            owner.pendingFiles = null;
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (scanMode.equals(ScanMode.RebuildAndShow) || scanMode.equals(ScanMode.SilenceRebuild)) {
                    TreeSet<String> listFiles;
                    listFiles = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                    
                    owner.currentStep = "getAllItensFromMediaLibrary";
                    // Media store paths go in first; the storage scan receives their count only
                    // for its diagnostics.
                    listFiles.addAll(owner.queryMediaStore(context));
                    
                    
                    if (isCancelled()) {
                        return false;
                    }
                    
                    owner.currentStep = "getAllFilesFromStorage";
                    listFiles.addAll(owner.scanStorage(context, listFiles.size()));
                    
                    // if empty, exit
                    if (listFiles.size() <= 0) {
                        return false;
                    }
                    List<String> aux = new ArrayList<>(listFiles);
                    // The set is sorted case-insensitively, so its last element is the path the
                    // listener waits for; from a.mp3, B.mp3 and c.mp3 it picks c.mp3.
                    owner.lastPath = aux.get(listFiles.size() - 1);
                    
                    
                    if (isCancelled()) {
                        return false;
                    }
                    
                    ImageCacheLoader.clearOldCache(context);
                    
                    owner.currentStep = "MediaScannerConnection";
                    
                    owner.itemCount = listFiles.size();
                    
                    if (scanMode.equals(ScanMode.RebuildAndShow)) {
                        MediaScannerConnection.scanFile(context, listFiles.toArray(new String[0]), null, owner.scanCompletedListener);
                        return true;
                    } else {
                        MediaScannerConnection.scanFile(context, listFiles.toArray(new String[0]), null, null);
                        // SilenceRebuild submits without a listener and returns false, so the scan
                        // is reported finished while the platform scanner is still working.
                        return false;
                    }
                } else if (scanMode.equals(ScanMode.UpdateAndShow) || scanMode.equals(ScanMode.SilenceUpdate)) {
                    TreeSet<String> listFiles;
                    listFiles = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                    
                    owner.currentStep = "getAllItensFromMediaLibrary";
                    ArrayList<String> audioLibrary = owner.queryMediaStore(context);
                    
                    if (owner.debugLogging) {
                        Log.i(MediaScanner.class.getName(), "1 Tempo Scan, somente library " + (System.currentTimeMillis() - lastTimeMs) + " ms. Arquivos " + audioLibrary.size());
                        lastTimeMs = System.currentTimeMillis();
                    }
                    
                    
                    if (isCancelled()) {
                        return false;
                    }
                    owner.currentStep = "getAllFilesFromStorage";
                    ArrayList<String> audioStorage = owner.scanStorage(context, audioLibrary.size());
                    
                    
                    if (isCancelled()) {
                        return false;
                    }
                    
                    
                    if (owner.debugLogging) {
                        Log.i("MediaLibraryScanner", "2 Tempo Scan, somente SDCard " + (System.currentTimeMillis() - lastTimeMs) + " ms. Arquivos " + audioStorage.size());
                        lastTimeMs = System.currentTimeMillis();
                    }
                    
                    //check dif audio
                    ArrayList<String> left = (ArrayList<String>) audioStorage.clone();
                    // left holds paths on storage but not in the media store, and right holds
                    // those in the media store that the storage scan did not find. removeAll
                    // compares exactly, so a path that differs only in case counts as different
                    // here, though the set below merges such pairs. For example, storage {a, b}
                    // and library {b, c} give left {a}, right {c} and the set {a, c}.
                    left.removeAll(audioLibrary);
                    ArrayList<String> right = (ArrayList<String>) audioLibrary.clone();
                    right.removeAll(audioStorage);
                    
                    // transfer to listFiles my Tree
                    
                    
                    listFiles.addAll(left);
                    listFiles.addAll(right);
                    
                    // if empty, exit
                    if (listFiles.size() <= 0) {
                        return false;
                    }
                    // get lastPath, to end scan
                    List<String> list = new ArrayList<>(listFiles);
                    owner.lastPath = list.get(listFiles.size() - 1);
                    
                    if (isCancelled()) {
                        return false;
                    }
                    
                    owner.currentStep = "getItensDifLastScan";
                    
                    Set<String> lastDiff = AppSettings.getInstance(context).getDiffLastScan(context);
                    // When the storage-only paths equal the set saved after the last completed
                    // update, nothing is submitted and the scan ends; the media-store-only paths
                    // play no part in this check.
                    if (lastDiff != null && left.size() == lastDiff.size() && left.containsAll(lastDiff)) {
                        return false;
                    } else {
                        // The completion listener saves this set only in UpdateAndShow, since
                        // SilenceUpdate submits without the listener.
                        owner.pendingFiles = left;
                    }
                    
                    
                    if (owner.debugLogging) {
                        Log.i("MediaLibraryScanner", "3 Tempo Scan, somente ajustes finais " + (System.currentTimeMillis() - lastTimeMs) + " ms. Arquivos " + audioStorage.size());
                    }
                    
                    owner.itemCount = listFiles.size();
                    
                    owner.currentStep = "MediaScannerConnection";
                    
                    
                    if (scanMode.equals(ScanMode.UpdateAndShow)) {
                        MediaScannerConnection.scanFile(context, listFiles.toArray(new String[0]), null, owner.scanCompletedListener);
                        return true;
                    } else {
                        MediaScannerConnection.scanFile(context, listFiles.toArray(new String[0]), null, null);
                        return false;
                    }
                }
                return false;
            }
            // old method, before KitKat
            else {
                if (isCancelled()) {
                    return false;
                }
                owner.currentStep = "ACTION_MEDIA_MOUNTED";
                ImageCacheLoader.clearOldCache(context);
                // Before KitKat, a media-mounted broadcast for the primary storage root is sent,
                // and the task waits three seconds before the scan is reported finished.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                SystemClock.sleep(3000);
                owner.currentStep = "ACTION_MEDIA_MOUNTED FINISH";
                return false;
            }
        } catch (Exception e) {
            // Failures are logged unless the message names the refused media-mounted broadcast; an
            // exception with no message is not logged either. Every failure returns false, so
            // onPostExecute still ends the scan.
            if (e.getMessage() != null && !e.getMessage().contains("Permission Denial: not allowed to send broadcast android.intent.action.MEDIA_MOUNTED")) {
                
                try {
                    AppUtils.logError(true, e, owner.activityRef.get());
                } catch (Exception ex) {
                    AppUtils.logError(true, e, null);
                }
            }
            return false;
        }
    }
    
}
