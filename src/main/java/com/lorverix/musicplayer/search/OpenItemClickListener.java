/*
 * Opens a tapped search result according to its type string: "C1" plays through handleSongAction
 * with PlayShowFullPlayer, while "C2", "C3" and "C4" each start another screen with an Intent
 * filled from the holder and its adapter. The album and folder cases start tabMusicasAsActivity
 * and the artist case starts tabAlbunsAsActivity, each with the adapter's image size and an
 * artwork path. On API 21 and later the row's card and image views are shared with the new screen
 * through a scene transition; earlier versions start it without one.
 */
package com.lorverix.musicplayer.search;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import com.lorverix.musicplayer.tabAlbuns.tabAlbunsAsActivity;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayerduo.R;

class OpenItemClickListener implements View.OnClickListener {

    /**
     * Row whose type, id, views and adapter supply every Intent extra.
     */
    final SearchAdapter.SearchViewHolder holder;

    OpenItemClickListener(SearchAdapter.SearchViewHolder holder, SearchAdapter adapter){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A row with no type is ignored; a type outside the four cases also falls through and does
        // nothing.
        if (holder.getType() == null) return;

        if (holder.getType().equals("C1")) {//musicas
            holder.handleSongAction(PlayAction.PlayShowFullPlayer);
        } else if (holder.getType().equals("C2")) {//abre um album

            Intent i = new Intent(holder.adapter.host, tabMusicasAsActivity.class);

            // For an album row the holder id is the album id, and the titles come from the row's
            // visible text, e.g. a row showing "X" gets the AlbumName string, ": " and "X" as its
            // main title.
            i.putExtra(tabMusicasAsActivity.ExtraKey.idAlbum.name(), holder.getId());

            i.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), holder.adapter.imageSize);
            i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), holder.getArtworkPath());

            i.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), holder.adapter.context.getString(R.string.AlbumName) + ": " + holder.getTitleView().getText());
            i.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), holder.getArtistView().getText());

            i.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Albuns.name());

            i.putExtra(tabMusicasAsActivity.ExtraKey.NomeAlbum.name(), holder.getTitleView().getText());

            // makeSceneTransitionAnimation needs API 21; the transition names come from string
            // resources and must match the names on the views of the opened screen.
            if (Build.VERSION.SDK_INT >= 21) {
                Pair p1 = Pair.create(holder.getCardView(), holder.adapter.context.getString(R.string.link_toMusics));
                Pair p2 = Pair.create(holder.getImageView(), holder.adapter.context.getString(R.string.link_toMusics2));

                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(holder.adapter.host, p1, p2);
                holder.adapter.context.startActivity(i, options.toBundle());
            } else {
                holder.adapter.context.startActivity(i);
            }
        } else if (holder.getType().equals("C3")) {//abre albuns dum artista

            Intent i = new Intent(holder.adapter.host, tabAlbunsAsActivity.class);

            i.putExtra(tabAlbunsAsActivity.ExtraKey.TituloPrincipal.name(), holder.adapter.context.getResources().getString(R.string.ArtistName) + ": " + holder.getTitleView().getText());
            i.putExtra(tabAlbunsAsActivity.ExtraKey.TituloSecundario.name(), holder.getArtistView().getText());

            i.putExtra(tabAlbunsAsActivity.ExtraKey.WidthImage.name(), holder.adapter.imageSize);

            // A null artwork path is sent as an empty string, so the opened screen always receives
            // a non-null value.
            if (holder.getArtworkPath() == null) {
                i.putExtra(tabAlbunsAsActivity.ExtraKey.CaminhoImagem.name(), "");
            } else {
                i.putExtra(tabAlbunsAsActivity.ExtraKey.CaminhoImagem.name(), holder.getArtworkPath());
            }

            // The holder id serves as the artist id and the row title as the artist name.
            i.putExtra(tabAlbunsAsActivity.ExtraKey.idArtista.name(), holder.getId());
            i.putExtra(tabAlbunsAsActivity.ExtraKey.NomeArtista.name(), holder.getTitleView().getText());

            i.putExtra(tabAlbunsAsActivity.ExtraKey.nomeClasseQChamou.name(), tabAlbunsAsActivity.CallerTab.tab_Artistas.name());

            if (Build.VERSION.SDK_INT >= 21) {
                Pair p1 = Pair.create(holder.getCardView(), holder.adapter.context.getString(R.string.link_toAlbuns));
                Pair p2 = Pair.create(holder.getImageView(), holder.adapter.context.getString(R.string.link_toAlbuns2));

                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(holder.adapter.host, p1, p2);

                holder.adapter.context.startActivity(i, options.toBundle());
            } else {
                holder.adapter.context.startActivity(i);
            }
        } else if (holder.getType().equals("C4")) {

            Intent i = new Intent(holder.adapter.host, tabMusicasAsActivity.class);

            i.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Pastas.name());

            i.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), holder.adapter.context.getResources().getString(R.string.Folder) + ": " + holder.getTitleView().getText().toString());
            i.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), "");

            // For folder rows the holder id is the full folder path and the row title is the
            // display name.
            i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasCompleto.name(), holder.getId());
            i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasDisplay.name(), holder.getTitleView().getText().toString());

            i.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), holder.adapter.imageSize);

            // Same null-to-empty rule as the artist case.
            if (holder.getArtworkPath() == null) {
                i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), "");
            } else {
                i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), holder.getArtworkPath());
            }

            // Uses the same two transition names as the album case, since both open the song list
            // screen.
            if (Build.VERSION.SDK_INT >= 21) {

                Pair p1 = Pair.create(holder.getCardView(), holder.adapter.context.getString(R.string.link_toMusics));
                Pair p2 = Pair.create(holder.getImageView(), holder.adapter.context.getString(R.string.link_toMusics2));

                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(holder.adapter.host, p1, p2);

                holder.adapter.context.startActivity(i, options.toBundle());
            } else {
                holder.adapter.context.startActivity(i);
            }
        }
    }
}
