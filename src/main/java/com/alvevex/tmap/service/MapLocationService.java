/*
 * Keeps location running in the background. onCreate starts locating through MapLocator and, on
 * Android O and later, makes the service a foreground service with a low-importance notification
 * on its own channel. Below O no notification is posted, and it runs as an ordinary started
 * service. onDestroy leaves the foreground state and removes the notification.
 */
package com.alvevex.tmap.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.MyLocationStyle;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.location.MapLocator;

/**
 * 地图定位服务
 */
public class MapLocationService extends Service {

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption clientOption = null;

    private MyLocationStyle locationStyle;

    private String channelId = "service_01";

    @Override
    public void onCreate() {
        MapLocator.getInstance(this).startLocating(false);
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "定位服务", NotificationManager.IMPORTANCE_LOW);
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every onCreate.
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(TMapApplication.getAppContext(), notificationChannel.getId()).setContentText("正在后台定位").build();
            // startForeground needs a non-zero notification id; this notification uses 6.
            startForeground(6, notification);
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // true also removes the notification that startForeground posted.
        stopForeground(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
