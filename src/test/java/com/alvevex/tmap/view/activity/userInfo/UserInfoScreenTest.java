package com.alvevex.tmap.view.activity.userInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.setting.AccountSafeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile page shows the user and opens the QR card, the car binding and account security (the way to the password reset). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoScreenTest {
    @Rule
    public final LocalServer server = LocalServer.api();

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

    @Test
    public void newUserWithoutTagOrCarIsShown() throws Exception {
        UserPrefs.setLogin(true);
        server.answer("GET /api/user/info/info", "{\"code\":\"200\",\"data\":{\"id\":7,\"nickname\":\"小王\","
                + "\"provinceAreaName\":\"浙江省\",\"cityAreaName\":\"杭州市\"}}");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView tag = info.findViewById(R.id.tv_user_info_label);
        LocalServer.until(() -> tag.getText().length() > 0);
        assertEquals("未填写", tag.getText().toString());
        assertEquals("未绑定", ((TextView) info.findViewById(R.id.userinfo_show_carinfo_tv)).getText().toString());
        assertEquals("浙江省-杭州市", ((TextView) info.findViewById(R.id.tv_user_info_area)).getText().toString());
    }
}
