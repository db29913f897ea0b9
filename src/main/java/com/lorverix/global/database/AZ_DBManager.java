package com.lorverix.global.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;
import com.amazonaws.regions.Regions;
import com.lorverix.global.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;

/**
 * Singleton that starts the DynamoDB fetch and upload tasks. A start time of 0 marks each task as
 * idle, and a non-zero time blocks a second start.
 */
public class AZ_DBManager {

	// Static instance
	private static AZ_DBManager instance = null;
	/**
	 * Always refers to the application context, so an Activity is never held.
	 */
	WeakReference<Context> contextRef;

	// AWS Cloud variables
	CloudClientHolder clientHolder = null;

	/**
	 * Static, so the running tasks outlive any context passed to getInstance.
	 */
	private static AsyncTask<Void, Void, Void> fetchTask = null;
	private static AsyncTask<Void, Void, Void> saveTask = null;

	// Regions
	public static final Regions identityRegion = Regions.US_EAST_1;
	/**
	 * Credentials come from US_EAST_1 while table calls go to US_WEST_2. CloudClientHolder reads
	 * both.
	 */
	public static final Regions clientRegion = Regions.US_WEST_2;

	// ///////////////////////////////////////////////////////////////////
	// SINGLETON
	// ///////////////////////////////////////////////////////////////////
	private AZ_DBManager() {
	}

	/**
	 * Ensure that the cloud client holder is initialized
	 */
	private void ensureClient(){
		// After a failure clientHolder is set to null; the next getInstance call builds a new one.
		if(clientHolder == null){
			clientHolder = new CloudClientHolder(contextRef.get());
		}
	}

	// Start time of the running upload, 0 when idle
	static long lastSaveTime = 0L;

	public void uploadStats() {
		// An upload is still running: cancel it once it has taken too long
		if (lastSaveTime > 0) {
			// 300000 ms is 5 minutes. Math.abs covers a clock moved backwards. A cancel only
			// resets the timer, and the upload starts on a later call.
			if (Math.abs(System.currentTimeMillis() - lastSaveTime) >= 300000L && saveTask != null) {
				saveTask.cancel(true);
				lastSaveTime = 0L;
			}
			return;
		} else if (!AppUtils.isNetworkConnected(contextRef.get())) {
			return;
		}

		// Upload data
		try {
			// Set before the task starts, so a second call made while it runs returns early.
			// SaveTask resets it to 0 when it finishes.
			lastSaveTime = System.currentTimeMillis();
			saveTask = null;

			// Execute the DynamoDB upload in a thread with low priority
			saveTask = new SaveTask(this).executeOnExecutor(new SaveExecutor(
					this));

		} catch (Exception e) {
			// Class names must match exactly, so subclasses of these exceptions are still logged.
			if ((!e.getClass().getName().equals(UnknownHostException.class.getName()))
			        && (!e.getClass().getName().equals(AmazonClientException.class.getName()))
			        && (!e.getClass().getName().equals(AmazonServiceException.class.getName())))
				AppUtils.logError(false, e, contextRef.get());

			//clear connection pointer
			clientHolder = null;
			lastSaveTime = 0L;
		}
	}

	/**
	 * Returns a singleton instance of this class.
	 *
	 * @param context
	 *            The application context.
	 * @return The AZ_DBManager singleton instance.
	 */

	public static AZ_DBManager getInstance(Context context) {
		// Not synchronized; a call from several threads at once could create more than one
		// instance.
		if (instance == null) {
			instance = new AZ_DBManager();
		}

		// Update context info
		instance.contextRef = new WeakReference<Context>(
		        context.getApplicationContext());

		// Make sure the cloud client holder exists
		instance.ensureClient();

		return instance;
	}

	// Start time of the running fetch, 0 when idle
	static long lastFetchTime = 0L;

	@SuppressLint("StaticFieldLeak")
    public void fetchData() {

		// A fetch is still running: cancel it once it has taken too long
		if (lastFetchTime > 0) {
			// 300000 ms is 5 minutes. After a cancel the fetch starts on a later call, not this
			// one.
			if (Math.abs(System.currentTimeMillis() - lastFetchTime) >= 300000L
					&& fetchTask != null) {
				fetchTask.cancel(true);
				lastFetchTime = 0L;
			}
			return;
		} else if (!AppUtils.isNetworkConnected(contextRef.get())) {
			return;
		}

        // Fetch Data
        try {
            // Set before the task starts; FetchTask resets it to 0 on both success and failure.
            lastFetchTime = System.currentTimeMillis();
            fetchTask = null;

            // Execute DynamoDB load in a thread with low priority
            fetchTask = new FetchTask(this).executeOnExecutor(new FetchExecutor(this));

        } catch (Exception e) {
            // Same exact-name filter as uploadStats, but IllegalStateException also goes unlogged
            // here.
            if ((!e.getClass().getName().equals(UnknownHostException.class.getName()))
                    && (!e.getClass().getName().equals(AmazonClientException.class.getName()))
                    && (!e.getClass().getName().equals(IllegalStateException.class.getName()))
                    && (!e.getClass().getName().equals(AmazonServiceException.class.getName())))
	            AppUtils.logError(false, e, contextRef.get());

            //clear connection pointer
            clientHolder = null;
            lastFetchTime = 0L;
        }
    }

	/**
	 * Mapped to table "PdP"; the mapper fills the fields through the setters and reads them
	 * through the getters.
	 */
	@DynamoDBTable(tableName = "PdP")
	public static class EqP {

		private String Param_Index, Param_Value;

		@DynamoDBHashKey(attributeName = "Param_Index")
		public String getParam_Index() {
			return Param_Index;
		}

		public void setParam_Index(String param_Index) {
			Param_Index = param_Index;
		}

		@DynamoDBHashKey(attributeName = "Param_Value")
		public String getParam_Value() {
			return Param_Value;
		}

		public void setParam_Value(String param_Value) {
			Param_Value = param_Value;
		}
	}

	@DynamoDBTable(tableName = "PdIMA")
	public static class EqIMA {

		/**
		 * Param_Premium is stored under the attribute name "premium", not its field name.
		 */
		private String Param_Value, Param_Index, Param_Premium;

		@DynamoDBHashKey(attributeName = "Param_Index")
		public String getParam_Index() {
			return Param_Index;
		}

		public void setParam_Index(String param_Index) {
			Param_Index = param_Index;
		}

		@DynamoDBHashKey(attributeName = "Param_Value")
		public String getParam_Value() {
			return Param_Value;
		}

		public void setParam_Value(String param_Value) {
			Param_Value = param_Value;
		}

		@DynamoDBHashKey(attributeName = "premium")
		public String getParam_Premium() {
			return Param_Premium;
		}

		public void setParam_Premium(String param_Premium) {
			Param_Premium = param_Premium;
		}
	}
}
