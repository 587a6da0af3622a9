/*
 * A single callback that hands over chat data as a list of YTMessage.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.YTMessage;

import java.util.List;

public interface InitChatDataListener {
    void onGetChatDataSuccess(List<YTMessage> data);
}
