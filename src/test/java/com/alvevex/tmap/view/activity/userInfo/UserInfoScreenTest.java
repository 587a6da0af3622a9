package com.alvevex.tmap.view.activity.userInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.setting.AccountSafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J52 (and J04's way in): the profile page opens the QR card, the car binding and, when logged in, account security. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoScreenTest {

    @Test
    public void profileRowsOpenTheirPages() {
        UserPrefs.setLogin(true);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.rv_userinfo_account_code).performClick();
        assertEquals(UserCodeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.userinfo_carinfo_rel).performClick();
        assertEquals(BindCarActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.userinfo_account_safe_rel).performClick();
        assertEquals(AccountSafeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
