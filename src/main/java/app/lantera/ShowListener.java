/*
 * Show listener that clicks the given button as soon as the dialog appears, so its action runs
 * without user input.
 */
package app.lantera;

import android.content.DialogInterface;
import android.widget.ImageButton;

class ShowListener implements DialogInterface.OnShowListener
{
    final ImageButton button;

    ShowListener(ImageSearchDialog owner, ImageButton button)
    {
        this.button = button;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        button.callOnClick();
    }
}
