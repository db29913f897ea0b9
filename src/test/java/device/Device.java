package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The device's part for the start class and the tests: the media store and the audio decoder that
 * Robolectric lacks, and the user's music on the external storage.
 */
public final class Device {

    private Device() {
    }

    /**
     * Gives the app the native library folder, the Android ID and the /storage root a device has,
     * copies the music in, registers the media store stand-in, which indexes it, and lets
     * MediaPlayer play files.
     */
    public static File setUp(Path music) {
        dropStaleBarriers();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5e7a1c9d3b2f4086");
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            File lib = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib");
            lib.mkdirs();
            info.nativeLibraryDir = lib.getPath();
        }
        new File("/storage").mkdirs();
        File target = new File(Environment.getExternalStorageDirectory(), "Music");
        copy(music, target.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(Device::mediaInfo);
        return target;
    }

    /**
     * A layout still pending when an earlier test ended leaves its sync barrier in the main queue
     * (it outlives Robolectric's reset between tests, its frame does not), and that barrier then
     * holds every later message once this test's clock passes it. No screen of this test exists
     * yet, so every barrier found here is such a leftover.
     */
    private static void dropStaleBarriers() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Field messages = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            messages.setAccessible(true);
            next.setAccessible(true);
            List<Integer> tokens = new ArrayList<>();
            for (Message m = (Message) messages.get(queue); m != null; m = (Message) next.get(m)) {
                if (m.getTarget() == null) tokens.add(m.arg1);
            }
            for (int token : tokens) queue.removeSyncBarrier(token);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device with the sample music, storage access granted, as the tests start from. */
    public static File setUpWithMusic() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return setUp(sampleMusic());
    }

    /** Starts the program as the launcher does and follows it to the screen it settles on. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.lorverix.musicplayer.main.SplashActivity");
        return follow(start(launcher));
    }

    /** Creates, starts and shows the activity an intent names, and lets it settle. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (screensOf != RuntimeEnvironment.getApplication()) {
                screens.clear();
                screensOf = RuntimeEnvironment.getApplication();
            }
            screens.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application screensOf;
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    /**
     * The user goes back from one screen to an earlier one: the top one closes, the earlier one
     * (which Robolectric left resumed when it opened the other) is stopped, restarted and resumed.
     */
    public static Activity back(Activity from, Activity to) {
        screens.get(from).pause();
        screens.get(to).pause().stop().restart().resume();
        screens.get(from).stop().destroy();
        idle();
        return to;
    }

    /**
     * Opens the screen of the given class among the activities the app has started (an ad or a
     * screen started earlier may be among them) and returns it; the others are left unopened.
     */
    public static Activity open(Class<? extends Activity> type) {
        Activity opened = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                opened = start(next);
            }
        }
        return opened;
    }

    /** Opens each activity the given one starts, in turn, and returns the last. */
    public static Activity follow(Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    System.out.println("Asks another app: " + next);
                }
                continue;
            }
            activity = start(next);
        }
        return activity;
    }

    private static Application servicesOf;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Runs the services the app started, as the system does: each service is created on its first
     * start and then gets every start command sent to it; lets the screen settle after each.
     * Returns the last service run, or null.
     */
    public static Service runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            services.clear();
            servicesOf = app;
        }
        Service last = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(serviceClass(intent), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            last = service.withIntent(intent).startCommand(0, 1).get();
            idle();
        }
        return last;
    }

    /**
     * Stops the services the app started, as the system does when the app's process ends. Tests
     * that run services call it at their end (@After), so no service outlives its test.
     */
    public static void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        keepMainLooper();
        idle();
    }

    /**
     * A device's main thread never quits: Looper.quit() throws there and the app catches it.
     * Robolectric's main looper shuts down instead, for this test and all later ones; this puts it
     * back to work.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void keepMainLooper() {
        try {
            Field control = Shadow.extract(Looper.getMainLooper()).getClass().getDeclaredField("looperControlService");
            control.setAccessible(true);
            Object service = control.get(Shadow.extract(Looper.getMainLooper()));
            Field state = service.getClass().getDeclaredField("state");
            state.setAccessible(true);
            if (state.get(service).toString().equals("SHUTDOWN")) {
                state.set(service, Enum.valueOf((Class) state.getType(), "PAUSED"));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs an app on the device that answers intents like the given one (a mail app for mailto:...). */
    public static void installApp(Intent handled) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "device.app";
        info.activityInfo.name = "device.app.Handler";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "device.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(handled, info);
    }

    /**
     * Lets the main looper and the app's background threads run until the screen settles; while
     * the media scanner works, what its listeners start later gets its time too.
     */
    public static void idle() {
        for (int i = 0; i < 40; i++) {
            if (SystemMediaScanner.scanning()) i = Math.min(i, 20);
            keepMainLooper();
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The texts a user sees: those of the shown TextViews, in layout order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    /** Lays a list out tall enough to hold all its rows, as the user sees them when scrolling through. */
    public static RecyclerView unrolled(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row of a list whose texts start with the given text. */
    public static View row(RecyclerView list, String text) {
        unrolled(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text)) return list.getChildAt(i);
        }
        throw new AssertionError("No row " + text + " in " + texts(list));
    }

    /** The media store id of the song with this title. */
    public static String songId(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.TITLE + " = ?", new String[]{title}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The title the media store holds for a file, or null when it has no row for it. */
    public static String songTitle(String path) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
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
