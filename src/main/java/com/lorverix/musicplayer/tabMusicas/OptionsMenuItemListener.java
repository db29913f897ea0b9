/*
 * Popup menu handler for the song activity: the timer item opens a CountdownTimerDialog, and the
 * scan item starts a MediaScanner scan in UpdateAndShow mode whose ScanFinishedCallback reloads
 * the song list. Any other item returns false, leaving the click unconsumed.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.media.scan.MediaScanner;

import com.lorverix.musicplayer.utils.CountdownTimerDialog;
import com.lorverix.musicplayerduo.R;

class OptionsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final tabMusicasAsActivity owner;

			OptionsMenuItemListener(tabMusicasAsActivity b) { owner=b; }
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int 		id=item.getItemId();
				if (id == R.id.menu_options_main_temporizador) {
					new CountdownTimerDialog(owner);
					return true;
				}
				if(id == R.id.menu_options_main_scan){
					MediaScanner.getInstance().startScan(owner,MediaScanner.ScanMode.UpdateAndShow,new ScanFinishedCallback(this),
					R.id.activity_albuns_e_lista_musicas_layout_principal_main_content,R.id.activity_albuns_e_lista_musicas_layout_principal_progressBar_scan);
					return true;
				}


				return false;
			}
}
