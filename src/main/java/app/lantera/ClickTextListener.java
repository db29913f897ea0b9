/*
 * Click handler that starts a search on the owning dialog, passing the activity and button it was
 * built with.
 */
package app.lantera;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class ClickTextListener implements View.OnClickListener
{
    final ImageSearchDialog owner;
    final TextView textView;
    final Activity activity;
    final ImageButton button;

    ClickTextListener(ImageSearchDialog owner, TextView textView, Activity activity, ImageButton button)
    {
        this.owner = owner;
        this.textView = textView;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v)
    {
        // The TextView is read at click time, not at construction, so the latest typed text is
        // what gets searched.
        owner.search(String.valueOf(textView.getText()), activity, button);
    }
}
