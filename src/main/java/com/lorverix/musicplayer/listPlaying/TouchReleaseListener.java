/*
 * Ends a drag started by DragStartTouchListener. On finger-up, if isScrolling is set, it clears
 * the flag and sends a play command with false.
 */
package com.lorverix.musicplayer.listPlaying;

import android.view.MotionEvent;
import android.view.View;

class TouchReleaseListener implements View.OnTouchListener {
    final PlaylistAdapter owner;

    TouchReleaseListener(PlaylistAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && owner.isScrolling) {
            owner.isScrolling = false;
            owner.sendPlayCommand(false);
        }
        // Leaves the event unconsumed so other handling still sees it.
        return false;
    }
}
