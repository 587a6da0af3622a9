package com.alvevex.tmap.view.activity.LocGroup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The trip review list shows each trip with its date. */
@RunWith(RobolectricTestRunner.class)
public class TeamReviewJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void tripsShowTheirDayAndTime() throws Exception {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 15, 14, 20, 0);
        server.answer("/api/teamReview/list", "{\"code\":\"200\",\"data\":[{\"createMonth\":\"2024-03\",\"totalMileage\":120,"
                + "\"reviewVoList\":[{\"createTime\":" + time.getTimeInMillis() + ",\"endPosition\":\"国贸\",\"id\":\"r1\","
                + "\"teamCoverUrl\":\"\",\"teamId\":\"t1\",\"teamName\":\"周末自驾\",\"teamNumber\":3}]}]}");

        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), TeamReviewActivity.class));
        for (int i = 0; i < 500 && !AppHost.texts(activity.getWindow().getDecorView()).contains("周末自驾"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).toString(),
                AppHost.texts(activity.getWindow().getDecorView()).contains("2024-03-15 14:20:00"));
    }
}
