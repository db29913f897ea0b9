/*
 * Interface shared by MediaEntry and its builder, declaring no accessors of its own.
 */
package app.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MediaEntryOrBuilder extends
        MessageLiteOrBuilder {}
