/*
 * Scan-completion callback that does nothing except log an error, through the owner adapter's
 * context, when the scanner reports a null or empty path.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lorverix.global.utils.AppUtils;

class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	final	SongsAdapter owner;

	MediaScanCompletedListener(SongsAdapter b){ owner=b; }
	
	@Override
	public	void onScanCompleted(String path, Uri uri)
	{
		if(path == null || path.equals("")){
			AppUtils.logError(true,new Exception("Null Metadata Scan"),owner.context);				
		}
	}
}
