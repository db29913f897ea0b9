/*
 * Shows an error toast for the app name string and checks the view it gets: the message in its
 * text view, a background on its icon view, and a nine-patch frame around the whole.
 */
package app.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.TextView;
import android.widget.Toast;


import com.lorverix.musicplayerduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToasterTest {

    @Test
    public void errorToastShowsMessageWithIconAndNinePatchFrame() {
        Context context = RuntimeEnvironment.getApplication();

        Toaster.makeErrorToastRes(context, R.string.app_name, Toast.LENGTH_SHORT).show();

        Toast toast = ShadowToast.getLatestToast();
        // The text and icon views are looked up with the ids ViewIds supplies.
        TextView text = toast.getView().findViewById(ViewIds.toast_text);
        assertEquals(context.getString(R.string.app_name), text.getText().toString());
        assertNotNull(toast.getView().findViewById(ViewIds.toast_icon).getBackground());
        // The frame is checked by type only; its image isn't compared.
        assertTrue(toast.getView().getBackground() instanceof NinePatchDrawable);
    }
}
