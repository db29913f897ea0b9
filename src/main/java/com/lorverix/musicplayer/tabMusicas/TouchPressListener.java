/*
 * Touch handler for a song row: on finger down it sets the adapter's hasMore flag, which
 * TouchReleaseListener checks, and starts dragging this holder. Returning false lets the event
 * continue to other handlers.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.MotionEvent;
import android.view.View;

class TouchPressListener implements View.OnTouchListener {
		final 	SongsAdapter.SongViewHolder listener;
		final SongsAdapter owner;

		TouchPressListener(SongsAdapter b,SongsAdapter.SongViewHolder holder) {
			this.listener            = holder;
			owner=b;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {      
		    if (androidx.core.view.MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
	    		owner.hasMore=true;
	    		
	    		owner.listPlaying.onStartDrag(listener);
		    }	    
		    return false;
		}		
	}
