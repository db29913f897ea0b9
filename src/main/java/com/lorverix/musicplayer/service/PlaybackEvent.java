/*
 * Event that packs a player command and optional extras into an Intent whose action is the
 * command's string. MediaNotification's close handling posts one through EventBus.
 */
package com.lorverix.musicplayer.service;

import android.content.Intent;
import android.os.Bundle;

public class PlaybackEvent {

    public final PlaybackCommand.PlayerCommand type;
    public final Intent intent;
    public PlaybackEvent(PlaybackCommand.PlayerCommand type, Bundle extras) {
        this.type = type;
        // A null type yields an empty Intent and drops any extras; empty extras are never
        // attached.
        if (type == null) {
            intent = new Intent();
        } else {
            intent = new Intent(type.toString());
            if (extras != null && extras.size() > 0) {
                intent.putExtras(extras);
            }
        }
    }
}
