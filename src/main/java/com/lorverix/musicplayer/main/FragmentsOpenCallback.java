package com.lorverix.musicplayer.main;

import com.lorverix.musicplayer.utils.OrderChangedCallback;

class FragmentsOpenCallback implements OrderChangedCallback {
    final ActivityOpen_PD_Fragments owner;

    FragmentsOpenCallback(ActivityOpen_PD_Fragments owner) {
        this.owner = owner;
    }

    /**
     * Rebuilds the outer activity's list fragment each time the order reported here changes.
     */
    @Override
    public void onOrderChanged() {
        owner.setupFragment();
    }
}
