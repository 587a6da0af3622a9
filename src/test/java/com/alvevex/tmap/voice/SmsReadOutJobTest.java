package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.service.WechatService;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The read-out service starts with the main screen and, with 短信播报 on, reads an incoming SMS aloud. */
@RunWith(RobolectricTestRunner.class)
public class SmsReadOutJobTest {

    @org.junit.Before
    @org.junit.After
    public void newProcess() throws Exception {
        new VoiceAssistantJobTest().newProcess();
    }

    /** A GSM SMS-DELIVER PDU from +8613800000000 with a UCS-2 body, as the radio hands it over. */
    static byte[] pdu(String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x0D, (byte) 0x91, 0x68, 0x31, 0x08, 0x00, 0x00, 0x00, (byte) 0xF0, 0x00, 0x08,
                0x62, 0x21, 0x51, 0x21, 0x43, 0x00, 0x23, (byte) text.length};
        byte[] pdu = new byte[head.length + text.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        return pdu;
    }

    @Test
    public void incomingSmsIsReadOutWhenTheSettingIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // The user agreed to the privacy terms at an earlier start.
        ((com.alvevex.tmap.TMapApplication) app).initUMengs(1);
        UserPrefs.setLogin(true);
        PreferenceStore.putBoolean(PreferenceStore.DX_BROADCAST, true);
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !WechatService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals(WechatService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(WechatService.class, service).create();
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        MsgActivity page = (MsgActivity) main.getLocalActivityManager().getCurrentActivity();

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("今晚七点到（老地方）")}).putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        host.run(Duration.ofSeconds(1));
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("13800000000发来短信说：今晚七点到（老地方）"));
    }
}
