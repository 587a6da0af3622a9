package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;
import android.content.Context;

import com.alvevex.tmap.bean.InviteMessage;

import java.util.List;

/**
 * 好友与群邀请通知的存取（表 new_friends_msgs，经 DemoDBManager）。
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    public Integer saveMessage(InviteMessage message) {
        return DemoDBManager.getInstance().saveMessage(message);
    }

    public void updateMessage(int msgId, ContentValues values) {
        DemoDBManager.getInstance().updateMessage(msgId, values);
    }

    public List<InviteMessage> getMessagesList() {
        return DemoDBManager.getInstance().getMessagesList();
    }

    public void deleteMessage(String from) {
        DemoDBManager.getInstance().deleteMessage(from);
    }

    public void deleteGroupMessage(String groupId) {
        DemoDBManager.getInstance().deleteGroupMessage(groupId);
    }

    public void deleteGroupMessage(String groupId, String from) {
        DemoDBManager.getInstance().deleteGroupMessage(groupId, from);
    }

    public void saveUnreadMessageCount(int count) {
        DemoDBManager.getInstance().setUnreadNotifyCount(count);
    }
}
