// Stand-in for the AWS Mobile SDK for Android (com.amazonaws:aws-android-sdk-core / -ddb /
// -ddb-mapper 2.x), which the registry does not serve. No outside address is called: DynamoDB
// tables are kept on the device (see AmazonDynamoDBClient). This provider gets no credentials from Cognito: it only keeps the
// identity pool, the region and the app context. getContext() is a member of this stand-in alone:
// the client reaches the app's files dir through it, to keep the tables there.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final Context context;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public Regions getRegion() {
        return region;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void refresh() {
    }
}
