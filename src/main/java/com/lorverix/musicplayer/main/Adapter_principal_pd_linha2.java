/*
 * Binds each row of a draggable list whose items are maps keyed by
 * Adapter_principal_pd_linha1.ItemKey. For each row it colours and styles the two labels, fills
 * them with the Title and QtdeFiles values, makes the options icon a click target and picks a
 * tinted icon from the ViewID value. The constructor holds the activity only weakly and caches one
 * image loader and one icon size. convert reuses these cached values each time the base adapter
 * binds a row.
 */
package com.lorverix.musicplayer.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.TextView;

import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Adapter_principal_pd_linha2 extends BaseItemDraggableAdapter<HashMap<Adapter_principal_pd_linha1.ItemKey, String>, BaseViewHolder> {

    /**
     * Obtained once in the constructor and shared by every bind in convert.
     */
    private ImageLoader imageLoader;
    /**
     * Icon edge in pixels, used for both width and height of every loaded image; the float
     * dimension is truncated, so 48.7 becomes 48.
     */
    private int imageSize;
    /**
     * Held weakly so the adapter alone does not keep the activity reachable; convert calls get()
     * on it for each bind.
     */
    private WeakReference<Activity> ref_activity;

    public Adapter_principal_pd_linha2(List<HashMap<Adapter_principal_pd_linha1.ItemKey, String>> data, Activity activity) {
        // The base adapter inflates this layout for each row and binds it against the given data
        // list.
        super(R.layout.item_fragment_principal_pd_linha2, data);

        ref_activity = new WeakReference<Activity>(activity);

        imageLoader = ImageLoader.getInstance((Context) ref_activity.get());
        imageSize = (int) activity.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);
    }


    @Override
    protected void convert(final BaseViewHolder holder, HashMap<Adapter_principal_pd_linha1.ItemKey, String> item) {

        // Both label IDs go in one list so the same text colour is set on each in a single loop.
        ArrayList<Integer> listValues = new ArrayList<Integer>();
        listValues.add(R.id.item_fragment_principal_pd_linha2_nome);
        listValues.add(R.id.item_fragment_principal_pd_linha2_qtde_musicas);

        for (Integer valor : listValues) {
            ((TextView) holder.getView(valor)).setTextColor(ref_activity.get().getResources().getColor(AppUtils.whiteColorRes));
        }

        TextView txtPrimary = null;
        txtPrimary = (TextView) holder.getView(R.id.item_fragment_principal_pd_linha2_nome);
        // The title uses the primary font size and the AppUtils.scale alpha, while the count label
        // below uses a smaller font and the default alpha.
        com.lorverix.global.utils.AppUtils.applyTextStyle(ref_activity.get(), txtPrimary, ref_activity.get().getResources().getDimension(R.dimen.fonte_primary_yt_android));
        txtPrimary.setAlpha(AppUtils.scale);

        TextView txtSecundary = null;
        txtSecundary = (TextView) holder.getView(R.id.item_fragment_principal_pd_linha2_qtde_musicas);
        com.lorverix.global.utils.AppUtils.applyTextStyle(ref_activity.get(), txtSecundary, ref_activity.get().getResources().getDimension(R.dimen.fonte_normal_menor));
        txtSecundary.setAlpha(AppUtils.defaultAlpha);

        txtPrimary.setText(item.get(Adapter_principal_pd_linha1.ItemKey.Title));
        txtSecundary.setText(item.get(Adapter_principal_pd_linha1.ItemKey.QtdeFiles));

        // Registers the options icon as a child view, so its taps reach the adapter's child-click
        // listener rather than the row click.
        holder.addOnClickListener(R.id.item_fragment_principal_pd_linha2_options_icon);

        // Holders are recycled, so every branch below sets or clears the tint; a ViewID that
        // matches no branch leaves the icon as the reused view last had it.
        SimpleDraweeView img_repeat = null;
        img_repeat = (SimpleDraweeView) holder.getView(R.id.item_fragment_principal_pd_linha2_img);
        // Favoritos, MaisOuvidas and NewFiles need an exact match of the ViewID; user playlists
        // match only by the User_ prefix.
        if (item.get(Adapter_principal_pd_linha1.ItemKey.ViewID).equals(Adapter_principal_pd_linha1.ViewType.Favoritos.toString())) {
            // The tint is AppUtils.notificationColor unless that equals colorPrimaryPD, in which
            // case the default-playlists colour is used instead.
            if (mContext.getResources().getColor(R.color.colorPrimaryPD) == AppUtils.notificationColor)
                img_repeat.setColorFilter(mContext.getResources().getColor(R.color.colorPrimaryPD_default_playlists), android.graphics.PorterDuff.Mode.SRC_IN);
            else
                img_repeat.setColorFilter(AppUtils.notificationColor, android.graphics.PorterDuff.Mode.SRC_IN);
            // The same drawable is passed as both the image and its placeholder; the later
            // arguments match those in every other branch.
            imageLoader.load(R.drawable.ic_btn_favoritos, imageSize, imageSize, img_repeat, 50, R.drawable.ic_btn_favoritos, -1, null, true);
        } else if (item.get(Adapter_principal_pd_linha1.ItemKey.ViewID).equals(Adapter_principal_pd_linha1.ViewType.MaisOuvidas.toString())) {
            if (mContext.getResources().getColor(R.color.colorPrimaryPD) == AppUtils.notificationColor)
                img_repeat.setColorFilter(mContext.getResources().getColor(R.color.colorPrimaryPD_default_playlists), android.graphics.PorterDuff.Mode.SRC_IN);
            else
                img_repeat.setColorFilter(AppUtils.notificationColor, android.graphics.PorterDuff.Mode.SRC_IN);
            imageLoader.load(R.drawable.ic_btn_mais_ouvida, imageSize, imageSize, (SimpleDraweeView) holder.getView(R.id.item_fragment_principal_pd_linha2_img), 50, R.drawable.ic_btn_mais_ouvida, -1, null, true);
        } else if (item.get(Adapter_principal_pd_linha1.ItemKey.ViewID).equals(Adapter_principal_pd_linha1.ViewType.NewFiles.toString())) {
            if (mContext.getResources().getColor(R.color.colorPrimaryPD) == AppUtils.notificationColor)
                img_repeat.setColorFilter(mContext.getResources().getColor(R.color.colorPrimaryPD_default_playlists), android.graphics.PorterDuff.Mode.SRC_IN);
            else
                img_repeat.setColorFilter(AppUtils.notificationColor, android.graphics.PorterDuff.Mode.SRC_IN);
            imageLoader.load(R.drawable.ic_btn_nova, imageSize, imageSize, (SimpleDraweeView) holder.getView(R.id.item_fragment_principal_pd_linha2_img), 50, R.drawable.ic_btn_nova, -1, null, true);
        } else if (item.get(Adapter_principal_pd_linha1.ItemKey.ViewID).startsWith(Adapter_principal_pd_linha1.ViewType.User_.toString())) {
            // User playlists show an untinted icon, so a tint left from a built-in row that used
            // this view earlier must be removed.
            img_repeat.clearColorFilter();
            imageLoader.load(R.drawable.ic_song_item, imageSize, imageSize, (SimpleDraweeView) holder.getView(R.id.item_fragment_principal_pd_linha2_img), 50, R.drawable.ic_song_item, -1, null, true);
        }

    }
}
