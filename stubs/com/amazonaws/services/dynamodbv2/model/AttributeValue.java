// Stand-in for the AWS Mobile SDK for Android (com.amazonaws:aws-android-sdk-core / -ddb /
// -ddb-mapper 2.x), which the registry does not serve. No outside address is called: DynamoDB
// tables are kept on the device (see AmazonDynamoDBClient). Only string values are held.
package com.amazonaws.services.dynamodbv2.model;

public class AttributeValue {
    private String s;

    public AttributeValue() {
    }

    public AttributeValue(String s) {
        this.s = s;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    @Override
    public String toString() {
        return "{S: " + s + ",}";
    }
}
