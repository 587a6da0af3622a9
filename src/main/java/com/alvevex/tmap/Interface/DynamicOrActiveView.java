/*
 * Callbacks that pair each list, read-marking and delete request with a success method and a
 * failure method; every failure carries a numeric code and a message.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.DynamicOrActiveBean;
import com.alvevex.tmap.bean.MessageBean;

import java.util.List;

public interface DynamicOrActiveView {

    /**
     * The dynamic, active and topic list callbacks share DynamicOrActiveBean as their element
     * type, while message lists use MessageBean.
     */
    void getDynamicOrActiveListSuccess(List<DynamicOrActiveBean> list);

    void getDynamicOrActiveListFail(int code, String message);

    void getActiveListSuccess(List<DynamicOrActiveBean> list);

    void getActiveListFail(int code, String message);

    void getTopicListSuccess(List<DynamicOrActiveBean> list);

    void getTopicListFail(int code, String message);

    void getAlreadyReadSuccess();

    void getAlreadyReadFail(int code, String message);

    void getMessageListSuccess(List<MessageBean> list);

    void getMessageListFail(int code, String message);

    void deleteTopicSuccess();
    void deleteTopicFail(int code,String message);

    void deleteMessageSuccess();
    void deleteMessageFail(int code, String message);
}
