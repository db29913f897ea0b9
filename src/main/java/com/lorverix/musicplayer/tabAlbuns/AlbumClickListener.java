/*
 * Handles a tap on an album card. Taps within two seconds of the adapter's lastScanTime are
 * dropped. In selection mode a tap toggles the album in the selection; otherwise it opens
 * tabMusicasAsActivity for that album. The extras depend on how the grid is filtered (by artist,
 * by genre or not at all), and the caller-screen name tells the opened activity which case
 * applies. On API 21 and later, the card and the cover image are shared with the new activity
 * through a scene transition.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

class AlbumClickListener implements View.OnClickListener
{

    final AlbumGridAdapter.AlbumViewHolder holder;

    /**
     * The adapter argument is ignored; the adapter is always reached through holder.adapter.
     */
    AlbumClickListener(AlbumGridAdapter.AlbumViewHolder holder, AlbumGridAdapter owner)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        // Ignore clicks within two seconds of lastScanTime
        long timeSinceScan = System.currentTimeMillis() - holder.adapter.lastScanTime;
        // LoadItemsTask resets lastScanTime to 0 when it finishes, so clicks pass after a load.
        // For example, a lastScanTime 1500 ms ago blocks the tap, and one 2001 ms ago lets it
        // through.
        if (timeSinceScan <= 2000L)
            return;

        if (holder.adapter.selectionMode)
        {
            // The cover view's tag is the same value sent below as CaminhoImagem; String.valueOf
            // turns a missing tag into "null" instead of throwing.
            holder.toggleSelection(holder.getAlbumId(), String.valueOf(holder.getAlbumImage().getTag()));
        }
        else
        {
            // The adapter's fragment serves as the intent's Context and as the Activity for the
            // transition, while the adapter's context starts the activity.
            Intent intent = new Intent(holder.adapter.fragment, tabMusicasAsActivity.class);
            intent.putExtra(tabMusicasAsActivity.ExtraKey.idAlbum.name(), holder.getAlbumId());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), holder.adapter.columnWidth);
            intent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), String.valueOf(holder.getAlbumImage().getTag()));
            intent.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), holder.adapter.context.getString(R.string.AlbumName) + ": " + holder.getAlbumNameView().getText());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), holder.getArtistView().getText());

            // artistId wins when both filters are set. The artist and genre names come from
            // extraId and filterKey, and with no filter the album is treated as opened from the
            // plain album tab.
            if (holder.adapter.artistId != null)
            {
                intent.putExtra(tabMusicasAsActivity.ExtraKey.IdArtista.name(), holder.adapter.artistId);
                intent.putExtra(tabMusicasAsActivity.ExtraKey.NomeArtista.name(), holder.adapter.extraId);
                intent.putExtra(tabMusicasAsActivity.ExtraKey.NomeAlbum.name(), holder.getAlbumNameView().getText());
                intent.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Artists.name());
            } else if (holder.adapter.genreId != null)
            {
                intent.putExtra(tabMusicasAsActivity.ExtraKey.IdGenero.name(), holder.adapter.genreId);
                intent.putExtra(tabMusicasAsActivity.ExtraKey.NomeGenero.name(), holder.adapter.filterKey);
                intent.putExtra(tabMusicasAsActivity.ExtraKey.NomeAlbum.name(), holder.getAlbumNameView().getText());
                intent.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Generos.name());
            } else
            {
                intent.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Albuns.name());
                intent.putExtra(tabMusicasAsActivity.ExtraKey.NomeAlbum.name(), holder.getAlbumNameView().getText());
            }

            // Scene transitions need API 21. The two string resources give the transition names
            // that pair the card and the cover with views in the opened activity.
            if (Build.VERSION.SDK_INT >= 21)
            {
                CarvalhoCardView cardView = holder.getCardView();
                SimpleDraweeView albumImage = holder.getAlbumImage();
                Pair<View, String> p1 = Pair.create((View) cardView, holder.adapter.context.getString(R.string.link_toMusics));
                Pair<View, String> p2 = Pair.create((View) albumImage, holder.adapter.context.getString(R.string.link_toMusics2));
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(holder.adapter.fragment, p1, p2);
                holder.adapter.context.startActivity(intent, options.toBundle());
            } else
            {
                holder.adapter.context.startActivity(intent);
            }
        }

    }

}
