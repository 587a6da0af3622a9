package com.alvevex.tmap.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With a remote bound, its page offers 使用方法 and 功能介绍, which open the remote's help pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchRemoteTest {

    @Test
    public void boundRemoteOpensItsHelpPages() {
        PreferenceStore.putString("bleMac", "a4:c1:38:00:00:01");
        PreferenceStore.putString("bleName", "言图方控");
        Activity page = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), SearchRemoteActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("言图方控", ((TextView) page.findViewById(R.id.tv_item_remote_name)).getText().toString());
        TextView use = page.findViewById(R.id.tv_remote_use);
        assertTrue(use.isShown());
        assertEquals("使用方法", use.getText().toString());
        use.performClick();
        assertEquals(RemoteControlActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.tv_remote_intro).performClick();
        assertEquals(BleAdvActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The remote's help page: its 商城 button opens the shop web page. */
    @Test
    public void remoteHelpPageOpensTheShop() {
        Activity page = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), RemoteControlActivity.class));
        page.findViewById(R.id.img_remote_control_mall).performClick();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(7, shop.getIntExtra("from", 0));
    }
}
