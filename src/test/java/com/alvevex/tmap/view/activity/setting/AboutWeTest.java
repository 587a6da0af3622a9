package com.alvevex.tmap.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alvevex.tmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page shows the app's version and opens the user agreement and the service terms. */
@RunWith(RobolectricTestRunner.class)
public class AboutWeTest {

    @Test
    public void protocolLinksOpenTheirPages() {
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_we_version_tv)).getText().toString());
        about.findViewById(R.id.about_we_protocol1_tv).performClick();
        assertEquals(AboutWeUserProtolActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.about_we_protocol2_tv).performClick();
        assertEquals(AboutWeTalkieProtolActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
