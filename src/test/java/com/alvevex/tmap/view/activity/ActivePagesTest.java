package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.rally.RallyActivity;
import com.alvevex.tmap.view.activity.setting.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J48: the activity web page loads the page it is given; an event page's 去参加 opens the rally page at its setting. */
@RunWith(RobolectricTestRunner.class)
public class ActivePagesTest {

    @Test
    public void activityWebPageLoadsItsPage() {
        ActiveWebViewActivity page = Robolectric.buildActivity(ActiveWebViewActivity.class,
                new Intent().putExtra("html", AppConfig.lotteryUrl)).setup().get();
        assertEquals(AppConfig.lotteryUrl, shadowOf((WebView) page.findViewById(R.id.active_webview)).getLastLoadedUrl());
    }

    @Test
    public void joinOpensTheRallyPageAtItsSetting() {
        UserPrefs.setLogin(true);
        // The rally under way, as its activity info stores it.
        com.alvevex.tmap.state.GlobalState.shopDetailUrl = "31";
        WebActivity event = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("from", 68)
                .putExtra("title", "安全驾驶拉力赛").putExtra("linkUrl", AppConfig.activityHost)).setup().get();
        event.findViewById(R.id.tv_qcj).performClick();
        Intent rally = shadowOf(event).getNextStartedActivity();
        assertEquals(RallyActivity.class.getName(), rally.getComponent().getClassName());
        assertEquals(AppConfig.rallyUrl, rally.getStringExtra("url"));
        assertEquals("31", rally.getStringExtra("activityId"));
        com.alvevex.tmap.state.GlobalState.shopDetailUrl = "";
    }
}
