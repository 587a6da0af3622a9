package com.alvevex.tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.view.activity.GuideActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;
import com.alvevex.tmap.view.activity.NewHomeActivity;
import com.alvevex.tmap.view.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** A fresh install starts at the splash, agrees, passes the guide and the permission page, and lands on the home page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPathTest {

    @Test
    public void freshInstallReachesHomeThenMessages() {
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(4));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        TextView agree = agreement.findViewById(R.id.tip_dialog_ok_tv);
        assertEquals("同意", agree.getText().toString());
        assertTrue(agree.getWidth() > 0 && agree.getHeight() > 0);
        agree.performClick();

        Activity guide = host.run(Duration.ofSeconds(1));
        assertEquals(GuideActivity.class, guide.getClass());
        guide.findViewById(R.id.guide_start_btn).performClick();

        Activity permission = host.run(Duration.ofSeconds(1));
        assertEquals(PermissionActivity.class, permission.getClass());
        RecyclerView cards = permission.findViewById(R.id.rv_list);
        View camera = cards.getChildAt(2).findViewById(R.id.lin_permission);
        assertEquals("相机", ((TextView) camera.findViewById(R.id.tv_permission_name)).getText().toString());
        assertTrue(camera.getHeight() > 0);
        camera.performClick();
        Button next = permission.findViewById(R.id.btn_permission);
        assertEquals("开启权限", next.getText().toString());
        next.performClick();
        assertTrue(Arrays.asList(PermissionActivity.Companion.getSelectedPermissions()).contains(Manifest.permission.CAMERA));

        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(2));
        assertEquals(NewHomeActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());

        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(MsgActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
    }

    /** Picking the phone card asks for the call permissions, not for the device state. */
    @Test
    public void phoneCardAsksForCallPermissions() throws InterruptedException {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        RecyclerView cards = permission.findViewById(R.id.rv_list);
        cards.scrollToPosition(3);
        LocalServer.until(() -> cards.findViewHolderForAdapterPosition(3) != null);
        View phone = cards.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("电话", ((TextView) phone.findViewById(R.id.tv_permission_name)).getText().toString());
        phone.performClick();
        // the button's 2 s debounce is kept for the process; an earlier test's click in this JVM must not count
        Thread.sleep(2100);
        permission.findViewById(R.id.btn_permission).performClick();
        List<String> asked = Arrays.asList(PermissionActivity.Companion.getSelectedPermissions());
        assertTrue(asked.contains(Manifest.permission.CALL_PHONE));
        assertFalse(asked.contains(Manifest.permission.READ_PHONE_STATE));
    }
}
