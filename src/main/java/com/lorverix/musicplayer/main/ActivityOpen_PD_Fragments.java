/*
 * Shows one category of the music library (songs, folders, artists, albums, genres, playlists, or
 * a song list such as favorites) on one screen, chosen by the view id and title in the launching
 * intent's extras. onCreate reads those extras, sizes the shuffle and play-all buttons and picks
 * the sort type for the sort button. onStart asks the image loader for the background, and its
 * completion callback sets up the toolbar, adds a fresh small player fragment and then calls
 * setupFragment, which builds the list fragment and points both play buttons at it. onStart and
 * onStop add and drop a playback connection under this class's name.
 */
package com.lorverix.musicplayer.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.artist.BaseRecyclerFragment;
import app.folders.FolderAction;
import app.folders.FolderListFragment;
import app.genre.LibraryRecyclerFragment;
import app.playlist.PlaylistAdapter;
import app.playlist.PlaylistFragment;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayer.player.SmallScreenPlayerFragment;
import com.lorverix.musicplayer.search.SearchActivity;
import com.lorverix.musicplayer.tabAlbuns.AlbumAction;
import com.lorverix.musicplayer.tabAlbuns.AlbumsFragment;
import com.lorverix.musicplayer.tabMusicas.PlayAction;
import com.lorverix.musicplayer.tabMusicas.TabMusicasFragment;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.OrderMenu;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActivityOpen_PD_Fragments extends AppCompatActivity {
    SimpleDraweeView backgroundImage;
    TextView toolbarTitle;
    ImageLoader imageLoader;
    private RelativeLayout shuffleContainer;
    private RelativeLayout playContinuoContainer;
    public RelativeLayout listContainer;
    /**
     * Category key from the intent extras. onCreate and setupFragment compare it against ViewType
     * names, and for user playlists it carries the playlist id after the first underscore.
     */
    private String viewId;
    /**
     * The list fragment built by setupFragment. The play and shuffle listeners read this field
     * when clicked and cast it to the type created in the same branch.
     */
    Fragment currentFragment;
    /**
     * Dismissed in onStop when non-null, so a sort popup does not stay open on a stopped activity.
     */
    PopupMenu sortMenu;
    /**
     * Title from the extras. It only reaches the toolbar once the background callback runs.
     */
    private String title;

    /**
     * Created in onCreate, then released and cleared in onDestroy.
     */
    public InterstitialAdManager adManager;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added here; returning true only tells the framework the options menu may be
        // shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    

    /**
     * Completion hook for the background load that drives the rest of the screen setup. The player
     * and list fragments appear only after the loader calls onImageLoaded.
     */
    ImageLoader.ImageLoadCallback loadCallback = new ImageLoader.ImageLoadCallback() {

        @Override
        public void onBitmapLoaded(Bitmap image, String url) {
        }

        @Override
        public void onImageLoaded(Boolean success) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.activity_open_pd_fragments_toolbar);
            toolbarTitle = (TextView) findViewById(R.id.activity_open_pd_fragments_toolbar_title);
            toolbarTitle.setTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
            toolbarTitle.setText("");
            toolbarTitle.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // setSupportActionBar must come before getSupportActionBar, which then returns the
            // toolbar-backed bar used to enable the Up arrow.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
            toolbarTitle.setText(title);
            AppUtils.applyTextStyle(ActivityOpen_PD_Fragments.this,toolbarTitle,getResources().getDimension(R.dimen.fonte_destaque));

            //carrega o fragmento para o controle inferior, do smallscreen
            try {
                // A small-player fragment already in the container, e.g. from an earlier onStart,
                // is removed without animation first. This keeps repeated loads from stacking
                // players.
                Fragment frag = getSupportFragmentManager().findFragmentById(R.id.activity_open_pd_fragments_smallscreen);
                if (frag != null) {
                    frag.setEnterTransition((Object) null);
                    frag.setExitTransition((Object) null);
                    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                    t.remove(frag);
                    t.commit();
                }
                // Transitions are cleared only above API 19, the same guard used for the list
                // fragment.
                Fragment smallFragment = new SmallScreenPlayerFragment();
                if (Build.VERSION.SDK_INT > 19) {
                    smallFragment.setEnterTransition((Object) null);
                    smallFragment.setExitTransition((Object) null);
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.activity_open_pd_fragments_smallscreen, smallFragment);
                // A plain commit throws if the activity state was already saved; the surrounding
                // catch logs that instead of crashing.
                ft.commit();
            } catch (Exception e) {
                AppUtils.logError(true, e,ActivityOpen_PD_Fragments.this);
            }
            // Runs last, so the list fragment's transaction is queued after the player's.
            setupFragment();
        }//ON-LOADED
    };
    //CALLBACK FRESCO

    @Override
    public void onBackPressed() {
        // From API 21 finishAfterTransition lets the activity's exit transition play before
        // closing; older versions just finish.
        if (Build.VERSION.SDK_INT >= 21)
            finishAfterTransition();
        else
            finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashReporter.init(getApplicationContext(),false);
        com.lorverix.musicplayer.utils.AppUtils.setScreenName(this.getLocalClassName());
        
        // Set after super.onCreate but before setContentView, so the layout inflates with a theme
        // that has no window action bar, which setSupportActionBar needs later.
        setTheme(R.style.AppTheme_NoActionBar_PD);

        imageLoader = ImageLoader.getInstance(getApplicationContext());

        setContentView(R.layout.activity_open_pd_fragments);

        ImageView searchBtn = (ImageView) findViewById(R.id.activity_open_pd_fragments_btn_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ActivityOpen_PD_Fragments.this, SearchActivity.class);
                startActivity(intent);
            }
        });


        // The two buttons split the width left after padding, the sort icon and a 37dp button.
        // E.g. width 1080px, density 2, padding 16px and sort_dimen 48px give margemDireitaShuffle
        // 16+12=28, btnWdt 74, calcWidth 1080-16-48-74=942 and mid (942-16-28)/2=449.
        int padding = (int) getResources().getDimension(R.dimen.padding_entre_cards);
        int margemDireitaShuffle = (int) (getResources().getDimension(R.dimen.padding_entre_cards) + ((getResources().getDisplayMetrics().density) * 6f));

        float metrics = getResources().getDisplayMetrics().widthPixels;
        int btnWdt = (int) (((getResources().getDisplayMetrics().density)) * 37f);
        float calcWidth = metrics - padding - getResources().getDimension(R.dimen.sort_dimen) - btnWdt;
        // The cast applies to the float difference, so the halving is integer division and rounds
        // down.
        int mid = (int) (calcWidth - padding - margemDireitaShuffle) / 2;


        shuffleContainer = (RelativeLayout) findViewById(R.id.activity_open_pd_fragments_container_shuffle);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) shuffleContainer.getLayoutParams();
        // Only the shuffle container gets the outer padding and the extra right margin that gaps
        // it from play-all; play-all only gets the shared width.
        rlp.leftMargin = padding;
        rlp.rightMargin = margemDireitaShuffle;
        rlp.width = mid;
        shuffleContainer.setLayoutParams(rlp);

        playContinuoContainer = (RelativeLayout) findViewById(R.id.activity_open_pd_fragments_container_playcontinuo);
        rlp = (RelativeLayout.LayoutParams) playContinuoContainer.getLayoutParams();
        rlp.width = mid;
        playContinuoContainer.setLayoutParams(rlp);


        listContainer = (RelativeLayout) findViewById(R.id.activity_open_pd_fragments_container_btns_lista);

        //pega o id da view e o titulo dos extras
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; without a bundle this line throws. Both keys are
        // ItemKey names.
        viewId = extras.getString(Adapter_principal_pd_linha1.ItemKey.ViewID.toString());
        title = extras.getString(Adapter_principal_pd_linha1.ItemKey.Title.toString());


        ImageView sort = (ImageView)findViewById(R.id.activity_open_pd_fragments_btn_sort);
        RelativeLayout.LayoutParams rlpSort = (RelativeLayout.LayoutParams) sort.getLayoutParams();
        rlpSort.rightMargin =(int)(padding - getResources().getDimension(R.dimen.padding_reorderbtn));
        sort.setLayoutParams(rlpSort);

        //tipo de ordenacao usado pelo menu de ordenar
        int orderType = 2;
        if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Musicas.toString())) {
            orderType = 1;
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Pastas.toString())) {
            orderType = 4;
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Artistas.toString())) {
            orderType = 3;
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Albuns.toString())) {
            orderType = 2;
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Generos.toString())) {
            orderType = 5;
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.AllPlaylists.toString())) {
            orderType = 6;
        } else
            orderType = -1;

        if(orderType==-1) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            sort.setVisibility(View.INVISIBLE);
        }

        // Copied into a final local because orderType is reassigned above and the anonymous
        // listener can only capture effectively final values.
        final int finalOrderType = orderType;
        sort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new OrderMenu is built on every tap, each with a FragmentsOpenCallback bound
                // to this activity.
                new OrderMenu(sort,ActivityOpen_PD_Fragments.this,finalOrderType, new FragmentsOpenCallback(ActivityOpen_PD_Fragments.this));
            }
        });

        AppUtils.applyTextStyle(this,(TextView)findViewById(R.id.activity_open_pd_fragments_container_txt_shuffle),getResources().getDimension(R.dimen.fonte_destaque));
        AppUtils.applyTextStyle(this,(TextView)findViewById(R.id.activity_open_pd_fragments_container_txt_playcontinuo),getResources().getDimension(R.dimen.fonte_destaque));

        if(adManager ==null) { adManager = new InterstitialAdManager(this); }
    }

    /**
     * Builds the list fragment for viewId, wires the play-all and shuffle containers to it, then
     * puts it in the list container. With a null viewId it only logs.
     */
    final void setupFragment(){
        if (viewId == null) {
            AppUtils.logError(true, new Exception("invalid id"), this);
        }
        else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Musicas.toString())) {
            this.currentFragment = new TabMusicasFragment();
            playContinuoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TabMusicasFragment) currentFragment).applyPlayAction(PlayAction.PlayAllButton);
                }
            });
            shuffleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TabMusicasFragment) currentFragment).applyPlayAction(PlayAction.PlayAllButtonWithShuffle);
                }
            });
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Pastas.toString())) {
            this.currentFragment = new FolderListFragment();
            playContinuoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FolderListFragment) currentFragment).performAction(FolderAction.PlayAllButton);
                }
            });
            shuffleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FolderListFragment) currentFragment).performAction(FolderAction.PlayAllButtonWithShuffle);
                }
            });
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Artistas.toString())) {
            this.currentFragment = new BaseRecyclerFragment();
            playContinuoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseRecyclerFragment) currentFragment).applyFilter(app.artist.PlayAction.PlayAllButton);
                }
            });
            shuffleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseRecyclerFragment) currentFragment).applyFilter(app.artist.PlayAction.PlayAllButtonWithShuffle);
                }
            });
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Albuns.toString())) {
            this.currentFragment = new AlbumsFragment();
            playContinuoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AlbumsFragment) currentFragment).refresh(AlbumAction.PlayAllButton);
                }
            });
            shuffleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AlbumsFragment) currentFragment).refresh(AlbumAction.PlayAllButtonWithShuffle);
                }
            });
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Generos.toString())) {
            this.currentFragment = new LibraryRecyclerFragment();
            playContinuoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LibraryRecyclerFragment) currentFragment).play(app.genre.PlayAction.PlayAllButton);
                }
            });
            shuffleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LibraryRecyclerFragment) currentFragment).play(app.genre.PlayAction.PlayAllButtonWithShuffle);
                }
            });
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.AllPlaylists.toString())) {
            this.currentFragment = new PlaylistFragment();
            playContinuoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PlaylistFragment) currentFragment).startAction(PlaylistAdapter.ActionType.PlayAllButton);
                }
            });
            shuffleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PlaylistFragment) currentFragment).startAction(PlaylistAdapter.ActionType.PlayAllButtonWithShuffle);
                }
            });
        } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Favoritos.toString()) ||
                viewId.equals(Adapter_principal_pd_linha1.ViewType.MaisOuvidas.toString()) ||
                viewId.equals(Adapter_principal_pd_linha1.ViewType.NewFiles.toString()) ||
                viewId.startsWith(Adapter_principal_pd_linha1.ViewType.User_.toString())
                ) {

            // Favorites, most played, new files and any id starting with "User_" all reuse the
            // song list fragment, told apart only by the arguments built below.
            this.currentFragment = new TabMusicasFragment();
            playContinuoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TabMusicasFragment) currentFragment).applyPlayAction(PlayAction.PlayAllButton);
                }
            });
            shuffleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TabMusicasFragment) currentFragment).applyPlayAction(PlayAction.PlayAllButtonWithShuffle);
                }
            });

            Bundle bundlePlaylist = new Bundle();

            if (viewId.equals(Adapter_principal_pd_linha1.ViewType.Favoritos.toString())) {
                bundlePlaylist.putString(tabMusicasAsActivity.ExtraKey.idPlaylist.name(), "-10");
            } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.MaisOuvidas.toString())) {
                // Most played and new files both pass a null playlist id; the caller-screen value
                // set next tells them apart.
                bundlePlaylist.putString(tabMusicasAsActivity.ExtraKey.idPlaylist.name(), null);
            } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.NewFiles.toString())) {
                bundlePlaylist.putString(tabMusicasAsActivity.ExtraKey.idPlaylist.name(), null);
            } else if (viewId.startsWith(Adapter_principal_pd_linha1.ViewType.User_.toString())) {
                // The id is the text after the first underscore, e.g. "User_42" gives indexOf 4
                // and id "42".
                bundlePlaylist.putString(tabMusicasAsActivity.ExtraKey.idPlaylist.name(), viewId.substring(viewId.indexOf("_") + 1));
            }

            // New files and most played get their own caller names; favorites and user playlists
            // share tab_MainFragments_PD.
            if (viewId.equals(Adapter_principal_pd_linha1.ViewType.NewFiles.toString())) {
                bundlePlaylist.putString(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_MainFragments_NewFiles_PD.name());
            } else if (viewId.equals(Adapter_principal_pd_linha1.ViewType.MaisOuvidas.toString())) {
                bundlePlaylist.putString(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_MostPlayed.name());
            } else {
                bundlePlaylist.putString(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_MainFragments_PD.name());
            }
            // Arguments are set before the fragment is added below, as Fragment requires.
            this.currentFragment.setArguments(bundlePlaylist);
        }

        try {
            // A list fragment from an earlier run, e.g. a previous onStart cycle, is removed
            // without transitions. Only one list then occupies the container.
            Fragment frag = getSupportFragmentManager().findFragmentById(R.id.activity_open_pd_fragments_aqui_vai_fragment_lista_musicas);

            if (frag != null) {
                frag.setEnterTransition((Object) null);
                frag.setExitTransition((Object) null);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.remove(frag);
                t.commit();
            }
            // Above API 19 the same fade_in_pd transition serves for both entering and exiting.
            if (Build.VERSION.SDK_INT > 19) {
                //anima a saida e abertura do fragment
                Transition transitionEnter = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_pd);
                currentFragment.setEnterTransition(transitionEnter);
                currentFragment.setExitTransition(transitionEnter);
            }

            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(R.id.activity_open_pd_fragments_aqui_vai_fragment_lista_musicas, this.currentFragment);
            // commitAllowingStateLoss lets the add go through even after the state was saved, at
            // the cost of this transaction not being restored.
            t.commitAllowingStateLoss();

        } catch (Exception e) {
            AppUtils.logError(true, e,ActivityOpen_PD_Fragments.this);
        }

    }

    @Override
    protected void onDestroy() {
        // Ads are destroyed before super.onDestroy, and the field is cleared so no later code
        // reaches the released manager.
        if(adManager!=null){adManager.destroyAds(false); }
        adManager =null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view is looked up and reloaded on every onStart, and that reload triggers
        // loadCallback and the fragment setup again.
        backgroundImage = (SimpleDraweeView) findViewById(R.id.activity_open_pd_fragments_background);
        imageLoader.loadBackground(backgroundImage,loadCallback);
        try {
            // Registers a connection keyed by this class name. onStop removes it under the same
            // name, so both calls must keep matching keys.
            com.lorverix.musicplayer.utils.AppUtils.startPlayback(this, null, null, ActivityOpen_PD_Fragments.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);//guarda conexao
        }
        catch(Exception e){
            AppUtils.logError(true, e,ActivityOpen_PD_Fragments.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (sortMenu != null) { sortMenu.dismiss(); }
        } catch(Exception e){
            AppUtils.logError(true, e,ActivityOpen_PD_Fragments.this);
        }
        com.lorverix.musicplayer.utils.AppUtils.removeConnection(this, ActivityOpen_PD_Fragments.class.getName());//remove a conexao
    }

}
