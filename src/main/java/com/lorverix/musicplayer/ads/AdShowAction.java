/*
 * Callback that shows an already loaded interstitial when run.
 */
package com.lorverix.musicplayer.ads;

interface AdShowAction {
    void perform();
}
