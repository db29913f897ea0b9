/*
 * Handles a tap on a playlist row: row 0 opens the new-playlist dialog, a row with songs opens its
 * song list activity, and an empty row shows an info toast. The song count comes from the count
 * view's tag and the playlist ID from the title's tag, both set when the row was bound.
 */
package app.playlist;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayer.utils.NewPlaylistDialog;
import com.lorverix.musicplayerduo.R;

import app.toast.Toaster;

class PlaylistItemClickListener implements View.OnClickListener {
    final PlaylistAdapter.PlaylistViewHolder holder;
    final PlaylistAdapter adapter;

    PlaylistItemClickListener(PlaylistAdapter.PlaylistViewHolder holder, PlaylistAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Shares the adapter's 2000 ms debounce, so a row tap soon after a play or queue action is
        // ignored; this listener does not update the timestamp itself.
        if (System.currentTimeMillis() - adapter.lastClickTime <= 2000L) {
            return;
        }
        if (holder.getPosition() == 0) {
            new NewPlaylistDialog(adapter.context, null, adapter.listener);
        } else if (Integer.parseInt(holder.getCountView().getTag().toString()) != 0) {
            Intent intent = new Intent(adapter.activity, tabMusicasAsActivity.class);
            intent.putExtra(tabMusicasAsActivity.ExtraKey.idPlaylist.name(),
                    holder.getTitleView().getTag().toString());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(),
                    holder.getImageView().getWidth());
            // The header text is the localized label, a colon and the playlist name, e.g. the
            // label followed by ": Road trip".
            intent.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(),
                    (adapter.context.getString(R.string.PlaylistName)
                            + ": " + holder.getTitleView().getText().toString()));
            intent.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(),
                    holder.getCountView().getText());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(),
                    tabMusicasAsActivity.CallerScreen.tab_Playlists.name());
            // Scene transitions are not available before Lollipop, so the activity starts without
            // animation there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                adapter.context.startActivity(intent);
            } else {
                CarvalhoCardView cardView = holder.getCardView();
                ImageView imageView = holder.getImageView();
                String transitionCard = adapter.context.getString(R.string.link_toMusics);
                String transitionImage = adapter.context.getString(R.string.link_toMusics2);
                Pair cardPair = Pair.create(cardView, transitionCard);
                Pair imagePair = Pair.create(imageView, transitionImage);
                // The card and image become shared elements, paired with the two transition-name
                // strings.
                @SuppressWarnings("unchecked")
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                        adapter.activity, cardPair, imagePair);
                adapter.context.startActivity(intent, options.toBundle());
            }
        } else {
            Toaster.makeInfoToastRes(adapter.context, R.string.msg_no_musics_in_playlist, Toast.LENGTH_SHORT).show();
        }
    }
}
