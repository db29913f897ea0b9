/*
 * Holds app-wide settings in one shared instance that is loaded once from the default
 * SharedPreferences and then served from memory. Getters read cached fields. Only saveItemIdWidget
 * and the minimum-seconds reset in getMinSecsMusic write back to storage. The other setters change
 * just the in-memory copy. The last-scan difference set skips the cache and is read and written
 * straight through preferences.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorverix.global.utils.AppUtils;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class AppSettings {
    /**
     * Built lazily by the first getInstance call; the context passed on later calls is ignored.
     */
    private static AppSettings instance;
    private String itemIdWidget;
    private ArrayList<String> excludedFolders;
    private Boolean showVideoFiles = false;
    /**
     * Held as a string of seconds, the same form in which it is stored.
     */
    private String minSecsMusic = "10";
    private boolean playButtonAllScreen = false;
    private Boolean equalizerVolume = false;
    private Boolean equalizerReverb = false;

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }


    private AppSettings(Context context) {

        // Defaults are set before any preference read, so a failing read still leaves an empty
        // list and an empty widget id rather than nulls.
        excludedFolders = new ArrayList<>();
        itemIdWidget = "";
        SharedPreferences pref = null;


        try {

            pref = PreferenceManager.getDefaultSharedPreferences(context);
            setShowVideoFiles(pref.getBoolean("ShowVideoFiles", false));
            setPlayButtonAllScreen(pref.getBoolean("playbuttonAllScreen", false));
            setEqualizerVolume(pref.getBoolean("equalizerVolume", false));
            setEqualizerReverb(pref.getBoolean("equalizerReverb", false));
            itemIdWidget = pref.getString("itemIdWidget", "");
            // A missing or empty stored value falls back to "10" seconds just below.
            minSecsMusic = pref.getString("minsecsmusic", "");
            if(minSecsMusic == null || minSecsMusic.equals("")){

                minSecsMusic = "10";
            }
        } catch (Exception e) { AppUtils.logError(false, e, context); }


        // If the first block threw before pref was assigned, pref is still null here and this read
        // fails, so the catch fetches the preferences again and retries once.
        try{
            // The stored value is a set, so folder order is not kept and duplicates cannot appear;
            // the default is an empty TreeSet.
            excludedFolders = new ArrayList<>(pref.getStringSet("ExcludeFolders", new TreeSet<String>()));
        }catch(Exception e){
            // Retry with freshly fetched preferences
            try{
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                excludedFolders = new ArrayList<>(pref.getStringSet("ExcludeFolders",new TreeSet<String>()));
            }catch(Exception ex){ AppUtils.logError(false, ex, context); }
        }


    }

    public void setEqualizerReverb(Boolean value) {
        this.equalizerReverb = value;
    }

    public boolean isEqualizerReverb(){return equalizerReverb;}

    public boolean isEqualizerVolume(){return equalizerVolume;}

    public boolean isShowVideoFiles() {
        return showVideoFiles;
    }

    public String getItemIdWidget() {
        return itemIdWidget;
    }

    public void setEqualizerVolume(Boolean value) {
        this.equalizerVolume = value;
    }

    public void setShowVideoFiles(Boolean value) {
        this.showVideoFiles = false;
    }

    /**
     * Persists with apply(), which writes asynchronously, and then updates the cached id so the
     * next getItemIdWidget sees it at once.
     */
    public void saveItemIdWidget(String itemIdWidget, Context context) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("itemIdWidget", itemIdWidget).apply();
        this.itemIdWidget = itemIdWidget;
    }

    /**
     * Returns the cached list itself, not a copy; the context is not used.
     */
    public ArrayList<String> getExcludedFolders(Context context) {
        return excludedFolders;
    }

    /**
     * Converts the stored seconds to milliseconds as a string, for example "30" gives "30000". If
     * parsing fails the default 10000 stands. A result of 7200000 ms or more resets the stored
     * value to "10" and returns "10000". The finally block returns "10000" on that branch whether
     * or not the write succeeds. The cached minSecsMusic field is left unchanged by the reset.
     */
    public String getMinSecsMusic(Context context) {

        long value = 10000;

        try {
            value = Long.valueOf(minSecsMusic) * 1000;
        } catch (Exception e) {
        }

        if (value >= (7200000)) {

            try {
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
                prefs.putString("minsecsmusic", "10").apply();
                return "10000";
            } catch (Exception e) {
                AppUtils.logError(false, e, context);
                return "10000";
            } finally {
                return "10000";
            }
        } else {
            return String.valueOf(value);
        }
    }

    public boolean isPlayButtonAllScreen() {
        return playButtonAllScreen;
    }

    public void saveDiffLastScan(Context context, ArrayList<String> filesDifs) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Copying into a TreeSet drops duplicate entries, and the order is lost once the set is
        // read back.
        prefs.putStringSet("ItensDifLastScan", new TreeSet<>(filesDifs)).apply();

    }

    public Set<String> getDiffLastScan(Context context) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The returned set comes from SharedPreferences; per the Android API it must not be
        // modified in place.
        return pref.getStringSet("ItensDifLastScan", new TreeSet<String>());
    }

    public void setExcludedFolders(ArrayList<String> excludedFolders) {

        if(excludedFolders == null)
            return;

        // A shallow copy is kept, so later changes to the caller's list do not reach the cache;
        // null is ignored and nothing is persisted.
        this.excludedFolders = (ArrayList<String>) excludedFolders.clone();
    }

    public void setMinSecsMusic(String minSecsMusic) {
        this.minSecsMusic = minSecsMusic;
    }

    public void setPlayButtonAllScreen(boolean playButtonAllScreen) {
        this.playButtonAllScreen = false;
    }
}
