package device;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import sun.misc.Unsafe;

/**
 * Fresco's native parts, which are built for Android only and can't load on this machine, for
 * the tests that show images (with {@code @GraphicsMode(NATIVE)}, whose BitmapFactory decodes into
 * the bitmaps Fresco hands it). A test names them in
 * {@code @Config(shadows = {FrescoNative.MemoryChunk.class, FrescoNative.Transcoder.class, FrescoNative.Bitmaps.class},
 * instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"})}.
 */
public final class FrescoNative {

    private FrescoNative() {
    }

    /** libimagepipeline.so's memory for the encoded-image pool: plain off-heap memory. */
    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
    public static class MemoryChunk {

        private static final Unsafe UNSAFE = unsafe();
        private static final long BYTES = UNSAFE.arrayBaseOffset(byte[].class);

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static long nativeAllocate(int size) {
            return UNSAFE.allocateMemory(size);
        }

        @Implementation
        protected static void nativeFree(long address) {
            UNSAFE.freeMemory(address);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            UNSAFE.copyMemory(null, address, array, BYTES + offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            UNSAFE.copyMemory(array, BYTES + offset, null, address, count);
        }

        @Implementation
        protected static void nativeMemcpy(long destination, long source, int count) {
            UNSAFE.copyMemory(source, destination, count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            return UNSAFE.getByte(address);
        }

        private static Unsafe unsafe() {
            try {
                Field f = Unsafe.class.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                return (Unsafe) f.get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The native JPEG transcoder module (libnative-imagetranscoder.so): Fresco's Java transcoder. */
    @Implements(className = "com.facebook.imagepipeline.nativecode.NativeImageTranscoderFactory", isInAndroidSdk = false)
    public static class Transcoder {

        @Implementation
        protected static ImageTranscoderFactory getNativeImageTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio) {
            return new SimpleImageTranscoderFactory(maxBitmapSize);
        }
    }

    /** libimagepipeline.so's bitmap copy, used by the postprocessors (the blurred backgrounds). */
    @Implements(className = "com.facebook.imagepipeline.nativecode.Bitmaps", isInAndroidSdk = false)
    public static class Bitmaps {

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void nativeCopyBitmap(Bitmap destination, int destinationStride, Bitmap source, int sourceStride, int rows) {
            ByteBuffer pixels = ByteBuffer.allocate(source.getByteCount());
            source.copyPixelsToBuffer(pixels);
            pixels.rewind();
            destination.copyPixelsFromBuffer(pixels);
        }
    }
}
