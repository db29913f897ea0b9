/*
 * Play-all button handler that asks the fragment to apply PlayAction.PlayAllButton, logging any
 * exception instead of letting it propagate.
 */
package app.artist;

import android.view.View;

class PlayAllClickListener implements View.OnClickListener {

    final BaseRecyclerFragment fragment;

    PlayAllClickListener(final BaseRecyclerFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View view) {

        try {
            fragment.applyFilter(PlayAction.PlayAllButton);

        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, fragment.getContext());
        }
    }
}
