package com.alvevex.tmap.view.activity.voiceCall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.host.LocalServer;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** An incoming call that was answered and then hung up here ends as hung up, not as unanswered, and the chat keeps it as received. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallJobTest {
    @Test
    public void answeredCallEndsAsHungUp() throws Exception {
        UserInfo caller = new UserInfo();
        caller.setTmapId("10042");
        caller.setNickname("张三");
        AppHost host = new AppHost();
        Activity call = host.start(new Intent(RuntimeEnvironment.getApplication(), VoiceCallIncomingActivity.class)
                .putExtra("username", "u42").putExtra("incomeCallInfo", LoginHelper.buildIncomCallInfoFromUser(caller)));

        ImHost.callState(CallState.ACCEPTED, CallError.ERROR_NONE);
        call.findViewById(R.id.voice_call_calling_hungup_iv).performClick();
        Thread.sleep(300);
        ImHost.callState(CallState.DISCONNECTED, CallError.ERROR_NONE);

        assertEquals(call.getString(R.string.hang_up), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LocalServer.until(call::isFinishing);
        host.destroyFinished();
        EMMessage record = EMClient.getInstance().chatManager().getConversation("u42").getLastMessage();
        assertEquals(true, record.getBooleanAttribute("is_voice_call", false));
        assertEquals(EMMessage.Direct.RECEIVE, record.direct());
        assertEquals("u42", record.getFrom());
    }
}
