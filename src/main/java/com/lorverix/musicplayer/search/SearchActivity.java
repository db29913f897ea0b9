/*
 * Searches the library as the user types, building each result adapter on a background
 * HandlerThread and installing it on the main thread. The screen first loads a background image;
 * its callback then sets up the toolbar, result list and search view and calls startSearch. Each
 * query change increments a volatile queryId and restarts the worker, and id checks in
 * handleMessage drop any result built for an older query. The class also exposes three lazily
 * created image loaders through getters that rebuild and log a missing one. Images returned to
 * onActivityResult are handed to the current adapter as a new cover.
 */
package com.lorverix.musicplayer.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folders.FolderImageLoader;
import app.ringtone.RingtoneSetter;
import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayer.tabMusicas.ImageScrollListener;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements Handler.Callback {

    /**
     * The trimmed query text. It stays null until the search view reports a change, and
     * startSearch does nothing while it is null.
     */
    private String query;
    /**
     * Worker thread on which result adapters are built. stopWorkers quits and clears it, and
     * startSearch creates a fresh one.
     */
    private HandlerThread searchThread;
    /**
     * Handler on searchThread's looper with this activity as its callback, so message 10 reaches
     * handleMessage off the main thread.
     */
    private Handler workerHandler = null;
    /**
     * Handler on the main looper with this activity as its callback, so message 20 installs
     * results on the UI thread.
     */
    private Handler mainHandler;
    private SearchView searchView;
    private SimpleDraweeView backgroundView;
    private RecyclerView resultsView;
    private ImageLoader imageLoader;
    private SearchAdapter searchAdapter;
    private com.lapism.searchview.SearchAdapter suggestionAdapter;
    private com.lapism.searchview.SearchHistoryTable searchHistory;
    private FolderImageLoader folderSearch;
    private ImageScrollListener musicBatch;
    private ImageCacheLoader imageCache;
    public InterstitialAdManager adController;
    /**
     * Set in onStop and read only when a loader getter finds its loader missing and reports the
     * lifecycle state to Crashlytics.
     */
    private boolean stopCalled = false;
    /**
     * Set in onRestart and reported the same way as stopCalled.
     */
    private boolean restartCalled = false;
    /**
     * Id of the newest query. It is volatile because the worker thread reads it while the main
     * thread increments it. Message 20 carries its low 32 bits in arg1.
     */
    private volatile long queryId = 0;
    PopupMenu optionsMenu;

    /**
     * Runs once loadBackground reports back. On failure a plain colour replaces the background,
     * and then the toolbar, result list and search view are built. resultsView is assigned only
     * here, so results can be installed only after this callback has run.
     */
    ImageLoader.ImageLoadCallback imageListener = new ImageLoader.ImageLoadCallback() {
        @Override
        public void onImageLoaded(Boolean bool) {
            if (!bool)
                SearchActivity.this.backgroundView.setImageResource(R.color.knob_black);

            Toolbar toolbar = (Toolbar) SearchActivity.this.findViewById(R.id.search_activity_toolbar);
            TextView titleView = (TextView) SearchActivity.this.findViewById(R.id.search_activity_toolbar_title);

            titleView.setTextColor(SearchActivity.this.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
            titleView.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);

            AppUtils.applyTextStyle(SearchActivity.this, titleView, SearchActivity.this.getResources().getDimension(R.dimen.fonte_destaque));

            SearchActivity.this.setSupportActionBar(toolbar);

            if (SearchActivity.this.getSupportActionBar() != null) {
                SearchActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            toolbar.setTitleTextColor(SearchActivity.this.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));

            SearchActivity.this.resultsView = (RecyclerView) SearchActivity.this.findViewById(R.id.search_activity_recyclerViewLayout);
            SearchActivity.this.resultsView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(SearchActivity.this, R.anim.layout_animation));

            RecyclerView.LayoutManager linearLayoutManager2 = new LinearLayoutManager(SearchActivity.this);
            linearLayoutManager2.setItemPrefetchEnabled(false);
            SearchActivity.this.resultsView.setLayoutManager(linearLayoutManager2);

            // setupSearchView must come first because it installs the query listener. The
            // startSearch call that follows returns at once unless a query is already set.
            SearchActivity.this.setupSearchView();
            SearchActivity.this.startSearch();
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, String str) {
        }
    };

    /**
     * Chooses which loaders initializeFor creates; Todas creates all three.
     */
    public enum SearchCategory {
        Todas, ImageCache, BatchMusic, FolderBatch
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Configures the search view, history, query listeners and suggestion adapter, then opens the
     * view. Any exception is logged and searchView is set to null.
     */
    private void setupSearchView() {
        try {
            this.searchView = (SearchView) findViewById(R.id.activity_search_searchView);
            this.searchHistory = new com.lapism.searchview.SearchHistoryTable(this);
            this.searchView.setVoice(false);
            this.searchView.setShowLeftIcon(true);
            this.searchView.setArrow(true, false);
            this.searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
                @Override
                public void onMenuClick() {
                    SearchActivity.this.onBackPressed();
                }
            });
            if (this.searchView != null) {
                this.searchView.setHint(R.string.menu_pesquisar);

                this.searchView
                    .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextChange(String query) {
                            // Every text change restarts the search with the trimmed text, so
                            // results follow each keystroke.
                            SearchActivity.this.query = query.trim();
                            SearchActivity.this.startSearch();
                            return false;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Submitting only records the query in history and closes the view;
                            // onQueryTextChange has already started the search for this text.
                            SearchActivity.this.searchHistory.addItem(new SearchItem(query));
                            SearchActivity.this.searchView.close(false);
                            SearchActivity.this.searchView.hideKeyboard();
                            return true;
                        }
                    });

                this.searchView.setOnOpenCloseListener(new SearchView.OnOpenCloseListener() {
                    @Override
                    public boolean onClose() {
                        return true;
                    }

                    @Override
                    public boolean onOpen() {
                        return true;
                    }
                });

                // The suggestion list starts empty.
                ArrayList<String> arrayList = new ArrayList<>();

                this.suggestionAdapter = new com.lapism.searchview.SearchAdapter(
                    this, this.searchView, arrayList, true);

                this.suggestionAdapter.addOnItemClickListener(new com.lapism.searchview.SearchAdapter.OnSearchItemClickListener() {
                    @Override
                    public void onSearchItemClick(View view, int position) {
                        // Clicking a suggestion copies its displayed text into the search view
                        // with setQuery, passing true as the second argument.
                        String text = ((TextView) view.findViewById(R.id.textView_item_text)).getText().toString();
                        SearchActivity.this.searchView.setQuery(text, true);
                    }
                });

                this.searchView.setAdapter(this.suggestionAdapter);
                this.searchView.open(true);
                this.searchView.setShadow(true);
            }
        } catch (Exception e2) {
            AppUtils.logError(false, e2, this);
            this.searchView = null;
        }
    }

    /**
     * Restarts the background worker and posts message 10 carrying a new query id. Passing true to
     * stopWorkers keeps mainHandler and its queued messages. A result already queued for an older
     * query is then dropped by the id check in case 20.
     */
    private void startSearch() {
        if (this.query == null)
            return;

        // A fresh thread replaces the old one on every query, so the result of a search still
        // running on the old thread fails the id check once queryId moves on.
        this.stopWorkers(true);

        try {
            if (this.searchThread == null) {
                this.searchThread = new HandlerThread("BackThreadSearch");
                this.searchThread.setPriority(5);
                this.searchThread.start();
            }

            if (this.mainHandler == null)
                this.mainHandler = new Handler(this.getMainLooper(), this);

            if (this.workerHandler == null)
                this.workerHandler = new Handler(this.searchThread.getLooper(), this);

            // Incremented before posting. For three quick keystrokes the ids are 1, 2 and 3, and
            // only the message carrying 3 passes the checks in handleMessage.
            this.queryId++;
            this.workerHandler.removeCallbacksAndMessages(null);
            if (this.query == null)
                this.query = "";
            Message.obtain(this.workerHandler, 10, this.queryId)
                .sendToTarget();
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }

    /**
     * Shared callback for both handlers. Message 10 runs on the worker thread and builds a
     * SearchAdapter for the current query. Message 20 runs on the main thread and installs that
     * adapter in the list.
     */
    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            case 10:
                // -1 remains if obj is not a Long. It never matches queryId, which is at least 1
                // once a message has been posted.
                long queryId2 = -1;
                try {
                    queryId2 = (Long) message.obj;
                } catch (Exception ignored) {
                }
                // Results of an outdated query are dropped.
                if (queryId2 == this.queryId) {
                    // The id is checked again after the adapter is built, so a result overtaken
                    // meanwhile by a newer query is not sent.
                    SearchAdapter adapter = new SearchAdapter(this, this, this.query);
                    if (queryId2 != this.queryId)
                        return true;

                    Handler main = this.mainHandler;
                    if (main != null)
                        Message.obtain(main, 20, (int) queryId2, 0, adapter).sendToTarget();
                }
                break;
            case 20:
                // Compared with the truncated current id, so an adapter from an earlier query
                // never replaces a newer one.
                if (message.arg1 != (int) this.queryId)
                    return true;
                this.searchAdapter = (SearchAdapter) message.obj;
                this.resultsView.setAdapter(this.searchAdapter);
                break;
        }
        return true;
    }

    /**
     * Returns the music batch listener. If it is null, for example after onDestroy, it is rebuilt
     * and the event is logged with the lifecycle flags.
     */
    public ImageScrollListener getMusicBatch() {
        if (this.musicBatch == null) {
            this.initializeFor(SearchCategory.BatchMusic);
            Crashlytics.setBool("isFinishing", isFinishing());
            Crashlytics.setBool("RestartCalled", this.restartCalled);
            Crashlytics.setBool("StopCalled", this.stopCalled);
            AppUtils.logError(true, new Exception("My: Null BatchMusic"), this);
        }
        return this.musicBatch;
    }

    @Override
    public void onActivityResult(int searchCategory, int n, Intent intent) {

        // A write-settings result handled by RingtoneSetter ends processing here.
        if (RingtoneSetter.handleWriteSettingsResult(this, searchCategory))
            return;

        String str = null;
        Uri data = null;

        try {
            switch (searchCategory) {
                case 10:
                    if (n == android.app.Activity.RESULT_OK) {

                        if (intent != null)
                            data = intent.getData();

                        if (data == null) {
                            File storageDir = this.getExternalFilesDir(null);

                            File imageFile = new File(storageDir + "/eqCamPic.JPEG");
                            if (imageFile.exists())
                                str = imageFile.getPath();
                        }
                    }
                    break;
                case 11:
                    if (n == android.app.Activity.RESULT_OK) {
                        data = intent.getData();
                    }
                    break;
                default:
                    // Other request codes are ignored.
                    return;
            }

            // When the result code is not RESULT_OK, data and str both stay null and are still
            // passed to prepareCoverImage.
            str = AppUtils.prepareCoverImage(this, data, str);
            if (str == null)
                return;

            // searchAdapter is set only once a search result has reached the main thread; any
            // exception here is caught below, shown as a toast and logged.
            this.searchAdapter.setNewImage(str);
        } catch (Exception e) {
            Toaster.makeInfoToastRes(this, R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
            AppUtils.logError(true, e, this);
        }
    }

    @Override
    public void onBackPressed() {

        if (Build.VERSION.SDK_INT >= 21) {
            this.finishAfterTransition();
        } else {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        CrashReporter.init(this.getApplicationContext(), false);

        com.lorverix.musicplayer.utils.AppUtils.setScreenName(this.getLocalClassName());
        this.imageLoader = ImageLoader.getInstance(this.getApplicationContext());
        this.setContentView(R.layout.activity_search);
        this.backgroundView = (SimpleDraweeView) this.findViewById(R.id.search_activity_background);

        if (Build.VERSION.SDK_INT >= 19) {

            // When the exit shared element transition ends, each SimpleDraweeView among the shared
            // views is passed to a VisibilityRunnable on the UI thread.
            this.setExitSharedElementCallback(new SharedElementCallback() {

                @Override
                public void onSharedElementEnd(List<String> list, List<View> list2, List<View> list3) {
                    for (View view : list2) {
                        if (view instanceof SimpleDraweeView) {
                            SearchActivity.this.runOnUiThread(new VisibilityRunnable(SearchActivity.this, view));
                        }
                    }
                }
            });
        }

        if (this.adController == null)
            this.adController = new InterstitialAdManager(this);

        initializeFor(SearchCategory.Todas);

        this.imageLoader.loadBackground(this.backgroundView, this.imageListener);
    }

    @Override
    protected void onDestroy() {
        if (this.adController != null)
            this.adController.destroyAds(false);

        this.adController = null;

        if (this.folderSearch != null)
            this.folderSearch.release();

        this.folderSearch = null;
        if (this.musicBatch != null)
            this.musicBatch.release();

        this.musicBatch = null;

        try {
            if (this.imageCache != null)
                this.imageCache.release();

            this.imageCache = null;
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        this.restartCalled = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // If super.onResume throws, the error is logged and the activity finishes instead of
        // crashing.
        try {
            super.onResume();
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
            this.finish();
        }
    }

    @Override
    protected void onStart() {
        // Registers this screen through startPlayback with ConnectionAction.Add; onStop removes
        // the same connection by class name.
        super.onStart();
        AppUtils.logDebugEntry(this, "RD_1003", SearchActivity.class.getName(), null, null, null, null, null, null);
        try {
            com.lorverix.musicplayer.utils.AppUtils.startPlayback(this, null, null, SearchActivity.class.getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }

    @Override
    protected void onStop() {
        this.stopCalled = true;
        super.onStop();
        AppUtils.logDebugEntry(this, "RD_1005", SearchActivity.class.getName(), null, null, null, null, null, null);
        try {
            if (this.optionsMenu != null)
                this.optionsMenu.dismiss();
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
        try {
            this.stopWorkers(false);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
        com.lorverix.musicplayer.utils.AppUtils.removeConnection(this, SearchActivity.class.getName());
    }

    public ImageCacheLoader getImageCache() {
        if (this.imageCache == null) {
            this.initializeFor(SearchCategory.ImageCache);
            Crashlytics.setBool("isFinishing", this.isFinishing());
            Crashlytics.setBool("RestartCalled", this.restartCalled);
            Crashlytics.setBool("StopCalled", this.stopCalled);
            AppUtils.logError(true, new Exception("My: Null ImageCache"), this);
        }
        return this.imageCache;
    }

    public FolderImageLoader getFolderSearch() {
        if (this.folderSearch == null) {
            this.initializeFor(SearchCategory.FolderBatch);
            Crashlytics.setBool("isFinishing", this.isFinishing());
            Crashlytics.setBool("RestartCalled", this.restartCalled);
            Crashlytics.setBool("StopCalled", this.stopCalled);
            AppUtils.logError(true, new Exception("My: Null SearchForFolder"), this);
        }
        return this.folderSearch;
    }

    /**
     * Quits the search thread and the worker handler's looper and clears both fields, so
     * startSearch creates them again. Each step catches its own exception and still clears its
     * field. With b true, mainHandler and its pending results are kept; with false, they are
     * removed and mainHandler is set to null.
     */
    public void stopWorkers(boolean b) {
        try {
            if (this.searchThread != null) {
                this.searchThread.interrupt();
                // Quitting the thread's looper drops the messages it has not yet handled.
                this.searchThread.quit();
                this.searchThread.getLooper().quit();
                this.searchThread = null;
            }
        } catch (Exception e) {
            this.searchThread = null;
        }
        try {
            if (this.workerHandler != null) {
                this.workerHandler.removeCallbacksAndMessages(null);
                this.workerHandler.getLooper().quit();
                this.workerHandler = null;
            }
        } catch (Exception e) {
            this.workerHandler = null;
        }
        try {
            if (b || this.mainHandler == null) return;
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        } catch (Exception ignored) {
        }
    }


    /**
     * Creates only loaders that are still missing. FolderBatch or Todas makes the folder loader,
     * BatchMusic or Todas the music batch listener, and ImageCache or Todas the cache loader. For
     * example, initializeFor(ImageCache) with all three null creates only imageCache.
     */
    public void initializeFor(SearchCategory searchCategory) {
        // This condition holds when the category is FolderBatch or Todas and folderSearch is still
        // null.
        if (!(!searchCategory.equals(SearchCategory.FolderBatch) && !searchCategory.equals(SearchCategory.Todas) || this.folderSearch != null)) {
            // The image size in pixels comes from a dimension resource and is truncated to int.
            int dimension = (int) this.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);
            this.folderSearch = new FolderImageLoader(this, dimension, this.imageLoader);
        }

        if ((searchCategory.equals(SearchCategory.BatchMusic) || searchCategory.equals(SearchCategory.Todas))
            && this.musicBatch == null) {

            this.musicBatch = new ImageScrollListener(this, "MSearch");
        }

        if ((searchCategory.equals(SearchCategory.ImageCache) || searchCategory.equals(SearchCategory.Todas))
            && this.imageCache == null) {

            this.imageCache = new ImageCacheLoader(this,"Search1", null);
        }
    }
}
