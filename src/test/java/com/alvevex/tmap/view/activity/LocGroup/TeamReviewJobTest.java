package com.alvevex.tmap.view.activity.LocGroup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Calendar;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** J32: the trip review list shows each trip with its date. */
@RunWith(RobolectricTestRunner.class)
public class TeamReviewJobTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void tripsShowTheirDayAndTime() throws Exception {
        HttpUrl api = HttpUrl.get(AppConfig.apiHost);
        server.start(InetAddress.getByName(api.host()), api.port());
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 15, 14, 20, 0);
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":[{\"createMonth\":\"2024-03\",\"totalMileage\":120,"
                + "\"reviewVoList\":[{\"createTime\":" + time.getTimeInMillis() + ",\"endPosition\":\"国贸\",\"id\":\"r1\","
                + "\"teamCoverUrl\":\"\",\"teamId\":\"t1\",\"teamName\":\"周末自驾\",\"teamNumber\":3}]}]}"));

        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), TeamReviewActivity.class));
        for (int i = 0; i < 500 && !AppHost.texts(activity.getWindow().getDecorView()).contains("周末自驾"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).toString(),
                AppHost.texts(activity.getWindow().getDecorView()).contains("2024-03-15 14:20:00"));
    }
}
