// Stand-in for the AWS Mobile SDK for Android (com.amazonaws:aws-android-sdk-ddb 2.x), which the
// registry does not serve. No outside address is called: the tables are kept on the device, in
// an SQLite file in the app's files dir (found through the context of the
// CognitoCachingCredentialsProvider), one store per region. putItem stores the item; scan
// returns the items of a table, filtered by the FilterExpression forms the app builds:
// "attribute = :value" comparisons joined by AND / OR (AND binds first), evaluated on the
// string values with the ExpressionAttributeValues given; a "#name" attribute is looked up in the
// ExpressionAttributeNames.
package com.amazonaws.services.dynamodbv2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.ScanResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmazonDynamoDBClient implements AmazonDynamoDB {
    private static final String STORE_FILE = "aws-dynamodb-tables.db";
    private static final Object STORE_LOCK = new Object();

    private final AWSCredentialsProvider credentialsProvider;
    private Region region = Region.getRegion(Regions.US_EAST_1);

    public AmazonDynamoDBClient(AWSCredentialsProvider awsCredentialsProvider) {
        this.credentialsProvider = awsCredentialsProvider;
    }

    @Override
    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        this.region = region;
    }

    @Override
    public PutItemResult putItem(PutItemRequest putItemRequest) {
        String tableName = putItemRequest.getTableName();
        Map<String, AttributeValue> item = putItemRequest.getItem();
        if (tableName == null || tableName.length() < 3) {
            throw new AmazonServiceException("1 validation error detected: Value '" + tableName
                    + "' at 'tableName' failed to satisfy constraint: Member must have length greater than or equal to 3");
        }
        if (item == null) {
            throw new AmazonServiceException("1 validation error detected: Value null at 'item' failed to satisfy constraint: Member must not be null");
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, AttributeValue> entry : item.entrySet()) {
                // Only string (S) values can be stored here. An attribute holding a number or
                // another type has a null S and is rejected, while DynamoDB accepts those types.
                if (entry.getValue() == null || entry.getValue().getS() == null) {
                    throw new AmazonServiceException("One or more parameter values were invalid: An AttributeValue may not contain a null value for key " + entry.getKey());
                }
                json.put(entry.getKey(), entry.getValue().getS());
            }
        } catch (JSONException e) {
            throw new AmazonClientException("Unable to marshall request to JSON: " + e.getMessage(), e);
        }
        synchronized (STORE_LOCK) {
            SQLiteDatabase db = openStore();
            try {
                // Each put adds a new row, so putting the same item twice keeps both copies and a
                // scan returns both. DynamoDB instead replaces the item that has the same primary
                // key.
                db.execSQL("INSERT INTO items (region, table_name, item) VALUES (?, ?, ?)",
                        new Object[]{region.getName(), tableName, json.toString()});
            } finally {
                db.close();
            }
        }
        return new PutItemResult();
    }

    @Override
    public ScanResult scan(ScanRequest scanRequest) {
        String tableName = scanRequest.getTableName();
        if (tableName == null || tableName.length() < 3) {
            throw new AmazonServiceException("1 validation error detected: Value '" + tableName
                    + "' at 'tableName' failed to satisfy constraint: Member must have length greater than or equal to 3");
        }
        Filter filter = scanRequest.getFilterExpression() == null ? null
                : new Filter(scanRequest.getFilterExpression(), scanRequest.getExpressionAttributeNames(),
                        scanRequest.getExpressionAttributeValues());

        List<Map<String, AttributeValue>> items = new ArrayList<>();
        synchronized (STORE_LOCK) {
            SQLiteDatabase db = openStore();
            try {
                // A table that was never written to gives an empty result here, while DynamoDB
                // raises ResourceNotFoundException for a missing table.
                Cursor cursor = db.rawQuery("SELECT item FROM items WHERE region = ? AND table_name = ? ORDER BY rowid",
                        new String[]{region.getName(), tableName});
                try {
                    while (cursor.moveToNext()) {
                        Map<String, AttributeValue> item = readItem(cursor.getString(0));
                        if (filter == null || filter.matches(item)) {
                            items.add(item);
                        }
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                db.close();
            }
        }
        // All matching items come back in one result, in insertion order and without paging.
        // DynamoDB splits scans into 1 MB pages and promises no order.
        ScanResult result = new ScanResult();
        result.setItems(items);
        return result;
    }

    private static Map<String, AttributeValue> readItem(String text) {
        Map<String, AttributeValue> item = new HashMap<>();
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                item.put(key, new AttributeValue(json.getString(key)));
            }
        } catch (JSONException e) {
            throw new AmazonClientException("Unable to unmarshall response: " + e.getMessage(), e);
        }
        return item;
    }

    private SQLiteDatabase openStore() {
        if (!(credentialsProvider instanceof CognitoCachingCredentialsProvider)) {
            // The store is reached through a Cognito provider's context, so any other provider
            // fails on the first put or scan rather than at construction.
            throw new AmazonClientException("Unable to execute HTTP request: no credentials provider with a context");
        }
        Context context = ((CognitoCachingCredentialsProvider) credentialsProvider).getContext();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), STORE_FILE), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS items (region TEXT NOT NULL, table_name TEXT NOT NULL, item TEXT NOT NULL)");
        return db;
    }

    /**
     * A FilterExpression of comparisons "name = :value" joined by AND and OR.
     */
    private static final class Filter {
        /**
         * Only "=" comparisons of a name or #name with a :value, joined by AND and OR, are
         * accepted. DynamoDB's other comparators, parentheses, NOT and functions such as
         * begins_with give a syntax error here.
         */
        private static final Pattern TOKEN = Pattern.compile("\\s*(=|[:#][A-Za-z0-9_]+|[A-Za-z_][A-Za-z0-9_]*)");

        private final List<List<String[]>> alternatives = new ArrayList<>();

        Filter(String expression, Map<String, String> names, Map<String, AttributeValue> values) {
            List<String> tokens = new ArrayList<>();
            Matcher matcher = TOKEN.matcher(expression);
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                tokens.add(matcher.group(1));
                end = matcher.end();
            }
            if (expression.substring(end).trim().length() > 0 || tokens.isEmpty()) {
                throw invalid(expression, "Syntax error; token: \"" + expression.substring(end).trim() + "\"");
            }
            List<String[]> conjunction = new ArrayList<>();
            int i = 0;
            while (true) {
                if (i + 3 > tokens.size()) {
                    throw invalid(expression, "Syntax error; incomplete comparison");
                }
                String name = tokens.get(i);
                String operator = tokens.get(i + 1);
                String placeholder = tokens.get(i + 2);
                if (name.startsWith(":") || !operator.equals("=") || !placeholder.startsWith(":")) {
                    throw invalid(expression, "Syntax error; token: \"" + name + " " + operator + " " + placeholder + "\"");
                }
                AttributeValue value = values == null ? null : values.get(placeholder);
                if (value == null || value.getS() == null) {
                    throw invalid(expression, "An expression attribute value used in expression is not defined; attribute value: " + placeholder);
                }
                if (name.startsWith("#")) {
                    String placeholderName = name;
                    name = names == null ? null : names.get(placeholderName);
                    if (name == null) {
                        throw invalid(expression, "An expression attribute name used in the document path is not defined; attribute name: " + placeholderName);
                    }
                }
                conjunction.add(new String[]{name, value.getS()});
                i += 3;
                if (i == tokens.size()) {
                    alternatives.add(conjunction);
                    break;
                }
                String joiner = tokens.get(i).toUpperCase();
                if (joiner.equals("OR")) {
                    alternatives.add(conjunction);
                    conjunction = new ArrayList<>();
                } else if (!joiner.equals("AND")) {
                    throw invalid(expression, "Syntax error; token: \"" + tokens.get(i) + "\"");
                }
                i++;
            }
        }

        private static AmazonServiceException invalid(String expression, String reason) {
            return new AmazonServiceException("Invalid FilterExpression: " + reason + ", near: \"" + expression + "\"");
        }

        boolean matches(Map<String, AttributeValue> item) {
            for (List<String[]> conjunction : alternatives) {
                boolean all = true;
                for (String[] comparison : conjunction) {
                    AttributeValue attribute = item.get(comparison[0]);
                    if (attribute == null || !comparison[1].equals(attribute.getS())) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }
}
