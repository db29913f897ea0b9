/*
 * Keeps the app's local SQLite state in one shared helper: playlists and their entries, watch
 * history, play counts, recently opened items, equalizer presets, folder details and several
 * name/value parameter tables. Callers use the synchronized public methods, which pack their
 * arguments into an ArrayList and hand it with a DbOperation to dispatch, which routes it to a
 * single private query or write method. Each of those methods reopens the shared database field
 * first. Writes run inside a transaction that commitAndClose keeps, and abortAndClose, called in
 * every finally block, rolls back anything not committed. Playlist and most-played reads can also
 * check stored ids against the device media store and delete rows whose media is gone.
 * getParameter serves values from an in-memory map that is filled from the params table on first
 * use.
 */
package com.lorverix.global.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.res.DrawableResources;
import app.res.StringResources;
import app.billing.AppSettings;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.StringReverser;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper, so onCreate or onUpgrade runs inside the first getWritableDatabase or
 * getReadableDatabase call that finds the file missing or at an older version; one instance is
 * shared through getInstance.
 */
public class MusicDatabaseHelper extends SQLiteOpenHelper {
    public static String databaseName = "com.lorverix.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version. A schema
     * change therefore needs a new guarded block there and the same change in onCreate, because
     * fresh installs never run onUpgrade.
     */
    public static int databaseVersion = 22;

    /**
     * Table names are spliced directly into SQL strings throughout this class and its upgrade
     * steps, so a rename also needs an upgrade step that moves the existing table.
     */
    public static String playlistTable = "playlist";
    public static String playlistFilesTable = "playlist_files";
    public static String historyTable = "history";
    public static String mostPlayedTable = "most";
    public static String equalizerTable = "equalizer";
    public static String foldersTable = "folder";
    public static String recentsTable = "recents";
    public static String paramsTable = "params";
    public static String paramsOTable = "params_o";
    public static String paramsImaTable = "params_ima";
    public static String paramsVTable = "params_v";

    /**
     * Name/value rows read by queryParameter and written by writeParameter. NAME has no unique
     * constraint, so writeParameter updates first and inserts only when no row matched, which
     * keeps one row per key.
     */
    private String createParamsTable = "CREATE TABLE `" + paramsTable + "` (`NAME` TEXT,  `VALUE` TEXT);";
    /**
     * Holds at most one row: writeParamsV deletes every row before it inserts, and queryParamsV
     * reads only the first row.
     */
    private String createParamsVTable = "CREATE TABLE `" + paramsVTable + "` (`H` TEXT,  `W` TEXT, `ML` TEXT, `MT` TEXT, `LOCK` TEXT);";
    private String createParamsOTable = "CREATE TABLE `" + paramsOTable + "` (`NAME` TEXT,  `VALUE` TEXT);";
    /**
     * Databases older than version 22 get the PREMIUM column from an ALTER TABLE step in
     * onUpgrade; onCreate builds it directly.
     */
    private String createParamsImaTable = "CREATE TABLE `" + paramsImaTable + "` (`NAME` TEXT,  `VALUE` TEXT, `PREMIUM` TEXT);";
    /**
     * writeFolder deletes any row whose name matches case-insensitively before inserting, so each
     * folder has one row here.
     */
    private String createFoldersTable = "CREATE TABLE `" + foldersTable + "` (`NAME` TEXT,  `LASTM` TEXT, `ART` TEXT);";
    /**
     * IDs 1, 2 and -10 are seeded by onCreate and treated specially elsewhere: 2 is always left
     * out of queryPlaylistsInfo, 1 is left out unless showAll is set, and -10 is the list that
     * checkFavoritePlaylist searches. AUTOINCREMENT numbers user playlists above the highest ID
     * used so far.
     */
    private String createPlaylistTable = "CREATE TABLE `" + playlistTable + "` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT,  `NAME` TEXT);";
    /**
     * A music entry fills ID_MUSIC, where a video file is stored as 'v' followed by its
     * media-store id. The other kind of entry fills ID_VIDEO, THUMB, TITLE and DURATION instead.
     */
    private String createPlaylistFilesTable = "CREATE TABLE `" + playlistFilesTable + "` (`ID_PLAYLIST` INTEGER,  `ID_MUSIC` INTEGER, `ID_VIDEO` TEXT, `THUMB` TEXT, `TITLE` TEXT, `DURATION` TEXT, FOREIGN KEY (`ID_PLAYLIST`) REFERENCES `" + playlistTable + "` (`ID`));";
    /**
     * SEQ_ITEM grows with every insert, so ordering it descending lists the newest entries first;
     * queryHistory can trim the table to the newest 50 rows.
     */
    private String createHistoryTable = "CREATE TABLE `" + historyTable + "` (`SEQ_ITEM` INTEGER PRIMARY KEY AUTOINCREMENT,  `ID_VIDEO` TEXT, `THUMB` TEXT, `TITLE` TEXT, `DURATION` TEXT);";
    /**
     * QTDE is a play count and DATA the time of the last play in epoch milliseconds, both stored
     * as TEXT.
     */
    private String createMostPlayedTable = "CREATE TABLE `" + mostPlayedTable + "` (`SEQ_ITEM` INTEGER PRIMARY KEY AUTOINCREMENT,  `ID` TEXT, `DATA` TEXT, `QTDE` TEXT);";
    /**
     * This is the one create statement with IF NOT EXISTS, and it runs from both onCreate and the
     * version 2 upgrade step. TYPE holds a MediaType ordinal, and ID_RECENTS gives the insertion
     * order.
     */
    private String createRecentsTable = "CREATE TABLE IF NOT EXISTS `" + recentsTable + "` (`ID_RECENTS` INTEGER PRIMARY KEY AUTOINCREMENT,  `TYPE` INTEGER, `ID` TEXT, `ID_OBS` TEXT);";
    /**
     * writeEqualizer deletes before it inserts, so each preset name has one row per band; PROGRESS
     * holds the value saved for that band.
     */
    private String createEqualizerTable = "CREATE TABLE `" + equalizerTable + "` (`NAME` TEXT, `BAND` TEXT, `PROGRESS` TEXT);";
    /**
     * In-memory copy of the params table keyed by NAME. queryParameter fills it on first use, and
     * writeParameter updates it whenever it is not null. It is set to null when a lookup misses
     * while fewer than 12 entries are held, which forces a full reload on the next call.
     */
    private HashMap<String, String> parameterCache = new HashMap<>();

    /**
     * Each constant's name() is the NAME stored in the params table, so renaming or removing a
     * constant leaves its stored row unreachable. The order of constants is never stored.
     */
    public enum ParameterKey {
        LastIDPlayed,
        LastPosition,
        IsEqualizerEnabled,
        SurroundLastValue,
        BassBostLastValue,
        EqualizerMinBandLevel,
        LastPresetUsed,
        LoopButtonState,
        ShuffleButtonState,
        PathBackGroundImage,
        EqPresetBase,
        EqPresetDBase,
        SdCardPermission,
        Rating,
        ImageUserURL,
        ForceBlackFont,
        EqPresetBaseF1,
        EqPresetBaseI1,
        EqPresetBaseI2,
        EqPresetBaseI3,
        EqPresetBaseI4,
        EqPresetBaseI1A,
        EqPresetBaseI2A,
        EqPresetBaseI3A,
        EqPresetBaseI4A,
        isLastPlaying,
        imgPackAcess,
        imgPackQtde,
        UpdateScan,
        CompleteScan,
        OrderForMusics,
        OrderForAlbun,
        OrderForArtist,
        OrderForFolder,
        OrderForGenre,
        OrderForPlaylist,
        OrderForMusicFromAlbuns,
        OrderForMusicFromAlbunsFromArtist,
        OrderForRecents,
        InverseForMusicFromAlbunsFromArtist,
        OrderForMusicFromFolder,
        InverseForMusicFolder,
        OrderForMusicFromAlbunsFromGenre,
        InverseForMusicFromAlbunsFromGenre,
        InverseForMusics,
        InverseForAlbun,
        InverseForArtist,
        InverseForFolder,
        InverseForGenre,
        InverseForPlaylist,
        InverseForMusicFromAlbuns,
        percentageVolume,
        PresetReverb,
        EqPresetBaseA1,
        EqPresetBaseA2,
        NotificationColorKey,
        YTNaoMostrarDicaLockScreen,
        EqPresetBaseYT,
        EqPresetDBaseYT,
        EqPresetBasePD,
        EqPresetDBasePD
    }

    /**
     * Application context taken by getInstance; it is used for string and color resources,
     * preferences, the content resolver and error logging.
     */
    private Context context;
    /**
     * Created lazily by getInstance while it holds the class lock.
     */
    private static MusicDatabaseHelper instance = null;
    /**
     * The single handle every method works on. Each open call first passes the previous handle to
     * abortAndClose. Nested calls, such as the playlist lookups inside queryPlaylistsInfo,
     * reassign this field while the outer method is still reading its own cursor.
     */
    private SQLiteDatabase database;

    /**
     * Opens the database for writing straight away, which makes SQLiteOpenHelper run onCreate or
     * onUpgrade at this point. The transaction this leaves open stays on database until the next
     * open call rolls it back and closes it. A failure is logged and the instance is still built.
     */
    private MusicDatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
        this.context = context;
        try {
            openWritable();
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
        }
    }

    /**
     * The first call builds the helper with the application context. Later calls ignore the
     * context they pass, and the singleton never keeps a reference to an activity.
     */
    public static synchronized MusicDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MusicDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            ContentValues content = new ContentValues();

            db.beginTransaction();

            db.execSQL(createPlaylistTable);
            db.execSQL(createPlaylistFilesTable);
            db.execSQL(createEqualizerTable);
            db.execSQL(createRecentsTable);
            db.execSQL(createParamsTable);
            db.execSQL(createParamsOTable);
            db.execSQL(createParamsImaTable);
            db.execSQL(createParamsVTable);
            db.execSQL(createFoldersTable);
            db.execSQL(createHistoryTable);
            db.execSQL(createMostPlayedTable);

            // IDs are set explicitly so that other methods can rely on 1, 2 and -10 for the
            // current, shuffle and favorite lists.
            content.clear();
            content.put("ID", "1");
            content.put("NAME", context.getString(StringResources.CurrentPlaylist));
            db.insert(playlistTable, null, content);

            content.clear();
            content.put("ID", "2");
            content.put("NAME", "Shuffle");
            db.insert(playlistTable, null, content);

            content.clear();
            content.put("ID", "-10");
            content.put("NAME", "Favorite");
            db.insert(playlistTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.LastIDPlayed.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.LastPosition.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.IsEqualizerEnabled.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.SurroundLastValue.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.BassBostLastValue.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.LastPresetUsed.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.LoopButtonState.name());
            // Loop state starts as the name of the CompletePlayList autoplay mode.
            content.put("VALUE", AppUtils.AutoPlayMode.CompletePlayList.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.ShuffleButtonState.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.PathBackGroundImage.name());
            // Background default stored as the literal name img_bkg28; the version 3 upgrade step
            // stores DrawableResources.img_bkg28 instead.
            content.put("VALUE", "img_bkg28");
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.EqPresetBase.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.EqPresetBaseYT.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.EqPresetBasePD.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.EqPresetDBase.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.EqPresetDBaseYT.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.EqPresetDBasePD.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.imgPackQtde.name());
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.Rating.name());
            // Stores a time four days ahead as text: 24 * 4 = 96 hours, so 345,600,000 ms are
            // added to the current epoch milliseconds.
            content.put("VALUE", String.valueOf(System.currentTimeMillis() + (DateUtils.HOUR_IN_MILLIS * 24 * 4)));
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.EqPresetBaseA1.name());
            // Fresh installs start with "0" here; the version 9 upgrade step stores a value
            // derived from the install time instead.
            content.put("VALUE", "0");
            db.insert(paramsTable, null, content);

            content.clear();
            content.put("NAME", ParameterKey.NotificationColorKey.name());
            // Stores the resolved color int rather than a resource id, which is the same form the
            // version 19 upgrade step converts older rows into.
            content.put("VALUE", context.getResources().getColor(R.color.colorPrimaryPD));
            db.insert(paramsTable, null, content);

            content.clear();
            // Seeds band 0 of the user preset so queryEqualizerBands finds that preset, while
            // queryEqualizerPresetNames always lists its name last.
            content.put("NAME", context.getString(StringResources.equalizer_user_preset1));
            content.put("BAND", "0");
            content.put("PROGRESS", "0");
            db.insert(equalizerTable, null, content);

            // If any statement above throws, there is no catch: finally ends the transaction
            // without marking success, so the whole setup is rolled back and the exception
            // propagates out of the open call.
            createIndexes(db);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ContentValues content;

        if (oldVersion < 2) {
            // Recents table for databases created before version 2.
            db.execSQL(createRecentsTable);
        }

        // Background image row, stored as DrawableResources.img_bkg28 rather than the literal name
        // that onCreate uses.
        if (oldVersion < 3) {
            content = new ContentValues();
            content.clear();
            content.put("NAME", ParameterKey.PathBackGroundImage.name());
            content.put("VALUE", DrawableResources.img_bkg28);
            db.insert(paramsTable, null, content);
        }

        // Adds the Shuffle playlist with the fixed ID 2.
        if (oldVersion < 4) {
            content = new ContentValues();
            content.clear();
            content.put("ID", "2");
            content.put("NAME", "Shuffle");
            db.insert(playlistTable, null, content);
        }

        // Drops the LastIndexPlayed row and adds an empty LastIDPlayed row in its place.
        if (oldVersion < 5) {
            db.delete(paramsTable, "NAME = ?", new String[]{"LastIndexPlayed"});
            content = new ContentValues();
            content.clear();
            content.put("NAME", ParameterKey.LastIDPlayed.name());
            db.insert(paramsTable, null, content);
        }

        // Adds the favorites playlist with the fixed ID -10.
        if (oldVersion < 6) {
            content = new ContentValues();
            content.clear();
            content.put("ID", "-10");
            content.put("NAME", "Favorite");
            db.insert(playlistTable, null, content);
        }

        // Converts the minimum music length preference from milliseconds to seconds and mirrors it
        // into AppSettings. The default "10000" becomes 10, "2500" becomes 2 through integer
        // division, and a negative result is clamped to 0. Any failure, such as a non-numeric
        // value, is logged and the step is skipped without stopping the upgrade.
        if (oldVersion < 7) {
            try {
                SharedPreferences app_prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = app_prefs.edit();
                String minSecsMusics = app_prefs.getString("minsecsmusic", "10000");
                if (minSecsMusics == null || minSecsMusics.equals("")) {
                    minSecsMusics = "10000";
                }
                long secondsM = Long.valueOf(minSecsMusics) / 1000;
                if (secondsM < 0) {
                    secondsM = 0;
                }
                editor.putString("minsecsmusic", String.valueOf(secondsM));
                editor.apply();
                AppSettings.getInstance(context).setMinSecsMusic(String.valueOf(secondsM));
            } catch (Exception e) {
                AppUtils.logError(false, e, context);
            }
        }

        // Turns ShowVideoFiles off in both the default preferences and AppSettings.
        if (oldVersion < 8) {
            try {
                SharedPreferences app_prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = app_prefs.edit();
                editor.putBoolean("ShowVideoFiles", false);
                editor.apply();
                AppSettings.getInstance(context).setShowVideoFiles(false);
            } catch (Exception e) {
                AppUtils.logError(false, e, context);
            }
        }

        // Starts from the current time, so if the package lookup fails the one-day check below
        // always passes and the current time is stored.
        if (oldVersion < 9) {
            long installTime = System.currentTimeMillis();
            try {
                PackageManager pm = context.getPackageManager();
                installTime = pm.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                AppUtils.logError(false, e, context);
            }

            // Only an upgrade that runs within 24 hours of the first install stores
            // EqPresetBaseA1, as the install time passed through StringReverser.reverseString;
            // later upgrades add no row.
            if (System.currentTimeMillis() < installTime + (DateUtils.DAY_IN_MILLIS)) {
                content = new ContentValues();
                content.put("NAME", ParameterKey.EqPresetBaseA1.name());
                content.put("VALUE", StringReverser.reverseString(String.valueOf(installTime)));
                db.insert(paramsTable, null, content);
            }
        }

        if (oldVersion < 10) {
            // Folder table together with its index; onCreate builds the same index through
            // createIndexes.
            db.execSQL(createFoldersTable);
            db.execSQL("CREATE INDEX TABLE_FOLDERS_NAME ON " + MusicDatabaseHelper.foldersTable + " (NAME)");
        }

        // Adds a NotificationColorKey row holding the resolved colorPrimaryBlue value.
        if (oldVersion < 11) {
            content = new ContentValues();
            content.put("NAME", ParameterKey.NotificationColorKey.name());
            content.put("VALUE", context.getResources().getColor(R.color.colorPrimaryBlue));
            db.insert(paramsTable, null, content);
        }

        if (oldVersion < 12) {
            // params_o table and its NAME index, matching what createIndexes builds on a fresh
            // install.
            db.execSQL(createParamsOTable);
            db.execSQL("CREATE INDEX TABLE_PARAMS_O_NAME ON " + MusicDatabaseHelper.paramsOTable + " (NAME)");
        }

        if (oldVersion < 13) {
            // Adds the four video-entry columns to playlist_files, one ALTER per column, because
            // SQLite adds a single column per ALTER TABLE statement.
            db.execSQL("ALTER TABLE " + MusicDatabaseHelper.playlistFilesTable + " ADD ID_VIDEO TEXT;");
            db.execSQL("ALTER TABLE " + MusicDatabaseHelper.playlistFilesTable + " ADD THUMB TEXT;");
            db.execSQL("ALTER TABLE " + MusicDatabaseHelper.playlistFilesTable + " ADD TITLE TEXT;");
            db.execSQL("ALTER TABLE " + MusicDatabaseHelper.playlistFilesTable + " ADD DURATION TEXT;");
        }

        if (oldVersion < 14) {
            // params_v table for databases older than version 14.
            db.execSQL(createParamsVTable);
        }

        // Empty EqPresetBaseYT and EqPresetDBaseYT rows, matching the rows onCreate seeds.
        if (oldVersion < 15) {
            content = new ContentValues();
            content.put("NAME", ParameterKey.EqPresetBaseYT.name());
            db.insert(paramsTable, null, content);

            content = new ContentValues();
            content.put("NAME", ParameterKey.EqPresetDBaseYT.name());
            db.insert(paramsTable, null, content);
        }

        if (oldVersion < 16) {
            // History table for databases older than version 16.
            db.execSQL(createHistoryTable);
        }

        if (oldVersion < 17) {
            // Created here without PREMIUM; the version 22 step adds that column.
            db.execSQL(createParamsImaTable);
        }

        // Empty imgPackQtde row, matching the row onCreate seeds.
        if (oldVersion < 18) {
            content = new ContentValues();
            content.put("NAME", ParameterKey.imgPackQtde.name());
            db.insert(paramsTable, null, content);
        }

        // Reads the first NotificationColorKey row and walks the chain below to find the color
        // paired with the stored number. A value that matches no branch, or a missing row, keeps
        // the colorPrimaryBlue default.
        if (oldVersion < 19) {
            // The stored value was a resource id; it is replaced by the resolved color
            Cursor c = db.rawQuery("SELECT A.VALUE FROM " + paramsTable + " A  WHERE A.NAME = ?", new String[]{ParameterKey.NotificationColorKey.name()});
            // Default used when the stored number matches none of the branches.
            String update = String.valueOf(context.getResources().getColor(R.color.colorPrimaryBlue));
            // Every branch parses the stored text again with Integer.valueOf, so a NULL or
            // non-numeric value throws out of onUpgrade.
            if (!(c.getCount() == 0)) {
                c.moveToFirst();
                String current = c.getString(c.getColumnIndex("VALUE"));
                if (Integer.valueOf(current) == R.color.lb_playback_media_row_highlight_color) {
                    update = String.valueOf(context.getResources().getColor(R.color.red1));
                } else if (Integer.valueOf(current) == R.color.lb_guidedactions_item_unselected_text_color) {
                    update = String.valueOf(context.getResources().getColor(R.color.pink));
                } else if (Integer.valueOf(current) == R.color.cardview_light_background) {
                    update = String.valueOf(context.getResources().getColor(R.color.colorPrimaryPink));
                } else if (Integer.valueOf(current) == R.color.cardview_shadow_start_color) {
                    update = String.valueOf(context.getResources().getColor(R.color.colorPrimaryRed));
                } else if (Integer.valueOf(current) == R.color.lb_playback_controls_time_text_color) {
                    update = String.valueOf(context.getResources().getColor(R.color.purple));
                } else if (Integer.valueOf(current) == R.color.common_google_signin_btn_text_dark) {
                    update = String.valueOf(context.getResources().getColor(R.color.deep_purple));
                } else if (Integer.valueOf(current) == R.color.cardrocho) {
                    update = String.valueOf(context.getResources().getColor(R.color.colorPrimaryBlue));
                } else if (Integer.valueOf(current) == R.color.design_dark_default_color_secondary) {
                    update = String.valueOf(context.getResources().getColor(R.color.indigo));
                } else if (Integer.valueOf(current) == R.color.blue) {
                    update = String.valueOf(context.getResources().getColor(R.color.blue1));
                } else if (Integer.valueOf(current) == R.color.lb_basic_card_info_bg_color) {
                    update = String.valueOf(context.getResources().getColor(R.color.light_blue));
                } else if (Integer.valueOf(current) == R.color.colorPrimaryPink) {
                    update = String.valueOf(context.getResources().getColor(R.color.cyan));
                } else if (Integer.valueOf(current) == R.color.cardview_dark_background) {
                    update = String.valueOf(context.getResources().getColor(R.color.colorPrimaryGreen));
                } else if (Integer.valueOf(current) == R.color.material_grey_100) {
                    update = String.valueOf(context.getResources().getColor(R.color.teal));
                } else if (Integer.valueOf(current) == R.color.design_dark_default_color_on_primary) {
                    update = String.valueOf(context.getResources().getColor(R.color.green1));
                } else if (Integer.valueOf(current) == R.color.lb_basic_card_title_text_color) {
                    update = String.valueOf(context.getResources().getColor(R.color.light_green));
                } else if (Integer.valueOf(current) == R.color.lb_browse_header_color) {
                    update = String.valueOf(context.getResources().getColor(R.color.lime));
                } else if (Integer.valueOf(current) == R.color.material_grey_900) {
                    update = String.valueOf(context.getResources().getColor(R.color.yellow));
                } else if (Integer.valueOf(current) == R.color.cardamarelo) {
                    update = String.valueOf(context.getResources().getColor(R.color.colorAccentForBackGroundProgressBar));
                } else if (Integer.valueOf(current) == R.color.amarelo) {
                    update = String.valueOf(context.getResources().getColor(R.color.amber));
                } else if (Integer.valueOf(current) == R.color.lb_guidedactions_background_dark) {
                    update = String.valueOf(context.getResources().getColor(R.color.orange1));
                } else if (Integer.valueOf(current) == R.color.colorTextTab) {
                    update = String.valueOf(context.getResources().getColor(R.color.deep_orange));
                } else if (Integer.valueOf(current) == R.color.bright_foreground_material_light) {
                    update = String.valueOf(context.getResources().getColor(R.color.brown));
                } else if (Integer.valueOf(current) == R.color.checkbox_themeable_attribute_color) {
                    update = String.valueOf(context.getResources().getColor(R.color.colorTextTab));
                } else if (Integer.valueOf(current) == R.color.design_dark_default_color_on_surface) {
                    update = String.valueOf(context.getResources().getColor(R.color.grey1));
                } else if (Integer.valueOf(current) == R.color.blue1) {
                    update = String.valueOf(context.getResources().getColor(R.color.blue_grey));
                } else if (Integer.valueOf(current) == R.color.design_dark_default_color_surface) {
                    update = String.valueOf(context.getResources().getColor(R.color.knob_disabled));
                } else if (Integer.valueOf(current) == R.color.light_green) {
                    update = String.valueOf(context.getResources().getColor(R.color.small_screen_color));
                } else if (Integer.valueOf(current) == R.color.background_material_light) {
                    update = String.valueOf(context.getResources().getColor(R.color.black));
                }
            }
            if (c != null) {
                c.close();
            }
            content = new ContentValues();
            content.put("VALUE", update);
            // Runs whether or not a row was found; with no NotificationColorKey row it changes
            // nothing and does not insert one.
            db.update(paramsTable, content, "NAME = ?", new String[]{ParameterKey.NotificationColorKey.name()});
        }

        if (oldVersion < 20) {
            // Most-played table for databases older than version 20.
            db.execSQL(createMostPlayedTable);
        }

        // Empty EqPresetBasePD and EqPresetDBasePD rows, matching the rows onCreate seeds.
        if (oldVersion < 21) {
            content = new ContentValues();
            content.put("NAME", ParameterKey.EqPresetBasePD.name());
            db.insert(paramsTable, null, content);

            content = new ContentValues();
            content.put("NAME", ParameterKey.EqPresetDBasePD.name());
            db.insert(paramsTable, null, content);
        }

        if (oldVersion < 22) {
            // Older params_ima tables gain PREMIUM here; their existing rows hold NULL in it.
            db.execSQL("ALTER TABLE " + MusicDatabaseHelper.paramsImaTable + " ADD PREMIUM TEXT;");
        }
    }

    /**
     * Returns VALUE and PREMIUM of every params_ima row, sorted by NAME, without the NAME itself,
     * so callers have to rely on list position. Returns null for an empty table or on any error.
     */
    private ArrayList<HashMap<String, String>> queryParamsIma() {
        ArrayList<HashMap<String, String>> mListaO;

        try {
            openReadable();

            // Ordering by NAME makes the list position match the NAME order on every call.
            String sql = "SELECT A.VALUE,A.PREMIUM FROM " + MusicDatabaseHelper.paramsImaTable + " A order by A.NAME asc ";
            Cursor c = database.rawQuery(sql, new String[]{});
            mListaO = new ArrayList<>();
            if (c == null || c.getCount() == 0) {
                if (c != null) {
                    c.close();
                }
                return null;
            } else {
                if (c != null) {
                    HashMap<String, String> aux;
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToPosition(i);
                        aux = new HashMap<>();
                        aux.put("VALUE", c.getString(c.getColumnIndex("VALUE")));
                        aux.put("PREMIUM", c.getString(c.getColumnIndex("PREMIUM")));
                        mListaO.add(aux);
                    }
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            abortAndClose(database);
        }
        return mListaO;
    }

    /**
     * Index 0 of data holds a parameter name or null. With a name, the row is matched
     * case-insensitively; with null, every row is returned, including the "00" timestamp row that
     * writeParamsO adds. Returns null when nothing matches or on error.
     */
    private ArrayList<HashMap<String, String>> queryParamsO(ArrayList<Object> data) {
        Cursor c = null;
        ArrayList<HashMap<String, String>> mListaO;

        String nomeParametro = null;
        if (data.get(0) != null) {
            nomeParametro = (String) data.get(0);
        }

        try {
            openReadable();

            String sql = "SELECT A.NAME, A.VALUE FROM " + MusicDatabaseHelper.paramsOTable + " A ";
            String[] args = null;
            if (nomeParametro != null) {
                sql += " WHERE UPPER(A.NAME) = ?";
                // Locale.US keeps the upper-casing independent of the device language; under a
                // Turkish locale, for example, 'i' would not become 'I'.
                args = new String[]{nomeParametro.toUpperCase(Locale.US)};
            }
            c = database.rawQuery(sql, args);
            if (c == null || c.getCount() == 0) {
                return null;
            } else {
                mListaO = new ArrayList<>();

                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    HashMap<String, String> aux = new HashMap<>();
                    aux.put("NAME", c.getString(c.getColumnIndex("NAME")));
                    aux.put("VALUE", c.getString(c.getColumnIndex("VALUE")));

                    mListaO.add(aux);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            abortAndClose(database);
        }

        return mListaO;
    }

    /**
     * Returns the H, W, ML, MT and LOCK texts of the first params_v row, or null when the table is
     * empty or a read fails.
     */
    private HashMap<String, String> queryParamsV() {
        Cursor c = null;
        HashMap<String, String> data = null;

        try {
            openReadable();
            String sql = "SELECT A.* FROM " + MusicDatabaseHelper.paramsVTable + " A ";

            c = database.rawQuery(sql, null);

            if (c == null || c.getCount() == 0) {
                return null;
            } else {
                c.moveToFirst();
                data = new HashMap<>();
                data.put("H", c.getString(c.getColumnIndex("H")));
                data.put("W", c.getString(c.getColumnIndex("W")));
                data.put("ML", c.getString(c.getColumnIndex("ML")));
                data.put("MT", c.getString(c.getColumnIndex("MT")));
                data.put("LOCK", c.getString(c.getColumnIndex("LOCK")));
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            abortAndClose(database);
        }

        return data;
    }

    /**
     * Looks up a playlist ID by name, ignoring case, and returns the ID text of the first match.
     * It returns null when no name matches, or when the name is null, because toUpperCase then
     * throws into the catch.
     */
    private String queryPlaylistId(ArrayList<Object> data) {
        Cursor c = null;
        String result = "";
        try {
            openReadable();
            String nomePlaylist = (String) data.get(0);
            String sql = "SELECT A.ID FROM " + playlistTable + " A  WHERE UPPER(A.NAME) = ?";
            String[] args = new String[]{nomePlaylist.toUpperCase(Locale.US)};
            c = database.rawQuery(sql, args);
            if (c == null || c.getCount() == 0) {
                return null;
            } else {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex("ID"));
            }
        } catch (Exception e) {
            abortAndClose(database);
            AppUtils.logError(false, e, context);

            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            abortAndClose(database);
        }


        return result;
    }

    /**
     * Index 0 of data is returnOnly. When it is true, this returns the ids of the 100 most-played
     * entries. When it is false, it first checks those ids against the media store, deletes rows
     * whose media is gone, and then returns the pruned list. Returns null on an outer error.
     */
    private ArrayList<String> queryMostPlayed(ArrayList<Object> data) {
        Cursor musicsCursor = null;
        Cursor videosCursor = null;
        Cursor c = null;
        ArrayList<String> musicQueue = new ArrayList<>();
        ArrayList<String> videoQueue = new ArrayList<>();
        ArrayList<String> playList = new ArrayList<>();

        boolean returnOnly = (Boolean) data.get(0);
        Boolean loadVideos;
        try {
            // Falls back to checking video entries as well when the setting cannot be read.
            loadVideos = AppSettings.getInstance(context).isShowVideoFiles();
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            loadVideos = true;
        }
        // Sorts by play count, with ties broken by the latest play. QTDE is cast because as text
        // "9" sorts above "10"; as an integer, 10 comes first.
        String sql = "SELECT A.ID FROM " + MusicDatabaseHelper.mostPlayedTable + " A  ORDER BY CAST(A.QTDE AS INTEGER) DESC, A.DATA DESC LIMIT 100";

        try {
            openWritable();
            c = database.rawQuery(sql, null);
            if (c != null) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    final String id = c.getString(c.getColumnIndex("ID"));

                    if (id != null && !id.equals("")) {
                        playList.add(id);
                        // The 'v' prefix marks a video entry. It is stripped for the media-store
                        // query and added back in temp, so temp matches the stored form. With
                        // videos hidden, video ids stay in playList but are never checked.
                        if (id.startsWith("v")) {
                            if (loadVideos) {
                                videoQueue.add(id.substring(1, id.length()));
                            }
                        } else {
                            musicQueue.add(id);
                        }
                    }
                }
            }

            playList.trimToSize();

            // Returns before any write; the transaction opened above is rolled back by the finally
            // block.
            if (returnOnly) {
                return playList;
            }

            // Ids that still exist in the media store
            ArrayList<String> temp = new ArrayList<>();
            if (musicQueue.size() > 0) {
                String[] musicProjection = {MediaStore.Audio.Media._ID};
                // Ids are joined as a bare numeric list: stored "12" and "30" give "_id in
                // (12,30)", restricted to rows flagged IS_MUSIC.
                String musicSel = MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media._ID
                        + " in (" + TextUtils.join(",", musicQueue) + ")";
                musicsCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicProjection, musicSel, null, null);
                if (musicsCursor != null) {
                    for (int i = 0; i < musicsCursor.getCount(); i++) {
                        musicsCursor.moveToPosition(i);
                        temp.add(musicsCursor.getString(musicsCursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                    }
                    temp.trimToSize();
                }
            }

            if (videoQueue.size() > 0) {
                String[] videoProjection = {MediaStore.Video.Media._ID};
                String videoSel = MediaStore.Video.Media._ID + " in (" + TextUtils.join(",", videoQueue) + ")";
                videosCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, videoSel, null, null);
                if (videosCursor != null) {
                    for (int i = 0; i < videosCursor.getCount(); i++) {
                        videosCursor.moveToPosition(i);
                        temp.add("v" + videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    }
                    temp.trimToSize();
                }
            }

            // Removes entries whose media no longer exists, then reloads the list
            Integer result = 0;
            try {
                // The delete runs only when each queue that had ids got a cursor back, so a
                // media-store query that returned null does not make its ids look missing.
                if ((videoQueue.size() <= 0 || videosCursor != null) || videoQueue.size() == 0) {
                    if (((musicQueue.size() <= 0 || musicsCursor != null) || musicQueue.size() == 0)) {
                        // Example: stored "12", "v7" and "30", with music 12 and video 7 found,
                        // give temp ["12","v7"] and the clause ID NOT IN ('12','v7'), which
                        // deletes "30". With videos hidden, NOT LIKE 'v%' keeps every video row,
                        // because those rows were never checked.
                        result = database.delete(MusicDatabaseHelper.mostPlayedTable, "ID NOT IN ('" + TextUtils.join("','", temp) + "')" + (loadVideos ? "" : " AND ID NOT LIKE 'v%'"), null);

                        // Commits only when rows were removed; otherwise the transaction is rolled
                        // back and the handle closed.
                        if (result > 0) {
                            commitAndClose(database);
                        } else {
                            abortAndClose(database);
                        }
                    }
                }
            } catch (Exception e) {
                if (database != null) {
                    Crashlytics.setBool("instanciadb_isopen", database.isOpen());
                }

                AppUtils.logError(false, e, context);
                abortAndClose(database);
            }
            // After a deletion, reloads with returnOnly set, so the caller receives the pruned
            // list without a second media-store check.
            if (result != 0) {
                ArrayList<Object> filter = new ArrayList<>();
                filter.add(true);
                return queryMostPlayed(filter);
            }

        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }

            if (musicsCursor != null) {
                musicsCursor.close();
            }

            if (videosCursor != null) {
                videosCursor.close();
            }
            abortAndClose(database);
        }

        return playList;
    }

    /**
     * Counts the non-null ID values in the most-played table, since COUNT(column) skips NULLs.
     * Returns 0 for no result or on any error; the data argument is not read.
     */
    private int countMostPlayed(ArrayList<Object> data) {
        Cursor c = null;
        int result = 0;

        try {
            openReadable();
            String sql = "SELECT COUNT(A.ID) AS TOTAL FROM " + MusicDatabaseHelper.mostPlayedTable + " A ";
            c = database.rawQuery(sql, null);
            if (c == null || c.getCount() == 0) {
                return 0;
            } else {
                c.moveToFirst();
                String data2 = c.getString(c.getColumnIndex("TOTAL"));
                // The cursor is closed here and set to null so the finally block does not close it
                // a second time.
                c.close();
                c = null;
                result = Integer.parseInt(data2);
            }
        } catch (Exception e) {
            abortAndClose(database);
            AppUtils.logError(false, e, context);
        } finally {
            if (c != null) {
                c.close();
            }
            abortAndClose(database);
        }

        return result;
    }


    /**
     * Returns every recents row newest first, each as TYPE (a MediaType ordinal as text) and ID.
     * Returns null when the table is empty or a read fails; the data argument is not read.
     */
    private ArrayList<HashMap<String, String>> queryRecents(ArrayList<Object> data) {
        Cursor c = null;
        ArrayList<HashMap<String, String>> mListaRecents;

        try {
            openReadable();
            String sql = "SELECT A.TYPE, A.ID FROM " + MusicDatabaseHelper.recentsTable + " A order by a.ID_RECENTS desc ";

            c = database.rawQuery(sql, new String[]{});

            mListaRecents = new ArrayList<>();

            if (c == null || c.getCount() == 0) {

                if (c != null) {
                    c.close();
                }

                return null;
            } else {
                if (c != null) {
                    HashMap<String, String> aux;
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToPosition(i);
                        aux = new HashMap<>();
                        aux.put("TYPE", c.getString(c.getColumnIndex("TYPE")));
                        aux.put("ID", c.getString(c.getColumnIndex("ID")));

                        mListaRecents.add(aux);
                    }
                }
            }

            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            abortAndClose(database);
        }

        return mListaRecents;
    }

    /**
     * Returns the ID_OBS of the first recents row whose ID equals index 0 of data, whatever its
     * TYPE.
     */
    private String queryRecentObs(ArrayList<Object> data) {
        Cursor c = null;
        String mListaRecents;

        try {
            openReadable();

            String id = (String) data.get(0);
            String sql = "SELECT A.ID_OBS FROM " + MusicDatabaseHelper.recentsTable + " A where A.ID = ?";

            String[] args = new String[]{id};
            c = database.rawQuery(sql, args);
            if (c.getCount() == 0) {
                c.close();
                return null;
            } else {
                c.moveToFirst();
                mListaRecents = c.getString(c.getColumnIndex("ID_OBS"));
                // A stored NULL becomes "", while a missing row returns null, so callers can tell
                // the two cases apart.
                if (mListaRecents == null) {
                    mListaRecents = "";
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            abortAndClose(database);
        }
        return mListaRecents;
    }

    /**
     * Returns the value stored for the ParameterKey at index 0 of data, normally taken from
     * parameterCache. Returns null for a missing key, a NULL value or an error.
     */
    private String queryParameter(ArrayList<Object> data) {
        String result = "";
        try {
            ParameterKey param = (ParameterKey) data.get(0);
            // On the first call, or any call after the cache was dropped, the whole params table
            // is loaded into a fresh map.
            if (parameterCache == null || parameterCache.size() == 0) {
                openReadable();
                String sql = "SELECT A.NAME, A.VALUE FROM " + paramsTable + " A ";

                Cursor c = database.rawQuery(sql, null);
                // An empty table returns null without filling the cache, so the next call tries
                // the load again.
                if (c.getCount() == 0) {
                    c.close();
                    return null;
                }
                parameterCache = new HashMap<>();
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    parameterCache.put(c.getString(c.getColumnIndex("NAME")), c.getString(c.getColumnIndex("VALUE")));
                }
                if (c != null) {
                    c.close();
                }
                abortAndClose(database);
            }
            // A null here means either that the key is absent or that its VALUE is NULL, as with
            // the rows seeded without a value.
            result = getCachedParameter(param.name());
            if (result == null) {
                // With 12 or more entries the map counts as fully loaded and the miss is returned
                // as null. A smaller map is treated as a partial load.
                if (parameterCache != null && parameterCache.size() >= 12) {
                    return null;
                }
                if (parameterCache != null) {
                    Crashlytics.setString("mListaParametersLoaded", parameterCache.toString());
                    Crashlytics.setString("mListaParametersLoadedSize", String.valueOf(parameterCache.size()));
                }
                // The cache is dropped so the next getParameter reloads it. The map contents and
                // key name are logged, and then this single row is read directly.
                parameterCache = null;
                Crashlytics.setString("nomeParametros", param.name());
                AppUtils.logError(false, new Exception("Low cache size"), context);
                String sql = "SELECT A.NAME, A.VALUE FROM " + paramsTable + " A  WHERE A.NAME = ?";
                String[] selectionArgs = new String[]{param.name()};
                openReadable();
                Cursor c = database.rawQuery(sql, selectionArgs);
                if (c.getCount() == 0) {
                    c.close();
                    return null;
                }
                c.moveToFirst();
                result = c.getString(c.getColumnIndex("VALUE"));
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            abortAndClose(database);
        }
        return result;
    }

    /**
     * Data holds showAll, cod, showFavorite and showThumbs, in that order. Returns one map per
     * visible playlist with ID, NAME and QTDE_MUS, the entry count, plus VIDEO_THUMB when
     * showThumbs is set. Returns null when no playlist matches or on error.
     */
    private ArrayList<HashMap<String, String>> queryPlaylistsInfo(ArrayList<Object> data) {
        boolean showAll = (Boolean) data.get(0);
        String cod = (String) data.get(1);
        boolean showFavorite = (Boolean) data.get(2);
        boolean showThumbs = (Boolean) data.get(3);
        ArrayList<HashMap<String, String>> mListaPlaylists = new ArrayList<>();

        try {
            openReadable();
            String whereOption1 = " AND A.ID <> 1 ";
            String whereOption2 = "";
            String[] args = new String[]{};
            if (showAll) {
                whereOption1 = "";
            }
            if (!showFavorite) {
                whereOption1 = whereOption1 + " AND A.ID <> -10";
            }
            if (cod != null) {
                whereOption2 = " AND A.ID = ?";
                args = new String[]{cod};
            }
            // Example: showAll false, showFavorite false and cod "5" give WHERE A.ID <> 2 AND A.ID
            // <> 1 AND A.ID <> -10 AND A.ID = ?. Names sort case-insensitively.
            String sql = "SELECT A.ID, A.NAME "
                    + " FROM " + MusicDatabaseHelper.playlistTable + " A "
                    + "WHERE A.ID <> 2 " + whereOption1 + " " + whereOption2 + " "
                    + " ORDER BY UPPER(A.NAME) ASC";
            Cursor c = database.rawQuery(sql, args);
            if (c.getCount() == 0) {
                c.close();
                return null;
            } else {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    HashMap<String, String> aux = new HashMap<>();
                    aux.put("ID", c.getString(c.getColumnIndex("ID")));
                    try {
                        // The favorites list is shown under the localized string rather than the
                        // stored name "Favorite".
                        if (c.getString(c.getColumnIndex("ID")).equals("-10")) {
                            aux.put("NAME", context.getString(StringResources.favorite));
                        } else {
                            aux.put("NAME", c.getString(c.getColumnIndex("NAME")));
                        }
                    } catch (Exception e) {
                        AppUtils.logError(false, e, context);

                        aux.put("NAME", c.getString(c.getColumnIndex("NAME")));
                    }
                    int size = 0;
                    if (showThumbs) {
                        // getPlaylistItems returns the video fields of every row in the playlist,
                        // so size counts music rows too; VIDEO_THUMB comes from the first row,
                        // which may be null for a music entry.
                        ArrayList<HashMap<String, String>> playlist = getPlaylistItems(Integer.parseInt(c.getString(c.getColumnIndex("ID"))));
                        if (playlist != null) {
                            size = playlist.size();
                            if (playlist.size() > 0) {
                                aux.put("VIDEO_THUMB", playlist.get(0).get(VideoField.ThumbUrl.name()));
                            } else {
                                aux.put("VIDEO_THUMB", "");
                            }
                        }
                    } else {
                        // getPlaylist with false checks the entries against the media store and
                        // can delete rows, so listing playlists can change their contents. Both
                        // calls go back through dispatch and reopen the shared database field.
                        ArrayList<String> playlist = getPlaylist(Integer.parseInt(c.getString(c.getColumnIndex("ID"))), false);
                        if (playlist != null) {
                            size = playlist.size();
                        }
                    }

                    aux.put("QTDE_MUS", String.valueOf(size));
                    // Inserting at index i appends, because i always equals the current size.
                    mListaPlaylists.add(i, aux);
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            abortAndClose(database);
        }
        return mListaPlaylists;
    }

    /**
     * Maps each band number to its stored PROGRESS text for a preset whose NAME matches exactly,
     * case included. Returns null when the preset has no rows or a read fails.
     */
    private HashMap<Integer, String> queryEqualizerBands(ArrayList<Object> data) {
        HashMap<Integer, String> bands;
        String nomePreset = (String) data.get(0);

        try {
            openReadable();
            String sql = "SELECT A.BAND, A.PROGRESS FROM " + equalizerTable + " A  WHERE A.NAME = ?";
            String[] args = new String[]{nomePreset};
            Cursor c = database.rawQuery(sql, args);
            bands = new HashMap<>();
            if (c.getCount() == 0) {
                c.close();
                return null;
            }
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                // Another row for the same band would overwrite the map entry, leaving the later
                // row's value.
                bands.put(c.getInt(c.getColumnIndex("BAND")), c.getString(c.getColumnIndex("PROGRESS")));
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            abortAndClose(database);
        }

        return bands;
    }

    /**
     * Returns the distinct saved preset names other than the user preset, compared in upper case,
     * followed by the user preset name. A successful call therefore always ends with that name. On
     * error, whatever was collected is returned, possibly an empty list.
     */
    private ArrayList<String> queryEqualizerPresetNames(ArrayList<Object> data) {
        ArrayList<String> listaPresets = new ArrayList<>();
        try {
            openReadable();
            // DISTINCT is needed because each preset has one row per band.
            String sql = "SELECT DISTINCT(A.NAME) FROM " + equalizerTable + " A WHERE UPPER(A.NAME) <> ?";
            String[] args = new String[]{context.getString(StringResources.equalizer_user_preset1).toUpperCase(Locale.US)};
            Cursor c = database.rawQuery(sql, args);
            if (c == null || c.getCount() == 0) {
                c.close();
                listaPresets.add(context.getString(StringResources.equalizer_user_preset1));
            } else {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    listaPresets.add(c.getString(c.getColumnIndex("NAME")));
                }
                listaPresets.add(context.getString(StringResources.equalizer_user_preset1));
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
        } finally {
            abortAndClose(database);
        }

        return listaPresets;
    }

    /**
     * Returns LASTM, the lastModified text that saveFolder stores, and ART for the folder whose
     * name matches case-insensitively. Returns null when no row matches or on error.
     */
    private HashMap<String, String> queryFolderInfo(ArrayList<Object> data) {
        Cursor c = null;
        HashMap<String, String> listaPlaylists = null;
        final String urlFolder = (String) data.get(0);
        try {
            openReadable();
            String sql = "SELECT A.LASTM, A.ART FROM " + foldersTable + " A  WHERE UPPER(A.NAME) = ?";

            final String[] args = new String[]{urlFolder.toUpperCase(Locale.US)};
            c = database.rawQuery(sql, args);
            listaPlaylists = new HashMap<>();
            if (c == null || c.getCount() == 0) {
                return null;
            } else {
                c.moveToFirst();
                listaPlaylists.put("LASTM", c.getString(c.getColumnIndex("LASTM")));
                listaPlaylists.put("ART", c.getString(c.getColumnIndex("ART")));
            }
        } catch (Exception e) {

            AppUtils.logError(false, e, context);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            abortAndClose(database);
        }
        return listaPlaylists;
    }

    /**
     * Index 0 of data is qt. A value of 0 or more returns at most that many newest entries. A
     * negative value first trims the table to its newest 50 rows and then returns them all.
     */
    private ArrayList<HashMap<String, String>> queryHistory(ArrayList<Object> data) {
        Cursor c = null;
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        final String baseSql = "SELECT A.ID_VIDEO,A.THUMB,A.TITLE,A.DURATION FROM " + MusicDatabaseHelper.historyTable + " A ORDER BY SEQ_ITEM DESC";

        try {
            openWritable();
            int qt = (Integer) data.get(0);
            String sql = baseSql;

            if (qt > -1) {
                // Example: qt 5 gives LIMIT 5 and the five newest rows; qt 0 gives LIMIT 0 and an
                // empty list.
                sql += " LIMIT " + String.valueOf(qt);
            } else {
                // Example: with 60 rows and qt -1, the 10 lowest SEQ_ITEM rows are deleted and the
                // 50 that remain are returned.
                database.delete(MusicDatabaseHelper.historyTable, "SEQ_ITEM NOT IN (SELECT SEQ_ITEM FROM " + MusicDatabaseHelper.historyTable + " ORDER BY SEQ_ITEM DESC LIMIT 50 )", null);
            }
            c = database.rawQuery(sql, null);

            if (c != null) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    HashMap<String, String> video = new HashMap<>();
                    video.put(VideoField.VideoKey.name(), c.getString(c.getColumnIndex("ID_VIDEO")));
                    video.put(VideoField.ThumbUrl.name(), c.getString(c.getColumnIndex("THUMB")));
                    video.put(VideoField.Title.name(), c.getString(c.getColumnIndex("TITLE")));
                    video.put(VideoField.Duration.name(), c.getString(c.getColumnIndex("DURATION")));

                    list.add(video);
                }
            }
            // Commits in both branches, although only the trimming branch changes anything.
            commitAndClose(database);
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }


        return list;
    }

    /**
     * Returns the video fields of every row in the playlist; music rows come back with null
     * fields. Returns an empty list for an unknown playlist and null on error.
     */
    private ArrayList<HashMap<String, String>> queryPlaylistVideos(ArrayList<Object> data) {
        Cursor c = null;
        int cod = (Integer) data.get(0);
        ArrayList<HashMap<String, String>> aux = new ArrayList<>();
        // cod is an int, so concatenating it puts only digits and an optional minus sign into the
        // SQL.
        String sql = "SELECT A.ID_VIDEO,A.THUMB,A.TITLE,A.DURATION FROM " + MusicDatabaseHelper.playlistFilesTable + " A  WHERE A.ID_PLAYLIST =" + cod;

        try {
            openReadable();
            c = database.rawQuery(sql, null);

            if (c != null) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    HashMap<String, String> video = new HashMap<>();
                    video.put(VideoField.VideoKey.name(), c.getString(c.getColumnIndex("ID_VIDEO")));
                    video.put(VideoField.ThumbUrl.name(), c.getString(c.getColumnIndex("THUMB")));
                    video.put(VideoField.Title.name(), c.getString(c.getColumnIndex("TITLE")));
                    video.put(VideoField.Duration.name(), c.getString(c.getColumnIndex("DURATION")));

                    aux.add(video);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            abortAndClose(database);
        }
        return aux;
    }

    /**
     * Index 0 of data is the playlist ID and index 1 the flag read as musicasOnly. Returns the
     * stored ID_MUSIC values, and for other playlists first removes entries whose media is gone,
     * following the same steps as queryMostPlayed. Returns null on an outer error.
     */
    private ArrayList<String> queryPlaylistItems(ArrayList<Object> data) {
        Cursor c = null;
        Cursor cursorMusicas = null;
        Cursor cursorVideos = null;
        int cod = (Integer) data.get(0);
        boolean musicasOnly = (Boolean) data.get(1);
        Boolean loadVideos;
        try {
            loadVideos = AppSettings.getInstance(context).isShowVideoFiles();
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            loadVideos = true;
        }

        String[] args = new String[]{String.valueOf(cod)};
        String sql = "SELECT A.ID_MUSIC FROM " + MusicDatabaseHelper.playlistFilesTable + " A  WHERE A.ID_PLAYLIST = ?";

        ArrayList<String> playlist = new ArrayList<>();
        ArrayList<String> videoQueue = new ArrayList<>();
        ArrayList<String> musicQueue = new ArrayList<>();

        try {
            openWritable();
            c = database.rawQuery(sql, args);

            if (c != null) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    String id = c.getString(c.getColumnIndex("ID_MUSIC"));

                    if (id != null && !id.equals("")) {
                        playlist.add(id);
                        if (id.startsWith("v")) {
                            if (loadVideos) {
                                videoQueue.add(id.substring(1, id.length()));
                            }
                        } else {
                            musicQueue.add(id);
                        }
                    }
                }
            }

            playlist.trimToSize();

            // Playlists 1 and 2, and calls with the flag set, return the stored ids without any
            // media-store check or delete.
            if (musicasOnly || cod == 1 || cod == 2) {
                return playlist;
            }

            // Ids that still exist in the media store
            ArrayList<String> temp = new ArrayList<>();
            if (musicQueue.size() > 0) {
                String[] projection = {MediaStore.Audio.Media._ID};
                String selecao = MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media._ID
                        + " in (" + TextUtils.join(",", musicQueue) + ")";
                cursorMusicas = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selecao, null, null);

                if (cursorMusicas != null) {
                    for (int i = 0; i < cursorMusicas.getCount(); i++) {
                        cursorMusicas.moveToPosition(i);
                        temp.add(cursorMusicas.getString(cursorMusicas.getColumnIndex(MediaStore.Audio.Media._ID)));
                    }
                    temp.trimToSize();
                }
            }

            if (videoQueue.size() > 0) {
                String[] projection = {MediaStore.Video.Media._ID};
                String selecao = MediaStore.Video.Media._ID + " in (" + TextUtils.join(",", videoQueue) + ")";

                cursorVideos = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selecao, null, null);

                if (cursorVideos != null) {
                    for (int i = 0; i < cursorVideos.getCount(); i++) {
                        cursorVideos.moveToPosition(i);
                        temp.add("v" + cursorVideos.getString(cursorVideos.getColumnIndex(MediaStore.Video.Media._ID)));
                    }
                    temp.trimToSize();
                }
            }

            // Removes entries whose media no longer exists, then reloads the playlist
            Integer result = 0;
            try {
                // As in queryMostPlayed, the delete runs only when each queue that had ids got a
                // cursor back from the media store.
                if ((videoQueue.size() > 0 && cursorVideos != null) || videoQueue.size() == 0) {
                    if ((musicQueue.size() > 0 && cursorMusicas != null) || musicQueue.size() == 0) {
                        // Scoped to this playlist. Rows whose ID_MUSIC is NULL, the video entries,
                        // never satisfy NOT IN, because a comparison with NULL is not true, so
                        // those rows are kept.
                        result = database.delete(MusicDatabaseHelper.playlistFilesTable, "ID_PLAYLIST = " + cod + " AND ID_MUSIC NOT IN ('" + TextUtils.join("','", temp) + "')" + (loadVideos ? "" : " AND ID_MUSIC NOT LIKE 'v%'"), null);

                        if (result > 0) {
                            commitAndClose(database);
                        } else {
                            abortAndClose(database);
                        }
                    }
                }
            } catch (Exception e) {
                if (database != null) {
                    Crashlytics.setBool("instanciadb_isopen", database.isOpen());
                }

                AppUtils.logError(false, e, context);
                abortAndClose(database);
            }
            if (result != 0) {
                // Reloads through getPlaylist with the flag set, which returns the pruned ids
                // unchecked. The nested synchronized call succeeds because this thread already
                // holds the object's lock.
                return getPlaylist(cod, true);
            }

        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }

            if (cursorMusicas != null) {
                cursorMusicas.close();
            }

            if (cursorVideos != null) {
                cursorVideos.close();
            }
            abortAndClose(database);
        }
        return playlist;
    }

    /**
     * Index 0 of data is the id and index 1 says whether it is a video. Returns true when the
     * favorites playlist, -10, has a matching row. Returns false for a null or empty id, no match
     * or an error.
     */
    private boolean checkFavoritePlaylist(ArrayList<Object> data) {
        String path = (String) data.get(0);
        Boolean isVideo = (Boolean) data.get(1);
        if (path != null && !path.equals("")) {
            Cursor c = null;
            try {
                openReadable();
                String sql = "SELECT A.ID_MUSIC FROM " + MusicDatabaseHelper.playlistFilesTable + " A ";
                // Video ids are matched against ID_VIDEO and music ids against ID_MUSIC, the two
                // kinds of entry that playlist_files keeps.
                if (isVideo) {
                    sql += " WHERE A.ID_PLAYLIST = -10 AND A.ID_VIDEO = ?";
                } else {
                    sql += " WHERE A.ID_PLAYLIST = -10 AND A.ID_MUSIC = ?";
                }
                String[] args = new String[]{path};
                c = database.rawQuery(sql, args);
                if (c == null || c.getCount() == 0) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                AppUtils.logError(false, e, context);
            } finally {
                if (c != null) {
                    c.close();
                }
                abortAndClose(database);
            }
        }
        return false;
    }

    /**
     * Called only from onCreate; the version 10 and 12 upgrade steps build the folder and params_o
     * indexes for older databases.
     */
    private void createIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX TABLE_PLAYLIST_MUSICAS_ID_PLAYLIST ON " + MusicDatabaseHelper.playlistFilesTable + " (ID_PLAYLIST)");
        db.execSQL("CREATE INDEX TABLE_PARAMS_NAME ON " + MusicDatabaseHelper.paramsTable + " (NAME)");
        db.execSQL("CREATE INDEX TABLE_FOLDERS_NAME ON " + MusicDatabaseHelper.foldersTable + " (NAME)");
        db.execSQL("CREATE INDEX TABLE_PARAMS_O_NAME ON " + MusicDatabaseHelper.paramsOTable + " (NAME)");
    }

    /**
     * Releases the previous handle and takes the helper's readable database without a transaction.
     * abortAndClose closes a handle only while a transaction is open, so a handle from here stays
     * open after the read.
     */
    private void openReadable() {
        abortAndClose(database);
        database = getReadableDatabase();
    }

    /**
     * Starts a transaction on the writable database, so every change up to commitAndClose is kept
     * or discarded as one unit. A failure, including OutOfMemoryError, is only logged; database
     * then keeps its previous value, and the caller's next use of it fails into that caller's
     * catch.
     */
    private void openWritable() {
        abortAndClose(database);
        try {
            database = getWritableDatabase();
            database.beginTransaction();
        } catch (Exception | OutOfMemoryError e) {
            AppUtils.logError(false, e, context);
        }
    }

    /**
     * Ends an open transaction without marking it successful, which rolls its changes back, and
     * then closes the handle. A handle that is closed or outside a transaction is left alone, so
     * calling this after commitAndClose, or twice, does nothing. Errors are logged, not thrown.
     */
    public void abortAndClose(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                    db.close();
                }
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
        }
    }

    /**
     * Marks the transaction successful before ending it, so its changes are kept, and then closes
     * the handle. It must run only while a transaction is open, because setTransactionSuccessful
     * throws otherwise.
     */
    public void commitAndClose(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Index 0 of data is the ParameterKey and index 1 its new value.
     */
    private void writeParameter(ArrayList<Object> data) {
        try {
            openWritable();

            ParameterKey param = (ParameterKey) data.get(0);
            String value = (String) data.get(1);

            ContentValues content = new ContentValues();
            content.put("VALUE", value);

            // Updating first and inserting only when zero rows matched keeps one row per key,
            // including for keys that onCreate never seeded.
            int upd = database.update(paramsTable, content, "NAME = ?", new String[]{param.name()});

            if (upd == 0) {
                content.put("NAME", param.name());
                database.insert(paramsTable, null, content);
            }

            // When the cache has been dropped it is left null, and the next getParameter reloads
            // it with this value. The cache is changed before the commit below.
            if (parameterCache != null) {
                parameterCache.put(param.name(), value);
            }

            commitAndClose(database);
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Replaces the whole params_o table with the list at index 0 of data. A null list deletes
     * nothing and commits nothing, so the finally block rolls back the empty transaction.
     */
    private void writeParamsO(ArrayList<Object> data) {
        try {
            openWritable();

            ArrayList<AZ_DBManager.EqP> listaParams = (ArrayList<AZ_DBManager.EqP>) data.get(0);

            if (listaParams != null) {
                // Deleting first and inserting in the same transaction means a failure part way
                // through keeps the old rows.
                database.delete(paramsOTable, null, null);

                for (int i = 0; i < listaParams.size(); i++) {
                    ContentValues content = new ContentValues();
                    content.put("NAME", listaParams.get(i).getParam_Index());
                    content.put("VALUE", listaParams.get(i).getParam_Value());
                    database.insert(paramsOTable, null, content);
                }

                // Row "00" holds the time the list was saved
                ContentValues content = new ContentValues();
                content.put("NAME", "00");
                content.put("VALUE", System.currentTimeMillis());
                database.insert(paramsOTable, null, content);

                commitAndClose(database);
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Replaces the whole params_ima table with the list at index 0 of data. A null list leaves the
     * table unchanged.
     */
    private void writeParamsIma(ArrayList<Object> data) {
        try {
            openWritable();

            ArrayList<AZ_DBManager.EqIMA> listaParams = (ArrayList<AZ_DBManager.EqIMA>) data.get(0);

            if (listaParams != null) {
                database.delete(paramsImaTable, null, null);

                for (int i = 0; i < listaParams.size(); i++) {
                    ContentValues content = new ContentValues();
                    content.put("NAME", listaParams.get(i).getParam_Index());
                    content.put("VALUE", listaParams.get(i).getParam_Value());
                    // A null premium value leaves the column NULL, which queryParamsIma returns as
                    // null.
                    if (listaParams.get(i).getParam_Premium() != null) {
                        content.put("PREMIUM", listaParams.get(i).getParam_Premium());
                    }
                    database.insert(paramsImaTable, null, content);
                }

                commitAndClose(database);
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Data positions 0 to 5 are height, width, left margin, top margin, lock and deleteOnly.
     * Position 5 must be a Boolean, because the cast below fails on anything else.
     */
    private void writeParamsV(ArrayList<Object> data) {
        try {
            openWritable();

            Object height = data.get(0);
            Object width = data.get(1);
            Object marginLeft = data.get(2);
            Object marginTop = data.get(3);
            Object lock = data.get(4);
            Object deleteOnly = data.get(5);

            database.delete(paramsVTable, null, null);

            // The table is always cleared; deleteOnly true leaves it empty.
            if (!(Boolean) deleteOnly) {
                ContentValues content = new ContentValues();
                // String.valueOf turns a null value into the text "null", which queryParamsV then
                // returns as is.
                content.put("H", String.valueOf(height));
                content.put("W", String.valueOf(width));
                content.put("ML", String.valueOf(marginLeft));
                content.put("MT", String.valueOf(marginTop));
                content.put("LOCK", String.valueOf(lock));
                database.insert(paramsVTable, null, content);
            }

            commitAndClose(database);
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Index 0 of data is the folder path, index 1 the lastModified text and index 2 the art value.
     * A null path writes nothing.
     */
    private void writeFolder(ArrayList<Object> data) {
        try {
            openWritable();

            String nomePasta = (String) data.get(0);
            String dataU = (String) data.get(1);
            String thurl = (String) data.get(2);

            if (nomePasta != null) {
                // Deleting any case-insensitive match before inserting keeps one row per folder,
                // and the name keeps the casing of the latest call.
                database.delete(foldersTable, "UPPER(NAME) = ?", new String[]{nomePasta.toUpperCase(Locale.US)});

                ContentValues content = new ContentValues();
                content.put("NAME", nomePasta);
                content.put("LASTM", dataU);
                content.put("ART", thurl);

                database.insert(foldersTable, null, content);

                commitAndClose(database);
            }
        } catch (Exception e) {
            abortAndClose(database);
        } finally {
            abortAndClose(database);

        }
    }

    /**
     * Index 0 of data is the preset name, index 1 the band as a Short and index 2 the progress as
     * an Integer. saveEqualizer's short parameter autoboxes to a Short, while an Integer at index
     * 1 would throw on the cast.
     */
    private void writeEqualizer(ArrayList<Object> data) {
        try {
            openWritable();

            String nomePreset = (String) data.get(0);
            short band = (Short) data.get(1);
            int progress = (Integer) data.get(2);

            if (nomePreset != null) {
                // Replacing the row for this band, matched by preset name ignoring case, keeps one
                // value per preset and band.
                database.delete(equalizerTable, "UPPER(NAME) = ? AND BAND = " + band, new String[]{nomePreset.toUpperCase(Locale.US)});

                ContentValues content = new ContentValues();
                content.put("NAME", nomePreset);
                content.put("BAND", band);
                content.put("PROGRESS", progress);

                database.insert(equalizerTable, null, content);

                commitAndClose(database);
            }
        } catch (Exception e) {
            abortAndClose(database);
        } finally {
            abortAndClose(database);

        }
    }

    /**
     * Index 0 of data is a map keyed by VideoField names.
     */
    private void writeHistory(ArrayList<Object> data) {
        try {
            openWritable();
            HashMap<String, String> video = (HashMap<String, String>) data.get(0);

            // Deleting the same video first means a repeat view moves it to the newest SEQ_ITEM
            // instead of adding a second row.
            database.delete(MusicDatabaseHelper.historyTable, "ID_VIDEO = ?", new String[]{video.get(VideoField.VideoKey.name())});

            ContentValues itens = new ContentValues();
            itens.put("ID_VIDEO", video.get(VideoField.VideoKey.name()));
            itens.put("THUMB", video.get(VideoField.ThumbUrl.name()));
            itens.put("TITLE", video.get(VideoField.Title.name()));
            itens.put("DURATION", video.get(VideoField.Duration.name()));
            database.insert(MusicDatabaseHelper.historyTable, null, itens);

            commitAndClose(database);
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Index 0 of data is the media id, with 'v' in front for a video file.
     */
    private void writeMostPlayed(ArrayList<Object> data) {
        try {
            openWritable();

            String id = (String) data.get(0);

            String sql = "SELECT A.QTDE FROM " + mostPlayedTable + " A WHERE A.ID = ?";
            final String[] args = new String[]{id};
            Cursor c = database.rawQuery(sql, args);
            String qtde = "0";
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                qtde = c.getString(c.getColumnIndex("QTDE"));
            }

            if (c != null) {
                c.close();
            }

            // Example: a stored QTDE of "3" is updated to 4 with the current time. No row leaves
            // "0", which inserts a new row with QTDE 1.
            if (Integer.parseInt(qtde) > 0) {
                ContentValues itens = new ContentValues();
                itens.put("DATA", System.currentTimeMillis());
                itens.put("QTDE", Integer.valueOf(qtde) + 1);
                database.update(MusicDatabaseHelper.mostPlayedTable, itens, "ID = ?", new String[]{id});
            } else {
                ContentValues itens = new ContentValues();
                itens.put("ID", id);
                itens.put("DATA", System.currentTimeMillis());
                itens.put("QTDE", Integer.valueOf(qtde) + 1);
                database.insert(MusicDatabaseHelper.mostPlayedTable, null, itens);
            }

            commitAndClose(database);
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Data holds the type as a MediaType ordinal in text, the id and the extra ID_OBS text.
     */
    private void writeLastPlayed(ArrayList<Object> data) {
        try {
            openWritable();
            Object oTipo = data.get(0);
            Object oId = data.get(1);
            Object oId_Obs = data.get(2);
            String sTipo = (String) oTipo;
            String sId = (String) oId;
            String sId_Obs = (String) oId_Obs;

            // An empty id returns here, and the finally block rolls back the open transaction.
            if (sId == null || sId.equals("")) {
                return;
            }

            // Removing the same id and type first means a replay moves the entry to the newest
            // ID_RECENTS instead of adding a second row. The type text is concatenated into the
            // SQL, so it has to be a number.
            database.delete(recentsTable, "id = ? AND TYPE = " + sTipo, new String[]{sId});

            // Keeps at most 9 recent musics and 17 recents overall
            if (sTipo.equals(String.valueOf(MediaType.Music.ordinal()))) {
                // These limits apply before the insert below, so right after it the table can hold
                // 10 music rows and 18 rows in all. TYPE = 0 is MediaType.Music.ordinal().
                database.delete(recentsTable, "ID_RECENTS NOT IN (SELECT ID_RECENTS FROM " + recentsTable + " WHERE TYPE = 0 ORDER BY ID_RECENTS DESC LIMIT 9) AND TYPE = 0", null);
            }
            database.delete(recentsTable, "ID_RECENTS NOT IN (SELECT ID_RECENTS FROM " + recentsTable + " ORDER BY ID_RECENTS DESC LIMIT 17 )", null);
            ContentValues itens = new ContentValues();
            itens.put("TYPE", sTipo);
            itens.put("ID", sId);
            itens.put("ID_OBS", sId_Obs);
            database.insert(recentsTable, null, itens);

            commitAndClose(database);
        } catch (Exception e) {
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Inserts a playlist with only a NAME, so AUTOINCREMENT assigns the ID that is returned.
     * Returns -1 when insert fails or throws. Names are not checked for duplicates, and
     * queryPlaylistId returns only the first match.
     */
    private long writePlaylist(ArrayList<Object> data) {
        long result = -1;
        try {
            openWritable();
            String nomePlaylist = String.valueOf(data.get(0));
            ContentValues content = new ContentValues();
            content.put("NAME", nomePlaylist);

            result = database.insert(MusicDatabaseHelper.playlistTable, null, content);

            commitAndClose(database);
        } catch (Exception e) {
            abortAndClose(database);
            result = -1;
        } finally {
            abortAndClose(database);
        }
        return result;
    }

    /**
     * Index 0 of data is the playlist ID and index 1 a list of video maps; a null list empties the
     * playlist.
     */
    private void writePlaylistVideos(ArrayList<Object> data) {
        try {
            openWritable();
            int playlistId = (Integer) data.get(0);
            ArrayList<HashMap<String, String>> aux;
            if (data.get(1) != null) {
                aux = (ArrayList<HashMap<String, String>>) data.get(1);
            } else {
                aux = new ArrayList<>();
            }

            // Deletes every row of the playlist, music rows included, before inserting the video
            // entries.
            database.delete(playlistFilesTable, "ID_PLAYLIST = " + playlistId, null);

            if (aux != null) {
                for (int i = 0; i <= aux.size() - 1; i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item = aux.get(i);

                    ContentValues itens = new ContentValues();
                    itens.put("ID_PLAYLIST", playlistId);
                    itens.put("ID_VIDEO", item.get(VideoField.VideoKey.name()));
                    itens.put("THUMB", item.get(VideoField.ThumbUrl.name()));
                    itens.put("TITLE", item.get(VideoField.Title.name()));
                    itens.put("DURATION", item.get(VideoField.Duration.name()));
                    database.insert(playlistFilesTable, null, itens);
                }
            }
            commitAndClose(database);
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Index 0 of data is the playlist ID and index 1 the list of ids to store; a null list empties
     * the playlist.
     */
    private void writePlaylistMusic(ArrayList<Object> data) {
        try {
            openWritable();
            int playlistId = (Integer) data.get(0);
            ArrayList<String> aux;
            if (data.get(1) != null) {
                aux = (ArrayList<String>) data.get(1);
            } else {
                aux = new ArrayList<>();
            }

            // Deletes every row of the playlist, video entries included, before inserting the new
            // ids in list order.
            database.delete(playlistFilesTable, "ID_PLAYLIST = " + playlistId, null);

            if (aux != null) {
                for (int i = 0; i <= aux.size() - 1; i++) {
                    ContentValues itens = new ContentValues();
                    itens.put("ID_PLAYLIST", playlistId);
                    itens.put("ID_MUSIC", aux.get(i));
                    database.insert(playlistFilesTable, null, itens);
                }
            }

            commitAndClose(database);
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Adds videos to an existing playlist without clearing it. Returns false when the ID is null
     * or "-1", because the thrown exception is logged in the catch. An empty list still commits
     * and returns true.
     */
    private boolean addVideosToPlaylist(ArrayList<Object> data) {
        try {
            openWritable();

            String playlistId = (String) data.get(0);
            ArrayList<HashMap<String, String>> aux;
            if (data.get(1) != null) {
                aux = (ArrayList<HashMap<String, String>>) data.get(1);
            } else {
                aux = new ArrayList<>();
            }
            if (playlistId != null && !playlistId.equals("-1")) {
                if (aux != null) {
                    for (int i = 0; i < aux.size(); i++) {
                        HashMap<String, String> video = new HashMap<>();
                        video = aux.get(i);
                        // Removing the video's earlier row first means a repeat add moves it to
                        // the end instead of adding a second row.
                        database.delete(playlistFilesTable, "ID_PLAYLIST = ? AND ID_VIDEO = ?", new String[]{String.valueOf(playlistId), video.get(VideoField.VideoKey.name())});
                        ContentValues itens = new ContentValues();
                        itens.put("ID_PLAYLIST", playlistId);
                        itens.put("ID_VIDEO", video.get(VideoField.VideoKey.name()));
                        itens.put("THUMB", video.get(VideoField.ThumbUrl.name()));
                        itens.put("TITLE", video.get(VideoField.Title.name()));
                        itens.put("DURATION", video.get(VideoField.Duration.name()));
                        database.insert(playlistFilesTable, null, itens);
                    }

                    commitAndClose(database);
                } else {
                    return false;
                }
            } else {
                Exception ex = new Exception("Add item to playlist, playlist not found " + playlistId);
                throw ex;
            }
        } catch (Exception e) {
            abortAndClose(database);
            AppUtils.logError(false, e, context);
            return false;
        } finally {
            abortAndClose(database);
        }
        return true;
    }

    /**
     * Adds music ids to an existing playlist, removing each id's earlier row first so repeats are
     * not stored twice. A null or "-1" playlist ID returns false through the catch.
     */
    private boolean insertMusicsIntoPlaylist(ArrayList<Object> data) {
        try {
            openWritable();

            String playlistId = (String) data.get(0);
            ArrayList<String> aux;
            if (data.get(1) != null) {
                aux = (ArrayList<String>) data.get(1);
            } else {
                aux = new ArrayList<>();
            }
            if (playlistId != null && !playlistId.equals("-1")) {
                if (aux != null) {
                    for (int i = 0; i < aux.size(); i++) {
                        database.delete(playlistFilesTable, "ID_PLAYLIST = ? AND ID_MUSIC = ?", new String[]{playlistId, aux.get(i)});
                        ContentValues itens = new ContentValues();
                        itens.put("ID_PLAYLIST", playlistId);
                        itens.put("ID_MUSIC", aux.get(i));
                        database.insert(playlistFilesTable, null, itens);
                    }

                    commitAndClose(database);
                } else {
                    return false;
                }
            } else {
                Exception ex = new Exception("Add item to playlist, playlist not found " + playlistId);
                throw ex;
            }
        } catch (Exception e) {
            abortAndClose(database);
            AppUtils.logError(false, e, context);
            return false;
        } finally {
            abortAndClose(database);
        }
        return true;
    }

    /**
     * Index 0 of data is the item id, index 1 the playlist ID and index 2 whether the item is a
     * video. An empty id or playlist ID returns false through the catch; a delete that matches
     * nothing still returns true.
     */
    private boolean removePlaylistItem(ArrayList<Object> data) {
        try {
            openWritable();

            String itemId = (String) data.get(0);
            String playlistId = (String) data.get(1);
            boolean isVideo = (Boolean) data.get(2);
            if (itemId != null && !itemId.equals("") && playlistId != null && !playlistId.equals("")) {
                String whereClause = "ID_MUSIC = ? AND ID_PLAYLIST = ?";
                // Video entries are keyed by ID_VIDEO and music entries by ID_MUSIC.
                if (isVideo) {
                    whereClause = "ID_VIDEO = ? AND ID_PLAYLIST = ?";
                }
                database.delete(playlistFilesTable, whereClause, new String[]{itemId, playlistId});
                commitAndClose(database);
            } else {
                Exception ex = new Exception("Trying to delete a invalid playlist item " + itemId);
                throw ex;
            }
        } catch (Exception e) {
            abortAndClose(database);
            AppUtils.logError(false, e, context);
            return false;
        } finally {
            abortAndClose(database);
        }
        return true;
    }

    /**
     * Deletes every history row for the video id at index 0 of data; returns false only when an
     * exception is thrown.
     */
    private boolean removeHistoryItem(ArrayList<Object> data) {
        try {
            openWritable();

            String id_video = (String) data.get(0);
            database.delete(historyTable, "ID_VIDEO = ?", new String[]{id_video});

            commitAndClose(database);
        } catch (Exception e) {
            abortAndClose(database);
            AppUtils.logError(false, e, context);
            return false;
        } finally {
            abortAndClose(database);
        }
        return true;
    }

    /**
     * Deletes the playlist's entries and then its row, in one transaction.
     */
    private void removePlaylist(ArrayList<Object> data) {
        try {
            openWritable();

            String playlistId = (String) data.get(0);
            // Only IDs "1" and "2" are refused; the thrown exception is logged and nothing is
            // deleted.
            if (playlistId != null && !playlistId.equals("1") && !playlistId.equals("2")) {
                database.delete(playlistFilesTable, "ID_PLAYLIST = ?", new String[]{playlistId});
                database.delete(playlistTable, "ID = ?", new String[]{playlistId});
                commitAndClose(database);
            } else {
                Exception ex = new Exception("Trying to delete system playlist " + playlistId);
                throw ex;
            }
        } catch (Exception e) {
            abortAndClose(database);
            AppUtils.logError(false, e, context);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Deletes the recents row matching the id and type, which is the same pair that
     * writeLastPlayed replaces. An empty id returns without deleting anything.
     */
    private void removeRecent(ArrayList<Object> data) {
        try {
            openWritable();

            Object oTipo = data.get(0);
            Object oItemId = data.get(1);
            String sTipo = (String) oTipo;
            String myItem = (String) oItemId;
            if (myItem != null && !myItem.equals("")) {

                database.delete(recentsTable, "id = ? AND TYPE = " + sTipo, new String[]{myItem});

                commitAndClose(database);
            } else {
                return;
            }
        } catch (Exception e) {
            AppUtils.logError(false, e, context);
            abortAndClose(database);
        } finally {
            abortAndClose(database);
        }
    }

    /**
     * Every public method is synchronized on this instance, and so is dispatch, so database work
     * from different threads runs one call at a time. Returns the ID text of the first playlist
     * whose name matches ignoring case, or null.
     */
    public synchronized String getPlaylistId(String nomePlaylist) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, nomePlaylist);

        Object result = dispatch(DbOperation.retrieveCodPlaylist, data);
        if (result == null) {
            return null;
        }

        return (String) result;
    }

    /**
     * Returns the params_ima rows in NAME order, or null.
     */
    public synchronized ArrayList<HashMap<String, String>> getParamsIma() {
        Object result = dispatch(DbOperation.retrieveParameter_IMA, null);
        if (result == null) {
            return null;
        }

        return (ArrayList<HashMap<String, String>>) result;
    }


    /**
     * A null name returns every params_o row; otherwise it returns the rows whose name matches
     * ignoring case.
     */
    public synchronized ArrayList<HashMap<String, String>> getParamsO(String nome) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, nome);

        Object result = dispatch(DbOperation.retrieveParam_O, data);
        if (result == null) {
            return null;
        }

        return (ArrayList<HashMap<String, String>>) result;
    }

    public synchronized void saveFolder(String nomePasta, String thurl) {
        // File.lastModified returns 0 for a path that does not exist or cannot be read, so "0" is
        // stored in that case.
        String dataU = String.valueOf(new File(nomePasta).lastModified());
        // A zero time is logged only when AppUtils.countOccurrences finds more than three '/' in
        // the path; the row is written either way.
        if (dataU.equals("0") && AppUtils.countOccurrences(nomePasta, "/") > 3) {
            Crashlytics.setString("urlFolder", nomePasta);
            AppUtils.logError(false, new Exception("My: Zero modified on folder."), context);
        }
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, nomePasta);
        data.add(1, dataU);
        data.add(2, thurl);

        dispatch(DbOperation.gravaPasta, data);
    }

    /**
     * Replaces all entries of the playlist with the given music ids, removing its video entries as
     * well.
     */
    public synchronized void savePlaylist(int listId, ArrayList<String> lista_musicas) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, listId);
        data.add(1, lista_musicas);

        dispatch(DbOperation.gravaPlaylist, data);
    }

    /**
     * The list order differs from the parameter order: showAll, cod, showFavorite, showThumbs.
     */
    public synchronized ArrayList<HashMap<String, String>> getPlaylistsInfo(Boolean showAll, boolean showFavorite, boolean showThumbs, String cod) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, showAll);
        data.add(1, cod);
        data.add(2, showFavorite);
        data.add(3, showThumbs);

        Object result = dispatch(DbOperation.retrievePlaylistsInfo, data);
        if (result == null) {
            return null;
        }

        return (ArrayList<HashMap<String, String>>) result;
    }

    /**
     * Replaces the whole params_o table and adds the "00" timestamp row.
     */
    public synchronized void saveParamsO(ArrayList<AZ_DBManager.EqP> listaParamsO) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, listaParamsO);

        dispatch(DbOperation.gravaParam_O, data);
    }

    /**
     * Replaces the whole params_ima table; a null list leaves it as it is.
     */
    public synchronized void saveParamsIma(ArrayList<AZ_DBManager.EqIMA> listaParamsIma) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, listaParamsIma);

        dispatch(DbOperation.gravaParam_IMA, data);
    }

    /**
     * tipo is concatenated into SQL by writeLastPlayed, so it should be a MediaType ordinal as
     * text, such as "0" for music.
     */
    public synchronized void saveLastPlayed(String tipo, String idPastaAlbum, String idOBS) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, tipo);
        data.add(1, idPastaAlbum);
        data.add(2, idOBS);

        dispatch(DbOperation.gravaLastPlayed, data);
    }

    /**
     * Stores one band value for a preset, replacing any earlier value for that preset and band.
     */
    public synchronized void saveEqualizer(String nomePreset, short faixa, int progress) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, nomePreset);
        data.add(1, faixa);
        data.add(2, progress);

        dispatch(DbOperation.gravaEqualizer, data);
    }

    /**
     * Returns the new playlist's ID, or -1 when the insert fails.
     */
    public synchronized long createPlaylist(String nomePlaylist) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, nomePlaylist);
        Object result = null;

        result = dispatch(DbOperation.gravaNovaPlaylist, data);

        if (result == null) {
            return -1;
        }
        Long value = (Long) result;

        return value;
    }

    /**
     * Writes the table and, when it is loaded, the in-memory cache.
     */
    public synchronized void saveParameter(ParameterKey param, String value) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, param);
        data.add(1, value);

        dispatch(DbOperation.gravaParametros, data);
    }

    /**
     * Passes false, so stored ids are checked against the media store and rows for missing media
     * are deleted before the list returns.
     */
    public synchronized ArrayList<String> getMostPlayedPlaylist() {
        ArrayList<Object> data = new ArrayList<>();
        data.add(false);

        Object result = dispatch(DbOperation.retrieveMostPlayedPlaylist, data);
        if (result == null) {
            return null;
        }

        return (ArrayList<String>) result;
    }

    /**
     * Adds one play to the id's count and records the current time as its last play.
     */
    public synchronized void addMostPlayed(String id) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, id);

        dispatch(DbOperation.gravaItemMostPlayed, data);
    }

    /**
     * Returns 0 when the count cannot be read.
     */
    public synchronized int getMostPlayedSize() {
        Object result = dispatch(DbOperation.retrieveMostPlayedSize, null);
        if (result == null) {
            return 0;
        }
        return (Integer) result;
    }

    /**
     * Requests for playlists 1 and 2 are logged and ignored.
     */
    public synchronized void deletePlaylist(String cod) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, cod);

        dispatch(DbOperation.deletaPlaylist, data);
    }

    /**
     * Returns false for an empty id or playlist ID, or an error.
     */
    public synchronized boolean deletePlaylistItem(String itemId, String playlistId, boolean isVideo) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, itemId);
        data.add(1, playlistId);
        data.add(2, isVideo);

        Object result = dispatch(DbOperation.deletaItemPlaylist, data);

        if (result == null) {
            return false;
        }
        Boolean value = (Boolean) result;

        return value;
    }

    /**
     * Returns false for a null or "-1" playlist ID, or an error.
     */
    public synchronized boolean addMusicsToPlaylist(String playlistId, ArrayList<String> items) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, playlistId);
        data.add(1, items);

        Object result = dispatch(DbOperation.incluiMusicaNaPlaylist, data);

        if (result == null) {
            return false;
        }
        Boolean value = (Boolean) result;

        return value;
    }

    /**
     * Returns the video fields of every entry in the playlist, with music entries as maps of
     * nulls.
     */
    public synchronized ArrayList<HashMap<String, String>> getPlaylistItems(int codPlaylist) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, codPlaylist);

        Object result = dispatch(DbOperation.retrievePlaylistHashMap, data);

        if (result == null) {
            return null;
        }

        return (ArrayList<HashMap<String, String>>) result;
    }

    /**
     * exibirVideos fills the slot that queryPlaylistItems reads as musicasOnly; true returns the
     * stored ids without a media-store check.
     */
    public synchronized ArrayList<String> getPlaylist(int codPlaylist, boolean exibirVideos) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, codPlaylist);
        data.add(1, exibirVideos);

        Object result = dispatch(DbOperation.retrievePlaylist, data);

        if (result == null) {
            return null;
        }

        return (ArrayList<String>) result;
    }

    /**
     * Ends with the user preset name on success.
     */
    public synchronized ArrayList<String> getEqualizerPresetNames() {
        ArrayList<Object> data = new ArrayList<>();

        Object result = dispatch(DbOperation.retrieveEqualizerNamePreset, data);

        if (result == null) {
            return null;
        }

        return (ArrayList<String>) result;
    }

    /**
     * Returns null when no row has exactly this preset name.
     */
    public synchronized HashMap<Integer, String> getEqualizerBands(String preset) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, preset);

        Object result = dispatch(DbOperation.retrieveEqualizerBands, data);

        if (result == null) {
            return null;
        }

        return (HashMap<Integer, String>) result;
    }

    /**
     * Returns null when the folder was never saved.
     */
    public synchronized HashMap<String, String> getFolderInfo(String urlFolder) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, urlFolder);
        HashMap<String, String> result = (HashMap<String, String>) dispatch(DbOperation.retrieveFoldersInfo, data);
        return result;
    }

    /**
     * Returns null both for a key with no row and for a row whose VALUE is NULL.
     */
    public synchronized String getParameter(ParameterKey param) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, param);

        Object result = dispatch(DbOperation.retrieveParameter, data);
        if (result == null) {
            return null;
        }
        return (String) result;
    }

    /**
     * Returns false for an empty id or an error as well as for no match.
     */
    public synchronized boolean isOnFavoritePlaylist(String id, boolean video) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(0, id);
        data.add(1, video);

        Object result = dispatch(DbOperation.isItemOnFavoritePlaylist, data);

        if (result == null) {
            return false;
        }

        Boolean value = (Boolean) result;

        return value;
    }

    /**
     * Routes each DbOperation to one private method through an if-chain. Methods that produce a
     * value return it boxed; void writes and any operation not listed return null, which the
     * public wrappers turn into their defaults of null, false, 0 or -1.
     */
    private synchronized Object dispatch(DbOperation operation, ArrayList<Object> params) {
        if (operation.equals(DbOperation.gravaPlaylist)) {
            writePlaylistMusic(params);
        } else if (operation.equals(DbOperation.gravaPlaylistHashMap)) {
            writePlaylistVideos(params);
        } else if (operation.equals(DbOperation.gravaItemHistoryHashMap)) {
            writeHistory(params);
        } else if (operation.equals(DbOperation.gravaItemMostPlayed)) {
            writeMostPlayed(params);
        } else if (operation.equals(DbOperation.gravaNovaPlaylist)) {
            return writePlaylist(params);
        } else if (operation.equals(DbOperation.incluiMusicaNaPlaylist)) {
            return insertMusicsIntoPlaylist(params);
        } else if (operation.equals(DbOperation.incluiMusicaNaPlaylistHashMap)) {
            return addVideosToPlaylist(params);
        } else if (operation.equals(DbOperation.deletaPlaylist)) {
            removePlaylist(params);
        } else if (operation.equals(DbOperation.deletaItemPlaylist)) {
            return removePlaylistItem(params);
        } else if (operation.equals(DbOperation.deletaItemHistory)) {
            return removeHistoryItem(params);
        } else if (operation.equals(DbOperation.gravaEqualizer)) {
            writeEqualizer(params);
        } else if (operation.equals(DbOperation.gravaLastPlayed)) {
            writeLastPlayed(params);
        } else if (operation.equals(DbOperation.gravaPasta)) {
            writeFolder(params);
        } else if (operation.equals(DbOperation.removeInvalidRecent)) {
            removeRecent(params);
        } else if (operation.equals(DbOperation.gravaParametros)) {
            writeParameter(params);
        } else if (operation.equals(DbOperation.retrievePlaylist)) {
            return queryPlaylistItems(params);
        } else if (operation.equals(DbOperation.retrievePlaylistHashMap)) {
            return queryPlaylistVideos(params);
        } else if (operation.equals(DbOperation.retrieveHistoryHashMap)) {
            return queryHistory(params);
        } else if (operation.equals(DbOperation.gravaParam_O)) {
            writeParamsO(params);
        } else if (operation.equals(DbOperation.gravaParam_IMA)) {
            writeParamsIma(params);
        } else if (operation.equals(DbOperation.gravaParam_V)) {
            writeParamsV(params);
        } else if (operation.equals(DbOperation.retrieveCodPlaylist)) {
            return queryPlaylistId(params);
        } else if (operation.equals(DbOperation.retrieveMostPlayedPlaylist)) {
            return queryMostPlayed(params);
        } else if (operation.equals(DbOperation.retrieveMostPlayedSize)) {
            return countMostPlayed(params);
        } else if (operation.equals(DbOperation.retrievePlaylistsInfo)) {
            return queryPlaylistsInfo(params);
        } else if (operation.equals(DbOperation.isItemOnFavoritePlaylist)) {
            return checkFavoritePlaylist(params);
        } else if (operation.equals(DbOperation.retrieveEqualizerBands)) {
            return queryEqualizerBands(params);
        } else if (operation.equals(DbOperation.retrieveRecentsList)) {
            return queryRecents(params);
        } else if (operation.equals(DbOperation.retrieveRecentsObsForId)) {
            return queryRecentObs(params);
        } else if (operation.equals(DbOperation.retrieveEqualizerNamePreset)) {
            return queryEqualizerPresetNames(params);
        } else if (operation.equals(DbOperation.retrieveParameter)) {
            return queryParameter(params);
        } else if (operation.equals(DbOperation.retrieveFoldersInfo)) {
            return queryFolderInfo(params);
        } else if (operation.equals(DbOperation.retrieveParam_O)) {
            return queryParamsO(params);
        } else if (operation.equals(DbOperation.retrieveParam_V)) {
            return queryParamsV();
        } else if (operation.equals(DbOperation.retrieveParameter_IMA)) {
            return queryParamsIma();
        }
        return null;
    }

    /**
     * The ordinal is stored as TYPE in the recents table, and writeLastPlayed's SQL uses TYPE = 0
     * for Music, so reordering the constants changes what stored rows mean.
     */
    public enum MediaType {
        Music,
        Album,
        Artist,
        Folder,
        Genre,
        Playlist
    }

    /**
     * Returns null when the cache is null or empty, when the key is absent, and when the key maps
     * to a null value. queryParameter cannot tell these cases apart.
     */
    private String getCachedParameter(String param) {
        if (parameterCache != null && parameterCache.size() > 0) {
            String result = parameterCache.get(param);

            if (result != null) {
                return result;
            }
        }

        return null;
    }
}
