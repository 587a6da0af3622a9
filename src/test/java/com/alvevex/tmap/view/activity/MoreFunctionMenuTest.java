package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The team entry of the more-functions menu asks a logged-out user to log in, else opens team creation. */
@RunWith(RobolectricTestRunner.class)
public class MoreFunctionMenuTest {

    @Test
    public void teamEntryNeedsLoginThenOpensTeamCreation() {
        UserPrefs.setLogin(false);
        MoreFunctionActivity menu = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
        menu.findViewById(R.id.iv_zdjs).performClick();
        assertEquals(phoneLogin.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        UserPrefs.setLogin(true);
        menu.findViewById(R.id.iv_zdjs).performClick();
        assertEquals(LocInviteCreateActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
