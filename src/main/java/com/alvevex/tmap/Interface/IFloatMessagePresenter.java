/*
 * Team join, quit and dismiss requests by team id, plus a loader that directly returns a further
 * batch of EMMessage items.
 */
package com.alvevex.tmap.Interface;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface IFloatMessagePresenter {

    void joinTeam(String teamId);


    void quiteTeam(String teamId);


    void dismissTeam(String teamId);


    List<EMMessage> loadMoreLocalMessage();
}
