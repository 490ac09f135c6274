/*
 * Second-based wrapper over CountDownTimer that ticks once a second and forwards ticks and finish
 * to a Listener, which must be set before start() or the callbacks throw NullPointerException.
 */
package com.lanlera.light.views.widget.timer;

import android.os.CountDownTimer;

public class CountDown extends CountDownTimer {

    public CountDown(long timeSec) {
        super(timeSec * 1000L, 1000L);
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    @Override
    public void onTick(long msec) {
        // Whole seconds by truncation, e.g. 4999 ms left reports 4.
        listener.onTick(msec / 1000L);
    }

    public interface Listener {
        void onTick(long secLeft);

        void onFinish();
    }

    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
