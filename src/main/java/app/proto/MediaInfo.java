/*
 * Protocol-buffer lite message for one media item. It has twelve scalar fields: strings numbered
 * 1, 2, 4 and 7 to 11, int64 fields 3, 5 and 6, and int32 field 12, plus a repeated MediaEntry
 * field 13. parseFrom hands the bytes to the library, which creates a mutable instance and fills
 * it through the MERGE_FROM_STREAM case of dynamicMethod. writeTo and getSerializedSize emit and
 * measure the same fields in field-number order. The frozen DEFAULT_INSTANCE built at class load
 * backs the parser, the builder and GET_DEFAULT_INSTANCE, and only six fields have getters here.
 */
package app.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

import java.io.IOException;

public final class MediaInfo extends GeneratedMessageLite<MediaInfo, MediaInfoBuilder>
        implements MediaInfoOrBuilder {
    /**
     * Only touched when merging, where it is OR-ed with the other message's bits under the merge
     * visitor.
     */
    private int bitField0_;
    /**
     * Strings default to empty and numbers to 0. Defaults are never written, and a field missing
     * from the input keeps its default.
     */
    private String title_ = "";
    private String artist_ = "";
    private long duration_;
    private String album_ = "";
    private long addedAt_;
    private long playedAt_;
    private String genre_ = "";
    private String folder_ = "";
    private String path_ = "";
    private String uri_ = "";
    private String thumbUrl_ = "";
    private int rating_;
    /**
     * Starts as the library's shared immutable empty list, so parsing must copy it before the
     * first add.
     */
    private ProtobufList<MediaEntry> entries_ = GeneratedMessageLite.emptyProtobufList();
    static final MediaInfo DEFAULT_INSTANCE;
    private static volatile Parser<MediaInfo> PARSER;
    private MediaInfo() { }
    public static MediaInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException for malformed bytes, including any string field
        // that is not valid UTF-8.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public String getTitle() {
        return title_;
    }
    public long getDuration() {
        return duration_;
    }
    public long getPlayedAt() {
        return playedAt_;
    }
    public String getAlbum() {
        return album_;
    }
    public long getAddedAt() {
        return addedAt_;
    }
    public String getArtist() {
        return artist_;
    }
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Each field is written only when it differs from its default, in ascending field-number
        // order, matching getSerializedSize below.
        if (!title_.isEmpty()) {
            output.writeString(1, title_);
        }
        if (!artist_.isEmpty()) {
            output.writeString(2, artist_);
        }
        if (duration_ != 0L) {
            // writeInt64 encodes a plain varint, so a negative value always takes ten bytes.
            output.writeInt64(3, duration_);
        }
        if (!album_.isEmpty()) {
            output.writeString(4, album_);
        }
        if (addedAt_ != 0L) {
            output.writeInt64(5, addedAt_);
        }
        if (playedAt_ != 0L) {
            output.writeInt64(6, playedAt_);
        }
        if (!genre_.isEmpty()) {
            output.writeString(7, genre_);
        }
        if (!folder_.isEmpty()) {
            output.writeString(8, folder_);
        }
        if (!path_.isEmpty()) {
            output.writeString(9, path_);
        }
        if (!uri_.isEmpty()) {
            output.writeString(10, uri_);
        }
        if (!thumbUrl_.isEmpty()) {
            output.writeString(11, thumbUrl_);
        }
        if (rating_ != 0) {
            output.writeInt32(12, rating_);
        }
        // Each entry is written as its own length-delimited field 13, in list order; an empty list
        // writes nothing.
        for (int i = 0; i < entries_.size(); i++) {
            output.writeMessage(13, entries_.get(i));
        }
    }
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 means not yet computed. Once the size is cached, later changes to fields are not
        // reflected in it.
        if (size != -1) return size;

        size = 0;
        if (!title_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, title_);
        }
        if (!artist_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, artist_);
        }
        if (duration_ != 0L) {
            // Example: a duration of 300000 needs a 1-byte tag plus a 3-byte varint, 4 bytes in
            // all.
            size += CodedOutputStream
                    .computeInt64Size(3, duration_);
        }
        if (!album_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, album_);
        }
        if (addedAt_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, addedAt_);
        }
        if (playedAt_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(6, playedAt_);
        }
        if (!genre_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(7, genre_);
        }
        if (!folder_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(8, folder_);
        }
        if (!path_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(9, path_);
        }
        if (!uri_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(10, uri_);
        }
        if (!thumbUrl_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(11, thumbUrl_);
        }
        if (rating_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(12, rating_);
        }
        for (int i = 0; i < entries_.size(); i++) {
            // computeMessageSize counts the tag, the length prefix and the entry's own
            // getSerializedSize.
            size += CodedOutputStream
                    .computeMessageSize(13, entries_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }
    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                             Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MediaInfo();
            }
            case IS_INITIALIZED: {
                // A non-null result reports the message as initialized; no field is required.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes the entry list so that a frozen instance rejects later adds. The other
                // fields are already immutable values.
                entries_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new MediaInfoBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                MediaInfo other = (MediaInfo) arg1;
                // With the merge visitor, each scalar in other that differs from its default
                // overwrites this one. For example, merging in a message with an empty title keeps
                // the current title.
                title_ = visitor.visitString(
                        !title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                artist_ = visitor.visitString(
                        !artist_.isEmpty(), artist_,
                        !other.artist_.isEmpty(), other.artist_);
                duration_ = visitor.visitLong(
                        duration_ != 0L, duration_,
                        other.duration_ != 0L, other.duration_);
                album_ = visitor.visitString(
                        !album_.isEmpty(), album_,
                        !other.album_.isEmpty(), other.album_);
                addedAt_ = visitor.visitLong(
                        addedAt_ != 0L, addedAt_,
                        other.addedAt_ != 0L, other.addedAt_);
                playedAt_ = visitor.visitLong(
                        playedAt_ != 0L, playedAt_,
                        other.playedAt_ != 0L, other.playedAt_);
                genre_ = visitor.visitString(
                        !genre_.isEmpty(), genre_,
                        !other.genre_.isEmpty(), other.genre_);
                folder_ = visitor.visitString(
                        !folder_.isEmpty(), folder_,
                        !other.folder_.isEmpty(), other.folder_);
                path_ = visitor.visitString(
                        !path_.isEmpty(), path_,
                        !other.path_.isEmpty(), other.path_);
                uri_ = visitor.visitString(
                        !uri_.isEmpty(), uri_,
                        !other.uri_.isEmpty(), other.uri_);
                thumbUrl_ = visitor.visitString(
                        !thumbUrl_.isEmpty(), thumbUrl_,
                        !other.thumbUrl_.isEmpty(), other.thumbUrl_);
                rating_ = visitor.visitInt(
                        rating_ != 0, rating_,
                        other.rating_ != 0, other.rating_);
                // With the merge visitor the two entry lists are concatenated, this list first.
                entries_= visitor.visitList(entries_, other.entries_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input =
                        (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Each tag is the field number shifted left by 3, OR-ed with the wire
                            // type. For example, 10 is field 1 with wire type 2, and 24 below is
                            // field 3 with varint wire type 0.
                            case 10: {
                                title_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                artist_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 24: {
                                duration_ = input.readInt64();
                                break;
                            }
                            case 34: {
                                album_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 40: {
                                addedAt_ = input.readInt64();
                                break;
                            }
                            case 48: {
                                playedAt_ = input.readInt64();
                                break;
                            }
                            case 58: {
                                genre_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 66: {
                                folder_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 74: {
                                path_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 82: {
                                uri_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 90: {
                                thumbUrl_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 96: {
                                // 96 is field 12 with wire type 0 (12 << 3), read as a varint.
                                rating_ = input.readInt32();
                                break;
                            }
                            case 106: {
                                // Tag 106 is field 13 with wire type 2. The list is swapped for a
                                // modifiable copy before the first add, since the initial or
                                // frozen list rejects add.
                                if (!entries_.isModifiable()) {
                                    entries_ = GeneratedMessageLite.mutableCopy(entries_);
                                }
                                // Each occurrence of field 13 appends one entry parsed by
                                // MediaEntry's parser, so entries keep their order from the input.
                                entries_.add(
                                        input.readMessage(
                                                MediaEntry.getParser(),
                                                extensionRegistry));
                                break;
                            }
                            default: {
                                // Unknown fields are discarded. A false result from skipField on
                                // an end-group tag ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the checked parse error, with the partly read message attached,
                        // because dynamicMethod cannot declare it.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // The stream case falls through to here after its loop, returning the default
            // instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER, so only one parser is kept even
                // under concurrent first calls.
                if (PARSER == null) {
                    synchronized (MediaInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }
    static {
        MediaInfo defaultInstance = new MediaInfo();
        DEFAULT_INSTANCE = defaultInstance;
        // Frozen at class load, so later callers cannot change the shared default.
        defaultInstance.makeImmutable();
    }

}
