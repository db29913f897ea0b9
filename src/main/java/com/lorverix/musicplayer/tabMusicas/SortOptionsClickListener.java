/*
 * Opens an OrderMenu anchored on the artwork view, with the order type picked from the activity's
 * view mode; a SortCallbackAdapter reloads the song list when the order changes.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.View;

import com.lorverix.musicplayer.utils.OrderMenu;
import com.facebook.drawee.view.SimpleDraweeView;

class SortOptionsClickListener implements View.OnClickListener {
	final tabMusicasAsActivity owner;
	final SimpleDraweeView artwork;

	SortOptionsClickListener(tabMusicasAsActivity handler,SimpleDraweeView view) {owner=handler;artwork=view;}
	@Override
	public void onClick(View v) {		
		// Album modes map to 20, albums from an artist to 21, folder modes to 22 and albums from
		// genres to 23, while any other mode keeps 0; for example, TabPastas gives 22.
		int typeOfOrder=0;//Eh para ser o default
			if(owner.viewMode.equals(tabMusicasAsActivity.ViewMode.TabAlbunsNormal) || owner.viewMode.equals(tabMusicasAsActivity.ViewMode.FullPlayerAlbuns))
				typeOfOrder=20;
			else if(owner.viewMode.equals(tabMusicasAsActivity.ViewMode.TabAlbunsFromArtist))
				typeOfOrder=21;
			else if(owner.viewMode.equals(tabMusicasAsActivity.ViewMode.TabPastas) || owner.viewMode.equals(tabMusicasAsActivity.ViewMode.FullPlayerFolder))
				typeOfOrder=22;
			else if(owner.viewMode.equals(tabMusicasAsActivity.ViewMode.TabAlbunsFromGeneros))
				typeOfOrder=23;			
		new OrderMenu(artwork,owner,typeOfOrder,new SortCallbackAdapter(this));				
	}	
}
