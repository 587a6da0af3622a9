package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.rally.RallyActivity;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.dialog.ShareDialog3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * The activity web page loads the page it is given; an event page's 去参加 opens the rally page at its
 * setting; the home page's lottery banner opens the lottery.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivePagesTest {

    @Test
    public void activityWebPageLoadsItsPage() {
        ActiveWebViewActivity page = Robolectric.buildActivity(ActiveWebViewActivity.class,
                new Intent().putExtra("html", AppConfig.lotteryUrl)).setup().get();
        assertEquals(AppConfig.lotteryUrl, shadowOf((WebView) page.findViewById(R.id.active_webview)).getLastLoadedUrl());
    }

    /** The page's 邀请 runs on the WebView's script thread; the share dialog still opens, on the main thread. */
    @Test
    public void inviteFromThePageOpensTheShareDialog() throws Exception {
        ActiveWebViewActivity page = Robolectric.buildActivity(ActiveWebViewActivity.class,
                new Intent().putExtra("html", AppConfig.lotteryUrl)).setup().get();
        callFromScriptThread(shadowOf((WebView) page.findViewById(R.id.active_webview)), "invite");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ShareDialog3 && shown.isShowing());
        shown.dismiss();

        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("from", 49)
                .putExtra("linkUrl", AppConfig.lotteryUrl)).setup().get();
        callFromScriptThread(shadowOf((WebView) web.findViewById(R.id.webview_web)), "invite");
        shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ShareDialog3 && shown.isShowing());
    }

    /** Calls the page's AndroidView.method("x") as the WebView does, from its own thread, then lets the main looper run. */
    private static void callFromScriptThread(ShadowWebView webView, String method) throws Exception {
        Object bridge = webView.getJavascriptInterface("AndroidView");
        Method call = bridge.getClass().getMethod(method, String.class);
        Throwable[] thrown = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                call.invoke(bridge, "x");
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        script.start();
        script.join();
        assertNull(thrown[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A linked page gets the user's token and the script bridges only when it is on the app's own server. */
    @Test
    public void tokenAndBridgesGoOnlyToTheAppsOwnPages() {
        UserPrefs.setLogin(true);
        AppConfig.setAuthToken("tok-1");
        try {
            WebActivity own = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("from", 48)
                    .putExtra("linkUrl", AppConfig.activityHost)).setup().get();
            ShadowWebView ownView = shadowOf((WebView) own.findViewById(R.id.webview_web));
            assertEquals(AppConfig.activityHost, ownView.getLastLoadedUrl());
            assertEquals("Bearer tok-1", ownView.getLastAdditionalHttpHeaders().get("Authorization"));
            assertNotNull(ownView.getJavascriptInterface("AndroidView"));

            WebActivity other = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("from", 48)
                    .putExtra("linkUrl", "https://www.example.org/banner.html")).setup().get();
            ShadowWebView otherView = shadowOf((WebView) other.findViewById(R.id.webview_web));
            assertEquals("https://www.example.org/banner.html", otherView.getLastLoadedUrl());
            assertFalse(otherView.getLastAdditionalHttpHeaders() != null
                    && otherView.getLastAdditionalHttpHeaders().containsKey("Authorization"));
            assertNull(otherView.getJavascriptInterface("AndroidView"));
            assertNull(otherView.getJavascriptInterface("android"));
        } finally {
            AppConfig.setAuthToken(null);
            UserPrefs.setLogin(false);
        }
    }

    @Test
    public void joinOpensTheRallyPageAtItsSetting() {
        UserPrefs.setLogin(true);
        // The rally under way, as its activity info stores it.
        com.alvevex.tmap.state.GlobalState.rallyActivityId = "31";
        WebActivity event = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("from", 68)
                .putExtra("title", "安全驾驶拉力赛").putExtra("linkUrl", AppConfig.activityHost)).setup().get();
        event.findViewById(R.id.tv_qcj).performClick();
        Intent rally = shadowOf(event).getNextStartedActivity();
        assertEquals(RallyActivity.class.getName(), rally.getComponent().getClassName());
        assertEquals(AppConfig.rallyUrl, rally.getStringExtra("url"));
        assertEquals("31", rally.getStringExtra("activityId"));
        com.alvevex.tmap.state.GlobalState.rallyActivityId = "";
    }

    @Test
    public void homeLotteryBannerOpensTheLottery() throws Exception {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        UserPrefs.setLogin(true);
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/adv/bannerNew", "{\"code\":\"200\",\"data\":[{\"id\":9,\"type\":\"to_html\","
                    + "\"title\":\"5G大会抽奖\",\"imageUrl\":\"" + AppConfig.apiHost + "/b.png\"}]}");
            Activity home = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
            server.await("/api/adv/bannerNew");
            ViewPager pages = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.banner_home)).getChildAt(0);
            LocalServer.until(() -> pages.getChildCount() > 0);
            // the banner's tap debounce is kept for the process; an earlier test's tap in this JVM must not count
            Thread.sleep(900);
            pages.getChildAt(0).performClick();
            Intent lottery = AppHost.nextStarted(WebActivity.class);
            assertEquals(49, lottery.getIntExtra("from", 0));
            assertEquals(AppConfig.lotteryUrl + "?token=Bearer " + AppConfig.getAuthToken(), lottery.getStringExtra("linkUrl"));
        } finally {
            UserPrefs.setLogin(false);
        }
    }
}
