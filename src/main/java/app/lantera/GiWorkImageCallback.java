/*
 * Image loader callback that drives a one-at-a-time loading loop for the search dialog. Each
 * successful load reveals the next of ten container views and advances slotIndex, and each failure
 * drops the current URL from imageUrls. Either way loadNextImage is called again. A success with
 * all ten slots used returns early without calling it, which ends the loop.
 */
package app.lantera;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;

class GiWorkImageCallback implements ImageLoader.ImageLoadCallback
{
    final ImageSearchDialog owner;

    GiWorkImageCallback(ImageSearchDialog owner)
    {
        this.owner = owner;
    }

    /**
     * The bitmap callback is unused; only the success flag matters here.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, String diretorio)
    {
    }

    @Override
    public void onImageLoaded(Boolean success)
    {
        if(success)
        {
            RelativeLayout container = null;

            // slotIndex selects which container to reveal: 0 maps to img1 and so on up to 9
            // mapping to img10.
            if(owner.slotIndex == 0)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img1);
            else if(owner.slotIndex == 1)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img2);
            else if(owner.slotIndex == 2)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img3);
            else if(owner.slotIndex == 3)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img4);
            else if(owner.slotIndex == 4)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img5);
            else if(owner.slotIndex == 5)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img6);
            else if(owner.slotIndex == 6)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img7);
            else if(owner.slotIndex == 7)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img8);
            else if(owner.slotIndex == 8)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img9);
            else if(owner.slotIndex == 9)
                container = owner.dialogView.findViewById(R.id.dialog_gi_work_container_img10);
            else
                return;

            container.setVisibility(View.VISIBLE);

            // slotIndex advances only after a container is shown, so slots fill in order with no
            // gaps.
            owner.slotIndex++;
        }
        else
        {
            // currentIndex is decremented together with the removal, which shifts later URLs down
            // by one position.
            owner.imageUrls.remove(owner.currentIndex);
            owner.currentIndex--;
        }

        owner.loadNextImage();
    }
}
