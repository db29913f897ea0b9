/*
 * Builds and shows the sort-order popup for one list screen. listType picks which order items
 * become visible and which stored order name, and usually inverse flag, are read from
 * MusicDatabaseHelper. All order items first get the unchecked mark. Then the item whose SortType
 * name matches the stored order gets the checked mark, and the inverse item gets a checked box
 * when the flag is true. Clicks go to OrderMenuItemClickListener with the list type, the database
 * helper, that flag and the caller's callback.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupMenu;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.database.MusicDatabaseHelper.ParameterKey;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

public class OrderMenu {
    /**
     * button anchors the popup; the list type codes handled are 0 to 6 and 20 to 23, each reading
     * its own stored order key.
     */
    public OrderMenu(View button, Activity context, int listType, OrderChangedCallback listener) {
        PopupMenu popup = new PopupMenu(context, button);
        popup.inflate(R.menu.menu_options_order);
        MusicDatabaseHelper db = MusicDatabaseHelper.getInstance(context);
        // Stays false unless a branch reads an inverse flag; the recents branch (0) reads none, so
        // its inverse mark is never checked.
        Boolean inverted = Boolean.valueOf(false);
        String order;
        // Recents list: only the two recents orders are revealed, and the inverse item is hidden
        // explicitly.
        if (listType == 0) {
            popup.getMenu().findItem(R.id.menu_options_order_recents).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_recents_tipos).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_inverso).setVisible(false);
            order = db.getParameter(ParameterKey.OrderForRecents);
            // A missing or empty stored value falls back to a per-list default. For example,
            // nothing stored for recents marks the Recentes item.
            if (order == null || order.equals("")) {
                order = SortType.Recentes.name();
            }
        } else if (listType == 1) {
            popup.getMenu().findItem(R.id.menu_options_order_nome_arquivo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_numero).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_artista).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_album).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_data_adicionado).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_ano).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForMusics);
            if (order == null || order.equals("")) {
                order = SortType.NomeArq.name();
            }
            // Boolean.valueOf(String) is true only for "true" in any letter case; null or other
            // text gives false, so an unset flag means not inverted.
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForMusics));
        } else if (listType == 2) {
            popup.getMenu().findItem(R.id.menu_options_order_artista).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_album).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForAlbun);
            if (order == null || order.equals("")) {
                order = SortType.Album.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForAlbun));
        } else if (listType == 3) {
            popup.getMenu().findItem(R.id.menu_options_order_artista).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForArtist);
            if (order == null || order.equals("")) {
                order = SortType.Artista.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForArtist));
        } else if (listType == 4) {
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForFolder);
            if (order == null || order.equals("")) {
                order = SortType.Titulo.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForFolder));
        } else if (listType == 5) {
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForGenre);
            if (order == null || order.equals("")) {
                order = SortType.Titulo.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForGenre));
        } else if (listType == 6) {
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForPlaylist);
            if (order == null || order.equals("")) {
                order = SortType.Titulo.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForPlaylist));
        } else if (listType == 20) {
            popup.getMenu().findItem(R.id.menu_options_order_nome_arquivo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_numero).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_artista).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_album).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_data_adicionado).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_ano).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForMusicFromAlbuns);
            if (order == null || order.equals("")) {
                order = SortType.NomeArq.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForMusicFromAlbuns));
        } else if (listType == 21) {
            popup.getMenu().findItem(R.id.menu_options_order_nome_arquivo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_numero).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_artista).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_album).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_data_adicionado).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_ano).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForMusicFromAlbunsFromArtist);
            if (order == null || order.equals("")) {
                order = SortType.NomeArq.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForMusicFromAlbunsFromArtist));
        } else if (listType == 22) {
            popup.getMenu().findItem(R.id.menu_options_order_nome_arquivo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_numero).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_artista).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_album).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_data_adicionado).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_ano).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForMusicFromFolder);
            if (order == null || order.equals("")) {
                order = SortType.NomeArq.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForMusicFolder));
        } else if (listType == 23) {
            popup.getMenu().findItem(R.id.menu_options_order_nome_arquivo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_numero).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_artista).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_album).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_data_adicionado).setVisible(true);
            popup.getMenu().findItem(R.id.menu_options_order_ano).setVisible(true);
            order = db.getParameter(ParameterKey.OrderForMusicFromAlbunsFromGenre);
            if (order == null || order.equals("")) {
                order = SortType.NomeArq.name();
            }
            inverted = Boolean.valueOf(db.getParameter(ParameterKey.InverseForMusicFromAlbunsFromGenre));
        } else {
            order = null;
        }
        // Every order item gets the same unchecked drawable first, so at most one item ends up
        // checked below; hidden items get it too but don't display it.
        Drawable normalIcon = context.getResources().getDrawable(R.drawable.mark_31dp_uncheck);
        // SRC_IN tints the icon shape with notificationColor from this package's AppUtils, not the
        // global AppUtils imported above.
        normalIcon.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        popup.getMenu().findItem(R.id.menu_options_order_nome_arquivo).setIcon(normalIcon);
        popup.getMenu().findItem(R.id.menu_options_order_titulo).setIcon(normalIcon);
        popup.getMenu().findItem(R.id.menu_options_order_numero).setIcon(normalIcon);
        popup.getMenu().findItem(R.id.menu_options_order_artista).setIcon(normalIcon);
        popup.getMenu().findItem(R.id.menu_options_order_album).setIcon(normalIcon);
        popup.getMenu().findItem(R.id.menu_options_order_data_adicionado).setIcon(normalIcon);
        popup.getMenu().findItem(R.id.menu_options_order_ano).setIcon(normalIcon);
        popup.getMenu().findItem(R.id.menu_options_order_recents).setIcon(normalIcon);
        popup.getMenu().findItem(R.id.menu_options_order_recents_tipos).setIcon(normalIcon);
        // The inverse item uses a separate check image, starting unchecked.
        Drawable invertIcon = context.getResources().getDrawable(R.drawable.check_31dp_uncheck);
        invertIcon.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        popup.getMenu().findItem(R.id.menu_options_order_inverso).setIcon(invertIcon);
        Drawable activeIcon = context.getResources().getDrawable(R.drawable.mark_31dp_check);
        activeIcon.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        // Matching is by enum name, so the stored text must equal the constant's spelling and case
        // exactly. A name matching no branch leaves every item unchecked.
        if (order.equals(SortType.NomeArq.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_nome_arquivo).setIcon(activeIcon);
        } else if (order.equals(SortType.Titulo.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_titulo).setIcon(activeIcon);
        } else if (order.equals(SortType.Numero.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_numero).setIcon(activeIcon);
        } else if (order.equals(SortType.Artista.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_artista).setIcon(activeIcon);
        } else if (order.equals(SortType.Album.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_album).setIcon(activeIcon);
        } else if (order.equals(SortType.Data_Add.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_data_adicionado).setIcon(activeIcon);
        } else if (order.equals(SortType.Ano.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_ano).setIcon(activeIcon);
        } else if (order.equals(SortType.Recentes.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_recents).setIcon(activeIcon);
        } else if (order.equals(SortType.TiposRecentes.name())) {
            popup.getMenu().findItem(R.id.menu_options_order_recents_tipos).setIcon(activeIcon);
        }
        // The checked box replaces the unchecked one only when the flag read above is true.
        Drawable invertActiveIcon = context.getResources().getDrawable(R.drawable.check_31dp_check);
        invertActiveIcon.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        if (inverted.booleanValue()) {
            popup.getMenu().findItem(R.id.menu_options_order_inverso).setIcon(invertActiveIcon);
        }
        // The listener receives the list type, the db and the inverse flag as read here, plus the
        // caller's OrderChangedCallback.
        popup.setOnMenuItemClickListener(new OrderMenuItemClickListener(this, listType, db, inverted, listener));
        // PopupMenu does not draw item icons by default, so the global helper is called before
        // show for the marks to appear.
        AppUtils.forceShowMenuIcons(popup);
        popup.show();
    }
}
