/*
 * Reacts to a file row's options button: in selection mode it toggles the row's selection by its
 * name and image tags, otherwise it opens the file popup menu, whose choices FileMenuClickListener
 * handles.
 */
package app.artist;

import android.view.View;
import android.widget.PopupMenu;

import com.lorverix.musicplayerduo.R;

class FileOptionsClickListener implements View.OnClickListener {
    final FileListAdapter.ItemHolder row;

    FileOptionsClickListener(FileListAdapter.ItemHolder row, FileListAdapter adapter) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        if (row.adapter.selectionEnabled) {
            row.toggleSelection(String.valueOf(row.getNameView().getTag()),
                    String.valueOf(row.getArtistImage().getTag()));
        } else {
            final PopupMenu popupMenu = new PopupMenu(row.adapter.context, v);
            popupMenu.setOnMenuItemClickListener(new FileMenuClickListener(this));
            popupMenu.inflate(R.menu.menu_options_file);
            popupMenu.getMenu().findItem(R.id.menu_options_file_edit_img).setVisible(true);
            // Any exception from show is swallowed, so a failed popup leaves the screen unchanged.
            try {
                popupMenu.show();
            } catch (Exception e) {
            }
        }
    }
}
