/*
 * Starts playback of the whole genre list when the play-all button is tapped.
 */
package app.genre;

import android.view.View;

class PlayAllClickListener implements View.OnClickListener {
    final LibraryRecyclerFragment libraryRecyclerFragment;

    PlayAllClickListener(LibraryRecyclerFragment libraryRecyclerFragment) {
        this.libraryRecyclerFragment = libraryRecyclerFragment;
    }

    @Override
    public void onClick(View view) {
        // Failures are logged rather than propagating out of the click handler.
        try{
            this.libraryRecyclerFragment.play(PlayAction.PlayAllButton);
        }catch(Exception e){
            com.lorverix.global.utils.AppUtils.logError(true, e, this.libraryRecyclerFragment.getContext());
        }
    }
}
