/*
 * Shows the song list for one album, artist album, genre album, folder or playlist, opened with
 * intent extras that name the calling screen and carry header data. onCreate stores the extras,
 * sets shared-element transition names and wires the options button. onStart loads the background
 * image with listCallback and registers a playback connection that onStop removes. Once the
 * background load reports back, listCallback sets up the toolbar, shuffle button and header,
 * derives viewMode from the caller, replaces the mini player fragment and then calls showSongList.
 * viewMode later decides back navigation and whether the sort and reorder controls appear.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.billing.AppSettings;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.player.SmallScreenPlayerFragment;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class tabMusicasAsActivity extends AppCompatActivity {
    /**
     * Keys into the intent extras; the constant names themselves are the bundle keys, so renaming
     * a constant breaks any caller that puts that key.
     */
    public enum ExtraKey {nomeClasseQChamou, idAlbum, WidthImage, CaminhoImagem, TituloPrincipalAlbum, TituloSecundarioAlbum, IdArtista, NomeArtista,CaminhoPastaMusicasCompleto, CaminhoPastaMusicasDisplay, IdGenero, NomeGenero, NomeAlbum, idPlaylist }

    /**
     * Values callers store under nomeClasseQChamou, also compared by name. Only some of them
     * select a viewMode in listCallback; the others leave it null.
     */
    public enum CallerScreen { tab_Albuns_From_Albuns, tab_Albuns_From_Artists, tab_Albuns_From_Generos, tab_Pastas,tab_Playlists,tab_Playlists_FromMain, tab_NewFiles, fullplayer, fullplayerForFolder, tab_MainFragments_PD, tab_MainFragments_NewFiles_PD, tab_MostPlayed}

    /**
     * Set only in listCallback, and only when a header width is passed and the caller matches a
     * branch; otherwise it stays null.
     */
    enum ViewMode {TabAlbunsNormal, TabAlbunsFromArtist, TabPastas, TabAlbunsFromGeneros, FullPlayerFolder, FullPlayerAlbuns, TabPlayListNormal, TabPlayListMainScreen}

    /**
     * Taken from the intent in onCreate and handed as-is to each new list fragment as its
     * arguments; null when the intent has no extras.
     */
    public Bundle extras;

    public FloatingActionButton playAllButton;
    /**
     * Replaced with a new instance on every showSongList call.
     */
    TabMusicasFragment listFragment;
    /**
     * Rebuilt on each options tap and kept so onStop can dismiss a popup still open.
     */
    PopupMenu optionsMenu;
    /**
     * Taken in onCreate, before onStart uses it to load the background.
     */
    ImageLoader imageCache;
    SimpleDraweeView backgroundImage;
    public InterstitialAdManager adManager;
    ViewMode viewMode;

    /**
     * Setup driven by the background load started in onStart. Whatever the success flag, it builds
     * the toolbar, button, header and mini player, then shows the song list.
     */
    ImageLoader.ImageLoadCallback listCallback = new ImageLoader.ImageLoadCallback() {
        @Override
        public void onImageLoaded(Boolean success) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            playAllButton = (FloatingActionButton) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_btnPlayAll);
            playAllButton.setImageDrawable(getResources().getDrawable(R.drawable.shunfle_branco30dp_disabled));
            playAllButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.notificationColor));
            playAllButton.show();
            // The button is shown first, then hidden again when
            // AppSettings.isPlayButtonAllScreen() is true; the click listener is attached either
            // way.
            if (AppSettings.getInstance(tabMusicasAsActivity.this).isPlayButtonAllScreen()) playAllButton.hide();
            if (playAllButton != null) playAllButton.setOnClickListener(new ShuffleClickListener(tabMusicasAsActivity.this));
            Bundle bnd = getIntent().getExtras();
            if (bnd != null) {
                // getInt returns 0 when the key is absent, so with no width there is no header:
                // viewMode stays null and the titles below are left unfilled.
                int widthImage = bnd.getInt(ExtraKey.WidthImage.name());
                if (widthImage > 0) // Verifica se Tem Cabeçalho superior com imagem
                {
                    SimpleDraweeView imgCab = (SimpleDraweeView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_img_album);
                    // This local hides the imageCache field for the header loads below.
                    ImageLoader imageCache = ImageLoader.getInstance(getApplicationContext());
                    TextView texto = (TextView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_texto_secao);
                    texto.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
                    texto.setAlpha(AppUtils.scale);
                    if (Build.VERSION.SDK_INT >= 11) texto.setVisibility(View.GONE);
                    else texto.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_espaco_texto_secao)).setVisibility(View.GONE);
                    // Each branch maps the caller to a viewMode, sets the section text and loads
                    // CaminhoImagem at widthImage with a placeholder chosen for that caller. For
                    // example, fullplayerForFolder gives FullPlayerFolder with the folder
                    // placeholder, and tab_Pastas gives TabPastas with the same placeholder.
                    if (bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.tab_Pastas.name()) || bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.fullplayerForFolder.name())) {
                        if (bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.fullplayerForFolder.name())) viewMode = ViewMode.FullPlayerFolder;
                        else viewMode = ViewMode.TabPastas;
                        texto.setText(getString(R.string.MusicsofFolder) + ": " + bnd.getString(ExtraKey.CaminhoPastaMusicasDisplay.name()));
                        imageCache.load(bnd.getString(ExtraKey.CaminhoImagem.name()), widthImage, imgCab, 0, -1, R.drawable.folder_branco_72dp, null, true);
                    } else if (bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.tab_Albuns_From_Generos.name())) {
                        viewMode = ViewMode.TabAlbunsFromGeneros;
                        // The genre and artist branches each build two lines joined by CR LF, the
                        // second being the album name.
                        texto.setText(getString(R.string.MusicsofGenre) + ": " + bnd.getString(ExtraKey.NomeGenero.name()) + "\r\n" + getString(R.string.AlbumName) + ": " + bnd.getString(ExtraKey.NomeAlbum.name()));
                        imageCache.load(bnd.getString(ExtraKey.CaminhoImagem.name()), widthImage, imgCab, 0, -1, R.drawable.cd_branco_72dp, null, true);
                    } else if (bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.tab_Albuns_From_Artists.name())) {
                        viewMode = ViewMode.TabAlbunsFromArtist;
                        texto.setText(getString(R.string.MusicsofArtist) + ": " + bnd.getString(ExtraKey.NomeArtista.name()) + "\r\n" + getString(R.string.AlbumName) + ": " + bnd.getString(ExtraKey.NomeAlbum.name()));
                        imageCache.load(bnd.getString(ExtraKey.CaminhoImagem.name()), widthImage, imgCab, 0, -1, R.drawable.cd_branco_72dp, null, true);
                    } else if (bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.tab_Albuns_From_Albuns.name()) || bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.fullplayer.name())) {
                        if (bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.fullplayer.name())) viewMode = ViewMode.FullPlayerAlbuns;
                        else viewMode = ViewMode.TabAlbunsNormal;
                        texto.setText(getString(R.string.MusicsofAlbum) + ": " + bnd.getString(ExtraKey.NomeAlbum.name()));
                        imageCache.load(bnd.getString(ExtraKey.CaminhoImagem.name()), widthImage, imgCab, 0, -1, R.drawable.cd_branco_72dp, null, true);
                    } else if (bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.tab_Playlists.name()) || bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.tab_Playlists_FromMain.name())) {
                        if (bnd.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerScreen.tab_Playlists_FromMain.name())) viewMode = ViewMode.TabPlayListMainScreen;
                        else viewMode = ViewMode.TabPlayListNormal;
                        // idPlaylist is read as a string. Exactly "-10" selects the heart
                        // placeholder; any other value selects the playlist one.
                        if (bnd.getString(ExtraKey.idPlaylist.name()).equals("-10")) imageCache.load(bnd.getString(ExtraKey.CaminhoImagem.name()), widthImage, imgCab, 0, -1, R.drawable.coracao_branco72dp, null, true);
                        else imageCache.load(bnd.getString(ExtraKey.CaminhoImagem.name()), widthImage, imgCab, 0, -1, R.drawable.playlist_branco72dp, null, true);
                    }
                    // The primary and secondary titles come straight from the extras. The primary
                    // gets the larger font dimension and AppUtils.scale alpha, the secondary
                    // AppUtils.defaultAlpha, and the text style is applied only from API 16.
                    TextView top = (TextView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_titulo_principal);
                    top.setText(bnd.getString(ExtraKey.TituloPrincipalAlbum.name()));
                    top.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
                    if (Build.VERSION.SDK_INT >= 16) com.lorverix.global.utils.AppUtils.applyTextStyle(tabMusicasAsActivity.this, top, getResources().getDimension(R.dimen.fonte_destaque_maior));
                    top.setAlpha(AppUtils.scale);
                    top = (TextView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_titulo_secundario);
                    top.setText(bnd.getString(ExtraKey.TituloSecundarioAlbum.name()));
                    top.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
                    if (Build.VERSION.SDK_INT >= 16) com.lorverix.global.utils.AppUtils.applyTextStyle(tabMusicasAsActivity.this, top, getResources().getDimension(R.dimen.fonte_destaque));
                    top.setAlpha(AppUtils.defaultAlpha);
                }
            }

            // Any mini player already in the bottom container is removed and a fresh
            // SmallScreenPlayerFragment is added, so repeated runs leave one there. commit()
            // throws once state has been saved; that exception is caught and logged, and the rest
            // of the setup continues.
            try { // Add Fragment Bottom
                Fragment fragment = null;
                fragment = getSupportFragmentManager().findFragmentById(R.id.activity_albuns_e_lista_musicas_layout_principal_smallscreen);
                if (fragment != null) {
                    // The old instance's transitions are cleared before removal, so it leaves
                    // without animation.
                    fragment.setEnterTransition((Object) null);
                    fragment.setExitTransition((Object) null);
                    FragmentTransaction f = getSupportFragmentManager().beginTransaction();
                    f.remove(fragment);
                    f.commit();
                }
                fragment = new SmallScreenPlayerFragment();
                if (Build.VERSION.SDK_INT > 19) {
                    fragment.setEnterTransition((Object) null);
                    fragment.setExitTransition((Object) null);
                }
                FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                fm.add(R.id.activity_albuns_e_lista_musicas_layout_principal_smallscreen, fragment);
                fm.commit();
            } catch (Exception ex) {
                com.lorverix.global.utils.AppUtils.logError(true, ex, tabMusicasAsActivity.this);
            }
            SimpleDraweeView btnOrdenar = (SimpleDraweeView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_toolbar_btn_sorts);
            // The sort button is made visible only outside the two playlist modes, and a null
            // viewMode counts as non-playlist.
            if (!(ViewMode.TabPlayListNormal.equals(viewMode) || ViewMode.TabPlayListMainScreen.equals(viewMode))) btnOrdenar.setVisibility(View.VISIBLE);
            btnOrdenar.setOnClickListener(new SortOptionsClickListener(tabMusicasAsActivity.this, btnOrdenar));
            // The list is added last, once the header and viewMode are set.
            showSongList();
        }

        @Override
        public void onBitmapLoaded(Bitmap loadedImage, String imageUri) { }
    };

    /**
     * Builds a new list fragment from extras and swaps it into the list container, removing any
     * previous one first.
     */
    final void showSongList() {
        try {
            if (isFinishing()) {
                return; // If the activity is finishing, don't try to update any UI
            }
        } catch (Exception ex) {
            // An exception from the check is only logged, and the fragment swap below still runs.
            com.lorverix.global.utils.AppUtils.logError(true, ex, this);
        }
        listFragment = new TabMusicasFragment();
        listFragment.setArguments(extras);
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_albuns_e_lista_musicas_layout_principal_aqui_vai_fragment_lista_musicas);
            if (fragment != null) {
                fragment.setEnterTransition((Object) null);
                fragment.setExitTransition((Object) null);
                FragmentTransaction f = getSupportFragmentManager().beginTransaction();
                f.remove(fragment);
                // commitAllowingStateLoss does not throw after state is saved, but the change can
                // be lost if the activity is later restored. The remove and the add are separate
                // transactions applied in this order.
                f.commitAllowingStateLoss();
            }
            // Above API 19 the new list uses the slide_from_bottom transition for both entering
            // and exiting.
            if (Build.VERSION.SDK_INT > 19) {
                Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
                listFragment.setEnterTransition(fade);
                listFragment.setExitTransition(fade);
            }
            FragmentTransaction frag = getSupportFragmentManager().beginTransaction();
            frag.add(R.id.activity_albuns_e_lista_musicas_layout_principal_aqui_vai_fragment_lista_musicas, listFragment);
            frag.commitAllowingStateLoss();
        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first. Only the two full-player modes then open another screen;
        // other modes, and a null viewMode, just close.
        if (Build.VERSION.SDK_INT >= 21) finishAfterTransition();
        else finish();
        if (viewMode != null) {
            if (viewMode.equals(ViewMode.FullPlayerAlbuns) || viewMode.equals(ViewMode.FullPlayerFolder)) {
                // While FullScreenPlayerActivity.backPressed is false, the player is started with
                // CLEAR_TOP so an existing instance is reused. Otherwise, if this activity is
                // alone in its task, Main is started in a new, cleared task.
                if (!FullScreenPlayerActivity.backPressed) {
                    Intent intent = new Intent(this, FullScreenPlayerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else if (isTaskRoot()) {
                    Intent intent = new Intent(this, Main.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CrashReporter.init(getApplicationContext(), false);
        AppUtils.setScreenName(this.getLocalClassName());
        imageCache = ImageLoader.getInstance(getApplicationContext());
        // Window features must be requested before super.onCreate and setContentView add content,
        // or requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albuns_e_lista_musicas_layout_principal);

        extras = getIntent().getExtras();
        // From API 21 the card and album image get transition names from string resources, so a
        // shared-element transition can match them.
        if (Build.VERSION.SDK_INT >= 21) {
            String transitionName = getString(R.string.link_toMusics);
            CarvalhoCardView card = (CarvalhoCardView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_card_view);
            card.setTransitionName(transitionName);
            transitionName = getString(R.string.link_toMusics2);
            SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_img_album);
            image.setTransitionName(transitionName);
        }
        SimpleDraweeView btnOptions = (SimpleDraweeView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_toolbar_btn_options);
        btnOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and stored in optionsMenu, so onStop can
                // dismiss it.
                optionsMenu = new PopupMenu(tabMusicasAsActivity.this, v);
                optionsMenu.inflate(R.menu.menu_options_main);
                optionsMenu.setOnMenuItemClickListener(new OptionsMenuItemListener(tabMusicasAsActivity.this));
                optionsMenu.getMenu().findItem(R.id.menu_options_main_scan).setVisible(true);
                // Reorder is hidden in playlist modes. An unset viewMode counts as not a
                // playlist.
                if (!(ViewMode.TabPlayListNormal.equals(viewMode) || ViewMode.TabPlayListMainScreen.equals(viewMode))) optionsMenu.getMenu().findItem(R.id.menu_options_main_reorder).setVisible(true);
                try {
                    optionsMenu.show();
                } catch (Exception ex) {
                    com.lorverix.global.utils.AppUtils.logError(true, ex, tabMusicasAsActivity.this);
                }
            }
        });
        // Created once per instance here; onDestroy tears it down and nulls it.
        if (adManager == null) adManager = new InterstitialAdManager(this);
    }

    @Override
    public void onDestroy() {
        if (adManager != null) adManager.destroyAds(false);
        adManager = null;
        super.onDestroy();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        backgroundImage = (SimpleDraweeView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_background);
        // This load drives all remaining screen setup through listCallback.
        imageCache.loadBackground(backgroundImage, listCallback);
        try {
            // Registers a playback connection under this class name; onStop removes it by the same
            // name, pairing each start with a stop.
            AppUtils.startPlayback(tabMusicasAsActivity.this, null, null, tabMusicasAsActivity.class.getName(), AppUtils.ConnectionAction.Add);
        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // A popup still open is dismissed when the activity stops being visible.
            if (optionsMenu != null) optionsMenu.dismiss();
        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, this);
        }
        AppUtils.removeConnection(this, tabMusicasAsActivity.class.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives the action bar an empty menu.
        return true;
    }
}
