package com.alvevex.tmap.api2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.UserPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Login requests through the app's Retrofit client to a local server at the address AppConfig names. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new ArrayList<>();

    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(String rawString) {
            heard.add("success:" + rawString);
        }

        @Override
        public void onFault(String errorMsg) {
            heard.add("fault:" + errorMsg);
        }

        @Override
        public void onError(int error) {
            heard.add("error:" + error);
        }
    };

    @Before
    public void startServer() throws Exception {
        LocalServer.start(server, AppConfig.apiHost);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        TalkieLocationManager.latitude = TalkieLocationManager.longitude = 0;
        TalkieLocationManager.targetLatitude = TalkieLocationManager.targetLongitude = 0;
    }

    /** Lets the main thread run until the subscriber has heard something. */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void phoneLoginSendsTheNumberAndWhereTheCarIs() throws Exception {
        TalkieLocationManager.latitude = 30.5;
        TalkieLocationManager.longitude = 120.25;
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        LoginApi.sendVerifyCode("13800138000", new LoginGuardSubscriber(callback));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("POST /api/account/verifycode/send", request.getMethod() + " " + request.getPath());
        assertEquals("13800138000", body.getString("phoneNumber"));
        assertEquals(30.5, body.getDouble("lat"), 0);
        assertEquals(120.25, body.getDouble("lng"), 0);
        awaitAnswer();
        assertEquals(List.of("success:{\"code\":\"200\"}"), heard);
    }

    @Test
    public void withoutAFixTheDestinationIsSent() throws Exception {
        TalkieLocationManager.targetLatitude = 31.0;
        TalkieLocationManager.targetLongitude = 121.0;
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        LoginApi.sendVerifyCode("13800138000", new LoginGuardSubscriber(callback));
        JSONObject body = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(31.0, body.getDouble("lat"), 0);
        assertEquals(121.0, body.getDouble("lng"), 0);
    }

    @Test
    public void passwordResetCarriesTheSavedToken() throws Exception {
        AppConfig.authToken = null;
        UserPrefs.setAuthToken("saved-token");
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        LoginApi.resetPassword("abc123", "1234", "13800138000", new LoginGuardSubscriber(callback));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("Bearer saved-token", request.getHeader("Authorization"));
        assertEquals("abc123", new JSONObject(request.getBody().readUtf8()).getString("newPassword"));
    }

    @Test
    public void failingServerIsTriedFourTimesThenReported() throws Exception {
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        LoginApi.sendVerifyCode("13800138000", new LoginGuardSubscriber(callback));
        awaitAnswer();
        assertEquals(List.of("error:500", "fault:请求失败"), heard);
        assertEquals(4, server.getRequestCount());
    }
}
