/*
 * Background job that pulls remote parameters from two DynamoDB tables into the local database. It
 * builds a DynamoDBMapper on the owner's client, scans the whole PdP table and stores any rows it
 * finds. It then scans PdIMA, filtered to an image size chosen from the screen width, and stores
 * those rows along with a count and a timestamp. It always resets AZ_DBManager.lastFetchTime at
 * the end, which lets fetchData start the next run.
 */
package com.lorverix.global.database;

import android.os.AsyncTask;

import app.billing.RemoteConfig;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedList;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.lorverix.global.utils.AppUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

class FetchTask extends AsyncTask<Void, Void, Void> {

    /**
     * Supplies the shared client holder and the weakly held context; each contextRef.get() reads
     * whatever context is current.
     */
    final AZ_DBManager owner;

    FetchTask(AZ_DBManager ref) {
        super();
        owner = ref;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            // Reads the holder field directly. After a failed run that cleared it, this fails
            // until AZ_DBManager.getInstance builds a new holder, and the error is handled by the
            // catch below.
            final AmazonDynamoDBClient client = owner.clientHolder.getClient();
            DynamoDBMapper.Builder builder = DynamoDBMapper.builder();
            builder.dynamoDBClient(client);
            final DynamoDBMapper mapper = builder.build();

            // //////////////////////////////////////////////////////////////////////////////
            // Fetch Data ---
            // //////////////////////////////////////////////////////////////////////////////

            // Fetch the PdP parameters
            final PaginatedList<AZ_DBManager.EqP> result = mapper.scan(AZ_DBManager.EqP.class,
                    new DynamoDBScanExpression());
            // Iterate through list
            final ArrayList<AZ_DBManager.EqP> results = new ArrayList<>();
            // Iterating the PaginatedList loads further pages as needed; copying the rows gives a
            // plain list to store.
            for (AZ_DBManager.EqP tmpParam : result) {
                results.add(tmpParam);
            }

	        // An empty scan leaves the stored params and remote config untouched.
	        if(results.size() > 0) {
		        MusicDatabaseHelper.getInstance(owner.contextRef.get()).saveParamsO(results);
				// Called only after saveParamsO, so it runs once the new params are stored.
				RemoteConfig.getInstance(owner.contextRef.get(), true);
	        }

            // Fetch the image pack parameters matching the screen width
            final HashMap<String, AttributeValue> eav = new HashMap<>();
            // Candidate image widths. findClosestIndex receives them with the screen width in
            // pixels and a third argument of 2, and its result as a string is the value that the
            // size attribute must equal.
            final ArrayList<Integer> imgRes = new ArrayList<>();
            imgRes.add(360);
            imgRes.add(540);
            imgRes.add(720);
            imgRes.add(1080);
            imgRes.add(1440);
            final AttributeValue v1 = new AttributeValue();
            v1.setS(String.valueOf(AppUtils.findClosestIndex(
                    imgRes,
                    String.valueOf(owner.contextRef.get().getResources().getDisplayMetrics().widthPixels), 2)));
            eav.put(":resolucao", v1);
            final DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();
            final HashMap<String, String> ean = new HashMap<>();
            // size is also the name of a DynamoDB expression function, so the attribute is
            // referred to through the #size placeholder.
            ean.put("#size", "size");
            // A scan filter is applied after items are read, so the whole table is still scanned.
            scanExpression.setFilterExpression("#size = :resolucao");
            scanExpression.setExpressionAttributeNames(ean);
            scanExpression.setExpressionAttributeValues(eav);

            final PaginatedList<AZ_DBManager.EqIMA> param_IMA = mapper.scan(AZ_DBManager.EqIMA.class,
                    scanExpression);

            final ArrayList<AZ_DBManager.EqIMA> results_IMA = new ArrayList<>();
            for (AZ_DBManager.EqIMA tmpParam_IMA : param_IMA) {
                results_IMA.add(tmpParam_IMA);
            }

            if (results_IMA.size() > 0) {
                String linkQtde =
                        MusicDatabaseHelper.getInstance(owner.contextRef.get()).getParameter(
                                MusicDatabaseHelper.ParameterKey.imgPackQtde);
                // A missing or empty stored count is treated as 0, so the first non-empty scan
                // always records a timestamp and a count.
                if (linkQtde == null || linkQtde.equals(""))
                    linkQtde = "0";
                // Example: with a stored count of 3, 5 scanned rows save the current time and "5";
                // 5 rows against a stored 5 save nothing. A stored value that is not a number
                // makes parseInt throw, which lands in the catch below.
                if (param_IMA.size() > Integer.parseInt(linkQtde)) {
                    MusicDatabaseHelper.getInstance(owner.contextRef.get()).saveParameter(
                            MusicDatabaseHelper.ParameterKey.imgPackAcess,
                            String.valueOf(System.currentTimeMillis()));
                    MusicDatabaseHelper.getInstance(owner.contextRef.get()).saveParameter(
                            MusicDatabaseHelper.ParameterKey.imgPackQtde,
                            String.valueOf(param_IMA.size()));
                }

                // Rows are stored on every non-empty scan, whether or not the count grew.
                MusicDatabaseHelper.getInstance(owner.contextRef.get()).saveParamsIma(results_IMA);
            } 

        } catch (Exception e) {
			// The exception's exact class name is compared, so subclasses of the listed exceptions
			// are still logged.
			if ((!e.getClass().getName().equals(UnknownHostException.class.getName()))
					&& (!e.getClass().getName().equals(AmazonClientException.class.getName()))
					&& (!e.getClass().getName().equals(IllegalStateException.class.getName()))
					&& (!e.getClass().getName().equals(AmazonServiceException.class.getName())))
				AppUtils.logError(false, e, owner.contextRef.get());

            //clear connection pointer
            owner.clientHolder = null;
        }
        // Placed outside the try, so the reset happens after both success and failure.
        AZ_DBManager.lastFetchTime = 0L;

        return null;
    }
}
