package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alvevex.tmap.receiver.SmsReceiver;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.PreferenceStore;
import com.google.gson.annotations.SerializedName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The rules the voice jobs rest on: every prompt is there once the app has started, and the SMS gate follows 短信播报. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRulesTest {

    @Test
    public void everyPromptIsLoadedAtStart() throws Exception {
        assertNotNull(VoiceTextConfig.instance);
        check(VoiceTextConfig.instance);
    }

    private static void check(Object config) throws Exception {
        for (Field field : config.getClass().getDeclaredFields()) {
            SerializedName key = field.getAnnotation(SerializedName.class);
            if (key == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(config);
            assertNotNull(key.value(), value);
            if (value instanceof String) {
                assertFalse(key.value(), ((String) value).isEmpty());
            } else {
                check(value);
            }
        }
    }

    @Test
    public void smsIsIgnoredWhileTheSettingIsOff() {
        PreferenceStore.putBoolean(PreferenceStore.DX_BROADCAST, false);
        new SmsReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("android.provider.Telephony.SMS_RECEIVED")
                        .putExtra("pdus", new Object[]{SmsReadOutJobTest.pdu("验证码1234")}).putExtra("format", "3gpp"));
        assertEquals("", GlobalState.smsBody);
    }
}
