// Stand-in for the AWS Mobile SDK DynamoDB mapper (com.amazonaws:aws-android-sdk-ddb-mapper 2.x),
// which the registry does not serve. The mapper scans through the client it is built with, and maps each
// item onto a new object of the class: the table name comes from @DynamoDBTable, and each String
// property (getter and setter pair) takes the attribute named by its @DynamoDBHashKey, or its
// property name when not annotated.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.ScanResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamoDBMapper {
    private final AmazonDynamoDB db;

    private DynamoDBMapper(AmazonDynamoDB db) {
        this.db = db;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AmazonDynamoDB dynamoDBClient;

        Builder() {
        }

        public Builder dynamoDBClient(AmazonDynamoDB dynamoDBClient) {
            this.dynamoDBClient = dynamoDBClient;
            return this;
        }

        public DynamoDBMapper build() {
            if (dynamoDBClient == null) {
                throw new IllegalArgumentException("AmazonDynamoDB client cannot be null.");
            }
            return new DynamoDBMapper(dynamoDBClient);
        }
    }

    public <T> PaginatedScanList<T> scan(Class<T> clazz, DynamoDBScanExpression scanExpression) {
        DynamoDBTable table = clazz.getAnnotation(DynamoDBTable.class);
        if (table == null) {
            throw new AmazonClientException("Class " + clazz + " must be annotated with " + DynamoDBTable.class);
        }
        ScanRequest request = new ScanRequest();
        request.setTableName(table.tableName());
        request.setFilterExpression(scanExpression.getFilterExpression());
        request.setExpressionAttributeNames(scanExpression.getExpressionAttributeNames());
        request.setExpressionAttributeValues(scanExpression.getExpressionAttributeValues());
        ScanResult result = db.scan(request);

        List<T> objects = new ArrayList<>();
        for (Map<String, AttributeValue> item : result.getItems()) {
            objects.add(unmarshall(clazz, item));
        }
        // This stub runs one scan request and builds the whole list at once. The library's
        // PaginatedScanList loads further result pages lazily as the list is read.
        return new PaginatedScanList<>(objects);
    }

    private static <T> T unmarshall(Class<T> clazz, Map<String, AttributeValue> item) {
        try {
            T object = clazz.newInstance();
            // Only String properties with a getter and setter are filled here. The library's
            // mapper also converts numbers, booleans, sets and other types.
            for (Method getter : clazz.getMethods()) {
                if (!getter.getName().startsWith("get") || getter.getName().equals("getClass")
                        || getter.getParameterTypes().length != 0 || getter.getReturnType() != String.class) {
                    continue;
                }
                String property = getter.getName().substring(3);
                String attributeName = property;
                DynamoDBHashKey hashKey = getter.getAnnotation(DynamoDBHashKey.class);
                if (hashKey != null && hashKey.attributeName().length() > 0) {
                    attributeName = hashKey.attributeName();
                }
                AttributeValue value = item.get(attributeName);
                if (value == null) {
                    continue;
                }
                Method setter = clazz.getMethod("set" + property, String.class);
                setter.invoke(object, value.getS());
            }
            return object;
        } catch (Exception e) {
            throw new AmazonClientException("Couldn't unmarshall an item into " + clazz + ": " + e.getMessage(), e);
        }
    }
}
