/*
 * On the UI thread, creates a PlaylistSelectDialog for the collected songs, then finishes any open
 * action mode so multi-selection ends.
 */
package app.folders;

import android.view.ActionMode;

import com.lorverix.musicplayer.utils.PlaylistSelectDialog;

import java.util.ArrayList;

class PlaylistAddTask implements Runnable {
    final LoadItemsTask task;
    final ArrayList list;

    PlaylistAddTask(LoadItemsTask loadItemsTask, ArrayList arrayList) {
        this.task = loadItemsTask;
        this.list = arrayList;
    }

    @Override
    public void run() {
        new PlaylistSelectDialog(this.task.adapter.context, this.list, null);
        ActionMode actionMode = this.task.adapter.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
