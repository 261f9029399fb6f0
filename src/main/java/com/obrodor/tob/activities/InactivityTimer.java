/*
 * A one-shot timeout: start schedules a task that runs after timeoutMillis (three minutes by
 * default, 3 × 60 × 1000 = 180000 ms). The task posts message 0 to a Handler, which calls the
 * listener on that Handler's thread rather than the timer's background thread. stop cancels a
 * pending timeout; to restart the countdown, call stop and then start.
 */
package com.obrodor.tob.activities;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class InactivityTimer {

    private TimerTask timerTask;
    private Timer timer;
    private TimeoutListener listener;
    private long timeoutMillis = 3 * 60 * 1000l;

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the
     * InactivityTimer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }
    };

    public InactivityTimer() {

    }

    public InactivityTimer(TimeoutListener listener) {
        this.listener = listener;
    }

    public InactivityTimer(TimeoutListener listener, long timeoutMillis) {
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Takes effect from the next start; a countdown already scheduled keeps its old delay.
     */
    public void setTimeout(long millis) {
        timeoutMillis = millis;
    }

    public void start() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(0));
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, timeoutMillis);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    public interface TimeoutListener {

        void onTimeout();

    }
}
