/*
 * Requests for paged lists by user or by keyword, marking messages read, and deleting a topic or a
 * message; each paged call takes a page number and a page size.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.AlrReadBean;

public interface DynamicOrActiveInterface {

    void getDynamicOrActiveList(String userId,int page, int pageSize);

    void getActiveList(String userId, int page, int pageSize);

    void getTopicList(String keyword, int page, int pageSize);

    void getAlreadyReadMsg(AlrReadBean bean);

    /**
     * All message types go in as one string.
     */
    void getMessageList(String messgeTypes, int page, int pageSize);

    void deleteTopic(String topicId);

    void deleteMessage(int id);
}
