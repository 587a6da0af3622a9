package com.alvevex.tmap.phonelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.AdvResponseBean;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.ActiveWindowActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * One-tap login and the popup advert after login, from the login entry page. The carrier gateway
 * isn't here: its stand-in fails, and the token the gateway would give is handed to the page's
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        UserPrefs.setLogin(false);
        TalkieLocationManager.popupAdvertShownFlag = 0;
        server.answer("", "{\"code\":\"404\"}")
                .answer("/api/account/quick-authenticate", "{\"code\":\"200\",\"data\":{\"id\":\"u9\",\"auth_token\":\"one-tap-token\","
                        + "\"expires_in\":7200,\"phoneNumber\":\"13800138000\"}}")
                .answer("/api/talkie/third-party-user/account", "{\"code\":\"200\",\"data\":{\"username\":\"u9\",\"password\":\"p9\"}}")
                .answer("/api/adv/popup", "{\"code\":\"200\",\"data\":{\"imageUrl\":\"http://img/a.png\","
                        + "\"linkUrl\":\"http://act/1\",\"isPopUpEveryday\":true}}");
    }

    @After
    public void stopServer() throws Exception {
        TalkieLocationManager.popupAdvertShownFlag = 0;
        AppConfig.userId = AppConfig.authToken = AppConfig.deviceImei = null; // the login kept them for the run
    }

    /** The login page, handed the token the carrier gateway gives after the user taps its one-tap button. */
    private Activity oneTap() {
        Activity page = new AppHost().start(new Intent(app, phoneLogin.class));
        ((TokenResultListener) page).onTokenSuccess("{\"code\":\"600000\",\"token\":\"gateway-token\"}");
        return page;
    }

    @Test
    public void gatewayTokenLogsInAndOpensTheMainPage() throws Exception {
        Activity page = oneTap();

        AppHost.nextStarted(MainActivity.class);
        assertTrue(page.isFinishing());
        assertEquals("gateway-token", new JSONObject(server.await("/api/account/quick-authenticate").getBody().readUtf8()).getString("accessToken"));
        assertEquals("Bearer one-tap-token", server.await("/api/talkie/third-party-user/account").getHeader("Authorization"));
        assertTrue(UserPrefs.isLogin());
        assertEquals("u9", UserPrefs.getCurrentUserName());
    }

    @Test
    public void withoutACarrierGatewayThePageOffersTheOtherWaysIn() {
        Activity page = new AppHost().start(new Intent(app, phoneLogin.class));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppHost.texts(page.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("手机号登录", "密码登录", "微信登录")));
        assertFalse(page.isFinishing());
        assertFalse(UserPrefs.isLogin());
    }

    @Test
    public void popupAdvertShowsAfterLogin() throws Exception {
        oneTap();

        Intent popup = AppHost.nextStarted(ActiveWindowActivity.class);
        assertEquals("http://act/1", ((AdvResponseBean) popup.getSerializableExtra("PopupAdvInfo")).getLinkUrl());
        new AppHost().start(popup);
    }
}
