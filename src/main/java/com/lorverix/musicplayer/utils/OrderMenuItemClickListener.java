/*
 * Turns a choice in the sort-order popup menu into a saved preference in the music database. The
 * menu item picks the sort type or the reverse toggle, and the type code fixed at construction
 * picks which parameter key receives it. Sort types are stored as SortType enum names, and the
 * reverse flag is stored as the string of the negated current value. Afterwards the optional
 * OrderChangedCallback is notified, except in the branches that return early.
 */
package com.lorverix.musicplayer.utils;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayerduo.R;

class OrderMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Selects the parameter key. The codes tested are 1 to 6 and 20 to 23, and each maps to its
     * own Order and Inverse keys; for any other code only the two recents items save anything.
     */
    private final int intType;
    private final MusicDatabaseHelper database;
    /**
     * Current reverse setting for this list; the inverse item unboxes it to save its negation, so
     * it must not be null when that item is chosen.
     */
    private final Boolean theInverse;
    /**
     * May be null, in which case the change is saved without any notification.
     */
    private final OrderChangedCallback callback;

    /**
     * The OrderMenu argument is not stored.
     */
    OrderMenuItemClickListener(OrderMenu orderMenu, int intType, MusicDatabaseHelper database, Boolean theInverse, OrderChangedCallback callback) {
        this.intType = intType;
        this.database = database;
        this.theInverse = theInverse;
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // The item id is matched against each branch in turn; an id that matches none saves
        // nothing, yet still reaches the callback and returns true.
        int i = item.getItemId();
        // File-name sort is saved only for codes 1 and 20 to 23, each writing its own Order key;
        // any other code falls through with nothing saved.
        if (i == R.id.menu_options_order_nome_arquivo) {
            if (this.intType == 1) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusics, SortType.NomeArq.name());
            } else if (this.intType == 20) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbuns, SortType.NomeArq.name());
            } else if (this.intType == 21) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromArtist, SortType.NomeArq.name());
            } else if (this.intType == 22) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromFolder, SortType.NomeArq.name());
            } else if (this.intType == 23) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromGenre, SortType.NomeArq.name());
            }
        } else if (i == R.id.menu_options_order_titulo) {
            if (this.intType == 1) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusics, SortType.Titulo.name());
            } else if (this.intType == 4) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForFolder, SortType.Titulo.name());
                return true;
            } else if (this.intType == 5) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForGenre, SortType.Titulo.name());
                return true;
            } else if (this.intType == 6) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForPlaylist, SortType.Titulo.name());
                return true;
            } else if (this.intType == 20) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbuns, SortType.Titulo.name());
            } else if (this.intType == 21) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromArtist, SortType.Titulo.name());
            } else if (this.intType == 22) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromFolder, SortType.Titulo.name());
            } else if (this.intType == 23) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromGenre, SortType.Titulo.name());
            }
        } else if (i == R.id.menu_options_order_numero) {
            // Number sort covers the same codes as file-name sort, 1 and 20 to 23.
            if (this.intType == 1) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusics, SortType.Numero.name());
            } else if (this.intType == 20) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbuns, SortType.Numero.name());
            } else if (this.intType == 21) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromArtist, SortType.Numero.name());
            } else if (this.intType == 22) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromFolder, SortType.Numero.name());
            } else if (this.intType == 23) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromGenre, SortType.Numero.name());
            }
        } else if (i == R.id.menu_options_order_artista) {
            if (this.intType == 1) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusics, SortType.Artista.name());
            } else if (this.intType == 2) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForAlbun, SortType.Artista.name());
            } else if (this.intType == 3) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForArtist, SortType.Artista.name());
                return true;
            } else if (this.intType == 20) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbuns, SortType.Artista.name());
            } else if (this.intType == 21) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromArtist, SortType.Artista.name());
            } else if (this.intType == 22) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromFolder, SortType.Artista.name());
            } else if (this.intType == 23) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromGenre, SortType.Artista.name());
            }
        } else if (i == R.id.menu_options_order_album) {
            // Album sort covers codes 1, 2 and 20 to 23; code 3 saves nothing here.
            if (this.intType == 1) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusics, SortType.Album.name());
            } else if (this.intType == 2) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForAlbun, SortType.Album.name());
            } else if (this.intType == 20) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbuns, SortType.Album.name());
            } else if (this.intType == 21) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromArtist, SortType.Album.name());
            } else if (this.intType == 22) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromFolder, SortType.Album.name());
            } else if (this.intType == 23) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromGenre, SortType.Album.name());
            }
        } else if (i == R.id.menu_options_order_data_adicionado) {
            if (this.intType == 1) {
                // Date-added sort covers codes 1 and 20 to 23.
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusics, SortType.Data_Add.name());
            } else if (this.intType == 20) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbuns, SortType.Data_Add.name());
            } else if (this.intType == 21) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromArtist, SortType.Data_Add.name());
            } else if (this.intType == 22) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromFolder, SortType.Data_Add.name());
            } else if (this.intType == 23) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromGenre, SortType.Data_Add.name());
            }
        } else if (i == R.id.menu_options_order_ano) {
            if (this.intType == 1) {
                // Year sort covers codes 1 and 20 to 23.
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusics, SortType.Ano.name());
            } else if (this.intType == 20) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbuns, SortType.Ano.name());
            } else if (this.intType == 21) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromArtist, SortType.Ano.name());
            } else if (this.intType == 22) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromFolder, SortType.Ano.name());
            } else if (this.intType == 23) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForMusicFromAlbunsFromGenre, SortType.Ano.name());
            }

        } else if (i == R.id.menu_options_order_recents) {
            // Both recents items write the same OrderForRecents key whatever the type code, so the
            // later choice overwrites the earlier one.
            database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForRecents, SortType.Recentes.name());
        } else if (i == R.id.menu_options_order_recents_tipos) {
            database.saveParameter(MusicDatabaseHelper.ParameterKey.OrderForRecents, SortType.TiposRecentes.name());
        } else if (i == R.id.menu_options_order_inverso) {
            if (this.intType == 1) {
                // For example, theInverse true saves "false". The flag is fixed at construction,
                // so choosing this item twice on the same listener saves the same value both
                // times.
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForMusics, String.valueOf(!theInverse));
            } else if (this.intType == 2) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForAlbun, String.valueOf(!theInverse));
            } else if (this.intType == 3) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForArtist, String.valueOf(!theInverse));
            } else if (this.intType == 4) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForFolder, String.valueOf(!theInverse));
            } else if (this.intType == 5) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForGenre, String.valueOf(!theInverse));
            } else if (this.intType == 6) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForPlaylist, String.valueOf(!theInverse));
            } else if (this.intType == 20) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForMusicFromAlbuns, String.valueOf(!theInverse));
            } else if (this.intType == 21) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForMusicFromAlbunsFromArtist, String.valueOf(!theInverse));
            } else if (this.intType == 22) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForMusicFolder, String.valueOf(!theInverse));
            } else if (this.intType == 23) {
                database.saveParameter(MusicDatabaseHelper.ParameterKey.InverseForMusicFromAlbunsFromGenre, String.valueOf(!theInverse));
            }
        }
        // Reached by every branch except the four early returns at codes 3, 4, 5 and 6, and runs
        // even when no key was saved.
        if (this.callback != null)
            this.callback.onOrderChanged();
        // Returning true marks the menu click as handled.
        return true;
    }
}
