/*
 * Key listener that treats Enter and D-pad center as a click on the given button; the owner
 * argument is not kept.
 */
package app.lantera;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

class KeyEnterListener implements View.OnKeyListener
{
    final ImageButton button;

    KeyEnterListener(ImageSearchDialog owner, ImageButton button)
    {
        this.button = button;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only key-down is handled and consumed; the matching key-up and all other keys return
        // false.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
        {
            button.callOnClick();
            return true;
        }
        else
            return false;
    }
}
