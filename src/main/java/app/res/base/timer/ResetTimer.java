package app.res.base.timer;

import android.os.CountDownTimer;
import android.os.SystemClock;

/**
 * Countdown that can be paused and resumed. stop() cancels it and sets it back to the full
 * duration, so the next start() counts the whole time again.
 */
public class ResetTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long millisRemaining;
    private long startedAt;
    private boolean running = false;
    private boolean paused = false;
    private CountDownTimer timer;
    private TimerListener listener;

    public ResetTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisRemaining = millisInFuture;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts counting the time left. Does nothing while already running.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        paused = false;
        startedAt = SystemClock.elapsedRealtime();
        timer = new CountDownTimer(millisRemaining, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTimerTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                running = false;
                millisRemaining = 0;
                if (listener != null) {
                    listener.onTimerFinish();
                }
            }
        }.start();
    }

    /**
     * Cancels the countdown and resets it to the full duration.
     */
    public void stop() {
        cancelTimer();
        running = false;
        paused = false;
        millisRemaining = millisInFuture;
    }

    /**
     * Holds the countdown, keeping the time left. Does nothing unless running.
     */
    public void pause() {
        if (!running) {
            return;
        }
        cancelTimer();
        running = false;
        paused = true;
        millisRemaining = Math.max(0, millisRemaining - (SystemClock.elapsedRealtime() - startedAt));
    }

    /**
     * Continues a paused countdown from the time left. Does nothing unless paused.
     */
    public void resume() {
        if (paused) {
            start();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
