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
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.setting.AboutWeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A banned-account answer (code 24033) logs the user out, shows the tip and opens the login page. */
@RunWith(RobolectricTestRunner.class)
public class ForcedReloginTest {
    @Rule
    public final LocalServer server = LocalServer.api();
    private final List<String> heard = new ArrayList<>();

    @Test
    public void bannedAccountIsLoggedOutAndSentToLogin() throws Exception {
        UserPrefs.setLogin(true);
        AboutWeActivity screen = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        // The screen makes requests of its own; only the login request meets the ban.
        server.answer("/api/account/verifycode/send", "{\"code\":\"24033\",\"message\":\"账号已封禁\"}");
        LoginApi.sendVerifyCode("13800138000", new LoginGuardSubscriber(new ResultCallback() {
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
