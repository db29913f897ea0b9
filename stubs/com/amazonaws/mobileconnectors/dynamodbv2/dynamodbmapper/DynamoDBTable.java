// Stand-in for the AWS Mobile SDK DynamoDB mapper (com.amazonaws:aws-android-sdk-ddb-mapper 2.x),
// which the registry does not serve.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface DynamoDBTable {
    String tableName();
}
