package com.alvevex.tmap.EMCore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.XiaoYanNotice.XiaoYanNoticesActivity;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: a reply to the user's feedback arrives from the IM admin and is kept as one notice. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackNoticeJobTest {
    @Test
    public void feedbackReplyIsStoredOnce() {
        UserPrefs.setCurrentUserName("10000");
        AppHost host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), XiaoYanNoticesActivity.class));
        host.start(new Intent(RuntimeEnvironment.getApplication(), XiaoYanNoticesActivity.class));
        long before = XiaoYanNoticeDao.getXiaoYanNoticeDaoCount();

        EMMessage reply = ImHost.textFrom("admin", "感谢反馈");
        reply.setAttribute("content", "{\"MessageType\":\"feedback\",\"Category\":2,\"FeedbackTimestamp\":1710480000000,"
                + "\"FeedbackContent\":\"导航偏航\",\"ReplyTimestamp\":1710483600000,\"ReplyContent\":\"已修复\"}");
        ImHost.deliver(reply);

        assertEquals(before + 1, XiaoYanNoticeDao.getXiaoYanNoticeDaoCount());
        XiaoYanNotice stored = XiaoYanNoticeDao.getRecentXiaoYanNoticeDao(TalkieLocationManager.getUserIdentity());
        assertEquals("已修复\n", stored.getReplyContent());
    }

    /** Other admin notices are still kept by the message helper. */
    @Test
    public void plainAdminNoticeIsStored() {
        long before = XiaoYanNoticeDao.getXiaoYanNoticeDaoCount();
        ImHost.deliver(ImHost.textFrom("admin", "系统维护通知"));

        assertEquals(before + 1, XiaoYanNoticeDao.getXiaoYanNoticeDaoCount());
    }
}
