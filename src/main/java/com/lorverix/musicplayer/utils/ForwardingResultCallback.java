package com.lorverix.musicplayer.utils;

import app.lantera.StringResultListener;

/**
 * Forwards a received string result to the image callback of the given listener.
 */
class ForwardingResultCallback implements StringResultListener {
    private final DialogActionListener callback;

    ForwardingResultCallback(DialogActionListener callback) {
        this.callback = callback;
    }

    /**
     * Results are dropped while the listener has no callback. The field is read on every result,
     * so a later-set callback is used.
     */
    @Override
    public void onResult(String result) {
        //chamar o callback real
        if (callback.callback != null)
            callback.callback.onImagePicked(result);
    }
}
