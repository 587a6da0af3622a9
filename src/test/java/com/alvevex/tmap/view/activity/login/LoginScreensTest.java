package com.alvevex.tmap.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.UserPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Phone + SMS code login and password reset, against a local server at AppConfig's address. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void phoneNumberLeadsToTheCodePageWhichAsksForACode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_inputPhone_et)).setText("12345");
        login.findViewById(R.id.login_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.input_mobile_error), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_inputPhone_et)).setText("13800138000");
        login.findViewById(R.id.login_next_btn).performClick();
        Intent captchaIntent = AppHost.nextStarted(CaptchaActivity.class);
        assertEquals("13800138000", captchaIntent.getStringExtra("phoneNum"));

        server.answer("/api/account/verifycode/send", "{\"code\":\"200\",\"data\":{\"verifyCode\":\"654321\"}}");
        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, captchaIntent).setup().get();
        captcha.findViewById(R.id.captcha_prompt_send_tv).performClick();
        RecordedRequest request = server.await("/api/account/verifycode/send");
        assertEquals("13800138000", new JSONObject(request.getBody().readUtf8()).getString("phoneNumber"));
        // The code goes to the phone by SMS; the screen only says it was sent, never shows it.
        for (int i = 0; i < 500 && !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetSendsTheNewPasswordThenOpensPasswordLogin() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.forgetPassword_inputPhone_et)).setText("13800138000");
        ((EditText) forget.findViewById(R.id.forgetPassword_inputCaptcha_et)).setText("1234");
        ((EditText) forget.findViewById(R.id.setPassword_newPass_et)).setText("abc12345");
        ((EditText) forget.findViewById(R.id.setPassword_confirmPass_et)).setText("abc12345");
        forget.findViewById(R.id.setPassword_ok).performClick();

        JSONObject body = new JSONObject(server.await("/api/account/password/change").getBody().readUtf8());
        assertEquals("abc12345", body.getString("newPassword"));
        assertEquals("1234", body.getString("verifyCode"));
        assertEquals("13800138000", body.getString("phoneNumber"));
        AppHost.nextStarted(PasswordLoginActivity.class);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInResetSendsTheAccountsNumberNotTheMaskedOne() throws Exception {
        UserPrefs.setLogin(true);
        UserPrefs.setPhoneNumber("13800138000");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        assertEquals("138****8000", ((EditText) forget.findViewById(R.id.forgetPassword_inputPhone_et)).getText().toString());
        ((EditText) forget.findViewById(R.id.forgetPassword_inputCaptcha_et)).setText("1234");
        ((EditText) forget.findViewById(R.id.setPassword_newPass_et)).setText("abc12345");
        ((EditText) forget.findViewById(R.id.setPassword_confirmPass_et)).setText("abc12345");
        forget.findViewById(R.id.setPassword_ok).performClick();

        JSONObject body = new JSONObject(server.await("/api/account/password/change").getBody().readUtf8());
        assertEquals("13800138000", body.getString("phoneNumber"));
    }

    @Test
    public void wechatBindAsksForACodeForTheTypedNumber() throws Exception {
        Intent fromWechat = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("wechatId", "wx-1").putExtra("nickname", "路人");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, fromWechat).setup().get();
        ((EditText) bind.findViewById(R.id.login_inputPhone_et)).setText("13800138000");
        server.answer("/api/account/wechat/bind/code", "{\"code\":\"200\",\"data\":{\"verifyCode\":\"4321\"}}");
        bind.findViewById(R.id.tv_get_code).performClick();
        RecordedRequest request = server.await("/api/account/wechat/bind/code");
        assertEquals("13800138000", new JSONObject(request.getBody().readUtf8()).getString("phone"));

        // While the countdown runs the word is "Ns后可再次获取", and a tap asks for no second code.
        TextView getCode = bind.findViewById(R.id.tv_get_code);
        for (int i = 0; i < 500 && getCode.getText().toString().startsWith("获取"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(getCode.getText().toString().endsWith("s后可再次获取"));
        server.requests.clear();
        getCode.performClick();
        Thread.sleep(1000);
        assertFalse(server.paths().contains("POST /api/account/wechat/bind/code"));
    }
}
