/*
 * Runs as a started, unbound service that keeps a repeating timer alive from each start until
 * destroy. Each tick moves from the timer's background thread to the handler's thread by posting a
 * runnable there.
 */
package com.galtanex.charm.common.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service{
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the service, which is the main thread.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    String logTag = "Timers";
    /**
     * Repeat period in seconds: 5 gives 5 * 1000 = 5000 ms.
     */
    int intervalSeconds = 5;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    public void createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

    public void startTimer() {
        // A second start replaces the running timer instead of leaving it running.
        stopTimer();
        timer = new Timer();
        createTimerTask();
        // The first run comes after a fixed 5000 ms delay, then about every 5000 ms, each run
        // timed from when the previous one actually ran.
        timer.schedule(timerTask, 5000, intervalSeconds * 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onCreate() {
        Log.e(logTag, "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.e(logTag, "onDestroy");
        stopTimer();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(logTag, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        startTimer();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which restarts the timer.
        return START_STICKY;
    }
}
