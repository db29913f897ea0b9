/*
 * Click handler that starts the fragment's play-all action and logs any exception it throws with
 * the fragment's context.
 */
package app.playlist;

import android.view.View;

import com.lorverix.global.utils.AppUtils;

class PlayAllClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    PlayAllClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            this.fragment.startAction(PlaylistAdapter.ActionType.PlayAllButton);
        } catch (Exception ex) {
            AppUtils.logError(true, ex, this.fragment.getContext());
        }
    }
}
