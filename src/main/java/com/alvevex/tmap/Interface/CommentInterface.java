/*
 * Requests for a paged comment list, paged replies under an id, and reporting a comment described
 * by a bean.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.CommentBean;

public interface CommentInterface {
    void getCommentData(String id, int page, int pageSize);

    void getCommentReplyData(String id,int page, int page_size);

    void reportComment(CommentBean bean);

}
