package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.view.activity.setting.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J51: the home page's 积分 entry opens my grade, which opens the fuel-discount right of the current tier. */
@RunWith(RobolectricTestRunner.class)
public class GradeRightsTest {

    @Test
    public void homePointsEntryOpensGradeAndWebEntriesOpenTheirPages() {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        Activity home = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.ll_jifen).performClick();
        assertEquals(MyGradeRightsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_xiche).performClick();
        Intent wash = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), wash.getComponent().getClassName());
        assertEquals(38, wash.getIntExtra("from", 0));
    }

    @Test
    public void oilRightOpensItsDetail() {
        MyGradeRightsActivity grade = Robolectric.buildActivity(MyGradeRightsActivity.class,
                new Intent().putExtra("level", 3)).setup().get();
        grade.findViewById(R.id.ll_oil).performClick();
        assertEquals(MyRightsDetailActivity.class.getName(),
                shadowOf(grade).getNextStartedActivity().getComponent().getClassName());
    }
}
