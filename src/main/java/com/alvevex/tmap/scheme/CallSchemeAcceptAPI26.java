package com.alvevex.tmap.scheme;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import com.alvevex.tmap.utils.LogManager;

import java.util.List;

/**
 * Answers a ringing call by sending a headset-hook press to the telecom media session.
 */
public class CallSchemeAcceptAPI26 implements AcceptScheme {
    @Override
    public void accept(Context context) {
        LogManager.verbose("CallSchemeAcceptAPI26","进入CallSchemeAcceptAPI26");
        MediaSessionManager mediaSessionManager = (MediaSessionManager) context.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
        // getActiveSessions needs this component enabled as a notification listener; without that
        // access the platform throws SecurityException.
        final List<MediaController> controllers = mediaSessionManager.getActiveSessions(new ComponentName(context.getApplicationContext(), CallNotiReceiverService.class));
        for (MediaController mediaController : controllers) {
            // Only the first telecom session gets the press, as one down then up click; if none
            // matches, nothing is sent.
            if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                mediaController.dispatchMediaButtonEvent(keyEvent);
                KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                mediaController.dispatchMediaButtonEvent(keyEvent1);
                break;
            }
        }
    }

    // 获取活动媒体会话需要一个继承 NotificationListenerService 的服务组件
    public static class CallNotiReceiverService extends NotificationListenerService {

    }
}
