package com.alvevex.tmap.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.location.MapLocator;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.service.CallIncomingFloatingService;
import com.alvevex.tmap.service.VoiceMessageFloatingService;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.SearchTravelerTransferActivity;
import com.alvevex.tmap.view.activity.SearchAddActivity;
import com.alvevex.tmap.host.ImHost;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Jobs that rest on a value the code sets under one name and reads under another. */
@RunWith(RobolectricTestRunner.class)
public class SharedNamesJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();
    private final AppHost host = new AppHost();

    @Before
    public void agreed() {
        AppHost.freshBus();
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
    }

    private ServiceController<?> service;

    @After
    public void close() {
        BusUtils.post("stop_recording");
        if (service != null) {
            service.destroy();
        }
    }

    /** Signed in to the app and to IM, with the friends bob (鲍勃) and alice (爱丽丝). */
    private static void signedInWithFriends() throws Exception {
        UserPrefs.setLogin(true);
        UserPrefs.setId("1");
        ImHost.signIn();
        FriendDao.saveFriends(Arrays.asList(friend("bob", "10007", "鲍勃"), friend("alice", "10008", "爱丽丝")));
    }

    private static Friend friend(String id, String tmapId, String nickname) {
        Friend friend = new Friend();
        friend.setUserId(id);
        friend.setTmapId(tmapId);
        friend.setNickname(nickname);
        friend.setPhoneNumber("1380000" + tmapId.substring(1));
        return friend;
    }

    private Activity chatWithBob() {
        Activity chat = host.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "bob").putExtra("chatType", 1));
        host.run(Duration.ofSeconds(1));
        return chat;
    }

    /** The AMap engine's fix, handed to the listener MapLocator registered with the location client. */
    public static void locatedAtTiananmen() throws Exception {
        MapLocator locator = MapLocator.getInstance(RuntimeEnvironment.getApplication());
        locator.startLocating(true);
        shadowOf(Looper.getMainLooper()).idle();
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(20);
        fix.setCity("北京市");
        fix.setProvince("北京市");
        fix.setAddress("北京市东城区东长安街天安门");
        for (Field manager : AMapLocationClient.class.getDeclaredFields()) {
            manager.setAccessible(true);
            Object value = manager.get(locator.locationClient);
            for (Field field : value == null || value instanceof Context ? new Field[0] : value.getClass().getDeclaredFields()) {
                if (field.getGenericType().getTypeName().endsWith("<" + AMapLocationListener.class.getName() + ">")) {
                    field.setAccessible(true);
                    LocalServer.until(() -> {
                        try {
                            return !((List<?>) field.get(value)).isEmpty();
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    for (Object listener : (List<?>) field.get(value)) {
                        ((AMapLocationListener) listener).onLocationChanged(fix);
                    }
                }
            }
        }
    }

    /** The POI query the search page handed the AMap search engine. */
    private static PoiSearch.Query searched(Activity page) throws Exception {
        Field field = SearchAddActivity.class.getDeclaredField("poiSearch");
        field.setAccessible(true);
        PoiSearch search = (PoiSearch) field.get(page);
        assertNotNull("no search ran", search);
        return search.getQuery();
    }

    /** A place typed on the search page is looked for in the city the locator found. */
    @Test
    public void placeSearchIsScopedToTheLocatedCity() throws Exception {
        locatedAtTiananmen();
        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), SearchAddActivity.class));
        ((android.widget.TextView) page.findViewById(R.id.atv_search_his)).setText("加油站");
        page.findViewById(R.id.img_search_end).performClick();

        PoiSearch.Query query = searched(page);
        assertEquals("加油站", query.getQueryString());
        assertEquals("北京市", query.getCity());
    }

    /** 我的位置 searches for the place the locator reported. */
    @Test
    public void myLocationSearchesTheLocatedPlace() throws Exception {
        locatedAtTiananmen();
        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), SearchAddActivity.class));
        page.findViewById(R.id.tv_search_my_loc).performClick();

        assertEquals("北京市东城区东长安街天安门", searched(page).getQueryString());
    }

    /** A voice message sent to alice from the transfer page's search, the float switches back to bob's chat. */
    @Test
    public void voiceMessageFromTheTransferPageSwitchesBackToTheChat() throws Exception {
        signedInWithFriends();
        chatWithBob();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(VoiceMessageFloatingService.class, new Intent().putExtra("fromBegin", true)).create().startCommand(0, 1);
        Activity transfer = host.start(new Intent(RuntimeEnvironment.getApplication(), SearchTravelerTransferActivity.class).putExtra("fromPage", 2));
        ((android.widget.TextView) transfer.findViewById(R.id.search_admin_et)).setText("爱丽丝");
        android.widget.ListView list = transfer.findViewById(R.id.search_admin_member_listview);
        list.performItemClick(null, 0, 0);
        assertEquals("alice", TalkieLocationManager.chatGroupId);

        BusUtils.post("stop_recording");
        host.run(Duration.ofSeconds(1));
        assertEquals("bob", TalkieLocationManager.chatGroupId);
        assertEquals("鲍勃", TalkieLocationManager.chatUserName);
    }

    /** While an incoming call's float is up, the chat's press-to-talk refuses to record. */
    @Test
    public void pressToTalkRefusesDuringAnIncomingCall() throws Exception {
        signedInWithFriends();
        Activity chat = chatWithBob();
        ShadowSettings.setCanDrawOverlays(true);
        UserInfo caller = new UserInfo();
        caller.setTmapId("10008");
        caller.setNickname("爱丽丝");
        VoiceUtils.handleIncomingCall(chat, "alice", LoginHelper.buildIncomCallInfoFromUser(caller));
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(CallIncomingFloatingService.class.getName()));
        service = Robolectric.buildService(CallIncomingFloatingService.class, started).create().startCommand(0, 1);

        android.view.View talk = withText(chat.getWindow().getDecorView(), "按住说话");
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("通话中，无法发送语音", ShadowToast.getTextOfLatestToast());
    }

    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
