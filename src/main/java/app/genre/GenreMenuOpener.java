/*
 * Shows the menu_options_file popup anchored to the tapped view, with GenreMenuItemListener
 * handling its items. If show throws, the exception is swallowed and no menu appears.
 */
package app.genre;

import android.view.View;
import android.widget.PopupMenu;

import com.lorverix.musicplayerduo.R;

class GenreMenuOpener implements View.OnClickListener {
	final GenreAdapter.GenreViewHolder holder;

    GenreMenuOpener(GenreAdapter.GenreViewHolder viewHolder, GenreAdapter genreAdapter) {
		this.holder = viewHolder;
	}

    @Override
	public void onClick(View view) {
        PopupMenu menu = new PopupMenu(this.holder.adapter.context, view);
        menu.setOnMenuItemClickListener(new GenreMenuItemListener(this));
        menu.inflate(R.menu.menu_options_file);
        try {
            menu.show();
        } catch (Exception localException) {
        }
    }
}
