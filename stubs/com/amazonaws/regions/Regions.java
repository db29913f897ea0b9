// Stand-in for the AWS Mobile SDK for Android (com.amazonaws:aws-android-sdk-core / -ddb /
// -ddb-mapper 2.x), which the registry does not serve. No outside address is called: DynamoDB
// tables are kept on the device (see AmazonDynamoDBClient).
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1("us-east-1"),
    US_WEST_2("us-west-2");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
