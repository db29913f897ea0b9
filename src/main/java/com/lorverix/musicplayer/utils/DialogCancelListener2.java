/*
 * When a dialog is cancelled, tells the given tag editor dialog to stop its background thread.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	final TagEditorDialog callback;

	DialogCancelListener2(final TagEditorDialog callback) {
		this.callback = callback;
	}

	public void onCancel(final DialogInterface dialog) {
		callback.stopBackgroundThread();
	}
}
