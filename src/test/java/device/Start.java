/*
 * Drives one launch of the app, from the launcher intent to the screen it settles on, with Device
 * doing the set-up, idling and following. After the splash activity starts, it answers up to two
 * prompts in order. First it presses the positive button of a MaterialDialog if one is showing.
 * Then it answers the last permission request, granting or denying it according to the permission
 * property. If a denial finishes the activity, the run stops there. Otherwise the final activity's
 * decor view is drawn into a bitmap and saved as a PNG.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorverix.musicplayer.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The program's start, with Robolectric as the device: the launcher starts SplashActivity, the
 * user answers the storage request, and each activity the app opens is followed; the last screen's
 * visible texts are printed and its picture is saved to target/start/screen.png.
 * Run it with: mvn -q test -Dtest=Start [-Dmusic=/path/to/music] [-Dpermission=deny]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FrescoNative.MemoryChunk.class, FrescoNative.Transcoder.class, FrescoNative.Bitmaps.class, SystemMediaScanner.class},
        instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"})
public class Start {

    @Test
    public void start() throws Exception {
        String music = System.getProperty("music");
        // An unset or empty music property falls back to Device's sample music, so -Dmusic= with
        // no value behaves like leaving it out.
        Device.setUp(music == null || music.isEmpty() ? Device.sampleMusic() : Paths.get(music));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity activity = Device.start(launcher);

        // Only the newest dialog is looked at, and only while it is still showing, so a dialog
        // that was already dismissed is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof MaterialDialog && dialog.isShowing()) {
            System.out.println("Dialog: " + Device.texts(dialog.getWindow().getDecorView()));
            ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
            // Lets the work queued by the click run before the permission request is read.
            Device.idle();
        }
        // Null when the activity has asked for no permission, and then the whole answering step is
        // skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            boolean deny = "deny".equals(System.getProperty("permission"));
            System.out.println("The app asks for: " + String.join(", ", request.requestedPermissions)
                    + (deny ? "; the user denies" : "; the user grants"));
            if (!deny) {
                // Granting in the application shadow first makes permission checks agree with the
                // result delivered below. On a denial nothing is granted.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            }
            // One answer per requested permission, all of them the same. For example, two denied
            // permissions give {-1, -1}.
            int[] answers = new int[request.requestedPermissions.length];
            Arrays.fill(answers, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            // The callback is called directly, as the system does once the user answers.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
            Device.idle();
            if (deny && ShadowToast.getLatestToast() != null) {
                System.out.println("Toast: " + Device.texts(ShadowToast.getLatestToast().getView()));
            }
            if (deny && activity.isFinishing()) {
                System.out.println("The app closes.");
                return;
            }
        }
        // From here on, the activity the app ends up on takes the splash activity's place for the
        // rest of the run.
        activity = Device.follow(activity);

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + Device.texts(root));
        File png = new File("target/start/screen.png");
        // mkdirs creates target/start if needed, and its result is ignored, so a directory that
        // already exists is fine.
        png.getParentFile().mkdirs();
        // A view that was never laid out has a width or height of 0, and createBitmap rejects zero
        // sizes, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
