// Stand-in for the AWS Mobile SDK for Android (com.amazonaws:aws-android-sdk-core / -ddb /
// -ddb-mapper 2.x), which the registry does not serve. No outside address is called: DynamoDB
// tables are kept on the device (see AmazonDynamoDBClient).
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message, Throwable t) {
        super(message, t);
    }

    public AmazonClientException(String message) {
        super(message);
    }
}
