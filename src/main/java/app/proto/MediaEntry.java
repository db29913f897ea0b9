/*
 * Protocol-buffer lite message with a single string field, number 1. The base GeneratedMessageLite
 * drives its life cycle through dynamicMethod: creating instances, freezing, merging through a
 * visitor, reading from a CodedInputStream and handing out the parser. writeTo and
 * getSerializedSize produce and measure the bytes. A single frozen default instance, built in the
 * static block, seeds MediaEntryBuilder and the lazily created parser. MediaInfo reads its
 * repeated field 13 through that parser.
 */
package app.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

import java.io.IOException;

public final class MediaEntry extends GeneratedMessageLite<MediaEntry, MediaEntryBuilder>
        implements MediaEntryOrBuilder {
    /**
     * Empty is the proto3 default, so an empty name is neither written nor counted. A message
     * without field 1 parses back to it.
     */
    private String name_ =
            "";
    /**
     * Shared frozen instance with an empty name; it is returned for GET_DEFAULT_INSTANCE and is
     * the builder's starting point.
     */
    static final MediaEntry DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER request. It is volatile so that the double-checked locking
     * below publishes a fully built parser to other threads.
     */
    private static volatile Parser<MediaEntry> PARSER;
    private MediaEntry() { }
    public static Parser<MediaEntry> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!name_.isEmpty()) {
            output.writeString(1, name_);
        }
    }
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // memoizedSerializedSize holds -1 until it is first computed. After that the cached value
        // is returned, so it stays right only while the name no longer changes.
        if (size != -1) return size;

        size = 0;
        if (!name_.isEmpty()) {
            // Example: name "ab" costs one tag byte, one length byte and two data bytes, 4 bytes
            // in all.
            size += CodedOutputStream
                    .computeStringSize(1, name_);
        }
        memoizedSerializedSize = size;
        return size;
    }
    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                             Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Returns a fresh mutable message for the library to fill while parsing or
                // building.
                return new MediaEntry();
            }
            case IS_INITIALIZED: {
                // A non-null result reports the message as initialized; no field is required, so
                // there is nothing to check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze, because the only field is an immutable String.
                return null;
            }
            case NEW_BUILDER: {
                return new MediaEntryBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                MediaEntry other = (MediaEntry) arg1;
                // Under the merge visitor a non-empty name in other replaces this one, and an
                // empty one leaves this name unchanged.
                name_ = visitor.visitString(
                        !name_.isEmpty(), name_,
                        !other.name_.isEmpty(), other.name_);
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
                        // readTag yields 0 at the end of the input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited
                            // string. Invalid UTF-8 raises InvalidProtocolBufferException.
                            case 10: {
                                name_ = input.readStringRequireUtf8();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and not kept. skipField returns false
                                // on an end-group tag, which also stops reading.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so the parse error is
                        // wrapped, with the partly read message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O error is turned into an InvalidProtocolBufferException in
                        // the same way before wrapping.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // When the read loop ends, control falls through to here, so MERGE_FROM_STREAM also
            // returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (MediaEntry.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Any other MethodToInvoke value is rejected.
        throw new UnsupportedOperationException();
    }
    static {
        MediaEntry defaultInstance = new MediaEntry();
        DEFAULT_INSTANCE = defaultInstance;
        // The default instance is frozen once at class load, so later callers cannot change the
        // shared object.
        defaultInstance.makeImmutable();
    }

}
