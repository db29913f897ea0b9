/*
 * When a media scan finishes, this reloads the song list of the activity that owns the menu
 * listener.
 */
package com.lorverix.musicplayer.tabMusicas;

import app.media.scan.MediaScanner;

class ScanFinishedCallback implements MediaScanner.Callback{
	final 	OptionsMenuItemListener parent;
	ScanFinishedCallback(OptionsMenuItemListener d) {parent=d;}
	@Override
	public void onFinished() {
		parent.owner.showSongList();
	}
}
