/*
 * Stand-in for the Hourglass countdown timer (com.ankushgrover.hourglass), which no registry here
 * serves. startTimer() counts down on the main thread: onTimerTick(remaining) every interval while
 * time remains, then onTimerFinish().
 */
package com.ankushgrover.hourglass;

import android.os.Handler;
import android.os.Looper;

public abstract class Hourglass {

    private final long timeInMillis;
    private final long intervalInMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Hourglass(long timeInMillis, long intervalInMillis) {
        this.timeInMillis = timeInMillis;
        this.intervalInMillis = intervalInMillis;
    }

    public abstract void onTimerTick(long timeRemaining);

    public abstract void onTimerFinish();

    public void startTimer() {
        handler.post(new Runnable() {
            long remaining = timeInMillis;

            @Override
            public void run() {
                if (remaining <= 0) {
                    onTimerFinish();
                    return;
                }
                onTimerTick(remaining);
                long step = Math.min(intervalInMillis, remaining);
                remaining -= step;
                handler.postDelayed(this, step);
            }
        });
    }
}
