/*
 * Dialog button handler that reads the number picker's value and posts it on the default EventBus
 * as a set-countdown-timer playback event, with the value stored under the key "timer" in the
 * event's bundle.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import org.greenrobot.eventbus.EventBus;

import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.service.PlaybackCommand;

class CountDownTimerClickListener implements DialogInterface.OnClickListener {
    private final NumberPicker numberPicker;

    CountDownTimerClickListener(CountdownTimerDialog countdownTimerDialog, NumberPicker numberPicker) {
        this.numberPicker = numberPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //clear focus quando clica no botao
        this.numberPicker.clearFocus();

        Bundle b = new Bundle();

        // Focus is cleared first so that a number typed into the picker's edit field is applied
        // before getValue is read.
        b.putInt("timer", numberPicker.getValue());

        EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_SetCountDownTimer, b));
    }
}
