/*
 * Handles clicks in the scan options popup. The scan item starts a MediaScanner scan in
 * UpdateAndShow mode and sends its completion to a ScanActionCallback. The timer item constructs a
 * CountdownTimerDialog on the activity.
 */
package com.lorverix.musicplayer.tabNewFiles;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.media.scan.MediaScanner;

import com.lorverix.musicplayer.utils.CountdownTimerDialog;
import com.lorverix.musicplayerduo.R;

class OptionsMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final tabNewFilesAsActivity.OptionsIconClickListener parentListener;

    OptionsMenuClickListener(tabNewFilesAsActivity.OptionsIconClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // With no activity attached, the click is consumed and nothing else happens; unknown item
        // ids return false, so they are not treated as handled.
        if (this.parentListener.activity == null) {
            return true;
        }
        switch (menuItem.getItemId()) {
            case R.id.menu_options_scan_file_scan:
                MediaScanner.getInstance().startScan(this.parentListener.activity, MediaScanner.ScanMode.UpdateAndShow, new ScanActionCallback(this), R.id.activity_newFiles_main_content, R.id.activity_newFiles_progressBar_scan);
                return true;
            case R.id.menu_options_scan_file_temporizador:
                new CountdownTimerDialog(this.parentListener.activity);
                return true;
            default:
                return false;
        }
    }
}
