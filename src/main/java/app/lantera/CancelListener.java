/*
 * Cancel handler for ImageSearchDialog: stops its running search task, if one exists, and may
 * notify the owner's image loader.
 */
package app.lantera;

import android.content.DialogInterface;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;

class CancelListener implements DialogInterface.OnCancelListener
{
    final ImageSearchDialog owner;

    CancelListener(ImageSearchDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        try
        {
            if(owner.searchTask != null)
                owner.searchTask.cancel(true);
        }
        catch (Exception e)
        {
            AppUtils.logError(true, e, owner.activity);
        }

        // slotIndex grows by one per shown image, so the GiWork event goes out only after at least
        // one image appeared.
        if(owner.slotIndex > 0)
            owner.imageLoader.handleAppEvent(ImageLoader.AppEvent.GiWork);
    }
}
