/*
 * A Runnable whose run does nothing; its constructor takes a PlaybackController2 and ignores it.
 */
package com.lorverix.musicplayer.service;

class NoOpRunnable implements Runnable
{

    NoOpRunnable(PlaybackController2 host)
    {

    }

    public void run()
    {
    }


}
