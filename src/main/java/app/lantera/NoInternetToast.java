/*
 * Runnable that shows a short info toast with the dialog_no_internet string on the owning dialog's
 * activity.
 */
package app.lantera;

import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

class NoInternetToast implements Runnable
{
    final ImageSearchDialog owner;

    NoInternetToast(ImageSearchDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        app.toast.Toaster.makeInfoToastRes(owner.activity, R.string.dialog_no_internet, Toast.LENGTH_SHORT).show();
    }
}
