/*
 * Click handler with a fixed index that forwards 9 and its stored StringResultListener to
 * selectImage on the owning dialog, ignoring the clicked view.
 */
package app.lantera;

import android.view.View;

class ClickAction9Listener implements View.OnClickListener
{
    final ImageSearchDialog owner;
    final StringResultListener item;

    ClickAction9Listener(ImageSearchDialog owner, StringResultListener item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        owner.selectImage(9, item);
    }
}
