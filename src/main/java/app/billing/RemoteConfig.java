/*
 * Turns name/value rows stored through MusicDatabaseHelper into the public static settings fields
 * declared here, mostly ad-network choices, ad limits and feature switches. getInstance creates
 * the singleton, points it at the application context and calls loadConfig. loadConfig does
 * nothing if the last successful apply was less than 12 hours ago, unless readDB is true.
 * Otherwise it applies the stored rows through applyStoredSettings, and it also calls
 * AZ_DBManager.fetchData when the timestamp stored under parameter "00" is 24 hours old or more.
 * applyStoredSettings checks each row by its name, uses a per-setting default when the value is
 * invalid, and records the failure through reportRows and AppUtils.logError.
 */
package app.billing;

import android.content.Context;
import android.content.pm.PackageManager;

import app.res.StringResources;
import com.lorverix.global.database.AZ_DBManager;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.StringReverser;
import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteConfig {

    /**
     * Created the first time getInstance runs and then reused for the life of the process; nothing
     * in this class sets it back to null.
     */
    private static RemoteConfig instance = null;

    public static boolean enabledC = false;
    public static boolean enabledD = false;

    public static String tokenOne = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static String tokenTwo = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static String tokenThree = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static Boolean flagH = false;

    /**
     * Delay set by parameter "04". Stored values from 1 to 299 are accepted, and an invalid value
     * restores 41. Like every public static here, it keeps this initial value until
     * applyStoredSettings finds a matching row.
     */
    public static long adDelay = 41;
    public static Boolean showOnStart = true;
    /**
     * Set by parameter "06". Values from 1 to 720 are accepted (720 minutes is 12 hours), and an
     * invalid value restores 120.
     */
    public static long cacheMinutes = 120;
    /**
     * Set by parameter "07". Values from 0 to 299 are accepted, so 0 is valid here although it is
     * rejected for "04" and "06". An invalid value restores 20.
     */
    public static int maxAdsPerDay = 20;
    /**
     * Set by parameter "08". It becomes true once more than N days have passed since first
     * install, where N is the stored value; -1 or an invalid value leaves it false.
     */
    public static boolean frequencyCapped = false;
    /**
     * Set by parameter "09" with the same install-age rule as frequencyCapped.
     */
    public static Boolean timeLimited = false;
    /**
     * Set by parameter "10". Values "1", "2" and "3" map to AdmobPJ, Unity and AdmobPF, and any
     * other value falls back to AdmobPJ.
     */
    public static FullScreenAdProvider primaryNetwork = FullScreenAdProvider.AdmobPJ;
    /**
     * Computed once at class initialization from the default locale's country (BR, ID or IN gives
     * true). Parameter "12" can later recompute or override it.
     */
    public static Boolean regionRestricted =  (java.util.Locale.getDefault().getCountry().toUpperCase().equals("BR") || java.util.Locale.getDefault().getCountry().toUpperCase().equals("ID") || java.util.Locale.getDefault().getCountry().toUpperCase().equals("IN"));

    /**
     * The three sources are set independently by parameters "30", "31" and "32". Each of those
     * parameters can have a per-locale row that takes precedence over its generic row.
     */
    public static AdProvider primarySource = AdProvider.AdmobPJ;
    public static AdProvider secondarySource = AdProvider.AdmobPJ;
    public static AdProvider tertiarySource = AdProvider.AdmobPJ;
    /**
     * Set by parameter "16"; "1" gives true, and "0" or an invalid value gives false.
     */
    public static boolean sendsReport = false;

    /**
     * optionOne and optionTwo are set by parameters "17" and "18" respectively, with false as the
     * fallback for invalid values.
     */
    public static Boolean optionOne = false;
    public static Boolean optionTwo = false;

    /**
     * Holds the reversed form of parameter "35", or null when that value is empty or fails to
     * process. It is compared against the app's version name string.
     */
    public static String supportedVersions = null;

    /**
     * Set by parameter "34". An invalid value turns it off, even though the initial value is true.
     */
    public static boolean trackingEnabled = true;

    /**
     * Set by parameter "36". Unlike trackingEnabled, an invalid value turns it on.
     */
    public static boolean promptEnabled = true;

    /**
     * Set by any parameter whose name starts with "37"; "1" selects Sugerir, and anything else
     * ends as NaoSugerir.
     */
    public static SuggestionChoice suggestionMode = SuggestionChoice.NaoSugerir;

    /**
     * A comma-separated default that parameter "38" replaces when its value is non-empty. An empty
     * value leaves the current list as it is.
     */
    public static String imageAttributeNames = "j,d1,g,img,data-iurl,n";

    public static Boolean useFixedUnitId = false;
    public static Boolean fixedUnitIdDisabled = false;
    public static Boolean debugMenuEnabled = false;
    public static Boolean mainBannerHidden = false;
    public static Boolean hideMoreFeatures = false;

    /**
     * Weak so the singleton does not keep the Context alive. It always wraps the application
     * context and is replaced on every getInstance call.
     */
    private WeakReference<Context> contextRef;

    private RemoteConfig() {
    }

    /**
     * Every call replaces the stored context and runs loadConfig. Callers on any path may
     * therefore trigger a database read, but the 12-hour throttle in loadConfig usually makes the
     * call cheap. Pass readDB true to bypass that throttle.
     */
    public static RemoteConfig getInstance(Context c, boolean readDB) {
        if (RemoteConfig.instance == null) {
            RemoteConfig.instance = new RemoteConfig();
        }
        // Taking getApplicationContext means an Activity passed in is not the object held, so its
        // lifetime does not matter here.
        RemoteConfig.instance.contextRef = new WeakReference<>(c.getApplicationContext());
        RemoteConfig.instance.loadConfig(readDB);
        return RemoteConfig.instance;
    }

    /**
     * Static and shared across calls. Zero means settings have never been applied in this process,
     * which makes the first loadConfig run in full. It is updated only after a non-empty set of
     * rows has been applied, so an empty table causes every later call to retry.
     */
    private static long lastSyncTime = 0;

    /**
     * Control order: the 12-hour throttle first, then the parameter "00" timestamp check, then
     * applyStoredSettings, and finally, if the timestamp is stale, a fetch. Stored values are
     * therefore always applied before any new data is requested.
     */
    private void loadConfig(boolean readDB) {
        if (readDB) {
            // Resetting to zero makes diffMs equal to the current epoch time, which is far over 12
            // hours, so the throttle below cannot return early.
            lastSyncTime = 0;
        }
        // Math.abs means a device clock moved backwards is measured by the size of the gap rather
        // than giving a negative value. The limit 12 * 60 * 60 * 1000 is 43,200,000 ms; for
        // example, a last sync 3 hours ago gives 10,800,000 and the method returns.
        long diffMs = Math.abs(System.currentTimeMillis() - lastSyncTime);
        if (diffMs < 12 * 60 * 60 * 1000) {
            return;
        }

        // Stays 0 when no "00" row exists, which makes differenceD the full epoch time and forces
        // the stale branch that calls fetchData.
        long paramOTime = 0;
        MusicDatabaseHelper h = MusicDatabaseHelper.getInstance(this.contextRef.get());
        ArrayList<HashMap<String, String>> linhisO = h.getParamsO("00");
        if (linhisO != null && linhisO.size() > 0) {
            // Only the first row returned for "00" is used; any further rows with that name are
            // ignored here.
            String cacheTimeString = linhisO.get(0).get("VALUE");
            if (cacheTimeString == null || cacheTimeString.equals("")) {
                cacheTimeString = "0";
            }
            // A null or empty value counts as 0, that is never fetched. A non-numeric value makes
            // parseLong throw NumberFormatException, which nothing in this method catches.
            paramOTime = Long.parseLong(cacheTimeString);
        }
        long differenceD = Math.abs(System.currentTimeMillis() - paramOTime);
        // 86,400,000 ms is 24 hours. For example, a "00" value from 30 hours ago gives
        // 108,000,000, which takes the else branch.
        if (differenceD < 86400000L) {
            // Both branches apply the stored rows first, so the fields reflect the database even
            // when a refresh is also requested.
            this.applyStoredSettings();
        } else {
            this.applyStoredSettings();
            // Called after the current rows are applied. Anything it stores is therefore picked up
            // by a later applyStoredSettings run, not by this one.
            AZ_DBManager.getInstance(this.contextRef.get()).fetchData();
        }
    }

    /**
     * Reads every stored row and dispatches on its NAME. Each recognised setting is validated and
     * written to its static field, and on a bad value the method reports the rows, logs the
     * exception and writes that setting's fallback. Names that match no branch are skipped.
     */
    private void applyStoredSettings() {
        // Locking on the singleton stops two runs from interleaving their writes to the shared
        // static fields.
        synchronized (RemoteConfig.this) {
            // get info from database
            MusicDatabaseHelper h = MusicDatabaseHelper.getInstance(this.contextRef.get());
            // Passing null rather than a name requests all rows, in the order MusicDatabaseHelper
            // returns them. That order matters for the per-locale parameters below.
            ArrayList<HashMap<String, String>> linhis = h.getParamsO(null);

            // parse params already obtained
            if (linhis == null || linhis.size() == 0) {
                // no parameters stored: keep the current settings
            } else {
                // Defaults to the current time, so if the package lookup fails, the install-age
                // checks for "08" and "09" treat the app as just installed.
                long firstInstallTime = System.currentTimeMillis();
                try {
                    firstInstallTime = this.contextRef.get().getPackageManager().getPackageInfo(this.contextRef.get().getPackageName(), 0).firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    // The error is logged only when Crashlytics has an instance; otherwise the
                    // failure is silent and the fallback time is kept.
                    if (Crashlytics.getInstance() != null)
                        AppUtils.logError(false, e, this.contextRef.get());
                }
                // These flags are local to one run, so every apply re-evaluates locale precedence
                // from scratch. Once a flag is set, all later rows with that prefix are ignored.
                boolean param30done = false;
                boolean param31done = false;
                boolean param32done = false;
                boolean param25done = false;
                // Rows are processed in order, and a later row with the same plain name overwrites
                // an earlier one. The "30", "31", "32" and "25" families are the exception because
                // of their done flags.
                for (int i = 0; i < linhis.size(); i++) {
                    String name = linhis.get(i).get("NAME");
                    String value = linhis.get(i).get("VALUE");

                    if (name.equals("03")) {
                        try {
                            if (value.equals("1")) {
                                Boolean option = true;
                            } else if (value.equals("0")) {
                                Boolean option = false;
                            } else {
                                throw new Exception("P03 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            Boolean option = true;
                        }
                    } else if (name.equals("04")) {
                        try {
                            // The range is 1 to 299. For example, "60" sets adDelay to 60, while
                            // "0" or "300" throws and falls back to 41.
                            if (!value.equals("") && Integer.valueOf(value) > 0 && Integer.valueOf(value) < 300 ) {
                                this.adDelay = Integer.valueOf(value);
                            } else {
                                throw new Exception("P04 strange " + value);
                            }
                        } catch (Exception e) {
                            // Every invalid row, in any branch, first attaches the row set to the
                            // crash context and then logs the exception. Several bad rows in one
                            // run therefore report several times.
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.adDelay = 41;
                        }
                    } else if (name.equals("05")) {
                        try {
                            if (value.equals("1")) {
                                showOnStart = true;
                            } else if (value.equals("0")) {
                                showOnStart = false;
                            } else {
                                throw new Exception("P05 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            showOnStart = true;
                        }
                    } else if (name.equals("06")) {
                        try {
                            // The range is 1 to 720. For example, "720" is accepted and "721"
                            // falls back to 120.
                            if (!value.equals("") && Integer.valueOf(value) > 0 && Integer.valueOf(value) < 721) {
                                this.cacheMinutes = Integer.valueOf(value);
                            } else {
                                throw new Exception("P06 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.cacheMinutes = 120;
                        }
                    } else if (name.equals("07")) {
                        try {
                            // Accepts 0 to 299, so "0" is a valid value here.
                            if (!value.equals("") && Integer.valueOf(value) >= 0 && Integer.valueOf(value) < 300) {
                                this.maxAdsPerDay = Integer.valueOf(value);
                            } else {
                                throw new Exception("P07 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.maxAdsPerDay = 20;
                        }
                    } else if (name.equals("08")) { // days since installation, -1 disables
                        try {
                            // Accepts -1 to 9; "-1" turns the flag off without checking install
                            // age.
                            if (!value.equals("") && Integer.valueOf(value) >= -1 && Integer.valueOf(value) < 10) {
                                if (value.equals("-1")) {
                                    this.frequencyCapped = false;
                                } else if (System.currentTimeMillis() > firstInstallTime + Integer.valueOf(value) * AppUtils.DAY_IN_MILLIS) {
                                    this.frequencyCapped = true;
                                } else {
                                    this.frequencyCapped = false;
                                }
                            } else {
                                throw new Exception("P08 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.frequencyCapped = false;
                        }
                    } else if (name.equals("09")) { // days since installation, -1 disables
                        try {
                            if (!value.equals("") && Integer.valueOf(value) >= -1 && Integer.valueOf(value) < 10) {
                                if (value.equals("-1")) {
                                    this.timeLimited = false;
                                } else if (System.currentTimeMillis() > firstInstallTime + Integer.valueOf(value) * AppUtils.DAY_IN_MILLIS) {
                                    this.timeLimited = true;
                                } else {
                                    this.timeLimited = false;
                                }
                            } else {
                                throw new Exception("P09 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.timeLimited = false;
                        }
                    } else if (name.equals("10")) { // full-screen ad network
                        try {
                            // The numeric codes map to enum constants in this order; any other
                            // code is treated as invalid and resets to AdmobPJ.
                            if (value.equals("1")) {
                                RemoteConfig.primaryNetwork = FullScreenAdProvider.AdmobPJ;
                            } else if (value.equals("2")) {
                                RemoteConfig.primaryNetwork = FullScreenAdProvider.Unity;
                            } else if (value.equals("3")) {
                                RemoteConfig.primaryNetwork = FullScreenAdProvider.AdmobPF;
                            } else {
                                throw new Exception("P10 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            RemoteConfig.primaryNetwork = FullScreenAdProvider.AdmobPJ;
                        }
                    } else if (name.equals("11")) { // validated only, the result is not applied
                        try {
                            if (!value.equals("") && Integer.valueOf(value) >= -1 && Integer.valueOf(value) < 10) {
                                if (value.equals("-1")) {
                                } else if (System.currentTimeMillis() < firstInstallTime + Integer.valueOf(value) * AppUtils.DAY_IN_MILLIS) {
                                } else {
                                }
                            } else {
                                throw new Exception("P11 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.equals("12")) { // region restriction
                        try {
                            // "1" applies the same BR, ID or IN country test used by the field
                            // initializer, evaluated against the locale in effect now. "2" forces
                            // the restriction on, and "0" forces it off.
                            if (value.equals("1")) {
                                if (java.util.Locale.getDefault().getCountry().toUpperCase().equals("BR") || java.util.Locale.getDefault().getCountry().toUpperCase().equals("ID") || java.util.Locale.getDefault().getCountry().toUpperCase().equals("IN")) {
                                    RemoteConfig.regionRestricted = true;
                                } else {
                                    RemoteConfig.regionRestricted = false;
                                }
                            } else if (value.equals("2")) {
                                RemoteConfig.regionRestricted = true;
                            } else if (value.equals("0")) {
                                RemoteConfig.regionRestricted = false;
                            } else {
                                throw new Exception("P12 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            // An invalid value turns the restriction on, which is the opposite of
                            // the "0" setting.
                            RemoteConfig.regionRestricted = true;
                        }
                    } else if (name.startsWith("30")) { // source...
                        // Once a row matching this device's language and country has been applied,
                        // the flag stops further "30" rows, including a generic one that comes
                        // later. A per-locale row therefore wins over the generic row regardless
                        // of row order.
                        if (param30done) {
                            // dont parse any "30" anymore
                        } else {
                            try {
                                // if has any record for its language-country use it
                                if (name.equals("30-" + java.util.Locale.getDefault().getLanguage().toUpperCase() + "-" + java.util.Locale.getDefault().getCountry().toUpperCase())) {
                                    param30done = true;
                                } else if (name.equals("30")) {
                                    // generic record, applied until a language-country one is found
                                } else {
                                    // A row for some other locale moves on to the next row,
                                    // without changing primarySource and without reporting an
                                    // error.
                                    continue;
                                }

                                // Codes 1 to 5 map to providers in this fixed order. The same
                                // mapping is repeated for "31" and "32".
                                if (value.equals("1")) {
                                    RemoteConfig.primarySource = AdProvider.AdmobPF;
                                } else if (value.equals("2")) {
                                    RemoteConfig.primarySource = AdProvider.MobPub;
                                } else if (value.equals("3")) {
                                    RemoteConfig.primarySource = AdProvider.Amazon;
                                } else if (value.equals("4")) {
                                    RemoteConfig.primarySource = AdProvider.Facebook;
                                } else if (value.equals("5")) {
                                    RemoteConfig.primarySource = AdProvider.AdmobPJ;
                                } else {
                                    throw new Exception("P30 strange " + value);
                                }
                            } catch (Exception e) {
                                this.reportRows(linhis);
                                if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                                // A bad value in either a generic or a per-locale row resets
                                // primarySource. If the bad row is generic, a later valid
                                // per-locale row still overrides the reset.
                                RemoteConfig.primarySource = AdProvider.AdmobPJ;
                            }
                        }
                    } else if (name.startsWith("31")) { // source...
                        // Uses the same precedence rules as "30", applied to secondarySource with
                        // its own done flag.
                        if (param31done) {
                            // dont parse any "31" anymore
                        } else {
                            try {
                                // if has any record for its language-country use it
                                if (name.equals("31-" + java.util.Locale.getDefault().getLanguage().toUpperCase() + "-" + java.util.Locale.getDefault().getCountry().toUpperCase())) {
                                    param31done = true;
                                } else if (name.equals("31")) {
                                    // generic record, applied until a language-country one is found
                                } else {
                                    continue;
                                }

                                if (value.equals("1")) {
                                    RemoteConfig.secondarySource = AdProvider.AdmobPF;
                                } else if (value.equals("2")) {
                                    RemoteConfig.secondarySource = AdProvider.MobPub;
                                } else if (value.equals("3")) {
                                    RemoteConfig.secondarySource = AdProvider.Amazon;
                                } else if (value.equals("4")) {
                                    RemoteConfig.secondarySource = AdProvider.Facebook;
                                } else if (value.equals("5")) {
                                    RemoteConfig.secondarySource = AdProvider.AdmobPJ;
                                } else {
                                    throw new Exception("P31 strange " + value);
                                }
                            } catch (Exception e) {
                                this.reportRows(linhis);
                                if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                                RemoteConfig.secondarySource = AdProvider.AdmobPJ;
                            }
                        }
                    } else if (name.startsWith("32")) { // source...
                        // Uses the same precedence rules as "30", applied to tertiarySource with
                        // its own done flag.
                        if (param32done) {
                            // dont parse any "32" anymore
                        } else {
                            try {
                                // if has any record for its language-country use it
                                if (name.equals("32-" + java.util.Locale.getDefault().getLanguage().toUpperCase() + "-" + java.util.Locale.getDefault().getCountry().toUpperCase())) {
                                    param32done = true;
                                } else if (name.equals("32")) {
                                    // generic record, applied until a language-country one is found
                                } else {
                                    continue;
                                }

                                if (value.equals("1")) {
                                    RemoteConfig.tertiarySource = AdProvider.AdmobPF;
                                } else if (value.equals("2")) {
                                    RemoteConfig.tertiarySource = AdProvider.MobPub;
                                } else if (value.equals("3")) {
                                    RemoteConfig.tertiarySource = AdProvider.Amazon;
                                } else if (value.equals("4")) {
                                    RemoteConfig.tertiarySource = AdProvider.Facebook;
                                } else if (value.equals("5")) {
                                    RemoteConfig.tertiarySource = AdProvider.AdmobPJ;
                                } else {
                                    throw new Exception("P32 strange " + value);
                                }
                            } catch (Exception e) {
                                this.reportRows(linhis);
                                if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                                RemoteConfig.tertiarySource = AdProvider.AdmobPJ;
                            }
                        }
                    } else if (name.equals("16")) {
                        try {
                            // This and the following "1"/"0" switches treat any other text,
                            // including an empty string, as invalid.
                            if (value.equals("1")) {
                                this.sendsReport = true;
                            } else if (value.equals("0")) {
                                this.sendsReport = false;
                            } else {
                                throw new Exception("P16 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.sendsReport = false;
                        }
                    } else if (name.equals("17")) {
                        // "17" and "18" behave identically, each driving its own field, with false
                        // as the fallback.
                        try {
                            if (value.equals("1")) {
                                this.optionOne = true;
                            } else if (value.equals("0")) {
                                this.optionOne = false;
                            } else {
                                throw new Exception("P17 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.optionOne = false;
                        }
                    } else if (name.equals("18")) {
                        try {
                            if (value.equals("1")) {
                                this.optionTwo = true;
                            } else if (value.equals("0")) {
                                this.optionTwo = false;
                            } else {
                                throw new Exception("P18 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.optionTwo = false;
                        }
                    } else if (name.equals("35")) { // supported versions
                        try {
                            // The field holds the value as returned by
                            // StringReverser.reverseString, and that result is what gets compared
                            // with the version name.
                            this.supportedVersions = StringReverser.reverseString(value);
                            // Normalises an empty result to null, so the fields never holds an
                            // empty string and later checks only need to test for null.
                            if (this.supportedVersions != null && this.supportedVersions.equals("")) {
                                this.supportedVersions = null;
                            }
                            // Matching is a substring test on the whole string. For example, a
                            // result of "2.1,2.2" with version name "2.2" matches; with version
                            // name "2.3" it does not, and the log list is cleared.
                            if (this.supportedVersions == null || this.supportedVersions.length() == 0 || !this.supportedVersions.contains(this.contextRef.get().getString(StringResources.app_version_name))) {
                                // Replaces AppUtils.logEntries with a new empty list whenever the
                                // current version is missing from the supported set or the set is
                                // absent.
                                AppUtils.logEntries = new ArrayList<>();
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            // If reversing or looking up the version string throws,
                            // supportedVersions is cleared. In that case logEntries is not reset,
                            // because the reset line was never reached.
                            this.supportedVersions = null;
                        }
                    } else if (name.equals("20")) {
                        try {
                            if (value != null && !value.equals("")) {
                            } else {
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.equals("21")) {
                        try {
                            if (value != null && !value.equals("")) {
                            } else {
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.equals("22")) {
                        try {
                            if (value != null && !value.equals("")) {
                            } else {
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.equals("23")) {
                        try {
                            if (value.equals("1")) {
                                if (java.util.Locale.getDefault().getCountry().toUpperCase().equals("BR") || java.util.Locale.getDefault().getCountry().toUpperCase().equals("ID") || java.util.Locale.getDefault().getCountry().toUpperCase().equals("IN")) {
                                    Boolean bitmapEndanble = true;
                                } else {
                                    Boolean bitmapEndanble = false;
                                }
                            } else if (value.equals("2")) {
                                Boolean bitmapEndanble = true;
                            } else if (value.equals("0")) {
                                Boolean bitmapEndanble = false;
                            } else {
                                throw new Exception("23 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            Boolean bitmapEndanble = false;
                        }
                    } else if (name.equals("24")) {
                        try {
                            if (!value.equals("") && Integer.valueOf(value) > 0 && Integer.valueOf(value) < 1000) {
                                Integer bitmapPercentage = Integer.valueOf(value);
                            } else {
                                throw new Exception("P24 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.startsWith("25")) { // source...
                        if (param25done) {
                            // dont parse any "25" anymore
                        } else {
                            try {
                                // if has any record for its language-country use it
                                if (name.equals("25-" + java.util.Locale.getDefault().getLanguage().toUpperCase() + "-" + java.util.Locale.getDefault().getCountry().toUpperCase())) {
                                    param25done = true;
                                } else if (name.equals("25")) {
                                    // generic record, applied until a language-country one is found
                                } else {
                                    continue;
                                }

                                if (value.equals("4")) {
                                    AdProvider bitmapDefaultAdProvider = AdProvider.Facebook;
                                } else if (value.equals("5")) {
                                    AdProvider bitmapDefaultAdProvider = AdProvider.AdmobPJ;
                                } else {
                                    throw new Exception("P25 strange " + value);
                                }
                            } catch (Exception e) {
                                this.reportRows(linhis);
                                if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                                AdProvider bitmapDefaultAdProvider = AdProvider.AdmobPJ;
                            }
                        }
                    } else if (name.equals("26")) {
                        try {
                            if (!value.equals("") && Integer.valueOf(value) > 0 && Integer.valueOf(value) < 721) {
                                Integer bitmapCycle = Integer.valueOf(value);
                            } else {
                                throw new Exception("26 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.equals("27")) {
                        try {
                            if (!value.equals("") && Integer.valueOf(value) > 0 && Integer.valueOf(value) < 300) {
                                Integer imageCacheMinor = Integer.valueOf(value);
                            } else {
                                throw new Exception("27 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.equals("28")) {
                        try {
                            if (!value.equals("") && Integer.valueOf(value) >= 0 && Integer.valueOf(value) < 300) {
                                Integer imageCacheMajor = Integer.valueOf(value);
                            } else {
                                throw new Exception("P28 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.equals("29")) {
                        try {
                            if (value.equals("1") || value.equals("0")) {
                            } else {
                                throw new Exception("29 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                        }
                    } else if (name.equals("34")) {
                        try {
                            // An invalid value sets trackingEnabled to false rather than restoring
                            // its initial true.
                            if (value.equals("1")) {
                                this.trackingEnabled = true;
                            } else if (value.equals("0")) {
                                this.trackingEnabled = false;
                            } else {
                                throw new Exception("34 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.trackingEnabled = false;
                        }
                    } else if (name.equals("36")) {
                        try {
                            // An invalid value restores promptEnabled to true.
                            if (value.equals("1")) {
                                this.promptEnabled = true;
                            } else if (value.equals("0")) {
                                this.promptEnabled = false;
                            } else {
                                throw new Exception("36 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.promptEnabled = true;
                        }
                    } else if (name.startsWith("37")) { // suggestions mode...
                        try {
                            if (value.equals("0")) {
                                this.suggestionMode = SuggestionChoice.NaoSugerir;
                            } else if (value.equals("1")) {
                                this.suggestionMode = SuggestionChoice.Sugerir;
                            } else {
                                throw new Exception("P37 strange " + value);
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            this.suggestionMode = SuggestionChoice.NaoSugerir;
                        }
                    } else if (name.equals("38")) {
                        try {
                            // Only a non-empty value replaces the list, and it is stored exactly
                            // as given without being split or checked here.
                            if (value != null && !value.equals("")) {
                                RemoteConfig.imageAttributeNames = value;
                            } else {
                            }
                        } catch (Exception e) {
                            this.reportRows(linhis);
                            if (Crashlytics.getInstance() != null) AppUtils.logError(false, e, this.contextRef.get());
                            // The fallback repeats the field's initial comma-separated list, so a
                            // failure here restores the same default the field started with.
                            RemoteConfig.imageAttributeNames = "j,d1,g,img,data-iurl,n";
                        }
                    }
                }

                // record last time this was executed
                lastSyncTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Adds the row count and the first 18 rows to the crash report as keys "linhas.size" and
     * "linha1" to "linha18". With fewer rows, the first missing index throws
     * IndexOutOfBoundsException, the empty catch swallows it, and only the keys set up to that
     * point are kept. For example, 5 rows set "linha1" to "linha5".
     */
    private void reportRows(ArrayList<HashMap<String, String>> linhis) {
        try {
            // The count is written first, so it is recorded even when the row list is too short
            // for the later keys.
            Crashlytics.setString("linhas.size", String.valueOf(linhis.size()));
            Crashlytics.setString("linha1", linhis.get(0).toString());
            Crashlytics.setString("linha2", linhis.get(1).toString());
            Crashlytics.setString("linha3", linhis.get(2).toString());
            Crashlytics.setString("linha4", linhis.get(3).toString());
            Crashlytics.setString("linha5", linhis.get(4).toString());
            Crashlytics.setString("linha6", linhis.get(5).toString());
            Crashlytics.setString("linha7", linhis.get(6).toString());
            Crashlytics.setString("linha8", linhis.get(7).toString());
            Crashlytics.setString("linha9", linhis.get(8).toString());
            Crashlytics.setString("linha10", linhis.get(9).toString());
            Crashlytics.setString("linha11", linhis.get(10).toString());
            Crashlytics.setString("linha12", linhis.get(11).toString());
            Crashlytics.setString("linha13", linhis.get(12).toString());
            Crashlytics.setString("linha14", linhis.get(13).toString());
            Crashlytics.setString("linha15", linhis.get(14).toString());
            Crashlytics.setString("linha16", linhis.get(15).toString());
            Crashlytics.setString("linha17", linhis.get(16).toString());
            Crashlytics.setString("linha18", linhis.get(17).toString());
        } catch (Exception e2) {}
    }

}
