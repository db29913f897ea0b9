/*
 * Click handler for the play-all button that makes the album screen's song list fragment refresh
 * with shuffled playback.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.view.View;

class PlayAllClickListener2 implements View.OnClickListener {
	final tabAlbunsAsActivity owner;

	PlayAllClickListener2(tabAlbunsAsActivity activity) {
		this.owner=activity;
	}
	@Override
	public void onClick(View v) {
		owner.songListFragment.refresh(AlbumAction.PlayAllButtonWithShuffle);		
	}

}
