/*
 * Completion callback that refreshes the Main screen's sections once the enqueued work reports
 * done.
 */
package com.lorverix.musicplayer.main;

import com.lorverix.musicplayer.utils.EnqueueCallback;

class MainActionCallback implements EnqueueCallback {
    final Main owner;

    MainActionCallback(Main owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.refreshSections();
    }
}
