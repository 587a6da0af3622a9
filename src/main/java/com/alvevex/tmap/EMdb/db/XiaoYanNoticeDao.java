/*
 * Stores and reads notices in a local table through the DBFlow query builder, converting between
 * the XiaoYanNotice value object and the XiaoYanNoticeDbBean row. Saving copies the object's
 * fields into a new row. The read methods query rows newest id first, copy each column back, and
 * filter by recipient in Java with a case-insensitive match on the to field rather than in SQL.
 * The read-state and delete methods load rows by id or by the isRead flag and write them back one
 * at a time. The per-id update and delete do nothing unless UserPrefs reports a logged-in user.
 */
package com.alvevex.tmap.EMdb.db;

import android.text.TextUtils;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class XiaoYanNoticeDao {

    private static final String TAG = UserInfoDao.class.getSimpleName();

    /**
     * 保存通知数据
     */
    public static void saveXiaoYanNoticeDao(XiaoYanNotice xiaoYanNotice) {
        // A null notice is ignored, so nothing is written and callers need no null check of their
        // own.
        if (xiaoYanNotice == null) {
            return;
        }
        XiaoYanNoticeDbBean noticeDb = new XiaoYanNoticeDbBean();
        // The four feedback and reply fields are copied only when the feedback title is non-empty;
        // otherwise the new row keeps whatever a fresh bean holds in those fields.
        if (!TextUtils.isEmpty(xiaoYanNotice.getFeedbackTitle())) {
            noticeDb.setFeedbackTitle(xiaoYanNotice.getFeedbackTitle());
            noticeDb.setFeedbackContent(xiaoYanNotice.getFeedbackContent());
            noticeDb.setReplyTitle(xiaoYanNotice.getReplyTitle());
            noticeDb.setReplyContent(xiaoYanNotice.getReplyContent());
        }
        // Arguments are positional, so their order must stay aligned with the insertData parameter
        // list.
        noticeDb.insertData(
                xiaoYanNotice.getTimeStamp(),
                xiaoYanNotice.getNoticeType(),
                xiaoYanNotice.getAvatar(),
                xiaoYanNotice.getTitle(),
                xiaoYanNotice.getNoticeTextContext(),
                xiaoYanNotice.getNoticeDetail(),
                xiaoYanNotice.getFrom(),
                xiaoYanNotice.getTo(),
                xiaoYanNotice.isRead(),
                xiaoYanNotice.getFromNickName(),
                xiaoYanNotice.getMsgType()
        );
        // The bean has no id yet, so the auto-increment saver lets the database assign one; the
        // boolean result is only logged, not returned to the caller.
        boolean isSave = noticeDb.save();
        Log.e(TAG, "保存数据 UserInfo 成功?" + isSave);
    }

    /**
     * 分页获取发给指定用户的同小言通知
     */
    public static List<XiaoYanNotice> getXiaoYanNoticeDao(int page, int pageSize, String userId) {
        // The whole table is loaded below and paged in memory, so each call costs in proportion to
        // the total row count, not to pageSize.
        List<XiaoYanNotice> xiaoYanNoticesListDb = new ArrayList<>();
        //按id倒序分页查询通知
        List<XiaoYanNoticeDbBean> list = new Select().from(XiaoYanNoticeDbBean.class)
                .orderBy(XiaoYanNoticeDbBean_Table.id, false)
                .queryList();
        // Number of matching notices to pass over before collecting. For example, page 3 with
        // pageSize 10 gives skip 20, so the 21st to 30th matching rows are returned. Page 1 skips
        // nothing, and page 0 or below gives a negative skip, which also skips nothing.
        int skip = (page - 1) * pageSize;
        if (list != null) {
            for (XiaoYanNoticeDbBean xiaoYanNoticeDb : list) {
                // Stops once a full page is collected; a pageSize of 0 or less ends the loop
                // before anything is added, giving an empty list.
                if (xiaoYanNoticesListDb.size() >= pageSize) {
                    break;
                }
                // The recipient check runs before paging, so the page is taken from the
                // matching notices only. A null userId always gives an empty list.
                if (userId != null && userId.equalsIgnoreCase(xiaoYanNoticeDb.getTo())) {
                    // Post-decrement compares the old value, so exactly skip matching rows are
                    // passed over before the first one is copied.
                    if (skip-- > 0) {
                        continue;
                    }
                    // Every column is copied, including id, so callers can later pass that id to
                    // deleteXiaoYanNotice or setXiaoYanNoticeRead.
                    XiaoYanNotice xiaoYanNotice = new XiaoYanNotice();
                    xiaoYanNotice.setId(xiaoYanNoticeDb.getId());
                    xiaoYanNotice.setTimeStamp(xiaoYanNoticeDb.getTimeStamp());
                    xiaoYanNotice.setNoticeType(xiaoYanNoticeDb.getNoticeType());
                    xiaoYanNotice.setAvatar(xiaoYanNoticeDb.getAvatar());
                    xiaoYanNotice.setTitle(xiaoYanNoticeDb.getTitle());
                    xiaoYanNotice.setNoticeTextContext(xiaoYanNoticeDb.getNoticeTextContext());
                    xiaoYanNotice.setNoticeDetail(xiaoYanNoticeDb.getNoticeDetail());
                    xiaoYanNotice.setFrom(xiaoYanNoticeDb.getFrom());
                    xiaoYanNotice.setTo(xiaoYanNoticeDb.getTo());
                    xiaoYanNotice.setRead(xiaoYanNoticeDb.isRead());
                    xiaoYanNotice.setFromNickName(xiaoYanNoticeDb.getFromNickName());
                    xiaoYanNotice.setMsgType(xiaoYanNoticeDb.getMsgType());

                    xiaoYanNotice.setFeedbackTitle(xiaoYanNoticeDb.getFeedbackTitle());
                    xiaoYanNotice.setFeedbackContent(xiaoYanNoticeDb.getFeedbackContent());
                    xiaoYanNotice.setReplyTitle(xiaoYanNoticeDb.getReplyTitle());
                    xiaoYanNotice.setReplyContent(xiaoYanNoticeDb.getReplyContent());

                    xiaoYanNoticesListDb.add(xiaoYanNotice);
                }
            }
        }

        // Never null; empty when no row matches or when the page lies past the last match.
        return xiaoYanNoticesListDb;
    }

    /**
     * 获取最近一条数据
     */
    public static XiaoYanNotice getRecentXiaoYanNoticeDao(String userId) {
        if (XiaoYanNoticeDbBean_Table.id != null) {
            // Only the single newest row overall is fetched. If it is addressed to someone other
            // than userId, or userId is null, the method returns null even when older rows for
            // that user exist.
            XiaoYanNoticeDbBean xiaoYanNoticeDb = new Select().from(XiaoYanNoticeDbBean.class)
                    .orderBy(XiaoYanNoticeDbBean_Table.id, false)
                    .limit(1)
                    .querySingle();
            XiaoYanNotice xiaoYanNotice = null;
            if (xiaoYanNoticeDb != null) {
                if (userId != null && userId.equalsIgnoreCase(xiaoYanNoticeDb.getTo())) {
                    // Unlike the paged query, id is not copied here.
                    xiaoYanNotice = new XiaoYanNotice();
                    xiaoYanNotice.setTimeStamp(xiaoYanNoticeDb.getTimeStamp());
                    xiaoYanNotice.setNoticeType(xiaoYanNoticeDb.getNoticeType());
                    xiaoYanNotice.setAvatar(xiaoYanNoticeDb.getAvatar());
                    xiaoYanNotice.setTitle(xiaoYanNoticeDb.getTitle());
                    xiaoYanNotice.setNoticeTextContext(xiaoYanNoticeDb.getNoticeTextContext());
                    xiaoYanNotice.setNoticeDetail(xiaoYanNoticeDb.getNoticeDetail());
                    xiaoYanNotice.setFrom(xiaoYanNoticeDb.getFrom());
                    xiaoYanNotice.setTo(xiaoYanNoticeDb.getTo());
                    xiaoYanNotice.setRead(xiaoYanNoticeDb.isRead());
                    xiaoYanNotice.setFromNickName(xiaoYanNoticeDb.getFromNickName());
                    xiaoYanNotice.setMsgType(xiaoYanNoticeDb.getMsgType());

                    xiaoYanNotice.setFeedbackTitle(xiaoYanNoticeDb.getFeedbackTitle());
                    xiaoYanNotice.setFeedbackContent(xiaoYanNoticeDb.getFeedbackContent());
                    xiaoYanNotice.setReplyTitle(xiaoYanNoticeDb.getReplyTitle());
                    xiaoYanNotice.setReplyContent(xiaoYanNoticeDb.getReplyContent());

                    return xiaoYanNotice;
                }
            }
        }

        return null;
    }

    /**
     * 获取数据的总条数
     */
    public static long getXiaoYanNoticeDaoCount() {
        // Counts rows for all recipients by loading every row and taking the list size; the empty
        // operator array adds no WHERE condition.
        return new Select().from(XiaoYanNoticeDbBean.class).
                where(new SQLOperator[0]).queryList().size();
    }

    /**
     * 获取当前用户的未读消息条数
     */
    public static long getXiaoYanNoticeDaoUnReadNoticesCount() {
        long count = 0;
        try {
            // SQL narrows the rows to unread ones. The match against
            // TalkieLocationManager.getUserIdentity() is then done per row in Java, ignoring case
            // and skipping rows whose to is null.
            List<XiaoYanNoticeDbBean> list = new Select().from(XiaoYanNoticeDbBean.class)
                    .where(XiaoYanNoticeDbBean_Table.isRead.eq(false))
                    .queryList();
            if (list != null) {
                for (XiaoYanNoticeDbBean xiaoYanNoticeDb2 : list) {
                    if (xiaoYanNoticeDb2.getTo() != null && xiaoYanNoticeDb2.getTo().equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
                        count++;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Exceptions are swallowed, so the result is the count reached before any failure, or 0 if
        // the query itself throws.
        return count;
    }

    //已读
    public static void setXiaoYanNoticesAlreadyRead() {
        // Marks every unread row as read for all recipients, issuing one UPDATE per row rather
        // than a single bulk statement.
        List<XiaoYanNoticeDbBean> list = new Select().from(XiaoYanNoticeDbBean.class)
                .where(XiaoYanNoticeDbBean_Table.isRead.eq(false))
                .queryList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    list.get(i).setRead(true);
                    list.get(i).update();
                }
            }
        }
    }

    //删除所有通知
    public static void deleteAllXiaoYanNotices() {
        // Removes all rows with no condition and no login check, unlike the per-id delete and read
        // methods.
        Delete.table(XiaoYanNoticeDbBean.class, new SQLOperator[0]);
    }

    // 根据id删除通知
    public static void deleteXiaoYanNotice(int id) {
        // Without a logged-in user the call returns silently.
        if (!UserPrefs.isLogin()) {
            return;
        }

        // An id with no row makes querySingle return null, in which case nothing is deleted or
        // logged.
        XiaoYanNoticeDbBean noticeDb = new Select().from(XiaoYanNoticeDbBean.class)
                .where(XiaoYanNoticeDbBean_Table.id.eq(id))
                .querySingle();

        if (null != noticeDb) {
            boolean noticeDb1 = noticeDb.delete();
            Log.e(TAG, "删除同小言消息成功？===" + noticeDb1);
        }
    }

    // 根据id更新通知的阅读状态
    public static void setXiaoYanNoticeRead(int id) {
        if (!UserPrefs.isLogin()) {
            return;
        }

        XiaoYanNoticeDbBean noticeDb = new Select().from(XiaoYanNoticeDbBean.class)
                .where(XiaoYanNoticeDbBean_Table.id.eq(id))
                .querySingle();
        if (null != noticeDb) {
            // The field is set directly and save() writes the whole row back. Because the loaded
            // row has an id above 0, exists() finds it and the save updates the row instead of
            // inserting a new one.
            noticeDb.isRead = true;
            noticeDb.save();
        }
    }
}
