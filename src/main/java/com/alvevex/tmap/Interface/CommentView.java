/*
 * Receives comment results: comment lists arrive with a total passed as a string, reply lists
 * arrive alone, and each failure carries a numeric code and a message.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.CommentNewBean;
import com.alvevex.tmap.bean.CommentResponseBean;
import com.alvevex.tmap.bean.ReplyBean;

import java.util.List;

public interface CommentView {
    void getCommentDataSuccess(List<CommentNewBean> list, String total);

    void getCommentDataFail(int code, String message);

    void getCommentReplyDataSuccess(List<ReplyBean> list);

    void getCommentReplyDataFail(int code, String message);

    /**
     * A third success path delivers CommentResponseBean items rather than CommentNewBean, with its
     * own paired failure below.
     */
    void getCommentSuccess(List<CommentResponseBean> data);
    void getCommentFail(int code,String message);
}
