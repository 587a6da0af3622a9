package com.alvevex.tmap.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alvevex.tmap.netutils.JsonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/** Rows of the message list: a chat and a recommended public group with the same id are one row. */
@RunWith(RobolectricTestRunner.class)
public class YTMessageTest {

    private static YTMessage chat(String id) {
        YTMessage m = new YTMessage();
        m.setmEMConversation(EMClient.getInstance().chatManager()
                .getConversation(id, EMConversation.EMConversationType.GroupChat, true));
        return m;
    }

    private static YTMessage group(String easemobId) {
        YTMessage m = new YTMessage();
        m.setPublicChat(JsonUtils.fromJson("{\"easemobGroupId\":\"" + easemobId + "\",\"statusCode\":\"join\"}", PublicChat.class));
        m.setType(2);
        return m;
    }

    @Test
    public void groupAlreadyInTheChatsIsListedOnce() {
        YTMessage chat = chat("g1");
        LinkedHashSet<YTMessage> rows = new LinkedHashSet<>(Arrays.asList(chat, chat("g2"), group("g1"), group("g3")));
        assertEquals(3, rows.size());
        assertEquals(chat, new ArrayList<>(rows).get(0));
    }

    @Test
    public void rowsWithDifferentIdsDiffer() {
        assertNotEquals(chat("g1"), chat("g2"));
        assertNotEquals(group("g1"), group("g2"));
    }

    @Test
    public void rowWithNeitherChatNorGroupEqualsOnlyItself() {
        YTMessage empty = new YTMessage();
        assertEquals(empty, empty);
        assertNotEquals(new YTMessage(), empty);
        assertNotEquals(chat("g1"), empty);
    }
}
