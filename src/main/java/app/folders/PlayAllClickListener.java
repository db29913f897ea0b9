/*
 * Forwards play-all clicks to performAction, which does nothing until the adapter exists;
 * exceptions are only logged.
 */
package app.folders;

import android.view.View;

import com.lorverix.global.utils.AppUtils;

class PlayAllClickListener implements View.OnClickListener {
    final FolderListFragment fragment;

    PlayAllClickListener(FolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        try {
            fragment.performAction(FolderAction.PlayAllButton);
        } catch (Exception e) {
            AppUtils.logError(true, e, fragment.getContext());
        }
    }
}
