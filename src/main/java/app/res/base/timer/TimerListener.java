package app.res.base.timer;

/**
 * Receives the ticks and the end of a ResetTimer countdown.
 */
public interface TimerListener {
    void onTimerTick(long millisUntilFinished);

    void onTimerFinish();
}
