/*
 * Runnable that sets one captured view to VISIBLE when run; the listener passed to the constructor
 * is not stored.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.view.View;

class ShowViewRunnable implements Runnable{
	final View view;

	ShowViewRunnable(tabAlbunsAsActivity.SharedElementListener b,View v) {view=v;}
	@Override
	public void run() {
		view.setVisibility(View.VISIBLE);			
	}
	
}
