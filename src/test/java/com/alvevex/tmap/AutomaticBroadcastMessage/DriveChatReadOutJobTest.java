package com.alvevex.tmap.AutomaticBroadcastMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.IM.driveChat.DriveChatDialog;
import com.alvevex.tmap.host.ImHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The read-out opens the drive chat dialog, which reads the first queued message and, once the
 * speech engine reports it spoken, the next; after the dialog closes, a later message opens it
 * again. In hot-chat mode the dialog stays open and the read-out hands it each new message of its
 * chat.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveChatReadOutJobTest {
    private final List<ActivityController<DriveChatDialog>> dialogs = new ArrayList<>();
    private AutomaticBroadcastManager manager;

    /** A fresh process (the host first, then the app's singletons) with the read-out switched on, a minute after login. */
    @Before
    public void readOutOn() {
        new AppHost();
        AppHost.freshBus();
        GlobalState.voiceState = 4096;
        TMapApplication.loginTime = TMapApplication.createTime = System.currentTimeMillis() - 60000;
        manager = AutomaticBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setBroadcastEnabled(true);
    }

    /** Closes the dialogs this test opened (their onDestroy resets the drive chat state) and lets the timer pass end. */
    @After
    public void closeDialogs() {
        manager.clearMessageQueue();
        for (ActivityController<DriveChatDialog> dialog : dialogs) {
            if (!dialog.get().isDestroyed()) {
                dialog.destroy();
            }
        }
    }

    /** The read-out service's timer hands the queue over on its own thread. */
    private Thread tick() {
        Thread timer = new Thread(manager::playNextBroadcast, "Timer");
        timer.setDaemon(true);
        timer.start();
        return timer;
    }

    /** A timer tick that asks the system for the dialog. */
    private Intent timerTickAsks() throws InterruptedException {
        tick();
        for (int i = 0; i < 300; i++) {
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (opened != null) {
                assertEquals(DriveChatDialog.class.getName(), opened.getComponent().getClassName());
                return opened;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog asked for");
    }

    /** The dialog the system starts for the read-out's request, created (its first message handed to speech). */
    private ActivityController<DriveChatDialog> created() throws InterruptedException {
        dialogs.add(Robolectric.buildActivity(DriveChatDialog.class, timerTickAsks()).create());
        return dialogs.get(dialogs.size() - 1);
    }

    /** What the app asked the speech engine to read out in the drive chat, in order. */
    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTSManager")) {
            if (item.msg.contains("id:drive_chat_hot_broadcast")) {
                texts.add(item.msg.replaceAll(".*string->(.*?)，.*", "$1"));
            }
        }
        return texts;
    }

    @Test
    public void dialogReadsFirstMessageThenNext() throws Exception {
        manager.addBroadcastMessages(new ArrayList<>(List.of(ImHost.textFrom("bob", "one"), ImHost.textFrom("bob", "two"))));
        ActivityController<DriveChatDialog> dialog = created().start().resume().visible();
        // The speech engine reports each read-out finished to the app's TTS listener; with the queue read, the dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("one", "two"), spoken());
        assertTrue(dialog.get().isFinishing());
        dialog.destroy();

        manager.addBroadcastMessages(new ArrayList<>(List.of(ImHost.textFrom("bob", "three"))));
        created();
    }

    @Test
    public void hotChatReadsNextMessageWithDialogOpen() throws Exception {
        manager.addBroadcastMessages(new ArrayList<>(List.of(ImHost.textFrom("bob", "one"))));
        ActivityController<DriveChatDialog> dialog = created();
        // 热聊 tapped while the first message is being read: the dialog stays open for the chat's next messages.
        dialog.get().findViewById(R.id.iv_set_chat).performClick();
        dialog.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        manager.addBroadcastMessages(new ArrayList<>(List.of(ImHost.textFrom("bob", "two"))));
        tick().join(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("one", "two"), spoken());
        assertFalse(dialog.get().isFinishing());
    }
}
