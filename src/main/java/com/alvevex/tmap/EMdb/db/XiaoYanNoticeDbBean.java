package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 小言通知: one stored notice, the DB form of XiaoYanNotice.
 */
@Table(database = YTDb.class)
public class XiaoYanNoticeDbBean extends BaseModel {
    @Column
    @PrimaryKey(autoincrement = true)
    public int id;
    @Column
    public long timeStamp;
    @Column
    public int noticeType;
    @Column
    public String avatar;
    @Column
    public String Title;
    @Column
    public String noticeTextContext;
    @Column
    public String noticeDetail;
    @Column
    public String from;
    @Column
    public String to;
    @Column
    public boolean isRead;
    @Column
    public String fromNickName;
    @Column
    public int msgType;
    @Column
    public String feedbackTitle;
    @Column
    public String feedbackContent;
    @Column
    public String replyTitle;
    @Column
    public String replyContent;

    public int getId() {
        return id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNoticeTextContext() {
        return noticeTextContext;
    }

    public String getNoticeDetail() {
        return noticeDetail;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getFeedbackTitle() {
        return feedbackTitle;
    }

    public void setFeedbackTitle(String feedbackTitle) {
        this.feedbackTitle = feedbackTitle;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getReplyTitle() {
        return replyTitle;
    }

    public void setReplyTitle(String replyTitle) {
        this.replyTitle = replyTitle;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getTitle() {
        return Title;
    }

    public void insertData(long timeStamp, int noticeType, String avatar, String Title, String noticeTextContext, String noticeDetail,
                           String from, String to, boolean isRead, String fromNickName, int msgType) {
        this.timeStamp = timeStamp;
        this.noticeType = noticeType;
        this.avatar = avatar;
        this.Title = Title;
        this.noticeTextContext = noticeTextContext;
        this.noticeDetail = noticeDetail;
        this.from = from;
        this.to = to;
        this.isRead = isRead;
        this.fromNickName = fromNickName;
        this.msgType = msgType;
    }
}
