package com.alvevex.tmap.EMCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.XiaoYanNotice.XiaoYanNoticesActivity;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A reply to the user's feedback arrives from the IM admin and is kept as one notice. */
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

    /** A team invite is kept as a notice; tapping it and confirming joins that team, also when it is called "broadcast". */
    @Test
    public void tappedTeamInviteJoinsTheTeam() throws Exception {
        UserPrefs.setCurrentUserName("10000");
        AppHost host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), XiaoYanNoticesActivity.class));
        EMMessage invite = ImHost.textFrom("admin", "组队邀请");
        invite.setAttribute("content", "{\"MessageType\":\"invite_location\",\"Category\":1,\"GroupId\":\"team-7\","
                + "\"GroupName\":\"broadcast\",\"Content\":\"张三邀请您加入组队\"}");
        ImHost.deliver(invite);

        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), XiaoYanNoticesActivity.class));
        ListView rows = page.findViewById(R.id.xiaoyan_notices_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (AppHost.texts(row).contains("张三邀请您加入组队")) {
                row.findViewById(R.id.second_item_rel).performClick();
                break;
            }
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(prompt.getWindow().getDecorView()).contains("是否加入位置共享？"));
        try (LocalServer server = LocalServer.api()) {
            prompt.findViewById(R.id.tip_dialog_confirm_tv).performClick();
            assertTrue(server.await("/api/location/group/join").getBody().readUtf8().contains("team-7"));
        }
    }

    /** Long-pressing a notice further down the list, after scrolling, and deleting it removes that notice. */
    @Test
    public void longPressedNoticeFurtherDownIsTheOneDeleted() {
        UserPrefs.setLogin(true);
        UserPrefs.setCurrentUserName("10000");
        for (int i = 1; i <= 8; i++) {
            ImHost.deliver(ImHost.textFrom("admin", "维护通知" + i));
        }
        Activity page = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), XiaoYanNoticesActivity.class));
        ListView rows = page.findViewById(R.id.xiaoyan_notices_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 300);
        // The user scrolls down; the rows scrolled away are used again for the notices now shown.
        for (int i = 0; i < 10; i++) {
            rows.scrollListBy(100);
        }
        View row = rows.getChildAt(1);
        String pressed = ((TextView) row.findViewById(R.id.second_item_content_tv)).getText().toString();
        long before = XiaoYanNoticeDao.getXiaoYanNoticeDaoCount();
        row.findViewById(R.id.second_item_content_tv).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.kd.charge.R.id.tv_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm_tv).performClick();

        List<String> left = new ArrayList<>();
        for (XiaoYanNotice notice : XiaoYanNoticeDao.getXiaoYanNoticeDao(1, 10, TalkieLocationManager.getUserIdentity())) {
            left.add(notice.getNoticeTextContext());
        }
        assertEquals(before - 1, XiaoYanNoticeDao.getXiaoYanNoticeDaoCount());
        assertFalse(pressed + " still in " + left, left.contains(pressed));
    }
}
