package com.alvevex.tmap.view.activity.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no dashcam bound, the page offers 添加设备 and hides the photo and video buttons of its operation panel. */
@RunWith(RobolectricTestRunner.class)
public class RecorderManageTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void noDeviceShowsTheAddPanelOnly() throws Exception {
        server.answer("", "{\"code\":\"200\",\"data\":{\"content\":[]}}");
        UserPrefs.setLogin(true);
        Activity page = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), RecorderManageActivity.class));
        server.await("/api/tmapCarcorder/appGet");
        TextView add = page.findViewById(R.id.tv_add_device);
        for (int i = 0; i < 500 && !add.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(add.isShown());
        assertEquals("添加设备", add.getText().toString());
        assertFalse(page.findViewById(R.id.tv_paizhao).isShown());
        assertFalse(page.findViewById(R.id.tv_paishiping).isShown());
    }
}
