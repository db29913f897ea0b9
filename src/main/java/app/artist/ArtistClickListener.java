/*
 * Handles a tap on an artist card. In selection mode it toggles the row's selection; otherwise it
 * opens the albums screen with title, track-count text, card size, image path and artist id as
 * intent extras. The artist id comes from the name view's tag and the image path from the artist
 * image's tag. Taps within two seconds of the adapter's lastClickTime are ignored, and
 * LoadItemsTask resets that time to zero when it finishes.
 */
package app.artist;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.tabAlbuns.tabAlbunsAsActivity;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

class ArtistClickListener implements View.OnClickListener {
    final FileListAdapter.ItemHolder holder;

    /**
     * The adapter argument is not kept; the adapter is reached through holder.adapter.
     */
    ArtistClickListener(FileListAdapter.ItemHolder itemHolder, FileListAdapter fileListAdapter) {
        holder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Debounce: with lastClickTime 10000 and now 11500 the gap is 1500, which is at most 2000,
        // so the tap is dropped. A lastClickTime of zero lets any current time through.
        if ((now - holder.adapter.lastClickTime) <= 2000) {
            return;
        }

        if (holder.adapter.selectionEnabled) {
            // String.valueOf turns a null tag into the text "null" instead of failing.
            holder.toggleSelection(String.valueOf(holder.getNameView().getTag()), String.valueOf(holder.getArtistImage().getTag()));
        } else {
            // Without an id the albums screen can't be opened. The item count is attached as
            // crash-report context, an error is logged, and a toast is posted to the UI thread.
            // The empty catch keeps a reporting failure from stopping this path.
            if (holder.getNameView().getTag() == null || holder.getNameView().getTag().equals("")) {
                try {
                    Crashlytics.setString("qtdeItens", String.valueOf(holder.adapter.itemCount) );
                } catch (Exception e ) {
                }

                AppUtils.logError(true, new Exception("Null id Artist"), holder.adapter.context);
                holder.adapter.activity.runOnUiThread(new ArtistNoSelectionRunnable(this));
            } else {
                Intent intent = new Intent(holder.adapter.activity, tabAlbunsAsActivity.class);
                intent.putExtra(
                        tabAlbunsAsActivity.ExtraKey.TituloPrincipal.name(),
                        holder.adapter.context.getResources().getString(
                                R.string.ArtistName)
                                + ": " + holder.getNameView().getText());
                intent.putExtra(tabAlbunsAsActivity.ExtraKey.TituloSecundario.name(), holder.getTrackCountView().getText());
                intent.putExtra(tabAlbunsAsActivity.ExtraKey.WidthImage.name(), holder.adapter.cardSize);
                // A null image tag is sent as an empty path, so the extra is always present.
                if (holder.getArtistImage().getTag() == null) {
                    intent.putExtra(tabAlbunsAsActivity.ExtraKey.CaminhoImagem.name(), "");
                } else {
                    intent.putExtra(tabAlbunsAsActivity.ExtraKey.CaminhoImagem.name(), holder.getArtistImage().getTag().toString());
                }
                intent.putExtra(tabAlbunsAsActivity.ExtraKey.idArtista.name(), String.valueOf(holder.getNameView().getTag()));
                intent.putExtra(tabAlbunsAsActivity.ExtraKey.NomeArtista.name(), holder.getNameView().getText());
                intent.putExtra(tabAlbunsAsActivity.ExtraKey.nomeClasseQChamou.name(), tabAlbunsAsActivity.CallerTab.tab_Artistas.name());

                // From Lollipop on, the card and image are paired with shared-element names from
                // string resources so the transition animates them into the albums screen. Older
                // versions start the screen without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    CarvalhoCardView cvcv = holder.getCardView();
                    SimpleDraweeView sdv = holder.getArtistImage();
                    String p1 = holder.adapter.context.getString(R.string.link_toAlbuns);
                    String p2 = holder.adapter.context.getString(R.string.link_toAlbuns2);

                    Pair<View, String> pair1 = Pair.create((View) cvcv, p1);
                    Pair<View, String> pair2 = Pair.create((View) sdv, p2);

                    ActivityOptions options = null;
                    options = ActivityOptions.makeSceneTransitionAnimation(holder.adapter.activity, pair1, pair2);
                    holder.adapter.context.startActivity(intent, options.toBundle());
                } else {
                    holder.adapter.context.startActivity(intent);
                }
            }
        }
    }
}
