package app.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.a0;
import com.google.protobuf.b0;
import com.google.protobuf.h0;
import com.google.protobuf.o;
import com.google.protobuf.q;
import com.google.protobuf.t;
import com.google.protobuf.x;
import com.google.protobuf.y;
import com.google.protobuf.z;

import java.io.IOException;

/**
 * Media record with twelve scalar fields (1 to 12) and a repeated MediaEntry list (field 13).
 */
public final class MediaInfo extends a0<MediaInfo, MediaInfoBuilder>
        implements MediaInfoOrBuilder {
    /**
     * Strings start empty and numbers zero; a field that was never set reads the same as one set
     * to those values.
     */
    private int bitField0_;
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
     * Repeated field; new occurrences on the wire are appended, not overwritten.
     */
    private b0<MediaEntry> entries_ = a0.h();
    static final MediaInfo DEFAULT_INSTANCE;
    private static volatile h0<MediaInfo> PARSER;
    private MediaInfo() { }
    /**
     * Parses one whole message from the array; malformed bytes are reported as
     * InvalidProtocolBufferException.
     */
    public static MediaInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return a0.a(DEFAULT_INSTANCE, data);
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
    @Override
    protected final Object a(y method,
                             Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MediaInfo();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Only entries_ gets a call here; all other fields are Strings or primitives.
            case MAKE_IMMUTABLE: {
                entries_.a();
                return null;
            }
            case NEW_BUILDER: {
                return new MediaInfoBuilder();
            }
            // Each scalar is passed with a flag that is true only when it is non-empty or
            // non-zero, so "" and 0 count as absent on either side.
            case VISIT: {
                z visitor = (z) arg0;
                MediaInfo other = (MediaInfo) arg1;
                title_ = visitor.a(
                        !title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                artist_ = visitor.a(
                        !artist_.isEmpty(), artist_,
                        !other.artist_.isEmpty(), other.artist_);
                duration_ = visitor.a(
                        duration_ != 0L, duration_,
                        other.duration_ != 0L, other.duration_);
                album_ = visitor.a(
                        !album_.isEmpty(), album_,
                        !other.album_.isEmpty(), other.album_);
                addedAt_ = visitor.a(
                        addedAt_ != 0L, addedAt_,
                        other.addedAt_ != 0L, other.addedAt_);
                playedAt_ = visitor.a(
                        playedAt_ != 0L, playedAt_,
                        other.playedAt_ != 0L, other.playedAt_);
                genre_ = visitor.a(
                        !genre_.isEmpty(), genre_,
                        !other.genre_.isEmpty(), other.genre_);
                folder_ = visitor.a(
                        !folder_.isEmpty(), folder_,
                        !other.folder_.isEmpty(), other.folder_);
                path_ = visitor.a(
                        !path_.isEmpty(), path_,
                        !other.path_.isEmpty(), other.path_);
                uri_ = visitor.a(
                        !uri_.isEmpty(), uri_,
                        !other.uri_.isEmpty(), other.uri_);
                thumbUrl_ = visitor.a(
                        !thumbUrl_.isEmpty(), thumbUrl_,
                        !other.thumbUrl_.isEmpty(), other.thumbUrl_);
                rating_ = visitor.a(
                        rating_ != 0, rating_,
                        other.rating_ != 0, other.rating_);
                // The lists take their own visitor call, with no emptiness flags.
                entries_= visitor.a(entries_, other.entries_);
                // bitField0_ takes the other message's bits only for the visitor x.a.
                if (visitor == x.a) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                o input =
                        (o) arg0;
                q extensionRegistry =
                        (q) arg1;
                boolean done = false;
                // Reads tags until a tag of 0 or until an undeclared tag cannot be handled.
                while (!done) {
                    try {
                        int tag = input.q();
                        switch (tag) {
                            // Field number 0 is invalid in the protobuf wire format, so a zero tag
                            // ends the input.
                            case 0:
                                done = true;
                                break;
                            // Tag = (field << 3) | wire type. Here 10 = (1 << 3) | 2 is string
                            // field 1; the later string tags 18, 34 and 58 through 90 follow the
                            // same rule.
                            case 10: {
                                title_ = input.p();
                                break;
                            }
                            case 18: {
                                artist_ = input.p();
                                break;
                            }
                            // 24 = (3 << 3) | 0: field 3 as a varint. 40, 48 and 96 are fields 5,
                            // 6 and 12 the same way.
                            case 24: {
                                duration_ = input.h();
                                break;
                            }
                            case 34: {
                                album_ = input.p();
                                break;
                            }
                            case 40: {
                                addedAt_ = input.h();
                                break;
                            }
                            case 48: {
                                playedAt_ = input.h();
                                break;
                            }
                            case 58: {
                                genre_ = input.p();
                                break;
                            }
                            case 66: {
                                folder_ = input.p();
                                break;
                            }
                            case 74: {
                                path_ = input.p();
                                break;
                            }
                            case 82: {
                                uri_ = input.p();
                                break;
                            }
                            case 90: {
                                thumbUrl_ = input.p();
                                break;
                            }
                            case 96: {
                                rating_ = input.d();
                                break;
                            }
                            // 106 = (13 << 3) | 2: one length-delimited MediaEntry. Each
                            // occurrence adds one element.
                            case 106: {
                                // If entries_ fails the l() check, it is replaced through a0.a
                                // before anything is added.
                                if (!entries_.l()) {
                                    entries_ = a0.a(entries_);
                                }
                                entries_.add(
                                        input.a(
                                                MediaEntry.getParser(),
                                                extensionRegistry));
                                break;
                            }
                            // A false result from input.d for an undeclared tag stops the loop;
                            // otherwise reading continues.
                            default: {
                                if (!input.d(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave this method unchecked, wrapped in RuntimeException.
                        throw new RuntimeException(e.a(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).a(this));
                    }
                }
            }
            // The stream case has no return, so after the loop control falls into this case and
            // DEFAULT_INSTANCE is returned.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the class; PARSER is volatile, so a thread never sees
                // a partly built parser.
                if (PARSER == null) {
                    synchronized (MediaInfo.class) {
                        if (PARSER == null) {
                            PARSER = new t<>(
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
        // Set once at class load, before any builder or parser reads it.
        MediaInfo defaultInstance = new MediaInfo();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.f();
    }

}
