/*
 * Background job that uploads the buffered debug log as one item to the DynamoDB table EqL. The
 * item holds the device id, a timestamp, the log text from AppUtils.manageLogBuffer and the app
 * version name. The AppUtils class lock guards AppUtils.logEntries both while the log is read and
 * while the uploaded part is removed. lastSaveTime is reset at the end in every case, so
 * AZ_DBManager.uploadStats can start again.
 */
package com.lorverix.global.database;

import android.os.AsyncTask;
import android.os.Build;

import core.app.main.R;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.DeviceIdUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

class SaveTask extends AsyncTask<Void, Void, Void> {

	final AZ_DBManager owner;

	SaveTask(AZ_DBManager ref){
		super();
		owner = ref;
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		try {
			// Uses the owner's client holder, which creates the client on first use.
			final AmazonDynamoDBClient client = owner.clientHolder.getClient();

			// //////////////////////////////////////////////////////////////////////////////
			// Upload Debug Data --------------------------------------------
			// //////////////////////////////////////////////////////////////////////////////

			final HashMap<String, AttributeValue> inputDebug = new HashMap<>();
			final AttributeValue vd3 = new AttributeValue();
			vd3.setS(DeviceIdUtils.getAndroidId(owner.contextRef.get()));
			inputDebug.put("Id", vd3);

			final AttributeValue vd4 = new AttributeValue();
			vd4.setS(AppUtils.currentTimestamp());
			inputDebug.put("Time", vd4);

			// ------------------------------------------------------
			AppUtils.logDebugEntry(owner.contextRef.get(), "---End---", null, null, null, null, null, null, null);
			// ------------------------------------------------------
			AppUtils.logDebugEntry(owner.contextRef.get(), "---End---", null, "Nome",
					"Android",
					"Free Memory", (Build.MANUFACTURER + " - " + Build.MODEL),
					Build.VERSION.RELEASE, AppUtils.describeMemory(owner.contextRef.get()));
			// ------------------------------------------------------

			// Store debug info
			final AttributeValue vd5 = new AttributeValue();
			// The entry count is read under the same lock as the log text, so it matches the
			// entries present when the text was built. The two logDebugEntry calls above run
			// before this point.
			final int uploadedCount;
			synchronized (AppUtils.class) {
				uploadedCount = AppUtils.logEntries.size();
				vd5.setS(AppUtils.manageLogBuffer(3, null));
			}
			inputDebug.put("L", vd5);

			// Store version info
			final AttributeValue vd6 = new AttributeValue();
			vd6.setS(owner.contextRef.get().getString(R.string.app_version_name));
			inputDebug.put("version", vd6);

			final PutItemRequest putItemRequestDebug = new PutItemRequest();
			putItemRequestDebug.setTableName("EqL");
			putItemRequestDebug.setItem(inputDebug);
			// If putItem throws, the removal below is skipped and the entries stay for the next
			// upload.
			client.putItem(putItemRequestDebug);

			// Clear the uploaded debug info
			synchronized (AppUtils.class) {
				// Removes only the first uploadedCount entries, so lines appended during the
				// upload survive. Example: 10 entries at the snapshot plus 2 added since leaves 2.
				// If the buffer has shrunk to 7 entries, min limits the range to 7.
				AppUtils.logEntries.subList(0, Math.min(uploadedCount, AppUtils.logEntries.size())).clear();
			}

        } catch (Exception e) {
	        // The exception's exact class name is compared, so subclasses of the listed exceptions
	        // are still logged.
	        if ((!e.getClass().getName().equals(UnknownHostException.class.getName()))
			        && (!e.getClass().getName().equals(AmazonClientException.class.getName()))
			        && (!e.getClass().getName().equals(AmazonServiceException.class.getName())))
		        AppUtils.logError(false, e, owner.contextRef.get());

            //clear connection pointer
            owner.clientHolder = null;
        }

		// Runs after both success and failure, marking the upload as idle.
		AZ_DBManager.lastSaveTime = 0L;

		return null;
	}

}
