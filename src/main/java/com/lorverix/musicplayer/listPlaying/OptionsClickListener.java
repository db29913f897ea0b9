/*
 * Handles a tap on a song row's options control, reading every piece of state through the row's
 * holder and its owning adapter. In selection mode the tap only toggles the row, keyed by the
 * title view's tag, the data path and the adapter position. Otherwise it builds a popup anchored
 * to the tapped view, sends choices to PopupMenuClickListener and shows a fixed set of file
 * actions, plus a video entry when remote config allows suggestions.
 */
package com.lorverix.musicplayer.listPlaying;

import android.view.View;
import android.widget.PopupMenu;

import app.billing.RemoteConfig;
import app.billing.SuggestionChoice;
import com.lorverix.musicplayerduo.R;

/**
 * Opens a row's options popup, or toggles the row when the list is in selection mode.
 */
class OptionsClickListener implements View.OnClickListener {
    /**
     * Gives access to the owner's selectionMode, hostActivity and appContext.
     */
    final PlaylistAdapter.SongViewHolder adapterHolder;

    OptionsClickListener(PlaylistAdapter.SongViewHolder holder, PlaylistAdapter adapter) {
        this.adapterHolder = holder;
    }

    @Override
    public void onClick(View v) {
        // In selection mode a tap only toggles this row. No menu opens.
        if (adapterHolder.owner.selectionMode) {
            adapterHolder.toggleSelection(String.valueOf(adapterHolder.getTitleView().getTag()), adapterHolder.getDataPath(), adapterHolder.getAdapterPosition());
            return;
        }
        PopupMenu menu = new PopupMenu(adapterHolder.owner.hostActivity, v);
        menu.setOnMenuItemClickListener(new PopupMenuClickListener(this));
        menu.inflate(R.menu.menu_options_file);
        menu.getMenu().findItem(R.id.menu_options_file_edit).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_file_set_as_ringtone).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_file_delete_from_device).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_file_edit_img).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_file_share).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_file_add_playlist).setVisible(true);
        menu.getMenu().findItem(R.id.menu_options_delete_item_playlist).setVisible(true);
        // The video entry is retitled and shown only when the remote suggestion mode is anything
        // other than NaoSugerir.
        if (!RemoteConfig.suggestionMode.equals(SuggestionChoice.NaoSugerir)) {
            menu.getMenu().findItem(R.id.menu_options_file_video_player).setTitle(adapterHolder.owner.appContext.getString(R.string.musicvideo) +
                    " " + adapterHolder.owner.appContext.getString(R.string.app_name_youtube_small));
            menu.getMenu().findItem(R.id.menu_options_file_video_player).setVisible(true);
        }
        // A failure to show the popup is swallowed, so the tap then does nothing visible.
        try {
            menu.show();
        } catch (Exception ignored) {
        }
    }
}
