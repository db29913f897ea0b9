/*
 * Builder for MediaInfo that starts from the shared default instance and adds no setters.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class MediaInfoBuilder extends GeneratedMessageLite.Builder<MediaInfo, MediaInfoBuilder>
        implements MediaInfoOrBuilder {
    MediaInfoBuilder() {
        super(MediaInfo.DEFAULT_INSTANCE);
    }
}
