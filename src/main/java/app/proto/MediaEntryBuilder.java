package app.proto;

import com.google.protobuf.s;

/**
 * Each builder starts from the shared default, where every field is empty or zero.
 */
public final class MediaEntryBuilder extends s<MediaEntry, MediaEntryBuilder>
        implements MediaEntryOrBuilder {
    MediaEntryBuilder() {
        super(MediaEntry.DEFAULT_INSTANCE);
    }
}
