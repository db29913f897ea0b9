/*
 * Runs on a background thread with the arguments (FolderAction, folder path, thumbnail path) and
 * builds one list of song entries. The songs come from every selected folder, from every folder in
 * the adapter's list for the play-all button, or from the single given folder. Play and queue
 * actions also save the folder as last played. Results reach the UI thread through runOnUiThread
 * as PlaylistAddTask and/or PlaybackTask, and onPostExecute then ends the busy state.
 */
package app.folders;

import android.os.AsyncTask;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

// Collects the songs of the requested folders and hands them to the UI thread for playing or queueing.
class LoadItemsTask extends AsyncTask<Object, Void, Void> {
    final FolderAdapter adapter;

    LoadItemsTask(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Object... objArr) {
        int i = 0;
        FolderAction folderAction = (FolderAction) objArr[0];
        String str = (String) objArr[1];
        String str2 = (String) objArr[2];
        ArrayList arrayList = new ArrayList();
        if (folderAction.equals(FolderAction.PlaySelectedItens) || folderAction.equals(FolderAction.PlaySelectedItensWithShuffle) || folderAction.equals(FolderAction.AddSelectedItensToQueue) || folderAction.equals(FolderAction.AddSelectedItensToPlaylist)) {
            // Folder paths of the selection are the IDItem values of each map in selectedItems.
            ArrayList<String> ids = com.lorverix.musicplayer.utils.AppUtils.extractValues(this.adapter.selectedItems, FolderExtraKey.IDItem.name());
            if (ids != null && ids.size() > 0) {
                while (i < ids.size()) {
                    ArrayList arrayList2 = this.adapter.getSongsInFolder(ids.get(i));
                    if (arrayList2 != null) {
                        arrayList.addAll(arrayList2);
                        if (folderAction.equals(FolderAction.PlaySelectedItens) || folderAction.equals(FolderAction.PlaySelectedItensWithShuffle) || folderAction.equals(FolderAction.AddSelectedItensToQueue)) {
                            // Last-played is saved only for play and queue selections, not for
                            // playlist adds, using the map at the same index i as the id.
                            this.adapter.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Folder.ordinal()), (String) ((HashMap) this.adapter.selectedItems.get(i)).get(FolderExtraKey.IDItem.name()), null);
                        }
                    }
                    i++;
                }
            }
        } else if (folderAction.equals(FolderAction.PlayAllButton) || folderAction.equals(FolderAction.PlayAllButtonWithShuffle)) {
            // For play-all, each folderList map's "PASTA" value gives the folder path, and nothing
            // is saved as last played.
            ArrayList<String> pastasCaminho = com.lorverix.musicplayer.utils.AppUtils.extractValues(this.adapter.folderList, "PASTA");
            if (pastasCaminho != null && pastasCaminho.size() > 0) {
                while (i < pastasCaminho.size()) {
                    ArrayList list = this.adapter.getSongsInFolder(pastasCaminho.get(i));
                    if (list != null) {
                        arrayList.addAll(list);
                    }
                    i++;
                }
            }
        } else {
            arrayList = this.adapter.getSongsInFolder(str);
            if (folderAction.equals(FolderAction.PlayItem) || folderAction.equals(FolderAction.PlayItemDontShowFullPlayer) || folderAction.equals(FolderAction.AddToQueue)) {
                this.adapter.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Folder.ordinal()), str, null);
            }
        }
        // A null or empty result posts nothing to the UI thread, but onPostExecute still runs.
        if (arrayList == null) {
            return null;
        }
        if (arrayList.size() == 0) {
            return null;
        }
        if (folderAction.equals(FolderAction.AddSelectedItensToPlaylist) || folderAction.equals(FolderAction.AddToPlaylist)) {
            // Playlist actions post both runnables. PlaybackTask matches none of its play or queue
            // branches for them and only finishes the action mode.
            this.adapter.fragmentManager.runOnUiThread(new PlaylistAddTask(this, arrayList));
        }
        this.adapter.fragmentManager.runOnUiThread(new PlaybackTask(this, folderAction, arrayList));
        return null;
    }

    @Override
    protected void onPostExecute(Void voidR) {
        // Resetting to 0 lets FolderClickListener's 2000 ms guard accept the next tap at once.
        this.adapter.lastClickTime = 0L;
        try {
            // 8 is View.GONE, which hides the scan progress bar.
            this.adapter.fragmentManager.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(8);
        } catch (Exception e) {
            AppUtils.logError(true, e, this.adapter.context);
        }
        super.onPostExecute(voidR);
    }
}
