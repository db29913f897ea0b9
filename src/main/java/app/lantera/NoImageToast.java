/*
 * Runnable that posts the same short dialog_no_image info toast on the owner's activity each time
 * it runs.
 */
package app.lantera;

import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

class NoImageToast implements Runnable
{
    final ImageSearchDialog owner;

    NoImageToast(ImageSearchDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        app.toast.Toaster.makeInfoToastRes(owner.activity, R.string.dialog_no_image, Toast.LENGTH_SHORT).show();
    }
}
