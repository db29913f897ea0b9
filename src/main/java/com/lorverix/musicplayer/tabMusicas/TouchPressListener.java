package com.lorverix.musicplayer.tabMusicas;

import android.view.MotionEvent;
import android.view.View;

class TouchPressListener implements View.OnTouchListener {
		final 	MusicViewHolder listener;
		final MusicListAdapter owner;

		TouchPressListener(MusicListAdapter b,MusicViewHolder holder) {
			this.listener            = holder;
			owner=b;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {      
		    // A press sets hasMore so TouchReleaseListener saves the order on release. Returning
		    // false keeps the event flowing to the view.
		    if (a.g.n.q.a(event) == MotionEvent.ACTION_DOWN) {
	    		owner.hasMore=true;
	    		
	    		owner.listPlaying.a(listener);
		    }	    
		    return false;
		}		
	}
