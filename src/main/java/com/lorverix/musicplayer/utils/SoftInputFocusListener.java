/*
 * Makes the dialog window keep the soft keyboard visible once the watched view gains focus. Losing
 * focus leaves the input mode as it was.
 */
package com.lorverix.musicplayer.utils;

import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {
	final androidx.appcompat.app.AlertDialog dialog;

	SoftInputFocusListener(final NewPlaylistDialog playlistDialog, final androidx.appcompat.app.AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus)
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
