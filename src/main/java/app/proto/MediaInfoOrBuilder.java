package app.proto;

import com.google.protobuf.f0;

/**
 * Common type for MediaInfo and its builder; declares no accessors itself.
 */
public interface MediaInfoOrBuilder extends
        f0 {}
