/*
 * Lazily builds one DynamoDB client, authenticated through a Cognito caching credentials provider.
 * The context is held weakly, so the holder does not keep it alive. getClient creates the client
 * on first use and returns that same instance afterwards.
 */
package com.lorverix.global.database;

import android.content.Context;

import app.billing.BillingManager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import java.lang.ref.WeakReference;

public class CloudClientHolder {

    private WeakReference<Context> contextRef;
    private AmazonDynamoDBClient client = null;

    public CloudClientHolder(Context context){
        contextRef = new WeakReference<>(context);
    }

    /**
     * Credentials are obtained in AZ_DBManager.identityRegion (US_EAST_1), while the client sends
     * its requests to clientRegion (US_WEST_2).
     */
    private void createClient(){
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
	            contextRef.get(),
	            BillingManager.buildKey(23),   //identity pool id
	            AZ_DBManager.identityRegion);

        client = new AmazonDynamoDBClient(credentialsProvider);
        client.setRegion(Region.getRegion(AZ_DBManager.clientRegion));
    }

    public AmazonDynamoDBClient getClient(){
        ensureCreated();
        return client;
    }

    public void ensureCreated(){
        if(client == null){
            createClient();
        }
    }

}
