// Stand-in for the AWS Mobile SDK for Android (com.amazonaws:aws-android-sdk-core / -ddb /
// -ddb-mapper 2.x), which the registry does not serve. No outside address is called: DynamoDB
// tables are kept on the device (see AmazonDynamoDBClient).
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.regions.Region;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.ScanResult;

public interface AmazonDynamoDB {
    void setRegion(Region region);

    PutItemResult putItem(PutItemRequest putItemRequest);

    ScanResult scan(ScanRequest scanRequest);
}
