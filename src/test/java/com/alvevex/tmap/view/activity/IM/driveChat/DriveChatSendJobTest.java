package com.alvevex.tmap.view.activity.IM.driveChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.VoiceAssistantJobTest;
import com.alvevex.tmap.voice.WechatJobTest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * In 文字 mode, "发语音消息给车队群" opens the drive chat dialog for the group, listening; what the user then
 * says goes to the group as a text message, and a praise ("点个赞") as the 赞 picture; the dialog
 * closes after each send.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveChatSendJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    @Before
    @After
    public void newProcess() throws Exception {
        new VoiceAssistantJobTest().newProcess();
    }

    @After
    public void signOut() {
        EMClient.getInstance().logout(true);
    }

    /** On the 消息 page the user asks to message 车队群, and says the words to the dialog that opens listening. */
    private void sendToTheGroup(String words) throws Exception {
        WechatJobTest.sayOnTheMessagesPage(host, "发语音消息给车队群");
        assertNotNull("no drive chat dialog", WechatJobTest.runUntil(host, DriveChatDialog.class));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp(words, null));
        // sent 2 s later; the plain-mode dialog closes 3 s after the IM server accepts it
        assertNotNull("the dialog did not close after a send", WechatJobTest.runUntil(host, MainActivity.class));
        host.destroyFinished();
    }

    @Test
    public void spokenWordsAndAPraiseGoToTheGroupInTextMode() throws Exception {
        // A logged-in user who agreed to the terms and passed the guide at an earlier start, and allowed the
        // microphone and storage. The server lists the user's groups (the list login loads into ChatGroupDao); the
        // 消息 page loads it the same way.
        server.answer("/api/chat/group/history", "{\"code\":\"200\",\"data\":{\"chatGroups\":[{\"id\":\"g1\","
                + "\"groupId\":\"g1\",\"chatGroupId\":\"e1\",\"name\":\"车队群\"}]}}");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.earlierStartDone();
        UserPrefs.setLogin(true);
        GlobalState.voiceState = 4096;
        assertTrue(ImHost.signIn());
        host.launch();
        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(5));

        // The home page's 语音/文字 toggle, tapped once: 文字.
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        TextView mode = home.findViewById(R.id.tv_wx_qiehuan);
        assertEquals("语音", mode.getText().toString());
        home.findViewById(R.id.ll_wx_qiehuan).performClick();
        assertEquals("文字", mode.getText().toString());
        // the 消息 page has the group once the server's list is in
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        LocalServer.until(() -> !ChatGroupDao.getChatGroupsDao().isEmpty());

        sendToTheGroup("我快到了");
        EMConversation group = EMClient.getInstance().chatManager().getConversation("e1");
        assertNotNull(group);
        EMMessage sent = group.getLastMessage();
        assertEquals(EMMessage.Type.TXT, sent.getType());
        assertEquals("我快到了", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("e1", sent.getTo());
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());

        sendToTheGroup("点个赞");
        EMMessage praise = group.getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, praise.getType());
        String picture = ((EMImageMessageBody) praise.getBody()).getLocalUrl();
        assertEquals(new File(app.getFilesDir(), "ic_zan.png").getPath(), picture);
        assertTrue(new File(picture).isFile());
        assertEquals(EMMessage.ChatType.GroupChat, praise.getChatType());
        assertEquals(2, group.getAllMessages().size());
    }

    @Test
    public void aSendTheImServerRefusesStillClosesTheDialog() throws Exception {
        // As above, but the app's IM account is signed out, so the IM server refuses the send.
        EMClient.getInstance().logout(true);
        server.answer("/api/chat/group/history", "{\"code\":\"200\",\"data\":{\"chatGroups\":[{\"id\":\"g1\","
                + "\"groupId\":\"g1\",\"chatGroupId\":\"e1\",\"name\":\"车队群\"}]}}");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.earlierStartDone();
        UserPrefs.setLogin(true);
        GlobalState.voiceState = 4096;
        host.launch();
        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(5));
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        home.findViewById(R.id.ll_wx_qiehuan).performClick();
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        LocalServer.until(() -> !ChatGroupDao.getChatGroupsDao().isEmpty());

        sendToTheGroup("我快到了");
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("e1").getLastMessage();
        assertEquals("我快到了", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Status.FAIL, sent.status());
    }
}
