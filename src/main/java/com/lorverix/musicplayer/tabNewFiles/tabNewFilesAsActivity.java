/*
 * Shows the new-files screen: a music list fragment and a small-screen player fragment over a
 * background image. onStart loads the background and registers a playback connection. When the
 * image loader calls back, the toolbar is styled and installed, the player fragment is swapped in
 * and showMusicList adds the list. The options icon opens a popup whose scan item ends in
 * showMusicList again, rebuilding the list. onStop dismisses that popup and removes the connection
 * registered under this class name.
 */
package com.lorverix.musicplayer.tabNewFiles;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.player.SmallScreenPlayerFragment;
import com.lorverix.musicplayer.search.SearchActivity;
import com.lorverix.musicplayer.tabMusicas.TabMusicasFragment;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class tabNewFilesAsActivity extends AppCompatActivity {
    SimpleDraweeView backgroundView;
    ImageLoader backgroundLoader;
    PopupMenu optionsMenu;
    TabMusicasFragment musicListFragment;

    /**
     * Callback passed to loadBackground; all toolbar and fragment setup waits for it, so those
     * parts appear only after the loader reports back.
     */
    ImageLoader.ImageLoadCallback backgroundLoadListener = new ImageLoader.ImageLoadCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, String str) {
        }

        // Runs the same setup whether success is true or false, so a failed background load still
        // builds the screen.
        @Override
        public void onImageLoaded(Boolean success) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.activity_newFiles_toolbar);
            TextView textView = (TextView) findViewById(R.id.activity_newFiles_toolbar_title);
            textView.setTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
            textView.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
            AppUtils.applyTextStyle(tabNewFilesAsActivity.this, textView, getResources().getDimension(R.dimen.fonte_destaque));
            // setSupportActionBar must come before getSupportActionBar; the up arrow enabled next
            // is handled by onSupportNavigateUp.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
            try {
                // A player fragment already in the container, such as one added by an earlier
                // callback, is removed with its transitions cleared so it leaves without animation
                // before a fresh one is added.
                Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.activity_newFiles_smallscreen);
                if (existingFragment != null) {
                    existingFragment.setEnterTransition((Object) null);
                    existingFragment.setExitTransition((Object) null);
                    FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
                    removeTransaction.remove(existingFragment);
                    removeTransaction.commit();
                }
                Fragment smallScreenPlayerFragment = new SmallScreenPlayerFragment();
                if (Build.VERSION.SDK_INT > 19) {
                    smallScreenPlayerFragment.setEnterTransition((Object) null);
                    smallScreenPlayerFragment.setExitTransition((Object) null);
                }
                FragmentTransaction addTransaction = getSupportFragmentManager().beginTransaction();
                addTransaction.add(R.id.activity_newFiles_smallscreen, smallScreenPlayerFragment);
                addTransaction.commit();
            } catch (Exception e) {
                AppUtils.logError(true, e, tabNewFilesAsActivity.this);
            }
            showMusicList();
        }
    };

    @Override
    public void onBackPressed() {
        // On API 21 and later, finishAfterTransition lets the activity's exit transition run
        // before finishing; older versions just finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CrashReporter.init(getApplicationContext(), false);
        com.lorverix.musicplayer.utils.AppUtils.setScreenName(getLocalClassName());
        this.backgroundLoader = ImageLoader.getInstance(getApplicationContext());
        // Window features must be requested before setContentView adds content, otherwise
        // requestFeature throws.
        getWindow().requestFeature(12);
        getWindow().requestFeature(13);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfiles);
        ((SimpleDraweeView) findViewById(R.id.activity_newFiles_options_icon)).setOnClickListener(new OptionsIconClickListener());
        ((SimpleDraweeView) findViewById(R.id.activity_newFiles_btn_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabNewFilesAsActivity.this.startActivity(new Intent(tabNewFilesAsActivity.this, SearchActivity.class));
            }
        });
    }

    /** Opens the scan options popup menu. */
    class OptionsIconClickListener implements View.OnClickListener {
        /**
         * Captures the outer activity so OptionsMenuClickListener and ScanActionCallback can reach
         * it through parentListener.activity.
         */
        final tabNewFilesAsActivity activity = tabNewFilesAsActivity.this;

        @Override
        public void onClick(View view) {
            // Builds a new popup on every click and keeps it in optionsMenu so onStop can dismiss
            // the last one shown.
            tabNewFilesAsActivity.this.optionsMenu = new PopupMenu(tabNewFilesAsActivity.this, view);
            tabNewFilesAsActivity.this.optionsMenu.setOnMenuItemClickListener(new OptionsMenuClickListener(this));
            tabNewFilesAsActivity.this.optionsMenu.inflate(R.menu.menu_options_scan_file);
            try {
                tabNewFilesAsActivity.this.optionsMenu.show();
            } catch (Exception e) {
                AppUtils.logError(true, e, tabNewFilesAsActivity.this);
            }
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.backgroundView = (SimpleDraweeView) findViewById(R.id.activity_newFiles_background);
        this.backgroundLoader.loadBackground(this.backgroundView, this.backgroundLoadListener);
        try {
            // Registers a playback connection keyed by this class name; onStop removes the same
            // key, so the calls stay paired over each start and stop.
            com.lorverix.musicplayer.utils.AppUtils.startPlayback(this, null, null, tabNewFilesAsActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (this.optionsMenu != null) {
                this.optionsMenu.dismiss();
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
        com.lorverix.musicplayer.utils.AppUtils.removeConnection(this, tabNewFilesAsActivity.class.getName());
    }

    /**
     * Adds no items to the toolbar menu; the scan actions live in the popup instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Replaces whatever fragment holds the list container with a new TabMusicasFragment. It is
     * called from the background-load callback and at the end of a scan, so it can run more than
     * once per activity.
     */
    final void showMusicList() {
        this.musicListFragment = new TabMusicasFragment();
        Bundle bundle = new Bundle();
        // Tells the fragment which screen created it, stored under the ExtraKey name as a
        // CallerScreen name.
        bundle.putString(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_NewFiles.name());
        this.musicListFragment.setArguments(bundle);
        try {
            Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.activity_newFiles_aqui_vai_fragment_lista_musicas);
            if (existingFragment != null) {
                existingFragment.setEnterTransition((Object) null);
                existingFragment.setExitTransition((Object) null);
                FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
                removeTransaction.remove(existingFragment);
                removeTransaction.commit();
            }
            // The new list slides in from the bottom on API levels above 19; the removed fragment
            // had its transitions cleared, so only the new one animates.
            if (Build.VERSION.SDK_INT > 19) {
                Transition inflateTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
                this.musicListFragment.setEnterTransition(inflateTransition);
                this.musicListFragment.setExitTransition(inflateTransition);
            }
            FragmentTransaction addTransaction = getSupportFragmentManager().beginTransaction();
            addTransaction.add(R.id.activity_newFiles_aqui_vai_fragment_lista_musicas, this.musicListFragment);
            // Unlike commit, commitAllowingStateLoss does not throw when the activity state has
            // already been saved, but the change may then not be kept on restore.
            addTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the same back handling, so it also uses the exit
        // transition on API 21 and later.
        onBackPressed();
        return true;
    }
}
