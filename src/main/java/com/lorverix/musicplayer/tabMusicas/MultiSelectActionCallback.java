/*
 * Action-mode callback for multi-select in SongsAdapter. It builds the contextual menu and maps
 * each menu item to an adapter operation on owner.selectedItems. When the mode ends, it resets the
 * adapter's selection state and brings back the header, footer and play-all button. It reads and
 * writes the adapter's fields directly, so those fields are the state it shares with the adapter.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.billing.AppSettings;

import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

class MultiSelectActionCallback implements ActionMode.Callback{
	final SongsAdapter owner;

	MultiSelectActionCallback(SongsAdapter b) {
		owner=b;
	}

	/**
	 * The six handled ids return true, so the click counts as consumed; any other id returns
	 * false. The add-to-playlist item calls addToQueue with the AddSelectedItensToQueue action.
	 */
	@Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int  id = item.getItemId();
        if (id == R.id.menu_options_multi_select_action_bar_play) {
        	owner.startAction(PlayAction.PlaySelectedItens,null,0);
        	return true;
        }else if(id == R.id.menu_options_multi_select_action_bar_shuffle){
        	owner.startAction(PlayAction.PlaySelectedItensWithShuffle,null,0);
        	return true;
        }else if(id== R.id.menu_options_multi_select_action_bar_delete){
            owner.deleteSelected(owner.selectedItems);
        	return true;
        }else if(id== R.id.menu_options_multi_select_action_bar_addqueue){
        	owner.startAction(PlayAction.AddSelectedItensToQueue,null,0);//Add no final da fila
        	return true;
        }else if(id== R.id.menu_options_multi_select_action_bar_addplaylist){
        	owner.addToQueue(PlayAction.AddSelectedItensToQueue,null);
        	return true;
        }else if(id== R.id.menu_options_multi_select_action_bar_delete_from_playlist){
        	// Only the ID_FILE values of the selected rows are passed, pulled out by
        	// AppUtils.extractValues.
        	owner.deleteFiles(AppUtils.extractValues(owner.selectedItems, "ID_FILE"));
        	return true;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    	// Inflate the menu resource providing context menu items
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_options_multi_select_action_bar, menu);
        return true;
    }

    /**
     * actionMode, selectionMode and selectedItems are reset before refreshVisibleItems, so the
     * redraw shows no selection.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        owner.actionMode = null;
        owner.selectionMode = false;
        owner.selectedItems=null; owner.selectedItems= new ArrayList<HashMap<String, String>>();
        owner.playerControls.refreshVisibleItems();
        
        owner.playerControls.onPanelToggled(true);
        
        if (owner.footerView != null)
        	owner.footerView.setVisibility(View.VISIBLE);
        if (owner.headerView != null)
        	owner.headerView.setVisibility(View.VISIBLE);	               
        // The play-all button comes back whenever the play-all-on-every-screen setting is on; with
        // the setting off, it comes back only on the tabMusicasNormal tab. Errors are logged.
        try{
        	if(owner.playerControls.playAllButton!=null){
	        	if (!AppSettings.getInstance(owner.context).isPlayButtonAllScreen()) {
	        		if (owner.tabType.equals(TabSource.tabMusicasNormal))
	        			owner.playerControls.playAllButton.show();
	        	}else{
	            	owner.playerControls.playAllButton.show();	        			
	        	}	        				        		
	        }
        }catch(Exception e){com.lorverix.global.utils.AppUtils.logError(true,e,owner.context);}
    }

    /**
     * Shuffle, play, add-to-queue and add-to-playlist are always on the bar. With a playlistId,
     * plain delete moves to the overflow and delete-from-playlist is shown; without one, delete
     * stays on the bar.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu){
    	menu.findItem(R.id.menu_options_multi_select_action_bar_shuffle).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	menu.findItem(R.id.menu_options_multi_select_action_bar_shuffle).setVisible(true);
    	menu.findItem(R.id.menu_options_multi_select_action_bar_play).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	menu.findItem(R.id.menu_options_multi_select_action_bar_addqueue).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	menu.findItem(R.id.menu_options_multi_select_action_bar_addplaylist).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	if(owner.playlistId!=null){
    		menu.findItem(R.id.menu_options_multi_select_action_bar_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    		menu.findItem(R.id.menu_options_multi_select_action_bar_delete_from_playlist).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    		menu.findItem(R.id.menu_options_multi_select_action_bar_delete_from_playlist).setVisible(true);
    	}else
    		menu.findItem(R.id.menu_options_multi_select_action_bar_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	return true;
    }

}
