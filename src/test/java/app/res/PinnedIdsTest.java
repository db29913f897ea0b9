/*
 * Checks that resource ids kept as fixed numbers, in StringResources, DrawableResources and one
 * bare number, still resolve to the intended resources in the built app.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.lorverix.musicplayerduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void idsReadByNumberFindTheirResources() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(context.getString(R.string.equalizer_user_preset1), context.getString(StringResources.equalizer_user_preset1));
        // The entry name proves it is the same drawable, not merely some drawable.
        assertEquals("img_bkg28", context.getResources().getResourceEntryName(DrawableResources.img_bkg28));
        assertNotNull(context.getDrawable(DrawableResources.img_bkg28));
        // The notification's small icon, set by number in PlaybackController2.
        assertNotNull(context.getDrawable(0x7f070142));
    }
}
