package com.alvevex.tmap.EMdb.db;

import static org.junit.Assert.assertEquals;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Stored chat messages come back from a page as the kind they were saved as. */
@RunWith(RobolectricTestRunner.class)
public class EMMessageDaoTest {

    @Before
    public void openDatabase() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void voiceAndFileMessagesKeepTheirKindAndData() {
        EMMessage voice = EMMessage.createVoiceSendMessage("/sdcard/voice/a.amr", 7, "friend");
        voice.setMsgId("m1");
        voice.setMsgTime(1000);
        ((EMVoiceMessageBody) voice.getBody()).setRemoteUrl("http://files/a.amr");
        EMMessageDao.saveMessage(voice, null);
        EMMessage file = EMMessage.createFileSendMessage("/sdcard/docs/plan.pdf", "friend");
        file.setMsgId("m2");
        file.setMsgTime(2000);
        ((EMFileMessageBody) file.getBody()).setRemoteUrl("http://files/plan.pdf");
        EMMessageDao.saveMessage(file, null);

        List<EMMessage> page = EMMessageDao.getMessages(0, 20);

        assertEquals(2, page.size());
        assertEquals(EMMessage.Type.VOICE, page.get(0).getType());
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) page.get(0).getBody();
        assertEquals(7, voiceBody.getLength());
        assertEquals("a.amr", voiceBody.getFileName());
        assertEquals("http://files/a.amr", voiceBody.getRemoteUrl());
        assertEquals(EMMessage.Type.FILE, page.get(1).getType());
        EMFileMessageBody fileBody = (EMFileMessageBody) page.get(1).getBody();
        assertEquals("plan.pdf", fileBody.getFileName());
        assertEquals("/sdcard/docs/plan.pdf", fileBody.getLocalUrl());
        assertEquals("http://files/plan.pdf", fileBody.getRemoteUrl());
    }
}
