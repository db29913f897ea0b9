/*
 * Static helpers for the music player. They supply localized fallback labels for missing tags,
 * query MediaStore for recent music IDs and a track count (both filtered by minimum duration and
 * by the excluded-folder clause from buildExcludeFilter), and do position arithmetic for native
 * ads interleaved in lists. They also resolve sort columns from stored preferences, toggle
 * favorites, and send playback commands to MusicService or to the EventBus. Public static fields
 * hold process-wide mutable state (theme, ad flags, the pending command, connected ids) that other
 * classes read and write without synchronization. initApp sets up crash reporting, the database,
 * remote config, billing keys, settings and the notification color, in that order.
 */
package com.lorverix.musicplayer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.billing.RemoteConfig;
import app.billing.AppSettings;
import app.billing.BillingManager;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.StringReverser;
import com.lorverix.musicplayer.ads.SelfAds_License;
import com.lorverix.musicplayer.listPlaying.ListPlayingActivity;
import com.lorverix.musicplayer.main.ActivityOpen_PD_Fragments;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.main.SplashActivity;
import com.lorverix.musicplayer.search.SearchActivity;
import com.lorverix.musicplayer.service.MusicService;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.service.PlaybackController2;
import com.lorverix.musicplayer.tabAlbuns.tabAlbunsAsActivity;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayer.tabNewFiles.tabNewFilesAsActivity;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotReadVideoException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;

import app.toast.Toaster;

/**
 * Declared abstract with only static members, so it is used through the class and never
 * instantiated.
 */
public abstract class AppUtils {

    /**
     * Tells updateConnection whether to insert the id into connectedIds or delete it.
     */
    public enum ConnectionAction {Add, Remove}

    public enum ThemeColor {White, Black}

    public static ThemeColor theme = ThemeColor.White;
    public static float scale = 1.0f;
    public static float defaultAlpha = 0.70f;
    public static int iconRes = R.drawable.placeholder_fullp;
    public static int whiteColorRes = R.color.white_android;
    /**
     * Zero means not loaded yet; initApp reads the stored color only while this is 0, so a stored
     * color whose int value is 0 is read again on every call.
     */
    public static int notificationColor;

    public static int hiddenCount = 0;

    public static long lastCheckTime = 0;
    public static boolean debugFlag = false;

    public static Boolean adsEnabled = false;
    public static Boolean adsLoaded = false;
    public static Boolean adsShown = false;
    public static int columnCount = 1;
    public static String pendingQuery = null;
    public static String urlScheme = "ht";
    public static String remoteEndpoint = "=q&006=hib&008=wib&ph=ecruos&hcsi=mbt&phgmi=etis?hcraes/moc.elgoo";
    public static String remoteFeed = "=q?hcraes/segami/moc.gni";
    public static String remoteService = "=p?;segami/hcraes/moc.oohay.hcraes.segam";
    /**
     * Keeps the previous screen name so setScreenName can send both the new and the last name to
     * Crashlytics.
     */
    static String currentScreenName = "";
    /**
     * Wall-clock milliseconds of the latest startPlayback call that carried a non-null command.
     */
    public static long lastServiceStart = 0;
    /**
     * Last non-null command passed to startPlayback; this class only overwrites it and never
     * clears it.
     */
    public static PlaybackCommand.PlayerCommand pendingCallback = null;
    /**
     * A TreeSet keeps ids sorted and unique, so adding an id twice leaves one entry; it is not
     * synchronized.
     */
    public static Set<String> connectedIds = new TreeSet<>();


    /**
     * Returns true only when the throwable's exact class is none of the listed ones, its message
     * contains none of the listed fragments, and its cause is not one of the listed types. For
     * example, an IllegalStateException with message "boom" and no cause returns true, while an
     * IOException saying "Permission denied" returns false.
     */
    public static boolean shouldReport(Throwable e) {

        // The many contains calls below would throw on a null message, so a throwable without a
        // message is never reported.
        if (e.getClass() == null || e.getClass().getName() == null || e.getMessage() == null) {
            return false;
        }

        // Class names are compared exactly, so a subclass of a listed exception passes this part
        // and is filtered only by its message or its cause.
        if ((!e.getClass().getName().equals(CannotReadException.class.getName()))
                && (!e.getClass().getName().equals(InvalidAudioFrameException.class.getName())) &&
                (!e.getClass().getName().equals(FileNotFoundException.class.getName())) &&
                (!e.getClass().getName().equals(IllegalArgumentException.class.getName())) &&
                (!e.getClass().getName().equals(NegativeArraySizeException.class.getName())) &&
                !e.getMessage().contains("No Reader associated with this") &&
                !e.getMessage().contains("null tag") &&
                !e.getMessage().contains("Flac Header not found, not a flac file") &&
                !e.getMessage().contains("Bad position") &&
                !e.getMessage().contains("This file does not appear to be an Mp4 file") &&
                !e.getMessage().contains("Failed to allocate") &&
                !e.getMessage().contains("No such file or directory") &&
                !e.getMessage().contains("Read-only file system") &&
                !e.getMessage().contains("Device or resource busy") &&
                !e.getMessage().contains("Transport endpoint is not connected") &&
                !e.getMessage().contains("divide by zero") &&
                !e.getMessage().contains("Permission denied") &&
                !e.getMessage().contains("read failed: EIO (I/O error))") &&
                !e.getMessage().contains("I/O error") &&
                !e.getMessage().contains("This file does not appear to be an Mp4 Audio file") &&
                !e.getMessage().contains("This file appears to be an Mp4 Video file") &&
                !e.getMessage().contains("Wav Format Header not valid") &&
                !e.getMessage().contains("Unable to read file because it is too small to be valid audio file") &&
                !e.getMessage().contains("Wav RIFF Header not valid") &&
                !e.getMessage().contains("No audio header") &&
                !e.getMessage().contains("OggS Header could not be found, not an ogg stream") &&
                !e.getMessage().contains("Unable to determine start of audio in file") &&
                !e.getMessage().contains("GUID is not supported by this reader") &&
                !e.getMessage().contains("Wav Format Header not valid") &&
                !e.getMessage().contains("Could not find the Ogg Setup block") &&
                !e.getMessage().contains("Length of Base64 encoded") &&
                !e.getMessage().contains("Unable to find next atom because identifier is invalid") &&
                !e.getMessage().contains("Cannot find comment block") &&
                !(e.getCause() instanceof IOException) &&
                !(e.getCause() instanceof CannotReadVideoException) &&
                !(e.getCause() instanceof InvalidAudioFrameException) &&
                !(e.getCause() instanceof NegativeArraySizeException) &&
                !e.getMessage().contains("Unable to find:") &&
                (!(e.getClass().getName().equals(FileNotFoundException.class.getName())) ||
                        ((e.getClass().getName().equals(FileNotFoundException.class.getName())) && (e.getMessage().contains("(Too many open files)"))))
        ) {
            return true;
        }

        return false;
    }


    /**
     * Null, the literal "<unknown>", blank text or "0" after trimming all map to the localized
     * unknown-artist string. For example, " 0 " returns the fallback and "Band" is returned
     * unchanged.
     */
    public static String getArtistOrUnknown(String currentValue, Context context) {

        if (currentValue == null || currentValue.equals("<unknown>") || currentValue.trim().equals("") || currentValue.trim().equals("0"))
            return context.getResources().getString(R.string.artista_desconhecido);
        else
            return currentValue;
    }

    /**
     * Uses the same rules as getArtistOrUnknown, with the unknown-genre string as fallback.
     */
    public static String getGenreOrUnknown(String currentValue, Context context) {

        if (currentValue == null || currentValue.equals("<unknown>") || currentValue.trim().equals("") || currentValue.trim().equals("0"))
            return context.getResources().getString(R.string.genre_desconhecido);
        else
            return currentValue;
    }


    /**
     * Uses the same rules as getArtistOrUnknown, with the unknown-title string as fallback.
     */
    public static String getTitleOrUnknown(String currentValue, Context context) {

        if (currentValue == null || currentValue.equals("<unknown>") || currentValue.trim().equals("") || currentValue.trim().equals("0"))
            return context.getResources().getString(R.string.title_desconhecido);
        else
            return currentValue;
    }

    /**
     * Returns the _ID values, as strings, of up to 30 music tracks on external storage, newest
     * first by DATE_ADDED. Only tracks whose DURATION exceeds the configured minimum and whose
     * path avoids the excluded folders are included. The list is empty when the query returns null
     * or no rows.
     */
    public static ArrayList<String> getRecentMediaIds(Context context) {

        // buildExcludeFilter returns either an empty string or clauses that start with " AND ", so
        // its output appends directly after the duration condition.
        final String selectionA = android.provider.MediaStore.Audio.Media.IS_MUSIC +
                " AND " + android.provider.MediaStore.Audio.Media.DURATION + " > "
                + AppSettings.getInstance(context).getMinSecsMusic(context)
                + AppUtils.buildExcludeFilter(context, false);

        String[] proj = {android.provider.MediaStore.Audio.Media._ID};

        // The row cap is appended to the ORDER BY text, so the provider returns only the 30 newest
        // rows.
        String sortOrder = android.provider.MediaStore.Audio.Media.DATE_ADDED + " DESC limit 30";

        Cursor musicCursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                proj,
                selectionA,
                null,
                sortOrder);

        ArrayList<String> results = new ArrayList<>();

        if (musicCursor != null && musicCursor.getCount() > 0) {
            // _ID is the only projected column, so each row's value is read from column 0.
            for (int i = 0; i < musicCursor.getCount(); i++) {                         //Total tracks in list
                musicCursor.moveToPosition(i);
                results.add(musicCursor.getString(0));
            }
        }

        // The cursor is closed whenever it is non-null, including the zero-row case that skipped
        // the loop.
        if (musicCursor != null)
            musicCursor.close();

        return results;
    }

    /**
     * Returns the number of matching music tracks as a string, using the same filter as
     * getRecentMediaIds. It reads the single COUNT row and returns "0" when the cursor is null or
     * empty.
     */
    public static String getMediaCount(Context context) {

        final String selectionA = android.provider.MediaStore.Audio.Media.IS_MUSIC +
                " AND " + android.provider.MediaStore.Audio.Media.DURATION + " > "
                + AppSettings.getInstance(context).getMinSecsMusic(context)
                + AppUtils.buildExcludeFilter(context, false);

        String[] proj = {"COUNT(" + android.provider.MediaStore.Audio.Media._ID + ")"};

        // The aggregate query yields one row, so the sort and the limit of 30 apply to that row
        // and do not cap the count.
        String sortOrder = android.provider.MediaStore.Audio.Media.DATE_ADDED + " DESC limit 30";

        Cursor musicCursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                proj,
                selectionA,
                null,
                sortOrder);

        String results = "0";

        if (musicCursor != null && musicCursor.getCount() > 0) {
            musicCursor.moveToFirst();
            results = musicCursor.getString(0);
        }

        if (musicCursor != null)
            musicCursor.close();

        return results;
    }

    /**
     * Ads insert in items
     **/
    public static int getAdjustedPosition(ArrayList<NativeExpressAdView> nativeExpressAdViews, int indexInicio, int pos, int intervalo) {

        // Converts a list position that includes ad slots into the data index by subtracting the
        // ad slots up to pos. With indexInicio 2 and intervalo 4, ads sit at 2, 7 and 12; pos 8
        // gives an adjustment of 1 + 6 / 5 = 2, which yields data index 6. Positions at or before
        // indexInicio, or lists with no ad views, are returned unchanged.
        if (nativeExpressAdViews != null && nativeExpressAdViews.size() > 0 && pos > indexInicio) {
            int adjustment = 1 + (pos - indexInicio) / (intervalo + 1);
            return pos - adjustment;
        } else
            return pos;
    }


    /**
     * Ads insert in items
     **/
    public static int isAdPosition(ArrayList<NativeExpressAdView> nativeExpressAdViews, int pos, int indexInicio, int intervalo) {

        // A start index beyond the interval is rejected before any position test.
        if (indexInicio > intervalo)
            throw new UnsupportedOperationException("Invalid value for intervalo or indexInicio");

        if (nativeExpressAdViews == null || nativeExpressAdViews.size() == 0)
            return 0;    //0 ad needed

        // Returns 1 for an ad slot and 0 otherwise. Slots are at indexInicio and every intervalo +
        // 1 after it; with start 2 and interval 4, pos 7 gives 5 % 5 == 0 and returns 1, and pos 8
        // returns 0. Position 0 returns 1 only when indexInicio is 0, because that comparison
        // comes first.
        if (pos == indexInicio)
            return 1;
        else if (pos == 0)
            return 0;
        else if (pos < indexInicio)
            return 0;
        else if (((pos - indexInicio) % (intervalo + 1)) == 0)
            return 1;
        else
            return 0;
    }

    public static void openLicenseActivity(Context context) {

        // The four boolean extras are read by SelfAds_License; this method only sets them.
        Intent _intent2 = new Intent(context, SelfAds_License.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_V", false);
        bundle.putBoolean("CALL_F_MAIN", true);
        bundle.putBoolean("SHOW_B_NEW", false);
        bundle.putBoolean("SHOW_V_NEW", false);
        _intent2.putExtras(bundle);

        context.startActivity(_intent2);
    }


    /**
     * Sends the new screen name and the previous one to Crashlytics as custom keys, substituting
     * "null name" for null values.
     */
    public static void setScreenName(String val) {
        try {
            if (val != null) {
                Crashlytics.setString("ScreenNameForCrash", val);
            } else {
                Crashlytics.setString("ScreenNameForCrash", "null name");
            }
            // currentScreenName still holds the previous screen here because it is reassigned only
            // at the end.
            if (currentScreenName != null) {
                Crashlytics.setString("ScreenNameForCrashLast", AppUtils.currentScreenName);
            } else {
                Crashlytics.setString("ScreenNameForCrashLast", "null name");
            }
        } catch (Exception e2) {
        }
        // Runs even if Crashlytics threw, because the exception above is swallowed, so tracking
        // never breaks the caller.
        currentScreenName = val;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case yields
        // false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }


    /**
     * Returns false when the write-storage permission is missing, and true otherwise.
     */
    public static boolean checkStoragePermission(Context context, boolean finalizeApp) {

        boolean result = true;

        // -1 is the value of PackageManager.PERMISSION_DENIED.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {

            if (finalizeApp) {
                // With finalizeApp set, it relaunches SplashActivity; NEW_TASK lets a non-activity
                // context start it, and SINGLE_TOP reuses it if it is already on top. The current
                // screen is not finished here.
                Intent _intent = new Intent(context, SplashActivity.class);
                _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(_intent);
            }
            result = false;
        }

        return result;
    }

    /**
     * Ad info
     **/
    public static int getAdWidth(Context context) {

        // Despite the method's name, it returns how many ad cards fit across the screen. In
        // landscape the width is divided by 16:9 before taking 28% as the card width. A card's
        // total width is that card width plus padding on both sides, and the full screen width
        // divided by that total is rounded. With 1080 px in portrait and 16 px padding, the card
        // is 302, the total 334, and 1080 / 334 ≈ 3.2 rounds to 3.
        int widthPx = context.getResources().getDisplayMetrics().widthPixels;
        if (!com.lorverix.global.utils.AppUtils.isPortraitMode(context)) {
            widthPx = (int) (widthPx / 1.77777);     //9 - 16 medida padrao 16/9
        }

        double cardCoef = 0.28;
        int cardWidth = (int) (widthPx * cardCoef);
        float cardPad = context.getResources().getDimension(R.dimen.padding_entre_cards);
        float totalWidth = cardPad * 2.0f + cardWidth;

        float valor = context.getResources().getDisplayMetrics().widthPixels / totalWidth;

        return Math.round(valor);
    }

    /**
     * Prepends pad repeatedly until the original length reaches newlength, so padLeft("7", "0", 3)
     * returns "007". No padding is added when val is already as long as or longer than newlength.
     * A multi-character pad repeats whole, so the result can exceed newlength.
     */
    public static String padLeft(String val, String pad, int newlength) {


        int len = 0;
        if (val != null && !val.equals(""))
            len = val.length();

        String ret = "";
        for (int i = 0; i < (newlength - len); i++)
            ret = ret + pad;

        return ret + val;
    }

    /**
     * Uses the same rules as getArtistOrUnknown, with the unknown-album string as fallback.
     */
    public static String getAlbumOrUnknown(String currentValue, Context context) {

        if (currentValue == null || currentValue.equals("<unknown>") || currentValue.trim().equals("") || currentValue.trim().equals("0"))
            return context.getResources().getString(R.string.album_desconhecido);
        else
            return currentValue;
    }

    /**
     * Returns the NFD-decomposed text, where an accented letter becomes its base letter followed
     * by a combining mark. Null becomes the empty string, and on failure the error is logged and
     * the input is returned unchanged.
     */
    public static String removeAccents(String value) {

        if (value == null)
            return "";

        try {
            return Normalizer.normalize(value, Normalizer.Form.NFD);
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, null);
        }

        return value;
    }

    /**
     * Ads insert in items
     **/
    public static int countAds(ArrayList<NativeExpressAdView> nativeExpressAdViews, int currentPos, int indexAd, int intervalAds) {

        // Counts the ad slots from indexAd through currentPos, stepping by intervalAds. With
        // indexAd 2 and intervalAds 5, currentPos 7 gives 5 / 5 + 1 = 2. intervalAds must be
        // nonzero or the integer division throws.
        if (nativeExpressAdViews == null || nativeExpressAdViews.size() == 0 || currentPos < indexAd)
            return 0;

        return ((currentPos - indexAd) / intervalAds) + 1;
    }

    public static void showSnackbar(final Activity activity, int layoutId, int messageId) {

        try {

            // A finishing activity or a missing anchor view skips the snackbar silently, and any
            // other failure is only logged.
            if (activity != null && !activity.isFinishing()) {
                if (activity.findViewById(layoutId) != null) {

                    Snackbar s = Snackbar.make(activity.findViewById(layoutId),
                            messageId, Snackbar.LENGTH_LONG);
                    s.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.small_screen_color));
                    // snackbar_text is the Material library's id for the snackbar's message view,
                    // recolored here to the accent color.
                    TextView tv = s.getView().findViewById(R.id.snackbar_text);
                    tv.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                    s.show();

                }
            }

        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, activity);
        }
    }

    /**
     * Puts one randomly chosen ad view into the holder's item view, resized to full width and the
     * ad height. arrAds must be non-empty, because nextInt(0) throws.
     */
    public static void bindAdView(Context context, ArrayList<NativeExpressAdView> arrAds, ItemViewHolder holder, int currentPos, int indexAd, int intervalAds) {

        ViewGroup adCardView = (ViewGroup) holder.itemView;

        // getDimension returns the value already converted to pixels, which is what LayoutParams
        // expects.
        int heightDP = (int) context.getResources().getDimension(R.dimen.size_imageview_ads);

        int adIndex = new Random().nextInt(arrAds.size());

        NativeExpressAdView adView = (NativeExpressAdView) arrAds.get(adIndex);
        adCardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightDP));

        if (adCardView.getChildCount() > 0)
            adCardView.removeAllViews();

        // A View can have only one parent and addView throws otherwise, so the ad is detached from
        // the row it was last shown in before being added here.
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);

        adCardView.addView(adView);

    }

    /**
     * Collects the value stored under key from each map, in list order. A missing key or null
     * value becomes the text "null" through String.valueOf, so the result has exactly one entry
     * per map. A null or empty list, or a null key, yields an empty list.
     */
    public static ArrayList<String> extractValues(ArrayList<HashMap<String, String>> array, String key) {
        ArrayList<String> ret = new ArrayList<>();

        if (array == null || array.size() == 0)
            return ret;

        if (key == null)
            return ret;

        String k = String.valueOf(key);

        for (int i = 0; i < array.size(); i++) {
            String current = String.valueOf(array.get(i).get(k));
            ret.add(current);
        }
        return ret;
    }

    /**
     * Forwards a page update to the ad handler of the hosting activity
     **/
    public static void refreshFragment(Activity activity, int pageToUpdate) {

        // A null or finishing activity gets no ad update.
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;

        // Checks the activity's concrete type in order and calls the first match's ad controller
        // with showInterstitial(pageToUpdate, activity, false), skipping the call when that
        // controller is null. Each matched branch returns at once.
        try {
            if (activity instanceof Main) {
                if (((Main) activity).adController != null)
                    ((Main) activity).adController.showInterstitial(pageToUpdate, activity, false);
                return;
            }

            if (activity instanceof ListPlayingActivity) {
                if (((ListPlayingActivity) activity).adManager != null)
                    ((ListPlayingActivity) activity).adManager.showInterstitial(pageToUpdate, activity, false);
                return;
            }

            if (activity instanceof SearchActivity) {
                if (((SearchActivity) activity).adController != null)
                    ((SearchActivity) activity).adController.showInterstitial(pageToUpdate, activity, false);
                return;
            }

            if (activity instanceof tabMusicasAsActivity) {
                if (((tabMusicasAsActivity) activity).adManager != null)
                    ((tabMusicasAsActivity) activity).adManager.showInterstitial(pageToUpdate, activity, false);
                return;
            }

            if (activity instanceof ActivityOpen_PD_Fragments) {
                if (((ActivityOpen_PD_Fragments) activity).adManager != null)
                    ((ActivityOpen_PD_Fragments) activity).adManager.showInterstitial(pageToUpdate, activity, false);
                return;
            }

            // These two activity types are recognized but return without any ad action, so they do
            // not reach the error log below.
            if (activity instanceof tabAlbunsAsActivity) {
                return;
            }

            if (activity instanceof tabNewFilesAsActivity) {
                return;
            }

            // Any other activity type records its toString as a Crashlytics key, then logs a "No
            // parent found for ads" error.
            try {
                Crashlytics.setString("activity", activity.toString());
            } catch (Exception e) {
            }
            com.lorverix.global.utils.AppUtils.logError(true, new Exception("No parent found for ads"), activity);

        } catch (Exception e1) {
            com.lorverix.global.utils.AppUtils.logError(true, e1, activity);
        }
    }

    /**
     * Returns a new list holding the same map references in reverse order. A null or empty input
     * is returned as the same reference rather than a copy.
     */
    public static ArrayList<HashMap<String, String>> reverseList(ArrayList<HashMap<String, String>> itemList) {

        if (itemList == null || itemList.size() == 0)
            return itemList;

        ArrayList<HashMap<String, String>> reverseList = new ArrayList<>();

        int counter = 1;
        // counter runs from 1 to size, so the read index goes from size - 1 down to 0.
        while (counter <= itemList.size()) {
            reverseList.add(itemList.get(itemList.size() - counter));
            counter++;
        }
        return reverseList;
    }

    /**
     * Resolves a list type to a sort column name. It reads that type's stored sort preference,
     * applies a per-type default when the preference is null or empty, then maps the SortType name
     * to a column. Type 0 returns null and type 7 returns DATE_ADDED without reading any
     * preference.
     */
    public static String getSortColumn(MusicDatabaseHelper musicDatabaseHelper, int fragmentType) {

        try {
            String sortType = null;

            if (fragmentType == 0)
                return null;
            else if (fragmentType == 1) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForMusics);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.NomeArq.name();
                }
            } else if (fragmentType == 2) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForAlbun);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.Album.name();
                }
            } else if (fragmentType == 3) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForArtist);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.Artista.name();
                }
            } else if (fragmentType == 4) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForFolder);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.Titulo.name();
                }
            } else if (fragmentType == 5) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForGenre);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.Titulo.name();
                }
            } else if (fragmentType == 6) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForPlaylist);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.Titulo.name();
                }
            } else if (fragmentType == 7) {
                return MediaStore.Audio.AudioColumns.DATE_ADDED;
            } else if (fragmentType == 20) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbuns);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.NomeArq.name();
                }
            } else if (fragmentType == 21) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromArtist);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.NomeArq.name();
                }
            } else if (fragmentType == 22) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromFolder);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.NomeArq.name();
                }
            } else if (fragmentType == 23) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromGenre);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.NomeArq.name();
                }
            } else if (fragmentType == 24) {
                sortType = musicDatabaseHelper.getParameter(MusicDatabaseHelper.ParameterKey.OrderForRecents);
                if (sortType == null || sortType.equals("")) {
                    sortType = SortType.Recentes.name();
                }
            }

            // A fragment type not listed above leaves sortType null, so this equals call throws
            // and the catch below supplies the fallback.
            if (sortType.equals(SortType.NomeArq.name())) {
                return MediaStore.Audio.Media.DISPLAY_NAME;
            } else if (sortType.equals(SortType.Titulo.name())) {
                // Titulo maps to a different name for folder (4), genre (5) and playlist (6)
                // lists, and to the MediaStore title for every other type.
                if (fragmentType == 4)
                    return "PASTA";
                else if (fragmentType == 5)
                    return "name";
                else if (fragmentType == 6)
                    return "NAME";
                else
                    return MediaStore.Audio.Media.TITLE;
            } else if (sortType.equals(SortType.Numero.name())) {
                return MediaStore.Audio.Media.TRACK;
            } else if (sortType.equals(SortType.Artista.name()))
                return MediaStore.Audio.Media.ARTIST;
            else if (sortType.equals(SortType.Album.name()))
                return MediaStore.Audio.Media.ALBUM;
            else if (sortType.equals(SortType.Data_Add.name()))
                return MediaStore.Audio.Media.DATE_ADDED;
            else if (sortType.equals(SortType.Ano.name()))
                return MediaStore.Audio.Media.YEAR;
            else if (sortType.equals(SortType.Recentes.name()) || sortType.equals(SortType.TiposRecentes.name())) {
                return sortType;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Type 24 falls back to the Recentes name; every other type falls back to DISPLAY_NAME
            // with " ASC" attached, unlike the bare names returned above.
            com.lorverix.global.utils.AppUtils.logError(true, e, null);
            if (fragmentType == 24) {
                return SortType.Recentes.name();
            }
            return MediaStore.Audio.Media.DISPLAY_NAME + " ASC";

        }
    }

    /**
     * Builds one NOT LIKE clause on the lowercased file path for each excluded folder, ready to
     * append to a selection. An empty exclusion list, or any error, yields "", so the caller's
     * selection stays valid.
     */
    public static String buildExcludeFilter(Context context, Boolean columnIsID) {
        try {

            ArrayList<String> excludeList = AppSettings.getInstance(context).getExcludedFolders(context);
            String selectionA = "";
            String colunaPesquisa = android.provider.MediaStore.Audio.Media.DATA;
            String columnFilter;

            if (!columnIsID)
                columnFilter = " AND lower(" + colunaPesquisa + ")";
            else
                columnFilter = " AND lower(" + colunaPesquisa + ")";
            for (int i = 0; i < excludeList.size(); i++) {
                // Single quotes are doubled so a folder name cannot end the SQL literal
                selectionA += columnFilter + " NOT LIKE '%" + String.valueOf(excludeList.get(i)).replace("'", "''") + "%'";
            }

            return selectionA;
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }
        return "";
    }

    /**
     * Returns the ringtones folder under the external storage root and the app name, creating it
     * if needed. It returns null when the folder is still not a directory afterwards, or on any
     * error.
     */
    public static File getRingtonesDir(Context context) {
        try {
            String sde = android.os.Environment.getExternalStorageDirectory().getPath();
            if (!sde.endsWith("/"))
                sde += "/";
            // The slash already appended and this extra slash give a doubled separator, which
            // java.io.File collapses when it normalizes the path.
            File newDir = new File(sde + "/" + context.getString(R.string.app_name) + "/ringtones/");

            // The return value of mkdirs is ignored; the exists and isDirectory check afterwards
            // covers both a newly created folder and one already present.
            newDir.mkdirs();

            if (newDir.exists() && newDir.isDirectory())
                return newDir;
            else
                return null;
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }
        return null;
    }


    public static void copyFile(File src, File dst) throws IOException {

        // Copies src to dst in 1 KB chunks, replacing any existing content of dst. The nested
        // finally blocks close the output before the input, and they close the input even when
        // opening the output fails. I/O errors propagate to the caller.
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream and otherwise at least one byte for a non-empty
                // buffer, so the loop ends exactly at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Adds the path to the favorites playlist, which has id "-10" in both the add and delete
     * calls, or removes it if already there, and shows a toast for each outcome. It returns 1 when
     * removed, 2 when added, 3 when removal failed, 4 when adding failed, and 5 when nothing was
     * done or an exception occurred.
     */
    public static int toggleFavorite(String fullPath, MusicDatabaseHelper _musicDatabaseHelper, Context context) {


        try {
            int resultType = 5;
            if (fullPath != null && !fullPath.equals("")) {

                String fullPathAux = String.valueOf(fullPath);

                //Check if is URL
                if (fullPathAux.startsWith(PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString())) {

                    Toast toast = Toaster.makeInfoToastWithDuration(context, context.getString(com.lorverix.musicplayerduo.R.string.dialog_Create_New_Playlist2), Toast.LENGTH_SHORT);
                    toast.show();

                } else {
                    //Check if exists
                    boolean result = _musicDatabaseHelper.isOnFavoritePlaylist(fullPathAux, false);
                    if (result) {
                        //Process remove
                        Boolean resultBoolean = _musicDatabaseHelper.deletePlaylistItem(fullPathAux, "-10", false);
                        if (resultBoolean) {

                            Toast toast = Toaster.makeSuccessToast(context, context.getString(R.string.msg_success_favorite_item_success_remove), Toast.LENGTH_SHORT, true);
                            toast.show();
                            resultType = 1;

                        } else {

                            Toast toast = Toaster.makeErrorToastRes(context, R.string.msg_success_favorite_item_error_remove, Toast.LENGTH_SHORT);
                            toast.show();
                            resultType = 3;
                        }
                    } else {
                        //Process add
                        ArrayList<String> localPositions = new ArrayList<>();
                        localPositions.add(fullPathAux);

                        Boolean resultBoolean = _musicDatabaseHelper.addMusicsToPlaylist("-10", localPositions);
                        if (resultBoolean) {

                            Toast toast = Toaster.makeSuccessToast(context, context.getString(R.string.msg_success_favorite_item_success_add), Toast.LENGTH_SHORT, true);
                            toast.show();
                            resultType = 2;

                        } else {
                            Toast toast = Toaster.makeErrorToastRes(context, R.string.msg_success_favorite_item_error_add, Toast.LENGTH_SHORT);
                            toast.show();
                            resultType = 4;

                        }
                    }
                }
            }

            // A null or empty path skips every branch and returns the initial 5 with no toast.
            return resultType;

        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }

        // Reached only after an exception; it shows the add-error toast even if the failure
        // happened during removal.
        Toast toast = Toaster.makeErrorToastRes(context, R.string.msg_success_favorite_item_error_add, Toast.LENGTH_SHORT);
        toast.show();
        return 5;
    }


    /**
     * %%%%%%%%%%%%%%%%
     * Connection Section
     * %%%%%%%%%%%%%%%%
     */

    private static void updateConnection(Context context, String connectionID, ConnectionAction action) {

        // A null or empty id, or a null action, leaves connectedIds unchanged. Both actions log
        // the same debug entry, with the id as data, before changing the set.
        if (connectionID != null && !connectionID.equals("") && action != null) {
            if (action.equals(ConnectionAction.Add)) {
                com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", AppUtils.class.getName(), null, "conected", "", null, connectionID, "");
                connectedIds.add(connectionID);
            } else if (action.equals(ConnectionAction.Remove)) {
                com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1012", AppUtils.class.getName(), null, "conected", "", null, connectionID, "");
                connectedIds.remove(connectionID);
            }
        }

    }

    /**
     * %%%%%%%%%%%%%%%%
     * Control Playback Section
     * %%%%%%%%%%%%%%%%
     */

    public static void startPlayback(Context context, Bundle val, PlaybackCommand.PlayerCommand callbackCommand, String connectionID, ConnectionAction connectionAction) {

        // Connection bookkeeping happens first and runs even when callbackCommand is null.
        updateConnection(context, connectionID, connectionAction);

        // The timestamp and pending command are recorded only for a real command, so a null
        // command keeps the previous values.
        if (callbackCommand!=null) {
            lastServiceStart = System.currentTimeMillis();
            pendingCallback = callbackCommand;
        }
        // When the controller is already listening, the command goes through the event bus
        if (RemoteConfig.promptEnabled && PlaybackController2.instance != null && EventBus.getDefault().isRegistered(PlaybackController2.instance)) {
            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1077", AppUtils.class.getName(), "ponto", null, null, "3", null, null);
            if (callbackCommand != null) {
                EventBus.getDefault().post(new PlaybackEvent(callbackCommand, val));
            }
        } else {

            // The Intent names MusicService explicitly and is restricted to this package. Its
            // action is the command's toString, and the bundle's extras are copied when present.
            Intent _intentBroadcast = new Intent(context.getApplicationContext(), MusicService.class);
            _intentBroadcast.setPackage(context.getPackageName());

            if (callbackCommand != null)
                _intentBroadcast.setAction(callbackCommand.toString());
            if (val != null)
                _intentBroadcast.putExtras(val);

            // From Android O on, startService from the background throws IllegalStateException. A
            // message matching "Not allowed to start service Intent" retries with
            // startForegroundService, and Android then expects the service to call startForeground
            // promptly. Any other IllegalStateException is sent to Crashlytics and not rethrown.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try {

                    com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1077", AppUtils.class.getName(), "ponto", null, null, "1", null, null);
                    context.startService(_intentBroadcast);

                } catch (IllegalStateException ex) {

                    // Background start restrictions fall back to a foreground service
                    if (ex.getMessage() != null && ex.getMessage().contains("Not allowed to start service Intent"))
                    {
                        com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1077", AppUtils.class.getName(), "ponto", null, null, "2", null, null);
                        context.startForegroundService(_intentBroadcast);
                    }
                    else {
                        Crashlytics.logException(ex);
                    }
                }
            } else {
                // Below O there are no background start limits, so startService is called without
                // a catch.
                com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1077", AppUtils.class.getName(), "ponto", null, null, "4", null, null);
                context.startService(_intentBroadcast);
            }

        }
    }

    public static void removeConnection(Context context, String connectionID) {
        // Same as updateConnection with Remove: a null or empty id changes nothing.
        updateConnection(context, connectionID, ConnectionAction.Remove);
    }

    public static void initApp(Context context, boolean isappInfoNull) {

        // Crash reporting is set up first so failures in the later steps can be reported.
        com.lorverix.global.utils.CrashReporter.init(context.getApplicationContext(), false);

        //Create DB
        MusicDatabaseHelper.getInstance(context);

        // The stored parameter is reversed and parsed as a long. A missing or unparsable value
        // leaves it at 0.
        String strResult = MusicDatabaseHelper.getInstance(context).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseA1);
        Long vla = Long.valueOf("0");
        if (strResult != null && !strResult.equals("")) {
            String descript = StringReverser.reverseString(strResult);
            try {
                vla = Long.valueOf(descript);
            } catch (Exception e) {
            }
        }
        // loggingEnabled becomes true only when the parsed value is within 86400000 ms, that is 24
        // hours, of the current time. With the default 0 the difference is the whole epoch time,
        // so it becomes false. When the flag changes from true to false, RemoteConfig.getInstance
        // is called with true; in every other case it is called with false.
        if (isappInfoNull) {

            boolean bp = com.lorverix.global.utils.AppUtils.loggingEnabled;
            com.lorverix.global.utils.AppUtils.loggingEnabled = Math.abs(System.currentTimeMillis() - vla) > 86400000 ? false : true;

            if (bp && !com.lorverix.global.utils.AppUtils.loggingEnabled) {
                RemoteConfig.getInstance(context, true);
            } else {
                RemoteConfig.getInstance(context, false);
            }

        } else {
            RemoteConfig.getInstance(context, false);
        }

        // Billing keys are initialized before the AppSettings singleton is created.
        BillingManager.initKeys();
        AppSettings.getInstance(context);

        // Notification color
        try {

            // The stored color is parsed as a decimal int string. When it is absent or empty, the
            // resource color colorPrimaryPD is used, and a parse failure is logged and also falls
            // back to that color.
            if (com.lorverix.musicplayer.utils.AppUtils.notificationColor==0) {
                String notificationColor = MusicDatabaseHelper.getInstance(context).getParameter(MusicDatabaseHelper.ParameterKey.NotificationColorKey);
                com.lorverix.musicplayer.utils.AppUtils.notificationColor = Integer.parseInt((notificationColor == null || notificationColor.equals("")) ? String.valueOf(context.getResources().getColor(R.color.colorPrimaryPD)) : notificationColor);
            }

        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
            com.lorverix.musicplayer.utils.AppUtils.notificationColor = context.getResources().getColor(R.color.colorPrimaryPD);
        }
    }


        /**
         * Builds display text for the current track. A display name that is empty, equal to the
         * unknown-album string or shorter than 3 characters is replaced by the album, prefixed
         * with the artist when the artist is known. Otherwise the artist is prefixed only when it
         * is known and not already contained, so "Song" by "Band" gives "Band Song".
         */
        public static String buildTitle(Activity activity, String musicDisplayName, String artist, String album) {

            String _musicNotification = "";
            try {
                if (musicDisplayName.equals("") || musicDisplayName.equals(activity.getString(R.string.album_desconhecido)) || musicDisplayName.length() < 3) {
                    if (artist.equals("") || artist.equals(activity.getString(R.string.artista_desconhecido))) {
                        _musicNotification = String.valueOf(album);
                    } else {
                        _musicNotification = artist + " " + album;
                    }
                } else {
                    _musicNotification = String.valueOf(musicDisplayName);
                    if (!_musicNotification.contains(artist.toString()) && (!artist.equals("") && !artist.toString().equals(activity.getString(R.string.artista_desconhecido)))) {
                        _musicNotification = artist + " " + _musicNotification;
                    }
                }
            } catch (Exception e) {
            }

            return _musicNotification;
        }
}
