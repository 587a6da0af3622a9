package com.alvevex.tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.view.activity.GuideActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;
import com.alvevex.tmap.view.activity.NewHomeActivity;
import com.alvevex.tmap.view.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J01: a fresh install starts at the splash, agrees, passes the guide and the permission page, and lands on the home page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPathTest {

    @Test
    public void freshInstallReachesHomeThenMessages() {
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(4));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.tip_dialog_ok_tv).performClick();

        Activity guide = host.run(Duration.ofSeconds(1));
        assertEquals(GuideActivity.class, guide.getClass());
        guide.findViewById(R.id.guide_start_btn).performClick();

        Activity permission = host.run(Duration.ofSeconds(1));
        assertEquals(PermissionActivity.class, permission.getClass());
        permission.findViewById(R.id.btn_permission).performClick();

        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(2));
        assertEquals(NewHomeActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());

        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(MsgActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
    }
}
