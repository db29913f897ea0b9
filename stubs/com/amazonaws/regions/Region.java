// Stand-in for the AWS Mobile SDK for Android (com.amazonaws:aws-android-sdk-core / -ddb /
// -ddb-mapper 2.x), which the registry does not serve. No outside address is called: DynamoDB
// tables are kept on the device (see AmazonDynamoDBClient).
package com.amazonaws.regions;

public final class Region {
    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(Regions region) {
        return new Region(region.getName());
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
