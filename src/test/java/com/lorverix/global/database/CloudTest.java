/*
 * Drives the app's cloud parameter fetch and stats upload end to end under Robolectric. The test
 * seeds rows through the same database client the app holds, launches the app once offline and
 * once online, and checks the local MusicDatabaseHelper tables and RemoteConfig. It then pauses
 * and stops Main and expects a stats row to appear in the EqL table.
 */
package com.lorverix.global.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.StringReverser;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayerduo.R;

import app.billing.RemoteConfig;
import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    /**
     * RemoteConfig.supportedVersions and AppUtils.logEntries are static and outlive a test, so
     * they are reset here to keep later tests from seeing values this one set.
     */
    @After
    public void loggingOff() {
        RemoteConfig.supportedVersions = null;
        AppUtils.logEntries = new ArrayList<>();
    }

    /**
     * The app asks the cloud at each start until it has parameters stored, then once a day; the
     * cloud gets its rows after the process start has asked it, while the device is offline.
     */
    @Test
    public void onlineStartStoresCloudParametersAndSkinsAndLeavingTheAppUploadsItsStats() {
        Device.setUpWithMusic();
        Context app = RuntimeEnvironment.getApplication();
        String version = app.getString(R.string.app_version_name);
        while (AZ_DBManager.lastFetchTime != 0) Device.idle();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network puts the device offline; the saved info is restored before
        // the second launch.
        shadowOf(network).setActiveNetworkInfo(null);
        put("PdP", "Param_Index", "07", "Param_Value", "5");
        // The stored value is the version plus ",RD_1003," run through
        // StringReverser.reverseString; the uploaded stats row is later expected to carry RD_1003
        // in its L attribute.
        put("PdP", "Param_Index", "35", "Param_Value", StringReverser.reverseString(version + ",RD_1003,"));
        put("PdIMA", "Param_Index", "1", "Param_Value", "http://127.0.0.1:9/skin-small.jpg", "size", "0");
        // Of the two image rows, only the one with size "0" is expected back from getParamsIma
        // below.
        put("PdIMA", "Param_Index", "2", "Param_Value", "http://127.0.0.1:9/skin-large.jpg", "size", "4");

        Device.launch();
        // Launched offline, nothing from the cloud reaches the local table.
        assertNull(MusicDatabaseHelper.getInstance(app).getParamsO("07"));

        shadowOf(network).setActiveNetworkInfo(online);
        Device.launch();
        assertEquals("5", MusicDatabaseHelper.getInstance(app).getParamsO("07").get(0).get("VALUE"));
        // The stored "07" value must also have been applied to RemoteConfig.maxAdsPerDay.
        assertEquals(5, RemoteConfig.maxAdsPerDay);
        List<HashMap<String, String>> skins = MusicDatabaseHelper.getInstance(app).getParamsIma();
        assertEquals(1, skins.size());
        assertEquals("http://127.0.0.1:9/skin-small.jpg", skins.get(0).get("VALUE"));

        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        Device.idle();
        // Pausing and stopping Main is what is expected to write the single EqL row, which is read
        // back with a full scan.
        main.pause().stop();
        Device.idle();
        ScanRequest scan = new ScanRequest();
        scan.setTableName("EqL");
        List<Map<String, AttributeValue>> stats = cloud().scan(scan).getItems();
        assertEquals(1, stats.size());
        assertEquals(version, stats.get(0).get("version").getS());
        assertTrue(stats.get(0).get("L").getS().contains("RD_1003"));
    }

    /**
     * Takes attributes as name and value pairs, so the array length must be even; an odd length
     * makes attributes[i + 1] throw. Every value is stored as a string attribute.
     */
    private static void put(String table, String... attributes) {
        Map<String, AttributeValue> item = new HashMap<>();
        for (int i = 0; i < attributes.length; i += 2) {
            item.put(attributes[i], new AttributeValue(attributes[i + 1]));
        }
        PutItemRequest request = new PutItemRequest();
        request.setTableName(table);
        request.setItem(item);
        cloud().putItem(request);
    }

    /** The cloud database as the app reaches it. */
    private static AmazonDynamoDBClient cloud() {
        return AZ_DBManager.getInstance(RuntimeEnvironment.getApplication()).clientHolder.getClient();
    }
}
