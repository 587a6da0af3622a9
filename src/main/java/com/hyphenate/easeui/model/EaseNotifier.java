package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows a notification for newly received chat messages; the texts, icon and launch intent come
 * from the EaseNotificationInfoProvider.
 */
public class EaseNotifier {
    private static final String CHANNEL_ID = "chat_message";
    private static final int NOTIFICATION_ID = 341;

    private final Context context;
    private EaseNotificationInfoProvider provider;
    private int messageCount;
    private final Set<String> fromUsers = new HashSet<>();

    /** What the notification of a message shows and opens. */
    public interface EaseNotificationInfoProvider {
        /** The ticker text for message; null keeps the message from notifying. */
        String getDisplayedText(EMMessage message);

        /** The body text, given how many senders and messages are waiting; null gives a count text. */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        /** The icon resource; 0 uses the app's icon. */
        int getSmallIcon(EMMessage message);

        /** What a tap opens; null opens the app's launch activity. */
        Intent getLaunchIntent(EMMessage message);
    }

    public EaseNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /** Notifies the last of messages, counting all of them. */
    public synchronized void notify(List<EMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (EMMessage message : messages) {
            messageCount++;
            fromUsers.add(message.getFrom());
        }
        EMMessage message = messages.get(messages.size() - 1);
        String ticker = provider == null ? message.getFrom() : provider.getDisplayedText(message);
        if (ticker == null) {
            return;
        }
        String title = provider == null ? null : provider.getTitle(message);
        String text = provider == null ? null : provider.getLatestText(message, fromUsers.size(), messageCount);
        if (text == null) {
            text = fromUsers.size() + "个联系人发来" + messageCount + "条消息";
        }
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        if (icon == 0) {
            icon = context.getApplicationInfo().icon;
        }
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setContentTitle(title == null ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Removes the notification and starts counting afresh. */
    public synchronized void reset() {
        messageCount = 0;
        fromUsers.clear();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
