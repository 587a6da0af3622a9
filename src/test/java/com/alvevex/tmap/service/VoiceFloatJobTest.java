package com.alvevex.tmap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The push-to-talk float over the open chat with bob. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFloatJobTest {
    private final AppHost host = new AppHost();

    @Before
    public void chatWithFloat() {
        AppHost.freshBus();
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        host.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "bob").putExtra("chatType", 1));
        Robolectric.buildService(VoiceMessageFloatingService.class, new Intent().putExtra("fromBegin", true)).create().startCommand(0, 1);
        host.run(Duration.ofMillis(200));
    }

    /** The user lets go: the recorder stops (on the JVM its microphone never blocks, so it would write on and on). */
    @After
    public void release() {
        BusUtils.post("stop_recording");
    }

    /** The voice assistant's "send a voice message" records once, on the float, not a second time on the chat page. */
    @Test
    public void sendVoiceRecordsOnTheFloatOnly() {
        Robolectric.buildService(BleService.class).create();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        VoiceMessageFloatView.myButtonState = Constant.VoiceFloatViewState.NORMAL;

        BusUtils.post("sendVoiceMsg");

        assertEquals(Constant.VoiceFloatViewState.RECORDING, VoiceMessageFloatView.myButtonState);
        assertFalse(GlobalState.isRecordingVoice);
    }

    /** Once the assistant's voice message is sent, new messages are read out again. */
    @Test
    public void sendingTheVoiceMessageTurnsReadOutsBackOn() {
        Robolectric.buildService(BleService.class).create();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        VoiceMessageFloatView.myButtonState = Constant.VoiceFloatViewState.NORMAL;

        BusUtils.post("sendVoiceMsg");
        host.run(Duration.ofMillis(1500));
        BusUtils.post("stop_recording");

        assertEquals(Constant.VoiceFloatViewState.NORMAL, VoiceMessageFloatView.myButtonState);
        assertTrue(com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager.isBroadcastEnabled());
    }

    /** Starting the next voice message keeps the recording of the one just sent. */
    @Test
    public void nextVoiceMessageKeepsTheLastRecording() throws Exception {
        assertTrue(com.alvevex.tmap.host.ImHost.signIn());
        Robolectric.buildService(BleService.class).create();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        VoiceMessageFloatView.myButtonState = Constant.VoiceFloatViewState.NORMAL;
        File voice = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "voice");

        BusUtils.post("sendVoiceMsg");
        host.run(Duration.ofMillis(2500));
        BusUtils.post("stop_recording");
        com.alvevex.tmap.host.LocalServer.until(() -> voice.list((dir, name) -> name.endsWith(".wav")).length > 0);
        BusUtils.post("sendVoiceMsg");
        host.run(Duration.ofMillis(1500));

        assertEquals(1, voice.list((dir, name) -> name.endsWith(".wav")).length);
        // The second message's recording is still running: discard it so it doesn't write on.
        BusUtils.post("discard_recording");
    }

    /** The remote's voice key records on the float, the next press ends it, and the press after that records again. */
    @Test
    public void remoteVoiceKeyRecordsOnTheFloatAgainAfterAStop() throws Exception {
        assertTrue(com.alvevex.tmap.host.ImHost.signIn());
        BleService remote = Robolectric.buildService(BleService.class).create().get();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        UserPrefs.setLogin(true);
        TMapApplication.isFrount = true;
        VoiceMessageFloatView.myButtonState = Constant.VoiceFloatViewState.NORMAL;
        for (int press = 0; press < 3; press++) {
            BleKeyJobTest.pressKey(remote, 0xaa, 0x01, 0x0d);
            host.run(Duration.ofMillis(1500));
        }
        assertEquals(Constant.VoiceFloatViewState.RECORDING, VoiceMessageFloatView.myButtonState);
    }

    /** The do-not-disturb alarm silences the read-outs on the float. */
    @Test
    public void doNotDisturbAlarmSilencesTheFloat() {
        UserPrefs.setMessageDistrub(true);
        VoiceMessageFloatView.myButtonState = Constant.VoiceFloatViewState.NORMAL;

        Robolectric.buildService(AlarmService.class, new Intent(TalkieLocationManager.disturbStartAction)).create().startCommand(0, 1);

        assertEquals(Constant.VoiceFloatViewState.UNBROADCAST, VoiceMessageFloatView.myButtonState);
    }
}
