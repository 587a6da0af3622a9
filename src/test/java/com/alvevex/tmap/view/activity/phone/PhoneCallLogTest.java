package com.alvevex.tmap.view.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J38: the call log page's 通讯录 header switches to the contacts page and moves the underline. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallLogTest {

    @Test
    public void contactsHeaderOpensTheContactsPage() {
        Activity page = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), PhoneCallLogActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        View contacts = page.findViewById(R.id.rl_mail_list);
        assertTrue(AppHost.texts(contacts).contains("通讯录"));
        assertTrue(contacts.getHeight() > 0);
        contacts.performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_mail_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.v_recent_calls).getVisibility());
    }
}
