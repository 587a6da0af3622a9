package com.alvevex.tmap.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MoreFunctionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The phone-number login page can be left unless the main page opened the login. */
@RunWith(RobolectricTestRunner.class)
public class LoginExitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** From the login entry the opener led to, on to the phone-number page. */
    private Activity phoneNumberPage(AppHost host) {
        Activity entry = host.run(Duration.ofMillis(500));
        entry.findViewById(R.id.phone_login_phone_btn).performClick();
        Activity login = host.run(Duration.ofMillis(500));
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    @Before
    public void agreedEarlier() {
        ((TMapApplication) app).initUMengs(1); // the privacy agreement was accepted at an earlier start
        UserPrefs.setLogin(false);
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loginOpenedElsewhereClosesBackToTheMainPage() {
        AppHost host = new AppHost();
        host.start(new Intent(app, MoreFunctionActivity.class)).findViewById(R.id.iv_zdjs).performClick();
        Activity login = phoneNumberPage(host);

        assertEquals(View.VISIBLE, login.findViewById(R.id.login_close_iv).getVisibility());
        pressBack(login);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class, host.run(Duration.ofMillis(500)).getClass());
    }

    @Test
    public void loginOpenedByTheMainPageStays() {
        AppHost host = new AppHost();
        GlobalState.mainPageIndex = 0; // the home page, as the splash leaves it
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.img_col_home).performClick();
        Activity login = phoneNumberPage(host);

        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_close_iv).getVisibility());
        pressBack(login);
        assertFalse(login.isFinishing());
        assertEquals(LoginActivity.class, host.run(Duration.ofMillis(500)).getClass());
    }
}
