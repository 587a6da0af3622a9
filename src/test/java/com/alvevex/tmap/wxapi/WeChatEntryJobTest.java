package com.alvevex.tmap.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.login.BindPhoneActivity;
import com.alvevex.tmap.view.activity.shop.ConfirmShopActivity;
import com.alvevex.tmap.view.activity.shop.MyOrderActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * WeChat login and WeChat pay: WeChat isn't on this machine, so its answers are handed to the app's
 * entry activities the way WeChat sends them (the SDK's message channel, checked by IWXAPI.handleIntent).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.answer("", "{\"code\":\"404\"}").answer("/api/talkie/third-party-user/account",
                "{\"code\":\"200\",\"data\":{\"username\":\"u7\",\"password\":\"p7\"}}");
    }

    @After
    public void stopServer() throws Exception {
        Constant.flagOne = false;
        AppConfig.userId = AppConfig.authToken = AppConfig.deviceImei = null; // the login kept them for the run
    }

    /** What WeChat does with an answer: it starts the app's entry activity through the SDK's message channel. */
    private void answerAsWeChat(String entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
    }

    private SendAuth.Resp authorized(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "tmap_login";
        return resp;
    }

    @Test
    public void unboundWechatAccountGoesOnToBindAPhone() throws Exception {
        // The login page's WeChat way: WeChat isn't installed here, so the page says so.
        UserPrefs.setLogin(false);
        Activity page = new AppHost().start(new Intent(app, phoneLogin.class));
        page.findViewById(R.id.phone_login_wechat_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        server.answer("/api/account/wechat/login", "{\"code\":\"200\",\"data\":{\"wechatId\":\"oWx-42\",\"nickname\":\"老王\",\"avatar\":\"http://img/42.png\"}}");
        answerAsWeChat("WXEntryActivity", authorized("auth-code-1"));
        new AppHost().start(AppHost.nextStarted(WXEntryActivity.class));

        RecordedRequest request = server.await("/api/account/wechat/login");
        assertEquals("auth-code-1", new JSONObject(request.getBody().readUtf8()).getString("wechatId"));
        Intent bind = AppHost.nextStarted(BindPhoneActivity.class);
        assertEquals("oWx-42", bind.getStringExtra("wechatId"));
        assertEquals("老王", bind.getStringExtra("nickname"));
        assertEquals("http://img/42.png", bind.getStringExtra("avatar"));
        assertFalse(UserPrefs.isLogin());
    }

    @Test
    public void boundWechatAccountLogsInAndDeclinedAuthorizationAsksNothing() throws Exception {
        SendAuth.Resp declined = new SendAuth.Resp();
        declined.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answerAsWeChat("WXEntryActivity", declined);
        assertTrue(new AppHost().start(AppHost.nextStarted(WXEntryActivity.class)).isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertEquals(List.of(), server.paths());

        server.answer("/api/account/wechat/login", "{\"code\":\"200\",\"data\":{\"id\":\"u7\",\"auth_token\":\"wx-token\",\"expires_in\":7200,\"phoneNumber\":\"13800138000\"}}");
        answerAsWeChat("WXEntryActivity", authorized("auth-code-2"));
        new AppHost().start(AppHost.nextStarted(WXEntryActivity.class));
        AppHost.nextStarted(MainActivity.class);
        assertTrue(UserPrefs.isLogin());
        assertEquals("wx-token", UserPrefs.getAuthToken());
    }

    private ActivityController<ConfirmShopActivity> confirmOrder() {
        Intent intent = new Intent(app, ConfirmShopActivity.class)
                .putExtra("name", "行车记录仪").putExtra("price", "199").putExtra("quantity", "1").putExtra("code", "G1");
        return Robolectric.buildActivity(ConfirmShopActivity.class, intent).setup();
    }

    @Test
    public void paidOrderMovesOnToMyOrders() throws Exception {
        ActivityController<ConfirmShopActivity> confirm = confirmOrder();
        confirm.pause().stop();

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.prepayId = "wx-prepay-1";
        answerAsWeChat("WXPayEntryActivity", paid);
        new AppHost().start(AppHost.nextStarted(WXPayEntryActivity.class));

        confirm.restart().resume();
        AppHost.nextStarted(MyOrderActivity.class);
        assertTrue(confirm.get().isFinishing());
    }

    @Test
    public void cancelledPayKeepsTheOrderPage() throws Exception {
        ActivityController<ConfirmShopActivity> confirm = confirmOrder();
        confirm.pause().stop();

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answerAsWeChat("WXPayEntryActivity", cancelled);
        new AppHost().start(AppHost.nextStarted(WXPayEntryActivity.class));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        confirm.restart().resume();
        assertFalse(confirm.get().isFinishing());
        assertFalse(Constant.flagOne);
    }
}
