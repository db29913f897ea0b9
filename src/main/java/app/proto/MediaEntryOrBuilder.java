package app.proto;

import com.google.protobuf.f0;

/**
 * Common type for MediaEntry and its builder; declares no accessors itself.
 */
public interface MediaEntryOrBuilder extends
        f0 {}
