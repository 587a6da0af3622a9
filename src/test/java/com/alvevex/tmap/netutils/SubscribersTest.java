package com.alvevex.tmap.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** How the subscribers hand a server answer or a failure to the pages: success, fault text, HTTP status, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class SubscribersTest {

    /** Records every callback as "success:…", "fault:…" or "error:…". */
    private static class Heard implements ResultCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String rawString) {
            calls.add("success:" + rawString);
        }

        @Override
        public void onFault(String errorMsg) {
            calls.add("fault:" + errorMsg);
        }

        @Override
        public void onError(int error) {
            calls.add("error:" + error);
        }
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(null, json);
    }

    private static HttpException http(int status) {
        return new HttpException(Response.error(status, body("")));
    }

    private static void logIn() {
        UserPrefs.setLogin(true);
        AppConfig.setAuthToken("t1");
    }

    @Test
    public void everyAnswerButABanGoesToThePageWhole() {
        Heard heard = new Heard();
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(heard);
        subscriber.onNext(body("{\"code\":\"200\",\"data\":1}"));
        subscriber.onNext(body("{\"code\":30013,\"message\":\"full\"}"));
        assertEquals(List.of("success:{\"code\":\"200\",\"data\":1}", "success:{\"code\":30013,\"message\":\"full\"}"), heard.calls);
    }

    @Test
    public void bannedAccountIsLoggedOutWithTheServersText() {
        logIn();
        Heard heard = new Heard();
        new LoginGuardSubscriber(heard).onNext(body("{\"code\":24033,\"message\":\"账号违规\"}"));
        assertEquals(List.of("fault:账号违规"), heard.calls);
        assertFalse(UserPrefs.isLogin());
        assertEquals("", UserPrefs.getAuthToken());
    }

    @Test
    public void unauthorisedStatusLogsOut() {
        logIn();
        Heard heard = new Heard();
        new LoginGuardSubscriber(heard).onError(http(401));
        assertEquals(List.of("error:401", "fault:未授权", "fault:未登录，请先登录"), heard.calls);
        assertFalse(UserPrefs.isLogin());
    }

    @Test
    public void otherStatusesKeepTheLoginAndSayWhatFailed() {
        logIn();
        Heard heard = new Heard();
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(heard);
        subscriber.onError(http(404));
        subscriber.onError(http(504));
        subscriber.onError(http(500));
        assertEquals(List.of("error:404", "fault:请求的地址不存在", "error:504", "fault:网络异常，请检查您的网络状态",
                "error:500", "fault:请求失败"), heard.calls);
        assertTrue(UserPrefs.isLogin());
    }

    @Test
    public void connectionFailuresAndATimeoutHaveTheirText() {
        Heard heard = new Heard();
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(heard);
        subscriber.onError(new ConnectException());
        subscriber.onError(new UnknownHostException("api"));
        subscriber.onError(new SocketTimeoutException());
        assertEquals(List.of("fault:网络连接超时", "fault:域名解析失败", "fault:请求超时"), heard.calls);
    }

    @Test
    public void jsonSubscriberTakesOnlyCode200AsSuccess() {
        Heard heard = new Heard();
        JsonResultSubscriber subscriber = new JsonResultSubscriber(heard);
        subscriber.onNext(body("{\"code\":200}"));
        subscriber.onNext(body("{\"code\":\"500\"}"));
        assertEquals(List.of("success:{\"code\":200}", "fault:{\"code\":\"500\"}"), heard.calls);
    }

    @Test
    public void messageSubscriberTakesOnlyTheWordSuccess() {
        Heard heard = new Heard();
        MessageResultSubscriber subscriber = new MessageResultSubscriber(heard);
        subscriber.onNext(body("{\"message\":\"success\"}"));
        subscriber.onNext(body("{\"message\":\"Success\"}"));
        assertEquals(List.of("success:{\"message\":\"success\"}", "fault:{\"message\":\"Success\"}"), heard.calls);
    }
}
