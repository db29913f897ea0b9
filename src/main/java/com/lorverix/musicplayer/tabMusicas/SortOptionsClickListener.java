package com.lorverix.musicplayer.tabMusicas;

import android.view.View;

import com.lorverix.musicplayer.utils.OrderMenu;
import com.facebook.drawee.view.SimpleDraweeView;

class SortOptionsClickListener implements View.OnClickListener {
	final com.lorverix.musicplayer.tabMusicas.ArtworkClickHandler owner;
	final SimpleDraweeView artwork;

	SortOptionsClickListener(com.lorverix.musicplayer.tabMusicas.ArtworkClickHandler handler,SimpleDraweeView view) {owner=handler;artwork=view;}
	@Override
	public void onClick(View v) {		
		// The view mode picks the order-menu type. Album views use 20, albums from an artist 21,
		// folders 22 and albums from a genre 23. Any other mode keeps 0.
		int typeOfOrder=0;//Eh para ser o default
			if(owner.activity.viewMode.equals(com.lorverix.musicplayer.tabMusicas.ViewMode.TabAlbunsNormal) || owner.activity.viewMode.equals(com.lorverix.musicplayer.tabMusicas.ViewMode.FullPlayerAlbuns))
				typeOfOrder=20;
			else if(owner.activity.viewMode.equals(com.lorverix.musicplayer.tabMusicas.ViewMode.TabAlbunsFromArtist))
				typeOfOrder=21;
			else if(owner.activity.viewMode.equals(com.lorverix.musicplayer.tabMusicas.ViewMode.TabPastas) || owner.activity.viewMode.equals(com.lorverix.musicplayer.tabMusicas.ViewMode.FullPlayerFolder))
				typeOfOrder=22;
			else if(owner.activity.viewMode.equals(com.lorverix.musicplayer.tabMusicas.ViewMode.TabAlbunsFromGeneros))
				typeOfOrder=23;			
		// After a new order is chosen, SortCallbackAdapter reloads the song list.
		new OrderMenu(artwork,owner.activity,typeOfOrder,new SortCallbackAdapter(this));				
	}	
}
