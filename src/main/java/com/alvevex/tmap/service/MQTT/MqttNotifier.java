/*
 * Supplies the notification for the MQTT service and creates its notification channel on first use
 * on Android 8.0 and later. buildNotification first asks shouldCreateChannel whether the API level
 * needs channels and none exists under CHANNEL_ID yet, and if so calls createChannel. It then
 * builds the notification against that same channel id.
 */
package com.alvevex.tmap.service.MQTT;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alvevex.tmap.R;

public class MqttNotifier {
    public static final String CHANNEL_ID = "com.demo.CHANNEL_ID";
    public static final int NOTIFICATION_ID = 54880;

    private final Context context;
    private final NotificationManager notificationManager;

    public MqttNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification() {
        // On Android 8.0+ a notification whose channel does not exist is not shown, so the channel
        // is registered before building.
        if (shouldCreateChannel()) {
            createChannel();
        }

        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("示例应用为您服务")
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    private boolean isChannelCreated() {
        return notificationManager.getNotificationChannel(CHANNEL_ID) != null;
    }

    private boolean shouldCreateChannel() {
        // The SDK check comes first so that, by short-circuit, getNotificationChannel (added in
        // API 26) is never called on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isChannelCreated();
    }

    private void createChannel() {
        // Low importance shows the notification without sound.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "示例应用", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("为您服务");

        notificationManager.createNotificationChannel(channel);
    }
}
