/*
 * Maps the genre popup's items to actions on the genre whose id is the name view's tag. Play
 * starts it without the full player and add to queue queues it, both through runGenreTask, while
 * add to playlist opens PlaylistSelectDialog with its track ids. With no adapter context every
 * item is consumed and nothing happens; unknown items return false.
 */
package app.genre;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverix.musicplayer.utils.PlaylistSelectDialog;
import com.lorverix.musicplayerduo.R;

class GenreMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final GenreMenuOpener owner;

    GenreMenuItemListener(GenreMenuOpener menuOpener) {
		owner = menuOpener;
	}

	@Override
    public boolean onMenuItemClick(MenuItem menuItem) {
		if (owner.holder.adapter.context == null) {
            return true;
        }
        switch (menuItem.getItemId()) {
        case R.id.menu_options_file_play:
			owner.holder.adapter.runGenreTask(owner.holder.getNameView().getTag().toString(), PlayAction.PlayDontShowFullPlayer);
            return true;
        case R.id.menu_options_file_add_playlist:
			new PlaylistSelectDialog(owner.holder.adapter.context, owner.holder.adapter
					.getTrackIds(owner.holder.getNameView().getTag()
							.toString()), null);
            return true;
        case R.id.menu_options_file_add_fila:
			owner.holder.adapter.runGenreTask(owner.holder.getNameView().getTag().toString(), PlayAction.AddToQueue);
            return true;
        default:
            return false;
        }
    }
}
