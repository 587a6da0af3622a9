/*
 * Stores each Umeng push message as a notice of type 2, taking its sender from the push alias, its
 * text from the push text, and its timestamp from the time of receipt.
 */
package com.alvevex.tmap.EMCore;

import com.umeng.message.entity.UMessage;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.bean.XiaoYanNotice;

public class PushNoticeHelper {

    private static PushNoticeHelper instance = null;

    public static synchronized PushNoticeHelper getInstance() {
        if (instance == null) {
            instance = new PushNoticeHelper();
        }
        return instance;
    }

    private XiaoYanNotice notice;

    /**
     * A null message is ignored. No msgType is set here, unlike for admin notices, and the notice
     * field is overwritten on each call.
     */
    public void saveNoticeFromPush(UMessage msg) {
        if (msg == null)
            return;
        notice = new XiaoYanNotice();
        notice.setNoticeType(2);
        notice.setFrom(msg.alias);
        notice.setTimeStamp(System.currentTimeMillis());
        notice.setNoticeTextContext(msg.text);

        if (notice != null) {
            XiaoYanNoticeDao.saveXiaoYanNoticeDao(notice);
        }
    }
}
