/*
 * Deletes a file or writes an audio tag into it, first through plain file access and then, for
 * paths that canWriteWithoutPermission accepts, through a storage-access tree URI stored as a
 * MusicDatabaseHelper parameter. performOperation picks the route. operateViaPermissionSystem
 * turns the file path into a DocumentFile with splitPathAfterSdCard and findDocumentByPath; tag
 * writes then go through writeTagViaTempCopy, which edits a copy in the app's external files
 * folder and streams it back through the content resolver. findDocumentByPath leaves the parent
 * folder in folderForSetTag, and writeTagViaTempCopy needs that value, so the lookup must run
 * first on the same instance. When no writable tree grant is stored, a permission activity is
 * launched instead.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.Tag;

import app.toast.Toaster;

public class SdCardFileManager {

    /**
     * SetFileTag writes tag data: through audioFile.commit() on the direct route, or with the tag
     * argument on the permission route.
     */
    public static enum FileAction {
        DeleteFile,
        SetFileTag
    }

    /**
     * DontWarn is returned only when the permission activity was just launched, meaning the
     * operation neither ran nor failed.
     */
    public static enum OperationResult {
        Success,
        Failed,
        DontWarn
    }

    /**
     * Worker thread state for loading the tag copy. It is recreated on each tag write and cleared
     * by stopWorkerThreads.
     */
    Handler handler;
    private HandlerThread sdCardThread;

    /**
     * Builds a slash, the last segment of the primary external storage directory, and a slash. For
     * /storage/emulated/0 this gives /0/, which is used as a substring test on paths.
     */
    private static String getSdCardRootPath() {
        return "/" + Environment.getExternalStorageDirectory().getName() + "/";
    }

    private void requestSdCardPermission(Context context) {
        // open the activity that asks the user for SD card access
        Intent ctIntent = new Intent(context, TakeSdCardPermissionActivity.class);
        // SINGLE_TOP reuses the permission activity if it is already on top, instead of stacking
        // another copy.
        ctIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(ctIntent);
    }

    public OperationResult performOperation(Context context, File file, FileAction op) {
        return performOperation(context, file, null, op, null);

    }

    public OperationResult performOperation(Context context, AudioFile audioFile, FileAction op, Tag tag) {
        return performOperation(context, null, audioFile, op, tag);
    }

    /**
     * DeleteFile needs file to be non-null. Any other op takes the file from audioFile, so
     * audioFile must then be non-null.
     */
    private OperationResult performOperation(Context context, File file, AudioFile audioFile, FileAction op, Tag tag) {

        boolean usingPermissionSystem = false;
        if (!op.equals(FileAction.DeleteFile)) {
            file = audioFile.getFile();
        }
        try {
            // A missing file fails at once, before any permission check or prompt.
            if (!file.exists()) {
                return OperationResult.Failed;
            }

            // True means a direct attempt first, with a fallback to the stored tree grant. False
            // means direct access only.
            if (canWriteWithoutPermission(file)) {
                // try direct access first
                boolean delOkSDCard = false;
                if (op.equals(FileAction.DeleteFile)) {
                    delOkSDCard = file.delete();
                }
                else {
                    try {
                        // commit() writes the tag already held by audioFile; the tag argument
                        // plays no part on this route.
                        audioFile.commit();
                        delOkSDCard = true;
                    } catch (Exception e) {
                        delOkSDCard = false;
                    }
                }
                if (!delOkSDCard) {
                    // direct access failed: fall back to the SD card permission
                    usingPermissionSystem = true;
                    // With no writable stored grant, the permission screen is launched and
                    // DontWarn is returned; the operation is not retried here.
                    if (!hasSdCardPermission(context)) {
                        requestSdCardPermission(context);
                        return OperationResult.DontWarn;
                    }
                    // On SetFileTag this route writes the tag argument rather than audioFile's own
                    // tag.
                    delOkSDCard = operateViaPermissionSystem(file.getPath(), file.getName(), context, op, tag);
                }
                if (delOkSDCard) {
                    return OperationResult.Success;
                }
                return OperationResult.Failed;

            }
            else {
                // On this route a failed delete or commit gives Failed, with no permission
                // fallback.
                if (op.equals(FileAction.DeleteFile)) {
                    if (file.delete()) {
                        return OperationResult.Success;
                    }
                } else {
                    try {
                        audioFile.commit();
                        return OperationResult.Success;
                    } catch (Exception e) {
                        // não faz nada
                    }
                }
                return OperationResult.Failed;
            }
        }
        catch (Exception e) {
            // An unexpected exception is recorded in Crashlytics with the operation, file state,
            // path, route taken and storage root, then logged and reported as Failed.
            Crashlytics.setString("operation", op.name());
            Crashlytics.setBool("exists", file.exists());
            Crashlytics.setBool("canWrite", file.canWrite());
            Crashlytics.setString("MusicUrl", file.getPath());
            Crashlytics.setBool("usingPermissionSystem", usingPermissionSystem);
            Crashlytics.setString("sd0Card", getSdCardRootPath());
            AppUtils.logError(true, e, context);
            return OperationResult.Failed;
        }
    }

    /**
     * True only if a non-empty tree URI is stored and DocumentFile reports it writable. Nothing
     * stored gives false.
     */
    private Boolean hasSdCardPermission(Context context) {
        Boolean hasSdCardPermission = false;
        Uri oldUri;
        String oldURI = MusicDatabaseHelper.getInstance(context).getParameter(MusicDatabaseHelper.ParameterKey.SdCardPermission);
        if (oldURI != null && !oldURI.equals("")) {
            oldUri = Uri.parse(oldURI);
            DocumentFile oldSdCardUri = DocumentFile.fromTreeUri(context, oldUri);
            hasSdCardPermission = oldSdCardUri.canWrite(); // true is if ok to use sdcard
        }
        return hasSdCardPermission;
    }

    // true on KitKat or later when the file is not on the emulated primary storage
    public static Boolean canWriteWithoutPermission(File f) {
        String sdCardPath = getSdCardRootPath();
        boolean hasExt = false;
        // Example with a non-removable primary storage at /storage/emulated/0:
        // /storage/emulated/0/Music/a.mp3 contains /0/, so the result is false.
        // /storage/ABCD-1234/Music/a.mp3 does not contain it, so the result is true on KitKat or
        // later. With removable primary storage the substring test is skipped and only the SDK
        // level counts.
        if (!Environment.isExternalStorageRemovable()) {
            if (f.getPath().contains(sdCardPath)) {
                hasExt = true;
            }
        }
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                hasExt) ? false : true;
    }

    /**
     * Finds the path inside the stored tree and applies op there. Returns false when nothing is
     * stored, the path is empty, the document is missing or is not a file, or the delete or tag
     * write fails.
     */
    private Boolean operateViaPermissionSystem(String path, String fileName, Context context, FileAction op, Tag tag) {

        Boolean returnOK = false;
        Uri oldUri;
        if (path == null || path.equals("")) {
            return false;
        }
        DocumentFile documentFile = null;
        MusicDatabaseHelper databaseHelper = MusicDatabaseHelper.getInstance(context);
        String oldURI = databaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.SdCardPermission);
        if (oldURI != null && !oldURI.equals("")) {
            oldUri = Uri.parse(oldURI);
            DocumentFile oldSdCardPath = DocumentFile.fromTreeUri(context, oldUri);
            // Keeps the segments after the one named like the tree root. For
            // /storage/ABCD-1234/Music/a.mp3 with root ABCD-1234 that leaves [Music, a.mp3]. The
            // walk that follows also sets folderForSetTag.
            List<String> seg = splitPathAfterSdCard(path, oldSdCardPath.getName());
            documentFile = findDocumentByPath(oldSdCardPath, seg);
            if (documentFile == null || !documentFile.exists()) {
                // the saved permission no longer reaches the file: forget it
                databaseHelper.saveParameter(MusicDatabaseHelper.ParameterKey.SdCardPermission, "");
                // After the parameter is cleared, hasSdCardPermission returns false, so the next
                // operation asks for permission again.
                Toaster.makeInfoToastRes(context, R.string.msg_take_permission_notfound, Toast.LENGTH_LONG).show();
                // The Crashlytics keys are set in their own try, so a failure while gathering them
                // still reaches the error log below.
                try {
                    Crashlytics.setString("raizDoSDCard", oldSdCardPath.getName());
                    Crashlytics.setString("caminhoArquivo", path);
                    Crashlytics.setString("sdCardExternoURI", oldURI);
                    if (documentFile == null) {
                        Crashlytics.setString("file_uri", "null");
                    }
                    else {
                        Crashlytics.setString("file_uri", documentFile.getUri().toString());
                    }
                    Crashlytics.setString("raizDoSDCard_uri", oldSdCardPath.getUri().toString());
                } catch (Exception e) {
                    Crashlytics.setString("file_uri", "null");
                }
                AppUtils.logError(true, new Exception("My: SdCard doJobFromPermissonSystem error n 1"), context);
                return returnOK;
            }

            // A directory that matches the path is not acted on; it is logged and false is
            // returned.
            if (documentFile.isFile()) {
                if (op.equals(FileAction.DeleteFile)) {
                    // delete file
                    if (documentFile.delete()) {
                        returnOK = true;
                    }
                } else {
                    // This uses folderForSetTag, which findDocumentByPath has just set for this
                    // same path.
                    returnOK = writeTagViaTempCopy(context, documentFile, path, fileName, tag);
                }
            }
            else {
                try {
                    Crashlytics.setString("raizDoSDCard", oldSdCardPath.toString());
                    Crashlytics.setString("caminhoArquivo", path);
                    Crashlytics.setString("file_uri", documentFile.getUri().toString());
                } catch (Exception e) {
                    Crashlytics.setString("file_uri", "null");
                }
                AppUtils.logError(true, new Exception("My: SdCard doJobFromPermissonSystem error2"), context);
                return returnOK;
            }

            if (returnOK) {
                return returnOK;
            }
        }
        return false;
    }

    // folder holding the document last found by findDocumentByPath
    private DocumentFile folderForSetTag;

    /**
     * Writes the tag through a local copy: copy the card file into getExternalFilesDir, load it
     * and commit the tag on a worker thread, rename the original on the card to name_eqHD_, stream
     * the tagged copy back, then remove the _eqHD_ document. folderForSetTag must be set first.
     * Returns true only when the write-back finishes without an exception.
     */
    private Boolean writeTagViaTempCopy(Context context, DocumentFile documentFile, String path, String fileName, Tag tag) {

            Boolean returnOK = false;
            if (path == null || path.equals("")) {
                Crashlytics.setString("caminhoArquivo", String.valueOf(path));
                Crashlytics.setString("documentFileOriginal", String.valueOf(documentFile.getUri()));
                AppUtils.logError(true, new Exception("My: Null caminhoArquivo"), context);
                return returnOK;
            }
            if (folderForSetTag == null) {
                Crashlytics.setString("caminhoArquivo", String.valueOf(path));
                Crashlytics.setString("documentFileOriginal", String.valueOf(documentFile.getUri()));
                AppUtils.logError(true, new Exception("My: Null mFolderForSetTag"), context);
                return returnOK;
            }

            // The URI is captured before the rename, so the write-back below opens this URI rather
            // than the renamed or newly created document.
            Uri documentFileOriginal = documentFile.getUri();
            FileInputStream inSDCard = null;
            FileOutputStream outInternalStorageCopy = null;
            FileChannel sdCardChannel = null;
            FileChannel internalStorageCopyChannel = null;
            FileInputStream inInternalStorageCopy = null;
            OutputStream outSDCard = null;

        try {
            // The original is read through its plain path; writing back goes through the document
            // URI.
            inSDCard = new FileInputStream(path);
            // The local copy keeps the same file name in the app's external files directory and is
            // deleted in finally.
            outInternalStorageCopy = new FileOutputStream(new File(context.getExternalFilesDir(null), fileName));
            sdCardChannel = inSDCard.getChannel();
            internalStorageCopyChannel = outInternalStorageCopy.getChannel();
            // copy the file from the SD card into the app's external files folder
            sdCardChannel.transferTo(0, sdCardChannel.size(), internalStorageCopyChannel);

            // Stops any earlier worker, so each manager has at most one worker thread and handler
            // at a time.
            stopWorkerThreads();

            sdCardThread = new HandlerThread("BkThreadSdCardFile");
            sdCardThread.setPriority(Thread.MIN_PRIORITY);
            sdCardThread.start();
            handler = new Handler(sdCardThread.getLooper());
            // read the local copy on the worker thread, waiting at most 4.2 seconds
            AudioFile audioFileTemp = (AudioFile) new AudioFileLoadTask(this).executeOnExecutor(new HandlerExecutor(this), fileName, context)
                   .get(4200L, TimeUnit.MILLISECONDS);
            // A timeout or task failure from get() throws into the outer catch, which also stops
            // the worker. On success the worker is no longer needed.
            stopWorkerThreads();
            // The tag is set and committed on the local copy only; the card file is still
            // unchanged at this point.
            audioFileTemp.setTag(tag);
            audioFileTemp.commit();

            File internalStorageMediaFinal = new File(context.getExternalFilesDir(null), fileName + "_eqHD_");
            // The committed copy is renamed to name_eqHD_ in the same folder, and that file is
            // what gets streamed back.
            audioFileTemp.getFile().renameTo(internalStorageMediaFinal);
            MusicDatabaseHelper databaseHelper = MusicDatabaseHelper.getInstance(context);
            String oldURI = databaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.SdCardPermission);
            // The stored grant is checked again. If it was cleared meanwhile, the card is left
            // untouched and false is returned, and finally still deletes the local files.
            if (oldURI == null || oldURI.equals("")) {
                AppUtils.logError(true, new Exception("My: sdCardExternalURI null"), context);
                return returnOK;
            }
            DocumentFile fileSDTemp;
            DocumentFile fileSDTempFinal = null;

            if (documentFile.isFile()) {
                // A leftover name_eqHD_ document from an earlier run is removed first, so the
                // original can take that name.
                fileSDTemp = folderForSetTag.findFile(fileName + "_eqHD_");
                if (fileSDTemp != null && fileSDTemp.isFile() && fileSDTemp.exists()) {
                    fileSDTemp.delete();
                }
                // rename original to the name + _eqHD_
                documentFile.renameTo(fileName + "_eqHD_");
                try {
                    inInternalStorageCopy = new FileInputStream(internalStorageMediaFinal);
                    // Load the input and output streams for the uris generated above
                    fileSDTempFinal = folderForSetTag.createFile("audio/*", fileName);
                    outSDCard = context.getContentResolver().openOutputStream(documentFileOriginal);
                    if (outSDCard != null) {
                        // Copies in 4096-byte chunks until read returns -1.
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = inInternalStorageCopy.read(buf)) != -1) {
                            outSDCard.write(buf, 0, len);
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.setString("documentFileOriginal", String.valueOf(documentFile.getUri()));
                    Crashlytics.setString("caminhoArquivo", String.valueOf(path));
                    AppUtils.logError(true, e, context);
                    // Rollback: drop the newly created document, give the _eqHD_ document its old
                    // name, and return false. finally still cleans up the local files.
                    if (fileSDTempFinal != null) {
                        try {
                            if (fileSDTempFinal.isFile()) {
                                // remove the new file that could not be written
                                fileSDTempFinal.delete();
                            }
                        }
                        catch (Exception e2) {}
                    }
                    // give the original its name back
                    fileSDTemp = folderForSetTag.findFile(fileName + "_eqHD_");
                    if (fileSDTemp.isFile()) {
                        fileSDTemp.renameTo(fileName);
                    }
                    return returnOK;
                }

                // delete the temp
                try {
                    fileSDTemp = folderForSetTag.findFile(fileName + "_eqHD_");
                    if (fileSDTemp.isFile()) {
                        fileSDTemp.delete();
                    }
                } catch (Exception e) {
                    AppUtils.logError(true, e, context);
                }

                // Reached only when the write-back ended without an exception. A failed delete of
                // the _eqHD_ document above is only logged and does not change the result.
                returnOK = true;
            } else {
                // A directory at the resolved path is logged and gives false.
                Crashlytics.setString("documentFileOriginal", String.valueOf(documentFile.getUri()));
                Crashlytics.setString("caminhoArquivo", String.valueOf(path));
                AppUtils.logError(true, new Exception("My: Not file on SdCardFileHelper"), context);
            }
        } catch (Exception e) {
            // Catches failures in the copy, the load timeout, the commit and the rename. The
            // worker is stopped, the error is logged, and false is returned.
            stopWorkerThreads();
            Crashlytics.setString("caminhoArquivo", String.valueOf(path));
            AppUtils.logError(true, e, context);
        } finally {
            // free related resources
            try {
                // Each close has its own try, so a stream that was never opened (still null) or
                // fails to close does not stop the rest.
                inSDCard.close();
            } catch (Exception e) {
            }
            try {
                outInternalStorageCopy.close();
            } catch (Exception e) {
            }
            try {
                sdCardChannel.close();
            } catch (Exception e) {
            }
            try {
                internalStorageCopyChannel.close();
            } catch (Exception e) {
            }
            try {
                inInternalStorageCopy.close();
            } catch (Exception e) {
            }
            try {
                outSDCard.close();
            } catch (Exception e) {
            }
            // delete the local copy and the twin _eqHD_
            try {
                // Both local files, the copy and its _eqHD_ twin, are removed on every exit from
                // the try, including the early returns.
                new File(context.getExternalFilesDir(null), fileName).delete();
                File internalStorageMediaTwin = new File(context.getExternalFilesDir(null), fileName + "_eqHD_");
                internalStorageMediaTwin.delete();
            } catch (Exception e6) {
            }
        }
            return returnOK;
    }

    /**
     * Drops segments up to and including the first one equal to sdCardName; if that name never
     * appears, the result is empty. Null or empty input is logged and gives null, which
     * findDocumentByPath treats as not found.
     */
    private List<String> splitPathAfterSdCard(String path, String sdCardName) {
        if (path == null || sdCardName == null || path.equals("") || sdCardName.equals("")) {
            Crashlytics.setString("caminhoArquivo", path);
            Crashlytics.setString("sdCardName", sdCardName);
            AppUtils.logError(true, new Exception("My: Null caminhoArquivo or sdCardName"), null);
            return null;
        }
        File file = new File(path);
        // A LinkedList keeps the removals from the front, here and in findDocumentByPath, cheap.
        List<String> pathSegments = new LinkedList<String>(Uri.fromFile(file).getPathSegments());
            while (pathSegments.size() > 0) {
                if (pathSegments.get(0).equals(sdCardName)) {
                    pathSegments.remove(0);
                    break;
            }
            pathSegments.remove(0);
        }
        return pathSegments;
    }

    /**
     * Walks the tree one segment per level. At each level it takes the first child whose name
     * matches and removes that segment from the shared list. A match on the last segment is
     * returned only if it is a file, and its parent is recorded in folderForSetTag. A directory on
     * the last segment recurses with an empty list and yields null.
     */
    private DocumentFile findDocumentByPath(DocumentFile documentFile, List<String> pathSegments) {
        DocumentFile[] docs = documentFile.listFiles();
        for (DocumentFile doc : docs) {
            if (pathSegments == null || pathSegments.size() == 0) {
                break;
            }
            if (doc != null && doc.getName() != null && doc.getName().equals(pathSegments.get(0))) {
                if (pathSegments.size() == 1 && doc.isFile()) {
                    folderForSetTag = documentFile;
                    return doc;
                } else {
                    pathSegments.remove(0);
                    return findDocumentByPath(doc, pathSegments);
                }
            }
        }
        return null;
    }

    /**
     * Quits the thread and its looper and drops pending handler messages. Each part has its own
     * try, so a failure in the first still lets the handler be cleared, and sdCardThread ends null
     * either way.
     */
    private void stopWorkerThreads() {
        try {
            if (sdCardThread != null) {
                sdCardThread.interrupt();
                sdCardThread.quit();
                sdCardThread.getLooper().quit();
                sdCardThread = null;
            }
        } catch (Exception e) {
            sdCardThread = null;
        }
        try {
            if (handler != null) {
                // Cancel posted runnables on the handler
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
                handler = null;
            }
        } catch (Exception e) {
        }
    }
}
