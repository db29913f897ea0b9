/*
 * Opens tabAlbunsAsActivity for the genre whose card was tapped. It passes the caller tab, a title
 * built from the Genre string and the genre name, the count text, the art view's width, the name,
 * and the genre id read from the name view's tag. Taps within two seconds of the adapter's
 * lastRefreshTime are dropped; GenreLoadTask resets that time to 0 when it finishes, which reopens
 * clicks. On Lollipop and later the card and art views become shared elements of the transition.
 */
package app.genre;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.tabAlbuns.tabAlbunsAsActivity;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

class GenreClickListener implements View.OnClickListener {

	final GenreAdapter.GenreViewHolder holder;

    GenreClickListener(GenreAdapter.GenreViewHolder viewHolder, GenreAdapter genreAdapter) {
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		// Example: a lastRefreshTime set 1500 ms ago gives 1500 <= 2000, so the tap is ignored.
		// After a reset to 0 the difference is the whole clock value, so taps pass.
		if ((System.currentTimeMillis() - holder.adapter.lastRefreshTime) <= 2000L) {
			return;
		}
		Intent intent = new Intent(holder.adapter.host, tabAlbunsAsActivity.class);
		intent.putExtra(tabAlbunsAsActivity.ExtraKey.nomeClasseQChamou.name(), tabAlbunsAsActivity.CallerTab.tab_Generos.name());
		intent.putExtra(tabAlbunsAsActivity.ExtraKey.TituloPrincipal.name(),
				holder.adapter.context.getResources().getString(R.string.Genre) + ": " + holder.getNameView().getText()
						.toString());
		intent.putExtra(tabAlbunsAsActivity.ExtraKey.TituloSecundario.name(), holder.getCountView().getText());
		intent.putExtra(tabAlbunsAsActivity.ExtraKey.WidthImage.name(), holder.getArtView().getWidth());
		intent.putExtra(tabAlbunsAsActivity.ExtraKey.NomeGenero.name(), holder.getNameView().getText());
		intent.putExtra(tabAlbunsAsActivity.ExtraKey.idGenero.name(), holder.getNameView().getTag().toString());
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			holder.adapter.context.startActivity(intent);
		} else {
			CarvalhoCardView card = holder.getCardView();
			SimpleDraweeView image = holder.getArtView();
			String cardName = holder.adapter.context.getString(R.string.link_toAlbuns);
			String artName = holder.adapter.context.getString(R.string.link_toAlbuns2);
			// Each pair maps a view to a transition name taken from a string resource.
			@SuppressWarnings("unchecked")
			Pair[] pairs = new Pair[] {
					Pair.create(card, cardName),
					Pair.create(image, artName),
			};
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(holder.adapter.host, pairs);
			holder.adapter.context.startActivity(intent, options.toBundle());
		}
	}
}
