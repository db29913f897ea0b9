/*
 * Activity that shows a header image and titles, taken from intent extras, above an AlbumsFragment
 * list and a small player fragment, using shared-element transitions on API 21 and up. onCreate
 * only prepares the window and transition names. The toolbar, play-all button, header and both
 * fragments are set up in artworkListener.onImageLoaded, and artworkListener is the callback that
 * onStart hands to imageLoader.loadBackground. The caller named in the nomeClasseQChamou extra
 * picks the placeholder icon and whether going back returns to FullScreenPlayerActivity. onStart
 * registers a playback connection under this class name, and onStop removes it.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.billing.AppSettings;

import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.player.SmallScreenPlayerFragment;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class tabAlbunsAsActivity extends AppCompatActivity {
	/**
	 * Singleton taken in onCreate; onStart uses it to load the background.
	 */
	ImageLoader imageLoader;
	/**
	 * Assigned in onImageLoaded, the same callback that installs the PlayAllClickListener2 that
	 * reads it.
	 */
	AlbumsFragment	songListFragment;
	FloatingActionButton playAllButton;
	/**
	 * Stays false unless the extras carry a positive WidthImage and a nomeClasseQChamou equal to
	 * CallerTab.fullplayer; only onBackPressed reads it.
	 */
	private boolean openedFromFullPlayer=false;

	
	/**
	 * Each extra is looked up by its constant's name() string, so renaming a constant changes the
	 * key the caller must use.
	 */
	public enum ExtraKey {
		nomeClasseQChamou,WidthImage,CaminhoImagem,TituloPrincipal,TituloSecundario,idArtista,NomeArtista,NomeGenero,idGenero
	}
	/**
	 * Compared by name() against the nomeClasseQChamou extra.
	 */
	public enum CallerTab {
		tab_Artistas,tab_Generos,fullplayer
	}
	/**
	 * The toolbar's up arrow does exactly what back does.
	 */
	@Override
	public boolean onSupportNavigateUp() {onBackPressed();return true;}
	@Override
    public void onBackPressed() {
		// The activity finishes first, with the reverse shared-element transition on API 21 and
		// up, and only then may launch another screen.
		if(Build.VERSION.SDK_INT >= 21) {
        	finishAfterTransition();
        }else {
        	finish();
        }
		if(this.openedFromFullPlayer) {
			// With the static backPressed flag false, the full player is reopened; CLEAR_TOP
			// reuses an instance already in the task and drops the activities above it.
			if(!FullScreenPlayerActivity.backPressed) {
				Intent fullIntent = new Intent(this, FullScreenPlayerActivity.class);			
				fullIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
				startActivity(fullIntent);
			}else {
				// Main is started only when this activity is the root of its task; CLEAR_TASK,
				// used with NEW_TASK, empties the task before Main starts.
				if (this.isTaskRoot()) {
					Intent i = new Intent(this, Main.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);			
				}
			}
		} 
    }
        

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or requestFeature throws.
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

		com.lorverix.global.utils.CrashReporter.init(getApplicationContext(), false);
		AppUtils.setScreenName(this.getLocalClassName());
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		
		setContentView(R.layout.activity_albuns_e_lista_musicas_layout_principal);
		// The card and album image get names from string resources so they can match the names the
		// launching screen gives its views; if the names differ, no shared-element animation
		// plays.
		if(Build.VERSION.SDK_INT >= 21) {
			String sharedAlbumCard = getString(R.string.link_toAlbuns);
			CarvalhoCardView aCard = (CarvalhoCardView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_card_view);
            aCard.setTransitionName(sharedAlbumCard);
		
            String sharedAlbumImage = getString(R.string.link_toAlbuns2);
            SimpleDraweeView anImage = (SimpleDraweeView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_img_album);
            anImage.setTransitionName(sharedAlbumImage);
            
		}
		// The exit callback makes Drawee image views visible again once a shared-element
		// transition away from this screen ends.
		if(Build.VERSION.SDK_INT >= 19) {
			setExitSharedElementCallback(new SharedElementListener());
		}
		
	}
	/**
	 * At the end of a shared-element transition, each SimpleDraweeView in the list gets a
	 * ShowViewRunnable through runOnUiThread, and views of other types are left alone.
	 */
	class SharedElementListener extends SharedElementCallback {
	    	@Override
	    	public void onSharedElementEnd(List<String> names, List<View> sharedElements,
	    			List<View> sharedElementSnapshots) {
				// Keep the shared image views visible
				for (View view : sharedElements) {
					if (view instanceof SimpleDraweeView) {						
						runOnUiThread(new ShowViewRunnable(this,view));						
					}
				}
	    	}       

	}		
	@Override
	public void onEnterAnimationComplete(){
		super.onEnterAnimationComplete();
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Found in onStart and passed to loadBackground.
	 */
	SimpleDraweeView backgroundView;
	/**
	 * onBitmapLoaded does nothing, so all screen setup happens in onImageLoaded.
	 */
	ImageLoader.ImageLoadCallback artworkListener=new ImageLoader.ImageLoadCallback()  {
		@Override
		public void onBitmapLoaded(Bitmap loadedImage, String folder) {		
			}

		@Override
		public void onImageLoaded(Boolean cleanup) {
			// The toolbar becomes the action bar here, and the getSupportActionBar call on the
			// next line relies on that.
			Toolbar	toolbar=(Toolbar)findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
			SimpleDraweeView anImage ;
	    	TextView aText;
	    	
	    	playAllButton=(FloatingActionButton)findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_btnPlayAll);
	    
	    	// The button is first shown with the disabled shuffle icon and the notification tint,
	    	// then hidden again when the play-all-on-every-screen setting is on.
	    	playAllButton.setImageDrawable(getResources().getDrawable(R.drawable.shunfle_branco30dp_disabled));
	    		playAllButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.notificationColor));
	    	playAllButton.show();
	    	
	    	if (AppSettings.getInstance(tabAlbunsAsActivity.this).isPlayButtonAllScreen()) {
	    		playAllButton.hide();
			}
	    	playAllButton.setOnClickListener(new PlayAllClickListener2(tabAlbunsAsActivity.this));
	        Bundle b;
	      	b=getIntent().getExtras();

	      	// Each run of this callback builds a new fragment, and the old one is removed from its
	      	// container below before the new one is added.
	      	songListFragment=new AlbumsFragment();
	      	if(b!=null){
	      		
		    	songListFragment.setArguments(b);//Mandar o Bundle para o fragment
		    		
		    	// getInt gives 0 for a missing key, which skips all header image and text setup.
		    	int widthToUse=b.getInt(ExtraKey.WidthImage.name());
		    	if(widthToUse>0){
		    		anImage = (SimpleDraweeView)findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_img_album);
		    		
		    		aText = (TextView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_texto_secao);
		    		aText.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
		    		aText.setAlpha(AppUtils.scale);
		    		com.lorverix.global.utils.AppUtils.applyTextStyle(tabAlbunsAsActivity.this, aText,getResources().getDimension(R.dimen.fonte_destaque));			    		
		    	    
		    	    
		    		ImageLoader imageLoader =ImageLoader.getInstance(getApplicationContext());
		    		
		    		// With a positive WidthImage the extras must also carry nomeClasseQChamou,
		    		// because equals is called on it directly; genre callers get the genre
		    		// placeholder icon, and all other callers get the artist icon.
		    		if(b.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerTab.tab_Generos.name())){
		    			aText.setText(getString(R.string.tabAlbunsName));
		    			imageLoader.load(b.getString(ExtraKey.CaminhoImagem.name()),widthToUse,anImage,0,-1,R.drawable.genre_branco72dp,null,true);
		    		}else{
		    			// Only this branch assigns openedFromFullPlayer, so genre callers keep the
		    			// default false.
		    			if(b.getString(ExtraKey.nomeClasseQChamou.name()).equals(CallerTab.fullplayer.name())){
		    				openedFromFullPlayer=true;
		    			}else
		    				openedFromFullPlayer=false;
		    			aText.setText(getString(R.string.tabAlbunsName));
		    			imageLoader.load(b.getString(ExtraKey.CaminhoImagem.name()),widthToUse,anImage,0,-1,R.drawable.artist_branco72dp,null,true);					
		    		}
					
		    		
		    		// The main title uses the larger font and the scale alpha; the secondary title
		    		// below uses the normal font and defaultAlpha.
		    		aText = (TextView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_titulo_principal);
		    		aText.setText(b.getString(ExtraKey.TituloPrincipal.name()));
		    		aText.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
		    	    com.lorverix.global.utils.AppUtils.applyTextStyle(tabAlbunsAsActivity.this, aText,getResources().getDimension(R.dimen.fonte_destaque_maior));
		    	    aText.setAlpha(AppUtils.scale);
		    	    
		    		aText = (TextView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_titulo_secundario);
		    		aText.setText(b.getString(ExtraKey.TituloSecundario.name()));
		    		aText.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
		    	    com.lorverix.global.utils.AppUtils.applyTextStyle(tabAlbunsAsActivity.this, aText,getResources().getDimension(R.dimen.fonte_destaque));
		    	    aText.setAlpha(AppUtils.defaultAlpha);		                    
		    	}	    	
	     	
	      	}
	      	// Any small player already in the container is removed and a new
	      	// SmallScreenPlayerFragment added, so repeated callbacks do not stack players. Errors
	      	// are logged without being rethrown, so the list fragment below is still tried.
	      	try{
	      		Fragment newPlayer = getSupportFragmentManager().findFragmentById(R.id.activity_albuns_e_lista_musicas_layout_principal_smallscreen);
	      		if(newPlayer!=null){
	      			newPlayer.setEnterTransition((Object)null);
		      		newPlayer.setExitTransition((Object)null);	      			
	      		  	FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.remove(newPlayer);
					fragmentTransaction.commit();
	      		}
	      		newPlayer = new SmallScreenPlayerFragment();
	      		// Transitions are cleared only on API 20 and up, so the new player appears without
	      		// animating.
	      		if(android.os.Build.VERSION.SDK_INT > 19){
	      			newPlayer.setEnterTransition((Object)null);
	      			newPlayer.setExitTransition((Object)null);
	      		}
				
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(R.id.activity_albuns_e_lista_musicas_layout_principal_smallscreen, newPlayer);
				fragmentTransaction.commit();  	
	    	  }catch(Exception e){com.lorverix.global.utils.AppUtils.logError(true,e,tabAlbunsAsActivity.this);}	    	  
	      	// The song list container follows the same remove-then-add pattern; on API 20 and up
	      	// the new list slides in and out with slide_from_bottom.
	      	try{
	      		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.activity_albuns_e_lista_musicas_layout_principal_aqui_vai_fragment_lista_musicas);
	      		if(currentFragment!=null){
	      			currentFragment.setEnterTransition((Object)null);
		      		currentFragment.setExitTransition((Object)null);
	      			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.remove(currentFragment);
					fragmentTransaction.commit();	      			
	      		}
				if(android.os.Build.VERSION.SDK_INT > 19){
					Transition transition;
	
					transition = TransitionInflater.from(tabAlbunsAsActivity.this).inflateTransition(R.transition.slide_from_bottom);
					songListFragment.setEnterTransition(transition);
					songListFragment.setExitTransition(transition);
				}
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(R.id.activity_albuns_e_lista_musicas_layout_principal_aqui_vai_fragment_lista_musicas, songListFragment);
				fragmentTransaction.commit();
	    	  }catch(Exception e){com.lorverix.global.utils.AppUtils.logError(true,e,tabAlbunsAsActivity.this);}
		}
		
	};
	
	
	/**
	 * No items are inflated; returning true still lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		return true;	
	}

	/**
	 * Every start passes artworkListener to loadBackground again, so each time that callback runs,
	 * the header and both fragments are rebuilt.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		backgroundView = (SimpleDraweeView) findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_background);
	 	imageLoader.loadBackground(backgroundView, artworkListener);

	 	try{	 		
 			// The connection is registered under this class name, and onStop removes it with the
 			// same key, so the two calls must stay paired.
 			AppUtils.startPlayback(this,null,null,tabAlbunsAsActivity.class.getName(), AppUtils.ConnectionAction.Add);
	    }catch(Exception e){
	    	com.lorverix.global.utils.AppUtils.logError(true,e,tabAlbunsAsActivity.this);
	    }
	}
	@Override
	protected void onStop() {
		super.onStop();
		AppUtils.removeConnection(this, tabAlbunsAsActivity.class.getName());
	}
	
}
