/*
 * Passes list image requests to ImageCacheLoader and then ImageLoader. startLoading shows the
 * music placeholder at once, records the width and the list length, and asks the cache loader for
 * the track image. When the cache loader answers through onImageReady, the path it found is loaded
 * into the view, and a ViewScroll event goes to ImageLoader every 21 answers or at the last item.
 * After release, both methods return at once.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.content.Context;

import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageScrollListener implements ImageCacheLoader.ImageListener{	   
	private int scrollCount=0;
	private int imageWidth;
	private long lastIndex=0;	
	private ImageCacheLoader albumLoader;
	private boolean released=false;
	private ImageLoader imageLoader;
	
	public ImageScrollListener(Context ctxt,String whereClicked) {
		
		this.albumLoader=new ImageCacheLoader(ctxt,whereClicked,this);
		this.imageLoader=ImageLoader.getInstance(ctxt.getApplicationContext());
	}
	
	
	public void startLoading(String artist,String album,String path,SimpleDraweeView image,int defaultImageID,int withImage,long last) {
		if(released)return;		
		if(image==null)return;
		// A negative defaultImageID ends the request before even the placeholder is set.
		if(defaultImageID<0 )return; 
		imageLoader.load("", withImage, image, 0, R.drawable.music_branco72dp,-1,null,false);
		this.imageWidth=withImage;
		this.lastIndex=last;
		albumLoader.requestTrackImage(artist,false,album,path,image,defaultImageID);
	}
		
	@Override
	public void onImageReady(String path, String whereBitmap, SimpleDraweeView imageToSet, int defaultImageNotFound) {		
		if(released)return;
		scrollCount++;
		// Report a scroll event every 21 images or at the end of the list
		if(scrollCount==21 || defaultImageNotFound==(lastIndex-1)){
			scrollCount=0;
			imageLoader.handleAppEvent(ImageLoader.AppEvent.ViewScroll);
		}
		
    	
		// Empty paths and paths ending in MN are skipped, so the placeholder stays.
		if(path!=null && !path.equals("") && !path.endsWith("MN"))
    		imageLoader.load(path, imageWidth, imageToSet, 50, R.drawable.music_branco72dp, -1, null, true);
    	
	}		
	
	public void release() {
		released=true;
		if(albumLoader!=null) albumLoader.release();
		albumLoader=null;		
	}
	
}
