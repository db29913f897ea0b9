/*
 * Runs on the UI thread after the selected artists' songs are loaded for a playlist action: it
 * opens the playlist picker with the song list, then closes the multi-select bar if one is open.
 */
package app.artist;

import com.lorverix.musicplayer.utils.PlaylistSelectDialog;

import java.util.ArrayList;

class ActionModeFinisher implements Runnable {
    final LoadItemsTask task;
    final ArrayList items;

    ActionModeFinisher(LoadItemsTask loadItemsTask, ArrayList arrayList) {
        task = loadItemsTask;
        this.items = arrayList;
    }

    public void run() {
        new PlaylistSelectDialog(task.owner.context, items, null);
        if (task.owner.actionMode != null) {
            task.owner.actionMode.finish();
        }
    }
}
