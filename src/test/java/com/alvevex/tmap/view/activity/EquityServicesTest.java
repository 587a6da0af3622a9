package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The 言图订餐 menu entry asks AMap for restaurants nearby (the AMap servers are not here; the app logs its query). */
@RunWith(RobolectricTestRunner.class)
public class EquityServicesTest {

    @Test
    public void foodOrderingSearchesRestaurants() {
        Activity services = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), EquityServicesActivity.class)
                .putExtra("title", "言图订餐"));
        assertEquals("言图订餐", ((TextView) services.findViewById(R.id.tv_title)).getText().toString());
        boolean asked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            asked |= item.msg.endsWith("   美食");
        }
        assertTrue(asked);
    }
}
