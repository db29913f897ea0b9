/*
 * Builds and shows the popup menu for a search result's options button, wiring each choice to a
 * new MenuItemClickListener that reaches the row through this object's holder. Which entries
 * appear depends on the row type and a remote setting; entries not touched here keep the
 * visibility set in the menu resource.
 */
package com.lorverix.musicplayer.search;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.lorverix.musicplayerduo.R;
import app.billing.RemoteConfig;
import app.billing.SuggestionChoice;

class OptionsMenuClickListener implements View.OnClickListener {

    final SearchAdapter.SearchViewHolder holder;

    OptionsMenuClickListener(SearchAdapter.SearchViewHolder holder,SearchAdapter adapter){
        this.holder = holder;
    }




    @Override
    public void onClick(View v) {

        // Rows without a type get no menu.
        if (holder.getType() == null){
            return;
        }

        PopupMenu popup = new PopupMenu(holder.adapter.context, v);
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_options_file, popup.getMenu());

        // Only "C1" rows get tag editing, ringtone, delete, open album, artist or folder, and
        // share.
        if (holder.getType().equals("C1")){//musica
            popup.getMenu().findItem(R.id.menu_options_file_edit).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_file_set_as_ringtone).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_file_delete_from_device).setVisible(true);

            popup.getMenu().findItem(R.id.menu_options_open_album_from_file).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_open_artist_from_file).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_open_folder_from_file).setVisible(true);

            popup.getMenu().findItem(R.id.menu_options_file_share).setVisible(true);
        }

        // Visible for the four known types and explicitly hidden for any other.
        popup.getMenu().findItem(R.id.menu_options_file_edit_img).setVisible(
                holder.getType().equals("C1") || holder.getType().equals("C2") || holder.getType().equals("C3") || holder.getType().equals("C4"));



        // The video entry appears only for "C1" rows when suggestionMode is anything but
        // NaoSugerir; its title joins two strings with a space.
        if (!RemoteConfig.suggestionMode.equals(SuggestionChoice.NaoSugerir)&&holder.getType().equals("C1")) {//mostrar somente de musicas
            popup.getMenu().findItem(R.id.menu_options_file_video_player).setTitle(
                    holder.adapter.host.getString(R.string.musicvideo) + " " +  holder.adapter.host.getString(R.string.app_name_youtube_small));

            popup.getMenu().findItem(R.id.menu_options_file_video_player).setVisible(true);

        }

        try{
            popup.show();
        }catch (Exception e){
            // the activity may already be finishing; ignore
        }
    }


}
