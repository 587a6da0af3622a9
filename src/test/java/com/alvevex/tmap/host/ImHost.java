package com.alvevex.tmap.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM server's part: a message from another user reaches the message listeners the app registered with the
 * SDK, on the SDK's own thread, as the SDK hands over what the server delivers.
 */
public final class ImHost {
    private ImHost() {
    }

    /** The app's IM account signs in, as the server accepts it; true once it has (within 5 s). */
    public static boolean signIn() throws InterruptedException {
        CountDownLatch signedIn = new CountDownLatch(1);
        EMClient.getInstance().login("me", "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
                signedIn.countDown();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return signedIn.await(5, TimeUnit.SECONDS);
    }

    /** A one-to-one text message from the given user, as the server delivers it. */
    public static EMMessage textFrom(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        return message;
    }

    public static void deliver(EMMessage... messages) {
        try {
            Field field = EMChatManager.class.getDeclaredField("messageListeners");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<EMMessageListener> listeners = (List<EMMessageListener>) field.get(EMClient.getInstance().chatManager());
            for (EMMessage message : messages) {
                EMClient.getInstance().chatManager().saveMessage(message);
            }
            Thread sdk = new Thread(() -> {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(new ArrayList<>(Arrays.asList(messages)));
                }
            }, "EMChatManager");
            sdk.start();
            sdk.join();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The call's state as the SDK reports it to the call-state listeners, on its own thread. */
    public static void callState(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        try {
            Field field = EMCallManager.class.getDeclaredField("listeners");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<EMCallStateChangeListener> listeners = (List<EMCallStateChangeListener>) field.get(EMClient.getInstance().callManager());
            Thread sdk = new Thread(() -> {
                for (EMCallStateChangeListener listener : listeners) {
                    listener.onCallStateChanged(state, error);
                }
            }, "EMCallManager");
            sdk.start();
            sdk.join();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
