/*
 * Stand-in for the device's media store (the system's MediaProvider, authority "media"), which
 * Robolectric lacks. It is registered by the start class and by tests, never by the app's
 * manifest. It answers the app's MediaStore queries (audio media, albums, artists and their
 * albums, genres and their members, video and image media) with the audio tags read by
 * jaudiotagger. As on a phone, its tables hold the files found under the external storage when it
 * starts, and then change only through the app's insert, update and delete calls and through the
 * media scanner (src/test/java/device/SystemMediaScanner), which calls SCAN_FILE for each path.
 * Selections and sort orders are SQL, as on a device, and run on an in-memory SQLite database.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "ogg", "flac", "wav", "aac", "wma", "opus");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");

    /** The call that reads a file into its row, or drops the row of a file that is gone. */
    public static final String SCAN_FILE = "scan_file";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        String media = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER,"
                + " mime_type TEXT, title TEXT, date_added INTEGER, date_modified INTEGER";
        // Every audio row gets is_music 1 and the ringtone, alarm, notification and podcast flags
        // 0 whatever folder the file is in, whereas the system media scanner sets these flags from
        // the file's folder (Ringtones, Alarms, Notifications, Podcasts).
        db.execSQL("CREATE TABLE audio (" + media + ", artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
                + " genre_id INTEGER, duration INTEGER, track INTEGER, year INTEGER, is_music INTEGER DEFAULT 1,"
                + " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                + " is_podcast INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE video (" + media + ", artist TEXT, album TEXT, duration INTEGER)");
        db.execSQL("CREATE TABLE images (" + media + ")");
        db.execSQL("CREATE TABLE names (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, name TEXT, UNIQUE(kind, name))");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist, album AS album_key,"
                + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear, NULL AS album_art,"
                + " MIN(artist_id) AS artist_id FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist AS artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT _id, name FROM names WHERE kind = 'genre'"
                + " AND _id IN (SELECT genre_id FROM audio)");
        Map<String, File> found = new HashMap<>();
        walk(Environment.getExternalStorageDirectory(), found);
        for (File f : found.values()) {
            store(f);
        }
        return true;
    }

    /** Scans one path: returns the content URI of its row, or null when no row is left for it. */
    @Override
    public synchronized Bundle call(String method, String path, Bundle extras) {
        if (!SCAN_FILE.equals(method)) return null;
        File f = new File(path);
        Bundle scanned = null;
        if (f.isFile() && tableFor(f) != null) {
            long id = store(f);
            scanned = new Bundle();
            scanned.putParcelable(SCAN_FILE, ContentUris.withAppendedId(Uri.parse("content://media/external/" + tableFor(f) + "/media"), id));
        } else {
            for (String table : new String[]{"audio", "video", "images"}) {
                db.delete(table, "_data = ?", new String[]{path});
            }
        }
        getContext().getContentResolver().notifyChange(Uri.parse("content://media/external"), null);
        return scanned;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri);
        Cursor c = db.query(t.table, projection, and(t.where, selection), concat(t.args, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        long id = db.insert(t.table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        int n = db.update(t.table, values, and(t.where, selection), concat(t.args, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** Drops the rows, and their files, as the device's media store does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        String where = and(t.where, selection);
        String[] args = concat(t.args, selectionArgs);
        try (Cursor c = db.query(t.table, new String[]{"_data"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        int n = db.delete(t.table, where, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the system media provider, which returns a MIME type
        // for the URIs it serves, such as vnd.android.cursor.dir/audio for audio media.
        return null;
    }

    private static final class Target {
        final String table;
        final String where;
        final String[] args;

        Target(String table, String where, String... args) {
            this.table = table;
            this.where = where;
            this.args = args;
        }
    }

    /** Maps content://media/<volume>/<kind>/... onto a table or view and the rows it names. */
    private static Target target(Uri uri) {
        List<String> s = uri.getPathSegments();
        // The volume segment (external or internal) is skipped, so both volumes read and write the
        // same tables here, whereas the system media store keeps the internal volume apart from
        // the external one.
        String kind = s.size() > 1 ? s.get(1) : "";
        String sub = s.size() > 2 ? s.get(2) : "media";
        String id = s.size() > 3 ? s.get(3) : null;
        // For video and images any sub-path, such as thumbnails, lands on the media table itself,
        // whereas the system media store has separate thumbnail tables under those paths.
        if (kind.equals("video") || kind.equals("images")) {
            return id == null ? new Target(kind, null) : new Target(kind, "_id = ?", id);
        }
        if (!kind.equals("audio") && !kind.equals("file")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        switch (sub) {
            case "albums":
                return id == null ? new Target("albums", null) : new Target("albums", "_id = ?", id);
            case "artists":
                if (s.size() > 4 && s.get(4).equals("albums")) {
                    return new Target("(SELECT *, (SELECT COUNT(*) FROM audio WHERE album_id = albums._id AND artist_id = ?)"
                            + " AS numsongs_by_artist FROM albums)", "_id IN (SELECT album_id FROM audio WHERE artist_id = ?)", id, id);
                }
                return id == null ? new Target("artists", null) : new Target("artists", "_id = ?", id);
            case "genres":
                if (s.size() > 4 && s.get(4).equals("members")) {
                    return new Target("(SELECT *, _id AS audio_id FROM audio)", "genre_id = ?", id);
                }
                return id == null ? new Target("genres", null) : new Target("genres", "_id = ?", id);
            default:
                return id == null ? new Target("audio", null) : new Target("audio", "_id = ?", id);
        }
    }

    private static String and(String a, String b) {
        if (a == null || a.isEmpty()) return b;
        if (b == null || b.isEmpty()) return a;
        return "(" + a + ") AND (" + b + ")";
    }

    private static String[] concat(String[] a, String[] b) {
        if (b == null || b.length == 0) return a.length == 0 ? null : a;
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static void walk(File dir, Map<String, File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                walk(f, found);
            } else if (tableFor(f) != null) {
                found.put(f.getAbsolutePath(), f);
            }
        }
    }

    private static String extension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String tableFor(File f) {
        String ext = extension(f);
        if (AUDIO.contains(ext)) return "audio";
        if (VIDEO.contains(ext)) return "video";
        if (IMAGES.contains(ext)) return "images";
        return null;
    }

    /** Reads a file into its row and returns the row's id. */
    private long store(File f) {
        String table = tableFor(f);
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("_size", f.length());
        v.put("title", dot > 0 ? name.substring(0, dot) : name);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("mime_type", (table.equals("images") ? "image/" : table.equals("video") ? "video/" : "audio/")
                + (extension(f).equals("mp3") ? "mpeg" : extension(f)));
        if (table.equals("audio")) {
            String artist = null, album = null, genre = null;
            try {
                AudioFile audio = AudioFileIO.read(f);
                v.put("duration", (long) (audio.getAudioHeader().getPreciseTrackLength() * 1000));
                Tag tag = audio.getTag();
                if (tag != null) {
                    if (!tag.getFirst(FieldKey.TITLE).isEmpty()) v.put("title", tag.getFirst(FieldKey.TITLE));
                    artist = tag.getFirst(FieldKey.ARTIST);
                    album = tag.getFirst(FieldKey.ALBUM);
                    genre = tag.getFirst(FieldKey.GENRE);
                    v.put("track", number(tag.getFirst(FieldKey.TRACK)));
                    v.put("year", number(tag.getFirst(FieldKey.YEAR)));
                }
            } catch (Exception | NoClassDefFoundError e) {
                v.put("duration", 0);
            }
            artist = artist == null || artist.isEmpty() ? "<unknown>" : artist;
            album = album == null || album.isEmpty() ? f.getParentFile().getName() : album;
            v.put("artist", artist);
            v.put("artist_id", nameId("artist", artist));
            v.put("album", album);
            v.put("album_id", nameId("album", album));
            if (genre != null && !genre.isEmpty()) v.put("genre_id", nameId("genre", genre));
        }
        if (db.update(table, v, "_data = ?", new String[]{f.getAbsolutePath()}) == 0) {
            v.put("date_added", f.lastModified() / 1000);
            return db.insert(table, null, v);
        }
        try (Cursor c = db.query(table, new String[]{"_id"}, "_data = ?", new String[]{f.getAbsolutePath()}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static Integer number(String s) {
        try {
            return Integer.parseInt(s.split("/")[0].trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stable ids for artists, albums and genres, as the media store gives them. */
    private long nameId(String kind, String name) {
        ContentValues v = new ContentValues();
        v.put("kind", kind);
        v.put("name", name);
        db.insertWithOnConflict("names", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor c = db.query("names", new String[]{"_id"}, "kind = ? AND name = ?", new String[]{kind, name}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
