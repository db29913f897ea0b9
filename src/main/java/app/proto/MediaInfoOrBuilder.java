/*
 * Interface shared by MediaInfo and its builder, declaring no accessors of its own.
 */
package app.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MediaInfoOrBuilder extends
        MessageLiteOrBuilder {}
