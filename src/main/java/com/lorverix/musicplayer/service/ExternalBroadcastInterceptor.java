/*
 * Turns every broadcast it receives into a playback command. Media button intents map to one fixed
 * command, any other action is translated by PlaybackCommand.fromAction, and the intent extras go
 * along in both cases.
 */
package com.lorverix.musicplayer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.service.PlaybackCommand;

public class ExternalBroadcastInterceptor extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Logging failures are swallowed so they cannot stop the command from being dispatched
        // below.
        try {
            AppUtils.logDebugEntry(context, "interceptor command",
                    ExternalBroadcastInterceptor.class.getName(), "Action",
                    null, null, intent.getAction(), null, null);
        } catch (Exception ex) {
        }


        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            PlaybackCommand.dispatchCommand(context, intent.getExtras(), PlaybackCommand.PlayerCommand.Entrada_BroadComand_AndroidActionMediaButton, null, null);
        } else {
            PlaybackCommand.dispatchCommand(context, intent.getExtras(), PlaybackCommand.fromAction(intent.getAction()), null, null);
        }
    }
}
