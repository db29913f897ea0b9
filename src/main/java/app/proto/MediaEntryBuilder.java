/*
 * Builder for MediaEntry that starts from the shared default instance and adds no setters.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class MediaEntryBuilder extends GeneratedMessageLite.Builder<MediaEntry, MediaEntryBuilder>
        implements MediaEntryOrBuilder {
    MediaEntryBuilder() {
        super(MediaEntry.DEFAULT_INSTANCE);
    }
}
