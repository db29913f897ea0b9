/*
 * Click handler for the sixth image view. It selects result index 5 on its ImageSearchDialog and
 * passes the listener that receives the path.
 */
package app.lantera;

import android.view.View;

class Img6ClickListener implements View.OnClickListener {
    final ImageSearchDialog owner;
    final StringResultListener listener;
    Img6ClickListener(ImageSearchDialog owner, StringResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        owner.selectImage(5, listener);
    }
}
