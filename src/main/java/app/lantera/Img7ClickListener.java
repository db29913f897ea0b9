/*
 * Click handler for the seventh image view. It selects result index 6 on its ImageSearchDialog and
 * passes the listener that receives the path.
 */
package app.lantera;

import android.view.View;

class Img7ClickListener implements View.OnClickListener {
    final ImageSearchDialog owner;
    final StringResultListener listener;
    Img7ClickListener(ImageSearchDialog owner, StringResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        owner.selectImage(6, listener);
    }
}
