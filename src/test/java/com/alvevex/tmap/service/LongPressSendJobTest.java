package com.alvevex.tmap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.setting.SettingNewActivity;
import com.alvevex.tmap.view.activity.wechat.FKLongPressActivity;
import com.alvevex.tmap.voice.VoiceAssistantJobTest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** #32: the remote's long press records a voice message to the group picked on 唤醒键长按设置 and sends it there. */
@RunWith(RobolectricTestRunner.class)
public class LongPressSendJobTest {
    /** The IM group id of the user's group 车队群. */
    private static final String GROUP = "e7";

    @Rule
    public final LocalServer server = LocalServer.api();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    private BleService remote;

    @Before
    public void newProcess() throws Exception {
        new VoiceAssistantJobTest().newProcess();
        // A fresh device: no messages kept with the group from an earlier test in this JVM.
        EMClient.getInstance().chatManager().deleteConversation(GROUP, true);
        server.answer("", "{\"code\":\"404\"}")
                .answer("/api/account/quick-authenticate", "{\"code\":\"200\",\"data\":{\"id\":\"u9\",\"auth_token\":\"t9\","
                        + "\"expires_in\":7200,\"phoneNumber\":\"13800138000\"}}")
                .answer("/api/talkie/third-party-user/account", "{\"code\":\"200\",\"data\":{\"username\":\"u9\",\"password\":\"p9\"}}")
                .answer("/api/user/info/info", "{\"code\":\"200\",\"data\":{\"id\":9,\"tmapId\":\"u9\",\"nickname\":\"小明\",\"cars\":[]}}")
                .answer("/api/chat/group/history/", "{\"code\":\"200\",\"data\":{\"chatGroups\":[{\"id\":\"7\",\"groupId\":\"g7\","
                        + "\"chatGroupId\":\"" + GROUP + "\",\"name\":\"车队群\"}]}}")
                .answer("/api/tag/group/", "{\"code\":\"200\",\"data\":{}}");
    }

    @After
    public void stop() throws Exception {
        new VoiceAssistantJobTest().newProcess();
        AppConfig.userId = AppConfig.authToken = AppConfig.deviceImei = null; // the login kept them for the run
    }

    /**
     * At an earlier start the user logged in with one tap (the login stores the user's chat groups and signs in to
     * IM); now the app is opened from the launcher with the remote bound, and on 设置 → 唤醒键长按设置 the user taps
     * 车队群 and goes back to the home page, which is on 语音.
     */
    private void groupPickedForTheLongPress() throws Exception {
        UserPrefs.setLogin(false);
        Activity login = host.start(new Intent(app, phoneLogin.class));
        ((TokenResultListener) login).onTokenSuccess("{\"code\":\"600000\",\"token\":\"gateway-token\"}");
        AppHost.nextStarted(MainActivity.class); // the login then opens the home page (that earlier start ends here)
        LocalServer.until(() -> !ChatGroupDao.getChatGroupsDao().isEmpty() && PreferenceStore.getBoolean("is_login_chat", false));
        host.destroyFinished();

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceStore.putString("bleMac", "C8:47:8C:00:00:01");
        AppHost.earlierStartDone();
        // A fresh process has the voice panel closed (4096) and no send to WeChat under way.
        GlobalState.voiceState = 4096;
        GlobalState.isWechatStatus = GlobalState.isWechatStatusTop = false;
        host.launch();
        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(5));
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertEquals("语音", ((TextView) home.findViewById(R.id.tv_wx_qiehuan)).getText().toString());
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (BleService.class.getName().equals(service.getComponent().getClassName()) && remote == null) {
                remote = Robolectric.buildService(BleService.class, service).create().get();
            }
        }
        assertNotNull(remote);

        Activity settings = host.start(new Intent(app, SettingNewActivity.class));
        settings.findViewById(R.id.cl_fk_long_press).performClick();
        Activity page = host.start(AppHost.nextStarted(FKLongPressActivity.class));
        RecyclerView groups = page.findViewById(R.id.rv_group_list);
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        assertEquals(AppHost.texts(groups).toString(), "车队群", AppHost.texts(groups.getChildAt(0)).get(0));
        groups.getChildAt(0).findViewById(R.id.rl_item).performClick();
        page.findViewById(R.id.iv_back).performClick();
        settings.findViewById(R.id.iv_back2).performClick();
        host.destroyFinished();
        assertEquals(main, host.top());
    }

    /** The remote's long press: the record window shows while the app records (a second passes). */
    private Dialog longPressRecords() {
        BleKeyJobTest.pressKey(remote, 0xcc, 0x03, 0x0a);
        host.run(Duration.ofMillis(1500));
        Dialog recording = ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        assertNotNull(recording.findViewById(R.id.iv_voice_bg));
        return recording;
    }

    /** The record window closed and the group's conversation holds one voice message, sent as a group message. */
    private void sentToTheGroup(Dialog recording) throws InterruptedException {
        LocalServer.until(() -> conversation() != null && conversation().getAllMessages().size() == 1
                && conversation().getLastMessage().status() == EMMessage.Status.SUCCESS);
        assertFalse(recording.isShowing());
        EMMessage sent = conversation().getLastMessage();
        assertEquals(EMMessage.Type.VOICE, sent.getType());
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(GROUP, sent.getTo());
        host.run(Duration.ofSeconds(2));
        assertEquals(1, conversation().getAllMessages().size());
    }

    private static EMConversation conversation() {
        return EMClient.getInstance().chatManager().getConversation(GROUP);
    }

    /** With 车队群 picked, a long press records and the given key ends the recording, which goes to 车队群. */
    private void recordingEndedBy(int... key) throws Exception {
        groupPickedForTheLongPress();
        Dialog recording = longPressRecords();
        BleKeyJobTest.pressKey(remote, key);
        sentToTheGroup(recording);
    }

    /** Long press, then letting go (cc040a). */
    @Test
    public void releaseSendsTheRecordingToTheGroup() throws Exception {
        recordingEndedBy(0xcc, 0x04, 0x0a);
    }

    /** Long press, then a second long press in place of the release. */
    @Test
    public void secondLongPressSendsTheRecordingToTheGroup() throws Exception {
        recordingEndedBy(0xcc, 0x03, 0x0a);
    }
}
