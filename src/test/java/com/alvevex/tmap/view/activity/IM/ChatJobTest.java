package com.alvevex.tmap.view.activity.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.voiceCall.VoiceCallOutingActivity;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.ui.CustomShowVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A single chat with the friend u42 (张三): location messages, a video call, a team invite. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private static final String TEAM = "{\"teamId\":\"t1\",\"chatGroupId\":\"g1\",\"name\":\"周末自驾\",\"teamWord\":\"654321\","
            + "\"members\":[{\"tmapId\":\"10042\",\"nickname\":\"张三\"}],\"onlineMembers\":[]}";
    private final MockWebServer server = new MockWebServer();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final AppHost host = new AppHost();

    @Before
    public void signInWithAFriend() throws Exception {
        LocalServer.start(server, AppConfig.apiHost);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath() + " " + request.getBody().readUtf8());
                if (request.getPath().startsWith("/api/friend/user/u42")) {
                    return new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"user\":{\"guid\":\"u42\",\"tmapId\":\"10042\",\"nickname\":\"张三\"}}}");
                }
                if (request.getPath().startsWith("/api/team/teamJoin")) {
                    return new MockResponse().setBody("{\"code\":\"200\",\"data\":" + TEAM + "}");
                }
                return new MockResponse().setBody("{\"code\":\"200\"}");
            }
        });
        // The user agreed to the privacy terms at an earlier start and is signed in to the app and to IM.
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        UserPrefs.setLogin(true);
        UserPrefs.setId("1");
        UserInfo me = new UserInfo();
        me.setId(1);
        me.setTmapId("10000");
        me.setNickname("Me");
        me.setCars(new ArrayList<>());
        UserInfoDao.saveUserInfo(me);
        assertTrue(ImHost.signIn());
        Friend friend = new Friend();
        friend.setUserId("u42");
        friend.setTmapId("10042");
        friend.setNickname("张三");
        FriendDao.saveFriends(Collections.singletonList(friend));
    }

    @After
    public void leaveTeamAndStopServer() throws Exception {
        TalkieLocationManager.teamGroup = null;
        server.shutdown();
    }

    private static EMMessage from42(EMMessage.Type type) {
        EMMessage message = EMMessage.createReceiveMessage(type);
        message.setFrom("u42");
        message.setChatType(EMMessage.ChatType.Chat);
        return message;
    }

    /** The chat with u42 as its conversation row opens it. */
    private Activity openChat() {
        Activity chat = host.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "u42").putExtra("chatType", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return chat;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A location from the friend is a bubble that opens the place with its navigation. */
    @Test
    public void locationBubbleOpensTheNavigationMap() throws Exception {
        EMMessage place = from42(EMMessage.Type.LOCATION);
        place.addBody(new EMLocationMessageBody("国贸", 39.909, 116.461));
        ImHost.deliver(place);
        Activity chat = openChat();

        withText(chat.getWindow().getDecorView(), "[位置]").performClick();

        Intent navi = AppHost.nextStarted(LocationNaviActivity.class);
        Activity map = host.start(navi);
        assertTrue(AppHost.texts(map.getWindow().getDecorView()).toString(), AppHost.texts(map.getWindow().getDecorView()).contains("国贸"));
    }

    /** The friend's team invite, sent as the app sends it, joins the team by its word and opens the team map. */
    @Test
    public void teamInviteJoinsTheTeam() throws Exception {
        TeamGroup team = new TeamGroup();
        team.setName("周末自驾");
        team.setTeamWord("654321");
        VoiceUtils.sendGroupMessage("10042", "张三", "u42", team, "me", EMMessage.ChatType.Chat);
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("me").getLastMessage();
        EMMessage invite = from42(EMMessage.Type.TXT);
        invite.addBody(sent.getBody());
        for (java.util.Map.Entry<String, Object> attribute : sent.ext().entrySet()) {
            if (attribute.getValue() instanceof Boolean) {
                invite.setAttribute(attribute.getKey(), (Boolean) attribute.getValue());
            } else {
                invite.setAttribute(attribute.getKey(), String.valueOf(attribute.getValue()));
            }
        }
        EMClient.getInstance().chatManager().deleteConversation("me", true);
        ImHost.deliver(invite);
        Activity chat = openChat();

        String text = ((EMTextMessageBody) invite.getBody()).getMessage();
        assertTrue(text, text.startsWith("张三邀请") && text.endsWith("加入队伍“周末自驾”"));
        withText(chat.getWindow().getDecorView(), text).performClick();

        Intent teamMap = AppHost.nextStarted(LocGroupActivity.class);
        assertEquals("t1", teamMap.getStringExtra("teamId"));
        assertTrue(asked.toString(), asked.toString().contains("654321"));
    }

    /** A message from someone who is not a friend is notified under the sender's id, not the user's own. */
    @Test
    public void strangersMessageIsNotifiedUnderTheSender() {
        ImHost.deliver(ImHost.textFrom("u77", "你好"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("u77: 你好", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** 视频通话 opens the call screen with the friend on it; the call ends in the chat as one the user placed. */
    @Test
    public void videoCallShowsThePeer() throws Exception {
        Activity chat = openChat();
        View more = withText(chat.getWindow().getDecorView(), "+");
        assertNotNull(AppHost.texts(chat.getWindow().getDecorView()).toString(), more);
        more.performClick();
        withText(chat.getWindow().getDecorView(), "视频通话").performClick();

        Activity call = host.start(AppHost.nextStarted(VoiceCallOutingActivity.class));
        assertTrue(AppHost.texts(call.getWindow().getDecorView()).toString(), AppHost.texts(call.getWindow().getDecorView()).contains("张三"));

        // The friend answers, the user hangs up, and the screen closes.
        ImHost.callState(CallState.ACCEPTED, CallError.ERROR_NONE);
        call.findViewById(R.id.voice_call_hungup_iv).performClick();
        Thread.sleep(300);
        ImHost.callState(CallState.DISCONNECTED, CallError.ERROR_NONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LocalServer.until(call::isFinishing);
        host.destroyFinished();
        EMMessage record = EMClient.getInstance().chatManager().getConversation("u42").getLastMessage();
        assertTrue(record.getBooleanAttribute("is_voice_call", false));
        assertEquals(EMMessage.Direct.SEND, record.direct());
    }

    /** A call the IM server can't place (the friend can't be reached here) says so, and its screen closes. */
    @Test
    public void callThatCantBePlacedClosesItsScreen() throws Exception {
        Activity chat = openChat();
        withText(chat.getWindow().getDecorView(), "+").performClick();
        withText(chat.getWindow().getDecorView(), "视频通话").performClick();

        Activity call = host.start(AppHost.nextStarted(VoiceCallOutingActivity.class));
        LocalServer.until(call::isFinishing);
        assertTrue(call.isFinishing());
        assertEquals(call.getString(R.string.Connection_failure), ShadowToast.getTextOfLatestToast());
    }

    /** A file picked from Downloads on a newer Android, whose document id is "msf:31", leaves the chat open. */
    @Test
    public void fileFromDownloadsKeepsTheChatOpen() {
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        Activity chat = openChat();
        withText(chat.getWindow().getDecorView(), "+").performClick();
        withText(chat.getWindow().getDecorView(), "文件").performClick();

        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:31")));
        assertFalse(chat.isFinishing());
    }

    /** A 75-second video from the friend shows its length as 01:15 on the player. */
    @Test
    public void videoPlayerShowsMinutesAndSeconds() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trip.mp4");
        assertTrue(video.createNewFile());
        EMMessage clip = from42(EMMessage.Type.VIDEO);
        clip.addBody(new EMVideoMessageBody(video.getPath(), null, 75, 0));
        ImHost.deliver(clip);
        Activity chat = openChat();
        withText(chat.getWindow().getDecorView(), "[视频]").performClick();

        Activity player = host.start(AppHost.nextStarted(CustomShowVideoActivity.class));
        VideoView screen = player.findViewById(R.id.surface_view);
        shadowOf(screen).setDuration(75000);
        shadowOf(screen).getOnPreparedListener().onPrepared(null);
        assertEquals("01:15", ((TextView) player.findViewById(R.id.video_total_time_tv)).getText().toString());
    }

    /** The map picker for a location to send finds a place by name on the search page. */
    @Test
    public void locationPickerSearchesByName() {
        Activity picker = host.start(new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("chatType", 1));
        picker.findViewById(R.id.tv_location_search).performClick();

        Intent search = shadowOf(picker).getNextStartedActivity();
        assertEquals(LocationSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("chatType", 0));
        assertNotNull(host.start(search).findViewById(R.id.atv_search_his));
    }
}
