/*
 * Handles a tap on a song row's options button. In selection mode the tap toggles that row's
 * selection; otherwise it builds a popup of file actions, turning items on according to the
 * adapter's tab type, its playlist id and the remote suggestion mode. Menu choices go to a
 * MenuItemClickListener that is given this listener, so it reaches the row through the holder
 * field.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.View;
import android.widget.PopupMenu;

import app.billing.RemoteConfig;
import app.billing.SuggestionChoice;
import com.lorverix.musicplayerduo.R;

class FileOptionsClickListener implements View.OnClickListener {
    /**
     * The row this listener serves. The adapter state behind it is read at click time, not at
     * construction.
     */
    final SongsAdapter.SongViewHolder holder;

    FileOptionsClickListener(SongsAdapter.SongViewHolder holder, SongsAdapter listAdapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // In selection mode the row's title tag, as a string, and its file path go to
        // toggleSelection, and no menu opens.
        if (holder.adapter.selectionMode) {
            holder.toggleSelection(holder.getTitleView().getTag().toString(), holder.getFilePath());
            return;
        }
        PopupMenu menu = new PopupMenu(holder.adapter.context, v);
        menu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        menu.inflate(R.menu.menu_options_file);
        // These four items are shown on every tab; all other items keep the visibility set in the
        // menu resource unless enabled below.
        menu.getMenu().findItem(R.id.menu_options_file_edit).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_file_set_as_ringtone).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_file_delete_from_device).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_file_edit_img).setVisible(true);
        // Album, artist, folder and share actions are shown only for these four tab kinds, so the
        // album, artist, folder and genre tabs leave them as inflated.
        if (holder.adapter.tabType.equals(TabSource.tabNewsFiles) ||
                holder.adapter.tabType.equals(TabSource.tabMusicasNormal) ||
                holder.adapter.tabType.equals(TabSource.TabPlaylist) ||
                holder.adapter.tabType.equals(TabSource.tabMostPlayed)
        ) {
            menu.getMenu().findItem(R.id.menu_options_open_album_from_file).setVisible(true);
            menu.getMenu().findItem(R.id.menu_options_open_artist_from_file).setVisible(true);
            menu.getMenu().findItem(R.id.menu_options_open_folder_from_file).setVisible(true);
            menu.getMenu().findItem(R.id.menu_options_file_share).setVisible(true);
        }
        // Removing from a playlist shows whenever the adapter has a playlist id, whatever the tab.
        if (holder.adapter.playlistId != null) {
            menu.getMenu().findItem(R.id.menu_options_delete_item_playlist).setVisible(true);
        }
        // Unless remote config is NaoSugerir, the video item is shown, titled with two string
        // resources joined by a space.
        if (!RemoteConfig.suggestionMode.equals(SuggestionChoice.NaoSugerir)) {
            menu.getMenu().findItem(R.id.menu_options_file_video_player).setTitle(holder.adapter.fragment.getString(R.string.musicvideo) +
                    " " + holder.adapter.fragment.getString(R.string.app_name_youtube_small));
            menu.getMenu().findItem(R.id.menu_options_file_video_player).setVisible(true);
        }
        // Any exception from show() is dropped, so a failed popup leaves the screen as it was.
        try {
            menu.show();
        } catch (Exception ignored) {
        }
    }
}
