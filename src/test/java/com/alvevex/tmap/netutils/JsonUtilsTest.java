package com.alvevex.tmap.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.GroupTag;
import com.alvevex.tmap.bean.MyResult;

import org.junit.Test;

import java.util.List;

/** Server answers read into the app's beans, as the presenters and the notice helper do. */
public class JsonUtilsTest {

    @Test
    public void noticeKeysFillTheNoticeBean() {
        EMMessageExtContent notice = JsonUtils.fromJson("{\"MessageType\":\"invite_friend\",\"Category\":3,"
                + "\"userId\":\"u1\",\"userName\":\"zhang\",\"nickName\":\"张三\",\"GroupName\":\"车队\","
                + "\"lat\":30.5,\"FlagId\":7}", EMMessageExtContent.class);
        assertEquals("invite_friend", notice.getMessageType());
        assertEquals(3, notice.getCategory());
        assertEquals("u1", notice.getUserId());
        assertEquals("zhang", notice.getUserName());
        assertEquals("张三", notice.getNickname());
        assertEquals("车队", notice.getGroupName());
        assertEquals(30.5, notice.getLat(), 0);
        assertEquals(7L, notice.getFlagId());
    }

    @Test
    public void listPayloadOfTheEnvelopeIsReadBackAsBeans() {
        MyResult result = JsonUtils.fromJson("{\"code\":\"200\",\"message\":\"ok\","
                + "\"data\":[{\"id\":1,\"name\":\"自驾\",\"selected\":true},{\"id\":2,\"name\":\"钓鱼\"}]}", MyResult.class);
        List<GroupTag> tags = JsonUtils.fromJsonList(JsonUtils.toJson(result.data), GroupTag.class);
        assertEquals("200", result.getCode());
        assertEquals(2, tags.size());
        assertEquals(Integer.valueOf(1), tags.get(0).getId());
        assertEquals(Boolean.TRUE, tags.get(0).getSelected());
        assertEquals("钓鱼", tags.get(1).getName());
        assertNull(tags.get(1).getSelected());
    }
}
