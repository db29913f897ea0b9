// Stand-in for the AWS Mobile SDK DynamoDB mapper (com.amazonaws:aws-android-sdk-ddb-mapper 2.x),
// which the registry does not serve.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.util.List;

public class PaginatedScanList<T> extends PaginatedList<T> {
    PaginatedScanList(List<T> results) {
        super(results);
    }
}
