/*
 * Click handler with a fixed index that forwards 8 and its stored StringResultListener to
 * selectImage on the owning dialog, ignoring the clicked view.
 */
package app.lantera;

import android.view.View;

class ClickAction8Listener implements View.OnClickListener
{
    final ImageSearchDialog owner;
    final StringResultListener item;

    ClickAction8Listener(ImageSearchDialog owner, StringResultListener item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        owner.selectImage(8, item);
    }
}
