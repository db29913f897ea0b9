package com.lorverix.musicplayer.main;

import com.lorverix.musicplayer.utils.ActionDoneCallback;

class MainActionCallback implements ActionDoneCallback {
    final Main$SectionsRefreshHandler owner;

    MainActionCallback(Main$SectionsRefreshHandler owner) {
        this.owner = owner;
    }

    /**
     * Once the action is done, the outer screen's sections are refreshed to show it.
     */
    @Override
    public void onDone() {
        owner.outer.refreshSections();
    }
}
