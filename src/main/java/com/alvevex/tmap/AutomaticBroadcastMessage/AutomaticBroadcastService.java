/*
 * Android service that, once created, runs a Timer which polls AutomaticBroadcastManager every 2
 * s. When the manager is not broadcasting and has queued messages, the timer starts
 * playNextBroadcast. Timer runs its tasks on a single thread, so a long playNextBroadcast run
 * delays later ticks instead of overlapping them.
 */
package com.alvevex.tmap.AutomaticBroadcastMessage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alvevex.tmap.TMapApplication;

import java.util.Timer;
import java.util.TimerTask;

public class AutomaticBroadcastService extends Service {

    private Timer pollingTimer;
    private BroadcastTimerTask pollingTask;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("AutomaticBroadcastService", "开启轮询消息");

        // 启动轮询
        startBroadcastPolling();
    }

    /** 启动轮询任务（使用Timer） */
    private void startBroadcastPolling() {
        // true makes the timer thread a daemon, so it does not keep the process alive on its own.
        // The first run happens immediately.
        pollingTimer = new Timer(true);
        pollingTask = new BroadcastTimerTask();
        // 延迟0ms开始，每2秒执行一次
        pollingTimer.schedule(pollingTask, 0L, 2000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    public class MessageRunnable implements Runnable {

        private String payload;

        public MessageRunnable(String payload) {

            this.payload = payload;
        }

        public String getPayload() {
            return payload;
        }

        @Override
        public synchronized void run() {

            while(true){

            }
        }
    }

    /**
     * 轮询任务（Timer版本）
     */
    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            // 轮询触发——从队列取消息播放
            AutomaticBroadcastManager manager = AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext());
            // Both checks are needed: isBroadcasting avoids starting a second loop, and the size
            // check skips the call when there is nothing to announce.
            if(!manager.isBroadcasting() && manager.getQueueSize() > 0 ){

                manager.playNextBroadcast();
            }
        }
    }
}
