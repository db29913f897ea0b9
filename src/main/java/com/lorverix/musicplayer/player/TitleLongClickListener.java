/*
 * Opens the cover options dialog of the adapter's activity on a long press, logging any failure
 * against the adapter's context.
 */
package com.lorverix.musicplayer.player;

import android.view.View;

import com.lorverix.global.utils.AppUtils;

/**
 * Long-pressing the cover opens the cover options dialog through the adapter's activity.
 */
class TitleLongClickListener implements View.OnLongClickListener {
    final CoverPagerAdapter explorer;

    TitleLongClickListener(CoverPagerAdapter explorer){
        super();
        this.explorer= explorer;
    }

    @Override
    public boolean onLongClick(View v) {
        try{
            explorer.activity.showCoverOptionsDialog();
        }
        catch (Exception e){
            AppUtils.logError(true, e, explorer.context);
        }
        // Returning true consumes the press, so no ordinary click follows.
        return true;
    }

}
