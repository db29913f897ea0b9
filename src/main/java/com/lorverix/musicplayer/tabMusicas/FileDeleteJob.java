/*
 * Handles the confirmation step of a delete. When the user confirms, it starts one FileDeleter per
 * listed file, and each FileDeleter gets its own ItemDeleteCallback carrying that file's id. The
 * other callback events do nothing here, because the outcome for each file comes back through
 * ItemDeleteCallback instead.
 */
package com.lorverix.musicplayer.tabMusicas;

import com.lorverix.musicplayer.utils.FileDeleteCallback;

import java.util.ArrayList;
import java.util.HashMap;

class FileDeleteJob implements FileDeleteCallback {
    final SongsAdapter owner;
    /**
     * Each entry is a HashMap holding at least the keys "ID_FILE" and "URL_FILE", the layout
     * MenuItemClickListener builds.
     */
    final ArrayList files;

    FileDeleteJob(SongsAdapter owner, ArrayList files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    public void onDeleteFailed(String str_caminho_arquivo) {
    }

    @Override
    public void onCancelRequested(boolean user_dialog_selection) {
        // A false selection means the user declined, so no file is touched.
        if (user_dialog_selection == false)
            return;

        for (int i = 0; i < files.size(); i++) {
            String str_id_file = (String) ((HashMap) files.get(i)).get("ID_FILE");
            String str_caminho_do_arquivo = (String) ((HashMap) files.get(i)).get("URL_FILE");
            new com.lorverix.musicplayer.utils.FileDeleter(owner.context, owner.fragment, str_caminho_do_arquivo, new ItemDeleteCallback(this, str_id_file), false, false);
        }
    }

    @Override
    public void onSkipped(String str_caminho_arquivo) {
    }

    @Override
    public void onDeleted(String str_caminho_arquivo) {
    }
}
