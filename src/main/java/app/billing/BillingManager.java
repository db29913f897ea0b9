/*
 * Wraps a Play Billing client for an activity and keeps purchase state in the app's parameter
 * database. Public calls such as queryPurchases, purchaseItem and loadPrices go through
 * connectAndRun. If a connected client exists, it posts the runnable to a low-priority worker
 * thread at once; otherwise it first builds a new client and hands the runnable to a
 * ConnectionStateListener. Results return to the main looper through notifyPurchases. Static
 * helpers read and write per-id preset flags in MusicDatabaseHelper and build key strings from
 * byte tables through decryptString. The constructor builds the shared static keys, and disconnect
 * tears down the client so the next call reconnects.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.Crypto;
import com.lorverix.global.utils.EncryptedPayload;
import com.lorverix.global.utils.StringReverser;
import app.callbacks.ListResultListener;
import app.res.StringResources;
import com.lorverix.musicplayerduo.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Manages the BillingClient connection. Worker operations run on a HandlerThread
 * and results are posted back to the main looper.
 */
public class BillingManager {
    /**
     * Built fresh by connectAndRun whenever no connected client exists, and set back to null by
     * disconnect; handlePurchase calls it directly and so needs it to be set.
     */
    com.android.billingclient.api.BillingClient billingClient;
    /**
     * Created on the first connectAndRun and kept in this field; disconnect passes it to
     * AppUtils.releaseHandler but does not clear the field, so later connectAndRun calls skip
     * creating it again.
     */
    private HandlerThread handlerThread;
    /**
     * Runs billing runnables on the handler thread's looper; connectAndRun posts straight to it
     * when a connected client already exists.
     */
    Handler workerHandler;
    /**
     * Bound to the main looper so that results from notifyPurchases reach UI code; it stays null
     * until the first connectAndRun, so notifyPurchases must not run before that.
     */
    Handler mainHandler;
    /**
     * Within this class it is only cleared, in disconnect; connectAndRun treats false as a reason
     * to rebuild the client even when billingClient is non-null.
     */
    boolean connected = false;
    /**
     * Splits instances into two roles: purchaseItem runs only when this is true and loadPrices
     * only when it is false, and handlePurchase shows the pending-purchase dialog only when it is
     * true. Its text also becomes the worker thread's name.
     */
    boolean showDialogs = false;
    /**
     * Holds the application context taken in the constructor, so it does not keep the activity
     * alive.
     */
    WeakReference<Context> contextRef;
    /**
     * Replaced by purchaseItem and loadPrices with the activity of each call; get() can return
     * null once that activity is collected, and the logging and dialog calls receive that value as
     * is.
     */
    WeakReference<Activity> activityRef;
    WeakReference<ListResultListener> listenerRef;
    /**
     * isPurchased resets this to null before each background purchase query.
     */
    String selectedSku = null;
    /**
     * Created with this manager and passed to every client builder in connectAndRun, so purchase
     * updates from any rebuilt client reach the same listener.
     */
    PurchasesUpdatedListener purchaseUpdateListener = new PurchaseQueryListener(this);

    // Static key strings
    public static String keyPrimary = "";
    /**
     * keyPrimary, keySecondary and keyTertiary are set by initKeys from ids 201, 200 and 202;
     * keyPrimary also serves as the check that skips later runs.
     */
    public static String keySecondary = "";
    public static String keyTertiary = "";
    public static String keyPart1 = "";
    public static String keyPart2 = "";
    public static String keyPart3 = "";
    public static String keyPart4 = "";
    public static String keyPart5 = "";
    public static String keyPart6 = "";
    public static String keyPart7 = "";
    public static String keyPart8 = "";

    /**
     * showDialogs fixes the instance's role for its whole life, since no other method assigns it.
     */
    public BillingManager(Activity activity, boolean showDialogs)
    {
        this.showDialogs = showDialogs;

        // Runs before the references are stored because initKeys is static and needs no instance
        // state; it returns at once when keyPrimary already holds text.
        initKeys();
        this.activityRef = new WeakReference<>(activity);
        // The application context outlives the activity, so this reference stays valid after the
        // activity is gone.
        this.contextRef = new WeakReference<>(activity.getApplicationContext());

        // attachActivity has an empty body, so this call changes nothing.
        attachActivity(activity);
    }

    private void attachActivity(Activity activity)
    {
    }

    /**
     * Can run more than once: the null and isReady checks skip endConnection when no usable client
     * exists.
     */
    public void disconnect()
    {
        // The entries logged here and at the end of the method bracket the teardown, in the same
        // way connectAndRun brackets client creation.
        AppUtils.logDebugEntry(activityRef.get(), "", BillingManager.class.getName(), "ponto", null, null, "3", null,
                null);
        if (billingClient != null)
        {
            // endConnection is called only on a ready client; a client that never finished
            // connecting is simply dropped when the field is cleared below.
            if (billingClient.isReady())
                billingClient.endConnection();
        }
        // The worker handler and its thread are released together, while the main handler has no
        // thread of its own and gets null.
        AppUtils.releaseHandler(activityRef.get(), workerHandler, handlerThread);
        AppUtils.releaseHandler(activityRef.get(), mainHandler, null);
        billingClient = null;
        // Clearing this flag forces the next connectAndRun to build and connect a new client.
        connected = false;
        AppUtils.logDebugEntry(activityRef.get(), "", BillingManager.class.getName(), "ponto", null, null, "4", null,
                null);
    }

    // --- Preset check helpers ---
    public static boolean hasPreset(Activity activity, int sku)
    {
        // Ids 1, 100, 102, 200 and 201 share one flag; ids 2 to 6 each have their own; any other
        // id, including 7, is logged as invalid and reported as false. A flag counts as set when
        // the stored value is neither null nor empty.
        String value = null;
        if (sku == 1 || sku == 200 || sku == 100 || sku == 201 || sku == 102)
        {
            // This branch has no try block, so a database exception here propagates to the caller,
            // while the other ids log it and return false.
            value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBasePD);
            return !(value == null || value.equals(""));
        }
        else if (sku == 2)
        {
            try
            {
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseF1);
                return !(value == null || value.equals(""));
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return false;
            }
        }
        else if (sku == 3)
        {
            try
            {
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI1);
                return !(value == null || value.equals(""));
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return false;
            }
        }
        else if (sku == 4)
        {
            try
            {
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI2);
                return !(value == null || value.equals(""));
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return false;
            }
        }
        else if (sku == 5)
        {
            try
            {
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI3);
                return !(value == null || value.equals(""));
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return false;
            }
        }
        else if (sku == 6)
        {
            try
            {
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI4);
                return !(value == null || value.equals(""));
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return false;
            }
        }
        else
        {
            AppUtils.logError(true, new Exception("Invalid id"), activity);
            return false;
        }
    }

    /**
     * Returns only 0 or 4: 4 when the secondary flag for ids 3 to 6 holds a non-empty value,
     * otherwise 0. Any other id leaves value null and so yields 0 without touching the database.
     */
    public static int getPresetStatus(Activity activity, int sku)
    {
        String value = null;
        try
        {
            if (sku == 3)
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI1A);
            else if (sku == 4)
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI2A);
            else if (sku == 5)
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI3A);
            else if (sku == 6)
                value = MusicDatabaseHelper.getInstance(activity).getParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI4A);
            return (value == null || value.equals("")) ? 0 : 4;
        }
        catch (Exception ex)
        {
            AppUtils.logError(false, ex, activity);
            return 0;
        }
    }

    /**
     * Ids 0, 1 and 2 return without writing; ids 3 to 6 write their secondary flag; 7 records a
     * timestamp; every other id takes the last branch.
     */
    public static void savePreset(Activity activity, int sku)
    {
        if (sku == 0)
        {
            return;
        }
        else if (sku == 1)
        {
            return;
        }
        else if (sku == 2)
        {
            return;
        }
        else if (sku == 3)
        {
            try
            {
                // Because getPresetStatus yields only 0 or 4, the first save writes the text of
                // "1".hashCode(), which is 49, through reverseString. Any later save takes the
                // status >= 3 branch with "4".hashCode(), which is 52.
                int status = getPresetStatus(activity, sku);
                if (status == 0)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI1A,
                            StringReverser.reverseString("" + ("1").hashCode()));
                else if (status == 1)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI1A,
                            StringReverser.reverseString("" + ("2").hashCode()));
                else if (status == 2)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI1A,
                            StringReverser.reverseString("" + ("3").hashCode()));
                else if (status >= 3)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI1A,
                            StringReverser.reverseString("" + ("4").hashCode()));
                return;
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return;
            }
        }
        else if (sku == 4)
        {
            try
            {
                // Same sequence as id 3, on the EqPresetBaseI2A key.
                int status = getPresetStatus(activity, sku);
                if (status == 0)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI2A,
                            StringReverser.reverseString("" + ("1").hashCode()));
                else if (status == 1)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI2A,
                            StringReverser.reverseString("" + ("2").hashCode()));
                else if (status == 2)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI2A,
                            StringReverser.reverseString("" + ("3").hashCode()));
                else if (status >= 3)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI2A,
                            StringReverser.reverseString("" + ("4").hashCode()));
                return;
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return;
            }
        }
        else if (sku == 5)
        {
            try
            {
                // Same sequence as id 3, on the EqPresetBaseI3A key.
                int status = getPresetStatus(activity, sku);
                if (status == 0)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI3A,
                            StringReverser.reverseString("" + ("1").hashCode()));
                else if (status == 1)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI3A,
                            StringReverser.reverseString("" + ("2").hashCode()));
                else if (status == 2)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI3A,
                            StringReverser.reverseString("" + ("3").hashCode()));
                else if (status >= 3)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI3A,
                            StringReverser.reverseString("" + ("4").hashCode()));
                return;
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return;
            }
        }
        else if (sku == 6)
        {
            try
            {
                // Same sequence as id 3, on the EqPresetBaseI4A key.
                int status = getPresetStatus(activity, sku);
                if (status == 0)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI4A,
                            StringReverser.reverseString("" + ("1").hashCode()));
                else if (status == 1)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI4A,
                            StringReverser.reverseString("" + ("2").hashCode()));
                else if (status == 2)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI4A,
                            StringReverser.reverseString("" + ("3").hashCode()));
                else if (status >= 3)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseI4A,
                            StringReverser.reverseString("" + ("4").hashCode()));
                return;
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return;
            }
        }
        else if (sku == 7)
        {
            // Turns on AppUtils logging for the rest of the process, then stores the current time
            // in milliseconds, passed through reverseString, under EqPresetBaseA1.
            AppUtils.loggingEnabled = true;
            MusicDatabaseHelper.getInstance(activity).saveParameter(MusicDatabaseHelper.ParameterKey.EqPresetBaseA1,
                    StringReverser.reverseString(String.valueOf(System.currentTimeMillis())));
            return;
        }
        else
        {
            // Other ids have no preset key; the write goes out with a null key
            try
            {
                // getPresetStatus returns 0 for any id outside 3 to 6, so this branch always takes
                // the status == 0 write.
                int status = getPresetStatus(activity, sku);
                MusicDatabaseHelper.ParameterKey key = null;
                if (status == 0)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(key,
                            StringReverser.reverseString("" + ("1").hashCode()));
                else if (status == 1)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(key,
                            StringReverser.reverseString("" + ("2").hashCode()));
                else if (status == 2)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(key,
                            StringReverser.reverseString("" + ("3").hashCode()));
                else if (status >= 3)
                    MusicDatabaseHelper.getInstance(activity).saveParameter(key,
                            StringReverser.reverseString("" + ("4").hashCode()));
                return;
            }
            catch (Exception ex)
            {
                AppUtils.logError(false, ex, activity);
                return;
            }
        }
    }

    // --- Key helpers ---
    public static String buildKey(int sku)
    {
        // Any exception from the decrypt helpers is logged without an activity and turned into
        // null, the same result an unknown id gets.
        try
        {
            // prefix is computed once up front, even for ids that do not use it. Ids 8 to 12 and
            // 23 return the decrypted part alone; 13 to 15, 102 and 103 prepend reverseString
            // output; 1 to 7 add prefix and middle; the remaining listed ids add prefix and a
            // fresh reverseString call.
            String prefix = ("" + decryptString(new byte[]{}, null)).trim();
            String middle = StringReverser.reverseString("");

            if (sku == 1)
            {
                return prefix + middle + decryptString(new byte[]{}, null);
            }
            else if (sku == 2)
            {
                return prefix + middle + decryptString(new byte[]{}, null);
            }
            else if (sku == 3)
            {
                return prefix + middle + decryptString(new byte[]{}, null);
            }
            else if (sku == 4)
            {
                return prefix + middle + decryptString(new byte[]{}, null);
            }
            else if (sku == 5)
            {
                return prefix + middle + decryptString(new byte[]{}, null);
            }
            else if (sku == 6)
            {
                return prefix + middle + decryptString(new byte[]{}, null);
            }
            else if (sku == 7)
            {
                return prefix + middle + decryptString(new byte[]{}, null);
            }
            else if (sku == 8)
            {
                return decryptString(new byte[]{}, null);
            }
            else if (sku == 9)
            {
                return decryptString(new byte[]{}, null);
            }
            else if (sku == 10)
            {
                return decryptString(new byte[]{}, null);
            }
            else if (sku == 11)
            {
                return decryptString(new byte[]{}, null);
            }
            else if (sku == 12)
            {
                return decryptString(new byte[]{}, null);
            }
            else if (sku == 13)
            {
                return StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 14)
            {
                return StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 15)
            {
                return StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 16)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 17)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 18)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 19)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 20)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 21)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 22)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 23)
            {
                return decryptString(new byte[]{}, null);
            }
            else if (sku == 24)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 25)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 100)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 101)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 102)
            {
                return StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 103)
            {
                return StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 104)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 200)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 201)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 202)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 203)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 204)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 205)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 206)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 207)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else if (sku == 208)
            {
                return prefix + StringReverser.reverseString("") + decryptString(new byte[]{}, null);
            }
            else
            {
                // Ids not listed above, such as 26 or 99, return null rather than a partial key.
                return null;
            }
        }
        catch (Exception ex)
        {
            AppUtils.logError(false, ex, null);
            return null;
        }
    }

    /**
     * Maps an id to a byte table and decrypts it with no owner. Ids outside the listed set fall
     * back to an empty table, so they still go through decryptString instead of failing.
     */
    private static String lookupKey(int sku)
    {
        byte[] c;
        if (sku == 1)
        {
            c = new byte[]{};
        }
        else if (sku == 2)
        {
            c = new byte[]{};
        }
        else if (sku == 3)
        {
            c = new byte[]{};
        }
        else if (sku == 4)
        {
            c = new byte[]{};
        }
        else if (sku == 5)
        {
            c = new byte[]{};
        }
        else if (sku == 6)
        {
            c = new byte[]{};
        }
        else if (sku == 7)
        {
            c = new byte[]{};
        }
        else if (sku == 8)
        {
            c = new byte[]{};
        }
        else if (sku == 9)
        {
            c = new byte[]{};
        }
        else if (sku == 10)
        {
            c = new byte[]{};
        }
        else if (sku == 11)
        {
            c = new byte[]{};
        }
        else if (sku == 100)
        {
            c = new byte[]{};
        }
        else if (sku == 101)
        {
            c = new byte[]{};
        }
        else if (sku == 102)
        {
            c = new byte[]{};
        }
        else if (sku == 200)
        {
            c = new byte[]{};
        }
        else if (sku == 201)
        {
            c = new byte[]{};
        }
        else if (sku == 202)
        {
            c = new byte[]{};
        }
        else
        {
            c = new byte[0];
        }
        // decryptString turns any decoding or decryption failure into an empty string, so this
        // call does not throw on bad tables.
        return decryptString(c, null);
    }

    /**
     * Each key is the decodeKeyPart text for an id followed by the lookupKey text for the same id.
     * The fields are static, so every BillingManager in the process shares these keys.
     */
    public static void initKeys()
    {
        // Skips the work once keyPrimary holds text; while it stays empty, each constructor call
        // rebuilds all three keys.
        if (!keyPrimary.equals(""))
            return;
        // keyPrimary is written twice, so it holds the full key only after the next line.
        keyPrimary = decodeKeyPart(201);
        keyPrimary = keyPrimary + lookupKey(201);
        keySecondary = decodeKeyPart(200);
        keySecondary = keySecondary + lookupKey(200);
        keyTertiary = decodeKeyPart(202);
        keyTertiary = keyTertiary + lookupKey(202);
    }

    // decode helpers
    private static String decodeKeyPart(int p)
    {
        // Chooses a byte table per id, with unknown ids using an empty one, then reads it as
        // UTF-8, trims it and passes it through reverseString. Unlike lookupKey, it does no
        // decryption.
        byte[] ch;
        if (p == 1) ch = new byte[]{};
        else if (p == 2) ch = new byte[]{};
        else if (p == 3) ch = new byte[]{};
        else if (p == 4) ch = new byte[]{};
        else if (p == 5) ch = new byte[]{};
        else if (p == 6) ch = new byte[]{};
        else if (p == 7) ch = new byte[]{};
        else if (p == 8) ch = new byte[]{};
        else if (p == 9) ch = new byte[]{};
        else if (p == 10) ch = new byte[]{};
        else if (p == 11) ch = new byte[]{};
        else if (p == 100) ch = new byte[]{};
        else if (p == 101) ch = new byte[]{};
        else if (p == 102) ch = new byte[]{};
        else if (p == 200) ch = new byte[]{};
        else if (p == 201) ch = new byte[]{};
        else if (p == 202) ch = new byte[]{};
        else ch = new byte[0];

        String payload;
        // Java guarantees UTF-8 support, so in practice the catch that returns an empty string is
        // not reached.
        try { payload = ("" + new String(ch, "UTF-8")).trim(); }
        catch (UnsupportedEncodingException ex) { return ""; }
        return StringReverser.reverseString(payload);
    }

    /**
     * Works in two stages. First it derives a key by decrypting a built-in source with
     * Crypto.parseKeys(""). Then it decrypts the item bytes, read as UTF-8 with owner appended and
     * trimmed, using the parsed derived key. Null inputs are treated as empty.
     */
    public static String decryptString(byte[] item, String owner)
    {
        if (item == null) item = new byte[0];
        if (owner == null) owner = "";
        String keySource;
        String key;
        try { keySource = new String(new byte[]{}, "UTF-8"); key = ""; } catch (UnsupportedEncodingException ex) { return ""; }
        // A failure here leaves key as the empty string, and the second stage still runs with it.
        try { key = Crypto.decryptToEncodedString(new EncryptedPayload(keySource), Crypto.parseKeys("")); }
        catch (Exception ex) { /* key stays empty */ }
        String enc1;
        try { enc1 = new String(item, "UTF-8"); } catch (UnsupportedEncodingException ex) { return ""; }
        // Appending before the trim means whitespace at the start of item or at the end of owner
        // is removed together.
        enc1 = enc1 + owner;
        enc1 = enc1.trim();
        // Any exception from payload construction or decryption becomes an empty string, so
        // callers cannot tell a failure from an empty result.
        try { return Crypto.decryptToEncodedString(new EncryptedPayload(enc1), Crypto.parseKeys(key)); }
        catch (Exception ex) { return ""; }
    }

    /**
     * Hands the result to a PurchaseResultRunnable on the main thread, passing isConfirmation
     * through unchanged. mainHandler must already exist, which holds only after connectAndRun has
     * run once.
     */
    void notifyPurchases(BillingResult result, List<Purchase> purchases, boolean isConfirmation)
    {
        mainHandler.post(new PurchaseResultRunnable(this, result, purchases, isConfirmation));
    }

    // === Core billing operations ===
    private void connectAndRun(Runnable action)
    {
        // A connected client gets the action posted straight to the worker thread. Otherwise the
        // old client is torn down, the thread and handlers are created if missing, and a new
        // client is built with the action handed to ConnectionStateListener.
        AppUtils.logDebugEntry(activityRef.get(), "", BillingManager.class.getName(), "ponto", null, null, "1", null,
                null);
        if (billingClient != null && connected)
        {
            if (action != null) workerHandler.post(action);
            return;
        }

        // Ends any unconnected client before a new one is built and sets connected to false.
        disconnect();

        if (handlerThread == null)
        {
            // The thread name is the text of showDialogs, "true" or "false", and the thread runs
            // at minimum priority.
            handlerThread = new HandlerThread("" + showDialogs);
            handlerThread.setPriority(Thread.MIN_PRIORITY);
            handlerThread.start();
        }

        if (workerHandler == null)
        {
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the handler is not built on a missing looper.
            workerHandler = new Handler(handlerThread.getLooper());
        }

        if (mainHandler == null)
        {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        AppUtils.logDebugEntry(activityRef.get(), "", BillingManager.class.getName(), "ponto", null, null, "2", null,
                null);
        // Built from the current activity rather than the stored application context.
        com.android.billingclient.api.BillingClient.Builder localBuilder = com.android.billingclient.api.BillingClient.newBuilder(activityRef.get());
        localBuilder.setListener(purchaseUpdateListener);
        // Lets the client report pending purchases, which handlePurchase answers with a dialog.
        localBuilder.enablePendingPurchases();
        billingClient = localBuilder.build();

        // The action runs later through ConnectionStateListener, not here; connectAndRun returns
        // before the connection completes.
        billingClient.startConnection(new ConnectionStateListener(this, action));
    }

    /**
     * Runs QueryPurchasesRunnable on the worker thread, connecting first when needed.
     */
    final void queryPurchases()
    {
        AppUtils.logDebugEntry(activityRef.get(), "", BillingManager.class.getName(), "ponto", null, null, "17", null,
                null);
        connectAndRun(new QueryPurchasesRunnable(this));
    }

    /**
     * Null records are ignored. State 1 is purchased and state 2 is pending in
     * Purchase.PurchaseState; any other state does nothing. Exceptions, including one from a null
     * billingClient, are logged rather than thrown.
     */
    void handlePurchase(Purchase record)
    {
        if (record == null) return;

        try
        {
            AppUtils.logDebugEntry(activityRef.get(), "", BillingManager.class.getName(), "ponto", null, null, "12",
                    null, null);
            if (record.getPurchaseState() == 1)
            { // purchased
                // Already acknowledged purchases are skipped, so repeated queries do not
                // acknowledge the same token twice; AcknowledgeListener receives the record along
                // with the outcome.
                if (!record.isAcknowledged())
                {
                    com.android.billingclient.api.AcknowledgePurchaseParams.Builder ack = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                    ack.setPurchaseToken(record.getPurchaseToken());
                    com.android.billingclient.api.AcknowledgePurchaseParams req = ack.build();
                    billingClient.acknowledgePurchase(req, new AcknowledgeListener(this, record));
                }
            }
            else if (record.getPurchaseState() == 2)
            {
                // Pending purchases get only an informational dialog, and only on instances
                // created with showDialogs true.
                if (showDialogs)
                {
                    com.afollestad.materialdialogs.MaterialDialog.Builder mb_c = new com.afollestad.materialdialogs.MaterialDialog.Builder(activityRef.get());
                    mb_c.content(StringResources.msg_purchase_peding);
                    mb_c.contentColorRes(R.color.global_black);
                    mb_c.positiveText(StringResources.dialog_OK);
                    mb_c.positiveColorRes(R.color.colorAccentEq);
                    mb_c.show();
                }
            }
        }
        catch (Exception e_c)
        {
            AppUtils.logError(true, e_c, activityRef.get());
        }
    }

    /**
     * Refused with a logged error when showDialogs is false. Otherwise it stores act so the
     * purchase flow uses the current activity, then launches LaunchSubscriptionRunnable for the
     * given id.
     */
    public void purchaseItem(ListResultListener listener, Activity act, int sku)
    {
        if (!showDialogs)
        {
            AppUtils.logError(true, new Exception("Exibir mensagem é desejável para usar a rotina de compra!"), act);
            return;
        }
        this.activityRef = new WeakReference<>(act);
        connectAndRun(new LaunchSubscriptionRunnable(this, sku, listener));
    }

    /**
     * Checks the stored preset flag and triggers a background purchase query.
     */
    public boolean isPurchased(Activity activity, int sku)
    {
        // The returned value comes only from the stored flag; the purchase query started below
        // runs in the background and does not affect this return value.
        boolean ret = hasPreset(activity, sku);
        selectedSku = null;
        queryPurchases();
        return ret;
    }


    /**
     * Receives the list of price entries, each a HashMap of strings, produced by
     * QuerySkusRunnable.
     */
    public interface PricesCallback { void onPricesLoaded(ArrayList<HashMap<String, String>> resultList); }

    /**
     * Mirror of purchaseItem: refused when showDialogs is true. It is synchronized on this
     * instance, so concurrent calls replace activityRef and start connections one at a time; async
     * is passed to QuerySkusRunnable unchanged.
     */
    public synchronized void loadPrices(Boolean async, Activity act, PricesCallback callback)
    {
        if (showDialogs)
        {
            AppUtils.logError(true, new Exception("Exibir mensagem não é desejável para usar a rotina de preço dos itens!"), act);
            return;
        }
        this.activityRef = new WeakReference<>(act);
        connectAndRun(new QuerySkusRunnable(this, async, callback, act));
    }

    /**
     * Has an empty body; disconnect is the method that ends the client and releases the handlers.
     */
    public void release()
    {
    }
}
