/*
 * Opens the song list of a tapped folder in tabMusicasAsActivity, or toggles the folder's
 * selection while the adapter is in selection mode. The data is read back from the row's views:
 * the path view's tag holds the full folder path, the name and count views give the titles, and
 * the thumbnail's tag holds the image path. On API 21 and later, the card and thumbnail animate
 * into the new screen as shared elements.
 */
package app.folders;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayerduo.R;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter.FolderViewHolder holder;

    FolderClickListener(FolderAdapter.FolderViewHolder folderViewHolder, FolderAdapter folderAdapter) {
        this.holder = folderViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Taps within 2000 ms of adapter.lastClickTime are ignored. LoadItemsTask resets that time
        // to 0 when it finishes, so this check then passes at once.
        if (System.currentTimeMillis() - this.holder.folderAdapter.lastClickTime > 2000) {
            if (this.holder.folderAdapter.selectionMode) {
                this.holder.toggleSelection(this.holder.getPathView().getTag().toString(), String.valueOf(this.holder.getThumbnail().getTag()));
                return;
            }
            // fragmentManager is passed where a Context and, below, an Activity are required, so
            // it holds the hosting activity.
            Intent intent = new Intent(this.holder.folderAdapter.fragmentManager, tabMusicasAsActivity.class);
            intent.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Pastas.name());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.holder.folderAdapter.context.getResources().getString(R.string.Folder));
            stringBuilder.append(": ");
            stringBuilder.append(this.holder.getNameView().getText().toString());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), stringBuilder.toString());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), this.holder.getCountView().getText());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasCompleto.name(), this.holder.getPathView().getTag().toString());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasDisplay.name(), this.holder.getNameView().getText().toString());
            intent.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), this.holder.folderAdapter.thumbSize);
            // A thumbnail without a tag sends an empty image path rather than the text "null".
            if (this.holder.getThumbnail().getTag() != null) {
                intent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), this.holder.getThumbnail().getTag().toString());
            } else {
                intent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), "");
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // Each view is paired with a transition name from string resources, and the target
                // screen must use the same names for the shared-element animation to match.
                Pair[] pairArr = new Pair[]{Pair.create(this.holder.getCardView(), this.holder.folderAdapter.context.getString(R.string.link_toMusics)), Pair.create(this.holder.getThumbnail(), this.holder.folderAdapter.context.getString(R.string.link_toMusics2))};
                this.holder.folderAdapter.context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.holder.folderAdapter.fragmentManager, pairArr).toBundle());
                return;
            }
            this.holder.folderAdapter.context.startActivity(intent);
        }
    }
}
