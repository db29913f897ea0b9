// Stand-in for the AWS Mobile SDK DynamoDB mapper (com.amazonaws:aws-android-sdk-ddb-mapper 2.x),
// which the registry does not serve. The whole result is loaded at once, so there is one page.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public abstract class PaginatedList<T> extends AbstractList<T> {
    protected final List<T> allResults;

    protected PaginatedList(List<T> results) {
        this.allResults = new ArrayList<>(results);
    }

    @Override
    public T get(int n) {
        return allResults.get(n);
    }

    @Override
    public int size() {
        return allResults.size();
    }
}
