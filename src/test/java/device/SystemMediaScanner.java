package device;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's media scanner, which Robolectric lacks (its own only records the paths):
 * MediaScannerConnection.scanFile hands each path to the media store stand-in, which reads the
 * file into its row or drops the row of a file that is gone, and then tells the listener of each
 * path, on the scanner's own thread, as the system does. The start class and the tests that scan
 * name it in their @Config.
 */
@Implements(MediaScannerConnection.class)
public class SystemMediaScanner {

    private static final AtomicInteger scanning = new AtomicInteger();

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        scanning.incrementAndGet();
        new Thread(() -> {
            try {
                for (String path : paths) {
                    Bundle scanned = context.getContentResolver().call(Uri.parse("content://media"), MediaStoreProvider.SCAN_FILE, path, null);
                    if (callback != null) {
                        callback.onScanCompleted(path, scanned == null ? null : (Uri) scanned.getParcelable(MediaStoreProvider.SCAN_FILE));
                    }
                }
            } finally {
                scanning.decrementAndGet();
            }
        }, "MediaScanner").start();
    }

    /** Whether a scan is still going on, which Device.idle waits for. */
    static boolean scanning() {
        return scanning.get() > 0;
    }
}
