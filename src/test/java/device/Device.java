package device;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The device's part for the start class and the tests: the media store and the audio decoder that
 * Robolectric lacks, and the user's music on the external storage.
 */
public final class Device {

    private Device() {
    }

    /**
     * Gives the app the native library folder a device has, registers the media store stand-in,
     * copies the music in and lets MediaPlayer play files.
     */
    public static File setUp(Path music) {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            File lib = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib");
            lib.mkdirs();
            info.nativeLibraryDir = lib.getPath();
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(Device::mediaInfo);
        File target = new File(Environment.getExternalStorageDirectory(), "Music");
        copy(music, target.toPath());
        return target;
    }

    /** The sample music under src/test/resources/music. */
    public static Path sampleMusic() {
        try {
            return Paths.get(Device.class.getResource("/music").toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(Path from, Path to) {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the decoder finds in a data source: its length, or nothing for what isn't audio. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String s = (String) f.get(source);
            File file = s.startsWith("file:") ? new File(Uri.parse(s).getPath()) : new File(s);
            double seconds = AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength();
            return new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
