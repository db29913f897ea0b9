/*
 * On finger up, if hasMore is set, clears the flag and saves the playlist order once; the event is
 * never consumed.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.MotionEvent;
import android.view.View;

class TouchReleaseListener implements View.OnTouchListener {
	final SongsAdapter owner;

	TouchReleaseListener(SongsAdapter b) { owner=b;    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP){
			if(owner.hasMore){
				owner.hasMore=false;
				
				owner.updatePlaylistOrder();//Salvar ordem da lista				
				
			}
		}
		return false;
	}	
}
