/*
 * Sets an audio file as the default ringtone after the user confirms. On Android M and later the
 * constructor first checks the write-settings permission. Without it, the constructor stores the
 * path and label in static fields and shows a permission dialog, and handleWriteSettingsResult
 * later reruns the constructor with them. With permission it shows a yes/no dialog whose yes
 * button reaches createRingtoneUri through SetRingtoneClickListener. That method either copies the
 * file into a ringtones folder and inserts a new MediaStore row, or flags the file's existing row
 * and returns its content URI.
 */
package app.ringtone;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.SdCardFileManager;
import com.lorverix.musicplayerduo.R;

import app.toast.Toaster;

import java.io.File;

public class RingtoneSetter {

    /**
     * The value handleWriteSettingsResult compares its resultCode argument against; it is static
     * and shared by every caller.
     */
    public static int requestCode = 147;
    /**
     * The request waiting for the permission grant. Being static, only the latest request
     * survives, and it is cleared once permission is found.
     */
    private static String pendingUrl = "";
    private static String pendingName = "";

    public RingtoneSetter(Activity activity, Fragment fragment, String url, int cd, String tag) {
        // A null activity does nothing, and a null or empty url skips everything without any
        // message.
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder;
        if (url != null && !url.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // canWrite stays false until the user grants the system write-settings permission,
                // which setting the default ringtone needs later.
                if (!Settings.System.canWrite(activity)) {
                    pendingUrl = url;
                    pendingName = tag;
                    AppUtils.showPermissionDialog(Settings.ACTION_MANAGE_WRITE_SETTINGS, activity.getString(R.string.permission_ringtone), activity.getString(R.string.permission_ringtone_android), activity, cd, activity.getDrawable(R.mipmap.launcher48dp), fragment);
                    // Returns without the confirmation dialog; the stored values let
                    // handleWriteSettingsResult resume the request.
                    return;
                }
            }
            // Clears the pending request so a later result callback does not reopen this dialog.
            pendingUrl = "";
            pendingName = "";
            builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            builder.setMessage("' " + tag + " '\n " +
                    activity.getString(R.string.dialog_set_ringtone));
            builder.setPositiveButton(R.string.dialog_Yes, new SetRingtoneClickListener(this, url, activity));
            builder.setNegativeButton(R.string.dialog_No, new CancelClickListener(this));
            final Dialog dialog = builder.create();

            try {
                // Showing a dialog for a finishing activity would fail, so it is skipped; any
                // other show failure is logged.
                if (!activity.isFinishing()) dialog.show();
            } catch (Exception e) {
                AppUtils.logError(true, e, activity);
            }
        }
    }

    /**
     * Returns null for a null or empty url, a missing ringtones folder, a missing MediaStore row,
     * or any exception, which is logged. canWriteWithoutPermission decides between copying the
     * file and reusing its existing row.
     */
    Uri createRingtoneUri(String url, Context con) {
        try {
            if (url == null || url.equals("")) return null;

            File SoundFile2 = new File(url);

            if (SdCardFileManager.canWriteWithoutPermission(SoundFile2)) {
                File soundFolder = com.lorverix.musicplayer.utils.AppUtils.getRingtonesDir(con);
                if (soundFolder == null) return null;

                File sourceFromInternalCache = new File(url);
                String sourceName = sourceFromInternalCache.getName();
                int dot = sourceName.lastIndexOf(".");
                // Splits at the last dot: "song.mp3" gives base "song" and ext ".mp3", so the copy
                // is named base, then the fixed suffix, then ".mp3". A name with no dot keeps the
                // whole name and gets an empty extension.
                String ext = dot < 0 ? "" : sourceName.substring(dot);
                File SoundFile = new File(soundFolder.getPath() + "/" + (dot < 0 ? sourceName : sourceName.substring(0, dot)) + "__EqualizerHD" + ext);
                Uri tableUri = MediaStore.Audio.Media.getContentUriForPath(SoundFile.getPath());

                // Removendo todas as musicas que terminem com __EqualizerHD antes de inserir uma nova
                File[] files = soundFolder.listFiles();
                for (File f : files) {
                    if (f.isFile() && f.exists()) {
                        // The suffix test uses the name without its extension. Each matching file
                        // is also deleted from MediaStore by path, so only one copy stays
                        // registered.
                        if ((f.getName().lastIndexOf(".") < 0 ? f.getName() : f.getName().substring(0, f.getName().lastIndexOf("."))).endsWith("__EqualizerHD")) {
                            f.delete();
                            con.getContentResolver().delete(tableUri, MediaStore.Audio.Media.DATA + "=?", new String[]{f.getPath()});
                        }
                    }

                }
                // Copying after the cleanup keeps the new file from being deleted along with the
                // old copies.
                com.lorverix.musicplayer.utils.AppUtils.copyFile(sourceFromInternalCache, SoundFile);

                Cursor cursor = null;
                String[] fieldsArray = new String[]{
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION
                };

                // Fallback metadata used when the source file has no MediaStore row; the artist
                // then stays empty and the duration stays 0.
                String titulo = "EqualizerHD Ringtone";
                String artist = "EqualizerHD Ringtone";
                String album = "";
                long duration = 0;

                cursor = con.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        fieldsArray, MediaStore.Audio.Media.DATA + "=?", new String[]{url}, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The columns are read crosswise (TITLE into artist, DISPLAY_NAME into titulo,
                    // ARTIST into album). The values below write each back to its own column, so
                    // the new row keeps the source's title, display name and artist.
                    artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    titulo = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                }
                if (cursor != null) {
                    cursor.close();
                }

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, SoundFile.getPath());
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, titulo);
                values.put(MediaStore.MediaColumns.TITLE, artist);
                values.put(MediaStore.MediaColumns.SIZE, SoundFile.length());
                // The MIME type comes from the extension: ".mp3" gives "audio/mp3", and no
                // extension gives "audio/".
                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/" + ext.replace(".", ""));
                values.put(MediaStore.Audio.Media.ARTIST, album);
                values.put(MediaStore.Audio.Media.DURATION, duration);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                // ContentResolver.insert returns the new row's URI, or null when the insert fails.
                return con.getContentResolver().insert(tableUri, values);

            } else {
                // Without a copy, the file's own row is flagged as a ringtone while staying marked
                // as music.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                Uri tableUri = MediaStore.Audio.Media.getContentUriForPath(url);
                con.getContentResolver().update(tableUri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{url});

                Cursor cursor = null;

                String[] fieldsArray = {MediaStore.Audio.Media._ID};
                // The row's _ID is found by path and appended to the content URI for that path;
                // for example, id 42 gives a URI ending in "/42".
                cursor = con.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fieldsArray,
                        MediaStore.Audio.Media.DATA + "=?", new String[]{url}, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    cursor.close();
                    tableUri = MediaStore.Audio.Media.getContentUriForPath(url);
                    return Uri.withAppendedPath(tableUri, id + "");
                } else {
                    // No matching row gives null, which the click listener reports as an error.
                    if (cursor != null) {
                        cursor.close();
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, con);
            return null;
        }
    }


    /**
     * Returns true whenever resultCode equals requestCode, so the caller knows the result was
     * handled, even when permission is still denied and a toast is shown. With permission it
     * replays the stored request with a null fragment and code 0, which now shows the confirmation
     * dialog.
     */
    public static boolean handleWriteSettingsResult(Activity activity, int resultCode) {
        if (requestCode == resultCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(activity)) {
                    Toaster.makeToast(activity, activity.getString(R.string.permission_denided)).show();
                    return true;
                }
            }
            // An empty pendingUrl means no request is waiting.
            if (!pendingUrl.equals("")) {
                new RingtoneSetter(activity, null, pendingUrl, 0, pendingName);
            }
            return true;
        }

        return false;
    }
}
