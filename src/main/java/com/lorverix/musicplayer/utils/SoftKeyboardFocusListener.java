/*
 * Opens the soft keyboard when a view gains focus, so an editable lyrics field is ready for
 * typing.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorverix.global.utils.AppUtils;

class SoftKeyboardFocusListener implements View.OnFocusChangeListener {
        final Activity activity;

        SoftKeyboardFocusListener(LyricsDialog lyricsDialog, final Activity act)
        {
        activity=act;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        // A disabled view, such as the lyrics field in read-only mode, can take focus without
        // raising the keyboard. Failures to reach the input service are logged.
        if(hasFocus && v.isEnabled())
        {

                try {
                InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);

                } catch (Exception e) {
                AppUtils.logError(true,e,activity);
                }
        }
        }
}
