/*
 * Order-changed callback that reloads the song list of the activity behind the sort options
 * listener.
 */
package com.lorverix.musicplayer.tabMusicas;

import com.lorverix.musicplayer.utils.OrderChangedCallback;

class SortCallbackAdapter implements OrderChangedCallback{
	final SortOptionsClickListener parent;

	SortCallbackAdapter(SortOptionsClickListener b) {parent=b;}
	@Override
	public void onOrderChanged() {
		parent.owner.showSongList();		
	}	
}
