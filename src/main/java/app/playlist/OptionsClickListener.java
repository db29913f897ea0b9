/*
 * Opens the per-row options popup anchored on the tapped icon, with item clicks handled by
 * PlaylistMenuItemListener.
 */
package app.playlist;

import android.view.View;
import android.widget.PopupMenu;

import com.lorverix.musicplayerduo.R;

class OptionsClickListener implements View.OnClickListener {
    final PlaylistAdapter.PlaylistViewHolder holder;
    final PlaylistAdapter adapter;

    OptionsClickListener(PlaylistAdapter.PlaylistViewHolder holder, PlaylistAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(adapter.context, view);
        menu.setOnMenuItemClickListener(new app.playlist.PlaylistMenuItemListener(app.playlist.OptionsClickListener.this));
        menu.inflate(R.menu.menu_options_file);
        // The delete entry is hidden for the row with ID "-10", which the adapter binds with the
        // favorite title and heart icon.
        menu.getMenu().findItem(R.id.menu_options_delete_playlist).setVisible(
                !holder.getTitleView().getTag().toString().equals("-10"));
        try {
            // A new menu is built on each tap, so the visibility reflects the row's current tag.
            menu.show();
        } catch (Exception ex) {
            // failures while showing the popup are ignored
        }
    }
}
