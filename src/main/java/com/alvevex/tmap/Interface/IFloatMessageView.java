/*
 * Callbacks for the outcome of joining, quitting and dismissing a team, plus a list refresh given
 * a refresh mode and a position; each failure carries a code and error text.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.TeamGroup;

public interface IFloatMessageView {


    void refreshList(int refreshWay, int position);

    void joinTeamSuccess(TeamGroup group);

    void joinTeamFail(int code, String error);

    void quiteTeamSuccess(int code);

    void quiteTeamFail(int code, String error);

    void dismissTeamSuccess(int code);

    void dismissTeamFail(int code, String error);
}
