package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvevex.tmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J51: my grade opens the fuel-discount right of the current tier. */
@RunWith(RobolectricTestRunner.class)
public class GradeRightsTest {

    @Test
    public void oilRightOpensItsDetail() {
        MyGradeRightsActivity grade = Robolectric.buildActivity(MyGradeRightsActivity.class,
                new Intent().putExtra("level", 3)).setup().get();
        grade.findViewById(R.id.ll_oil).performClick();
        assertEquals(MyRightsDetailActivity.class.getName(),
                shadowOf(grade).getNextStartedActivity().getComponent().getClassName());
    }
}
