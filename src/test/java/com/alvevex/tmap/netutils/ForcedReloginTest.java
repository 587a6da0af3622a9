package com.alvevex.tmap.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.setting.AboutWeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J05: a banned-account answer (code 24033) logs the user out, shows the tip and opens the login page. */
@RunWith(RobolectricTestRunner.class)
public class ForcedReloginTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        HttpUrl api = HttpUrl.get(AppConfig.apiHost);
        server.start(InetAddress.getByName(api.host()), api.port());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void bannedAccountIsLoggedOutAndSentToLogin() throws Exception {
        UserPrefs.setLogin(true);
        AboutWeActivity screen = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        // The screen makes requests of its own; only the login request meets the ban.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().equals("/api/account/verifycode/send")
                        ? "{\"code\":\"24033\",\"message\":\"账号已封禁\"}" : "{\"code\":\"200\"}");
            }
        });
        LoginApi.loginByPhone("13800138000", new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String rawString) {
                heard.add("success");
            }

            @Override
            public void onFault(String errorMsg) {
                heard.add(errorMsg);
            }

            @Override
            public void onError(int error) {
                heard.add("error");
            }
        }, screen));
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("账号已封禁"), heard);
        assertFalse(UserPrefs.isLogin());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("账号涉嫌违规，已退出登录", ((TextView) tip.findViewById(R.id.tip_dialog_content_tv)).getText().toString());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(phoneLogin.class.getName(), next.getComponent().getClassName());
        // The tip can't be cancelled; its 确定 is the only way out.
        TextView ok = tip.findViewById(R.id.tip_dialog_ok_tv);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertFalse(tip.isShowing());
    }
}
