/*
 * Forwards a click from one view to a button, so the button's own click listener runs as if it
 * were pressed directly; the fragment argument is not kept.
 */
package com.lorverix.musicplayer.premium;

import android.view.View;
import android.widget.Button;

class ButtonClickDelegate implements View.OnClickListener {
    final Button button;

    ButtonClickDelegate(PremiumPackFragment fragment, Button button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.performClick();
    }
}
